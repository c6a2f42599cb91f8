/*
 * Binds GetSupportDto items to praise rows. newView stores a ButterKnife-bound ViewHolder in the
 * row's tag once, and holderView reads it back on each bind to load the avatar and set the
 * nickname.
 */
package cn.melbelia.kozhibo.ui.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.GetSupportDto;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 动态点赞列表：点赞用户的头像和昵称。Row taps are handled by the list's own item listener.
 */
public class PraiseAdapter extends MyMBaseAdapter<GetSupportDto> {

    public PraiseAdapter(Context context, List<GetSupportDto> data) {
        super(context, data, R.layout.item_praise);
    }

    @Override
    protected void newView(View convertView, int position) {
        // The tag is how holderView finds the bound views again when the list recycles this row.
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, GetSupportDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadAvatarPicture(itemObject.getAvatar(), holder.ivAvatar);
        holder.tvNickName.setText(itemObject.getNickName());
    }

    class ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;

        /**
         * ButterKnife.bind fills the annotated fields from the row view; they stay null until it
         * runs.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
