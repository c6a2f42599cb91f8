/*
 * Runs one chat. onCreate reads the peer and type from the intent, then wires the ChatInput, the
 * ListView and its adapter, and the ChatPresenter, which replies through the ChatView methods. New
 * messages go at the bottom of messageList. Pages of older messages are fetched when the list is
 * scrolled to the top and go at its front. A typing signal from the peer changes the title for a
 * while. On pause the unsent text is saved as a draft, and on destroy the pending title reset is
 * dropped and the presenter stopped.
 */
package com.lib.txim.sample.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.lib.txim.presentation.presenter.ChatPresenter;
import com.lib.txim.presentation.viewfeatures.ChatView;
import com.lib.txim.sample.adapters.ChatAdapter;
import com.lib.txim.sample.model.CustomMessage;
import com.lib.txim.sample.model.Message;
import com.lib.txim.sample.model.MessageFactory;
import com.lib.txim.sample.model.TextMessage;
import com.lib.txim.ui.ChatInput;
import com.library.R;
import com.library.activity.BasicKickActivity;
import com.library.cache.ContactsCacheUtils;
import com.library.cache.QUser;
import com.library.utils.CheckUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天界面: a one-to-one chat. Extras: "identify" (the peer's IM identifier) and "type"
 * (TIMConversationType, C2C when absent). Text typed in the ChatInput goes through preSendText,
 * which subclasses override to check it first; the default sends it as it is.
 */
public class ChatActivity extends BasicKickActivity implements ChatView {

    /**
     * How long "typing" stays in the title after the peer's typing notice.
     */
    private static final long TYPING_SHOW_MILLIS = 5 * 1000L;

    /**
     * This list is shared with the adapter and kept oldest first. Its first entry is the anchor
     * for fetching older pages.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private ChatPresenter presenter;
    private ChatInput input;
    private String identify;
    private String titleStr;
    /**
     * The activity is created on the main thread, so this Handler posts there and resetTitle can
     * touch the toolbar.
     */
    private Handler handler = new Handler();
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            setTitle(titleStr);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        identify = getIntent().getStringExtra("identify");
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("type");
        if (type == null) {
            type = TIMConversationType.C2C;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.chat_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        QUser qUser = ContactsCacheUtils.getInstance().getCacheQUser(identify);
        // The title uses the same fallback as Conversation.getName: the cached nickname, or the
        // raw identifier.
        titleStr = qUser == null || CheckUtil.isNull(qUser.getNickName()) ? identify : qUser.getNickName();
        setTitle(titleStr);

        input = (ChatInput) findViewById(R.id.chat_input_panel);
        input.setChatView(this);
        adapter = new ChatAdapter(this, R.layout.item_message, messageList);
        listView = (ListView) findViewById(R.id.chat_list);
        listView.setAdapter(adapter);
        // TRANSCRIPT_MODE_NORMAL scrolls to new rows only when the last row is already visible, so
        // reading older messages is not interrupted.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
                // Returning false lets the list still handle the touch and scroll; the touch only
                // closes the input panel.
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // At the top: the page before the oldest message shown.
                if (scrollState == SCROLL_STATE_IDLE && firstItem == 0 && messageList.size() > 0) {
                    // The oldest message shown is passed as the anchor, and the older page comes
                    // back through showMessage(List).
                    presenter.getMessage(messageList.get(0).getMessage());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
            }
        });

        // The presenter is made after the adapter, list and input are set up, so its callbacks
        // find them ready.
        presenter = new ChatPresenter(this, identify, type);
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsent text stays as the conversation's draft.
        Editable text = input.getText();
        // An empty input saves a null draft rather than an empty message.
        presenter.saveDraft(text.length() > 0 ? new TextMessage(text).getMessage() : null);
    }

    @Override
    protected void onDestroy() {
        // This drops a pending resetTitle so it does not run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        presenter.stop();
        super.onDestroy();
    }

    public ChatAdapter getAdapter() {
        return adapter;
    }

    /**
     * The peer's IM identifier.
     */
    public String getIdentify() {
        return identify;
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only asks for a redraw, for example after a status change.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        Message mMessage = MessageFactory.getMessage(message);
        if (mMessage == null) {
            // Kinds that MessageFactory does not support are not shown.
            return;
        }
        if (mMessage instanceof CustomMessage) {
            // The activity's own echoed typing signals are ignored. Reposting restarts the window:
            // signals at 0 s and 3 s keep "typing" in the title until 8 s.
            if (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING && !message.isSelf()) {
                setTitle(getString(R.string.txim_typing));
                handler.removeCallbacks(resetTitle);
                handler.postDelayed(resetTitle, TYPING_SHOW_MILLIS);
            }
            return;
        }
        if (!message.isSelf()) {
            // A real message ends the typing notice.
            handler.removeCallbacks(resetTitle);
            setTitle(titleStr);
        }
        // The first message always gets a time line; later ones get one only when they come more
        // than five minutes after the message shown last.
        if (messageList.size() == 0) {
            mMessage.setHasTime(null);
        } else {
            mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
        }
        messageList.add(mMessage);
        adapter.notifyDataSetChanged();
        // Selecting the last row shows the newest message, even when the user had scrolled up.
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Only messages actually added are counted. Selecting that index keeps the previously top
        // message in view: after 3 are added, it sits at index 3.
        int newMsgNum = 0;
        for (int i = 0; i < messages.size(); i++) {
            TIMMessage message = messages.get(i);
            Message mMessage = MessageFactory.getMessage(message);
            // Signals, deleted messages and kinds that are not supported are left out of the
            // history.
            if (mMessage == null || mMessage instanceof CustomMessage
                    || message.status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            newMsgNum++;
            // The page is newest first: each goes on top, its time compared with the next older.
            mMessage.setHasTime(i == messages.size() - 1 ? null : messages.get(i + 1));
            messageList.add(0, mMessage);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(newMsgNum);
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A sent message joins the list only when the presenter reports its outcome.
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Shown with its failure mark.
        showMessage(message);
        Toast.makeText(this, getString(R.string.txim_send_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * 发送文本消息: the text between image spans (if any) is joined with split after each piece
     * and handed to preSendText with the pieces' ranges, so the checked pieces can be put back.
     */
    @Override
    public void sendText() {
        final Editable s = input.getText();
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        if (spans.length == 0) {
            preSendText(s.toString(), null, null, null);
            return;
        }
        List<ImageSpan> listSpans = new ArrayList<>();
        Collections.addAll(listSpans, spans);
        // The spans are sorted by start, so the text pieces come out in the order they appear.
        Collections.sort(listSpans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan lhs, ImageSpan rhs) {
                return s.getSpanStart(lhs) - s.getSpanStart(rhs);
            }
        });
        String split = "/&split&space/";
        StringBuilder filterStr = new StringBuilder();
        ArrayList<Pair<Integer, Integer>> indexs = new ArrayList<>();
        int currentIndex = 0;
        for (ImageSpan span : listSpans) {
            int startIndex = s.getSpanStart(span);
            if (currentIndex < startIndex) {
                // For "hi" + an image span covering 2..7 + "yo" (length 9), filterStr is "hi" +
                // split + "yo" + split, and indexs is (0,2),(7,9).
                filterStr.append(s.subSequence(currentIndex, startIndex)).append(split);
                indexs.add(new Pair<>(currentIndex, startIndex));
            }
            currentIndex = s.getSpanEnd(span);
        }
        // Text after the last span is the final piece.
        if (currentIndex < s.length()) {
            filterStr.append(s.subSequence(currentIndex, s.length())).append(split);
            indexs.add(new Pair<>(currentIndex, s.length()));
        }
        if (indexs.size() > 0) {
            preSendText(filterStr.toString(), s, indexs, split);
        } else {
            // When the input holds only image spans and no text between them, it is sent directly
            // and preSendText is skipped.
            sendTextMessage(s);
        }
    }

    /**
     * Before a text goes out. filterMsg is the plain text (the pieces joined with split when
     * originalMsg has image spans; originalMsg, indexs and split are null otherwise). This sends
     * it unchanged.
     */
    protected void preSendText(String filterMsg, Editable originalMsg, ArrayList<Pair<Integer, Integer>> indexs, String split) {
        // A null originalMsg means the input had no image spans, so filterMsg is the full text.
        if (originalMsg == null) {
            sendTextMessage(filterMsg);
        } else {
            // The whole Editable is sent, span text included, not the joined pieces.
            sendTextMessage(originalMsg);
        }
    }

    protected void sendTextMessage(String filterMsg) {
        Message message = new TextMessage(filterMsg);
        presenter.sendMessage(message.getMessage());
        // The input is cleared as soon as the message is handed over; success or failure arrives
        // later through the callbacks.
        input.setText("");
    }

    protected void sendTextMessage(Editable originalMsg) {
        Message message = new TextMessage(originalMsg);
        presenter.sendMessage(message.getMessage());
        input.setText("");
    }

    /**
     * 正在输入: tells the peer (an online message, kept nowhere).
     */
    @Override
    public void sending() {
        // Typing signals never enter the chat list: showMessage(TIMMessage) handles them before
        // adding anything, and showMessage(List) skips them.
        presenter.sendOnlineMessage(new CustomMessage(CustomMessage.Type.TYPING).getMessage());
    }

    /**
     * 显示草稿: the draft's text goes back into the input.
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        StringBuilder text = new StringBuilder();
        // Only text elements are restored; any other element of the draft is dropped.
        for (TIMElem elem : draft.getElems()) {
            if (elem.getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        input.setText(text.toString());
    }

    // The input is text only: it offers no pictures, files, voice or video.

    @Override
    public void sendImage() {
    }

    @Override
    public void sendPhoto() {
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
}
