/*
 * Hosts three RankingFragment pages of the RankRQB kind in a ViewPager with a sliding tab strip
 * above it. The pager adapter reads pages and titles from two lists kept at matching indexes. init
 * sets up the adapter and tabs on empty lists, adds the pages through addItem and then calls
 * notifyDataSetChanged so the pager and the tab strip both refresh.
 */
package cn.melbelia.kozhibo.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.library.activity.BasicFragment;

import java.util.ArrayList;
import java.util.List;

public class RankingListRQBFragment extends BasicFragment {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    private FragmentPagerAdapter adapter;
    /**
     * Pages by position; titles holds the tab label at the same index.
     */
    private List<Fragment> fragmentList;
    private List<String> titles = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.fragment_ranklist;
    }

    @Override
    protected void init() {
        fragmentList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // getItem, getCount and getPageTitle read the lists each time they run, so pages added
        // after this point show up once the adapter is notified.
        adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };

        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Every page uses RankRQB, and the second argument, 1, 2 or 3, becomes the dateType of
        // that page's request.
        addItem(getString(R.string.ribang), RankingFragment.getInstance(RankingFragment.RankRQB,1));
        addItem(getString(R.string.zhoubang), RankingFragment.getInstance(RankingFragment.RankRQB,2));
        addItem(getString(R.string.zongbang), RankingFragment.getInstance(RankingFragment.RankRQB,3));
        // The pages were added after the adapter and tabs were attached, so both must be told or
        // the pager stays empty.
        notifyDataSetChanged();
    }

    /**
     * Keeps the page and title lists the same length; callers follow with notifyDataSetChanged.
     */
    public void addItem(String title, Fragment fragment) {
        fragmentList.add(fragment);
        titles.add(title);
    }

    public void notifyDataSetChanged() {
        // The tab strip keeps its own copy of the titles, so it needs its own notify after the
        // adapter's.
        adapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }
}
