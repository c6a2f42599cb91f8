package com.library.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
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

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the shop and short-video screens. onCreate calls setBeforView(), sets the layout from
 * getViewId(), binds the views, then calls onGetBundle (with the intent's extras, an empty bundle
 * when there are none), init(savedInstanceState) and initListener(), in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code of openCamera(); the photo is written to SdCardUtil.TEMP.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;

    protected BaseActivity context;
    public int screenWidth;
    public int screenHeight;

    private DialogLoading loadingDialog;
    private Unbinder unbinder;

    protected abstract int getViewId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void onGetBundle(Bundle bundle);

    /**
     * Return true to receive MessageEvents (in onMessageEvent) while this screen lives.
     */
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    /**
     * Runs before the layout is set.
     */
    public void setBeforView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppManager.get().addActivity(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        setBeforView();
        setContentView(getViewId());
        unbinder = ButterKnife.bind(this);
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getIntent().getExtras();
        onGetBundle(bundle == null ? new Bundle() : bundle);
        init(savedInstanceState);
        initListener();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppManager.get().removeActivity(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    /**
     * Requests run on the io scheduler and answer on the main thread. Used as
     * {@code api.call().compose(applySchedulers())}, also with the payload type given
     * ({@code this.<EmptyDto>applySchedulers()} on an Observable of JsonResult&lt;EmptyDto&gt;) and
     * on zipped requests (an Observable of List&lt;JsonResult&gt;); the Transformer is raw so that
     * all three forms fit.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable.Transformer applySchedulers() {
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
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

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * Makes the toolbar the action bar with a back arrow that closes this screen. The title goes
     * into the toolbar's TextView with id "title" when the layout has one, else into the toolbar.
     */
    public void setToolbar(Toolbar toolbar, String title) {
        TextView titleView = (TextView) toolbar.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
            toolbar.setTitle("");
        } else {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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

    private Intent buildIntent(Bundle bundle, Class<?> target) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Takes a photo into SdCardUtil.TEMP; the result comes back with request code 1001.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(SdCardUtil.TEMP));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
}
