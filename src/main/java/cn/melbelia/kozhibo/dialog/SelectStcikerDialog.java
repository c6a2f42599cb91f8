/*
 * Shows a bottom dialog where the user either types caption text or picks a sticker from a
 * server-provided list. Two fixed tabs switch between a text field (position 0, caption) and a
 * sticker grid (position 1), and type records which tab is active. The constructor loads the
 * sticker list into the grid through listTags. A grid pick goes out through setSticker and
 * dismisses the dialog. "Next" sends the type and trimmed text through callBack, and text is
 * required only in caption mode.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.shootadapter.SelectStcikerAdapter;
import cn.melbelia.kozhibo.dialog.shootadapter.StickerGridAdapter;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

public class SelectStcikerDialog extends Dialog {


    private String TAG = "SelectMusicDialog";


    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    //Tab
    private SelectStcikerAdapter stcikerAdapter;
    /**
     * Two labels are added in the constructor, and their order must match the cases in the tab
     * click switch: 0 for caption, 1 for sticker.
     */
    private List<String> stickerData = new ArrayList<>();
    //Data
    private StickerGridAdapter mAdapter;
    private List<EffectDto> mData = new ArrayList<>();

    private BaseActivity context;
    private MallApi mallApi;

    private CallBack callBack;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_content)
    EditText etContent;

    public final static int TYPE_CAPTION = 0;
    public final static int TYPE_STICKER = 1;


    /**
     * Starts as caption, matching tab 0, so "next" requires text until the sticker tab is chosen.
     */
    private int type = TYPE_CAPTION;

    private String content;
    /**
     * The streaming context is used only by installAssetPackage to reach its asset package
     * manager.
     */
    private NvsStreamingContext mStreamingContext;

    /**
     * There is one builder per package path in installAssetPackage, by index. Each install writes
     * that package's id into the builder at the same index.
     */
    StringBuilder[] mStickerStyles = {new StringBuilder(), new StringBuilder(), new StringBuilder()};

    public SelectStcikerDialog(Context context, NvsStreamingContext mNvsStreamingContext) {
        super(context, R.style.Dialog2);
        setContentView(R.layout.dialog_select_sticker);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // The cast throws ClassCastException unless the context is a BaseActivity, which provides
        // applySchedulers and the loading dialog.
        this.context = (BaseActivity) context;
        this.mStreamingContext = mNvsStreamingContext;

        mallApi = Http.http.createApi(MallApi.class);
        stickerData.add(context.getString(R.string.zimu));
        stickerData.add(context.getString(R.string.tupian));
        //Tab
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        stcikerAdapter = new SelectStcikerAdapter(stickerData);
        recyclerView.setAdapter(stcikerAdapter);
        //Data
        mAdapter = new StickerGridAdapter(context, mData);
        gridview.setAdapter(mAdapter);
        initData();
        initListener();
    }

    private void initData() {
        context.showLoadingDialog();
        mallApi.listTags()
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<EffectDto>>() {
                    @Override
                    public void success(List<EffectDto> response) {
                        // The loading dialog is dismissed before the null check so it closes even
                        // when the response is null. A null response leaves the current list
                        // unchanged.
                        context.dismissLoadingDialog();
                        if (response != null){
                            mData.clear();
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        // On failure the current list stays as it is, and the error code and
                        // message are shown through ToastUtils.
                        ToastUtils.showToast(context,errCode,message);
                    }
                });
    }

    /**
     * Installs the three bundled packages in order, each with no license and synchronous install,
     * writing each id into mStickerStyles. The returned code is that of the last package only, and
     * failures of earlier ones are only logged.
     */
    private int installAssetPackage() {
        int error = -1;
        String[] stickerStylePackagePaths = {
                "assets:/81BC283A-786B-4C98-AB96-DAD11DEEEA66.animatedsticker",
                "assets:/35A189ED-4337-4DCC-85BD-2D9809419085.animatedsticker",
                "assets:/07C07364-B563-43C5-ABCE-5E643060C804.animatedsticker"
        };
        for (int i = 0; i < stickerStylePackagePaths.length; ++i) {
            // 3: animated sticker package type; 0 / 2: installed or already installed
            error = mStreamingContext.getAssetPackageManager()
                    .installAssetPackage(stickerStylePackagePaths[i], null, 3, true, mStickerStyles[i]);
            if (error != 0 && error != 2) {
                Log.e(TAG, "Failed to install sticker package!");
            }
        }
        return error;
    }


    private void initListener() {
        stcikerAdapter.setListener(new SelectStcikerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions other than 0 and 1 leave type and visibility unchanged but still move
                // the highlight.
                switch (position) {
                    case 0:
                        type = TYPE_CAPTION;
                        etContent.setVisibility(View.VISIBLE);
                        gridview.setVisibility(View.GONE);
                        break;
                    case 1:
                        type = TYPE_STICKER;
                        etContent.setVisibility(View.GONE);
                        gridview.setVisibility(View.VISIBLE);
                        break;
                }
                stcikerAdapter.current_position = position;
                stcikerAdapter.notifyDataSetChanged();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long l) {
                // Tapping the already selected sticker does nothing and does not dismiss.
                if (mAdapter.current_position != position) {
                    mAdapter.current_position = position;
                    mAdapter.notifyDataSetChanged();
                    if (callBack != null) {
                        // The position and the tapped EffectDto are delivered before dismiss, so
                        // the receiver gets them while the dialog is still showing.
                        callBack.setSticker(position, mData.get(position));
                    }
                    dismiss();
                }
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @OnClick({R.id.btn_next, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Text is trimmed, so input made only of whitespace counts as empty.
                content = etContent.getText().toString().trim();
                if (type == TYPE_CAPTION) {
                    if (CheckUtil.isNull(content)) {
                        context.showMessage(context.getString(R.string.not_null_content));
                        // break leaves the switch without dismissing, so the dialog stays open for
                        // input. In sticker mode this check is skipped and empty content can be
                        // sent.
                        break;
                    }
                }
                if (callBack != null) {
                    callBack.callBack(type, content);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * callBack receives the tab type and text from "next", and setSticker receives a grid pick.
     */
    public interface CallBack {
        void callBack(int type, String content);

        void setSticker(int position, EffectDto effectDto);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


}
