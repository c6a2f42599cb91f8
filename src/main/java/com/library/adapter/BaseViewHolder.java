package com.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.library.listener.OnItemListener;

import butterknife.ButterKnife;

/**
 * RecyclerView holder that binds its @BindView fields to the item view and fills them in build().
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;
    private OnItemListener onItemListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public abstract void build(T object, int position);

    /**
     * A tap on the whole item reports the item view and its adapter position.
     */
    public void setOnItemClickListener(OnItemListener listener) {
        this.onItemListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItem(v, getAdapterPosition());
                }
            }
        });
    }
}
