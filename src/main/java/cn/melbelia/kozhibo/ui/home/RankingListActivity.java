/*
 * Hosts three ranking fragments in one container and switches between them with a radio group in
 * the title bar. init makes the status bar transparent, sizes the title area and shows tab 0. The
 * radio listener maps each button id to a tab index. showTab then adds that fragment on first use
 * or shows the existing one, and hides the previous one.
 */
package cn.melbelia.kozhibo.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.util.StatusBarUtil;

import com.library.activity.BasicActivity;

/**
 * 排行榜：标题栏里三个页签——贡献榜、人气榜、收入榜，各是一个 RankingList*Fragment（里面再分日榜、
 * 周榜、总榜）。切换页签时隐藏/显示对应的 fragment，第一次选中时才创建。
 */
public class RankingListActivity extends BasicActivity {

    /**
     * Tab indexes 0, 1 and 2 map to these tags, to the cases of createTab and to the three radio
     * ids. The tag lets findFragmentByTag return a fragment that was already added, instead of
     * creating a second one.
     */
    private static final String[] TAGS = {"ranking_gxb", "ranking_rqb", "ranking_srb"};

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.titileLayout)
    RelativeLayout titileLayout;

    /**
     * The fragment currently shown; it is null until the first showTab call.
     */
    private Fragment current;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_ranking_list;
    }

    @Override
    protected void init() {
        StatusBarUtil.setStatusBarTransparent(context);
        StatusBarUtil.setTitleToolbarHeight(context, titileLayout, titileLayout);
        // 布局里默认选中贡献榜
        showTab(0);
    }

    @Override
    protected void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ranking_gxb://贡献榜
                        showTab(0);
                        break;
                    case R.id.rb_ranking_rqb://人气榜
                        showTab(1);
                        break;
                    case R.id.rb_ranking_srb://收入榜
                        showTab(2);
                        break;
                }
            }
        });
    }

    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(TAGS[index]);
        if (fragment == null) {
            fragment = createTab(index);
            transaction.add(R.id.fl_ranking_content, fragment, TAGS[index]);
        } else {
            transaction.show(fragment);
        }
        // The current != fragment check stops showTab from hiding the fragment it has just shown
        // when the same index is requested twice.
        if (current != null && current != fragment) {
            transaction.hide(current);
        }
        current = fragment;
        // Unlike commit, this does not throw if it is called after the activity has saved its
        // state; in that case the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new RankingListRQBFragment();
            case 2:
                return new RankingListSRBFragment();
            default:
                return new RankingListGXBFragment();
        }
    }
}
