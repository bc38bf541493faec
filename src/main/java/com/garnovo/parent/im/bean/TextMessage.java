/*
 * Wraps a text chat message. showMessage places a TextView holding getSummary's text into the
 * bubble. getSummary joins the text of every Text element and skips every other kind, so the
 * elements Text "a", Image, Text "b" give "ab".
 */
package com.garnovo.parent.im.bean;

import android.content.Context;
import android.text.Editable;
import android.widget.TextView;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.garnovo.parent.im.adapter.ChatAdapter;
import com.garnovo.parent.im.modle.Message;

/**
 * 文本消息（表情以“[微笑]”文字发送）
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Only the Editable's plain string is sent, so spans are dropped and emoticons travel as their
     * bracketed names.
     */
    public TextMessage(Editable s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s.toString());
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        TextView tv = new TextView(context);
        tv.setText(getSummary());
        getBubbleView(viewHolder).addView(tv);
    }

    @Override
    public String getSummary() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i).getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return text.toString();
    }
}
