/*
 * Requests user profiles from the Tencent IM friendship manager and hands each successful result
 * to one registered listener. Both getUsersProfile overloads send the same asynchronous request;
 * the single-ID one first wraps its ID in a one-element list. Set the listener before the reply
 * arrives, because the callback reads the field only at that moment.
 */
package com.garnovo.parent.im.activity;

import android.util.Log;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户信息
 */

public class IMUsersProfile {
    /**
     * This field is read when the reply comes back, not when the request is sent. A listener set
     * or replaced in between still gets that result.
     */
    private IMUserInforListener userlistener;
    private String tag = "TAG";

    public void setIMUserInforListener(IMUserInforListener userlistener) {
        this.userlistener = userlistener;
    }

    //获取用户信息
    public void getUsersProfile(List<String> userID) {
        TIMFriendshipManager.getInstance().getUsersProfile(userID, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                // Failures only reach the log, because the listener has no error method, so
                // callers get no signal.
                Log.e(tag, "getUsersProfile failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> userProfiles) {
                // If no listener is registered, the fetched profiles are dropped.
                if (userlistener != null) {
                    userlistener.onSuccess(userProfiles);
                }

            }
        });
    }

    public void getUsersProfile(String userID) {
        // For example, "u1" is sent as the list ["u1"].
        List<String> users = new ArrayList<String>();
        users.add(userID);
        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(tag, "getUsersProfile failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> userProfiles) {
                if (userlistener != null) {
                    userlistener.onSuccess(userProfiles);
                }

            }
        });
    }

    //获取群列表
    public void getIMGrouplist() {
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> result) {

            }
        });
    }
}
