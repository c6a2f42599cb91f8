/*
 * Runs a segmented short-video recording screen on the Meishe streaming engine. It shows the
 * camera preview in a live window and applies beauty, face-shaping, filter and capture-scene
 * effects to the capture pipeline. It records each clip to its own file on external storage. Each
 * press of the shoot button, or the end of the optional countdown, starts a clip, and a 100 ms
 * handler tick adds up time across clips. When the total reaches the chosen 15, 30 or 60 second
 * limit, recording stops and the preview screen opens. Clip paths in recordVideoList and clip
 * durations in timeList grow and shrink together, and time holds their running sum. Preview starts
 * only after camera, audio and storage permissions have been granted one by one.
 */
package cn.melbelia.kozhibo.ui.recordVideo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.FilterAndBeautyDialog;
import cn.melbelia.kozhibo.dialog.SelectFaceDialog;
import cn.melbelia.kozhibo.dialog.SelectMusicDialog;
import cn.melbelia.kozhibo.dialog.WarnDialog;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;
import cn.melbelia.kozhibo.tiaotiaoDto.FaceDto;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.DownLoadUtil;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.FileUtils;

import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.meicam.douyin.Util;
import com.meicam.sdk.NvsAREffect;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * 录制的那个activity
 */

public class ShootActivity extends BaseActivity implements NvsStreamingContext.CaptureDeviceCallback {
    String TAG = "ShootActivity";
    /**
     * The engine's capture preview is connected to this view in initStreamContext, and its width
     * and height place the autofocus square in startCapturePreview.
     */
    @BindView(R.id.liveWindow)
    NvsLiveWindow m_liveWindow;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.iv_count)
    ImageView ivCount;
    @BindView(R.id.iv_turn)
    ImageView ivTurn;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.ll_all_time)
    LinearLayout llAllTime;
    @BindView(R.id.seekbar_time)
    SeekBar seekbarTime;
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_counter)
    TextView tvCounter;
    @BindView(R.id.ll_magic)
    LinearLayout llMagic;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.iv_music)
    ImageView ivMusic;
    @BindView(R.id.ll_music)
    LinearLayout llMusic;
    @BindView(R.id.iv_shoot)
    ImageView ivShoot;
    @BindView(R.id.ll_preview)
    LinearLayout llPreview;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.iv_magic)
    ImageView ivMagic;
    @BindView(R.id.ll_local)
    LinearLayout llLocal;
    private boolean isPlayMusic;//是否播放音乐
    private long startPlayTime;//开始播放的时间
    private boolean isCountDown;//是否倒计时
    /**
     * Changed only by the confirm button, which rounds select_record_time up to 15, 30 or 60. The
     * handler tick compares the running total in milliseconds against videoTime * 1000.
     */
    private int videoTime = 15;//录制的总时长  15,30,60
    /**
     * Raw progress of the time seek bar. The confirm button rejects 0 and maps any other value
     * onto videoTime.
     */
    private int select_record_time = 15; //选择的时间
    private boolean isCounterNow = false;//是否在倒计时
    /**
     * Sum in milliseconds of all finished clips. stopRecord adds each clip's duration, and the
     * delete action subtracts the last entry of timeList.
     */
    private long time;//视频的总时长
    /**
     * Wall-clock milliseconds at the start of the current clip. The handler tick and stopRecord
     * both subtract it from the current time to get the clip's elapsed time.
     */
    private long currentTime;//当前的时间戳
    private boolean isRecord;//是否正在录制视频

    private NvsStreamingContext m_streamingContext;
    private NvsCaptureVideoFx m_filterFx = null;//当前的滤镜
    private String m_currentFxName = "None";  //当前默认的滤镜
    private boolean m_supportAutoFocus = true;//是否支持聚焦
    private boolean m_captureDeviceBackFacing = false;//是否是后置摄像头
    /**
     * Starts at 1 and is set to 0 or 1 by the camera switch. initStreamContext forces it to 0 when
     * the device reports exactly one camera.
     */
    private int m_currentDeviceIndex = 1;
    /**
     * Absolute paths of recorded clips in recording order. A path is added only when
     * startRecording succeeds, and the list is handed to the preview screen as "clipPath".
     */
    private ArrayList<String> recordVideoList = new ArrayList<>();
    /**
     * Name of the filter that was active when each clip started, appended in step with
     * recordVideoList.
     */
    private ArrayList<String> filterName = new ArrayList<>();
    private NvsRational m_aspectRatio;//预览的宽高比
    /**
     * Message code for the recording clock tick handled by handler.
     */
    public static final int SHOOT_START_PAUSE = 101;
    /**
     * Duration in milliseconds of each finished clip, in the same order as recordVideoList, so the
     * last entry belongs to the last clip.
     */
    private List<Long> timeList = new ArrayList<>();
    private SelectMusicDialog selectMusicDialog;
    private SelectFaceDialog selectFaceDialog;
    private FilterAndBeautyDialog filterAndBeautyDialog;


    // 美颜参数
    private double m_strengthValue = 0.5;
    /**
     * All three beauty values start at 0.5. setBeautyVaule replaces all three with the same
     * progress / 100.
     */
    private double m_whiteningValue = 0.5;
    private double m_reddeningValue = 0.5;
    /**
     * AR effect appended in init. The big-eye and shrink-face sliders write their ratios onto it.
     */
    private NvsCaptureVideoFx m_ARFace = null;
    private NvsCaptureVideoFx m_beauty = null;

    /**
     * Set once all three permissions are known to be granted. Until then startCapturePreview skips
     * starting the camera.
     */
    private boolean m_permissionGranted;
    /**
     * Each request asks for one permission, and the code tells onRequestPermissionsResult which
     * one was answered so the chain can continue.
     */
    private final static int REQUEST_CAMERA_PERMISSION_CODE = 0;
    private final static int REQUEST_RECORD_AUDIO_PERMISSION_CODE = 1;
    private final static int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 2;

    /**
     * Recording clock. Each SHOOT_START_PAUSE message computes the total as time plus the
     * milliseconds since currentTime, then either stops and opens the preview or shows the total
     * and reposts itself. A message that arrives while isRecord is false does nothing, which is
     * how stopRecord ends the loop.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOOT_START_PAUSE:
                    if (isRecord) {
                        // Example: with videoTime 15, time 12000 from earlier clips and the
                        // current clip started 3050 ms ago, the total is 15050, which is at least
                        // 15000. Recording stops and the preview screen opens with no further tick
                        // posted.
                        if (time + System.currentTimeMillis() - currentTime >= videoTime * 1000) {
                            stopRecord();
                            //开启另个界面 合并视频的那个界面
                            startToPreViewActivty();
                        } else {
                            //显示录制的时间
                            if ((time + System.currentTimeMillis() - currentTime) / 1000.0 < 1) {
                                // Totals under one second get a leading "0" placed before the
                                // value formatted to one decimal.
                                tvTime.setText("0" + StringUtil.to1Decimal((time + System.currentTimeMillis() - currentTime) / 1000.0) + "s");
                            } else {
                                tvTime.setText(StringUtil.to1Decimal((time + System.currentTimeMillis() - currentTime) / 1000.0) + "s");
                            }
                            // Reposting every 100 ms sets both how often the label updates and how
                            // far past the limit a recording can run before it is stopped.
                            handler.sendEmptyMessageDelayed(SHOOT_START_PAUSE, 100);
                        }

                    }
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which this
            // anonymous Handler does not override.
            return false;
        }
    });
    /**
     * Six-second countdown with one-second ticks. Each tick shows the whole seconds left,
     * truncated, and when it finishes a clip starts through startRecord.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvCounter.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            startRecord();
        }
    };

    /**
     * 不需要bundle
     */
    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    public void setBeforView() {
        super.setBeforView();
        // Reuses the engine instance if one already exists and initialises it otherwise. init and
        // initStreamContext both dereference m_streamingContext, so it must be set before they
        // run.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, null);
        }
    }

    @Override
    protected int getViewId() {
        // Translucent status bar on API 19 and above, applied to the window before the layout id
        // is returned.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_shoot;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Keeps the screen on while this screen is shown, so long takes and the countdown are not
        // cut short by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置引擎
        initStreamContext();
        //滤镜和美颜的框
        filterAndBeautyDialog = new FilterAndBeautyDialog(context, m_streamingContext);

        //设置美颜效果
        m_beauty = m_streamingContext.appendBeautyCaptureVideoFx();
        // Beauty is appended first to the capture effect chain. setBeautyVaule later reads index 0
        // expecting to find it there.
        m_beauty.setFloatVal("Strength", m_strengthValue);
        m_beauty.setFloatVal("Whitening", m_whiteningValue);
        m_beauty.setFloatVal("Reddening", m_reddeningValue);
        //大眼瘦脸用的AR效果
        m_ARFace = m_streamingContext.appendBuiltinCaptureVideoFx("AR Effect");
        // Logs how many capture effects are in the chain after the beauty and AR effects have been
        // appended.
        LogUtil.e("sadfafda", m_streamingContext.getCaptureVideoFxCount());

        //选择音乐的框
        selectMusicDialog = new SelectMusicDialog(context);
        //表情选择的框
        selectFaceDialog = new SelectFaceDialog(context);

    }

    /**
     * Opens the preview screen with the time limit, the clip path list and type 1. It is called
     * both when the limit is reached and from the preview button.
     */
    private void startToPreViewActivty() {
        Bundle bundle = new Bundle();
        bundle.putInt("videoTime", videoTime);
        bundle.putStringArrayList("clipPath", recordVideoList);
        bundle.putInt("type", 1);
        startActivity(bundle, ShootPreViewActivity.class);
    }

    /**
     * Sets up camera availability, connects the preview window and starts the permission chain
     * that leads to the first capture preview.
     */
    private void initStreamContext() {
        Util.init(getApplicationContext());

        // With no camera the method disables the switch, shows a message and skips everything
        // below. m_permissionGranted stays false, so no preview is ever started.
        if (m_streamingContext.getCaptureDeviceCount() == 0) { //检查是否有可用的摄像头
            ivTurn.setEnabled(false);
            showMessage(getString(R.string.can_not_find_cammer));
        } else {   //多个摄像头，需要设置转换摄像头按钮
            // With more than one camera, the switch button is enabled.
            if (m_streamingContext.getCaptureDeviceCount() > 1) {
                ivTurn.setEnabled(true);
            } else if (m_streamingContext.getCaptureDeviceCount() == 1) { //单个摄像头，检查是否是后置，若不是找到后置摄像头
                // With a single camera the switch button is disabled, and its only device, index 0,
                // is used whichever way it faces.
                ivTurn.setEnabled(false);
                m_currentDeviceIndex = 0;
            }

            //将预览的窗口 连接在 直播引擎采集预览这边。
            if (!m_streamingContext.connectCapturePreviewWithLiveWindow(m_liveWindow)) {
                Log.e(TAG, "连接预览窗口失败");
                return;
            }

            m_aspectRatio = new NvsRational(1, 1);
            // 检查权限
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            m_permissionGranted = true;
                            if (!startCapturePreview(false)) {
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
                        }
                    } else {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION_CODE);
                    }
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_CODE);
                }
            } else {
                // Below Android 6, permissions are granted at install time, so preview starts
                // straight away.
                m_permissionGranted = true;
                if (!startCapturePreview(false)) {
                }
            }
        }
    }

    /**
     * 检查权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked, since each request carries a single permission. A
        // denial leaves m_permissionGranted false and ends the chain without a preview.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case REQUEST_CAMERA_PERMISSION_CODE: {
                        // After camera is granted, the same audio-then-storage order as
                        // initStreamContext is followed, requesting the next missing permission.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                m_permissionGranted = true;
                                startCapturePreview(false);
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION_CODE);
                        }
                    }
                    break;
                    case REQUEST_RECORD_AUDIO_PERMISSION_CODE: {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            m_permissionGranted = true;
                            startCapturePreview(false);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
                        }
                    }
                    break;
                    // Storage is last in the chain, so a grant here means all three permissions
                    // are held.
                    case REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE: {
                        m_permissionGranted = true;
                        startCapturePreview(false);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void initListener() {
        // Only the raw progress is stored. The limit takes effect when the confirm button is
        // pressed.
        seekbarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                select_record_time = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //选择表情的
        selectFaceDialog.setCallBack(new SelectFaceDialog.Callback() {
            @Override
            public void onMagicFace(int postion, FaceDto dto) {
                // Position 0 in the face list means no effect, so the current capture scene is
                // removed.
                if (postion == 0) { //不添加特效
                    m_streamingContext.removeCurrentCaptureScene();
                    LogUtil.e(TAG, "移除效果");
                } else {
                    boolean result = true;
                    StringBuilder sceneId = new StringBuilder();
                    NvsAssetPackageManager mAssetPackageManager = m_streamingContext.getAssetPackageManager();
                    // Installs the chosen package as a capture scene with its licence file, and
                    // writes the package id into sceneId. A package that is already installed
                    // counts as success.
                    int retCode = mAssetPackageManager.installAssetPackage(dto.getFilePath(), dto.getLicPath(), NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTURESCENE, true, sceneId);
                    if (retCode != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR &&
                            retCode != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                        Log.e(TAG, "Failed to install package!" + dto.getFilePath());
                        result = false;
                    }
                    //把新特效应用到这个录制

                    if (result) {

                        // Applies the scene by the id the install returned.
                        m_streamingContext.applyCaptureScene(sceneId.toString());
                        LogUtil.e(TAG, "添加魔法表情效果");
                    } else {
                        showMessage(getString(R.string.file_id_error));
                    }
                }
            }
        });

        //设置滤镜和美颜
        filterAndBeautyDialog.setCallBack(new FilterAndBeautyDialog.Callback() {
            @Override
            public void onCallBack(String fxName) {
                //检查指定的滤镜是否已被应用
                if (fxName.equals(m_currentFxName)) {
                    LogUtil.e("afdafad", m_currentFxName);
                    return;
                }
                //指定的滤镜并没有被添加
                m_currentFxName = fxName;
                // The previous built-in filter is removed by its current index before anything
                // else is done, so at most one built-in filter is tracked in m_filterFx.
                if (m_filterFx != null) {
                    m_streamingContext.removeCaptureVideoFx(m_filterFx.getIndex());
                    m_filterFx = null;
                }

                // "None" leaves no built-in filter, and m_currentFxName records it, so choosing
                // "None" again returns early.
                if (fxName.equals("None")) {
                    m_filterFx = null;
                    LogUtil.e("dfafadf", "fsdjaljf");
                } else {
                    // Inserted at position 1, right after index 0, so effects previously at index
                    // 1 and above move up by one.
                    m_filterFx = m_streamingContext.insertBuiltinCaptureVideoFx(fxName, 1);
                    Log.e(TAG, "onFilterSelected: " + fxName);
                    LogUtil.e("sadfasf", "滤镜设置成功");
                }
            }

            @Override
            public void onSetFiter(final int position, final EffectDto dto) {
                // Position 0 removes every capture effect from index 2 to the end, working
                // downwards so the indexes not yet visited stay valid. Example: with count 4,
                // index 3 is removed and then index 2. With 2 or fewer effects nothing changes.
                if (position == 0) {
                    int count = m_streamingContext.getCaptureVideoFxCount();
                    if (count > 2) {
                        for (int i = count - 1; i >= 2; i--) {
                            m_streamingContext.removeCaptureVideoFx(i);
                        }
                    }
                    return;
                }
                //效果不是0
                //判断lic文件是否存在
                File lic = new File(FileUtils.getEffectDir() + dto.getLicName() + ".lic");
                if (lic.exists()) {
                    //如果文件存在
                    LogUtil.e("sadfdf", "lic已存在");
                    installFiterFx(position, dto, lic);
                } else {
                    //不在，先下载
                    final String licURL = dto.getAccreditFile();
                    LogUtil.e("adfadsfda", licURL);
                    // With no licence URL, a message is shown and no effect is installed.
                    if (CheckUtil.isNull(licURL)) {
                        showMessage(getString(R.string.lic_file_no_exit));

                    } else {
                        //下载lic文件
                        DownLoadUtil.downloadEffectFile(licURL, dto.getLicName() + ".lic", new DownLoadUtil.Callback() {
                            @Override
                            public void onSuccess(final File licFile) {
                                LogUtil.e("fdsafadsf", licFile.getAbsolutePath());
                                LogUtil.e(TAG, dto.getName2() + ".lic下载成功");

                                //下载完成时再去下载特效
                                installFiterFx(position, dto, licFile);
                            }

                            @Override
                            public void onFail() {
                                LogUtil.e(TAG, "下载失败");
                            }
                        });
                    }
                }
            }

            @Override
            public void setBeautyVaule(int progress) {
                //美颜  设置值
                m_strengthValue = 0.01 * progress;
                m_whiteningValue = 0.01 * progress;
                m_reddeningValue = 0.01 * progress;
                //设置美颜的程度进度
                NvsCaptureVideoFx beautyEffect = m_streamingContext.getCaptureVideoFxByIndex(0);
                if (beautyEffect == null) {
                    beautyEffect = m_streamingContext.appendBeautyCaptureVideoFx();
                    LogUtil.e("sfdfd", "重新创建");
                }
                //设置美颜的参数
                beautyEffect.setFloatVal("Strength", m_strengthValue);
                beautyEffect.setFloatVal("Whitening", m_whiteningValue);
                beautyEffect.setFloatVal("Reddening", m_reddeningValue);
                LogUtil.e("fasdfadf", m_strengthValue);
                LogUtil.e("sadfasf", "美颜设置成功");

            }

            @Override
            public void setBigEye(int progress) {
                //大眼 设置
                if (m_ARFace != null) {
                    // Example: progress 30 gives a ratio of 0.3. The enable flag is set on every
                    // call, so the ratio takes effect even if the flag was never set before.
                    float eye = progress / 100f;
                    m_ARFace.setBooleanVal("Has Eye Enlage", true);
                    m_ARFace.setFloatVal("Eye Enlage Ratio", eye);
                    Log.d("sadfasf", "onDayanSelected: " + eye);

                    LogUtil.e("sadfasf", "大眼设置成功");
                }

            }

            @Override
            public void setFaceFit(int progress) {
                //瘦脸效果
                if (m_ARFace != null) {
                    // Same scaling as the big-eye slider: progress / 100 becomes the shrink ratio,
                    // with its enable flag set on each call.
                    float face = progress / 100f;
                    m_ARFace.setBooleanVal("Has Shrink Face", true);
                    m_ARFace.setFloatVal("Shrink Face Ratio", face);
                    Log.e("sadfasf", "onShoulianSelected: " + face);
                    LogUtil.e("sadfasf", "瘦脸设置成功");
                }
            }
        });
    }

    /**
     * 根据用户选择的 设置指定的滤镜
     */
    private void installFiterFx(final int position, final EffectDto dto, final File licFile) {
        //判断视频的特效是否存在
        final File videoFxFile = new File(FileUtils.getEffectDir() + dto.getFileName() + ".videofx");
        // The .videofx file is looked up as effect dir + fileName + ".videofx". It is downloaded
        // only when missing, then applyFilter runs with the licence file passed in.
        if (videoFxFile.exists()) {
            applyFilter(dto, licFile, videoFxFile);
        } else {
            String videoFxUrl = dto.getFodderFile();
            //下载特效文件
            DownLoadUtil.downloadEffectFile(videoFxUrl, dto.getFileName() + ".videofx", new DownLoadUtil.Callback() {
                @Override
                public void onSuccess(File file) {
                    // The effect is applied using the expected path videoFxFile. A failed download
                    // is only logged.
                    applyFilter(dto, licFile, videoFxFile);
                }

                @Override
                public void onFail() {
                    LogUtil.e(TAG, "下载失败");
                }
            });

        }
    }

    /**
     * 设置滤镜
     */
    private void applyFilter(EffectDto dto, File licFile, File videoFxFile) {
        //操作包的id
        boolean result = true;
        StringBuilder m_fxPackageId = new StringBuilder();
        NvsAssetPackageManager mAssetPackageManager = m_streamingContext.getAssetPackageManager();
        // Installs the effect as a video-fx package together with its licence. The package id is
        // written into m_fxPackageId, and an already-installed package counts as success.
        int retCode = mAssetPackageManager.installAssetPackage(videoFxFile.getAbsolutePath(), licFile.getAbsolutePath(), NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX, true, m_fxPackageId);

        LogUtil.e("Asfasdf", m_fxPackageId.toString());
        LogUtil.e("Asfasdf", "licFile=" + licFile.getAbsolutePath());
        LogUtil.e("Asfasdf", "videoFxFile=" + videoFxFile.getAbsolutePath());

        if (retCode != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR &&
                retCode != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
            Log.e(TAG, "Failed to install asset package!");
            result = false;
        }

        if (result) {
            // Everything from index 2 upwards is removed, last index first, so a newly chosen
            // package effect replaces the last one instead of stacking.
            int count = m_streamingContext.getCaptureVideoFxCount();
            if (count > 2) {
                for (int i = count - 1; i >= 2; i--) {
                    m_streamingContext.removeCaptureVideoFx(i);
                }
            }

            // The package is appended by dto.getFileName(), which here serves as its package id.
            m_streamingContext.appendPackagedCaptureVideoFx(dto.getFileName());

        } else {
            showMessage(getString(R.string.file_id_error));
            // On failure both files are deleted, so the next pick of this effect downloads them
            // again.
            if (licFile != null && licFile.exists()) {
                licFile.delete();
            }
            if (videoFxFile != null && videoFxFile.exists()) {
                videoFxFile.delete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen for capture device callbacks and restarts the preview.
        // startCapturePreview skips the restart when permissions are missing or the engine is
        // already previewing.
        m_streamingContext.setCaptureDeviceCallback(this);
        startCapturePreview(false);
    }

    @Override
    protected void onDestroy() {
        // The tick and the countdown are cancelled first, because both can call into
        // m_streamingContext, which is set to null and closed below.
        handler.removeCallbacksAndMessages(null);
        countDownTimer.cancel();
        m_streamingContext.removeCurrentCaptureScene();
        // Finishes the AR effect and closes the engine, then releases the music player pool held
        // by SelectMusicDialog.
        NvsAREffect.finish();
        m_streamingContext = null;
        NvsStreamingContext.close();
        //释放音乐的池子
        SelectMusicDialog.release();

        super.onDestroy();
    }

    private boolean startCapturePreview(boolean recording) {
        // Starts the camera only when permissions are held and either the caller forces it, as the
        // camera switch does, or the engine is not already in preview state. It returns false only
        // when the engine fails to start and true otherwise, including when the start is skipped.
        if (m_permissionGranted && (recording || getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW)) {
            int grade = NvsStreamingContext.VIDEO_CAPTURE_RESOLUTION_GRADE_HIGH;
            if (m_currentDeviceIndex == 0) {
                grade = NvsStreamingContext.VIDEO_CAPTURE_RESOLUTION_GRADE_HIGH;
            }
            LogUtil.e("dsajlfjaldsjf", grade);

            if (!m_streamingContext.startCapturePreview(m_currentDeviceIndex, grade, 44, null)) {
                Log.e(TAG, "Failed to start capture preview!");
                return false;
            }
        }

        //开启自动聚焦
        if (m_supportAutoFocus) {
            // Focuses on a 20 by 20 pixel square at the window centre. Example: a 1080 by 1920
            // window gives the rect (530, 950, 550, 970).
            Rect halfVisibleRect = new Rect();
            halfVisibleRect.set(m_liveWindow.getWidth() / 2 - 10, m_liveWindow.getHeight() / 2 - 10,
                    m_liveWindow.getWidth() / 2 + 10, m_liveWindow.getHeight() / 2 + 10);
            m_streamingContext.startAutoFocus(new RectF(halfVisibleRect));
        }

        return true;
    }

    /**
     * 得到当前引擎的状态
     */
    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }


    /**
     * 隐藏Views
     */
    private void setViewVisible(int visible) {
        // Shared by startRecord, which hides these controls, and stopRecord, which shows them
        // again.
        ivSplash.setVisibility(visible);
        ivCount.setVisibility(visible);
        ivTurn.setVisibility(visible);
        ivTime.setVisibility(visible);
        llMagic.setVisibility(visible);
        llDelete.setVisibility(visible);
        llPreview.setVisibility(visible);
        llFilter.setVisibility(visible);
    }


    /**
     * 开始录制小视频
     */
    private void startRecord() {
        //隐藏所有的
        setViewVisible(View.INVISIBLE);
        // Any countdown has finished or was never started at this point, so the counter label is
        // hidden and its flag cleared.
        tvCounter.setVisibility(View.GONE);
        isCounterNow = false;
        isRecord = true;
        ivShoot.setImageResource(R.mipmap.icon_v);
        //显示时间的数字
        currentTime = System.currentTimeMillis();
        tvTime.setVisibility(View.VISIBLE);
        //每100ms发信息
        handler.sendEmptyMessage(SHOOT_START_PAUSE);

        //音乐
        if (recordVideoList.size() == 0) {
            if (isPlayMusic) {
                SelectMusicDialog.mediaPlayer.seekTo((int) startPlayTime);
                SelectMusicDialog.mediaPlayer.start();
            }

        } else {
            if (isPlayMusic)
                SelectMusicDialog.mediaPlayer.start();
        }

        // Clips go to TiaoTiao/Record under external storage. If the folder cannot be made,
        // startRecording is not called and no path is added.
        File outputFolder = new File(Environment.getExternalStorageDirectory(), "TiaoTiao" + File.separator + "Record");
        boolean result = true;
        if (!outputFolder.exists()) {

            if (!outputFolder.mkdirs()) {
                Log.e(TAG, "Failed to make DouYin directory");
                result = false;

            }
        }
        if (result) {
            // File names have millisecond precision. An existing file with the same name is
            // deleted before recording.
            String localpath = getCharacterAndNumber() + ".mp4";
            File outputFile = new File(outputFolder, localpath);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            // Sets a bitrate multiplier of 1.5 and passes a GOP size of 5 as a recording option.
            m_streamingContext.setRecordVideoBitrateMultiplier(1.5f);
            Hashtable<String, Object> recordingOptions = new Hashtable<>();
            recordingOptions.put("gopsize", 5);
            // The path and filter name are recorded only when the engine accepts the start. The
            // delete, preview, music and local buttons are then hidden until later state changes
            // bring them back.
            if (m_streamingContext.startRecording(outputFile.getAbsolutePath(),
                    0, recordingOptions)) {
                recordVideoList.add(outputFile.getAbsolutePath());
                filterName.add(m_currentFxName);
                llDelete.setVisibility(View.GONE);
                llPreview.setVisibility(View.GONE);
                llMusic.setVisibility(View.GONE);
                llLocal.setVisibility(View.GONE);
            }
        }


    }


    /**
     * One handler for every clickable control, dispatched on the view id.
     */
    @OnClick({R.id.ll_magic, R.id.ll_delete, R.id.ll_music, R.id.iv_shoot, R.id.ll_preview, R.id.ll_filter, R.id.ll_local,
            R.id.btn_confirm, R.id.btn_cancle,
            R.id.iv_back, R.id.iv_splash, R.id.iv_count, R.id.iv_time, R.id.iv_turn
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_magic: //表情框
                selectFaceDialog.show();
                break;
            case R.id.ll_filter://滤镜效果
                filterAndBeautyDialog.show();
                break;
            case R.id.ll_delete://刪除一段视频
                // Deleting is refused while a clip is being recorded.
                if (isRecord) {
                    showMessage(getString(R.string.is_reocrd_video));
                    return;
                }
                WarnDialog warnDialog = new WarnDialog(context, getString(R.string.delete_video));
                warnDialog.show();
                warnDialog.setCallback(new WarnDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Drops the last clip path and subtracts that clip's duration. Example:
                        // time 9000 with a last entry of 3000 gives 6000, and the label shows six
                        // seconds.
                        if (recordVideoList.size() > 0) {
                            recordVideoList.remove(recordVideoList.size() - 1);

                            //删除一个时间
                            if (timeList.size() > 0) {
                                time = time - timeList.get(timeList.size() - 1);
                                if (time / 1000 < 1) {
                                    tvTime.setText("0" + StringUtil.to1Decimal(time / 1000.0) + "s");
                                } else {
                                    tvTime.setText(StringUtil.to1Decimal(time / 1000.0) + "s");
                                }

                                timeList.remove(timeList.size() - 1);
                            }
                            // Once every clip has been deleted, the screen returns to its
                            // pre-recording layout: music and local picking come back, and delete,
                            // preview and the time label are hidden.
                            if (recordVideoList.size() == 0) {
                                llMusic.setVisibility(View.VISIBLE);
                                llLocal.setVisibility(View.VISIBLE);
                                llDelete.setVisibility(View.GONE);
                                llPreview.setVisibility(View.GONE);
                                tvTime.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                break;
            case R.id.ll_music: //选择音乐
                selectMusicDialog.show();
                // The callback stores whether music is used and its start point, which startRecord
                // reads when the first clip begins.
                selectMusicDialog.setCallBack(new SelectMusicDialog.CallBack() {
                    @Override
                    public void callBack(boolean isUseMusic, long playTime, String name) {
                        isPlayMusic = isUseMusic;
                        startPlayTime = playTime;
                    }
                });
                break;
            case R.id.iv_shoot: //录制的那个按钮
                // Whether to stop or start is decided from the engine state, not from isRecord.
                int status = getCurrentEngineState();
                if (NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING == status) { //如果是正在录制的小视频
                    //点击时录制的小视频就会结束
                    stopRecord();
                } else {  //开始录制小视频
                    //如果是定时器开启
                    if (isCountDown) {
                        // Further taps while the countdown is running are ignored, so only one
                        // timer run is active.
                        if (!isCounterNow) { //并不是正在启动定时
                            tvCounter.setVisibility(View.VISIBLE);
                            isCounterNow = true;
                            countDownTimer.start();
                        }

                    } else {
                        tvCounter.setVisibility(View.VISIBLE);
                        isCounterNow = false;
                        startRecord();
                    }
                }
                break;
            case R.id.ll_preview:
                if (isRecord) {
                    showMessage(getString(R.string.is_reocrd_video));
                    return;
                }
                //弹那个合成视频的页面
                startToPreViewActivty();
                break;
            case R.id.ll_local: //本地选取视频
                startActivity(null, SelectVideoActivity.class);
                break;
            case R.id.btn_confirm: //确定录制的时间
                // A value of 0 is rejected. Otherwise the value is rounded up to a preset: 10
                // gives 15, 20 gives 30 and 45 gives 60. A value above 60 leaves videoTime
                // unchanged.
                if (select_record_time == 0) {
                    showMessage(getString(R.string.record_time_0));
                    return;
                }

                if (select_record_time <= 15) {
                    videoTime = 15;
                } else if (select_record_time > 15 && select_record_time <= 30) {
                    videoTime = 30;
                } else if (select_record_time > 30 && select_record_time <= 60) {
                    videoTime = 60;
                }
                llAllTime.setVisibility(View.GONE);
                LogUtil.e("adfadsfa", videoTime);
                LogUtil.e("adfadsfa", select_record_time);
                break;
            case R.id.btn_cancle:
                llAllTime.setVisibility(View.GONE);
                break;
            case R.id.iv_back: //返回
                // With clips recorded, leaving needs confirmation. Without clips, capture effects
                // and the scene are cleared before finishing.
                if (recordVideoList != null && recordVideoList.size() > 0) {
                    WarnDialog warnDialog1 = new WarnDialog(context);
                    warnDialog1.show();
                    warnDialog1.setCallback(new WarnDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                } else {
                    m_streamingContext.removeAllCaptureVideoFx();
                    m_streamingContext.removeCurrentCaptureScene();
                    finish();
                }
                break;
            case R.id.iv_splash: //闪光灯
                // Switches the flash to the opposite of its current state.
                if (m_streamingContext.isFlashOn()) {
                    m_streamingContext.toggleFlash(false);
                } else
                    m_streamingContext.toggleFlash(true);
                break;
            case R.id.iv_count: //定时器
                // The icon is chosen from the old state before the flag is flipped, so it shows
                // the new state.
                if (isCountDown)
                    ivCount.setImageResource(R.mipmap.x_nva_ic_02);
                else
                    ivCount.setImageResource(R.mipmap.x_nva_ic_02_pro);
                isCountDown = !isCountDown;
                break;
            case R.id.iv_turn: //前后置摄像头
                if (isRecord) {
                    showMessage(getString(R.string.is_reocrd_video));
                    return;
                }
                // 0号是后置摄像头且当前不是后置时切换到后置，否则切换到前置
                if (m_streamingContext.isCaptureDeviceBackFacing(0) && !m_captureDeviceBackFacing) {
                    m_currentDeviceIndex = 0;
                    m_captureDeviceBackFacing = true;
                    ivSplash.setEnabled(true);
                } else {
                    m_currentDeviceIndex = 1;
                    m_captureDeviceBackFacing = false;
                    ivSplash.setEnabled(false);
                }
                // Passes true so the preview restarts on the new device even though the engine is
                // already previewing.
                startCapturePreview(true);
                //设置摄像头
                break;
            case R.id.iv_time:
                // The time limit is locked once any clip exists, since the limit applies to the
                // total of all clips.
                if (recordVideoList.size() > 0) {
                    showMessage(getString(R.string.is_record_no_time));
                    return;
                }
                llAllTime.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same leave rule as the back button: confirm when clips exist, otherwise clear effects
        // and the scene and finish.
        if (recordVideoList != null && recordVideoList.size() > 0) {
            WarnDialog warnDialog = new WarnDialog(context);
            warnDialog.show();
            warnDialog.setCallback(new WarnDialog.Callback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        } else {
            m_streamingContext.removeAllCaptureVideoFx();
            m_streamingContext.removeCurrentCaptureScene();
            finish();
        }

    }

    /**
     * 录制的视频的结束
     */
    private void stopRecord() {
        // Undoes the recording UI state, adds the clip's duration, pauses the music and stops the
        // engine recording.
        setViewVisible(View.VISIBLE);
        isRecord = false;
        ivShoot.setImageResource(R.mipmap.home_video_recording_p);

        //监测视频的时间
        if (currentTime > 0)
            time = time + System.currentTimeMillis() - currentTime;
        timeList.add(System.currentTimeMillis() - currentTime);
        //判断是否正在播放音乐
        if (isPlayMusic) {
            if (SelectMusicDialog.mediaPlayer.isPlaying()) {
                SelectMusicDialog.mediaPlayer.pause();
            }
        }

        // The camera switch is re-enabled only when more than one capture device exists.
        if (m_streamingContext != null) {
            m_streamingContext.stopRecording();
            if (m_streamingContext.getCaptureDeviceCount() > 1) {
                ivTurn.setEnabled(true);
            }

        }
    }

    /**
     * 获取指定格式的时间
     */
    private String getCharacterAndNumber() {
        // Gives 17 digits, year down to millisecond, in the default time zone. These serve as
        // recording file names.
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date(System.currentTimeMillis());
        return sFormat.format(date);
    }


    /**
     * Every capture device callback below only logs its own name. They are registered in onResume.
     */
    @Override
    public void onCaptureDeviceCapsReady(int i) {
        LogUtil.e(TAG, "onCaptureDeviceCapsReady");

    }

    @Override
    public void onCaptureDevicePreviewResolutionReady(int i) {
        LogUtil.e(TAG, "onCaptureDevicePreviewResolutionReady");

    }

    @Override
    public void onCaptureDevicePreviewStarted(int i) {
        LogUtil.e(TAG, "onCaptureDevicePreviewStarted");

    }

    @Override
    public void onCaptureDeviceError(int i, int i1) {
        LogUtil.e(TAG, "onCaptureDeviceError");

    }

    @Override
    public void onCaptureDeviceStopped(int i) {
        LogUtil.e(TAG, "onCaptureDeviceStopped");

    }

    @Override
    public void onCaptureDeviceAutoFocusComplete(int i, boolean b) {
        LogUtil.e(TAG, "onCaptureDeviceAutoFocusComplete");

    }

    /**
     * Recording completion and errors are only logged here. recordVideoList and timeList are not
     * changed by these callbacks.
     */
    @Override
    public void onCaptureRecordingFinished(int i) {
        LogUtil.e(TAG, "onCaptureRecordingFinished");

    }

    @Override
    public void onCaptureRecordingError(int i) {
        LogUtil.e(TAG, "onCaptureRecordingError");

    }
}
