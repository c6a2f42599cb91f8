/*
 * Live-room gift panel: it loads gift categories from LiveApi into a horizontal category list and
 * a ViewPager of item_grid pages, and queries the wallet balance into the recharge label. Tapping
 * a category rebuilds the pages; tapping a gift sets selectedGiftBeen, which the send button posts
 * to roomId. Successful sends run a five-second combo window through giftCount and GiftCountDown,
 * and they lower the cached balance locally. Results reach the host through
 * OnClickCallbackListener, whose methods run only when a listener has been set.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dialog.adapter.GetGiftAdapter;
import cn.melbelia.kozhibo.dialog.adapter.ViewGridAdapter;
import cn.melbelia.kozhibo.dto.LiveGifDto;
import cn.melbelia.kozhibo.dto.MyAccountDto;

import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.BigDecimalUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * des: 直播间底部礼物弹窗
 */
public class GetGiftDialog extends Dialog {

    private static final String TAG = GetGiftDialog.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;

    private GetGiftAdapter mAdapter;
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    private List<LiveGifDto> liveGifDtos = new ArrayList<>();
    private List<View> gridViews = new ArrayList<>();
    private ViewGridAdapter viewGridAdapter;
    /**
     * Index into liveGifDtos of the category whose gifts the pager shows; 0 matches the first
     * category that updateView pages initially.
     */
    private int current_page = 0;
    /**
     * Null until a gift is tapped and reset to null on each category change; sending requires it
     * to be non-null.
     */
    private LiveGifDto.AppLiveGifsBean selectedGiftBeen = null;
    /**
     * Non-null only while a combo window is open: created on a successful send, cleared by
     * GiftCountDown.onFinish after 5 seconds with no further success.
     */
    private GiftCount giftCount = null;
    private GiftCountDown giftCountDown = null;
    private OnClickCallbackListener mListener;
    private long roomId;
    /**
     * Null until myAccount succeeds; while null, each successful send queries the server again
     * instead of subtracting locally.
     */
    private BigDecimal balance;

    public GetGiftDialog(Context context, long roomId) {
        super(context, R.style.LiveDialog);
        setContentView(R.layout.dialog_get_gift);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        this.roomId = roomId;
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        mAdapter = new GetGiftAdapter(liveGifDtos);
        recyclerview.setAdapter(mAdapter);
        // The gift list and account requests are started together, and their callbacks may arrive
        // in either order.
        getLiveGif();
        myAccount();
    }

    @OnClick({R.id.tv_send, R.id.tv_recharge, R.id.fl_block_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                if (selectedGiftBeen != null) {
                    sentLiveGif();
                } else {
                    showMessage(getContext().getString(R.string.select_send_gift));
                }
                break;
            case R.id.tv_recharge:
                // The dialog closes before onRecharge is called.
                dismiss();
                if (mListener != null) {
                    mListener.onRecharge();
                }
                break;
            case R.id.fl_block_view:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 获取礼物列表
     */
    private void getLiveGif() {
        liveApi.getLiveGif().enqueue(new CallBack<List<LiveGifDto>>() {
            @Override
            public void success(List<LiveGifDto> response) {
                // The list is replaced rather than appended, then updateView builds the pages from
                // the first category.
                liveGifDtos.clear();
                liveGifDtos.addAll(response);
                mAdapter.notifyDataSetChanged();
                updateView();
            }

            @Override
            public void fail(int code, String message) {
                showMessage(message);
            }
        });
    }

    /**
     * 发送礼物
     */
    private void sentLiveGif() {
        // A gift whose isContinue is 1 is sent 30 units at a time; any other gift sends 1.
        int count = 1;
        if (selectedGiftBeen.getIsContinue() == 1) {
            count = 30;
        }

        // A final copy is needed so the anonymous callback can use the count when subtracting the
        // balance.
        final int sentCount = count;
        liveApi.sentLiveGif(roomId, selectedGiftBeen.getId(), count).enqueue(new CallBack<String>() {
            @Override
            public void success(String response) {
                // The first success opens a window with count 1 for this gift id and starts the
                // 5-second timer.
                if (giftCount == null) {
                    giftCount = new GiftCount();
                    giftCount.id = selectedGiftBeen.getId();

                    giftCountDown = new GiftCountDown();
                    giftCountDown.start();
                } else {
                    //5秒内同一个礼物 count加1
                    giftCountDown.cancel();

                    // Every later success restarts the timer, so sends at 0 s and 3 s keep the
                    // window open until 8 s.
                    giftCountDown = new GiftCountDown();
                    giftCountDown.start();

                    // The count rises only when the sent gift matches the window's id: three quick
                    // sends of one gift give counts 1, 2, 3, with 2 and 3 written onto the bean.
                    if (giftCount.id == selectedGiftBeen.getId()) {
                        giftCount.count++;
                        selectedGiftBeen.setCount(giftCount.count);
                    }
                }

                if (mListener != null) {
                    // The response string is stored on the bean as its total gold before the bean
                    // is passed to onSendGiftSuccess.
                    selectedGiftBeen.setTotalGold(response);
                    mListener.onSendGiftSuccess(selectedGiftBeen);
                }
                //更新账户余额
                if (balance == null) {
                    myAccount();
                } else {
                    // Subtracts the gift's gold times the units sent from the cached balance. For
                    // example, 100.00 minus 12 shows 88.00.
                    double newBalance = BigDecimalUtil.sub(balance.doubleValue(), selectedGiftBeen.getGold() * sentCount);
                    tvRecharge.setText(getContext().getString(R.string.tocharge) + StringUtil.to2Decimal(newBalance) + " " + getContext().getString(R.string.kubi));
                    // The reduced value replaces the cache, so the next send subtracts from it
                    // rather than from the server figure.
                    balance = new BigDecimal(newBalance);
                }
            }

            @Override
            public void fail(int code, String message) {
                // This failure code closes the dialog and calls onNoMoney; any other code shows
                // the server message instead.
                if (code == 5000711) {
                    //酷币不足
                    dismiss();
                    if (mListener != null) {
                        mListener.onNoMoney();
                    }
                } else {
                    showMessage(message);
                }
            }
        });
    }

    /**
     * 查询钱包余额，显示用户余额
     */
    private void myAccount() {
        mineApi.myAccount().enqueue(new CallBack<MyAccountDto>() {
            @Override
            public void success(MyAccountDto response) {
                // Caching the balance lets later sends update the label without another request.
                balance = response.getGoldCoin();
                // The label reads the tocharge string, the balance to two decimals, a space, then
                // the kubi string.
                tvRecharge.setText(getContext().getString(R.string.tocharge) + StringUtil.to2Decimal(response.getGoldCoin().doubleValue()) + " " + getContext().getString(R.string.kubi));
            }

            @Override
            public void fail(int code, String message) {
                showMessage(message);
            }
        });
    }

    /**
     * Builds one item_grid page per 8 gifts of the first category, and does nothing when the
     * response has no category. Fewer than 8 gifts give 1 page, 8 give 8/8.0 = 1.0 and so 1 page, and 9
     * give 1.125 and so 2 pages.
     */
    private void updateView() {
        /**
         * 初始化GridView
         */
        if (liveGifDtos.isEmpty()) {
            return;
        }
        if (liveGifDtos.get(0).getAppLiveGifs().size() < 8) {
            //只用显示一页
            gridViews.add(LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null));
        } else {
            //需要显示多页
            for (int i = 0; i < liveGifDtos.get(0).getAppLiveGifs().size() / 8.0; i++) {
                gridViews.add(LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null));
            }
        }
        // Only the first category's gifts go to the initial pages, matching current_page starting
        // at 0.
        viewGridAdapter = new ViewGridAdapter(getContext(), gridViews, liveGifDtos.get(0).getAppLiveGifs());
        viewPager.setAdapter(viewGridAdapter);
        viewGridAdapter.setListener(new ViewGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.e(TAG, liveGifDtos.get(current_page).getAppLiveGifs().get(position).getName());
                // The reported position indexes the gift list of current_page, so selection
                // follows whichever category was last tapped.
                selectedGiftBeen = liveGifDtos.get(current_page).getAppLiveGifs().get(position);
                if (selectedGiftBeen.getIsContinue() == 1) {
                    tvSend.setText(R.string.liansong);
                } else {
                    tvSend.setText(R.string.sned);
                }
            }
        });

        mAdapter.setListener(new GetGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Switching category clears the selection and moves the highlight before the pages
                // are rebuilt.
                current_page = position;
                selectedGiftBeen = null;
                mAdapter.currentPosition = position;
                mAdapter.notifyDataSetChanged();
                // Old page views are dropped first; without this the new category's pages would be
                // appended after the previous ones.
                gridViews.clear();
                viewPager.removeAllViews();
                if (liveGifDtos.get(position).getAppLiveGifs().size() < 8) {
                    //只用显示一页
                    gridViews.add(LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null));
                } else {
                    //需要显示多页
                    for (int i = 0; i < liveGifDtos.get(position).getAppLiveGifs().size() / 8.0; i++) {
                        gridViews.add(LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null));
                    }
                }
                // The adapter is non-null here because updateView creates it before registering
                // this listener, so a new one is always built.
                if (viewGridAdapter != null) {
                    viewGridAdapter = null;
                    viewGridAdapter = new ViewGridAdapter(getContext(), gridViews, liveGifDtos.get(position).getAppLiveGifs());
                }
                // Clears the check flag on every gift in every category, so no earlier highlight
                // survives the switch.
                for (int i = 0; i < liveGifDtos.size(); i++) {
                    for (int j = 0; j < liveGifDtos.get(i).getAppLiveGifs().size(); j++) {
                        liveGifDtos.get(i).getAppLiveGifs().get(j).setIscCheck(false);
                    }
                }
                viewPager.setAdapter(viewGridAdapter);
                // The listener is registered again because the new adapter does not carry the old
                // one's listener.
                viewGridAdapter.setListener(new ViewGridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        LogUtil.e(TAG, liveGifDtos.get(current_page).getAppLiveGifs().get(position).getName());
                        selectedGiftBeen = liveGifDtos.get(current_page).getAppLiveGifs().get(position);
                        if (selectedGiftBeen.getIsContinue() == 1) {
                            tvSend.setText(R.string.liansong);
                        } else {
                            tvSend.setText(R.string.sned);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);//添加动画
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window covers the full screen in both directions, unlike the content-height sizing
        // of the filter dialog.
        window.setLayout(dm.widthPixels, dm.heightPixels);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * The gift id of the open combo window and the number of successful sends in it, starting at
     * 1.
     */
    private class GiftCount {
        long id;
        int count = 1;
    }

    private class GiftCountDown extends CountDownTimer {

        GiftCountDown() {
            // Runs 5000 ms in total with a tick every 1000 ms; only onFinish does any work.
            super(5 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            LogUtil.e(TAG, "GiftCountDown onFinish");
            // Ending the window makes the next success start again from a count of 1.
            giftCount = null;
        }
    }

    private void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void setOnClickCallbackListener(OnClickCallbackListener listener) {
        this.mListener = listener;
    }

    /**
     * 点击事件回调
     */
    public interface OnClickCallbackListener {
        void onNoMoney();

        void onRecharge();

        void onSendGiftSuccess(LiveGifDto.AppLiveGifsBean bean);
    }
}
