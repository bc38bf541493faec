// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong nextId = new AtomicLong(1);
    private final List<TIMElem> elems = new ArrayList<>();
    private final long uniqueId = nextId.getAndIncrement();
    String sender;
    TIMConversationType type;
    /** the group, or the receiving user of a C2C or System message */
    String target;
    long time;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    /** users who have read it / deleted its conversation */
    final Set<String> readBy = new HashSet<>();
    final Set<String> deletedBy = new HashSet<>();

    public int addElement(TIMElem elem) {
        elems.add(elem);
        // This stub always returns 0, unlike the Tencent IM SDK, which returns a non-zero code
        // when it refuses an element.
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** seconds */
    public long timestamp() {
        return time;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return TIMFriendshipManager.getInstance().profiles.get(sender);
    }

    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().self);
    }

    /** the conversation as the logged-in user sees it */
    public TIMConversation getConversation() {
        String peer = type == TIMConversationType.System ? "" : type == TIMConversationType.C2C && !isSelf() ? sender : target;
        return new TIMConversation(type, peer);
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        TIMGroupDetailInfo group = type == TIMConversationType.Group ? TIMGroupManager.getInstance().mine(target) : null;
        return group == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : group.member(TIMManager.getInstance().self).recvOpt;
    }

    /** whether the logged-in user has this message */
    boolean visible() {
        String self = TIMManager.getInstance().self;
        if (self == null || deletedBy.contains(self)) {
            return false;
        }
        return type == TIMConversationType.Group ? TIMGroupManager.getInstance().mine(target) != null
                : self.equals(target) || type == TIMConversationType.C2C && self.equals(sender);
    }

    boolean in(TIMConversationType type, String peer) {
        TIMConversation c = getConversation();
        return visible() && c.getType() == type && c.getPeer().equals(peer);
    }
}
