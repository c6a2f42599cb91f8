/*
 * Shows the after-sale record for one order item and lets the user cancel it while it is pending.
 * The item passed in the bundle fills the product header in init. A single request keyed by its
 * order item id then fetches the record. The record's status picks the right-button label and
 * whether the cancel button or the reply block is visible, and its comma-separated picture list
 * feeds the shared mImageData grid. Tapping a picture opens the full-size viewer on that same
 * list, and a successful cancel posts an event and closes the screen.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.AfterSaleGoodDetailsDto;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.AfterSaleImageAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;

import com.library.activity.BaseActivity;
import com.library.activity.ImageActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;
import com.library.widget.NGridView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看售后详情
 */

public class SeeAfterActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_top_count)
    TextView tvTopCount;
    @BindView(R.id.gridview)
    NGridView gridview;
    @BindView(R.id.ll_replay)
    LinearLayout llReplay;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.ll_after_sale_reason)
    LinearLayout llAfterSaleReason;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_after_sale_time)
    TextView tvAfterSaleTime;
    private AfterSaleImageAdapter imageAdapter;
    /**
     * Backing list shared by the grid adapter and the image viewer, so each grid position maps
     * one-to-one onto a viewer position.
     */
    private ArrayList<String> mImageData = new ArrayList<>();
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    /**
     * Order item taken from the "goodsMessage" bundle entry; its order item id keys both the
     * detail request and the cancel request.
     */
    private OrderListDto.OrderItemBean data;

    @Override
    protected void onGetBundle(Bundle bundle) {
        data = (OrderListDto.OrderItemBean) bundle.getSerializable("goodsMessage");

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_see_after;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.see_after));
        // The right button starts with R.string.shenhezhogn and no background, and keeps that text
        // until the detail response replaces it.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.shenhezhogn);
        rightBtn.setBackgroundColor(0);
        // Header fields come from the passed item, not the response, so they show before the
        // request returns; price and count get ¥ and × prefixes, e.g. price 25 and num 2 render as
        // ¥25 and ×2.
        if (data != null) {
            tvTitle.setText(data.getTitle());
            tvSpec.setText(data.getSkuInfo());
            tvPrice.setText("¥" + data.getPrice());
            tvCount.setText("×" + data.getNum());
            GlideUtil.loadPicture(data.getPic(), ivImage, R.drawable.default_image);

        }
        // The adapter is bound to the still-empty list, and the response later appends into that
        // same list and notifies.
        imageAdapter = new AfterSaleImageAdapter(context, mImageData);
        gridview.setAdapter(imageAdapter);
        getAfterSaleDetailRequest();
    }

    private void getAfterSaleDetailRequest() {
        showLoadingDialog();
        mMineApi.orderAfterSales(data.getOrderItemId())
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<AfterSaleGoodDetailsDto>() {
                    @Override
                    public void success(AfterSaleGoodDetailsDto response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            // Both optional sections are hidden first, and each status branch
                            // re-shows only what it needs, so a status outside 1..5 leaves both
                            // hidden and the right button at its init text.
                            btnCancel.setVisibility(View.GONE);
                            llReplay.setVisibility(View.GONE);
                            GlideUtil.loadPicture(response.getAvatar(), ivHead);
                            int status = response.getAftersalesStatus();
                            // Trace: status 1 keeps the cancel button visible with no reply block;
                            // statuses 2, 3 and 4 each show the reply content and time under their
                            // own label; status 5 only changes the label.
                            if (status == 1) {
                                rightBtn.setText(R.string.shenhezhogn);
                                btnCancel.setVisibility(View.VISIBLE);
                            } else if (status == 2) {
                                rightBtn.setText(R.string.apply_success);
                                llReplay.setVisibility(View.VISIBLE);
                                tvContent.setText(response.getAfterReply());
                                tvTime.setText(DateUtil.parseToString(response.getAfterReplyTime(), "yyyy-MM-dd HH:mm"));
                            } else if (status == 3) {
                                rightBtn.setText(R.string.yiwancheng);
                                llReplay.setVisibility(View.VISIBLE);
                                tvContent.setText(response.getAfterReply());
                                tvTime.setText(DateUtil.parseToString(response.getAfterReplyTime(), "yyyy-MM-dd HH:mm"));
                            } else if (status == 4) {
                                rightBtn.setText(R.string.yijujue);
                                llReplay.setVisibility(View.VISIBLE);
                                tvContent.setText(response.getAfterReply());
                                tvTime.setText(DateUtil.parseToString(response.getAfterReplyTime(), "yyyy-MM-dd HH:mm"));
                            } else if (status == 5) {
                                rightBtn.setText(R.string.yiquxiao);
                            }
                            // Any shop id other than the exact string "-1", including null,
                            // selects R.string.shangjia_huifu; only "-1" selects
                            // R.string.pingtai_apply.
                            tvShopName.setText(!"-1".equals(response.getShopId()) ? getString(R.string.shangjia_huifu) : getString(R.string.pingtai_apply));
                            tvNickname.setText(response.getNickname());
                            tvReason.setText(response.getAfterReason());
                            // Every timestamp on this screen is formatted with the same
                            // "yyyy-MM-dd HH:mm" pattern through DateUtil.
                            tvAfterSaleTime.setText(DateUtil.parseToString(response.getAfterStartTime(), "yyyy-MM-dd HH:mm"));
                            // Pictures arrive as one comma-separated string; empty entries are
                            // skipped. Entries are appended without clearing,
                            // and this request runs once from init.
                            String[] pathList = response.getAfterPic().split(",");
                            for (String item : pathList) {
                                if (!item.isEmpty()) {
                                    mImageData.add(item);
                                }
                            }
                            // Notifying after the loop lets the grid redraw once with every
                            // picture.
                            imageAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        // On failure the header keeps the values filled from the bundle, and the
                        // right button keeps its init label.
                        showMessage(message);
                    }
                });
    }

    @Override
    protected void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped position together with the whole list, so the viewer opens on
                // that picture and can page through the rest.
                ImageActivity.open(context, position, mImageData);
            }
        });
    }


    @OnClick(R.id.btn_cancel)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // The cancel request runs only when CheckUtil.isNull reports the order item id as
                // not null; otherwise the click does nothing.
                if (!CheckUtil.isNull(data.getOrderItemId())) {
                    aftercancelRequest();
                }

                break;
        }
    }

    /**
     * Cancels the after-sale record for the current order item; success is the only path that
     * notifies listeners and closes the screen.
     */
    private void aftercancelRequest() {
        showLoadingDialog();
        mMineApi.aftercancel(data.getOrderItemId())
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.cancle_success));
                        // Event 60 is posted and the screen closes only after a successful
                        // cancel; on failure it stays open.
                        EventBus.getDefault().post(new MessageEvent(EventBusConst.CANCLE_AFTERSAL));
                        finish();
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        // Failure is shown with a toast here, unlike showMessage in the detail
                        // request, and the cancel button stays available for another try.
                        showToast(message);
                    }
                });
    }
}
