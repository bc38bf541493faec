/*
 * Wraps a conversation for the recent-chat list and adds a last message that callers set. The name
 * and avatar come from the GroupFriendsInfor caches: group info for groups and a user profile for
 * any other type. When nothing is cached, they fall back to the peer id or an empty string. The
 * summary and time fall back to "" and 0 when no last message has been set.
 */
package com.garnovo.parent.im.modle;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.garnovo.parent.im.bean.SortModel;
import com.garnovo.parent.im.utils.GroupFriendsInfor;

/**
 * 最近会话：会话及其最后一条消息
 */
public class Conversation {

    private TIMConversation conversation;
    private Message lastMessage;

    public Conversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public String getIdentify() {
        return conversation.getPeer();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    /**
     * 群名或对方昵称，取不到时用ID
     */
    public String getName() {
        // Groups are looked up by peer id in the group map; every other conversation type is
        // treated as a single user.
        if (getType() == TIMConversationType.Group) {
            TIMGroupBaseInfo group = GroupFriendsInfor.getInstance().getGroupMapList().get(getIdentify());
            return group != null ? group.getGroupName() : getIdentify();
        }
        SortModel user = GroupFriendsInfor.getInstance().getUsersProfile(getIdentify());
        return user != null ? user.geTIMUserProfile().getNickName() : getIdentify();
    }

    public String getAvatar() {
        if (getType() == TIMConversationType.Group) {
            TIMGroupBaseInfo group = GroupFriendsInfor.getInstance().getGroupMapList().get(getIdentify());
            return group != null ? group.getFaceUrl() : "";
        }
        SortModel user = GroupFriendsInfor.getInstance().getUsersProfile(getIdentify());
        return user != null ? user.geTIMUserProfile().getFaceUrl() : "";
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageSummary() {
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    /**
     * 最后一条消息的时间（秒）
     */
    public long getLastMessageTime() {
        // A timestamp is in seconds, and the result is 0 instead of failing when setLastMessage
        // has not been called.
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }
}
