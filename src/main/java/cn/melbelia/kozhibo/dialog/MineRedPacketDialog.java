/*
 * Shows a paged list of red packets from MineApi.getPlatRedPackets inside a dialog owned by a
 * BasicActivity, and opens EarningsRedPacketActivity for the row the user taps. The constructor
 * only binds views, the adapter and listeners; every show() fetches page 1 again. Each request
 * shows the activity's loading dialog, and both callbacks hide it before updating the list.
 * Refresh resets pageNumber, load-more raises it unless isNoMoreData is set, and a failure rolls
 * it back. onLoad stops the animations and records whether the last page was empty.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;
import cn.melbelia.kozhibo.ui.mine.earnings.EarningsRedPacketActivity;
import cn.melbelia.kozhibo.ui.mine.earnings.adapter.RedPacketListAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MineRedPacketDialog extends Dialog {
    @BindView(R.id.img_dialog_red_packet_esc)
    CircleImageView imgEsc;
    @BindView(R.id.tv_dialog_red_packet_textview)
    TextView tvTextview;
    @BindView(R.id.lv_dialog_red_packet)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MineApi mineApi= Http2.http.createApi(MineApi.class);
    private List<LiveRedPacketsDto> mData=new ArrayList<>();
    private int pageNumber=1;
    private int pageSize=10;
    private boolean isNoMoreData;
    /**
     * Typed as BasicActivity because the loading-dialog calls and
     * EarningsRedPacketActivity.openActivity need it, not just a Context.
     */
    private BasicActivity context;
    private RedPacketListAdapter redPacketListAdapter;

    public MineRedPacketDialog(BasicActivity context) {
        super(context, R.style.Dialog);
        this.context=context;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_red_packet);
        // Must follow setContentView so the bound views exist for the adapter and listeners.
        ButterKnife.bind(this);
        redPacketListAdapter=new RedPacketListAdapter(context,mData);
        listView.setAdapter(redPacketListAdapter);
        // No request is made here; loading starts in show().
        initLinster();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initLinster() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber=1;
                getRedPacketListData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Depends on the last response being empty. If it was, only the toast appears and
                // no request is sent.
                if (isNoMoreData){
                    Toast.makeText(context,R.string.no_more_data,Toast.LENGTH_SHORT).show();
                    refreshLayout.finishRefresh();  //结束刷新
                    refreshLayout.finishLoadMore(); //结束加载更多
                }else{
                    // Raised before the request. fail() lowers it again so that a retry repeats
                    // the same page.
                    pageNumber++;
                    getRedPacketListData();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read and the activity started before the dialog is dismissed.
                EarningsRedPacketActivity.openActivity(context,mData.get(position));
               dismiss();
            }
        });
    }

    /**
     * Both views are routed here, but only the close image dismisses. A click on the text view
     * falls to default and does nothing.
     */
    @OnClick({R.id.img_dialog_red_packet_esc, R.id.tv_dialog_red_packet_textview})
    public void onClick(View view) {
          switch (view.getId()) {
            case R.id.img_dialog_red_packet_esc:
                dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * 获取红包列表数据
     *
     */
    private void getRedPacketListData(){
        // The loading dialog is shown for every request, including refresh and load-more.
        context.showLoadingDialog();
        mineApi.getPlatRedPackets(pageNumber,pageSize).enqueue(new CallBack<List<LiveRedPacketsDto>>() {
            @Override
            public void success(List<LiveRedPacketsDto> response) {
                context.dismissLoadingDialog();
                // A null response leaves the list and isNoMoreData unchanged.
                if (response != null){
                    // On page 1 the list is replaced, so a refresh after 30 loaded rows leaves
                    // only the new 10.
                    if (pageNumber==1){
                        mData.clear();
                    }
                    mData.addAll(response);
                    redPacketListAdapter.notifyDataSetChanged();
                    onLoad(response.size());
                } else {
                    onLoad(-1);
                }

            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                // A failed move from page 2 to 3 returns pageNumber to 2. No message is shown to
                // the user on failure.
                if (pageNumber>1){
                    pageNumber--;
                }
                onLoad(-1);
            }
        });
    }

    private void onLoad(int size){
        if (refreshLayout!=null){
            refreshLayout.finishRefresh();  //结束刷新
            refreshLayout.finishLoadMore(); //结束加载更多
            // A size of 0 marks the end. Any other value, including -1 from a failure, clears the
            // flag so load-more can try again.
            if (size==0){
                isNoMoreData =true;
            }else{
                isNoMoreData =false;
            }
        }

    }

    /**
     * Data loads on every show, not in the constructor, from page 1, which replaces the list.
     */
    @Override
    public void show() {
        super.show();
        // Without this reset, a dialog reopened after reaching page 3 would request page 3 and
        // append it to the old rows, because only page 1 clears mData.
        pageNumber = 1;
        getRedPacketListData();
    }
}
