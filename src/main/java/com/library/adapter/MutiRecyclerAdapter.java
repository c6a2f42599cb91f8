package com.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter whose subclasses make their own holders (any layout per view type) in
 * onCreateViewHolder. The holders are BaseViewHolders; each row is filled by build(item,
 * position).
 */
public abstract class MutiRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List datas;

    public MutiRecyclerAdapter(Context context, List datas) {
        this.context = context;
        this.datas = datas;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).build(datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
