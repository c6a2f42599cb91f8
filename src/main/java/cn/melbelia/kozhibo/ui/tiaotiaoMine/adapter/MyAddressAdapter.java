/*
 * Binds address records to rows and passes the default, edit and delete taps back to the page
 * through OnItemClickListener, which decides what each one does. The page can swap the whole list
 * through updateAddress after it reloads. Each tap handler closes over the record and position of
 * its last bind.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.AddressDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 收货地址列表：收货人、电话、地区和详细地址，底下一栏是默认地址勾选、编辑、删除，
 * 三个操作都交给 OnItemClickListener。
 */
public class MyAddressAdapter extends MBaseAdapter<AddressDto> {

    private OnItemClickListener onItemClickListener;

    public MyAddressAdapter(Context context, List<AddressDto> data) {
        super(context, data, R.layout.item_my_address);
    }

    /**
     * 换成这份地址列表并刷新。
     */
    public void updateAddress(List<AddressDto> addresses) {
        // Assigns the given list itself, not a copy, so later changes to that list appear on the
        // next refresh.
        data = addresses;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        // Edit and delete labels are fixed, so they are set once per row view.
        holder.tvEdit.setText(R.string.edit);
        holder.tvDelete.setText(R.string.delete);
    }

    @Override
    protected void holderView(View convertView, final AddressDto itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(itemObject.getName());
        holder.tvPhone.setText(itemObject.getMobile());
        // A null area becomes an empty string so the text does not start with the word null.
        holder.tvAddress.setText((itemObject.getArea() == null ? "" : itemObject.getArea()) + itemObject.getAddr());
        // Only a defAddr of exactly 1 marks the default; any other value, such as 0, shows the
        // set-as-default state.
        if (itemObject.getDefAddr() == 1) {
            holder.ivDefault.setImageResource(R.mipmap.common_icon_selected);
            holder.tvDefault.setText(R.string.address_default);
        } else {
            holder.ivDefault.setImageResource(R.mipmap.common_icon_default);
            holder.tvDefault.setText(R.string.address_set_default);
        }

        // One listener serves both the icon and its label, so tapping either reports the same
        // onSetDefault.
        View.OnClickListener onDefaultClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSetDefault(itemObject, position);
                }
            }
        };
        holder.ivDefault.setOnClickListener(onDefaultClick);
        holder.tvDefault.setOnClickListener(onDefaultClick);
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickEdit(itemObject, position);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Delete passes the address id instead of the record, unlike the other two
                    // callbacks.
                    onItemClickListener.onClickDelete(itemObject.getAddrId(), position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onClickEdit(AddressDto itemObject, int position);

        void onSetDefault(AddressDto itemObject, int position);

        void onClickDelete(long addressId, int position);
    }

    static class ViewHolder {
        @BindView(R.id.tv_my_address_name)
        TextView tvName;
        @BindView(R.id.tv_my_address_phone)
        TextView tvPhone;
        @BindView(R.id.tv_my_address_address)
        TextView tvAddress;
        @BindView(R.id.iv_my_address_default)
        ImageView ivDefault;
        @BindView(R.id.tv_my_address_default)
        TextView tvDefault;
        @BindView(R.id.tv_my_address_edit)
        TextView tvEdit;
        @BindView(R.id.tv_my_address_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
