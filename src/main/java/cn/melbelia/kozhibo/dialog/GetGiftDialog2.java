/*
 * Bottom-sheet gift picker for a live room. It loads gift categories into a horizontal tab strip,
 * shows the gifts of the chosen category in a grid, and loads the viewer's coin balance into the
 * recharge label. Picking a grid item sets selectedGiftBeen, and the send button posts that gift
 * to roomId. On success it tracks a combo count that a five-second timer resets, fills in the
 * sender's name and avatar, reports the gift to the listener and lowers the shown balance locally.
 * Switching tabs clears the selection, so a gift must be picked again before sending.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dialog.adapter.GetGiftAdapter;
import cn.melbelia.kozhibo.dialog.adapter.GiftGridAdapter;
import cn.melbelia.kozhibo.dto.LiveGifDto;
import cn.melbelia.kozhibo.dto.MyAccountDto;
import cn.melbelia.kozhibo.dto.PersonlInfoDto;
import cn.melbelia.kozhibo.util.SystemStatuUtil;

import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.tool.PreferenceKey;
import com.library.utils.BigDecimalUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GetGiftDialog2 extends Dialog {
    private static final String TAG = GetGiftDialog2.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rl_bottom_button)
    RelativeLayout rlBottomButton;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    private GetGiftAdapter mAdapter;
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Categories from the server, one per tab; current_page indexes into this list, and the grid
     * shows the gifts of that entry.
     */
    private List<LiveGifDto> liveGifDtos = new ArrayList<>();
    private int current_page = 0;
    /**
     * Null until a grid item is tapped, and reset to null on every tab switch.
     */
    private LiveGifDto.AppLiveGifsBean selectedGiftBeen = null;
    private GiftGridAdapter getGiftAdapter;
    private OnClickCallbackListener mListener;
    /**
     * Combo state, non-null while a send has succeeded within the last five seconds; GiftCountDown
     * sets it back to null when the window runs out.
     */
    private GiftCount giftCount = null;
    private GiftCountDown giftCountDown = null;
    /**
     * Backing list of the grid adapter; it is cleared and refilled in place, and the adapter is
     * notified after each refill.
     */
    private List<LiveGifDto.AppLiveGifsBean> giftData = new ArrayList<>();
    private Context context;
    private long roomId;
    /**
     * Null until myAccount succeeds; after that, each send subtracts from it locally instead of
     * fetching the account again.
     */
    private BigDecimal balance;

    public GetGiftDialog2(Context context, long roomId) {
        super(context, R.style.Dialog2);
        setContentView(R.layout.dialog_get_gift2);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.roomId = roomId;
        // Adds a spacer as tall as the virtual navigation bar so the bottom buttons sit above it;
        // the spacer is hidden when there is no such bar.
        if (SystemStatuUtil.getVirtualBarHeigh(context) > 0) {
            view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.height = SystemStatuUtil.getVirtualBarHeigh(context);
            view.setLayoutParams(linearParams);
        } else {
            view.setVisibility(View.GONE);
        }
        init();
    }

    private void init() {
        // Both adapters are attached before the network calls start, because the success callbacks
        // notify these adapters.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);
        mAdapter = new GetGiftAdapter(liveGifDtos);
        recyclerview.setAdapter(mAdapter);

        getGiftAdapter = new GiftGridAdapter(context, giftData);
        gridview.setAdapter(getGiftAdapter);
        getLiveGif();
        myAccount();
        initListener();
    }

    private void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The grid position is looked up in liveGifDtos at current_page, which matches
                // giftData because a tab click refills giftData from that same entry.
                getGiftAdapter.select_position = position;
                getGiftAdapter.notifyDataSetChanged();
                selectedGiftBeen = liveGifDtos.get(current_page).getAppLiveGifs().get(position);
                LogUtil.e(TAG, liveGifDtos.get(current_page).getAppLiveGifs().get(position).getName());
                // Continuous gifts relabel the button for repeated sending; all other gifts show
                // the normal send label.
                if (selectedGiftBeen.getIsContinue() == 1) {
                    tvSend.setText(R.string.liansong);
                } else {
                    tvSend.setText(R.string.sned);
                }
            }
        });
    }

    @OnClick({R.id.tv_send, R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Sending needs a grid selection; without one a toast is shown and nothing is
                // posted.
                if (selectedGiftBeen == null) {
                    showMessage(getContext().getString(R.string.select_send_gift));
                    return;
                }
                sentLiveGif();
                break;
            case R.id.tv_recharge:
                dismiss();
                if (mListener != null) {
                    mListener.onRecharge();
                }
                break;
        }
    }

    private void getLiveGif() {
        liveApi.getLiveGif().enqueue(new CallBack<List<LiveGifDto>>() {
            @Override
            public void success(List<LiveGifDto> response) {
                // Replaces the whole category list on each load; updateView then fills the grid
                // from the first category.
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

    private void sentLiveGif() {
        // A continuous gift is sent as a batch of 30 in one request and an ordinary gift as 1; i
        // keeps that count for the balance math in the callback.
        int count = 1;
        if (selectedGiftBeen.getIsContinue() == 1) {
            count = 30;
        }
        final int i = count;
        liveApi.sentLiveGif(roomId, selectedGiftBeen.getId(), count).enqueue(new CallBack<String>() {
            @Override
            public void success(String response) {
                // The first success starts a combo at 1 for this gift, plus a five-second timer.
                // Later successes restart the timer and, if the gift id matches the combo's, raise
                // the count and copy it onto the gift. Example: three sends of gift A, each within
                // five seconds of the last, give counts 1, 2, 3, with setCount called for 2 and 3.
                // Sending a different gift inside the window only restarts the timer and leaves
                // the count and id as they were.
                if (giftCount == null) {
                    giftCount = new GiftCount();
                    giftCount.id = selectedGiftBeen.getId();
                    giftCountDown = new GiftCountDown();
                    giftCountDown.start();
                } else {
                    giftCountDown.cancel();
                    giftCountDown = new GiftCountDown();
                    giftCountDown.start();
                    if (giftCount.id == selectedGiftBeen.getId()) {
                        giftCount.count = giftCount.count + 1;
                        selectedGiftBeen.setCount(giftCount.count);
                    }
                }
                if (mListener != null) {
                    // Sender fields are filled only when a listener will receive the gift. The
                    // stored profile is preferred, and the separate stored avatar and nickname
                    // keys are the fallback, each defaulting to empty.
                    selectedGiftBeen.setTotalGold(response);
                    PersonlInfoDto personlInfoDto = Hawk.get("userinfo");
                    if (personlInfoDto == null) {
                        selectedGiftBeen.setSendAvart(Hawk.get("user_avatar", ""));
                        selectedGiftBeen.setSendName(Hawk.get(PreferenceKey.NICKNAME, ""));
                    } else {
                        selectedGiftBeen.setSendAvart(personlInfoDto.getAvatar());
                        selectedGiftBeen.setSendName(personlInfoDto.getNickName());
                    }
                    mListener.onSendGiftSuccess(selectedGiftBeen);
                }
                // With no known balance the account is fetched again; otherwise the cost is
                // subtracted locally. Example: balance 100, gold 2, continuous gift with i = 30
                // gives 100 - 2 × 30 = 40, which is shown and stored.
                if (balance == null) {
                    myAccount();
                } else {
                    double newBalance = BigDecimalUtil.sub(balance.doubleValue(), selectedGiftBeen.getGold() * i);
                    tvRecharge.setText(getContext().getString(R.string.tocharge) + StringUtil.to2Decimal(newBalance) + " " + getContext().getString(R.string.kubi));
                    balance = new BigDecimal(newBalance);
                }
            }

            @Override
            public void fail(int code, String message) {
                // This failure code closes the dialog and hands off to onNoMoney; every other
                // failure is shown as a toast.
                if (code == 5000711) {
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
     * Five-second window with one-second ticks that do nothing; only onFinish has an effect.
     */
    private class GiftCountDown extends CountDownTimer {
        GiftCountDown() {
            super(5000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            LogUtil.e(TAG, "GiftCountDown onFinish");
            // 赠送连击超时
            giftCount = null;
        }
    }

    /**
     * Combo tally for one gift id, starting at 1 for the first send.
     */
    private class GiftCount {
        long id;
        int count = 1;
    }

    /**
     * Sets both balance and the recharge label, so later sends can subtract locally.
     */
    private void myAccount() {
        mineApi.myAccount().enqueue(new CallBack<MyAccountDto>() {
            @Override
            public void success(MyAccountDto response) {
                // Gifts are paid from the 酷币 (goldCoin); goldfuns are the earned 金币.
                balance = response.getGoldCoin();
                tvRecharge.setText(getContext().getString(R.string.tocharge) + StringUtil.to2Decimal(response.getGoldCoin().doubleValue()) + " 酷币");
            }

            @Override
            public void fail(int code, String message) {
                showMessage(message);
            }
        });
    }

    private void updateView() {
        // With an empty response the grid stays empty and no tab listener is installed.
        if (liveGifDtos.size() != 0) {
            giftData.clear();
            giftData.addAll(liveGifDtos.get(0).getAppLiveGifs());
            getGiftAdapter.notifyDataSetChanged();
            // A tab click moves current_page, highlights that tab, refills the grid, clears the
            // grid highlight with -1 and drops the selected gift.
            mAdapter.setListener(new GetGiftAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    current_page = position;
                    mAdapter.currentPosition = current_page;
                    mAdapter.notifyDataSetChanged();
                    giftData.clear();
                    giftData.addAll(liveGifDtos.get(position).getAppLiveGifs());
                    getGiftAdapter.select_position = -1;
                    getGiftAdapter.notifyDataSetChanged();
                    selectedGiftBeen = null;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the window to the bottom at the full display width, keeps its current height and
        // gives it a transparent background.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    private void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void setOnClickCallbackListener(OnClickCallbackListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks registered by the host; onNoMoney and onRecharge are each called right after the
     * dialog dismisses itself.
     */
    public interface OnClickCallbackListener {
        void onSendGiftSuccess(LiveGifDto.AppLiveGifsBean gift);

        // 余额不足
        void onNoMoney();

        void onRecharge();
    }
}
