/*
 * Shows the user's own messages in pages of ten from NewsApi. A tap can open the related post,
 * open a reply dialog or open the sender's home page, and a long press can delete the message.
 * getAdapter does the one-time setup and the first request, and the base class calls loadData for
 * later pages. The dynamicId field is shared state: row taps set it, and the ReplyDialog callbacks
 * read it later. Every request shows the loading dialog and dismisses it on both success and
 * failure.
 */
package cn.melbelia.kozhibo.ui.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.api.NewsApi;
import cn.melbelia.kozhibo.dialog.ReplyDialog;
import cn.melbelia.kozhibo.dialog.ReplyPopWindow;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.SysOrMyMessagDto;
import cn.melbelia.kozhibo.ui.dynamic.Message2Activity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.message.adapter.MyMessageAdapter;

import com.library.activity.BasicActivity;
import com.library.activity.BasicListActivity;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BasicListActivity {

    /**
     * Starts the screen with no extras, so onGetBundle has nothing to read.
     */
    public static void openActivity(BasicActivity context) {
        context.startActivity(null, MyMessageActivity.class);
    }

    private MyMessageAdapter adapter;
    private List<SysOrMyMessagDto> messageDtoList;
    /**
     * Aim id of the most recently tapped row; it must be set before replyDialog is shown, because
     * the dialog's buttons read it only when pressed.
     */
    private long dynamicId;

    private NewsApi newsApi = Http2.http.createApi(NewsApi.class);
    private DynamicApi dynamicapi = Http2.http.createApi(DynamicApi.class);
    private ReplyPopWindow replyPopWindow;
    private ReplyDialog replyDialog;


    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    public void loadData(final int page) {
        getSystemList(page);
    }

    /**
     * Also builds the toolbar, reply dialog, list and adapter, and asks for the page held in the
     * inherited page field before returning the adapter.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        setToolbar(titleToll, getString(R.string.wodexiaoxi));
        replyDialog = new ReplyDialog(context);
        //内容接口回调
        replyDialog.setOnClickListener(new ReplyDialog.OnClickListener() {
            @Override
            public void onClickReply() {
                // Reply passes isOpenRelay true, while "see dynamic" uses the one-argument
                // overload, which passes false.
                getDynamicDetail(dynamicId, true);
            }

            @Override
            public void onClickSeeDynamic() {
                getDynamicDetail(dynamicId);
            }
        });
        // The adapter is given this list instance, so later loads clear and refill it instead of
        // replacing it.
        messageDtoList = new ArrayList<>();
        adapter = new MyMessageAdapter(context, messageDtoList);
        getSystemList(page);
        return adapter;
    }

    /**
     * Page size is fixed at 10; success passes the returned count to onLoad and failure passes -1.
     */
    private void getSystemList(final int page) {
        showLoadingDialog();
        newsApi.getMyMessageList(page, 10).enqueue(new CallBack<List<SysOrMyMessagDto>>() {
            @Override
            public void success(List<SysOrMyMessagDto> response) {
                dismissLoadingDialog();
                // Page 1 replaces the list and later pages append: page 1 with 10 items gives 10
                // rows, then page 2 with 4 items gives 14.
                if (page == 1) {
                    messageDtoList.clear();
                }
                messageDtoList.addAll(response);
                adapter.notifyDataSetChanged();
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
        adapter.setOnItemClickListener(new MyMessageAdapter.OnItemClickListener() {
            @Override
            public void onClickReplyListener(int position) {
                dynamicId = messageDtoList.get(position).getAimId();
                replyDialog.show();
            }

            @Override
            public void onClickOtherListener(int position) {
                dynamicId = messageDtoList.get(position).getAimId();
                getDynamicDetail(dynamicId);
            }

            // A zero aim id is skipped, so such rows do nothing on tap.
            @Override
            public void onClickUnReplyListener(int position) {
                dynamicId = messageDtoList.get(position).getAimId();
                if (dynamicId != 0) {
                    getDynamicDetail(dynamicId);
                }
            }

            @Override
            public void onClickHeaderListener(int position) {
                long aimUserId = messageDtoList.get(position).getAimUserId();
                PersonalHomePageActivity.openActivity(context, aimUserId);
            }

            @Override
            public void onLongClick(final int position) {
                HintDialog hintDialog = new HintDialog(context,
                        getString(R.string.quedingshancuxiaoxi),
                        new String[]{getString(R.string.cancle), getString(R.string.queding)});
                hintDialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void callback() {
                        // The single id is sent as a string because delMesbyIds takes ids as text;
                        // the position is the one captured at long press.
                        delMesbyIds(messageDtoList.get(position).getId()+"",position);

                    }

                    @Override
                    public void cancel() {

                    }
                });
                hintDialog.show();

            }
        });
    }

    /**
     * Opens the post without the reply flag.
     */
    private void getDynamicDetail(long dynamicId) {
        getDynamicDetail(dynamicId, false);
    }

    /**
     * The bundle keys "DynamicListDto" and "isOpenRelay" must match what Message2Activity reads.
     */
    private void getDynamicDetail(long dynamicId, final boolean isOpenRelay) {
        showLoadingDialog();
        dynamicapi.getDynamicDetail(dynamicId).enqueue(new CallBack<DynamicListDto>() {
            @Override
            public void success(DynamicListDto response) {
                dismissLoadingDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DynamicListDto", response);

                bundle.putBoolean("isOpenRelay", isOpenRelay);
                MyMessageActivity.this.startActivity(bundle, Message2Activity.class);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                // A failure without a message is reported as a deleted post.
                if (message == null) {
                    showMessage("该动态已删除");
                } else {
                    showMessage(message);
                }

            }
        });
    }

    private void delMesbyIds(String ids, final int position) {
        showLoadingDialog();
        newsApi.delMesbyIds(ids).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                // On success the row is dropped locally without reloading the page.
                adapter.notifyItemRemoved(position);
                messageDtoList.remove(position);
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoadingDialog();
                showMessage(msg);
            }
        });
    }

}
