/*
 * Shows a tabbed feed screen: three DongTaiFragment pages (newest, hottest, followed) in a
 * ViewPager linked to a SlidingTabLayout, plus buttons to go back, publish, and pick a category.
 * On init it builds the pager adapter, requests the dynamic labels into the static cateData list,
 * and adds the tabs straight away without waiting for that response. The selected page index is
 * tracked in type. When a label is picked in the category dialog, the label and that index are
 * passed together to CateDynamicActivity.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.dialog.CateoryDialog;
import cn.melbelia.kozhibo.dto.DynamicLabelDto;
import cn.melbelia.kozhibo.util.StatusBarUtil;

import com.flyco.tablayout.SlidingTabLayout;
import com.library.activity.BasicFragment;
import com.library.http.CallBack;
import com.library.http.Http2;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BasicFragment {
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    Unbinder unbinder;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter adapter;
    /**
     * Page titles kept parallel to fragmentList, so index i holds the title of page i.
     */
    private List<String> titles = new ArrayList<>();
    private DynamicApi dynamicApi = Http2.http.createApi(DynamicApi.class);
    /**
     * Static, so every instance and getCateData share one list. It is refilled in place on each
     * successful label request and stays empty until the first one succeeds.
     */
    public static List<DynamicLabelDto> cateData = new ArrayList<>();
    private CateoryDialog cateoryDialog;
    /**
     * Index of the selected page. It starts at 0 to match the first tab, because onPageSelected
     * only fires when the page changes.
     */
    private int type = 0;
    @BindView(R.id.TitileLayout)
    RelativeLayout TitileLayout;

    @Override
    protected int getViewId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void init() {
        fragmentList = new ArrayList<>();
        // The adapter reads fragmentList and titles live, so changes to them only show after
        // notifyDataSetChanged.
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
        // Linked after setAdapter so the tab strip can read page count and titles from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);

        //状态栏
        StatusBarUtil.setTitleToolbarHeight(context, getView(), TitileLayout);
        getOrganClassifyRequest();
    }

    /**
     * 网络请求
     */
    private void getOrganClassifyRequest() {
        context.showLoadingDialog();
        // The request is asynchronous: the callbacks run later, while the tabs below are added at
        // once.
        dynamicApi.getDynamicLabel().enqueue(new CallBack<List<DynamicLabelDto>>() {
            @Override
            public void success(List<DynamicLabelDto> response) {
                context.dismissLoadingDialog();
                // Clearing and refilling the same list, rather than assigning a new one, keeps
                // references already obtained through getCateData current.
                cateData.clear();
                cateData.addAll(response);
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
            }
        });

        // Each tab passes its own argument to DongTaiFragment.newInstance, one more than its
        // position: position 0 gets 1, position 2 gets 3.
        fragmentList.clear();
        addItem(getString(R.string.newest), DongTaiFragment.newInstance(1));
        addItem(getString(R.string.hotest), DongTaiFragment.newInstance(2));
        addItem(getString(R.string.concern), DongTaiFragment.newInstance(3));
        notifyDataSetChanged();
    }


    /**
     * Adds to both lists together so their indexes stay aligned; getPageTitle(position) depends on
     * this.
     */
    private void addItem(String title, Fragment fragment) {
        fragmentList.add(fragment);
        titles.add(title);
    }

    /**
     * The pager adapter is refreshed first so the tab strip rebuilds from the new page count and
     * titles.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                type = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick({R.id.iv_back, R.id.tv_add, R.id.iv_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                startActivity(null, PublishActivity.class);
                break;
            case R.id.iv_select:
                // The dialog is built from whatever cateData holds now, which may be empty if the
                // label request has not yet succeeded.
                if (cateData != null) {
                    //弹出分类选择的dialog
                    cateoryDialog = new CateoryDialog(context, cateData);
                    cateoryDialog.show();
                    cateoryDialog.setOnCheckClick(new CateoryDialog.onCheckClick() {
                        @Override
                        public void onClickBack(DynamicLabelDto dto) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("DynamicLabelDto", dto);
                            // type is the page index 0 to 2; for example, picking a label while on
                            // the hottest tab sends 1.
                            bundle.putInt("type",type);
                            startActivity(bundle, CateDynamicActivity.class);
                        }
                    });
                }
                break;
        }
    }

    public static List<DynamicLabelDto> getCateData() {

        return cateData != null ? cateData : null;
    }
}
