/*
 * Hosts the song picker as two swipeable tabs, one listing songs by the anchor's user id and one
 * listing songs requested in the room. open passes roomId and userId as extras, onGetBundle reads
 * them back, and init builds both fragments from them. Pages and titles are appended in pairs,
 * then the pager adapter and the tab indicator are refreshed together.
 */
package cn.melbelia.kozhibo.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;
import com.library.adapter.ViewPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChooseSongActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.indicator)
    TabPageIndicator indicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.title)
    TextView title;
    private ViewPagerAdapter adapter;
    private List<Fragment> fragmentList;
    private long roomId;
    private long userId;

    /**
     * Missing ids are read back as 0 in onGetBundle.
     */
    public static void open(Context context, long roomId, long userId) {
        Intent intent = new Intent(context, ChooseSongActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        bundle.putLong("userId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        roomId = bundle.getLong("roomId", 0);
        userId = bundle.getLong("userId", 0);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_choose_song;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.diange));
        fragmentList = new ArrayList<>();
        // The adapter is given fragmentList itself, so appending to that list is what makes pages
        // appear.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The order of these calls fixes the tab order: the anchor tab first, then the audience
        // tab.
        addItem(getString(R.string.zhubo_sing), AnchorSongFragment.newInstance(roomId, userId));
        addItem(getString(R.string.guanzhong_dian), AudienceSongFragment.newInstance(roomId));
        // The indicator was attached while the list was still empty, so it needs its own refresh
        // to build the tabs.
        notifyDataSetChanged();
    }


    @Override
    protected void initListener() {

    }

    /**
     * The fragment and its title must be added together so that page i and title i stay aligned.
     */
    public void addItem(String tittle, Fragment fragment) {
        fragmentList.add(fragment);
        adapter.addTitle(tittle);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // The pager adapter is refreshed first so the indicator reads the new page count when it
        // rebuilds its tabs.
        indicator.notifyDataSetChanged();
    }

}
