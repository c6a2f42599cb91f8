/*
 * Bottom-anchored dialog that fetches an effect list from MallApi.listBlur, shows it in the
 * horizontal recyclerView2 through NewFilterAdatpter2, and reports taps to a Callback. The
 * constructor sets the content view, binds views, attaches the adapter to mData, starts the
 * request, then registers the click listener. The context must be a BaseActivity, since its
 * loading dialog and schedulers drive the request. The loaded list always has an empty EffectDto
 * at position 0 ahead of the server entries.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.shootadapter.NewFilterAdatpter;
import cn.melbelia.kozhibo.dialog.shootadapter.NewFilterAdatpter2;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;
import cn.melbelia.kozhibo.tiaotiaoDto.Filter;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends Dialog{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    //滤镜
    private List<Filter> filterList;
    private NewFilterAdatpter mFilterAdapter;
    private ArrayList m_lstCaptureFx;
    private NvsStreamingContext m_streamingContext;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.ll_all_filter)
    LinearLayout llAllFilter;
    private BaseActivity context;
    private Callback callback;
    private MallApi mallApi = Http.http.createApi(MallApi.class);
    /**
     * The list handed to mAdapter and indexed by click positions; after a successful load it holds
     * a blank entry at index 0 followed by the response.
     */
    private List<EffectDto> mData = new ArrayList<>();
    private NewFilterAdatpter2 mAdapter;

    public FilterDialog(Context context, NvsStreamingContext m_streamingContext) {
        super(context, R.style.Dialog2);
        setContentView(R.layout.dialog_filter);
        // Binding must follow setContentView so the annotated views exist; recyclerView2 is used
        // straight after.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // The cast throws ClassCastException when the dialog is created from a context that is not
        // a BaseActivity.
        this.context = (BaseActivity) context;
        this.m_streamingContext = m_streamingContext;
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(manager);
        mAdapter = new NewFilterAdatpter2(mData);
        recyclerView2.setAdapter(mAdapter);
        initData();
        initListener();
    }

    private void initListener() {
        mAdapter.setListener(new NewFilterAdatpter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are ignored until setCallBack supplies a callback; since the field is read
                // at click time, setting it after construction is enough.
                if (callback!=null){
                    // The position counts the leading blank entry, so position 0 passes the empty
                    // EffectDto and position 1 the first server item.
                    callback.onSetFiter(position,mData.get(position));
                }
            }
        });
    }

    private void initData() {
        // The loading dialog is dismissed on both success and failure, so every path that shows it
        // also closes it.
        context.showLoadingDialog();
        mallApi.listBlur()
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<EffectDto>>() {
                    @Override
                    public void success(List<EffectDto> response) {
                        context.dismissLoadingDialog();
                        // Clearing before adding keeps repeated loads from stacking; a response of
                        // 3 effects yields 4 entries with the blank one first.
                        mData.clear();
                        EffectDto effectDto=new EffectDto();
                        mData.add(effectDto);
                        mData.addAll(response);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        // On failure mData keeps its previous contents and no message is shown.
                        context.dismissLoadingDialog();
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
        // Width becomes the full screen width in pixels while the height stays whatever the window
        // attributes already hold.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface Callback{
        void onCallBack(String str);
        /**
         * Receives the tapped list position together with the mData entry at that position.
         */
        void onSetFiter(int id, EffectDto clipInfo);
    }
    public void setCallBack(Callback callback){
        this.callback=callback;
    }
}
