/*
 * Shows order lists in six tabs, each page a MineIndentSubFragment built for its tab position,
 * with the SlidingTabLayout kept in step with the ViewPager. init builds the titles and the pager
 * once per fragment instance. The back and search icons close the host or open
 * SearchOrderResultActivity.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.library.activity.BaseFragment;

public class AllIndentFragment extends BaseFragment {

    @BindView(R.id.sl)
    SlidingTabLayout mSl;
    @BindView(R.id.vp)
    ViewPager mVp;
    private String[] mTitles;
    private FragmentPagerAdapter mVpAdapter;
    /**
     * Set after the first init, so any later init call leaves the existing titles and adapter
     * untouched.
     */
    private boolean mIsCreated;


    @Override
    protected int getViewId() {
        return R.layout.fragment_all_indent;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (!mIsCreated) {
            mTitles = new String[]{getString(R.string.quanbu), getString(R.string.daifahuo), getString(R.string.yifahuo), getString(R.string.yiwancheng), getString(R.string.shouhou), getString(R.string.yiquxiao)};
            initTabLayout();
            mIsCreated = true;
        }
    }

    private void initTabLayout() {
        // The child fragment manager is used because the pages are nested in this fragment. Page
        // count and titles both come from mTitles, so position 0 maps to R.string.quanbu and
        // position 5 to R.string.yiquxiao.
        mVpAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                MineIndentSubFragment infoFragment = MineIndentSubFragment.newInstance(position);

                return infoFragment;
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        mVp.setAdapter(mVpAdapter);
        // Keeps one page on each side of the current one in memory; pages further away may be
        // dropped and rebuilt through getItem.
        mVp.setOffscreenPageLimit(1);
        // Passing mTitles gives the tab strip the same labels the adapter reports.
        mSl.setViewPager(mVp, mTitles);

    }

    @Override
    protected void initListener() {

    }


    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                startActivity(null, SearchOrderResultActivity.class);
                break;
        }
    }

}
