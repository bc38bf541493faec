// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

/** A message from another user as the offline push tells it: its conversation, its text and the receive option. */
public class TIMOfflinePushNotification {
    private final TIMGroupReceiveMessageOpt groupReceiveMsgOpt;
    private final TIMConversationType conversationType;
    private final String conversationId;
    private final String content;

    TIMOfflinePushNotification(TIMMessage msg) {
        groupReceiveMsgOpt = msg.getRecvFlag();
        conversationType = msg.getConversation().getType();
        conversationId = msg.getConversation().getPeer();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) msg.getElement(i)).getText());
            }
        }
        content = text.toString();
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return groupReceiveMsgOpt;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getContent() {
        return content;
    }
}
