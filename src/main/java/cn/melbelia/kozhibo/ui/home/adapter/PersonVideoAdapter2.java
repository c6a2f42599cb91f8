/*
 * Binds UserHotMediaDto items to RecyclerView cells, each with a cover, the item's details text
 * and its praise count. holder() wraps each inflated cell in a ViewHolder. build fills it and sets
 * a click listener that opens VideoOrPictureDetailActivity directly, so the owner registers no
 * callback.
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
 * 用户作品列表（两列网格）：一格一个作品，封面、文字说明和点赞数；点一格打开作品详情。
 */
public class PersonVideoAdapter2 extends RecyclerAdapter<UserHotMediaDto> {

    public PersonVideoAdapter2(List<UserHotMediaDto> datas) {
        super(datas, R.layout.item_person_video2);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<UserHotMediaDto> {
        @BindView(R.id.iv_person_video2_cover)
        ImageView ivPersonVideo2Cover;
        @BindView(R.id.tv_person_video2_details)
        TextView tvPersonVideo2Details;
        @BindView(R.id.tv_person_video2_praise)
        TextView tvPersonVideo2Praise;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final UserHotMediaDto object, int position) {
            GlideUtil.loadPicture(object.getMainImg(), ivPersonVideo2Cover);
            tvPersonVideo2Details.setText(object.getDetails());
            // String.valueOf turns the count into text; if it were passed as a number, setText
            // would treat it as a string resource id.
            tvPersonVideo2Praise.setText(String.valueOf(object.getPointPraiseQuantity()));
            // The listener captures the item from this build, so a recycled cell opens the item it
            // was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoOrPictureDetailActivity.class);
                    // The item id is converted by StringUtil.toLong and stored as a long under the
                    // key mid, so the detail screen has to read the same key and type.
                    intent.putExtra("mid", StringUtil.toLong(object.getId()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
