package com.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.dto.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Observable;

/**
 * Base of the fragments hosted by a BaseActivity (shop part). onGetBundle gets the arguments (an
 * empty bundle when there are none) in onCreate. The view is inflated from getViewId() and bound
 * once and kept for the fragment's life, so a ViewPager page that is detached and shown again
 * keeps its content; init(savedInstanceState) and initListener() run once, after the first view
 * is made.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity context;

    private View rootView;
    private Unbinder unbinder;
    private boolean viewInitialized;

    protected abstract int getViewId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initListener();

    protected void onGetBundle(Bundle bundle) {
    }

    /**
     * Return true to receive MessageEvents (in onEventComing) while this fragment lives.
     */
    protected boolean isBindEventBusHere() {
        return false;
    }

    protected void onEventComing(MessageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        onEventComing(event);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        onGetBundle(bundle == null ? new Bundle() : bundle);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getViewId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewInitialized) {
            viewInitialized = true;
            init(savedInstanceState);
            initListener();
        }
    }

    @Override
    public void onDestroy() {
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void showMessage(String message) {
        context.showMessage(message);
    }

    /**
     * The hosting activity's toolbar handling: title and a back arrow that closes it.
     */
    public void setToolbar(Toolbar toolbar, String title) {
        context.setToolbar(toolbar, title);
    }

    /**
     * The hosting activity's schedulers (io, answers on the main thread).
     */
    public <T> Observable.Transformer applySchedulers() {
        return context.applySchedulers();
    }

    public void startActivity(Bundle bundle, Class<?> target) {
        startActivity(buildIntent(bundle, target));
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    public void startForResult(Bundle bundle, int requestCode, Class<?> target) {
        startActivityForResult(buildIntent(bundle, target), requestCode);
    }

    private Intent buildIntent(Bundle bundle, Class<?> target) {
        Intent intent = new Intent(getActivity(), target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Closes the hosting activity.
     */
    public void finish() {
        getActivity().finish();
    }
}
