/*
 * Hosts a three-tab video screen whose tabs are built only after a location result arrives.
 * initListener requests a fix through GDLocationUtil. The callback stores coordinates and address
 * parts in Hawk, shows the city in tvLocation, then calls initTabLayout. initTabLayout fills
 * fragmentList with three HomeChildFragment pages and wires them to the ViewPager and
 * SlidingTabLayout. The header buttons open other activities or ask the current tab's page to
 * switch layout, and ButterKnife binds the views in onCreateView and unbinds them in
 * onDestroyView.
 */
package cn.melbelia.kozhibo.ui.tiaotiaovideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.WebEnterActivity;
import cn.melbelia.kozhibo.ui.home.SearchActivity;
import cn.melbelia.kozhibo.util.GDLocationUtil;
import cn.melbelia.kozhibo.util.HawkContants;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.library.activity.BasicFragment;
import com.library.adapter.ViewPagerAdapter;
import com.library.dto.MessageEvent;
import com.library.tool.PreferenceKey;
import com.library.utils.LogUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BasicFragment {


    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Filled only by initTabLayout, so it stays empty until the location callback has run; the
     * switch button checks for that.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    //适配器
    private ViewPagerAdapter adapter;
    private String[] tabStr;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.llEnter)
    RelativeLayout llEnter;
    @BindView(R.id.btn_search)
    ImageButton btnSearch;
    Unbinder unbinder;
    @BindView(R.id.btn_switch)
    ImageButton btnSwitch;

    /**
     * Stay 0 until a successful fix; only the location callback writes them.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected int getViewId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initListener() {

        // The tabs depend on this callback: initTabLayout runs at its end whether the fix
        // succeeded, failed or came back null, unless the views were already unbound.
        GDLocationUtil.getInstance().startOnceLocation(context, new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation amapLocation) {
                // ButterKnife's unbind in onDestroyView sets bound views to null, so a result
                // arriving after the view is gone returns here without touching the UI or building
                // tabs.
                if (tvLocation == null) {
                    return;
                }
                context.showLoadingDialog();
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        // Both coordinates must be positive to be stored. For example, a fix at
                        // latitude 30.5 and longitude 104.0 is saved and its city shown, while a
                        // zero or negative value on either axis shows the failure text and saves
                        // nothing.
                        if (latitude > 0 && longitude > 0) {
                            Hawk.put(PreferenceKey.LONGITUDE, longitude);
                            Hawk.put(PreferenceKey.LATITUDE, latitude);
                            Hawk.put(HawkContants.LOCATION_CITY, amapLocation.getCity());
                            Hawk.put(HawkContants.LOCATION_PROVINCE, amapLocation.getProvince());
                            Hawk.put(HawkContants.LOCATION_DISTRICT, amapLocation.getDistrict());
                            Hawk.put(HawkContants.LOCATION_ADDRESS, amapLocation.getAddress());
                            tvLocation.setText(amapLocation.getCity());
                        } else {
                            tvLocation.setText(R.string.dingwei_fail);
                        }
                    } else {
                        // On a non-zero error code only a log line is written, and tvLocation
                        // keeps whatever text it had.
                        LogUtil.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
                // Reached on every path past the null-view guard, so it always pairs with the
                // showLoadingDialog call above.
                context.dismissLoadingDialog();
                initTabLayout();
            }
        });
    }


    @OnClick({R.id.llEnter, R.id.btn_search, R.id.btn_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llEnter://入驻门店
                startActivity(null,WebEnterActivity.class);
                break;
            case R.id.btn_search:
                startActivity(null, SearchActivity.class);
                break;
            case R.id.btn_switch:
                // Guards the cast below during the time before the tabs exist. The current tab
                // index maps directly to a list position because the tabs are built from the same
                // pager.
                if (!fragmentList.isEmpty()) {
                    ((HomeChildFragment) fragmentList.get(tabLayout.getCurrentTab())).switchLayout();
                }
                break;
        }
    }

    private void initTabLayout() {
        // Titles and pages are paired by position: the first title gets getInstance(3), the second
        // getInstance(2) and the third getInstance(1).
        tabStr = new String[]{getString(R.string.zuixin),
                getString(R.string.jingxuan),
                getString(R.string.guanzhu)};
        // The adapter receives fragmentList before the pages are added, but they are all in the
        // list by the time setAdapter runs.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        fragmentList.add(HomeChildFragment.getInstance(3));
        fragmentList.add(HomeChildFragment.getInstance(2));
        fragmentList.add(HomeChildFragment.getInstance(1));
        viewPager.setAdapter(adapter);
        // With a limit equal to the page count of 3, the ViewPager keeps every page alive, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setViewPager(viewPager, tabStr);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class creates the view, and the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is what the tvLocation check in the location
        // callback relies on.
        unbinder.unbind();
    }
}
