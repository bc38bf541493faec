/*
 * Callback that receives a list of user profiles once a fetch succeeds.
 */
package com.garnovo.parent.im.activity;

import com.tencent.TIMUserProfile;

import java.util.List;

/**
 *  获取用户信息回调接口
 */
public interface IMUserInforListener {
    public void  onSuccess(List<TIMUserProfile> timUserProfiles);
}
