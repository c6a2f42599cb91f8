/*
 * Hosts two pages in one container and switches between them from a radio group. init checks the
 * first tab and shows its page; each later tab change calls showFragment with that tab's tag.
 * showFragment looks pages up by tag in the support fragment manager, hides whichever other page
 * exists, and either shows the chosen page or creates and adds it, all in one transaction. Pages
 * already held by the manager under a tag are reused, not added again.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.library.activity.BaseActivity;

/**
 * 我的橱窗: two bottom tabs, the showcase goods (ChuChuangFragment) and the showcase profit
 * (ChuChuangProfitFragment). Each page brings its own title bar. A page is made the first time its
 * tab is chosen and afterwards only hidden and shown, so it keeps its list.
 */
public class MyChuchuangActivity extends BaseActivity {

    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.rb_manager)
    RadioButton rbManager;
    @BindView(R.id.rb_profit)
    RadioButton rbProfit;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Tags under which the pages are stored in the fragment manager; showFragment finds existing
     * pages by these.
     */
    private static final String TAG_MANAGER = "chuchuang_manager";
    private static final String TAG_PROFIT = "chuchuang_profit";

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_my_chuchuang;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        rbManager.setChecked(true);
        showFragment(TAG_MANAGER);
    }

    @Override
    protected void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_manager://橱窗管理
                        showFragment(TAG_MANAGER);
                        break;
                    case R.id.rb_profit://橱窗收益
                        showFragment(TAG_PROFIT);
                        break;
                }
            }
        });
    }

    private void showFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every other page that exists and skips any page not made yet, so after the commit
        // only the chosen page is visible.
        for (String other : new String[]{TAG_MANAGER, TAG_PROFIT}) {
            Fragment page = manager.findFragmentByTag(other);
            if (page != null && !other.equals(tag)) {
                transaction.hide(page);
            }
        }
        Fragment current = manager.findFragmentByTag(tag);
        if (current == null) {
            // Any tag other than TAG_MANAGER creates the profit page, so adding a tab needs its
            // own branch here and its tag in the loop above.
            current = TAG_MANAGER.equals(tag) ? new ChuChuangFragment() : new ChuChuangProfitFragment();
            transaction.add(R.id.fragment, current, tag);
        } else {
            transaction.show(current);
        }
        // commitAllowingStateLoss lets a tab switch go through even after the state has been
        // saved, at the cost that this change may not be restored.
        transaction.commitAllowingStateLoss();
    }
}
