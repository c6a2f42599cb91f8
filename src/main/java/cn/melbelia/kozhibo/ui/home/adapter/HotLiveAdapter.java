/*
 * Shows live-room entries (HitLiveDto.AppliveRoomsBean) in item_hotlive rows. It follows the same
 * newView/holderView pattern as HomeLiveAdapter: newView stores a ViewHolder as the row's tag, and
 * holderView reads it back to fill the picture, avatar, city, popularity count, live type, user
 * name, status and up to four song tags. A tap on the room picture is forwarded to the listener
 * set through setOnItemClickListener. A tap on the avatar opens PersonalHomePageActivity with the
 * room's user id.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.HitLiveDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.widget.MySelectableRoundedImageView;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.Dp2PxUtil;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 主页的   热点直播  适配器
 */


public class HotLiveAdapter extends MyMBaseAdapter<HitLiveDto.AppliveRoomsBean> {


    /**
     * Passes the context, the item list and item_hotlive to MyMBaseAdapter, whose context field
     * holderView uses for strings and new tag views.
     */
    public HotLiveAdapter(Context context, List<HitLiveDto.AppliveRoomsBean> objects) {
        super(context, objects, R.layout.item_hotlive);
    }



    @Override
    protected void newView(View convertView, int position) {
        // The tag is the only link holderView has to this row's views. Its cast expects exactly
        // this ViewHolder type.
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);

    }

    @Override
    protected void holderView(View convertView, final HitLiveDto.AppliveRoomsBean itemObject, final int position) {
        // Everything set below replaces what the row showed for a previous item, so no property
        // should be set in only one branch.
        final ViewHolder holder = (ViewHolder) convertView.getTag();

       // 房间图片
        GlideUtil.loadPicture(itemObject.getImage(), holder.imageview);

        GlideUtil.loadAvatarPicture(itemObject.getUserAvatar(), holder.headImage);

        holder.tvCity.setText(itemObject.getCity());//地址
        // For a getPeople() of 120, this shows "120人气".
        holder.PeopleNum.setText(itemObject.getPeople() + "人气");
        // Here signText shows the room's live type rather than its description.
        holder.signText.setText(itemObject.getLiveType());
        holder.UserName.setText(itemObject.getUserName());

        // Each bind installs a fresh listener, so the captured position always belongs to the item
        // currently bound. Taps are ignored while no listener is set.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onHeadImageClick(position);
                }

            }
        });
        //直播状态
        if (itemObject.getStatus() == 1) {//直播中
            // This branch runs only when getStatus() is exactly 1. Any other status value is shown
            // as ended.
            holder.status.setText(R.string.zhibo_zhong);
            // With a getTimeLong() of 35, this reads has_zhibo + "35" + minute. The ended branch
            // uses total_zhibo in the same place.
            holder.liveTime.setText(context.getString(R.string.has_zhibo) + itemObject.getTimeLong() + context.getString(R.string.minute));
            holder.status.setBackgroundResource(R.mipmap.bg_live_now);
        } else {//直播结束了
            holder.status.setText(R.string.has_end);
            holder.liveTime.setText(context.getString(R.string.total_zhibo) + itemObject.getTimeLong() + context.getString(R.string.minute));
            holder.status.setBackgroundResource(R.mipmap.bg_live_over);
        }

        //歌曲
        if (CheckUtil.isNull(itemObject.getSongs())) {
            // This hides the tag area but leaves songsLayout's children in place. They are cleared
            // only when the else branch runs again.
            holder.songsTags.setVisibility(View.GONE);
        } else {
            holder.songsTags.setVisibility(View.VISIBLE);
            // Removing old tags first stops a reused row from adding the current songs after those
            // of a previous item.
            holder.songsLayout.removeAllViews();
            // Java's split keeps inner empty parts but drops trailing ones. "x,,y," yields three
            // parts, including one empty tag.
            String[] strings = itemObject.getSongs().split(",");
            for (int i = 0; i < strings.length; i++) {
                // At most four tags are shown. With "a,b,c,d,e", only a to d are added.
                if (i == 4) {
                    break;
                }
                String result = strings[i];
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#AD9397"));
                // Text size goes through px2dip; margin and padding take the pixel values as they are.
                textView.setTextSize(Dp2PxUtil.px2dip(context, 18));
                textView.setBackgroundResource(R.mipmap.bg_tags);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(result);
                LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every tag, including the first, gets a 25 px left margin.
                tv_params.setMargins(25, 0, 0, 0);
                textView.setLayoutParams(tv_params);
                textView.setPadding(10, 5, 10, 5);
                holder.songsLayout.addView(textView);
            }
        }

        // This opens the user's page directly instead of reporting to onItemClickListener, so
        // callers cannot intercept avatar taps.
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomePageActivity.openActivity(context, itemObject.getUserId());
            }
        });
    }


    /**
     * The field names are assigned directly by HotLiveAdapter$ViewHolder_ViewBinding, which
     * ButterKnife.bind locates and runs on the row view.
     */
    class ViewHolder {

        @BindView(R.id.PeopleNum)
        TextView PeopleNum;
        @BindView(R.id.UserName)
        TextView UserName;

        @BindView(R.id.headImage)
        CircleImageView headImage;
        @BindView(R.id.liveTime)
        TextView liveTime;
        @BindView(R.id.tvCity)
        TextView tvCity;
        @BindView(R.id.imageview)
        MySelectableRoundedImageView imageview;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.signText)
        TextView signText;
        @BindView(R.id.songsLayout)
        LinearLayout songsLayout;
        @BindView(R.id.songsTags)
        LinearLayout songsTags;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * This is null until setOnItemClickListener is called. The null check in the picture tap keeps
     * the adapter usable without it.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(HotLiveAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Gets the adapter position of the row whose room picture was tapped.
         */
        void onHeadImageClick(int position);
    }
}
