// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager im = TIMManager.getInstance();
        if (im.self == null) {
            TIMManager.fail(callback, 6014, "not logged in");
        } else if (type == TIMConversationType.Group && TIMGroupManager.getInstance().mine(peer) == null) {
            TIMManager.fail(callback, 10007, "not a member of group " + peer);
        } else {
            // Success is posted at once, and the message is stored only in memory with nothing
            // sent over the network; the SDK reports success only after its server accepts the
            // message.
            TIMManager.ok(callback, msg);
            im.arrive(msg, im.self, type, peer);
        }
    }

    /** up to count messages older than last (null: from the newest), newest first */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> all = TIMManager.getInstance().messages;
        List<TIMMessage> found = new ArrayList<>();
        for (int i = (last == null ? all.size() : all.indexOf(last)) - 1; i >= 0 && found.size() < count; i--) {
            if (all.get(i).in(type, peer)) {
                found.add(all.get(i));
            }
        }
        TIMManager.ok(callback, found);
    }

    /** messages from others that the logged-in user has not read yet */
    public long getUnreadMessageNum() {
        String self = TIMManager.getInstance().self;
        long n = 0;
        for (TIMMessage msg : TIMManager.getInstance().messages) {
            if (msg.in(type, peer) && !msg.isSelf() && !msg.readBy.contains(self)) {
                n++;
            }
        }
        return n;
    }

    public void setReadMessage() {
        String self = TIMManager.getInstance().self;
        for (TIMMessage msg : TIMManager.getInstance().messages) {
            if (msg.in(type, peer)) {
                msg.readBy.add(self);
            }
        }
    }
}
