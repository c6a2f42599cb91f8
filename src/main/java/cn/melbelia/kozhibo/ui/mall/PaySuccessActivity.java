/*
 * Payment confirmation screen that shows a titled toolbar and offers two exits: back to the
 * shopping cart or on to the order list. Each exit starts its target screen and then finishes this
 * one, so pressing back from the cart or the order list does not return here.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AllIndentActivity;

import com.library.activity.BaseActivity;

public class PaySuccessActivity extends BaseActivity {
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_back_to_cart)
    TextView tvBackToCart;
    @BindView(R.id.tv_check_order)
    TextView tvCheckOrder;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar,getString(R.string.zhifu));

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_back_to_cart, R.id.tv_check_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back_to_cart:
                startActivity(null, ShoppingCartActivity.class);
                finish();
                break;
            case R.id.tv_check_order:
                startActivity(null, AllIndentActivity.class);
                finish();
                break;
        }
    }
}
