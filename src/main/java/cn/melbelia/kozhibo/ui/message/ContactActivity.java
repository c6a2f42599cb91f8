/*
 * Shows the contact list: one network call fetches friend groups, which are flattened into mDatas,
 * the list shared by the adapter, the sticky-header decoration and the side index bar. Tapping a
 * row opens a one-to-one chat by that row's account. Long-pressing a row asks for confirmation,
 * then calls the unfollow API and removes the row on success. init must create mAdapter before
 * initListener registers its click handler.
 */
package cn.melbelia.kozhibo.ui.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.api.NewsApi;
import cn.melbelia.kozhibo.dto.ContactDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.widget.ContactAdapter;
import cn.melbelia.kozhibo.widget.DividerItemDecoration;
import cn.melbelia.kozhibo.widget.IndexBar;
import cn.melbelia.kozhibo.widget.SuspensionDecoration;

import com.library.activity.BasicActivity;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.Dp2PxUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.indexBar)
    IndexBar indexBar;

    private ContactAdapter mAdapter;
    /**
     * One list instance is passed by reference to the adapter and the decoration, so rows added or
     * removed here appear after the adapter is notified.
     */
    private List<ContactDto.AppFriendsBean> mDatas = new ArrayList<>();
    private SuspensionDecoration mDecoration;
    /**
     * Both API proxies are built during field initialisation, so Http2.http must be set up before
     * this activity is created.
     */
    private NewsApi newsApi = Http2.http.createApi(NewsApi.class);
    private MineApi mineApi = Http2.http.createApi(MineApi.class);

    public static void openActivity(BasicActivity context) {
        context.startActivity(null, ContactActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.tongxunlu));
        // The same manager is also given to the index bar, which uses it to scroll the list to the
        // letter being pressed.
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mManager);//设置RecyclerView 布局
        mAdapter = new ContactAdapter(context, mDatas);
        recyclerView.setAdapter(mAdapter);//设置RecyclerView adapter
        // Section headers are 20dp tall, converted to pixels for this screen's density.
        mDecoration = new SuspensionDecoration(this, mDatas).
                setmTitleHeight(Dp2PxUtil.dip2px(this, 20f));
        recyclerView.addItemDecoration(mDecoration);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        //indexbar初始化
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//设置不需要真实的索引
                .setmLayoutManager(mManager);

        // Loading starts only after the adapter, decoration and index bar exist, because the
        // success callback updates all three.
        initData();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnClickListener(new ContactAdapter.OnClickListener() {

            @Override
            public void onLongClick(Long uid, int position) {
                deleteDialog(uid, position);
            }

            @Override
            public void onItemClick(int position) {
                // The position indexes mDatas directly, so the adapter must keep rows in the same
                // order as this list.
                BizChatActivity.navToChatC2C(context, mDatas.get(position).getAccount());
            }
        });
    }

    private void initData() {
        showLoadingDialog();
        newsApi.getContactList().enqueue(new CallBack<List<ContactDto>>() {
            @Override
            public void success(List<ContactDto> response) {
                dismissLoadingDialog();
                // Each ContactDto holds one group of friends. The nested loop appends every friend
                // of every group in response order, copying only avatar, first name, nick name,
                // uid and account into a new bean.
                for (ContactDto dto : response) {
                    for (ContactDto.AppFriendsBean bean : dto.getAppFriends()) {
                        ContactDto.AppFriendsBean beandto = new ContactDto.AppFriendsBean();
                        beandto.setAvatar(bean.getAvatar());
                        beandto.setFirstName(bean.getFirstName());
                        beandto.setNickName(bean.getNickName());
                        beandto.setUid(bean.getUid());
                        beandto.setAccount(bean.getAccount());
                        mDatas.add(beandto);
                    }
                }

                // mDatas is appended to and never cleared here. The index bar then gets the list
                // and is redrawn, and the decoration is handed the list again.
                mAdapter.notifyDataSetChanged();
                indexBar.setmSourceDatas(mDatas).invalidate();
                mDecoration.setmDatas(mDatas);
            }

            @Override
            public void fail(int code, String message) {
                // On failure the list keeps its current contents and the server message is shown.
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    private void deleteDialog(final Long uid, final int position) {
        // Buttons are cancel then confirm. Only confirm leads to delFollow, and cancel does
        // nothing.
        HintDialog hintDialog = new HintDialog(context, getString(R.string.quedignshanchu), new String[]{getString(R.string.cancle), getString(R.string.queren)});
        hintDialog.setCallback(new HintDialog.Callback() {
            @Override
            public void callback() {
                delFollow(uid, position);
            }

            @Override
            public void cancel() {
            }
        });
        hintDialog.show();
    }

    private void delFollow(final Long uid, final int position) {
        context.showLoadingDialog();
        mineApi.delFollow(uid).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                context.dismissLoadingDialog();
                // Removes the index captured at long-press time. The index bar is then refreshed
                // so its letters match the shorter list.
                mDatas.remove(position);
                mAdapter.notifyDataSetChanged();
                indexBar.setmSourceDatas(mDatas).invalidate();

            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                context.showMessage(message);
            }
        });
    }
}
