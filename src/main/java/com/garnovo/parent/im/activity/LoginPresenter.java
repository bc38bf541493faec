/*
 * Wraps Tencent IM login and logout around one shared TIMUser and reports login outcomes to an
 * ImLogin callback. Fill the user with setUser before calling longin, because login sends that
 * object as it is. The logout overload with arguments does both steps itself after a successful
 * logout. setAliasAndTags separately registers the parent with JPush, resuming push first if it
 * was stopped.
 */
package com.garnovo.parent.im.activity;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;

import java.util.HashSet;
import java.util.Set;

public class LoginPresenter {
    private ImLogin login;
    public final String tag = "IM";
    /**
     * This object is changed in place by setUser, never replaced.
     */
    public TIMUser user = new TIMUser();



    public LoginPresenter(ImLogin login) {
        this(login, null);
    }

    public LoginPresenter(ImLogin login, Object object) {
        this.login = login;
    }

    //获取IMUSER
    public TIMUser getUser() {
        return user;
    }

    public void setUser(String accountType, String appIdAt3rd, String userID) {
        user.setAccountType(accountType);
        user.setAppIdAt3rd(appIdAt3rd);
        user.setIdentifier(userID);
    }

    /**
     * Both outcomes go to the ImLogin given at construction. The numeric error code is dropped;
     * only the message is passed on.
     */
    public void longin(int appIdAt3rd, String userSig) {
        TIMManager.getInstance().login(appIdAt3rd, user, userSig, new TIMCallBack() {

            @Override
            public void onSuccess() {
                login.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                login.onError(error);
            }
        });
    }

    /**
     * Results are only logged; the ImLogin is not told.
     */
    public void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d(tag, "IM注销失败. code: " + code + " errmsg: " + desc);
            }
            @Override
            public void onSuccess() {
                Log.d(tag, "IM注销成功");
            }
        });
	}
    /**
     注销TIM，成功后用给定信息重新登录
     */
    public void logout(final String accountType, final int appIdAt3rd, final String userID, final String userSig) {
        // The new login starts only after logout succeeds. If logout fails, the ImLogin gets the
        // error and no login is tried.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                login.onError(desc);
                System.out.println("IM注销失败");
            }
            @Override
            public void onSuccess() {
                System.out.println("----IM注销成功,重新登陆");

                // The app id is stored on the user as text but passed to login as an int; for
                // example, 1400 becomes "1400".
                setUser(accountType, String.valueOf(appIdAt3rd), userID);
                longin(appIdAt3rd, userSig);
            }
        });
    }
    /**
     * 设置极光推送(Jpush)的别名和标签
     * @param clld 学生信息
     * @param callback 设置结果回调
     * @param context 用于失败提示
     */
    public void setAliasAndTags(StudentBean clld, TagAliasCallback callback, Context context) {
        enabledJpush();
        // This check runs after enabledJpush, so push is resumed even when it fails. An id of -1
        // means unset.
        if (clld == null ||clld.getFK_USERID()==-1||ValidateUtil.isEmpty(clld.getPARENTID())) {
            SysUtil.showShortToast(context, R.string.init_fail);
            return;
        }
        Set<String> clarr = new HashSet<String>();
        if (clld.getFK_CLASSID()!=-1) {
            clarr.add(String.valueOf(clld.getFK_CLASSID()));
        }

        // The alias joins the parent id and user id, for example "p7" and 42 give "p7_42". The tag
        // set stays empty when there is no class id.
        JPushInterface.setAliasAndTags(ParentApplication.getContext(), clld.getPARENTID() + "_" + clld.getFK_USERID(), clarr, callback);
    }



    //开启推送功能
    private void enabledJpush() {
        if (JPushInterface.isPushStopped(ParentApplication.getContext())) {
            JPushInterface.resumePush(ParentApplication.getContext());
        }
    }
}
