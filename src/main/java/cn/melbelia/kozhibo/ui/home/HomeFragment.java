/*
 * Builds the home screen's tabbed pager: three fixed tabs come first, then up to three category
 * tabs named by the server's live-type list, and the categories left over are offered through a
 * category dialog that opens CateLiveActivity. fragmentList and titles feed the pager adapter
 * together and are rebuilt in place on every successful load. The toolbar icons open the category
 * dialog, search and the ranking list, and a TipLayout reports a network failure and offers a
 * reload. A sex-filter dialog sends its choice as an UPDATE_SEX broadcast.
 */
package cn.melbelia.kozhibo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.HomeApi;
import cn.melbelia.kozhibo.dialog.HomeCateDialog;
import cn.melbelia.kozhibo.dialog.NearSexDialog;
import cn.melbelia.kozhibo.dto.LiveTypeDto;
import cn.melbelia.kozhibo.widget.MiUiViewPagerIndicator;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.library.activity.BasicFragment;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.LogUtil;
import com.library.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BasicFragment {

    @BindView(R.id.indicator)
    MiUiViewPagerIndicator tabPageIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * Must stay the same length and order as fragmentList, since getPageTitle indexes it with the
     * same position; addItem keeps the two in step.
     */
    private List<String> titles = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private HomeCateDialog homeCateDialog;
    private NearSexDialog nearSexDialog;
    @BindView(R.id.imageshowCate)
    ImageView imageshowCate;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.imageranking)
    ImageView imageranking;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    /**
     * Only ever changed in place and never reassigned, so the same list object is handed to the
     * category dialog and later to openCateActivity.
     */
    private List<LiveTypeDto> cateData;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    Unbinder unbinder;
    /**
     * True once a successful load has hidden the tip layout. A failure resets it, so the next
     * success hides the layout again.
     */
    private boolean tiplayoutVisibility = false;
    private HomeApi homeApi = Http2.http.createApi(HomeApi.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the root view inflated by the base class; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        fragmentList = new ArrayList<>();
        // The adapter holds no copies and reads fragmentList and titles on each call, so both must
        // be updated before notifyDataSetChanged.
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
        cateData = new ArrayList<>();
        homeCateDialog = new HomeCateDialog(context, cateData);
        homeCateDialog.setOnCheckClick(new HomeCateDialog.OnCheckClick() {
            @Override
            public void onClickBack(LiveTypeDto type) {
                CateLiveActivity.openCateActivity(context, type, cateData);
            }
        });
        nearSexDialog = new NearSexDialog(context);
        // The chosen value travels under the key "type" in a broadcast with action UPDATE_SEX;
        // this fragment sends it but registers no receiver for it.
        nearSexDialog.setOnClickBack(new NearSexDialog.onClickBack() {
            @Override
            public void onClickSexCallBack(int type) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                intent.setAction("UPDATE_SEX");
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            }
        });
        getLiveTypeList();
    }

    private void getLiveTypeList() {
        context.showLoadingDialog();
        homeApi.getLiveType()
                .enqueue(new CallBack<List<LiveTypeDto>>() {
                    @Override
                    public void success(List<LiveTypeDto> response) {
                        context.dismissLoadingDialog();
                        // Returns before touching any list when tiplayout is null, so a response
                        // that arrives without bound views changes nothing.
                        if (tiplayout == null) {
                            return;
                        }
                        // All three lists are cleared before they are refilled, so a reload after
                        // a failure does not duplicate tabs.
                        cateData.clear();
                        cateData.addAll(response);
                        fragmentList.clear();
                        titles.clear();
                        if (tiplayoutVisibility != true) {
                            tiplayout.setVisibility(View.GONE);
                            tiplayoutVisibility = !tiplayoutVisibility;
                        }

                        addItem(getString(R.string.nearby), NearLiveFragment.newInstance(1));
                        addItem(getString(R.string.hot), HotFragment.newInstance(2, getString(R.string.hot)));
                        addItem(getString(R.string.concern), HomeLiveFragment.newInstance(3, getString(R.string.concern)));
                        // Up to three categories become tabs and are removed from cateData,
                        // leaving only the rest for the dialog. For example, five types A to E
                        // give the tabs nearby, hot, concern, A, B and C, and the dialog keeps D
                        // and E. One, two or exactly three types leave the dialog empty.
                        if (cateData.size() > 0) {
                            if (cateData.size() == 1) {
                                addItem(cateData.get(0).getName(), HomeLiveFragment.newInstance(4, cateData.get(0).getName()));
                                cateData.clear();
                            } else if (cateData.size() == 2) {
                                addItem(cateData.get(0).getName(), HomeLiveFragment.newInstance(4, cateData.get(0).getName()));
                                addItem(cateData.get(1).getName(), HomeLiveFragment.newInstance(4, cateData.get(1).getName()));
                                cateData.clear();
                            } else {
                                addItem(cateData.get(0).getName(), HomeLiveFragment.newInstance(4, cateData.get(0).getName()));
                                addItem(cateData.get(1).getName(), HomeLiveFragment.newInstance(4, cateData.get(1).getName()));
                                addItem(cateData.get(2).getName(), HomeLiveFragment.newInstance(4, cateData.get(2).getName()));
                                cateData.remove(0);
                                cateData.remove(0);
                                cateData.remove(0);
                            }
                        }
                        // Both the pager adapter and the tab strip must be refreshed, otherwise
                        // the tab titles and pages fall out of step.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int code, String message) {
                        context.dismissLoadingDialog();
                        showMessage(message);
                        if (tiplayout != null) {
                            tiplayout.showNetError();
                        }
                        if (tiplayoutVisibility) {
                            tiplayoutVisibility = !tiplayoutVisibility;
                        }
                    }
                });
    }

    private void addItem(String title, Fragment fragment) {
        fragmentList.add(fragment);
        titles.add(title);
    }

    /**
     * Refreshes the pages and tab titles from the current lists.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        imageshowCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeCateDialog.show();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(null, SearchActivity.class);
            }
        });
        imageranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(null, RankingListActivity.class);
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection and reselection only write to the log.
                LogUtil.e("Sfad", position + "onTabSelect");
            }

            @Override
            public void onTabReselect(int position) {
                LogUtil.e("Sfad", position + "onTabReselect");

            }
        });
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Runs the same full load again, which rebuilds every tab from scratch.
                getLiveTypeList();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView so the fragment does not keep views
        // that have been destroyed.
        unbinder.unbind();
    }
}
