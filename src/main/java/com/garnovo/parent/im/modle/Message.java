/*
 * Base class for every chat message kind; it holds the wrapped TIMMessage, the hasTime flag and an
 * optional note. Subclasses draw themselves in showMessage and start by calling getBubbleView.
 * That method sets the shared parts of the row and returns the emptied bubble on the correct side.
 */
package com.garnovo.parent.im.modle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.TIMMessage;
import com.garnovo.parent.im.adapter.ChatAdapter;
import com.garnovo.parent.im.utils.DateHelper;

/**
 * 聊天消息基类
 */
public abstract class Message {

    protected TIMMessage message;
    private boolean hasTime;
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 在聊天界面显示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 消息摘要
     */
    public abstract String getSummary();

    /**
     * 显示时间、提示及左右面板，返回清空后的消息气泡
     */
    protected RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(DateHelper.GetStringFormat(message.timestamp()));
        viewHolder.rightDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        viewHolder.rightDesc.setText(desc);
        viewHolder.leftPanel.setVisibility(message.isSelf() ? View.GONE : View.VISIBLE);
        viewHolder.rightPanel.setVisibility(message.isSelf() ? View.VISIBLE : View.GONE);
        RelativeLayout bubble = message.isSelf() ? viewHolder.rightMessage : viewHolder.leftMessage;
        // Rows are recycled, so the previous message's child views and click listener are removed;
        // without this, an old image could stay in a text row, or a tap could open another
        // message's media.
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
        return bubble;
    }

    /**
     * 与上一条消息相隔较久时显示时间
     *
     * @param previous 上一条消息，null 表示第一条
     */
    public void setHasTime(TIMMessage previous) {
        // The first message always shows its time; a later one shows it only when
        // DateHelper.LongInterval reports the gap as long.
        hasTime = previous == null || DateHelper.LongInterval(message.timestamp(), previous.timestamp());
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSender() {
        // A null sender becomes "", which ChatAdapter uses as both a fallback name and a color
        // key.
        return message.getSender() == null ? "" : message.getSender();
    }
}
