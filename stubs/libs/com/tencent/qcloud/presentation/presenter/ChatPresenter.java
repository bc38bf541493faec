// Stand-in for Tencent IM's qcloud presentation library (com.tencent.qcloud.presentation), which no registry serves: over the in-memory TIM stand-in.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/** one conversation's messages for a ChatView: history, sending, and new messages as they arrive */
public class ChatPresenter implements Observer {
    private static final int PAGE = 20;
    private final ChatView view;
    private final TIMConversation conversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public void start() {
        MessageEvent.getInstance().addObserver(this);
        getMessage(null);
        conversation.setReadMessage();
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    /** a page of the messages before the given one (null: the latest) */
    public void getMessage(TIMMessage message) {
        conversation.getMessage(PAGE, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                view.getMessageFail();
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                view.showMessage(msgs);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        TIMMessage msg = (TIMMessage) data;
        TIMConversation from = msg.getConversation();
        if (from.getType() == TIMConversationType.System) {
            if (msg.getElement(0) instanceof TIMGroupSystemElem
                    && conversation.getPeer().equals(((TIMGroupSystemElem) msg.getElement(0)).getGroupId())) {
                view.groupSystemInfor((TIMGroupSystemElem) msg.getElement(0));
            }
        } else if (!msg.isSelf() && from.getType() == conversation.getType() && from.getPeer().equals(conversation.getPeer())) {
            // 自己发的消息由 onSendMessageSuccess 显示
            view.showMessage(msg);
            conversation.setReadMessage();
        }
    }
}
