/*
 * Classifies a custom chat message by parsing element 0's bytes as UTF-8 JSON. Only a userAction
 * equal to TYPING_ACTION makes the type TYPING. The message draws nothing in the chat view and has
 * an empty summary.
 */
package com.garnovo.parent.im.modle;

import android.content.Context;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.garnovo.parent.im.adapter.ChatAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 自定义消息（如“对方正在输入”），不在聊天界面显示
 */
public class CustomMessage extends Message {

    /** 正在输入的动作编号 */
    private static final int TYPING_ACTION = 14;
    private Type type = Type.INVALID;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        try {
            byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            // optInt returns 0 for a missing or non-numeric key, so those payloads stay INVALID;
            // text that is not JSON at all lands in the catch below.
            if (json.optInt("userAction") == TYPING_ACTION) {
                type = Type.TYPING;
            }
        } catch (JSONException e) {
            // 不是动作消息，保持 INVALID
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
    }

    @Override
    public String getSummary() {
        return "";
    }

    public enum Type {
        TYPING, INVALID
    }
}
