// Small working stand-in for BaseSwipeAdapter of SwipeLayout (com.daimajia.swipe:library, not served by any
// registry), written from the app's calls: a ListView adapter whose rows hold a SwipeLayout. A row view is made
// once by generateView and filled by fillValues on every bind; a reused row is closed first, so it does not
// show another item's bottom view.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    /**
     * The id of the row's SwipeLayout.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        } else {
            SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                swipeLayout.close();
            }
        }
        fillValues(position, view);
        return view;
    }
}
