/*
 * Shows one or more ordered items in a list for review and hands the submission to
 * EvaluateGoodsAdapter. The int "evaluateType" sets the expected shape of the "goodsMessage"
 * extra: 1 means a List of OrderItemBean, and any other value means a single bean. For a single
 * bean, init wraps it in a one-element list, so the adapter always gets a list. Publish passes the
 * order id, converted with StringUtil.toLong, to setEvaluateRequest.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.ui.message.NewsMessageActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.EvaluateGoodsAdapter;

import com.library.activity.BaseActivity;
import com.library.utils.StringUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateGoodsActivity extends BaseActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.listView)
    NListView mListView;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    private EvaluateGoodsAdapter mAdapter;
    /**
     * 1 selects list mode. getInt returns 0 when the key is absent, so a missing "evaluateType"
     * falls into single-item mode.
     */
    private int evaluate;
    private List<OrderListDto.OrderItemBean> data;
    private OrderListDto.OrderItemBean data2;

    @Override
    protected void onGetBundle(Bundle bundle) {
        evaluate = bundle.getInt("evaluateType");
        if (evaluate == 1) {
            // This cast is unchecked. If the extra does not match the mode, the failure appears
            // here or on first use of the list, not later.
            data = (List<OrderListDto.OrderItemBean>) bundle.getSerializable("goodsMessage");
        } else {
            data2 = (OrderListDto.OrderItemBean) bundle.getSerializable("goodsMessage");
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_evaluate_goods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.publish));
        if (evaluate == 1) {
            // List mode uses the three-argument constructor and single-item mode uses the
            // two-argument one, so the adapter is built differently in each mode.
            mAdapter = new EvaluateGoodsAdapter(context, data, 1);
        } else {
            data = new ArrayList<>();
            if (data.size() > 0) {
                data.clear();
            }
            // If data2 is null, the list holds one null element instead of being empty.
            data.add(data2);
            mAdapter = new EvaluateGoodsAdapter(context, data);

        }
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.btn_publish, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_publish:
                if (evaluate == 1) {
                    // In list mode only the first item's order id goes into the request, and an
                    // empty list throws IndexOutOfBoundsException here.
                    mAdapter.setEvaluateRequest(StringUtil.toLong(data.get(0).getOrderId()));
                } else {
                    mAdapter.setEvaluateRequest(StringUtil.toLong(data2.getOrderId()));
                }
                break;
            case R.id.iv_message:
                startActivity(null, NewsMessageActivity.class);
                break;
        }
    }

}
