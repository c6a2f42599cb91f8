/*
 * Shows system messages in pages of ten from NewsApi. A tap opens a detail screen with the
 * message's title, time and content, and a long press asks for confirmation and then deletes the
 * message on the server and in the list. getAdapter creates the list and adapter and starts the
 * first load, and the base class calls loadData for later pages. Each request shows a loading
 * dialog and dismisses it on both success and failure.
 */
package cn.melbelia.kozhibo.ui.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.NewsApi;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.SysOrMyMessagDto;
import cn.melbelia.kozhibo.ui.message.adapter.SystemMessageAdapter;

import com.library.activity.BasicActivity;
import com.library.activity.BasicListActivity;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BasicListActivity {

    public static void openActivity(BasicActivity context) {
        context.startActivity(null, SystemMessageActivity.class);
    }

    private SystemMessageAdapter adapter;
    private NewsApi newsApi = Http2.http.createApi(NewsApi.class);
    private List<SysOrMyMessagDto> messageData;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    public void loadData(int page) {
        getSystemList(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        ///adapter用的是RecyclerView.Adapter
        setToolbar(titleToll, getString(R.string.system_xiaoxi));
        // Must exist before getSystemList runs, because its success callback writes into this
        // list.
        messageData = new ArrayList<>();
        adapter = new SystemMessageAdapter(context, messageData);
        // First load uses the inherited page field; later pages come through loadData.
        getSystemList(page);
        return adapter;
    }

    private void getSystemList(final int page) {
        showLoadingDialog();
        newsApi.getStstemMessageList(page, 10).enqueue(new CallBack<List<SysOrMyMessagDto>>() {
            @Override
            public void success(List<SysOrMyMessagDto> response) {
                dismissLoadingDialog();
                // Page 1 replaces rows and later pages append: 10 then 3 items gives 13 rows.
                if (page == 1) {
                    messageData.clear();
                }
                messageData.addAll(response);
                adapter.notifyDataSetChanged();
                // Passes the returned count to the base class; failure passes -1.
                onLoad(response.size());
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
                onLoad(-1);
            }
        });
    }

    @Override
    protected void initListener() {
        adapter.setOnClickListener(new SystemMessageAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                SysOrMyMessagDto dto = messageData.get(position);
                // Only the title, creation time and content are passed on, not the whole message.
                SystemMessageDetailsActivity.openActivity(context, dto.getTitle(),dto.getCreateTime(), dto.getContent());
            }

            @Override
            public void onLongClick(final int position) {
                HintDialog hintDialog = new HintDialog(context,
                        getString(R.string.quedingshancuxiaoxi),
                        new String[]{getString(R.string.cancle), getString(R.string.queding)});
                hintDialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void callback() {
                        // The id is sent as a string; the position is the one captured at long
                        // press.
                        delMesbyIds(messageData.get(position).getId()+"",position);

                    }

                    @Override
                    public void cancel() {

                    }
                });
                hintDialog.show();
            }
        });
    }
    private void delMesbyIds(String ids, final int position) {
        showLoadingDialog();
        newsApi.delMesbyIds(ids).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                // The row is removed locally on success, without reloading the page.
                adapter.notifyItemRemoved(position);
                messageData.remove(position);
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoadingDialog();
                showMessage(msg);
            }
        });
    }
}
