package com.library.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.library.R;
import com.library.dialog.DialogLoading;
import com.library.dto.MessageEvent;
import com.library.utils.AppManager;
import com.library.utils.SdCardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the live part's screens. onCreate sets the layout from getViewId(), binds the views,
 * then calls onGetBundle (with the intent's extras, an empty bundle when there are none), init()
 * and initListener(), in that order.
 */
public abstract class BasicActivity extends BasicKickActivity {

    /**
     * Request code of openCamera(); the photo is written to SdCardUtil.TEMP.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;

    protected BasicActivity context;
    public int screenWidth;

    private DialogLoading loadingDialog;
    private Unbinder unbinder;

    protected abstract int getViewId();

    protected abstract void init();

    protected abstract void initListener();

    protected abstract void onGetBundle(Bundle bundle);

    /**
     * Return true to receive MessageEvents from the default EventBus while this screen lives.
     */
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.get().addActivity(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        setContentView(getViewId());
        unbinder = ButterKnife.bind(this);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getIntent().getExtras();
        onGetBundle(bundle == null ? new Bundle() : bundle);
        init();
        initListener();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppManager.get().removeActivity(this);
        super.onDestroy();
    }

    /**
     * EventBus entry for screens that register; subclasses override it (with their own
     * {@code @Subscribe}) to react to the events they care about.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDataEvent(MessageEvent event) {
    }

    @Override
    public int getStatusBarHeight() {
        return super.getStatusBarHeight();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes the toolbar the action bar with a back arrow that closes this screen. The title goes
     * into the toolbar's TextView with id "title" when the layout has one, else into the toolbar.
     */
    public void setToolbar(Toolbar toolbar, String title) {
        setTitleText(toolbar, title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setToolbar(Toolbar toolbar) {
        setToolbar(toolbar, "");
    }

    /**
     * Like setToolbar, without the back arrow.
     */
    public void setUnBackToolBar(Toolbar toolbar, String title) {
        setTitleText(toolbar, title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void setTitleText(Toolbar toolbar, String title) {
        TextView titleView = (TextView) toolbar.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
            toolbar.setTitle("");
        } else {
            toolbar.setTitle(title);
        }
    }

    public void finishResult() {
        setResult(RESULT_OK);
        finish();
    }

    public void finishResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    public void startActivity(Bundle bundle, Class<?> target) {
        startActivity(buildIntent(bundle, target));
    }

    public void startForResult(Bundle bundle, int requestCode, Class<?> target) {
        startActivityForResult(buildIntent(bundle, target), requestCode);
    }

    /**
     * Opens a screen of the live flow; it slides up from the bottom.
     */
    public void startActivityLive(Bundle bundle, Class<?> target) {
        startActivity(bundle, target);
        overridePendingTransition(R.anim.live_show_in, 0);
    }

    public void startForResultLive(Bundle bundle, int requestCode, Class<?> target) {
        startForResult(bundle, requestCode, target);
        overridePendingTransition(R.anim.live_show_in, 0);
    }

    /**
     * Closes a screen opened with startActivityLive; it slides back down.
     */
    public void finishLiveShow() {
        finish();
        overridePendingTransition(0, R.anim.live_show_out);
    }

    private Intent buildIntent(Bundle bundle, Class<?> target) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Takes a photo into SdCardUtil.TEMP; the result comes back with REQUEST_CODE_CAMERA (1001).
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(SdCardUtil.TEMP));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Takes a photo into the given file path.
     */
    public void openCamera(String path, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Square crop of uri, 256 x 256, written to filepath (a file:// URI string).
     */
    public void cropPhoto(int requestCode, Uri uri, String filepath) {
        cropPhoto(requestCode, uri, filepath, 256, 256);
    }

    public void cropPhoto(int requestCode, Uri uri, String filepath, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 5);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(filepath));
        startActivityForResult(intent, requestCode);
    }
}
