package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.library.activity.BasicActivity;

import java.util.List;

/**
 * ListView/GridView adapter over a list, one layout per row. A new row view is inflated from
 * layoutId and passed to newView once (to build and tag its holder); every row is then filled by
 * holderView. The context must be a BasicActivity.
 */
public abstract class MyMBaseAdapter<T> extends BaseAdapter {

    protected BasicActivity context;
    protected List<T> data;
    protected int layoutId;
    protected LayoutInflater inflater;

    public MyMBaseAdapter(Context context, List<T> data, int layoutId) {
        this.context = (BasicActivity) context;
        this.data = data;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            newView(convertView, position);
        }
        holderView(convertView, getItem(position), position);
        return convertView;
    }

    protected abstract void newView(View convertView, int position);

    protected abstract void holderView(View convertView, T itemObject, int position);
}
