/*
 * Hosts the order tabs: seven titled pages, each an IndentSubFragment built for its tab index, in
 * a ViewPager linked to a SlidingTabLayout. It opens on the tab index passed in the bundle, and
 * the right button opens AfterOrderListActivity.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.library.activity.BaseActivity;

public class AllIndentActivity extends BaseActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.sl)
    SlidingTabLayout mSl;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.right_btn)
    Button rightBtn;

    /**
     * Ensures the titles and pager are set up only once for this activity instance.
     */
    private boolean mIsCreated;
    private String[] mTitles;
    private FragmentPagerAdapter mVpAdapter;

    /**
     * Starting tab index; it is read with the key spelled "positon", so callers must use that
     * spelling.
     */
    private int positon;

    @Override
    protected void onGetBundle(Bundle bundle) {
        positon = bundle.getInt("positon");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_all_indent;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.all_indent));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setText(R.string.shouhou);

        if (!mIsCreated) {
            // The order of this array fixes the index each fragment receives; for example, index 2
            // is the daifahuo tab.
            mTitles = new String[]{getString(R.string.quanbu), getString(R.string.daifukuan),
                    getString(R.string.daifahuo), getString(R.string.daishouhuo),
                    getString(R.string.daipingjia), getString(R.string.yiwancheng),
                    getString(R.string.yiquxiao)};
            initTabLayout();
            mIsCreated = true;
        }
    }

    private void initTabLayout() {
        mVpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Receives positions 0 to 6, one for each title.
                return IndentSubFragment.newInstance(position);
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
        // Keeps one page on each side of the current one alive.
        mVp.setOffscreenPageLimit(1);
        mSl.setViewPager(mVp, mTitles);
        // Set after setViewPager so the tab strip follows the starting page.
        mVp.setCurrentItem(positon);
        mVpAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // No bundle is passed to the after-sales list.
                startActivity(null, AfterOrderListActivity.class);
                break;
            default:
                break;
        }
    }


}
