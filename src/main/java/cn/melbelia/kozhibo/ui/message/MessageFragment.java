package cn.melbelia.kozhibo.ui.message;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.api.NewsApi;
import cn.melbelia.kozhibo.dto.FriendRelationDto;
import cn.melbelia.kozhibo.dto.MessageCountDto;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.message.adapter.MessageAdapter;
import cn.melbelia.kozhibo.util.StatusBarUtil;

import com.lib.txim.presentation.presenter.ConversationPresenter;
import com.lib.txim.presentation.viewfeatures.ConversationView;
import com.lib.txim.sample.model.Conversation;
import com.lib.txim.sample.model.CustomMessage;
import com.lib.txim.sample.model.MessageFactory;
import com.lib.txim.sample.model.NomalConversation;
import com.lib.txim.sample.utils.PushUtil;
import com.library.activity.BasicFragment;
import com.library.cache.QUser;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;
import com.library.utils.LogUtil;
import com.library.widget.NListView;
import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MessageFragment extends BasicFragment implements ConversationView {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.arrow)
    ImageView arrow;

    private MessageAdapter adapter;
    private List<Conversation> conversationList;
    private List<TIMConversation> timConversationList;
    private ConversationPresenter presenter;
    @BindView(R.id.listview)
    NListView listview;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.systemmessage)
    TextView systemmessage;
    @BindView(R.id.systemCount)
    TextView systemCount;
    @BindView(R.id.StrangerMessage)
    TextView StrangerMessage;
    @BindView(R.id.StrangerCount)
    TextView StrangerCount;
    @BindView(R.id.mymessage)
    TextView mymessage;
    @BindView(R.id.mymessageCount)
    TextView mymessageCount;
    @BindView(R.id.systemmessageTime)
    TextView systemmessageTime;
    @BindView(R.id.StrangerTime)
    TextView StrangerTime;
    @BindView(R.id.mymessageTime)
    TextView mymessageTime;
    @BindView(R.id.StrangerLayout)
    LinearLayout StrangerLayout;
    @BindView(R.id.mymessageLayout)
    LinearLayout mymessageLayout;
    @BindView(R.id.systemLayout)
    LinearLayout systemLayout;


    private NewsApi newsApi = Http2.http.createApi(NewsApi.class);
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    @Override
    protected int getViewId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void init() {
        context.setToolbar(titleToolbar, getString(R.string.xiaoxi));
        StatusBarUtil.setTitleToolbarHeight(context, getView(), titleToolbar);
        rightBtn.setText(getString(R.string.tongxunlu));
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn.setVisibility(View.VISIBLE);
        conversationList = new ArrayList<>();
        timConversationList = new ArrayList<>();
        adapter = new MessageAdapter(context, conversationList);
        listview.setAdapter(adapter);
        presenter = new ConversationPresenter(this);
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (conversationList.size() > position) {
                    Conversation c = conversationList.get(position);
                    BizChatActivity.navToChatC2C(context, c.getIdentify());
                }
            }
        });

        adapter.setCallback(new MessageAdapter.Callback() {
            @Override
            public void onAvatarClick(QUser qUser) {
                //头像跳转到个人中心
                PersonalHomePageActivity.openActivity(context, qUser.getId());
            }

            @Override
            public void onDeleteMessage(int position) {
                String peer = conversationList.remove(position).getIdentify();
                for (TIMConversation timConversation : timConversationList) {
                    if (timConversation.getPeer().equals(peer)) {
                        TIMManager.getInstance().deleteConversation(timConversation.getType(), timConversation.getPeer());
                        timConversationList.remove(timConversation);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.right_btn, R.id.systemLayout, R.id.mymessageLayout, R.id.StrangerLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn://跳转到通讯录
                ContactActivity.openActivity(context);
                break;
            case R.id.systemLayout://跳转到系统消息
                SystemMessageActivity.openActivity(context);
                break;
            case R.id.mymessageLayout://跳转到我的消息
                MyMessageActivity.openActivity(context);
                break;
            case R.id.StrangerLayout://跳转到陌生人列表
                StrangerActivity.openActivity(context);
                break;
        }
    }

    private void loadData() {
        getNoReadMsg();
        PushUtil.getInstance().reset();
        presenter.getConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    private void getNoReadMsg() {
        newsApi.getNoReadMsg().enqueue(new CallBack<List<MessageCountDto>>() {
            @Override
            public void success(List<MessageCountDto> response) {
                if (response.get(0).getUnread() == 0) {
                    systemCount.setVisibility(View.GONE);
                    systemmessage.setVisibility(View.GONE);
                    systemmessageTime.setVisibility(View.GONE);
                } else {
                    systemCount.setVisibility(View.VISIBLE);
                    systemmessage.setVisibility(View.VISIBLE);
                    systemmessageTime.setVisibility(View.VISIBLE);
                    systemCount.setText(response.get(0).getUnread() + "");
                    systemmessage.setText(response.get(0).getContet());
                    systemmessageTime.setText(DateUtil.parseToString(DateUtil.parseToDateLong(response.get(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                }
                if (response.get(1).getUnread() == 0) {
                    mymessageCount.setVisibility(View.GONE);
                    mymessage.setVisibility(View.GONE);
                    mymessageTime.setVisibility(View.GONE);
                } else {
                    mymessageCount.setVisibility(View.VISIBLE);
                    mymessage.setVisibility(View.VISIBLE);
                    mymessageTime.setVisibility(View.VISIBLE);
                    mymessageCount.setText(response.get(1).getUnread() + "");
                    mymessage.setText(response.get(1).getContet());
                    mymessageTime.setText(DateUtil.parseToString(DateUtil.parseToDateLong(response.get(1).getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                }
            }

            @Override
            public void fail(int code, String message) {
                showMessage(message);
            }
        });
    }

    private void getRelation(String accounts, final List<TIMConversation> timConversations) {
        if (!CheckUtil.isNull(accounts)) {
            liveApi.getRelation(accounts).enqueue(new CallBack<List<FriendRelationDto>>() {
                @Override
                public void success(List<FriendRelationDto> response) {
                    conversationList.clear();
                    timConversationList.clear();
                    timConversationList.addAll(timConversations);
                    long strangerUnreadNum = 0;
                    for (int i = 0; i < response.size(); i++) {
                        FriendRelationDto relationDto = response.get(i);
                        if (relationDto.getIsStranger() == 1) {
                            strangerUnreadNum = strangerUnreadNum + timConversationList.get(i).getUnreadMessageNum();
                            if (i == 0) {
                                presenter.getLastMessage(timConversationList.get(0), new TIMValueCallBack<List<TIMMessage>>() {
                                    @Override
                                    public void onError(int i, String s) {
                                        LogUtil.e("getLastMessage", "get message error" + s);
                                    }

                                    @Override
                                    public void onSuccess(List<TIMMessage> timMessages) {
                                        if (timMessages.size() != 0) {
                                            long lastMessageTime = timMessages.get(0).timestamp();
                                            if (StrangerTime != null) {
                                                StrangerTime.setText(DateUtil.parseToString(lastMessageTime * 1000, "HH:mm"));
                                            }
                                            if (StrangerMessage != null) {
                                                NomalConversation nomalConversation = new NomalConversation(timMessages.get(0).getConversation());//拿到最后一条消息的会话
                                                StrangerMessage.setText(nomalConversation.getLastMessageSummary());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                    if (strangerUnreadNum == 0) {
                        StrangerCount.setVisibility(View.GONE);
                        StrangerMessage.setVisibility(View.GONE);
                        StrangerTime.setVisibility(View.GONE);
                    } else {
                        StrangerCount.setVisibility(View.VISIBLE);
                        StrangerMessage.setVisibility(View.VISIBLE);
                        StrangerTime.setVisibility(View.VISIBLE);
                        StrangerCount.setText(strangerUnreadNum+"");
                    }
                    List<TIMConversation> removeTimConversationList = new ArrayList<>();
                    for (int i = 0; i < response.size(); i++) {
                        FriendRelationDto relationDto = response.get(i);
                        if (relationDto.getIsStranger() == 1 || relationDto.getIsBlack() == 1) {
                            removeTimConversationList.add(timConversationList.get(i));
                        }
                    }
                    timConversationList.removeAll(removeTimConversationList);
                    for (int i = 0; i < timConversationList.size(); i++) {
                        TIMConversation item = timConversationList.get(i);
                        conversationList.add(new NomalConversation(item));
                    }
                    refresh();
                    presenter.getLastMessage(timConversationList);
                }

                @Override
                public void fail(int code, String message) {
                    showMessage(message);
                }
            });
        } else {
            refresh();
        }
    }

    @Override
    public void initView(List<TIMConversation> timConversations) {
        conversationList.clear();
        timConversationList.clear();
        timConversationList.addAll(timConversations);
        String accounts = "";
        for (int i = 0; i < timConversations.size(); i++) {
            TIMConversation item = timConversations.get(i);
            accounts = accounts + item.getPeer();
            if (i != timConversations.size() - 1) {
                accounts = accounts + ",";
            }
        }
        getRelation(accounts, timConversations);
    }

    @Override
    public void updateMessage(TIMMessage message) {
        LogUtil.e("MessageFragment", "updateMessage");
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (MessageFactory.getMessage(message) instanceof CustomMessage) {//is Custom
            return;
        }
        LogUtil.e("MessageFragment", "message.isRead() = " + message.isRead());
        boolean contain = false;
        NomalConversation conversation = new NomalConversation(message.getConversation());
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation c = iterator.next();
            if (conversation.equals(c)) {
                contain = true;
                conversation = (NomalConversation) c;
                iterator.remove();
                break;
            }
        }
        if (!contain) {
            presenter.getConversations();
            return;
        }
        conversation.setLastMessage(MessageFactory.getMessage(message));
        conversationList.add(conversation);
        refresh();
    }

    @Override
    public void removeConversation(String identify) {
        LogUtil.e("MessageFragment", "removeConversation");
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(identify)) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void refresh() {
        LogUtil.e("MessageFragment", "refresh");
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateFriendshipMessage() {
        LogUtil.e("MessageFragment", "updateFriendshipMessage");
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        LogUtil.e("MessageFragment", "updateGroupInfo");
    }
}
