/*
 * A bottom-anchored, full-width dialog for choosing background music and setting two volume
 * levels, original sound and background sound. The song name, singer and start time come from a
 * SelectMusicDialog2 callback, and the two volumes come from the seek bars. Every seek bar change
 * and the next button send this whole state to CallBack.callBack. Choosing "none" clears the name
 * and calls noUseMusic. Only one bar is enabled at a time: the background bar when a song is
 * chosen, the original bar otherwise. The context must be a BaseActivity because the constructor
 * casts it.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;

public class PreViewSelectMusicDialog extends Dialog {
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_library)
    TextView tvLibrary;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_orginal_sound)
    TextView tvOrginalSound;
    @BindView(R.id.sb_orgianl)
    SeekBar sbOrgianl;
    @BindView(R.id.tv_background)
    TextView tvBackground;
    @BindView(R.id.sb_background)
    SeekBar sbBackground;

    /**
     * Stays 100 until the original-sound bar first reports a change, then mirrors its progress.
     */
    private int orginalSound = 100;

    private int backgroundSound = 100;
    /**
     * Created once here and reused each time the library option is tapped.
     */
    private SelectMusicDialog2 musicDialog;

    /**
     * The cast throws ClassCastException if the dialog is built with any other kind of Context.
     */
    private BaseActivity context;

    private CallBack callBack;

    public PreViewSelectMusicDialog(Context context) {
        super(context, R.style.Dialog2);
        setContentView(R.layout.dialog_preview_select_music);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        this.context = (BaseActivity) context;

        // No song is chosen at first, so the background bar starts disabled and grey. The original
        // bar keeps its layout state.
        sbBackground.setEnabled(false);
        sbBackground.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_gray));
        sbBackground.setThumb(context.getResources().getDrawable(R.drawable.seekbar_thumb_gray));
        musicDialog = new SelectMusicDialog2(context);
        initListener();
    }

    private void initListener() {

        sbOrgianl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Label and field both take the raw progress; dragging to 35 shows "35" and sends
                // orginalSound 35.
                tvOrginalSound.setText(progress + "");
                orginalSound = progress;

                if (callBack != null) {
                    // fromUser is not checked, so programmatic progress changes also fire the
                    // callback. musicName may still be null if no song has been picked.
                    callBack.callBack(musicName, singer, musicStartTime, orginalSound, backgroundSound);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvBackground.setText(progress + "");
                // Reached only while this bar is enabled, which happens after a song has been
                // returned by the library dialog.
                backgroundSound = progress;

                if (callBack != null) {
                    callBack.callBack(musicName, singer, musicStartTime, orginalSound, backgroundSound);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);  //添加动画
        // Stretches the window to the full display width every time the dialog starts, while
        // keeping the current window height.
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }



    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * These three fields are set by SelectMusicDialog2's callback and stay null until a song is
     * picked; tv_none resets only musicName, to an empty string.
     */
    private String musicName;
    private String singer;
    private long musicStartTime;

    @OnClick({R.id.tv_cancle, R.id.tv_library, R.id.tv_none, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Sends the current state even when no song was picked, so the receiver can get a
                // null or empty musicName.
                if (callBack != null) {
                    callBack.callBack(musicName, singer, musicStartTime, orginalSound, backgroundSound);
                }
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_library:
                // Removes the highlight from the "none" option, which tv_none sets when it is
                // chosen.
                tvNone.setTextColor(Color.parseColor("#ffffff"));
                musicDialog.show();
                // Registered after show and replaced on every tap, so only the latest listener
                // receives the selection.
                musicDialog.setCallBack(new SelectMusicDialog2.CallBack() {
                    @Override
                    public void callBack(long startTime, String songName, String singerName) {
                        musicStartTime = startTime;
                        musicName = songName;
                        singer = singerName;
                        // If CheckUtil.isNull treats the returned name as empty, the dialog falls
                        // back to the "none" state: the original bar is enabled and the background
                        // bar is disabled. Otherwise the two are swapped.
                        if (CheckUtil.isNull(songName)) {
                            sbBackground.setEnabled(false);
                            sbBackground.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_gray));
                            sbBackground.setThumb(context.getResources().getDrawable(R.drawable.seekbar_thumb_gray));
                            sbOrgianl.setEnabled(true);
                            sbOrgianl.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar));
                            sbOrgianl.setThumb(context.getResources().getDrawable(R.drawable.blue_round));
                        } else {
                            sbBackground.setEnabled(true);
                            sbBackground.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar));
                            sbBackground.setThumb(context.getResources().getDrawable(R.drawable.blue_round));
                            sbOrgianl.setEnabled(false);
                            sbOrgianl.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_gray));
                            sbOrgianl.setThumb(context.getResources().getDrawable(R.drawable.seekbar_thumb_gray));
                        }

                    }
                });
                break;
            case R.id.tv_none:
                tvNone.setTextColor(Color.parseColor("#df3235"));
                // Only the name is cleared; singer and musicStartTime keep their last values for
                // any later callBack.
                musicName = "";
                sbBackground.setEnabled(false);
                sbBackground.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_gray));
                sbBackground.setThumb(context.getResources().getDrawable(R.drawable.seekbar_thumb_gray));
                sbOrgianl.setEnabled(true);
                sbOrgianl.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar));
                sbOrgianl.setThumb(context.getResources().getDrawable(R.drawable.blue_round));
                if (callBack != null) {
                    // The receiver is told through noUseMusic, not callBack, so it learns of the
                    // cleared choice without waiting for next.
                    callBack.noUseMusic();
                }

                break;
        }
    }

    /**
     * callBack carries the whole state each time; noUseMusic signals that "none" was chosen.
     */
    public interface CallBack {
        void callBack(String musicName, String singer, long musicStartTime, int orginalSound, int backgroundSound);

        void noUseMusic();
    }
}
