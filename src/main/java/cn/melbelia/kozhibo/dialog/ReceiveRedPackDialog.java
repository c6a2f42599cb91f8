/*
 * Shows the details of a red pack the user has received, in one of two modes fixed at
 * construction. In red-pack-rain mode it loads the sender through getMediaRedPackets and the right
 * button follows or unfollows them. In heat mode it loads through getHeatRedPackets, shows a gold
 * amount, and the right button opens the sender's home page. The constructor binds the views and
 * starts the request at once, before show is called. Each fetch stores its Subscription and the
 * sender's userId for later clicks. The context must be a BaseActivity, because every request
 * casts it to show and hide the loading dialog.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RedPackDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RedPackRainDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 抢红包
 */
public class ReceiveRedPackDialog extends Dialog {
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.btn_exc)
    Button btnExc;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_text)
    LinearLayout llText;
    private Context context;
    /**
     * Chooses the mode. It is read by init and by the right-button click, and never changes after
     * construction.
     */
    private boolean isRedPackRain;
    /**
     * mid and redPackId are passed unchanged to whichever fetch endpoint the mode selects.
     */
    private long mid;
    private long redPackId;
    /**
     * Stays 0 until a fetch succeeds. Both the follow request and the home-page jump use it, so a
     * click before then sends 0.
     */
    private long userId;
    /**
     * Whether the current user follows the sender. It is set from getIsFriend() == 1 in rain mode
     * and flipped after each confirmed follow request.
     */
    private boolean isAttention;
    private CallBack callBack;
    /**
     * Holds only the fetch request, so dismiss can cancel it. Follow requests are not stored here.
     */
    private Subscription subscription;

    /**
     * setContentView must run before ButterKnife.bind so the bound views exist, and init must run
     * after bind because it writes to them.
     */
    public ReceiveRedPackDialog(@NonNull Context context, boolean isRedPackRain, long mid, long redPackId) {
        super(context, R.style.Dialog);
        this.context = context;
        this.isRedPackRain = isRedPackRain;
        this.mid=mid;
        this.redPackId=redPackId;
        setContentView(R.layout.dialog_receive_red_pack);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Stretches the window to the full display width, keeps the height from the layout params,
     * centers it, and clears the window background so only the layout draws.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        // Rain mode makes llNum INVISIBLE, which keeps its space, and makes tvGold GONE, which
        // removes it. Heat mode shows both and relabels the right button as user_detail.
        if (isRedPackRain) {
            llNum.setVisibility(View.INVISIBLE);
            tvGold.setVisibility(View.GONE);
            tvRemark.setText(R.string.has_jinbi_account);
            getMediaRedPackets();
        } else {
            tvGold.setVisibility(View.VISIBLE);
            llNum.setVisibility(View.VISIBLE);
            btnRight.setText(R.string.user_detail);
            getHeatRedPackets();
        }
    }

    /**
     * btn_exc only closes. In rain mode btn_right toggles following and leaves the dialog open; in
     * heat mode it opens the sender's page and then closes.
     */
    @OnClick({R.id.btn_exc, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_exc:
                dismiss();
                break;
            case R.id.btn_right:
                if (isRedPackRain) {
                    attention();
                } else {
                    PersonalHomePageActivity.openActivityCtx(context, StringUtil.toLong(userId));
                    dismiss();
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, runs the request on the io scheduler and delivers the result on
     * the main thread, where either success or fail hides the loading dialog again.
     */
    private void getHeatRedPackets() {
        ((BaseActivity) context).showLoadingDialog();
        subscription = Http.http.createApi(HotApi.class)
                .getHeatRedPackets(mid, redPackId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<RedPackDto>() {
                    @Override
                    public void success(RedPackDto response) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        tvBirthday.setText(response.getBrith());
                        tvRemark.setText(response.getSignature());
                        tvCity.setText(response.getAddr());
                        GlideUtil.loadPicture(response.getAvatar(), ivAvatar);
                        // The jinbi string is appended to the pattern itself. For example,
                        // goldCoin 5 and totalAmount 100 give "5/100" followed by that text.
                        tvGold.setText(String.format("%1$s/%2$s" + getContext().getString(R.string.jinbi), response.getGoldCoin(), response.getTotalAmount()));
                        tvName.setText(response.getNikeName());
                        tvFans.setText(response.getFansNum());
                        tvAttention.setText(response.getConcernNum());
                        userId = response.getUserId();
                        // A sex of 0 picks u_ic_03; any other value picks u_ic_02.
                        ivSex.setImageResource(response.getSex() == 0 ? R.mipmap.u_ic_03 : R.mipmap.u_ic_02);
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        ToastUtils.showToast((BaseActivity) context, errCode, errStr);
                        // On failure the dialog closes instead of staying open with empty fields.
                        dismiss();
                    }
                });
    }

    private void getMediaRedPackets() {
        ((BaseActivity) context).showLoadingDialog();
        subscription = Http.http.createApi(HotApi.class)
                .getMediaRedPackets(mid, redPackId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<RedPackRainDto>() {
                    @Override
                    public void success(RedPackRainDto response) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        tvCity.setText(response.getAddr());
                        GlideUtil.loadPicture(response.getAvatar(), ivAvatar);
                        tvName.setText(response.getNikeName());
                        tvFans.setText(response.getFansNum());
                        tvAttention.setText(response.getConcernNum());
                        userId = response.getUserId();
                        ivSex.setImageResource(response.getSex() == 0 ? R.mipmap.u_ic_03 : R.mipmap.u_ic_02);
                        // tvBirthday is reused here for the result line: the congratulation text,
                        // then the coin count, then jinbi_redpacket. For example, goldCoin 8 puts
                        // "8" between the two strings.
                        tvBirthday.setText(String.format(context.getString(R.string.congratulation) + "%1$s" + context.getString(R.string.jinbi_redpacket), response.getGoldCoin()));
                        // A getIsFriend() of 0 shows the concern label and any other value shows
                        // has_concern. isAttention becomes true only for exactly 1.
                        btnRight.setText(response.getIsFriend() == 0 ? context.getString(R.string.concern) : context.getString(R.string.has_concern));
                        isAttention = response.getIsFriend() == 1;
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        ToastUtils.showToast((BaseActivity) context, errCode, errStr);
                        dismiss();
                    }
                });
    }

    /**
     * Only an unfinished fetch is cancelled. The loading dialog is closed in that case because the
     * cancelled callback will no longer close it. The CallBack is notified before the dialog goes
     * away.
     */
    @Override
    public void dismiss() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            ((BaseActivity) context).dismissLoadingDialog();
        }
        if (callBack != null) {
            callBack.dismiss();
        }
        super.dismiss();
    }

    //关注用户
    private void attention() {
        ((BaseActivity) context).showLoadingDialog();
        // Sends action 2 when the user already follows and 1 otherwise; for example, isAttention
        // true sends 2. The request is not kept in subscription, so dismiss does not cancel it.
        Http.http.createApi(HotApi.class)
                .attention(userId, (isAttention ? 2 : 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        // The flag and label change only after the server confirms. On failure
                        // both keep their old values.
                        isAttention = !isAttention;
                        btnRight.setText(isAttention ? context.getString(R.string.has_concern) : context.getString(R.string.concern));
                        ((BaseActivity) context).dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        ToastUtils.showToast((BaseActivity) context, errCode, errStr);
                    }
                });
    }

    /**
     * Optional. A null callback is skipped in dismiss.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Called from dismiss, just before the dialog itself closes.
     */
    public interface CallBack {
        void dismiss();
    }
}
