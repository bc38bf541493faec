// Stand-in for Tencent IM's qcloud presentation library (com.tencent.qcloud.presentation), which no registry serves: over the in-memory TIM stand-in.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

public interface ChatView {
    void showMessage(TIMMessage message);

    /** older messages, newest first */
    void showMessage(List<TIMMessage> messages);

    void getMessageFail();

    void groupSystemInfor(TIMGroupSystemElem elem);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage(int source);

    void sendPhoto();

    void sendText();

    void sendFile();

    void startSendVoice();

    void endSendVoice(boolean send);

    void canceltSendVoice(boolean send);

    void cancelSendVoice();

    void sending();

    void sendVideo(String path);

    void showDraft(TIMMessageDraft draft);
}
