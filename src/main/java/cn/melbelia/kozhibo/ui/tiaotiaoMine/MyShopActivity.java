/*
 * Hosts four shop pages in one container and swaps between them as the bottom radio group changes.
 * init checks the goods tab and shows its page; from then on each checked-tab change calls
 * showFragment with that tab's tag. showFragment looks each page up by tag in the support
 * FragmentManager, hides the others, and either adds a fresh page from newPage or shows the one
 * already there, all in one transaction. The tag strings link tab, page and lookup, so a new tab
 * needs a tag in TAGS, a case in the listener and a case in newPage.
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
 * 我的店铺 (opened from the Mine page once the shop is approved, without a bundle): four bottom
 * tabs, the shop's goods (GoodsListFragment), its orders (AllIndentFragment), the shop info
 * (ShopInfoFragment) and its running water / withdrawal (RunningWaterFragment). Each page brings
 * its own title bar. A page is made the first time its tab is chosen and afterwards only hidden
 * and shown, so it keeps its state.
 */
public class MyShopActivity extends BaseActivity {

    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_shop_goods)
    RadioButton rbShopGoods;
    @BindView(R.id.rb_shop_order)
    RadioButton rbShopOrder;
    @BindView(R.id.rb_shop_info)
    RadioButton rbShopInfo;
    @BindView(R.id.rb_shop_water)
    RadioButton rbShopWater;

    private static final String TAG_GOODS = "shop_goods";
    private static final String TAG_ORDER = "shop_order";
    private static final String TAG_INFO = "shop_info";
    private static final String TAG_WATER = "shop_water";
    /**
     * showFragment walks this array to hide pages, so a page whose tag is not in it would stay
     * visible under the others.
     */
    private static final String[] TAGS = {TAG_GOODS, TAG_ORDER, TAG_INFO, TAG_WATER};

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_my_shop;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The page is shown here directly, so the first screen has content without waiting for a
        // check-change event.
        rbShopGoods.setChecked(true);
        showFragment(TAG_GOODS);
    }

    @Override
    protected void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_shop_goods://商品
                        showFragment(TAG_GOODS);
                        break;
                    case R.id.rb_shop_order://订单
                        showFragment(TAG_ORDER);
                        break;
                    case R.id.rb_shop_info://店铺信息
                        showFragment(TAG_INFO);
                        break;
                    case R.id.rb_shop_water://流水
                        showFragment(TAG_WATER);
                        break;
                }
            }
        });
    }

    private void showFragment(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (String other : TAGS) {
            Fragment page = manager.findFragmentByTag(other);
            // Only pages already added can be hidden; tags never shown yet give null and are
            // skipped.
            if (page != null && !other.equals(tag)) {
                transaction.hide(page);
            }
        }
        Fragment current = manager.findFragmentByTag(tag);
        // A page is built only on its first visit; later visits reuse the instance the
        // FragmentManager holds under the tag, including one it restored after the activity was
        // recreated.
        if (current == null) {
            current = newPage(tag);
            transaction.add(R.id.fragment, current, tag);
        } else {
            transaction.show(current);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost that this change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newPage(String tag) {
        switch (tag) {
            case TAG_ORDER:
                return new AllIndentFragment();
            case TAG_INFO:
                return new ShopInfoFragment();
            case TAG_WATER:
                return new RunningWaterFragment();
            // TAG_GOODS and any unrecognized tag both land here.
            default:
                return new GoodsListFragment();
        }
    }
}
