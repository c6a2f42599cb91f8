package com.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.listener.OnItemListener;

import java.util.List;

/**
 * RecyclerView adapter over a list with one item layout. Subclasses make the holder in holder();
 * each row is filled by the holder's build(item, position). context is the list's context, set
 * when the first row is created.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    protected List<T> datas;
    protected int layoutRes;
    private OnItemListener onItemListener;

    public RecyclerAdapter(List<T> datas, int layoutRes) {
        this.datas = datas;
        this.layoutRes = layoutRes;
    }

    public abstract BaseViewHolder holder(View view, int viewType);

    /**
     * A tap on a row reports the row view and its position. Rows bound from now on get it.
     */
    public void setOnItemClickListener(OnItemListener listener) {
        this.onItemListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return holder(view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.build(datas.get(position), position);
        if (onItemListener != null) {
            holder.setOnItemClickListener(onItemListener);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
