/*
 * Binds GetCommentsDto items to comment rows and passes row taps on to the caller. newView runs
 * for a newly inflated row and stores a ViewHolder in its tag. holderView reads that holder back
 * on every bind, fills in avatar, nickname, time and content, then attaches fresh click and
 * long-click listeners. Until setListener is called, taps are ignored.
 */
package cn.melbelia.kozhibo.ui.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.GetCommentsDto;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 动态评论列表：头像、昵称、时间和评论内容。回复别人的评论在内容前显示"回复 昵称："。
 * A tap or a long press on a row is passed to OnItemClickListener with the row position and the
 * row view (the caller anchors its delete popup on that view).
 */
public class CommentAdapter extends MyMBaseAdapter<GetCommentsDto> {

    private OnItemClickListener onItemClickListener;

    /**
     * Both methods get the row view as well as the position. onItmeClick is spelled as it stands,
     * and implementors must use that name.
     */
    public interface OnItemClickListener {
        void onItemLongClick(int position, View view);

        void onItmeClick(int position, View view);
    }

    public CommentAdapter(Context context, List<GetCommentsDto> data) {
        super(context, data, R.layout.item_comment);
    }

    @Override
    protected void newView(View convertView, int position) {
        // The holder is created once for each inflated row view and is reused through the tag when
        // the list recycles that row.
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(final View convertView, GetCommentsDto itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadAvatarPicture(itemObject.getAvatar(), holder.ivAvatar);
        holder.tvNickName.setText(itemObject.getNickNime());
        holder.tvTime.setText(itemObject.getCreateDate());

        // replyUid is 0 for a comment on the post itself.
        if (itemObject.getReplyUid() != 0 && !StringUtil.isEmpty(itemObject.getReplyNickNime())) {
            // For a reply, the text is built as the huifu label, a space, the colored nickname, a
            // full-width colon and then the comment. For reply nickname A and text hi, the result
            // is label + space + A + ：hi, with only A colored.
            SpannableStringBuilder content = new SpannableStringBuilder();
            content.append(context.getString(R.string.huifu)).append(" ");
            int start = content.length();
            content.append(itemObject.getReplyNickNime());
            // start is taken before the nickname is appended and the end after it.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to the colon that is
            // appended next.
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#3277df")), start, content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append("：").append(StringUtil.toString(itemObject.getContentText()));
            holder.tvContent.setText(content);
        } else {
            holder.tvContent.setText(itemObject.getContentText());
        }

        // Set on every bind so the position is the row's current one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItmeClick(position, convertView);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(position, convertView);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire when the finger lifts.
                return true;
            }
        });
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
