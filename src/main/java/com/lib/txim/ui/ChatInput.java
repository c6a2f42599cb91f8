package com.lib.txim.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lib.txim.presentation.viewfeatures.ChatView;
import com.library.R;

/**
 * 聊天界面输入控件: a text field and a send button. The button asks the ChatView to send the
 * text (sendText); typing tells it, at most once every ten seconds, that the user is typing
 * (sending). Text only: there is no emoticon, voice or picture panel.
 */
public class ChatInput extends LinearLayout implements TextWatcher, View.OnClickListener {

    /**
     * Least time between two typing notices.
     */
    private static final long TYPING_INTERVAL = 10 * 1000L;

    public enum InputMode {
        /** 文字输入: the field has the focus and the keyboard is up. */
        TEXT,
        /** 无: keyboard down. */
        NONE
    }

    private EditText editText;
    private Button btnSend;
    private ChatView chatView;
    private InputMode inputMode = InputMode.NONE;
    private long lastTypingTime;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        editText = (EditText) findViewById(R.id.chat_input_text);
        btnSend = (Button) findViewById(R.id.chat_input_send);
        btnSend.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMode = InputMode.TEXT;
                }
            }
        });
    }

    /**
     * 关联聊天界面逻辑
     */
    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /**
     * TEXT focuses the field and raises the keyboard; NONE lowers it.
     */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            if (editText.requestFocus() && imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            editText.clearFocus();
        }
    }

    /**
     * This input has no emoticon panel, so there is nothing to hide; callers that hide it keep
     * working.
     */
    public void hideEmotionView() {
    }

    /**
     * 获取输入框文字
     */
    public Editable getText() {
        return editText.getText();
    }

    /**
     * 设置输入框文字, cursor at the end.
     */
    public void setText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_input_send && chatView != null) {
            chatView.sendText();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        long now = System.currentTimeMillis();
        if (chatView != null && s.length() > 0 && hasFocus() && now - lastTypingTime > TYPING_INTERVAL) {
            lastTypingTime = now;
            chatView.sending();
        }
    }
}
