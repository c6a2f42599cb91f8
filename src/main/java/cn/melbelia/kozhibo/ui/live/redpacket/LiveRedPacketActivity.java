/*
 * Screen for sending a red packet in a live room, with two pages in a pager: index 0 holds
 * SendZBFragment and index 1 holds SendQZFragment. openActivity packs the room, anchor and mode
 * into extras, onGetBundle reads them back, and init sets the toolbar and then requests the red
 * packet config list. The two fragments are built and the adapter attached only once that request
 * succeeds, taking config entries 0 and 1 respectively. Tab taps and page changes both restyle the
 * two tab labels, so the highlight follows whichever page is shown.
 */
package cn.melbelia.kozhibo.ui.live.redpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.RedPacketConfigDto;
import cn.melbelia.kozhibo.widget.NoScrollViewPager;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;

import java.util.ArrayList;
import java.util.List;

/**
 * 发红包页面
 */
public class LiveRedPacketActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_zhubo)
    TextView tvZB;
    @BindView(R.id.view_bottom_zhubo)
    View viewZB;
    @BindView(R.id.tv_qunzhong)
    TextView tvQZ;
    @BindView(R.id.view_bottom_qunzhong)
    View viewQZ;
    @BindView(R.id.viewpager_acitivyt_live_redpacket)
    NoScrollViewPager viewpager;
    @BindView(R.id.rl_acitivity_live_redpacket_title)
    RelativeLayout rlTitle;
    /**
     * Fragments in pager order, filled once in initData's success callback and handed to the
     * adapter as this same list, so the order decides which tab index shows which page.
     */
    private List<Fragment> listView = new ArrayList<>();
    //type 0正常跳转 1表示只发送群红包
    private int type = 0;
    /**
     * Read from the extras with a default of 0 when the key is absent, and passed on to both
     * fragments.
     */
    private long roomId;
    private long anchorId;
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private String anchorAvatar;
    private String anchorName;

    /**
     * @param context
     * @param type       //type 0正常跳转 1表示只发送群红包
     * @param roomId     当前直播间id
     * @param anchorId   主播用户id
     * @param anchorAvatar   主播头像
     * @param anchorName     主播姓名
     */
    public static void openActivity(Context context, int type, long roomId, long anchorId,String anchorAvatar, String anchorName) {
        // These extras keys must match the ones read in onGetBundle; a mismatch yields 0 or null
        // there without any error.
        Intent intent = new Intent(context, LiveRedPacketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("roomId", roomId);
        bundle.putLong("anchorId", anchorId);
        bundle.putString("anchorAvatar", anchorAvatar);
        bundle.putString("anchorName", anchorName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // getInt with no default returns 0 for a missing key, which selects the normal two-page
        // mode.
        type = bundle.getInt("type");
        roomId = bundle.getLong("roomId", 0);
        anchorId = bundle.getLong("anchorId", 0);
        anchorAvatar = bundle.getString("anchorAvatar");
        anchorName = bundle.getString("anchorName");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_live_redpacket;
    }

    @Override
    protected void init() {

        // The pager has no adapter until the config request started in initData returns.
        setToolbar(titleToolbar, getString(R.string.send_redpacket));
        initData();
    }

    @Override
    protected void initListener() {
        // Keeps the tab styling in step with the pager: the selected page's label gets the
        // brighter color and its underline is shown, while the other label is dimmed and its
        // underline hidden.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case 0: {
                        tvZB.setTextColor(Color.rgb(247, 62, 92));
                        viewZB.setVisibility(View.VISIBLE);
                        tvQZ.setTextColor(Color.rgb(99, 15, 38));
                        viewQZ.setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        tvQZ.setTextColor(Color.rgb(247, 62, 92));
                        viewQZ.setVisibility(View.VISIBLE);
                        tvZB.setTextColor(Color.rgb(99, 15, 38));
                        viewZB.setVisibility(View.GONE);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Applies the same styling as onPageSelected and then moves the pager, which also fires
     * onPageSelected when the page actually changes, giving the same result twice.
     */
    @OnClick({R.id.tv_zhubo, R.id.tv_qunzhong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_zhubo: {
                tvZB.setTextColor(Color.rgb(247, 62, 92));
                viewZB.setVisibility(View.VISIBLE);
                tvQZ.setTextColor(Color.rgb(99, 15, 38));
                viewQZ.setVisibility(View.GONE);
                viewpager.setCurrentItem(0);
                break;
            }
            case R.id.tv_qunzhong: {
                tvQZ.setTextColor(Color.rgb(247, 62, 92));
                viewQZ.setVisibility(View.VISIBLE);
                tvZB.setTextColor(Color.rgb(99, 15, 38));
                viewZB.setVisibility(View.GONE);
                viewpager.setCurrentItem(1);
                break;
            }
        }
    }

    private void initData() {
        // The response is read by position: entry 0 configures the SendZBFragment page and entry 1
        // the SendQZFragment page.
        liveApi.getRedPacketConfig().enqueue(new CallBack<List<RedPacketConfigDto>>() {
            @Override
            public void success(List<RedPacketConfigDto> res) {
                listView.add(SendZBFragment.getInstance(roomId, anchorId, anchorAvatar, anchorName, res.get(0)));
                listView.add(SendQZFragment.getInstance(roomId, anchorId, res.get(1)));
                // The adapter is attached only after both fragments are in the list, so getCount
                // reports 2 from the start.
                viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), listView));
                //type为1时只显示群红包页面并且屏蔽主播红包
                if (type == 1) {
                    // Hiding the title row removes both tab labels, so the only way the page
                    // changes is through the pager itself.
                    rlTitle.setVisibility(View.GONE);
                    viewpager.setCurrentItem(1);
                    viewpager.setNoScroll(true);
                }

            }

            @Override
            public void fail(int code, String msg) {
                // On failure no fragments are added and the pager stays without an adapter; only
                // the server message is shown.
                showMessage(msg);
            }
        });
    }

    /**
     * Serves fragments straight from the given list by position; it holds the same list object as
     * listView.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
