/*
 * Shows a user's profile card inside a live room and lets the viewer follow or unfollow, report,
 * mute or unmute, remove the user from the room, or start a private chat. The constructor binds
 * the views and hides sections based on whether the card belongs to the signed-in user and on the
 * type code, then fills the views through setData. Click handling reads the isFollow and isShutUp
 * codes that setData stored and calls LiveApi or MineApi. On success it flips the code and the
 * label, so the next click sends the opposite request. Every request shows the shared loading
 * dialog first and dismisses it in both callbacks.
 */
package cn.melbelia.kozhibo.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.MiniCardDto;

import com.library.dialog.DialogLoading;
import com.library.dialog.HintDialog;
import com.library.enums.GradeEnum;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;

/**
 * 迷你名片
 */

public class MiniCardDialog extends Dialog {
    @BindView(R.id.img_dialog_esc)
    CircleImageView imgEsc;
    @BindView(R.id.tv_dialog_minicard_report)
    TextView tvReport;
    @BindView(R.id.ll_dialog_minicard_report)
    LinearLayout llReport;
    @BindView(R.id.ll_dialog_minicard_delete)
    LinearLayout llDelete;
    @BindView(R.id.tv_dialog_minicard_name)
    TextView tvName;
    @BindView(R.id.img_dialog_minicard_level)
    ImageView imgLevel;
    @BindView(R.id.tv_dialog_minicard_id)
    TextView tvId;
    @BindView(R.id.tv_dialog_minicard_location)
    TextView tvLocation;
    @BindView(R.id.tv_dialog_minicard_signature)
    TextView tvSignature;
    @BindView(R.id.tv_dialog_minicard_first)
    TextView tvFirstSong;
    @BindView(R.id.tv_dialog_minicard_second)
    TextView tvSecondSong;
    @BindView(R.id.tv_dialog_minicard_third)
    TextView tvThirdSong;
    @BindView(R.id.ll_dialog_minicard_songname)
    LinearLayout llSongname;
    @BindView(R.id.tv_dialog_minicard_focus)
    TextView tvFocus;
    @BindView(R.id.tv_dialog_minicard_fans)
    TextView tvFans;
    @BindView(R.id.tv_dialog_minicard_send)
    TextView tvSend;
    @BindView(R.id.tv_dialog_minicard_gift)
    TextView tvGift;
    @BindView(R.id.tv_dialog_minicard_add_focus)
    TextView tvAddFocus;
    @BindView(R.id.tv_dialog_minicard_send_message)
    TextView tvSendMessage;
    @BindView(R.id.ll_dialog_minicard_bottom)
    LinearLayout llBottom;
    @BindView(R.id.img_dialog_minicard_header)
    CircleImageView imgHeader;
    @BindView(R.id.view_bottom_line)
    View viewBottomLine;
    @BindView(R.id.ll_dialog_minicard_one)
    LinearLayout llDialogMinicardOne;
    @BindView(R.id.img_dialog_minicard_sex)
    CircleImageView imgSex;
    /**
     * 1 means followed and 2 means not followed; the follow click only sends a request for these
     * two values, and each successful request switches it to the other one.
     */
    private int isFollow;//是否关注
    /**
     * 1 means not muted and 2 means muted, as read by showShutUpDialog; it is switched after each
     * successful mute or unmute.
     */
    private int isShutUp;//是否禁言
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Holds the constructor's context cast to Activity, which runOnUiThread, isFinishing and
     * sendBroadcast need.
     */
    private Activity context;
    /**
     * roomid and userId name the room and the shown user in every request this dialog sends.
     */
    private long roomid;
    private long userId;
    /**
     * Type code: 1 shows the report entry and hides the kick entry; 2 hides the song list and
     * makes the report entry open the mute or unmute prompt.
     */
    private int type;
    /**
     * One loading dialog shared by all requests; the show and dismiss helpers check isShowing, so
     * overlapping requests do not show it twice.
     */
    private DialogLoading loading;
    /**
     * Last data passed to setData; the private-message click reads the account from it.
     */
    private MiniCardDto miniCardDto;
    private OnPrivateMessageClick onPrivateMessageClick;

    /**
     * context must be an Activity, because it is cast below and any other Context throws
     * ClassCastException; dto must not be null, because setData reads it at once.
     */
    public MiniCardDialog(Context context, long roomid, long userId, int type, MiniCardDto dto) {
        super(context, R.style.Dialog);
        // The content view must be set before ButterKnife.bind, because the binding looks up every
        // field in the window's decor view and fails when an id is missing.
        setContentView(R.layout.dialog_minicard);
        ButterKnife.bind(this);
        this.context = (Activity) context;
        this.roomid = roomid;
        this.userId = userId;
        this.type = type;
        loading = new DialogLoading(context);
        // Signed-in user id read from Hawk under "id", or 0 when none is stored; for example,
        // opening the card of user 42 while signed in as 42 hides the report, kick and bottom
        // sections.
        long nowUserId = Hawk.get("id", 0L);
        if (nowUserId == userId) {//是否为当前用户的资料，隐藏举报和踢人区域
            llDelete.setVisibility(View.GONE);
            llReport.setVisibility(View.GONE);
            viewBottomLine.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }
        // The type checks apply on top of the own-card hiding; type 1 sets the report label
        // because its click opens showReportDialog.
        if (type == 1) {//消息，隐藏踢人区域，显示举报
            tvReport.setText(R.string.report);
            llDelete.setVisibility(View.GONE);
        } else if (type == 2) {//观众，隐藏歌单
            llSongname.setVisibility(View.GONE);
        }
        // setData runs after the visibility choices and can replace the report label with the
        // muted text for type 2.
        setData(dto);
    }

    /**
     * Clicks arrive through the binding's listeners; with a type other than 1 or 2, the report
     * entry does nothing.
     */
    @OnClick({R.id.img_dialog_esc, R.id.ll_dialog_minicard_report, R.id.ll_dialog_minicard_delete, R.id.tv_dialog_minicard_add_focus, R.id.tv_dialog_minicard_send_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_dialog_esc:
                dismiss();
                break;
            case R.id.ll_dialog_minicard_report:
                if (type == 1) {//举报
                    showReportDialog();
                } else if (type == 2) {//禁言
                    showShutUpDialog();
                }
                break;
            case R.id.ll_dialog_minicard_delete:
                showDeletePeopleDialog();
                break;
            case R.id.tv_dialog_minicard_add_focus:
                // Unfollow path: on success the button goes back to the follow text, the code
                // becomes 2, and other receivers are told through the delete-follow broadcast.
                if (isFollow == 1) {//取消关注
                    showLoadingDialog();
                    mineApi.delFollow(userId).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            tvAddFocus.setText(R.string.add_concern);
                            isFollow = 2;
                            sendDelFollowBroadcast();
                        }

                        @Override
                        public void fail(int code, String message) {
                            // On failure the code and label stay unchanged, so a retry sends the
                            // same request; the server's message is shown as a toast.
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                } else if (isFollow == 2) {//关注
                    showLoadingDialog();
                    mineApi.followUser(userId).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            tvAddFocus.setText(R.string.cancle_concern);
                            isFollow = 1;
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }
                break;
            case R.id.tv_dialog_minicard_send_message://私聊
                // The card is dismissed before the callback runs; the callback is skipped when no
                // listener is set or no data is stored.
                dismiss();
                if (onPrivateMessageClick != null && miniCardDto != null) {
                    onPrivateMessageClick.onPrivateMessageClick(miniCardDto.getAccount());
                }
                break;
        }
    }

    /**
     * 显示禁言
     */
    private void showShutUpDialog() {
        // The prompt text depends on the current code: 1 asks to mute, and any other value asks to
        // unmute.
        HintDialog hintDialog = null;
        if (isShutUp == 1) {//未被禁言，显示禁言
            hintDialog = new HintDialog(context, context.getString(R.string.confirm_jinyan), new String[]{context.getString(R.string.cancle), context.getString(R.string.confirm)});
        } else {//解禁
            hintDialog = new HintDialog(context, context.getString(R.string.cancle_jinyan), new String[]{context.getString(R.string.cancle), context.getString(R.string.confirm)});
        }

        hintDialog.setCallback(new HintDialog.Callback() {
            @Override
            public void callback() {
                // The code is read again when the user confirms, not when the prompt was built; on
                // success it moves between 1 and 2 together with the label.
                if (isShutUp == 1) {//未被禁言，显示禁言
                    showLoadingDialog();
                    liveApi.shutup(userId, roomid).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            tvReport.setText(R.string.has_jinyan);
                            isShutUp = 2;
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });

                } else if (isShutUp == 2) {//解禁
                    showLoadingDialog();
                    liveApi.delShutup(userId, roomid).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            tvReport.setText(R.string.jinyan);
                            isShutUp = 1;
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });

                }
            }

            @Override
            public void cancel() {

            }
        });
        hintDialog.show();
    }

    /**
     * 踢人
     */
    private void showDeletePeopleDialog() {
        // After the user confirms, roomblack is sent for this user and room; on success the loader
        // is dismissed and then the card itself closes.
        HintDialog hintDialog = new HintDialog(context, context.getString(R.string.confrim_kick), new String[]{context.getString(R.string.cancle), context.getString(R.string.confirm)});
        hintDialog.setCallback(new HintDialog.Callback() {
            @Override
            public void callback() {
                showLoadingDialog();
                liveApi.roomblack(userId, roomid).enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        MiniCardDialog.this.dismiss();
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        hintDialog.show();
    }

    /**
     * 显示举报
     */
    private void showReportDialog() {
        HintDialog hintDialog = new HintDialog(context, context.getString(R.string.confrim_jubao), new String[]{context.getString(R.string.cancle), context.getString(R.string.confirm)});
        hintDialog.setCallback(new HintDialog.Callback() {
            @Override
            public void callback() {
                showLoadingDialog();
                // inform takes roomid before userId, the reverse of the order in the other LiveApi
                // calls here.
                liveApi.inform(roomid, userId).enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        // The success toast uses a fixed string, while a failure shows the
                        // server's message.
                        showMessage(MiniCardDialog.this.context.getString(R.string.has_report));
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        hintDialog.show();
    }

    @SuppressLint("SetTextI18n")
    public void setData(MiniCardDto response) {
        // Stores the data and both codes first, because later clicks read the stored fields rather
        // than the dto.
        miniCardDto = response;
        isShutUp = response.getIsShutUp();
        isFollow = response.getIsFollow();

        // Any isFollow value other than 1 shows the follow label.
        if (isFollow == 1) {//已关注
            tvAddFocus.setText(R.string.cancle_concern);
        } else {//未关注
            tvAddFocus.setText(R.string.add_concern);
        }
        // Only the muted state changes the label here; otherwise the report entry keeps its
        // current text.
        if (type == 2) {//观众
            if (response.getIsShutUp() == 2) {//是否被禁言
                tvReport.setText(R.string.has_jinyan);
            }
        }
        GlideUtil.loadAvatarPicture(response.getAvatar(), imgHeader);
        tvName.setText(response.getNickName());
        // A sex code other than 1 or 2 hides the sex icon.
        if (response.getSex() == 1) {//1-男
            imgSex.setImageResource(R.mipmap.icon_male);
        } else if (response.getSex() == 2) {//2-女
            imgSex.setImageResource(R.mipmap.icon_female);
        } else {
            imgSex.setVisibility(View.GONE);
        }
        // GradeEnum maps the level number to an image resource.
        imgLevel.setImageResource(GradeEnum.getGradeRes(response.getLevel()));
        tvId.setText("ID:" + response.getMyId());
        // An empty city string shows the placeholder location text instead.
        if ("".equals(response.getCity())) {
            tvLocation.setText(R.string.from_huoxing);
        } else {
            tvLocation.setText(response.getCity());
        }
        if (StringUtil.isEmpty(response.getSignature())) {
            tvSignature.setText(R.string.no_signture);
        } else {
            tvSignature.setText(response.getSignature());
        }
        // A null song list is treated the same as an empty one.
        if (response.getSongs() == null || "".equals(response.getSongs())) {//未填写歌曲
            tvFirstSong.setText(R.string.no_song);
            tvFirstSong.setBackground(null);
            tvFirstSong.setMaxEms(13);
            tvSecondSong.setVisibility(View.GONE);
            tvThirdSong.setVisibility(View.GONE);
        } else {
            // Only the first three comma-separated names are shown. "a,b,c,d" fills all three
            // views and drops "d", "a,b" hides the third view, and "a" hides the second and third.
            // String.split drops trailing empty parts, so "a," counts as one name.
            String[] songName = response.getSongs().split(",");
            if (songName.length == 1) {
                tvFirstSong.setText(songName[0]);
                tvSecondSong.setVisibility(View.GONE);
                tvThirdSong.setVisibility(View.GONE);
            } else if (songName.length == 2) {
                tvFirstSong.setText(songName[0]);
                tvSecondSong.setText(songName[1]);
                tvThirdSong.setVisibility(View.GONE);
            } else if (songName.length > 2) {
                tvFirstSong.setText(songName[0]);
                tvSecondSong.setText(songName[1]);
                tvThirdSong.setText(songName[2]);
            }
        }
        // The counts become text by joining them to an empty string.
        tvFocus.setText("" + response.getFollows());
        tvFans.setText("" + response.getFans());
        tvSend.setText("" + response.getGiveGif());
        tvGift.setText("" + response.getGetGif());
    }

    private void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showLoadingDialog() {
        // Posted to the UI thread so request callbacks can call it from any thread; the show is
        // skipped while the Activity is finishing or the loader is already showing.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!context.isFinishing() && !loading.isShowing()) {
                    loading.show();
                }
            }
        });
    }

    private void dismissLoadingDialog() {
        // Same guards in reverse: the loader is dismissed only while it is showing and the
        // Activity is not finishing.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!context.isFinishing() && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * Optional listener; the private-message click passes the shown user's account to it.
     */
    public void setOnPrivateMessageClick(OnPrivateMessageClick onPrivateMessageClick) {
        this.onPrivateMessageClick = onPrivateMessageClick;
    }

    public interface OnPrivateMessageClick {
        void onPrivateMessageClick(String account);
    }

    private void sendDelFollowBroadcast() {
        // Sent through the Activity with action "action_del_follow" and the unfollowed user's id
        // as the long extra "userId".
        Intent intent = new Intent("action_del_follow");
        intent.putExtra("userId", userId);
        context.sendBroadcast(intent);
    }
}
