/*
 * Shows live-room entries (HitLiveDto.AppliveRoomsBean) in rows of the item_homelive layout.
 * newView builds a ViewHolder for a row and stores it as the view's tag. holderView reads that tag
 * back and writes into it the room picture, avatar, city, viewer count, description, user name,
 * live status and up to four song tags. A tap on the room picture goes to the listener set through
 * setOnItemClickListener, and a tap on the avatar opens PersonalHomePageActivity for the room's
 * user.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.HitLiveDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.Dp2PxUtil;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;


public class HomeLiveAdapter extends MyMBaseAdapter<HitLiveDto.AppliveRoomsBean> {


    /**
     * Hands the context, the item list and the row layout to MyMBaseAdapter. The context field
     * read in holderView comes from that base class.
     */
    public HomeLiveAdapter(Context context, List<HitLiveDto.AppliveRoomsBean> objects) {
        super(context, objects, R.layout.item_homelive);
    }



    @Override
    protected void newView(View convertView, int position) {
        // holderView finds its views through this tag, so its cast relies on newView having run
        // for the same convertView.
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);

    }

    @Override
    protected void holderView(View convertView, final HitLiveDto.AppliveRoomsBean itemObject, final int position) {
        // Every setter below overwrites whatever the row showed for an earlier item. That is why
        // each branch sets both text and background.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        //房间图片
        GlideUtil.loadPicture(itemObject.getImage(), holder.imageview);
        //头像
        GlideUtil.loadAvatarPicture(itemObject.getUserAvatar(), holder.headImage);
        holder.tvCity.setText(itemObject.getCity()); //地址
        // For example, a getPeople() of 120 shows "120人".
        holder.PeopleNum.setText(itemObject.getPeople() + "人");//观看直播人数
        holder.signText.setText(itemObject.getDescription());
        holder.UserName.setText(itemObject.getUserName());

        // Each bind replaces the previous listener, so the captured position is the one from the
        // latest bind. Nothing happens on a tap if no listener has been set.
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
            // This branch runs only when getStatus() is 1. Every other value, including 0 or an
            // unknown code, falls to the else branch and the room is labelled ended.
            holder.status.setText(R.string.zhibo_zhong);
            // With a getTimeLong() of 35, this reads has_zhibo + "35" + minute. The else branch
            // builds the same shape with total_zhibo.
            holder.liveTime.setText(context.getString(R.string.has_zhibo) + itemObject.getTimeLong() + context.getString(R.string.minute));
            holder.status.setBackgroundResource(R.mipmap.bg_live_now);
        } else {//直播结束了
            holder.status.setText(R.string.has_end);
            holder.liveTime.setText(context.getString(R.string.total_zhibo) + itemObject.getTimeLong() + context.getString(R.string.minute));
            holder.status.setBackgroundResource(R.mipmap.bg_live_over);
        }

        //歌曲
        if (CheckUtil.isNull(itemObject.getSongs())) {
            // songsLayout is not cleared in this branch. Its old children stay until a later bind
            // takes the else branch.
            holder.songsTags.setVisibility(View.GONE);
        } else {
            holder.songsTags.setVisibility(View.VISIBLE);
            // Clearing first stops a recycled row from stacking the tags of earlier items in front
            // of the new ones.
            holder.songsLayout.removeAllViews();
            // split drops trailing empty strings but keeps inner ones. "a,,b," gives three parts,
            // and the middle part becomes an empty tag.
            String[] strings = itemObject.getSongs().split(",");
            for (int i = 0; i < strings.length; i++) {
                // Caps the tags at four. "a,b,c,d,e,f" adds a to d and stops when i reaches 4.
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
                // Every tag, the first one included, gets a 25 px left margin.
                tv_params.setMargins(25, 0, 0, 0);
                textView.setLayoutParams(tv_params);
                textView.setPadding(10, 5, 10, 5);
                holder.songsLayout.addView(textView);
            }
        }
        // Unlike the picture tap, this tap does not go through onItemClickListener. It opens the
        // profile directly with the room's user id.
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入他的主页
                PersonalHomePageActivity.openActivity(context, itemObject.getUserId());
            }
        });
    }


    /**
     * The field names must match the ones HomeLiveAdapter$ViewHolder_ViewBinding assigns directly.
     * ButterKnife.bind finds that class and runs its constructor on the row view.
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
        ImageView imageview;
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
     * This stays null until setOnItemClickListener is called. The picture tap checks for null, so
     * the adapter works without a listener.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(HomeLiveAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the row whose room picture was tapped.
         */
        void onHeadImageClick(int position);
    }
}
