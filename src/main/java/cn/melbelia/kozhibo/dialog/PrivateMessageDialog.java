/*
 * Shows the user's private conversations and a one-to-one chat in a full-screen dialog anchored to
 * the bottom, switching between the two panes by toggling their visibility. The conversation
 * presenter hands conversations to initView. initView joins the peer ids and asks the server for
 * relations, and peers flagged as blacklisted are dropped before the list is built and sorted.
 * Picking a row, or passing an account to the constructor, calls initChat, which creates a
 * one-to-one ChatPresenter that feeds the showMessage callbacks. Outgoing text first goes to the
 * server filter in sendText and sendLiveLiveGuests, and the filtered result is what gets sent.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.FilterCommentDto;
import cn.melbelia.kozhibo.dto.FriendRelationDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.message.adapter.StrangerMessageAdapter;

import com.lib.txim.presentation.presenter.ChatPresenter;
import com.lib.txim.presentation.presenter.ConversationPresenter;
import com.lib.txim.presentation.viewfeatures.ChatView;
import com.lib.txim.presentation.viewfeatures.ConversationView;
import com.lib.txim.sample.adapters.ChatAdapter;
import com.lib.txim.sample.model.Conversation;
import com.lib.txim.sample.model.CustomMessage;
import com.lib.txim.sample.model.Message;
import com.lib.txim.sample.model.MessageFactory;
import com.lib.txim.sample.model.NomalConversation;
import com.lib.txim.sample.model.TextMessage;
import com.lib.txim.ui.ChatInput;
import com.library.cache.QUser;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.Dp2PxUtil;
import com.library.utils.KeyBoardUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PrivateMessageDialog extends Dialog implements ConversationView, ChatView {

    @BindView(R.id.fl_block_view)
    FrameLayout flBlockView;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.lv_message)
    ListView lvMessage;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_conversation_list)
    LinearLayout llConversationList;
    @BindView(R.id.list)
    ListView chatList;
    @BindView(R.id.input_panel)
    ChatInput inputPanel;
    @BindView(R.id.view_keyboard)
    FrameLayout viewKeyboard;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;

    private StrangerMessageAdapter adapter;
    /**
     * Backing list of the conversation adapter; it is changed in place so the adapter, which was
     * built on this instance, sees every change.
     */
    private List<Conversation> conversationList = new ArrayList<>();
    /**
     * Raw SDK conversations kept beside conversationList so a deleted row can be matched back to
     * its SDK conversation by peer id.
     */
    private List<TIMConversation> timConversationList = new ArrayList<>();
    private ConversationPresenter presenter;

    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private ChatPresenter chatPresenter;
    /**
     * Replaced by a new list on each initChat, so opening another chat starts with no messages
     * from the previous one.
     */
    private List<Message> messageList;
    private ChatAdapter chatAdapter;
    private Context context;
    private int keyboardOffset;
    /**
     * Peer of the open chat; it is also sent to the filter request, so it must be set before any
     * text is sent.
     */
    private String account;

    public PrivateMessageDialog(@NonNull Context context) {
        this(context, null);
    }

    /**
     * ButterKnife.bind must follow setContentView so the bound views exist, and init relies on
     * those views.
     */
    public PrivateMessageDialog(@NonNull Context context, String account) {
        super(context, R.style.LiveDialog);
        setContentView(R.layout.dialog_private_message);
        ButterKnife.bind(this);
        this.context =  context;
        setCanceledOnTouchOutside(true);
        this.account = account;
        keyboardOffset = Dp2PxUtil.dip2px(context, 15);
        init();
    }

    private void init() {
        adapter = new StrangerMessageAdapter(context, conversationList);
        adapter.setCallback(new StrangerMessageAdapter.Callback() {
            @Override
            public void onAvatarClick(QUser qUser) {
                PersonalHomePageActivity.openActivityCtx(getContext(),qUser.getId());
            }

            @Override
            public void onDeleteMessage(int position) {
                // Removes the row by position, then deletes the first SDK conversation with the
                // same peer; the loop breaks right after removing from timConversationList, so the
                // iteration never continues over the changed list.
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

            @Override
            public void onItemClickListener(int position) {
                // Ignores a position beyond the list, which can happen if the list shrank after
                // the row was tapped.
                if (conversationList.size() > position) {
                    llConversationList.setVisibility(View.GONE);
                    llChat.setVisibility(View.VISIBLE);
                    Conversation conversation = conversationList.get(position);
                    // Replaces the current peer, so later filter requests and the new
                    // ChatPresenter use the tapped conversation.
                    account = conversation.getIdentify();
                    conversation.readAllMessage();
                    adapter.notifyDataSetChanged();
                    initChat(account);
                }
            }
        });
        lvMessage.setAdapter(adapter);

        presenter = new ConversationPresenter(this);

        presenter.getConversations();
        inputPanel.hideEmotionView();

        // When an account was given, the chat pane opens 100 ms later through a Handler post
        // rather than immediately in the constructor.
        if (!CheckUtil.isNull(account)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    llConversationList.setVisibility(View.GONE);
                    llChat.setVisibility(View.VISIBLE);
                    initChat(account);
                }
            }, 100L);

        }
    }

    /**
     * Both close buttons and the outer block area stop the chat presenter before dismissing;
     * closing the chat only returns to the list and keeps the dialog open, and chatPresenter is
     * not cleared, so a later close stops it again.
     */
    @OnClick({R.id.fl_block_view, R.id.tv_ignore_message, R.id.tv_close_chat, R.id.tv_close_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_block_view:
                if (chatPresenter != null) {
                    chatPresenter.stop();
                }
                dismiss();
                break;
            case R.id.tv_ignore_message:
                for (Conversation conversation : conversationList) {
                    conversation.readAllMessage();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_close_chat:
                llConversationList.setVisibility(View.VISIBLE);
                llChat.setVisibility(View.GONE);
                if (chatPresenter != null) {
                    chatPresenter.stop();
                }

                KeyBoardUtils.hideSoftKeyboard(context);
                break;
            case R.id.tv_close_dialog:
                if (chatPresenter != null) {
                    chatPresenter.stop();
                }
                dismiss();
                break;
        }
    }

    /**
     * Dialog calls cancel on back press and on outside touches, which were enabled in the
     * constructor, so the presenter is stopped on those paths too.
     */
    @Override
    public void cancel() {
        if (chatPresenter != null) {
            chatPresenter.stop();
        }
        super.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window to the full display, anchors it to the bottom and makes its background
        // transparent, so the layout draws its own dimmed and content areas.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, dm.heightPixels);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }


    /**
     * 获取用户多个关系
     */
    private void getRelation(String accounts, final List<TIMConversation> timConversations) {
        // With an empty id string, for example when there are no conversations, no request is made
        // and the empty view stays as it is.
        if(!CheckUtil.isNull(accounts)){
            liveApi.getRelation(accounts).enqueue(new CallBack<List<FriendRelationDto>>() {
                @Override
                public void success(List<FriendRelationDto> response) {
                    conversationList.clear();
                    timConversationList.clear();
                    timConversationList.addAll(timConversations);
                    List<TIMConversation> removeTimConversationList = new ArrayList<>();
                    // Matches relations to conversations by index, so the response must follow the
                    // order of the ids sent; for peers "a,b,c" and isBlack values 0,1,0,
                    // conversation b is removed.
                    for (int i = 0; i < response.size(); i++) {
                        FriendRelationDto relationDto = response.get(i);
                        if(relationDto.getIsBlack() == 1){
                            removeTimConversationList.add(timConversationList.get(i));
                        }
                    }

                    // Removal is collected first and done after the loop, so the indexes used by
                    // get(i) stay aligned with the response.
                    timConversationList.removeAll(removeTimConversationList);

                    for (int i = 0; i < timConversationList.size(); i++) {
                        TIMConversation item = timConversationList.get(i);
                        conversationList.add(new NomalConversation(item));
                    }


                    refresh();

                    // Last messages are requested only for the conversations that survived the
                    // blacklist filter.
                    presenter.getLastMessage(timConversationList);		//获取会话的最后一条消息显示

                    // The empty view is only hidden here and never shown again by this method.
                    if (conversationList.size() != 0) {
                        lvMessage.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }

                }

                @Override
                public void fail(int code, String message) {
                    showMessage(message);
                }
            });
        }
    }


    /**
     * 获取屏蔽内容
     */
    private void sendLiveLiveGuests(String filterMsg, final Editable originalMsg, final ArrayList<Pair<Integer,Integer>> indexs, final String split) {
        // Empty text only shows a toast; nothing is sent.
        if (CheckUtil.isNull(filterMsg)) {
            showMessage( context.getString(R.string.not_null_print_content));
        }else{
            liveApi.sendLiveLiveGuests(filterMsg,account).enqueue(new CallBack<FilterCommentDto>() {
                @Override
                public void success(FilterCommentDto response) {
                    // A null originalMsg marks the plain-text path, where the filtered content is
                    // sent as is.
                    if (originalMsg == null) {
                        sendTextMessage(response.getContent());
                    } else {
                        // The filtered content holds one segment per text run, each followed by
                        // the separator; String.split drops the trailing empty piece, so result[i]
                        // lines up with indexs.get(i).
                        String[] result = response.getContent().split(split);
                        // Replaces runs from last to first so the earlier offsets stay valid when
                        // a filtered run changes length; with runs (0,2) and (3,5), (3,5) is
                        // replaced first and (0,2) is untouched.
                        for (int i = indexs.size() - 1; i >= 0; i--) {
                            originalMsg.replace(indexs.get(i).first, indexs.get(i).second, result[i]);
                        }
                        sendTextMessage(originalMsg);
                    }

                    // Blocked words arrive comma-separated and are each quoted inside a single
                    // toast; this runs after the message has been sent.
                    if (!CheckUtil.isNull(response.getBlockContent())) {
                        String blockMessage = context.getString(R.string.comment_include);
                        String[] blocks = response.getBlockContent().split(",");
                        for (String block : blocks) {
                            blockMessage += "“"+block+"”";
                        }
                        blockMessage += context.getString(R.string.mingan_content);
                        showMessage(blockMessage);
                    }
                }

                @Override
                public void fail(int code, String message) {
                    showMessage(message);
                }
            });
        }
    }


    @Override
    public void initView(List<TIMConversation> timConversations) {
        conversationList.clear();
        timConversationList.clear();
        timConversationList.addAll(timConversations);
        // Builds a comma-joined id list; peers a, b and c give "a,b,c".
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
        // A null message is only a signal to redraw the list.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (MessageFactory.getMessage(message) instanceof CustomMessage) {
            return;
        }
        boolean contain = false;
        // A matching existing row is taken out and added again with its new last message, and
        // refresh then re-sorts it into place.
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
        // An unknown conversation triggers a full reload, which returns through initView and a new
        // relation request.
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
        for (Iterator<Conversation> iterator = conversationList.iterator(); iterator.hasNext(); ) {
            Conversation conversation = iterator.next();
            // Only the first row with this identify is removed, and rows with a null identify are
            // skipped.
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(identify)) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateFriendshipMessage() {

    }

    @Override
    public void refresh() {
        // Sorts by the natural order of Conversation before redrawing, so callers can append rows
        // in any order.
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {

    }

    private void initChat(String identify) {
        messageList = new ArrayList<>();
        // Keeps the soft keyboard hidden when the chat pane opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //singleC2C, different for a group and a group C2C/GROUP , initial is the C2C type
        chatPresenter = new ChatPresenter(this, identify, TIMConversationType.C2C);
        inputPanel.setChatView(this);
        chatAdapter = new ChatAdapter(getContext(), R.layout.item_message, messageList);
        chatList.setAdapter(chatAdapter);
        chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch on the message list folds the input panel; returning false lets
                        // the list still handle the touch.
                        inputPanel.setInputMode(ChatInput.InputMode.NONE);
                        break;
                }
                return false;
            }
        });
        chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling settles with the first row visible, older messages are requested
                // before the oldest shown message, or from the start when the list is empty.
                if (scrollState == SCROLL_STATE_IDLE && firstItem == 0) {
                    chatPresenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
            }
        });
        registerForContextMenu(chatList);
        // Starting the presenter must follow the adapter setup, because its callbacks write into
        // messageList and chatAdapter.
        chatPresenter.start();
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message is only a signal to redraw the chat list.
        if (message == null) {
            chatAdapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            // Custom messages, such as the typing signal sent by sending(), are never shown here.
            if (mMessage == null || mMessage instanceof CustomMessage) {
                return;
            }

            // setHasTime gets the previous message so the item can decide whether to show a time
            // header; the first message gets null.
            if (messageList.size() == 0) {
                mMessage.setHasTime(null);
            } else {
                mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
            }
            messageList.add(mMessage);
            chatAdapter.notifyDataSetChanged();
            // Jumps to the newest message after each append.
            chatList.setSelection(chatAdapter.getCount() - 1);
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        int newMsgNum = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Skips messages with no display form, deleted messages, and typing or invalid custom
            // messages.
            if (mMessage == null
                    || messages.get(i).status() == TIMMessageStatus.HasDeleted
                    || (mMessage instanceof CustomMessage && (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING
                    || ((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID))) {
                // 这些消息无需显示在聊天界面
                continue;
            }
            newMsgNum++;
            // Each kept message is inserted at the top, which reverses the batch; messages[i+1]
            // ends up directly above messages[i], so it is the one passed for the time check, and
            // the last message of the batch gets null.
            if (i != messages.size() - 1) {
                mMessage.setHasTime(messages.get(i + 1));
                messageList.add(0, mMessage);
            } else {
                mMessage.setHasTime(null);
                messageList.add(0, mMessage);
            }
        }
        chatAdapter.notifyDataSetChanged();
        // Selecting the count of inserted rows keeps the previously first message in view; after 3
        // rows are prepended, position 3 is the old first message.
        chatList.setSelection(newMsgNum);
    }

    @Override
    public void clearAllMessage() {
        // Only the list is cleared; callers are left to redraw the adapter.
        messageList.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        long id = message.getMsgUniqueId();
        // Only this code is handled: each shown message with the same unique id gets a
        // sensitive-content note, and other failure codes are ignored.
        switch (code) {
            case 80001:
                // 发送内容包含敏感词
                for (Message msg : messageList) {
                    if (msg.getMessage().getMsgUniqueId() == id) {
                        msg.setDesc(context.getString(R.string.content_mingan));
                        chatAdapter.notifyDataSetChanged();
                    }

                }
                break;

        }
    }

    @Override
    public void sendImage() {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void sendText() {
        Editable s = inputPanel.getText();
        // Image spans mark embedded images; only the text around them is sent for filtering.
        ImageSpan spans[] = s.getSpans(0, s.length(), ImageSpan.class);
        if (spans.length > 0) {
            ArrayList<ImageSpan> listSpans = new ArrayList<>();
            Collections.addAll(listSpans, spans);
            // Sorting by span start lets the loop walk the text from left to right.
            Collections.sort(listSpans, new Comparator<ImageSpan>() {
                @Override
                public int compare(ImageSpan lhs, ImageSpan rhs) {
                    return s.getSpanStart(lhs) - s.getSpanStart(rhs);
                }
            });
            String filterStr = "";
            String split = "/&split&space/";
            ArrayList<Pair<Integer,Integer>> indexs = new ArrayList<>();
            int currentIndex = 0;
            // Collects each text run before a span, followed by the separator, and records its
            // range; "ab", an image at 2–3 and "cd" give "ab" + split + "cd" + split with ranges
            // (0,2) and (3,5).
            for (ImageSpan span : listSpans) {
                int startIndex = s.getSpanStart(span);
                int endIndex = s.getSpanEnd(span);
                if (currentIndex < startIndex) {
                    filterStr += s.subSequence(currentIndex, startIndex).toString();
                    filterStr += split;

                    indexs.add(new Pair<Integer, Integer>(currentIndex, startIndex));
                }
                currentIndex = endIndex;
            }
            if (currentIndex < s.length()) {
                filterStr += s.subSequence(currentIndex, s.length()).toString();
                filterStr += split;

                indexs.add(new Pair<Integer, Integer>(currentIndex, s.length()));
            }
            // Text made only of images has no runs to filter and is sent directly with its spans.
            if (indexs.size() > 0) {
                sendLiveLiveGuests(filterStr, s, indexs, split);
            } else {
                sendTextMessage(s);
            }
        } else {
            // Without images the whole text is filtered, and null ranges select the plain-text
            // path.
            sendLiveLiveGuests(s.toString(), null, null, null);
        }
    }

    /**
     * Sends filtered plain text through the current chat presenter, so initChat must have run
     * first; the input box is then cleared.
     */
    protected void sendTextMessage(String filterMsg) {
        Message message = new TextMessage(filterMsg);
        chatPresenter.sendMessage(message.getMessage());
        inputPanel.setText("");
    }

    /**
     * Sends the Editable with its image spans kept, after the filtered runs have been written back
     * into it.
     */
    protected void sendTextMessage(Editable originalMsg) {
        Message message = new TextMessage(originalMsg);
        chatPresenter.sendMessage(message.getMessage());
        inputPanel.setText("");
    }

    @Override
    public void sendFile() {

    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void sendVideo(String fileName) {

    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void sending() {
        // Sends a typing signal as an online message; showMessage skips custom messages, so it
        // never appears in the local list.
        Message message = new CustomMessage(CustomMessage.Type.TYPING);
        chatPresenter.sendOnlineMessage(message.getMessage());
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    /**
     * Toast helper; it overloads the TIMMessage callbacks by parameter type only.
     */
    private void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
