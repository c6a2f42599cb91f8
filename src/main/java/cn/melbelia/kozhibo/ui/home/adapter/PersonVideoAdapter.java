/*
 * Binds UserHotMediaDto items to RecyclerView cells. holder() wraps each inflated cell in a
 * ViewHolder. build loads the cover, shows the praise count and sets a click listener that starts
 * VideoOrPictureDetailActivity for that item. No callback is exposed, because the adapter opens
 * the detail screen itself.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.UserHotMediaDto;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 个人主页的"TA 的视频"：横向一排作品封面，角上是点赞数；点一个打开作品详情。
 */
public class PersonVideoAdapter extends RecyclerAdapter<UserHotMediaDto> {

    public PersonVideoAdapter(List<UserHotMediaDto> datas) {
        super(datas, R.layout.item_person_video);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<UserHotMediaDto> {
        @BindView(R.id.iv_person_video_cover)
        ImageView ivPersonVideoCover;
        @BindView(R.id.tv_person_video_praise)
        TextView tvPersonVideoPraise;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final UserHotMediaDto object, int position) {
            GlideUtil.loadPicture(object.getMainImg(), ivPersonVideoCover);
            // The count goes through String.valueOf so that setText shows the number itself,
            // instead of treating a numeric argument as a string resource id.
            tvPersonVideoPraise.setText(String.valueOf(object.getPointPraiseQuantity()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoOrPictureDetailActivity.class);
                    // The id is converted with StringUtil.toLong and stored as a long extra under
                    // the key mid, so the receiving screen must read it as a long under that key.
                    intent.putExtra("mid", StringUtil.toLong(object.getId()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
