/*
 * Supplies the rows for the list in the live-room red-packet dialog from a list of DTOs. Two row
 * layouts are chosen by each item's type. Types 1 and 2 show the user's avatar plus their name
 * followed by a fixed string resource. Any other type shows only the item's content text. Each row
 * stores its holder in the view tag, so recycled rows skip the view lookups.
 */
package cn.melbelia.kozhibo.dialog.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;

import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 直播间抢到红包dialog中ListView的适配器
 */

public class LiveRedPacketDialogAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held by reference, not copied, so changes to it appear after
     * notifyDataSetChanged.
     */
    private List<LiveRedPacketsDto> data;

    public LiveRedPacketDialogAdapter(Context context, List<LiveRedPacketsDto> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row type decides which layout and holder a convertView carries. ListView hands back
        // only recycled views of the same type, which getViewTypeCount and getItemViewType make
        // possible.
        int type = getItemViewType(position);
        LiveRedPacketsDto dto = data.get(position);
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_live_red_packet, null);
                    OrdinaryViewHolder ordinaryHolder = new OrdinaryViewHolder(convertView);
                    convertView.setTag(ordinaryHolder);
                }
                // The holder is read from the tag in both the new and the recycled case, so it
                // always belongs to the current view.
                OrdinaryViewHolder ordinaryHolder = (OrdinaryViewHolder) convertView.getTag();
                GlideUtil.loadAvatarPicture(dto.getUserAvatar(), ordinaryHolder.imgHeader);
                // The name is HTML-escaped before it is wrapped in font tags, so characters such
                // as < or & show literally instead of being parsed. String.valueOf turns a null
                // name into the text "null".
                ordinaryHolder.tvText.setText(Html.fromHtml("<font color='#630f26'>" + TextUtils.htmlEncode(String.valueOf(dto.getUserName())) + "</font>" + "<font color='#f73e5c'>" + context.getString(R.string.get_redpacket) + "</font>"));
                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_red_packet, null);
                    SystemViewHolder systemHolder = new SystemViewHolder(convertView);
                    convertView.setTag(systemHolder);
                }
                SystemViewHolder systemHolder = (SystemViewHolder) convertView.getTag();
                systemHolder.tvName.setText(dto.getContent());
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, type 2 maps to 0 (the avatar row), while type 3 or type 0 maps to 1 (the
        // content row).
        return (data.get(position).getType() == 1 || data.get(position).getType() == 2) ? 0 : 1;
    }

    static class OrdinaryViewHolder {
        @BindView(R.id.img_item_dialog_live_red_packet_header)
        CircleImageView imgHeader;
        @BindView(R.id.tv_item_dialog_live_red_packet_text)
        TextView tvText;

        OrdinaryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    static class SystemViewHolder {
        @BindView(R.id.tv_item_dialog_red_packet_name)
        TextView tvName;


        SystemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



}
