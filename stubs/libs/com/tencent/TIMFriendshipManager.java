// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** an account never seen yet has an empty profile */
    TIMUserProfile profile(String identifier) {
        return profiles.computeIfAbsent(identifier, TIMUserProfile::new);
    }

    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> found = new ArrayList<>();
        for (String user : users) {
            found.add(profile(user));
        }
        TIMManager.ok(callback, found);
    }

    public void setNickName(String nickName, TIMCallBack callback) {
        TIMUserProfile me = mine(callback);
        if (me != null) {
            me.nickName = nickName;
        }
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callback) {
        TIMUserProfile me = mine(callback);
        if (me != null) {
            me.faceUrl = faceUrl;
        }
    }

    /** the logged-in user's profile, answering the callback; null (after onError) when logged out */
    private TIMUserProfile mine(TIMCallBack callback) {
        String self = TIMManager.getInstance().self;
        if (self == null) {
            TIMManager.fail(callback, 6014, "not logged in");
            return null;
        }
        TIMManager.post(callback::onSuccess);
        return profile(self);
    }
}
