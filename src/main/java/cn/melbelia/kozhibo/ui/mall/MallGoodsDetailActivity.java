/*
 * Shows one mall product and lets the user chat, favourite, add to cart or buy it. On init, three
 * requests (product detail, first evaluation page, HTML description) are zipped into one result;
 * the three DTOs are stored in fields and showData draws them. Click handlers then read those
 * fields and the shared selection state (itemId and anchorId from the bundle, skuId and buyNum)
 * that addToCar, buyNow and onActivityResult all send on. Products with isSelfshop 1 choose spec
 * and quantity through StandSelectDialog; others use a plus/minus counter that starts at 1. The
 * cart badge is refreshed on each resume and after each successful cart add.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.base.AppApplication;
import cn.melbelia.kozhibo.dialog.StandSelectDialog;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDescDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDetailDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsEvluateDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ListNumDto;
import cn.melbelia.kozhibo.tiaotiaoDto.SubmitOrderDto;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AddAddressActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SeeEvaluateActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ShopGoodsActivity;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ToastUtils;
import cn.melbelia.kozhibo.widget.BaseToast;
import cn.melbelia.kozhibo.widget.MyBannerLayout;
import cn.melbelia.kozhibo.widget.RatingBar;

import com.library.activity.BaseActivity;
import com.library.activity.ImageActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestCallBack;
import com.library.http.ZipRequestCallBack;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func3;

/**
 * Overrides BaseActivity's hooks onGetBundle, getViewId, init and initListener, and calls
 * inherited helpers such as showMessage, startActivity, startForResult, the loading dialog and
 * applySchedulers throughout.
 */
public class MallGoodsDetailActivity extends BaseActivity {
    @BindView(R.id.banner_layout)
    MyBannerLayout bannerLayout;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    @BindView(R.id.tv_trade_price)
    TextView tvTradePrice;
    @BindView(R.id.tv_annouce)
    TextView tvAnnouce;
    @BindView(R.id.ll_annouce)
    LinearLayout llAnnouce;
    @BindView(R.id.rb_shop)
    RatingBar rbShop;
    @BindView(R.id.ll_consult)
    LinearLayout llConsult;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_add_cart)
    LinearLayout llAddCart;
    @BindView(R.id.ll_buy_now)
    LinearLayout llBuyNow;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_edit_num)
    TextView tvEditNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_collect_count)
    TextView tvCollectCount;
    @BindView(R.id.tv_postfee)
    TextView tvPostfee;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_sold_count)
    TextView tvSoldCount;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_shop)
    CircleImageView ivShop;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.rb_start)
    RatingBar rbStart;
    @BindView(R.id.btn_shop)
    Button btnShop;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_evaluate_count)
    TextView tvEvaluateCount;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.ll_more_evaluate)
    LinearLayout llMoreEvaluate;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.tv_seemoreEvaluate)
    TextView tvSeemoreEvaluate;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.tv_reduce_num)
    ImageView tvReduceNum;
    @BindView(R.id.tv_add_num)
    ImageView tvAddNum;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    /**
     * Centered success toast inflated from widget_toast_success in init; reused by the cart and
     * favourite callbacks, which set its tv_content text before each showCenter.
     */
    private BaseToast toastSuccess;
    /**
     * Banner URLs, rebuilt in showData from the comma-separated listImage; the same list goes to
     * ImageActivity so the viewer's index matches the tapped banner page.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private String itemId;
    /**
     * Taken from the bundle, where a missing key reads as 0; a value of 0 keeps anchorId out of
     * the buyNow and addToCar params.
     */
    private long anchorId = 0;
    private MallApi mallApi = Http.http.createApi(MallApi.class);
    private GoodsDetailDto goodsDetailDto;
    private GoodsDescDto goodsDescDto;
    /**
     * Chosen spec id; -1 means none, and then skuId is left out of request params. Only the
     * StandSelectDialog callbacks change it.
     */
    private int skuId = -1;
    /**
     * Quantity sent with cart and order requests; showData resets it to 0 for self-shop items or 1
     * otherwise, then the counter or the dialog changes it.
     */
    private int buyNum = 0;
    private GoodsEvluateDto goodsEvluateDto;
    private StandSelectDialog selectDialog;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.rl_shop_cart)
    RelativeLayout rlShopCart;
    @BindView(R.id.tv_cart_num)
    TextView tvCartNum;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Product id used by every request in this screen and passed on to the evaluation and
        // order screens.
        itemId = bundle.getString("itemId");
        anchorId = bundle.getLong("anchorId");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_mall_goods_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.goods_detail));
        toastSuccess = new BaseToast(context, R.layout.widget_toast_success);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams(); //取轮播控件当前的布局参数
        linearParams.width = screenWidth;// 宽设为屏幕宽度
        linearParams.height = screenWidth;// 高设为屏幕宽度，使轮播为正方形

        LogUtil.e("dsfdsf", linearParams.height + "");
        bannerLayout.setLayoutParams(linearParams); //将布局参数应用到轮播控件


        // Applies the WebView settings and client before the async load can reach showData, which
        // loads the description HTML into this WebView.
        initWebView();
        getZipData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after returning from login or the cart, so the badge follows the current
        // count; logged-out users see no badge.
        if (AppApplication.isLogin()) {
            listnum();
        } else {
            tvCartNum.setVisibility(View.GONE);
        }
    }

    private void listnum() {
        Http.http.createApi(MineApi.class)
                .listnum2()
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<ListNumDto>() {
                    @Override
                    public void success(ListNumDto response) {
                        // Counts above 99 are capped in text: 150 shows "99+", 5 shows "5", and 0
                        // hides the badge entirely.
                        tvCartNum.setText(response.getCart() > 99 ? "99+" : String.valueOf(response.getCart()));
                        tvCartNum.setVisibility(response.getCart() == 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void fail(int errCode, String errStr) {

                        // A failed count request hides the badge instead of leaving an old number
                        // on screen.
                        tvCartNum.setVisibility(View.GONE);
                    }
                });
    }

    private void getZipData() {
        // The loading state stays until the zipped stream reaches either success (content) or fail
        // (network error view).
        tipLayout.showLoading();
        Observable<JsonResult<GoodsDetailDto>> obs1 = Http.http.createApi(MallApi.class)
                .goodDetail(itemId);
        // showData reads only totalCount and the first entry of rateList from this response.
        Observable<JsonResult<GoodsEvluateDto>> obs2 = Http.http.createApi(MallApi.class)
                .getEvluateList(1, itemId, 1, 1);
        Observable<JsonResult<GoodsDescDto>> obs3 = Http.http.createApi(MallApi.class)
                .goodDesc(itemId);
        // zip emits once, after all three responses arrive, and in RxJava an error from any source
        // ends the whole stream, so no partial screen is drawn. The list order (0 detail, 1
        // evaluation, 2 description) is what success casts by index; change both together.
        Observable observable = Observable.zip(obs1, obs2, obs3, new Func3<JsonResult<GoodsDetailDto>, JsonResult<GoodsEvluateDto>, JsonResult<GoodsDescDto>, List<JsonResult>>() {
            @Override
            public List<JsonResult> call(JsonResult<GoodsDetailDto> o1, JsonResult<GoodsEvluateDto> o2, JsonResult<GoodsDescDto> o3) {
                List<JsonResult> data = new ArrayList<JsonResult>();
                data.add(o1);
                data.add(o2);
                data.add(o3);
                return data;
            }
        })
                .compose(applySchedulers());

        observable.subscribe(new ZipRequestCallBack() {
            @Override
            public void success(List<JsonResult> response) {
                tipLayout.showContent();

                // These casts depend on the index order built in call above.
                goodsDetailDto = (GoodsDetailDto) response.get(0).object;
                goodsEvluateDto = (GoodsEvluateDto) response.get(1).object;
                goodsDescDto = (GoodsDescDto) response.get(2).object;
                showData();
            }

            @Override
            public void fail(int errCode, String errStr) {
                // Replaces the content with the network-error view and shows the server message.
                tipLayout.showNetError();
                showMessage(errStr);
            }


        });
    }


    private void showData() {
        // Only non-self-shop items reveal the chat button, which opens a chat with the product's
        // qqaccount.
        if (goodsDetailDto.getIsSelfshop() == 0) {
            rightBtn.setVisibility(View.VISIBLE);
        }
        // Clearing first keeps the list from gathering duplicates if showData runs again.
        imageUrls.clear();
        // Each comma-separated piece becomes one banner page, e.g. "u1,u2,u3" gives three pages;
        // pieces are not trimmed.
        String[] urls = goodsDetailDto.getListImage().split(",");
        for (int i = 0; i < urls.length; i++) {
            imageUrls.add(urls[i]);
        }
        bannerLayout.setViewUrls(imageUrls);
        bannerLayout.setOnBannerItemClickListener(new MyBannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the tapped banner page, used as the viewer's starting image.
                ImageActivity.open(context, position, imageUrls);
            }
        });

        tvTitle.setText(goodsDetailDto.getTitle());
        tvPrice.setText("¥ " + goodsDetailDto.getPrice());
        tvCollectCount.setText(goodsDetailDto.getCollectCount() + "人收藏");
        // A fee that converts to 0 shows the free-shipping string; otherwise the label plus "¥ "
        // and the raw fee text, e.g. fee 10.5 shows label + "¥ 10.5".
        if (StringUtil.toDouble(goodsDetailDto.getExpressFee()) == 0) {
            tvPostfee.setText(R.string.youfei_baoyou);
        } else {
            tvPostfee.setText(getString(R.string.youfei) + "¥ " + goodsDetailDto.getExpressFee());
        }
        tvStore.setText(getString(R.string.store) + goodsDetailDto.getStore());
        tvSoldCount.setText(getString(R.string.yishou) + goodsDetailDto.getMonthlySoldQuantity());
        tvAnnouce.setText(goodsDetailDto.getNotice());
        tvAddress.setText(goodsDetailDto.getAddress());
        GlideUtil.loadPicture(goodsDetailDto.getShoplogo(), ivShop);
        tvShopName.setText(goodsDetailDto.getShopname());
        rbShop.setStar(StringUtil.toFloat(goodsDetailDto.getStar()));

        // isFav 0 shows the empty star and collect text, anything else the filled star; addFav and
        // removeFav set the same two states after a successful request.
        if (goodsDetailDto.getIsFav() == 0) {
            ivCollect.setImageResource(R.mipmap.sh_ic_star);
            tvCollect.setText(R.string.collect);
        } else {
            ivCollect.setImageResource(R.mipmap.sh_ic_star_s);
            tvCollect.setText(R.string.has_collect);
        }

        // Self-shop items start at quantity 0 with the counter hidden and the spec row shown, so
        // choice goes through the dialog; others start at 1 with counter, notice and address
        // visible. The trade price stays hidden in both cases.
        if (goodsDetailDto.getIsSelfshop() == 1) {
            buyNum = 0;
            tvTradePrice.setVisibility(View.GONE);
            llAnnouce.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            llNumber.setVisibility(View.GONE);
            llSelect.setVisibility(View.VISIBLE);
        } else {
            buyNum = 1;
            tvTradePrice.setVisibility(View.GONE);
            llAnnouce.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.VISIBLE);
            llNumber.setVisibility(View.VISIBLE);
            llSelect.setVisibility(View.GONE);
        }
        // The counter text always tracks buyNum, even while its row is hidden, because the dialog
        // callbacks also write it.
        tvEditNum.setText(String.valueOf(buyNum));

        // The description is optional; when it is null the WebView stays empty. The HTML is loaded
        // with no base URL.
        if (goodsDescDto != null) {
            webView.loadDataWithBaseURL(null, goodsDescDto.getAppDesc(), "text/html", "utf-8", null);
        }

        // e.g. totalCount 12 shows the evaluation label followed by "(12)".
        tvEvaluateCount.setText(getString(R.string.goods_evaluate) + "(" + goodsEvluateDto.getTotalCount() + ")");
        // Only the first evaluation is shown; an empty list hides the block and switches the link
        // text to the no-evaluation string.
        if (goodsEvluateDto.getRateList().size() > 0) {
            llEvaluate.setVisibility(View.VISIBLE);
            tvSeemoreEvaluate.setText(R.string.see_more_evaluate);
            GlideUtil.loadPicture(goodsEvluateDto.getRateList().get(0).getAvatar(), ivHead);
            tvName.setText(goodsEvluateDto.getRateList().get(0).getNickname());
            tvContent.setText(goodsEvluateDto.getRateList().get(0).getContent());
            // Creation time is shown as yyyy-MM-dd HH:mm.
            tvTime.setText(DateUtil.parseToString(goodsEvluateDto.getRateList().get(0).getCreatedDateTime(), "yyyy-MM-dd HH:mm"));
            rbStart.setStar(goodsEvluateDto.getRateList().get(0).getStarCount());
        } else {
            llEvaluate.setVisibility(View.GONE);
            tvSeemoreEvaluate.setText(R.string.no_evaluate);
        }

    }

    @Override
    protected void initListener() {

    }

    /**
     * Sets up the description WebView: JavaScript and multiple windows on, file access off, larger
     * minimum font, cache-first loading, and a client that keeps navigation inside this view.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持js
        // 支持通过js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置文本编码
        settings.setDefaultTextEncodingName("utf-8");

        settings.setAllowFileAccess(false); // 禁止访问文件数据
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        settings.setSupportMultipleWindows(true); // 支持多窗口

        settings.setSavePassword(false);
        // 调整文字大小
        int defaultFontSize = settings.getMinimumFontSize();
        // Raises the minimum font size to eight above the value the settings reported.
        settings.setMinimumFontSize(defaultFontSize + 8);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // 只要缓存存在，不管是否失效，都使用缓存，否则访问网络
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setVerticalScrollbarOverlay(true);
        // Loading every navigated URL in this same view and returning true keeps links from being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Network images are blocked while a page loads and unblocked in onPageFinished,
                // so text appears first; the isFinishing check skips settings changes once the
                // activity is closing.
                if (!isFinishing()) {
                    webView.getSettings().setBlockNetworkImage(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isFinishing()) {
                    webView.getSettings().setBlockNetworkImage(false);
                }
            }// onPageFinished
        });

    }


    /**
     * One handler for all clickable views, branching on the view id.
     */
    @OnClick({R.id.ll_more_evaluate, R.id.right_btn, R.id.ll_add_cart, R.id.btn_shop, R.id.rl_shop_cart,
            R.id.ll_consult, R.id.ll_collect, R.id.ll_buy_now, R.id.tv_reduce_num, R.id.tv_add_num, R.id.ll_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_more_evaluate:
                // Opens the full evaluation list for this product.
                SeeEvaluateActivity.openActivity(context, itemId, 1);
                break;
            case R.id.right_btn:
                if (goodsDetailDto != null) {
                    BizChatActivity.navToChatC2C(context, goodsDetailDto.getQqaccount());
                }
                break;
            case R.id.tv_reduce_num:
                // The counter stops at 0; a tap at 0 does nothing.
                if (buyNum != 0) {
                    buyNum--;
                    tvEditNum.setText(String.valueOf(buyNum));
                }
                break;
            case R.id.tv_add_num:
                // The counter stops at the stock count: with store 5 and buyNum 5, a tap shows the
                // stock-limit message with 5 and leaves buyNum at 5.
                if (buyNum == goodsDetailDto.getStore()) {
                    showMessage(getString(R.string.store_last) + goodsDetailDto.getStore() + getString(R.string.jian));
                } else {
                    buyNum++;
                    tvEditNum.setText(String.valueOf(buyNum));
                }
                break;
            // The spec row and add-to-cart share this branch. Non-self-shop items add the counter
            // quantity directly, refusing 0; self-shop items open the dialog seeded with the
            // current buyNum and skuId, whose confirm stores the choice and then needs the login
            // flag before addToCar.
            case R.id.ll_select:
            case R.id.ll_add_cart:
                if (goodsDetailDto != null) {

                    if (goodsDetailDto.getIsSelfshop() == 0) {

                        if (buyNum == 0) {
                            showMessage(getString(R.string.select_goods_num));

                        } else {
                            addToCar();
                        }
                    } else {
                        // A new dialog is built on each tap, so it always starts from the latest
                        // skuId and buyNum.
                        selectDialog = new StandSelectDialog(context, goodsDetailDto, buyNum, skuId);
                        selectDialog.setOnClickLinsten(new StandSelectDialog.onClickLinsten() {
                            @Override
                            public void onClick(int needskuId, int num) {
                                tvEditNum.setText(String.valueOf(num));
                                skuId = needskuId;
                                buyNum = num;
                                boolean hasLogin = Hawk.get("has_login", false);
                                if (hasLogin == false) {
                                    startActivity(null, LoginActivity.class);
                                } else {
                                    addToCar();
                                }
                            }
                        });
                        selectDialog.show();
                    }
                }

                break;
            case R.id.btn_shop:
                // Hands the shop's logo, name, rating, owner name and id to the shop screen; the
                // rating is converted the same way as in showData.
                Bundle bundle = new Bundle();
                bundle.putString("shoplogo", goodsDetailDto.getShoplogo());
                bundle.putString("shopname", goodsDetailDto.getShopname());
                bundle.putFloat("star", StringUtil.toFloat(goodsDetailDto.getStar()));
                bundle.putString("shopUserName", goodsDetailDto.getShopUserName());
                bundle.putString("shopId", goodsDetailDto.getShopId());
                startActivity(bundle, ShopGoodsActivity.class);
                break;
            case R.id.rl_shop_cart:
                // Login state comes from the Hawk "has_login" flag, read as false when absent.
                boolean hasLogin = Hawk.get("has_login", false);
                if (hasLogin == false) {
                    startActivity(null, LoginActivity.class);
                } else {
                    startActivity(null, ShoppingCartActivity.class);
                }

                break;
            case R.id.ll_consult:
                // Consult only redirects logged-out users to login.
                if (!AppApplication.isLogin()) {
                    startActivity(null, LoginActivity.class);
                }
                break;
            case R.id.ll_collect:
                boolean hasLogin1 = Hawk.get("has_login", false);

                if (hasLogin1 == false) {
                    startActivity(null, LoginActivity.class);
                } else {
                    // Toggles by the current isFav, which addFav and removeFav update on success,
                    // so the next tap goes the other way.
                    if (goodsDetailDto.getIsFav() == 0) {
                        addFav();
                    } else {
                        removeFav();
                    }

                }
                break;
            case R.id.ll_buy_now:
                // Mirrors the add-to-cart branching, but ends in buyNow instead of addToCar.
                if (goodsDetailDto.getIsSelfshop() == 0) {

                    if (buyNum == 0) {
                        showMessage(getString(R.string.select_goods_num));
                    } else {
                        buyNow();
                    }
                } else {
                    selectDialog = new StandSelectDialog(context, goodsDetailDto, buyNum, skuId);
                    selectDialog.setOnClickLinsten(new StandSelectDialog.onClickLinsten() {
                        @Override
                        public void onClick(int needskuId, int num) {
                            tvEditNum.setText(String.valueOf(num));
                            skuId = needskuId;
                            buyNum = num;
                            boolean hasLogin = Hawk.get("has_login", false);
                            if (hasLogin == false) {
                                startActivity(null, LoginActivity.class);
                            } else {
                                buyNow();
                            }
                        }
                    });
                    selectDialog.show();

                }
                break;
        }
    }

    /**
     * Sends the purchase request; on success it opens ConfirmOrderActivity with the same skuId,
     * itemId, buyNum and anchorId used in the request.
     */
    private void buyNow() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        // Optional params are left out at their defaults: with no spec chosen and anchorId 0, only
        // itemId and quantity are sent.
        if (skuId != -1) {
            params.put("skuId", skuId);
        }
        params.put("quantity", buyNum);
        if (anchorId != 0) {
            params.put("anchorId", anchorId);
        }
        Http.http.createApi(MallApi.class)
                .buyNow(params)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<SubmitOrderDto>() {
                    @Override
                    public void success(SubmitOrderDto response) {
                        dismissLoadingDialog();
                        LogUtil.e("sdasafhkdfkh", "jlafdjslfjla");
                        ConfirmOrderActivity.openActivity(context, skuId, itemId, buyNum, 1, anchorId);
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        // 83002：用户尚未填写收货地址
                        if (errCode == 83002) {
                            LogUtil.e("safdaf", "地址");
                            showMessage(getString(R.string.add_address_info));
                            // The address screen is started for a result; onActivityResult opens
                            // the order confirmation once it returns RESULT_OK.
                            startForResult(null, ADD_ADDRESS, AddAddressActivity.class);
                        } else {
                            ToastUtils.showToast(context, errCode, errStr);

                        }

                    }
                });
    }

    /**
     * Adds the current selection to the cart; on success it shows the toast, updates the spec
     * label and refreshes the badge.
     */
    private void addToCar() {

        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("quantity", buyNum);
        if (skuId != -1) {
            params.put("skuId", skuId);
        }
        if (anchorId != 0) {
            params.put("anchorId", anchorId);
        }
        Http.http.createApi(MallApi.class)
                .addToCar(params)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        toastSuccess.setText(R.id.tv_content, getString(R.string.has_add_shop_caart));
                        toastSuccess.showCenter();

                        // Shows the spec text of the product whose skuId matches the current
                        // selection; if none matches, the label keeps its text.
                        for (int i = 0; i < goodsDetailDto.getProducts().size(); i++) {
                            if (skuId == goodsDetailDto.getProducts().get(i).getSkuId()) {
                                tvSelect.setText(goodsDetailDto.getProducts().get(i).getSpecInfo());
                            }
                        }

                        // Re-queries the cart count so the badge includes the item just added.
                        listnum();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showMessage(errStr);
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });

    }

    /**
     * Removes the favourite; on success it flips the button back to the collect state, sets isFav
     * to 0 so the next tap adds again, and posts DELETE_COLLECT for other EventBus subscribers.
     */
    private void removeFav() {
        showLoadingDialog();
        Http.http.createApi(MallApi.class)
                .removeFav(1, itemId)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();

                        toastSuccess.setText(R.id.tv_content, getString(R.string.cancle_collect));

                        toastSuccess.showCenter();
                        tvCollect.setText(R.string.collect);
                        ivCollect.setImageResource(R.mipmap.sh_ic_star);
                        goodsDetailDto.setIsFav(0);

                        EventBus.getDefault().post(new MessageEvent(EventBusConst.DELETE_COLLECT));


                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showMessage(errStr);
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    /**
     * Adds the favourite; on success it switches to the collected state, sets isFav to 1 and posts
     * ADD_COLLECT on the default EventBus.
     */
    private void addFav() {
        showLoadingDialog();
        Http.http.createApi(MallApi.class)
                .addFav(1, itemId)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        toastSuccess.setText(R.id.tv_content, getString(R.string.collect_success));
                        toastSuccess.showCenter();
                        tvCollect.setText(R.string.has_collect);
                        ivCollect.setImageResource(R.mipmap.sh_ic_star_s);

                        goodsDetailDto.setIsFav(1);
                        EventBus.getDefault().post(new MessageEvent(EventBusConst.ADD_COLLECT));

                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showMessage(errStr);
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    /**
     * Request code for the address screen, matched in onActivityResult.
     */
    private final int ADD_ADDRESS = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues; a cancelled address screen leaves the user on this page. On
        // success the confirmation opens directly with the current selection, without sending
        // buyNow again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_ADDRESS:

                    ConfirmOrderActivity.openActivity(context, skuId, itemId, buyNum, 1, anchorId);
                    break;

            }
        }
    }


}
