/*
 * Bottom panel for camera effects with three tabs: filter, beauty and beauty type. A grid of tab
 * names switches which of three panes is visible. The filter pane is a horizontal list loaded from
 * the server through MallApi, and the other two panes hold seek bars. Every pick or slider change
 * is forwarded to the Callback set by the caller, which applies the effect. The context must be a
 * BaseActivity, since it supplies the strings, the loading dialog and the request schedulers.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.shootadapter.NewFilterAdatpter;
import cn.melbelia.kozhibo.dialog.shootadapter.NewFilterAdatpter2;
import cn.melbelia.kozhibo.dialog.shootadapter.SelectFilterAdapter;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;
import cn.melbelia.kozhibo.tiaotiaoDto.Filter;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

public class FilterAndBeautyDialog extends Dialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    private List<String> filterTypeData = new ArrayList<>();
    private NewFilterAdatpter mFilterAdapter;
    private Callback callback;
    private SelectFilterAdapter selectFilterAdapter;
    private NvsStreamingContext m_streamingContext;
    private ArrayList m_lstCaptureFx;
    private List<Filter> filterList;

    @BindView(R.id.seekbar_fair)
    SeekBar seekbarFair;
    @BindView(R.id.tv_fair_progress)
    TextView tvFairProgress;
    @BindView(R.id.ll_child_fair)
    LinearLayout llChildFair;
    @BindView(R.id.ll_child_beauty_type)
    LinearLayout llChildBeautyType;
    @BindView(R.id.sb_big_eye)
    SeekBar sbBigEye;
    @BindView(R.id.tv_big_eye)
    TextView tvBigEye;
    @BindView(R.id.sb_face_fit)
    SeekBar sbFaceFit;
    @BindView(R.id.tv_face_fit)
    TextView tvFaceFit;
    @BindView(R.id.ll_all_filter)
    LinearLayout llAllFilter;


    /**
     * Order matters here. Views are bound and context is assigned before filterAndBeauty, which
     * reads strings from context. The filter adapter is created before initListener attaches its
     * click listener. Field initializers, including mData and mallApi declared at the bottom, have
     * already run when this body starts.
     */
    public FilterAndBeautyDialog(@NonNull Context context, NvsStreamingContext m_streamingContext) {
        super(context, R.style.Dialog2);
        setContentView(R.layout.dialog_filter_and_beauty);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        this.context = (BaseActivity) context;
        this.m_streamingContext = m_streamingContext;
        filterAndBeauty();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(manager);
        mAdapter = new NewFilterAdatpter2(mData);
        recyclerView2.setAdapter(mAdapter);
        initData();
        initListener();
    }

    /**
     * Shows the loading dialog and requests the effect list; both success and failure hide it
     * again.
     */
    private void initData() {
        context.showLoadingDialog();
        mallApi.listBlur()
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<EffectDto>>() {
                    @Override
                    public void success(List<EffectDto> response) {
                        context.dismissLoadingDialog();
                        // The list is rebuilt rather than appended to. An empty EffectDto goes at
                        // index 0, so server item i sits at adapter position i + 1.
                        mData.clear();
                        EffectDto effectDto = new EffectDto();
                        mData.add(effectDto);
                        mData.addAll(response);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        // On failure, mData keeps its previous contents, which are empty on first
                        // load.
                        context.dismissLoadingDialog();
                    }
                });
    }

    private void initListener() {
        mAdapter.setListener(new NewFilterAdatpter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is passed unchanged together with the item at that index, so
                // position 0 delivers the empty EffectDto.
                if (callback != null) {
                    callback.onSetFiter(position, mData.get(position));
                }

            }
        });

        seekbarFair.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Runs for every progress change, whether from the user or from code, since
                // fromUser is not checked; the two sliders below follow the same pattern.
                tvFairProgress.setText(progress + "");
                if (callback != null) {
                    callback.setBeautyVaule(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbBigEye.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvBigEye.setText(progress + "");
                if (callback != null) {
                    callback.setBigEye(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbFaceFit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvFaceFit.setText(progress + "");
                if (callback != null) {
                    callback.setFaceFit(progress);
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

    /**
     * Builds the three tab labels in a fixed order, and the positions 0, 1 and 2 in the switch
     * below depend on that order.
     */
    private void filterAndBeauty() {
        filterTypeData.add(context.getString(R.string.filter));
        filterTypeData.add(context.getString(R.string.beatuy));
        filterTypeData.add(context.getString(R.string.beatuy_type));

        selectFilterAdapter = new SelectFilterAdapter(context, filterTypeData);
        gridview.setAdapter(selectFilterAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Marks the tapped tab in the adapter and redraws the grid so it can show the
                // selection.
                selectFilterAdapter.current_position = position;
                selectFilterAdapter.notifyDataSetChanged();

                // One pane is visible after each tap: 0 shows the filter list, 1 the fair slider,
                // and 2 the beauty-type sliders.
                switch (position) {
                    case 0:
                        recyclerView2.setVisibility(View.VISIBLE);
                        llChildFair.setVisibility(View.GONE);
                        llChildBeautyType.setVisibility(View.GONE);

                        break;
                    case 1:
                        recyclerView2.setVisibility(View.GONE);
                        llChildFair.setVisibility(View.VISIBLE);
                        llChildBeautyType.setVisibility(View.GONE);
                        break;
                    case 2:
                        recyclerView2.setVisibility(View.GONE);
                        llChildFair.setVisibility(View.GONE);
                        llChildBeautyType.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//显示在底部
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);  //添加动画
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the full screen width while keeping the height from its layout
        // attributes.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private BaseActivity context;

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the caller; the dialog only reports choices and slider values through it.
     */
    public interface Callback {
        void onCallBack(String msg);

        void onSetFiter(int position, EffectDto dto);
        void setBeautyVaule(int progress);
        void setBigEye(int progress);
        void setFaceFit(int progress);
    }

    private List<EffectDto> mData = new ArrayList<>();
    private NewFilterAdatpter2 mAdapter;
    /**
     * Created when the dialog is constructed, from the shared Http.http client.
     */
    private MallApi mallApi = Http.http.createApi(MallApi.class);
}
