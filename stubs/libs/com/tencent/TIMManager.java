// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    /** the logged-in identifier, null when logged out */
    String self;
    final List<TIMMessage> messages = new ArrayList<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private TIMConnListener connListener;
    private TIMOfflinePushListener pushListener;

    public static TIMManager getInstance() {
        return instance;
    }

    /** the store lives in this process: nothing to set up */
    public void init(Context context) {
    }

    /**
     * Any non-empty userSig logs in here and sdkAppId is never read, unlike the Tencent IM SDK,
     * whose server verifies the userSig for that app.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callback) {
        if (TextUtils.isEmpty(user.getIdentifier()) || TextUtils.isEmpty(userSig)) {
            fail(callback, 70001, "identifier or userSig empty");
            return;
        }
        self = user.getIdentifier();
        TIMFriendshipManager.getInstance().profile(self);
        post(() -> {
            callback.onSuccess();
            if (connListener != null) {
                connListener.onConnected();
            }
        });
    }

    public void logout() {
        self = null;
    }

    public void logout(TIMCallBack callback) {
        logout();
        post(callback::onSuccess);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** the logged-in user's conversations, latest first */
    private List<TIMConversation> conversations() {
        List<TIMConversation> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            TIMConversation c = messages.get(i).getConversation();
            if (messages.get(i).visible() && seen.add(c.getType() + "/" + c.getPeer())) {
                list.add(c);
            }
        }
        return list;
    }

    public long getConversationCount() {
        return conversations().size();
    }

    public TIMConversation getConversationByIndex(long index) {
        return conversations().get((int) index);
    }

    /** hides the conversation's messages from the logged-in user */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        for (TIMMessage msg : messages) {
            if (msg.in(type, peer)) {
                msg.deletedBy.add(self);
            }
        }
        return true;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /** one login in one process: nobody forces this one offline */
    public void setUserStatusListener(TIMUserStatusListener listener) {
    }

    /** gets each message that another user sends to the logged-in user */
    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        pushListener = listener;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
    }

    /** every field is always answered */
    public void initGroupSettings(TIMGroupSettings settings) {
    }

    public void initFriendshipSettings(long flags, List<String> customFields) {
    }

    /** stores a message in its conversation and hands it to the message listeners if it is the logged-in user's, and to the
     *  offline push listener if another user sent it */
    void arrive(final TIMMessage msg, String sender, TIMConversationType type, String target) {
        msg.sender = sender;
        msg.type = type;
        msg.target = target;
        msg.time = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        messages.add(msg);
        if (!msg.visible()) {
            return;
        }
        post(() -> {
            for (TIMMessageListener listener : new ArrayList<>(listeners)) {
                if (listener.onNewMessages(Collections.singletonList(msg))) {
                    break;
                }
            }
        });
        if (pushListener != null && !msg.isSelf() && !TIMGroupManager.SYSTEM.equals(sender)) {
            TIMOfflinePushNotification notification = new TIMOfflinePushNotification(msg);
            post(() -> pushListener.handleNotification(notification));
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> void ok(final TIMValueCallBack<T> callback, final T value) {
        post(() -> callback.onSuccess(value));
    }

    static void fail(final TIMValueCallBack<?> callback, final int code, final String desc) {
        post(() -> callback.onError(code, desc));
    }

    static void fail(final TIMCallBack callback, final int code, final String desc) {
        post(() -> callback.onError(code, desc));
    }
}
