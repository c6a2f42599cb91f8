/*
 * Wraps text messages. It can wrap a received TIMMessage, or build a new one with a single text
 * element from a string or from the input's Editable. getText joins every text element and skips
 * other kinds, and its result feeds both the chat bubble and the list summary.
 */
package com.lib.txim.sample.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.widget.TextView;

import com.lib.txim.sample.adapters.ChatAdapter;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * The whole string goes into one text element, even when it spans several lines.
     */
    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    /**
     * The input's text as it stands (spans such as emoji images go as their text).
     */
    public TextMessage(Editable s) {
        this(s.toString());
    }

    /**
     * The text of all text elements of the message.
     */
    public String getText() {
        // For elements [text "a", other, text "b"], the result is "ab".
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i).getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return text.toString();
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // A new TextView is made on each draw; getBubbleView empties the bubble first, so a reused
        // row does not stack old views.
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setText(getText());
        getBubbleView(viewHolder).addView(tv);
        // getBubbleView leaves the sending and error views alone, so the status has to be set here
        // after it.
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return getText();
    }
}
