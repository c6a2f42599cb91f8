// Small working stand-in for TagFlowLayout of FlowLayout (com.zhy:flowlayout-lib, not served by any registry),
// written from the app's calls: a FlowLayout whose children come from a TagAdapter and can be tapped to select
// them. The app uses it to pick one value of a goods spec, so one tag is selected at a time: tapping another tag
// moves the selection, tapping the selected tag clears it. A selected tag has View.setSelected(true), so a
// state_selected drawable or colour in the tag's layout shows it. Every tap reports the selected positions.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter<?> mTagAdapter;
    private OnSelectListener mOnSelectListener;
    private final Set<Integer> mSelectedView = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    /**
     * Rebuilds all tags; the adapter's preselected positions become the selection.
     */
    private void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = createTagView(mTagAdapter, i);
            addView(tagView);
            if (preChecked.contains(i)) {
                mSelectedView.add(i);
                tagView.setSelected(true);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
        }
    }

    private <T> View createTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void onTagClick(int position) {
        if (mSelectedView.contains(position)) {
            mSelectedView.remove(position);
            getChildAt(position).setSelected(false);
        } else {
            for (Integer selected : mSelectedView) {
                getChildAt(selected).setSelected(false);
            }
            mSelectedView.clear();
            mSelectedView.add(position);
            getChildAt(position).setSelected(true);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
