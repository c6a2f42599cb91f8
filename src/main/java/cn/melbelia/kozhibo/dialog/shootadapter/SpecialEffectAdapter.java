/*
 * Recycler adapter for a strip of effect items, each shown as a circular image and a caption. The
 * holder looks up its views once in its constructor. build fills them: position 0 gets a fixed
 * mipmap icon and the cexiao string, and later positions load the item's cover through GlideUtil
 * and show getName2. Taps and long presses on the ll_itemView row go to one
 * OnItemLongPressListener.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

public class SpecialEffectAdapter extends RecyclerAdapter<EffectDto>
{
    public SpecialEffectAdapter(List<EffectDto> datas)
    {
        super(datas, R.layout.item_special_effect);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType)
    {
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder<EffectDto>
    {
        CircleImageView mImageView;
        View mView;
        TextView mTextView;
        View mBackgroundView;
        LinearLayout ll_itemView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // The casts require image_view to be a CircleImageView and ll_itemView a LinearLayout
            // in item_special_effect, or the holder's constructor throws ClassCastException.
            mImageView = (CircleImageView) itemView.findViewById(R.id.image_view);
            mTextView = (TextView) itemView.findViewById(R.id.text_view);
            mView = itemView.findViewById(R.id.layer);
            mBackgroundView = itemView.findViewById(R.id.background_view);
            ll_itemView = (LinearLayout) itemView.findViewById(R.id.ll_itemView);
        }

        @Override
        public void build(final EffectDto object, final int position)
        {
            // Index 0 never reads object, so the first entry's cover and name are not shown and
            // its data may carry no image.
            if (position == 0) {
                mImageView.setImageResource(R.mipmap.x_ic_21);
                mTextView.setText(R.string.cexiao);
            } else {
                GlideUtil.loadPicture(object.getCoverImg(), mImageView);
                mTextView.setText(object.getName2());
            }

            // Records the bound position on the item view so it can be read back from the view
            // later.
            itemView.setTag(position);

            ll_itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (m_listener != null) {
                        m_listener.onItemLongPress(v, (int) v.getTag());
                    }
                    // Returning false leaves the long press unconsumed, so Android also delivers
                    // the click when the finger lifts, and onItemClick can follow onItemLongPress.
                    return false;
                }
            });

            // Click uses the position captured in this bind, not a tag.
            ll_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_listener != null) {
                        m_listener.onItemClick(position);
                    }
                }
            });
        }

    }

    /**
     * One listener serves both clicks and long presses; while it is null, both are ignored.
     */
    private OnItemLongPressListener m_listener;

    public void setOnItemLongPressListener(OnItemLongPressListener listener)
    {
        this.m_listener = listener;
    }

    public interface OnItemLongPressListener
    {
        void onItemClick(int position);

        void onItemLongPress(View view, int position);
    }
}
