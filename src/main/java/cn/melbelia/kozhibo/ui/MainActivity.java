/*
 * Hosts the five main tabs in one container. It switches between them by hiding and showing
 * fragments that are created on first use and kept in a five-slot array. A broadcast and an
 * EventBus event can also change the tab, but they only check a radio button and let the radio
 * listener call showTab. The publish button sends users who are not logged in to login, and
 * otherwise offers shooting a video or starting a live stream.
 */
package cn.melbelia.kozhibo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lib.txlive.views.LiveMainActivity;
import com.library.dto.MessageEvent;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.auth.GuideActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.home.HomeFragment;
import cn.melbelia.kozhibo.ui.live.LaunchLiveActivity;
import cn.melbelia.kozhibo.ui.mall.MallFragment;
import cn.melbelia.kozhibo.ui.message.MessageFragment;
import cn.melbelia.kozhibo.ui.mine.MineFragment;
import cn.melbelia.kozhibo.ui.recordVideo.ShootActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoFragment;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.HawkContants;
import cn.melbelia.kozhibo.util.pay.Constants;
import com.library.tool.PreferenceKey;
import com.library.utils.AppConstants;

/**
 * 主页：首页、视频、商城、消息、我的 五个标签，底部中间的发布按钮可拍视频或开直播
 */
public class MainActivity extends LiveMainActivity {

    @BindView(R.id.fl_main_content)
    FrameLayout flMainContent;
    @BindView(R.id.rg_main_tab)
    RadioGroup rgMainTab;
    @BindView(R.id.img_main_publish)
    ImageView imgMainPublish;

    /**
     * Slot i holds the fragment for tab i, in the order used by create and the radio listener. A
     * slot stays null until that tab is first shown or found again by its tag.
     */
    private final Fragment[] fragments = new Fragment[5];
    private Fragment current;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Checking the mall button fires the radio listener, which calls showTab(2). If mall
            // is already checked, no change event fires and nothing is switched.
            if (Constants.ACTION_TO_MALL.equals(intent.getAction())) {
                rgMainTab.check(R.id.rb_main_mall);
            } else if (AppConstants.BD_LIVE_MAIN_EXIT_APP.equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init() {
        IntentFilter filter = new IntentFilter(Constants.ACTION_TO_MALL);
        filter.addAction(AppConstants.BD_LIVE_MAIN_EXIT_APP);
        // Only broadcasts from senders holding APP_BROADCAST_PERMISSION reach the receiver. The
        // null handler makes onReceive run on the main thread.
        registerReceiver(receiver, filter, AppConstants.APP_BROADCAST_PERMISSION, null);
        showTab(0);
        // Posting waits until the container has been laid out. Read directly in init, the height
        // would still be 0.
        flMainContent.post(new Runnable() {
            @Override
            public void run() {
                Hawk.put(HawkContants.MAIN_FRAGMENT_HEIGHT, flMainContent.getHeight());
            }
        });
        // FIRST_IN defaults to true, so the guide opens whenever the key was never stored. This
        // class only reads it.
        if (Hawk.get(PreferenceKey.FIRST_IN, true)) {
            startActivity(null, GuideActivity.class);
        }
    }

    @Override
    protected void initListener() {
        rgMainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_main_home) {
                    showTab(0);
                } else if (checkedId == R.id.rb_main_video) {
                    showTab(1);
                } else if (checkedId == R.id.rb_main_mall) {
                    showTab(2);
                } else if (checkedId == R.id.rb_main_message) {
                    showTab(3);
                } else if (checkedId == R.id.rb_main_mine) {
                    showTab(4);
                }
            }
        });
        imgMainPublish.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // has_login defaults to false, so a missing key counts as logged out.
                if (!Hawk.get("has_login", false)) {
                    startActivity(null, LoginActivity.class);
                    return;
                }
                new AlertDialog.Builder(context)
                        .setItems(new String[]{getString(R.string.main_publish_video), getString(R.string.main_publish_live)},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the index into the item array above: 0 opens
                                        // shooting, and any other value opens the live launch
                                        // screen.
                                        startActivity(null, which == 0 ? ShootActivity.class : LaunchLiveActivity.class);
                                    }
                                }).show();
            }
        });
    }

    /**
     * Index 4 and any value outside 0 to 3 both produce MineFragment.
     */
    private Fragment create(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new VideoFragment();
            case 2:
                return new MallFragment();
            case 3:
                return new MessageFragment();
            default:
                return new MineFragment();
        }
    }

    /** 切换标签：已建的 fragment 只隐藏/显示，MessageFragment 在 onHiddenChanged 中刷新 */
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        for (int i = 0; i < fragments.length; i++) {
            // Fragments restored by the fragment manager after the activity is recreated keep
            // their main_tab_ tags. Looking them up refills the slots and avoids adding a second
            // copy of a tab.
            if (fragments[i] == null) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
            }
            if (i != index && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        // For example, from home, showTab(1) hides home, finds slot 1 empty, creates VideoFragment
        // and adds it under tag main_tab_1. A later showTab(0) only hides video and shows home.
        if (fragments[index] == null) {
            fragments[index] = create(index);
            ft.add(R.id.fl_main_content, fragments[index], "main_tab_" + index);
        } else {
            ft.show(fragments[index]);
        }
        current = fragments[index];
        // Allowing state loss lets a switch triggered late by a broadcast or event commit after
        // state is saved without throwing.
        ft.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onShowDataEvent(MessageEvent event) {
        // Only ONCLICK_MINE is handled and other codes are ignored. Checking the mine button
        // reaches showTab(4) through the radio listener.
        if (event.getEventCode() == EventBusConst.ONCLICK_MINE) {
            rgMainTab.check(R.id.rb_main_mine);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay matched.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
