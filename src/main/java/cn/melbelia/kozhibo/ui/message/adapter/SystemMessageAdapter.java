/*
 * Binds SysOrMyMessagDto items into item_system_message rows through the RecyclerAdapter base,
 * which creates a ViewHolder in holder() and fills it in build(). Each bind sets the title, the
 * formatted createTime and the content, then attaches new click and long-click listeners. Both
 * listeners read the single OnClickListener field and the current adapter position when the tap
 * happens. A listener set later therefore still applies, and taps on rows that are being removed
 * are dropped.
 */
package cn.melbelia.kozhibo.ui.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.SysOrMyMessagDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.DateUtil;

import java.util.List;

/**
 * 系统消息列表：一行一条（标题、时间、内容摘要）。点一行回调 onClick（看详情），长按回调 onLongClick
 * （删除）。
 */
public class SystemMessageAdapter extends RecyclerAdapter<SysOrMyMessagDto> {

    /**
     * Null until setOnClickListener is called, and taps before that do nothing.
     */
    private OnClickListener onClickListener;

    public SystemMessageAdapter(Context context, List<SysOrMyMessagDto> datas) {
        super(datas, R.layout.item_system_message);
        this.context = context;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<SysOrMyMessagDto> {
        @BindView(R.id.tv_system_message_title)
        TextView tvSystemMessageTitle;
        @BindView(R.id.tv_system_message_time)
        TextView tvSystemMessageTime;
        @BindView(R.id.tv_system_message_content)
        TextView tvSystemMessageContent;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(SysOrMyMessagDto object, int position) {
            tvSystemMessageTitle.setText(object.getTitle());
            tvSystemMessageTime.setText(DateUtil.parseToString(object.getCreateTime()));
            // Content is set as it comes, and unlike in MyMessageAdapter the view is never hidden
            // when the content is empty.
            tvSystemMessageContent.setText(object.getContent());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取点击时的位置：删掉前面的行后，这一行的位置会变
                    int pos = getAdapterPosition();
                    if (onClickListener != null && pos != RecyclerView.NO_POSITION) {
                        onClickListener.onClick(pos);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // NO_POSITION comes back while the row is being removed or a data change is
                    // pending, and then the long press reports nothing.
                    int pos = getAdapterPosition();
                    if (onClickListener != null && pos != RecyclerView.NO_POSITION) {
                        onClickListener.onLongClick(pos);
                    }
                    // Returning true consumes the long press even without a listener, so it never
                    // also counts as a click.
                    return true;
                }
            });
        }
    }

    /**
     * Both methods receive a position read at tap time that is never NO_POSITION.
     */
    public interface OnClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }
}
