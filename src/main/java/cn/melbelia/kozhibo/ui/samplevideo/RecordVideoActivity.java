package cn.melbelia.kozhibo.ui.samplevideo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.dynamic.CharacterActivity;

import com.library.activity.BasicActivity;
import com.library.utils.SdCardUtil;

import java.io.File;

/**
 * 录制视频（动态）：records a short video with the device's camera app, then hands it to
 * CharacterActivity (type 1: path, video_length in seconds) to write the post, and closes with
 * RESULT_OK so the chooser that opened it closes too. The camera opens as soon as the screen does;
 * after a cancel the button opens it again.
 */
public class RecordVideoActivity extends BasicActivity {

    private static final int REQUEST_RECORD = 1001;
    /**
     * Longest recording in seconds (the post shows the length as "00:ss").
     */
    private static final int MAX_SECONDS = 15;
    private static final String KEY_VIDEO_PATH = "videoPath";

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_record_hint)
    TextView tvRecordHint;
    @BindView(R.id.btn_record)
    Button btnRecord;

    /**
     * Where the camera app is asked to write the recording.
     */
    private String videoPath;
    /**
     * Set when the screen is re-created while the camera app was in front.
     */
    private String restoredPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoredPath = savedInstanceState.getString(KEY_VIDEO_PATH);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_VIDEO_PATH, videoPath);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_record_video;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.record_video));
        tvRecordHint.setText(R.string.record_video_hint);
        btnRecord.setText(R.string.start_record);
        // The output file is handed over as a file:// uri, which API 24+ refuses unless the VM
        // policy is relaxed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        if (restoredPath != null) {
            videoPath = restoredPath;
        } else {
            startRecord();
        }
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.btn_record)
    public void onViewClicked(View view) {
        startRecord();
    }

    private void startRecord() {
        File dir = new File(SdCardUtil.getExternalCacheDir(context), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        videoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_SECONDS);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
        try {
            startActivityForResult(intent, REQUEST_RECORD);
        } catch (ActivityNotFoundException e) {
            showMessage(getString(R.string.no_camera_app));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD || resultCode != RESULT_OK) {
            // cancelled: stay, the button records again
            return;
        }
        String path = videoPath;
        File file = path == null ? null : new File(path);
        // Some camera apps ignore EXTRA_OUTPUT and answer where they saved the video instead.
        if ((file == null || file.length() == 0) && data != null && data.getData() != null) {
            path = pathOf(data.getData());
            file = path == null ? null : new File(path);
        }
        if (file == null || !file.exists() || file.length() == 0) {
            tvRecordHint.setText(R.string.record_video_fail);
            showMessage(getString(R.string.record_video_fail));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("path", path);
        bundle.putInt("video_length", durationSeconds(path));
        startActivity(bundle, CharacterActivity.class);
        finishResult();
    }

    /**
     * The file path of a file:// or MediaStore content:// uri, or null.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // not readable: treated as no file
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The video's length in whole seconds (rounded), 0 when the device cannot read it.
     */
    private int durationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) Math.round(Long.parseLong(ms) / 1000.0);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // release declares IOException on newer platforms; nothing is left to free
            }
        }
    }
}
