/*
 * Lists instant-messaging conversations with strangers only. The presenter loads all conversations
 * and calls initView. initView joins their peer ids with commas and asks LiveApi for each peer's
 * relation, then drops friends and blacklisted peers, wraps the rest, sorts them and asks the
 * presenter for their last messages. Two lists are kept in step: SDK conversation objects, and the
 * wrappers the adapter displays. The presenter later pushes updateMessage and removeConversation,
 * and both onResume and pull-down refresh reload everything.
 */
package cn.melbelia.kozhibo.ui.message;

import android.os.Bundle;
import android.widget.ListAdapter;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.base.BaseListActivity;
import cn.melbelia.kozhibo.dto.FriendRelationDto;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.message.adapter.StrangerMessageAdapter;

import com.lib.txim.presentation.presenter.ConversationPresenter;
import com.lib.txim.presentation.viewfeatures.ConversationView;
import com.lib.txim.sample.model.Conversation;
import com.lib.txim.sample.model.CustomMessage;
import com.lib.txim.sample.model.MessageFactory;
import com.lib.txim.sample.model.NomalConversation;
import com.library.activity.BasicActivity;
import com.library.cache.QUser;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.widget.refreshlayout.RefreshLayoutDirection;
import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StrangerActivity extends BaseListActivity implements ConversationView {
    public static void openActivity(BasicActivity context) {
        context.startActivity(null, StrangerActivity.class);
    }

    private StrangerMessageAdapter adapter;
    /**
     * Wrappers shown by the adapter; the adapter holds this instance, so it is only cleared and
     * refilled, never reassigned after getAdapter.
     */
    private List<Conversation> conversationList;
    /**
     * SDK conversations matching the shown rows; used to delete a conversation in the SDK and to
     * request last messages.
     */
    private List<TIMConversation> timConversationList;
    private ConversationPresenter presenter;
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    @Override
    protected void init() {
        super.init();
        setToolbar(titleToll, getString(R.string.stranger_sixin));
        // Created in init so it exists before onResume or loadData call getConversations.
        presenter = new ConversationPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.getConversations();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }


    @Override
    protected void initListener() {
        adapter.setCallback(new StrangerMessageAdapter.Callback() {
            @Override
            public void onItemClickListener(int position) {
                // Ignores a tap on a row index the list no longer has.
                if (conversationList.size() > position) {
                    Conversation conversation = conversationList.get(position);
                    BizChatActivity.navToChatC2C(context, conversation.getIdentify());
                }
            }

            @Override
            public void onAvatarClick(QUser qUser) {
                PersonalHomePageActivity.openActivity(context, qUser.getId());
            }

            @Override
            public void onDeleteMessage(int position) {
                // The tapped row's peer names its IM conversation, which is deleted in the IM SDK
                // and from both local lists.
                //移除本地消息列表
                String peer = conversationList.remove(position).getIdentify();
                // The loop stops at the first matching peer; continuing to iterate after removing
                // from the list would throw a concurrent modification error.
                for (TIMConversation timConversation : timConversationList) {
                    if (timConversation.getPeer().equals(peer)) {
                        //从会话列表中移除
                        TIMManager.getInstance().deleteConversation(timConversation.getType(), timConversation.getPeer());
                        timConversationList.remove(timConversation);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void loadData(int page) {
        presenter.getConversations();
    }

    @Override
    public ListAdapter getAdapter() {
        // Only pull-down is enabled, so no load-more paging happens; onLoad sets the same
        // direction again after each load.
        refreshLayout.setDirection(RefreshLayoutDirection.TOP);
        conversationList = new ArrayList<>();
        timConversationList = new ArrayList<>();
        adapter = new StrangerMessageAdapter(context, conversationList);
        return adapter;
    }

    private void getRelation(String accounts, final List<TIMConversation> timConversations) {
        // An empty accounts string (no conversations) skips the request and just redraws the
        // already-cleared list.
        if (!CheckUtil.isNull(accounts)) {
            liveApi.getRelation(accounts).enqueue(new CallBack<List<FriendRelationDto>>() {
                @Override
                public void success(List<FriendRelationDto> response) {
                    // Rebuilds from the conversations captured when the request was sent, not from
                    // whatever the lists hold now.
                    conversationList.clear();
                    timConversationList.clear();
                    timConversationList.addAll(timConversations);
                    List<TIMConversation> removeTimConversationList = new ArrayList<>();
                    // Assumes response entry i describes the i-th peer sent, e.g. peers "a,b,c"
                    // with entry 1 having isStranger 2 removes b.
                    for (int i = 0; i < response.size(); i++) {
                        FriendRelationDto relationDto = response.get(i);
                        //如果是好友或者是黑名单移除
                        if (relationDto.getIsStranger() == 2 || relationDto.getIsBlack() == 1) {
                            removeTimConversationList.add(timConversationList.get(i));
                        }
                    }
                    // Removal is collected first and applied afterwards, so indices stay aligned
                    // with the response while looping.
                    timConversationList.removeAll(removeTimConversationList);

                    //转换list
                    for (int i = 0; i < timConversationList.size(); i++) {
                        // Each remaining SDK conversation is wrapped so the adapter and sorting
                        // work on the shared Conversation type.
                        TIMConversation item = timConversationList.get(i);
                        conversationList.add(new NomalConversation(item));

                    }

                    refresh();
                    // Last messages are requested only for the filtered list; the presenter
                    // reports them through updateMessage.
                    presenter.getLastMessage(timConversationList);
                    // Here onLoad ignores the size and only stops the refresh spinner.
                    onLoad(-1);
                }

                @Override
                public void fail(int code, String message) {
                    onLoad(-1);
                    showMessage(message);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
            onLoad(-1);
        }


    }


    @Override
    public void initView(List<TIMConversation> timConversations) {
        conversationList.clear();
        timConversationList.clear();
        timConversationList.addAll(timConversations);
        // Peers joined with commas and no trailing comma: "u1", "u2", "u3" gives "u1,u2,u3", one
        // peer gives "u1", none gives "".
        String accounts = "";
        for (int i = 0; i < timConversations.size(); i++) {
            TIMConversation item = timConversations.get(i);
            accounts += item.getPeer();
            if (i != timConversations.size() - 1) {
                accounts += ",";
            }
        }
        getRelation(accounts, timConversations);
    }

    @Override
    public void updateMessage(TIMMessage message) {
        // A null message only redraws the current rows.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Custom-type messages leave the list unchanged.
        if (MessageFactory.getMessage(message) instanceof CustomMessage) {
            return;
        }
        boolean contain = false;
        // This fresh wrapper only finds the existing row through equals; on a match the existing
        // row is reused so its state is kept.
        NomalConversation conversation = new NomalConversation(message.getConversation());
        for (Iterator<Conversation> iterator = conversationList.iterator(); iterator.hasNext(); ) {
            Conversation c = iterator.next();
            if (conversation.equals(c)) {
                conversation = (NomalConversation) c;
                iterator.remove();
                contain = true;
                break;
            }
        }
        // A conversation not yet listed triggers a full reload, so a new peer still passes the
        // relation filter before it is shown.
        if (!contain) {
            presenter.getConversations();
        } else {
            // The row is removed and re-added with its new last message, and refresh re-sorts it
            // into place.
            conversation.setLastMessage(MessageFactory.getMessage(message));
            conversationList.add(conversation);
            refresh();
        }
    }

    @Override
    public void removeConversation(String identify) {
        for (Iterator<Conversation> iterator = conversationList.iterator(); iterator.hasNext(); ) {
            Conversation conversation = iterator.next();
            // Rows with a null identify are skipped instead of compared.
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(identify)) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void refresh() {
        // Orders rows by Conversation's own compareTo before redrawing.
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Group info and friendship notices are not shown on this screen.
     */
    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {

    }

    @Override
    public void updateFriendshipMessage() {

    }

    @Override
    public void onLoad(int size) {
        // Guarded because the refresh layout may not exist when the presenter calls back.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            refreshLayout.setDirection(RefreshLayoutDirection.TOP);
        }
    }
}
