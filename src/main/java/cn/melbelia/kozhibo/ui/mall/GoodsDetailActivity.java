/*
 * Shows one mall item. On start it makes three API calls for the item id from the launch bundle:
 * detail, evaluations and HTML description. It zips the three results into one list and fills the
 * banner, text fields, first review and WebView from it. A TipLayout switches between loading,
 * content, empty and network-error states around that request. The evaluation row opens the full
 * evaluation list, and the edit button opens the edit screen for a result; when that request code
 * comes back, the same three calls run again and the screen is refilled.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDescDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDetailDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsEvluateDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SeeEvaluateActivity;
import cn.melbelia.kozhibo.widget.MyBannerLayout;
import cn.melbelia.kozhibo.widget.RatingBar;

import com.library.activity.BaseActivity;
import com.library.activity.ImageActivity;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.ZipRequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.library.widget.TipLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func3;

/**
 * 类描述：商品详情
 */
public class GoodsDetailActivity extends BaseActivity {
    /**
     * Request code for the edit screen. onActivityResult matches on it to trigger a reload, so
     * both places must use this same constant.
     */
    private static final int PUBLISH_SUCCESS = 505;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.banner_layout)
    MyBannerLayout bannerLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_collect_count)
    TextView tvCollectCount;
    @BindView(R.id.tv_postfee)
    TextView tvPostfee;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_sold_count)
    TextView tvSoldCount;
    @BindView(R.id.tv_annouce)
    TextView tvAnnouce;
    @BindView(R.id.tv_anchor_commission)
    TextView tvAnchorCommission;
    @BindView(R.id.tv_platform_commission)
    TextView tvPlatformCommission;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_evaluate)
    LinearLayout mLlEvaluate;
    @BindView(R.id.tv_evaluate_count)
    TextView tvEvaluateCount;

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rb_start)
    RatingBar mRbStart;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.ll_more_evaluate)
    LinearLayout llMoreEvaluate;
    @BindView(R.id.btn_edit)
    Button btnEdit;
    @BindView(R.id.arrow)
    ImageView arrow;

    /**
     * Rebuilt by showDetails on every load and read by the banner click listener, so the image
     * viewer always gets the list currently shown.
     */
    private ArrayList<String> mDatas;//图片url
    /**
     * Every request in getZipData is keyed on this id; nothing else in the screen sets it.
     */
    private String itemId;
    /**
     * Assigned on each successful load, even when the response carries no detail. The click
     * handler reads its item id and passes it whole to the edit screen.
     */
    private GoodsDetailDto goodsDetailDto;
    private GoodsEvluateDto goodsEvluateDto;
    private GoodsDescDto goodsDescDto;


    @Override
    protected void onGetBundle(Bundle bundle) {
        // Bundle.getString returns null for a missing key, so the key must match what the
        // launching screen puts.
        itemId = bundle.getString("itemId");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The WebView is configured before the load starts, so the description HTML is rendered
        // with these settings.
        setToolbar(titleToolbar, getString(R.string.goods_detail));
        initWebView();
        getZipData();
    }

    private void getZipData() {
        // The three calls are built separately and combined with zip, which emits only after each
        // has produced a result and pairs them in argument order.
        Observable<JsonResult<GoodsDetailDto>> observable1 = Http.http.createApi(MallApi.class).goodDetail(itemId);
        Observable<JsonResult<GoodsEvluateDto>> observable2 = Http.http.createApi(MallApi.class).getEvluateList(1, itemId, 1, 1);
        Observable<JsonResult<GoodsDescDto>> observable3 = Http.http.createApi(MallApi.class).goodDesc(itemId);
        // The combiner packs the results in a fixed order: detail at 0, evaluations at 1,
        // description at 2. success casts by these indices, so reordering here breaks the casts.
        Observable observable = Observable.zip(observable1, observable2, observable3, new Func3<JsonResult<GoodsDetailDto>, JsonResult<GoodsEvluateDto>, JsonResult<GoodsDescDto>, List<JsonResult>>() {

            @Override
            public List<JsonResult> call(JsonResult<GoodsDetailDto> o1, JsonResult<GoodsEvluateDto> o2, JsonResult<GoodsDescDto> o3) {

                List<JsonResult> datas = new ArrayList<JsonResult>();
                datas.add(o1);
                datas.add(o2);
                datas.add(o3);
                return datas;
            }
        }).compose(applySchedulers());
        // The loading state is shown before subscribing, so it stays visible while the three
        // requests run.
        tipLayout.showLoading();
        observable.subscribe(new ZipRequestCallBack() {
            @Override
            public void success(List<JsonResult> response) {
                tipLayout.showContent();
                // These casts rely on the index order set in the zip combiner above.
                goodsDetailDto = (GoodsDetailDto) response.get(0).object;
                goodsEvluateDto = (GoodsEvluateDto) response.get(1).object;
                goodsDescDto = (GoodsDescDto) response.get(2).object;
                // Only a missing detail makes the page empty; missing evaluations or description
                // just hide or skip their own sections.
                if (goodsDetailDto == null) {
                    tipLayout.showEmpty();
                    return;
                }
                tipLayout.showContent();
                showDetails(goodsDetailDto);
                showEvluate(goodsEvluateDto);
                showDesc(goodsDescDto);


            }

            @Override
            public void fail(int code, String str) {
                // Any failure switches the whole page to the network-error state and also shows
                // the message text.
                tipLayout.showNetError();
                showMessage(str);
            }
        });

    }

    private void showDesc(GoodsDescDto goodsDescDto) {
        //详情
        if (goodsDescDto == null) {
            return;
        }
        // With a null base URL the WebView treats the content as coming from about:blank, so
        // relative paths in the HTML don't resolve against a server.
        webView.loadDataWithBaseURL(null, goodsDescDto.getAppDesc(), "text/html", "utf-8", null);
    }

    private void showEvluate(GoodsEvluateDto goodsEvluateDto) {
        // No evaluation data hides the whole evaluation block, including its count and the link to
        // more.
        if (goodsEvluateDto == null) {
            mLlEvaluate.setVisibility(View.GONE);
        } else {
            //评论
            tvEvaluateCount.setText(getString(R.string.goods_evaluate) + "（" + goodsEvluateDto.getTotalCount() + ")");
            // Only the first rate is shown as a preview. With a null or empty list the block is
            // hidden, even though the count line, e.g. label（12) for a total of 12, was already
            // set.
            if (!CheckUtil.isNull(goodsEvluateDto.getRateList()) && goodsEvluateDto.getRateList().size() > 0) {
                //评论列表
                tvName.setText(goodsEvluateDto.getRateList().get(0).getNickname());
                GlideUtil.loadPicture(goodsEvluateDto.getRateList().get(0).getAvatar(), ivHead, R.drawable.default_image);
                tvContent.setText(goodsEvluateDto.getRateList().get(0).getContent());
                tvTime.setText(DateUtil.parseToString(goodsEvluateDto.getRateList().get(0).getCreatedTime()));
                mRbStart.setStar(goodsEvluateDto.getRateList().get(0).getStarCount());
            } else {
                mLlEvaluate.setVisibility(View.GONE);
            }

        }
    }

    private void showDetails(GoodsDetailDto response) {
        // banner
        mDatas = new ArrayList<>();
        // String.split drops trailing empty pieces, so a,b, gives two URLs, while an empty string
        // gives one empty URL.
        String[] urls = response.getListImage().split(",");
        for (String item : urls) {
            mDatas.add(item);
        }
        bannerLayout.setViewUrls(mDatas);
        bannerLayout.setOnBannerItemClickListener(new MyBannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the full-screen viewer at the tapped index over the same URL list the
                // banner shows.
                ImageActivity.open(context, position, mDatas);
            }
        });

        tvTitle.setText(response.getTitle());
        // Price, counts and fees are concatenated as received, with no number formatting.
        tvPrice.setText("¥" + response.getPrice());
        tvCollectCount.setText(response.getCollectCount() + getString(R.string.num_collect));
        tvPostfee.setText(getString(R.string.youfei) + response.getExpressFee());
        tvStore.setText(getString(R.string.kucun) + response.getStore());
        tvSoldCount.setText(getString(R.string.yishou) + response.getMonthlySoldQuantity());
        tvAnnouce.setText(response.getNotice());
        // The commission is a fraction turned into a percent by moving the decimal point: 0.07
        // becomes 7 and shows as 7.0%. BigDecimal.valueOf goes through the decimal string, which
        // avoids the 7.000000000000001 that 0.07 * 100 gives in double arithmetic.
        tvAnchorCommission.setText(BigDecimal.valueOf(StringUtil.toDouble(response.getAnchorCommission())).movePointRight(2).doubleValue() + "%");
        tvPlatformCommission.setText(BigDecimal.valueOf(StringUtil.toDouble(response.getPlatformCommission())).movePointRight(2).doubleValue() + "%");
        tvAddress.setText(response.getAddress());
    }

    @Override
    protected void initListener() {
    }

    /*
     初始化商品详情
     */
    private void initWebView() {
        // All settings are applied once from init, before any content is loaded.
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);// 设置支持javascript脚本
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");// 设置字符编码
        ws.setAllowFileAccess(false);// 禁止在WebView中访问文件数据
        // WebSettings.RenderPriority重绘优先级
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);// 优先渲染请求资源
        // WebSettings.setSupportMultipleWindows(boolean
        // support)如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)，才可以支持多窗口。默认false
        ws.setSupportMultipleWindows(true);
        ws.setSavePassword(false);
        // Raises the current minimum by 8 rather than setting a fixed value, so the stated default
        // of 8 becomes 16.
        ws.setMinimumFontSize(ws.getMinimumFontSize() + 8);// 设置WebView中字体的最小尺寸，范围在1 - 72之间。默认为8
        // WebSettings.TextSize字体尺寸
        ws.setTextSize(WebSettings.TextSize.NORMAL);// 设置可见文本的大小（默认） 100%
        // WebSettings.setCacheMode
        // 设置网络缓存模式。参数有：LOAD_DEFAULT、LOAD_NORMAL、LOAD_CACHE_ELSE_NETWORK、LOAD_NO_CACHE、LOAD_CACHE_ONLY
        // LOAD_CACHE_ONLY：不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT：根据cache-control决定是否从网络上取数据
        // LOAD_NO_CACHE：不使用缓存，只从网络获取数据
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setVerticalScrollbarOverlay(true);

        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation inside the description loads in this same WebView instead of
                // leaving the app; returning true tells the WebView the request is handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {


                // Network images are blocked while a page loads and unblocked when it finishes, so
                // text renders first. The isFinishing checks skip the change once the activity is
                // closing.
                if (!isFinishing()) {
                    webView.getSettings().setBlockNetworkImage(true);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isFinishing()) {
                    webView.getSettings().setBlockNetworkImage(false);
                }
            }
        });

    }

    @OnClick({R.id.ll_more_evaluate, R.id.btn_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_more_evaluate:
                Bundle evaluatBundle = new Bundle();
                evaluatBundle.putInt("type", 1);
                // Passes the item id from the loaded detail rather than the bundle's itemId,
                // together with type 1 for the evaluation screen.
                evaluatBundle.putString("itemId", goodsDetailDto.getItemId());
                startActivity(evaluatBundle, SeeEvaluateActivity.class);
                break;
            case R.id.btn_edit:
                //去编辑
                Bundle editBundle = new Bundle();
                // The whole detail object goes to the edit screen as a Parcelable under this key,
                // and the edit screen must read the same spelling.
                editBundle.putParcelable("goodsDtailDto", goodsDetailDto);
                startForResult(editBundle, PUBLISH_SUCCESS, EditGoodsActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the edit request code reloads all three requests, whatever the result
        // code or data, so the page reflects edits.
        switch (requestCode) {
            case PUBLISH_SUCCESS:
                getZipData();
                break;
        }
    }
}
