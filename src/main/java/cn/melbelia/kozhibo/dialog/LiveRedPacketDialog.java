/*
 * Shows a paged list of red packets for one live room and opens the one the user taps. The
 * constructor binds the views, hands the shared mData list to the adapter, installs listeners and
 * fetches page 1 at once. Pull-to-refresh resets pageNumber to 1 and load-more raises it by one.
 * getRedPacketListData then sends the current page, and its callbacks refill or extend mData.
 * onLoad stops both refresh animations and records in isNoMoreData whether the last page came back
 * empty, which the next load-more checks before requesting again.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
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
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dialog.adapter.LiveRedPacketDialogAdapter;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;

import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LiveRedPacketDialog extends Dialog {
    @BindView(R.id.img_dialog_red_packet_esc)
    CircleImageView imgEsc;
    @BindView(R.id.tv_dialog_red_packet_textview)
    TextView tvDialogRedPacketTextview;
    @BindView(R.id.lv_dialog_red_packet)
    ListView lvRedPacket;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The API proxy is built from the static Http2.http client when the dialog is created, and it
     * is used for every page request.
     */
    private LiveApi liveApi= Http2.http.createApi(LiveApi.class);
   private int pageSize=10;
    private  int pageNumber =1;
    /**
     * This one list object is given to the adapter and is only cleared and appended in place,
     * never reassigned, so notifyDataSetChanged sees the new rows.
     */
    private List<LiveRedPacketsDto> mData=new ArrayList<>();
    /**
     * Set only by onLoad: true after a response with zero items, false after a non-empty page or a
     * failure (size -1).
     */
    private boolean isNoMoreData;
    private Context context;
    private LiveRedPacketDialogAdapter adapter;
    private long roomId;
    public LiveRedPacketDialog(Context context,long roomId) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_red_packet);
        setCanceledOnTouchOutside(true);
        // Binding must come after setContentView so the bound views exist before the adapter and
        // listeners below use them.
        ButterKnife.bind(this);
        this.context=context;
        this.roomId=roomId;
        adapter = new LiveRedPacketDialogAdapter(context,mData);
        lvRedPacket.setAdapter(adapter);
        initListener();
        // The first request starts in the constructor, before show() is called.
        getRedPacketListData();
    }
    private void initListener(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With pageNumber back at 1, the success callback clears mData before adding, so
                // the refresh replaces the list instead of appending.
                pageNumber = 1;
                getRedPacketListData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The flag reflects only the last response. For example, if page 3 returned 0
                // items, later pulls just show the toast and send no request.
                if (isNoMoreData){
                    showMessage(getContext().getString(R.string.no_more_data));
                    refreshLayout.finishRefresh();  //结束刷新
                    refreshLayout.finishLoadMore(); //结束加载更多
                }else{
                    // The page is raised before the request. fail() lowers it again so that a
                    // retry asks for the same page.
                    pageNumber++;
                    getRedPacketListData();
                }
            }
        });
        lvRedPacket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mData is not touched by dismiss, so the tapped item can still be read after the
                // dialog closes.
                dismiss();
                OpenRedPacketDialog openRedPacketDialog=new OpenRedPacketDialog(context,mData.get(position));
                openRedPacketDialog.show();
            }
        });
    }
    @OnClick(R.id.img_dialog_red_packet_esc)
    public void onClick() {
        dismiss();
    }
    /**
     * 得到列表数据
     */
    private void getRedPacketListData(){
        // The callbacks read the pageNumber field at the moment they run.
        liveApi.getLiveRedPacketsList(pageSize,pageNumber,roomId).enqueue(new CallBack<List<LiveRedPacketsDto>>() {
            @Override
            public void success(List<LiveRedPacketsDto> response) {
                // Page 1 replaces the rows and later pages append. Pages 1 and 2 of 10 items each
                // give 20 rows.
                if (pageNumber==1){
                    mData.clear();
                }
                mData.addAll(response);
                adapter.notifyDataSetChanged();
                onLoad(response.size());
            }

            @Override
            public void fail(int code, String message) {
                showMessage(message);
                // Undoes the increment made by load-more, so a failed move from page 2 to 3 leaves
                // pageNumber at 2. Page 1 is never lowered.
                if (pageNumber>1){
                    pageNumber--;
                }
                // -1 is not 0, so isNoMoreData becomes false and load-more may retry.
                onLoad(-1);
            }
        });
    }
    private void showMessage(String message){
        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
    }
    private void onLoad(int size){
        // When the layout field is null, both the animation calls and the flag update are skipped.
        if (refreshLayout!=null){
            refreshLayout.finishRefresh();  //结束刷新
            refreshLayout.finishLoadMore(); //结束加载更多
            // Only an empty page marks the end. A short page such as 4 of 10 still allows one more
            // load-more, which then returns 0.
            if (size==0){
                isNoMoreData =true;
            }else{
                isNoMoreData =false;
            }
        }
    }
}
