/*
 * Shows another user's profile card in a centered dialog. The constructor inflates the layout,
 * binds the views and at once requests the user's info. The response fills every field and records
 * whether the current user already follows this one. The follow button sends a follow or unfollow
 * request chosen by that recorded flag, and the flag flips only after the server accepts, so flag
 * and label track the last successful response. Each request shows the host activity's loading
 * dialog and hides it again in both its success and failure callbacks, which run on the main
 * thread.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.UserInfoDto;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserDataDialog extends Dialog {
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_text)
    LinearLayout llText;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.btn_attention)
    Button btnAttention;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    /**
     * Host activity; every request callback goes through it to hide the loading dialog or show a
     * toast.
     */
    private BaseActivity context;
    private long userId;
    /**
     * Follow state is false until the info arrives. The info response sets it, each successful
     * follow request flips it, and attention() reads it to choose which request to send.
     */
    private boolean isAttention = false;
    private MineApi mineApi = Http.http.createApi(MineApi.class);
    private HotApi hotApi = Http.http.createApi(HotApi.class);

    public UserDataDialog(@NonNull BaseActivity context, long userId) {
        super(context, R.style.Dialog);
        this.context = context;
        this.userId = userId;
        // setContentView must come before ButterKnife.bind, since binding looks the views up in
        // the inflated content. init() then starts the request, so the views keep their layout
        // defaults until the response arrives.
        setContentView(R.layout.dialog_user_data);
        ButterKnife.bind(this);
        init();
    }


    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        params = window.getAttributes();
        // Stretches the dialog to the full display width in pixels and keeps the height from the
        // current attributes. For example, a display 1080 pixels wide gives a window 1080 pixels
        // wide.
        params.width = dm.widthPixels;

        window.setLayout(params.width, params.height);
        // Color 0 is fully transparent, so only the layout's own background is drawn around the
        // card.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void init() {
        getUserInfo();
    }

    @OnClick({R.id.btn_chat, R.id.btn_attention})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chat:
                // The blacklist API takes the id as a String. The reply is handled in
                // isInBlackList, where only a toast results.
                isInBlackList(String.valueOf(userId));
                break;
            case R.id.btn_attention:
                attention();
                break;
        }
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        context.showLoadingDialog();
        hotApi.userInfo(userId, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<UserInfoDto>() {
                    @Override
                    public void success(UserInfoDto response) {
                        context.dismissLoadingDialog();
                        GlideUtil.loadAvatarPicture(response.getAvatar(), ivAvatar);
                        tvName.setText(response.getNickname());
                        tvCity.setText(response.getAddr());
                        // A sex value of 0 selects u_ic_03, and any other value selects u_ic_02.
                        ivSex.setImageResource(response.getSex() == 0 ? R.mipmap.u_ic_03 : R.mipmap.u_ic_02);
                        // Shows the associate id wrapped as "(ID:...)"; for example, 12345 becomes
                        // "(ID:12345)".
                        tvBirthday.setText(String.format("(ID:%1$s)", response.getAssociateId()));
                        // When ifsignature is 2, the fixed placeholder text is shown instead of
                        // the signature; any other value shows the signature as returned.
                        tvRemark.setText(response.getIfsignature() == 2 ? "这个人很神秘，什么都没有留下。" : response.getSignature());
                        tvFans.setText(String.valueOf(response.getFans()));
                        tvAttention.setText(String.valueOf(response.getAttention()));
                        btnAttention.setText(response.getIfHuGuan() == 1 ? "已关注" : "关注");
                        // Only 1 counts as followed; any other value leaves the flag false.
                        isAttention = response.getIfHuGuan() == 1;
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, errStr);
                        // On failure the dialog closes itself, because it has no data to show.
                        dismiss();
                    }
                });
    }


    /**
     * 关注 取消关注
     */
    private void attention() {
        context.showLoadingDialog();
        // Sends 2 while isAttention is true and 1 otherwise, matching the follow or unfollow
        // toggle named in the method comment.
        hotApi.attention(userId, isAttention ? 2 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        // The flag flips only on success. A failed request leaves both flag and
                        // label unchanged, so the next tap sends the same action again.
                        isAttention = !isAttention;
                        btnAttention.setText(isAttention ? "已关注" : "+关注");
                        context.dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    private void isInBlackList(String userId) {
        context.showLoadingDialog();
        mineApi.isInBlackList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean response) {
                        context.dismissLoadingDialog();
                        // A true response shows a toast; a false response leads to nothing further
                        // here.
                        if (response) {
                            context.showToast("你已被对方拉黑");
                        }
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        context.dismissLoadingDialog();
                        // Failures here show only the error text through the activity, not the
                        // error code.
                        context.showToast(errStr);
                    }
                });
    }

}
