/*
 * Pages a gift list into grids of eight for a ViewPager. Each page is a caller-supplied view whose
 * GridView gets a new adapter over that page's slice of the shared list. A tap on a cell turns the
 * cell index into an index into the whole list, marks only that gift as checked, reports the index
 * to the listener and refreshes the page and the pager. The page count comes from the view list,
 * so each page before the last needs eight items in the gift list.
 */
package cn.melbelia.kozhibo.dialog.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.LiveGifDto;

import java.util.ArrayList;
import java.util.List;

public class ViewGridAdapter extends PagerAdapter {

    private List<View> mGridViews;
    private Context context;
    private GetGiftGridAdapter mGetGifAdapter;
    /**
     * One list shared by every page; the check flags set on its items apply across all pages.
     */
    private List<LiveGifDto.AppLiveGifsBean> mData;

    public ViewGridAdapter(Context context, List<View> mGridViews, List<LiveGifDto.AppLiveGifsBean> mData) {
        this.mGridViews = mGridViews;
        this.context = context;
        this.mData = mData;

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Index 0 puts the page first among the container's children; the slice depends on
        // position, not on child order.
        container.addView(mGridViews.get(position), 0);
        GridView mGridview = (GridView) mGridViews.get(position).findViewById(R.id.gridview);
        List<LiveGifDto.AppLiveGifsBean> mSingleData = new ArrayList<>();
        // Slice rule example: 20 gifts on 3 pages give page 0 items 0–7, page 1 items 8–15 and
        // page 2, the last, items 16–19.
        if (position == 0) {
            if (mData.size() <= 8) {
                mSingleData.addAll(mData);
            } else {
                for (int i = 0; i < 8; i++) {
                    mSingleData.add(mData.get(i));
                }
            }
        } else {
            // Only the last page may hold fewer than eight items; every earlier page reads exactly
            // eight.
            if (position == getCount() - 1) {
                for (int i = position * 8; i < mData.size(); i++) {
                    mSingleData.add(mData.get(i));
                }
            } else {
                for (int i = position * 8; i < (position + 1) * 8; i++) {
                    mSingleData.add(mData.get(i));
                }
            }
        }

        // Each call makes a new grid adapter. The field keeps only the most recent one, while the
        // listener below refreshes the local adapter of its own page.
        final GetGiftGridAdapter pageAdapter = new GetGiftGridAdapter(context, mSingleData);
        mGetGifAdapter = pageAdapter;
        mGridview.setAdapter(mGetGifAdapter);

        mGetGifAdapter.setListener(new GetGiftGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int page_position) {
                // On page 0, cell indices equal list indices.
                if (position == 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (page_position == i) {
                            mData.get(i).setIscCheck(true);
                        } else {
                            mData.get(i).setIscCheck(false);
                        }
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(page_position);
                    }
                } else {
                    for (int i = 0; i < mData.size(); i++) {
                        // For example, cell 3 on page 2 is list index 2*8+3 = 19.
                        if ((position * 8 + page_position) == i) {
                            mData.get(i).setIscCheck(true);

                        } else {
                            mData.get(i).setIscCheck(false);
                        }
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick((position * 8 + page_position));
                    }
                }
                // Redraws this page's grid to show the new check, then refreshes the pager.
                pageAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });

        return mGridViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view from the container; the page-view list keeps it, and
        // instantiateItem adds it back when the page is needed again.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mGridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Optional; when it is unset, taps still update the check flags.
     */
    private OnItemClickListener onItemClickListener;

    public void setListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * item点击事件
         */
        public void onItemClick(int position);
    }
}
