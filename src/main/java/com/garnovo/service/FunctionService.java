/*
 * Started service that logs the saved parent user into IM and binds JPush tags and alias, then
 * stops itself. onCreate first reads the stored user JSON and builds the helpers, then starts the
 * IM login through LoginPresenter and the JPush binding. Each task reports back through its
 * callback, retries up to repeatNum times on failure, and then shows a toast and marks itself
 * finished. close() stops the service once both tasks are marked finished. A successful binding
 * also posts device details through HttpRunnme, whose reply arrives in onEventRunEnd under request
 * key 0.
 */
package com.garnovo.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.im.activity.ImLogin;
import com.garnovo.parent.im.activity.LoginPresenter;
import com.garnovo.parent.im.utils.GroupFriendsInfor;
import com.garnovo.parent.personal_center.broad_case.IMLoginedBroadCastHandler;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpBean;
import com.garnovo.parent.utils.http.HttpRunnme;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.OnEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Description : (IM登录服务)
 */

public class FunctionService extends Service implements ImLogin,TagAliasCallback,OnEventListener{
    /**
     * Parsed from the stored parent-info JSON in init. It stays null when nothing is stored, which
     * skips the IM login and makes every binding attempt fail.
     */
    private StudentBean userBean;
    private Gson gson = new Gson();
    private IMLoginedBroadCastHandler iMLoginedBroadCastHandler;//聊天相关广播
    private LoginPresenter loginPresenter;
    /**
     * Retry counters for the IM login and the JPush binding, each compared with repeatNum. With 2,
     * a task runs at most three times: failures at counts 0 and 1 retry, and the one at 2 gives
     * up.
     */
    private int IMNum = 0;
    private int JGNum = 0;
    private int repeatNum = 2; //重试次数
    private HttpRunnme runnme;
    /**
     * Set when a task succeeds or has used up its retries; close() needs both set before it stops
     * the service.
     */
    private boolean isFinishJG = false;
    private boolean isFinishIM = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // init must run first because loginIM and bindJG read userBean and loginPresenter, which
        // it creates.
        init();
        loginIM();
        bindJG();
    }


    private void bindJG(){
        // A missing registration ID or user counts as a failed attempt and takes the same retry
        // path as a JPush error result. Those retries call back into this method synchronously.
        if(ValidateUtil.isEmpty(getToken()) || userBean == null){
            System.out.println("----设置标签和别名失败：Token或userBean为空");
            bindJGFail();
            return;
        }
        loginPresenter.setAliasAndTags(userBean,this,this);
    }

    private void loginIM() {
        if (userBean != null) {
            loginPresenter.setUser(String.valueOf(6202), String.valueOf
                    (1400011874), String.valueOf(userBean.getFK_USERID()));
            loginPresenter.longin(1400011874,userBean.getUSERSIG());
        }
    }
    private void init(){
        iMLoginedBroadCastHandler = new IMLoginedBroadCastHandler
                (this);
        userBean = getUserInfo();
        runnme = new HttpRunnme();
        runnme.setOnEventListener(this);
        loginPresenter = new LoginPresenter(this);
        IMNum = 0;
        JGNum = 0;
        isFinishJG = false;
        isFinishIM = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void close(){
        // Called after every result. Until both flags are set, each call does nothing.
        if(isFinishIM && isFinishJG)
        {
            System.out.println("---关闭服务FunctionService");
            stopSelf();
        }//TODO:必须关闭服务
    }

    //--------------------IM登录返回--------------------------
    @Override
    public void onSuccess() {
        GroupFriendsInfor.getInstance().setGrouplist();
        isFinishIM = true;
        iMLoginedBroadCastHandler.sendBroadCastOnIMLogined(true);
        System.out.println("IM登录成功：");
        close();
    }

    @Override
    public void onError(String error) {
        // The failure broadcast goes out on every failed attempt, including ones that will still
        // be retried.
        iMLoginedBroadCastHandler.sendBroadCastOnIMLogined(false);
        System.out.println("IM登录失败：");
        if(IMNum < repeatNum){
            IMNum++;
            loginIM();
        }else{
            SysUtil.showShortToast(this,"聊天服务登录失败,聊天功能无法使用");
            isFinishIM = true;
        }
        close();
    }

    //--------------------极光推送绑定返回--------------------------
    @Override
    public void gotResult(int stateCode, String alias, Set<String> tags) {
        // A state code of 0 is treated as success; any other code counts as a failed attempt.
        if (stateCode == 0) {
            System.out.println("----设置标签和别名成功：" + alias);
            isFinishJG = true;
            uploadDeviceInfo();//成功才上传设备消息到服务器
        } else {
            bindJGFail();
        }
        close();
    }
    private void bindJGFail(){
        System.out.println("----设置标签和别名失败");
        if(JGNum < repeatNum){
            JGNum++;
            bindJG();
        }else {
            SysUtil.showShortToast(this,"推送服务注册失败，推送功能无法使用！");
            isFinishJG = true;
        }
        close();
    }

    //--------------------------------上传设备信息返回-------------------------
    @Override
    public void onEventRunEnd(int code, String event) {
        switch (code){
            case 0://上传设备信息结果
                // Only request key 0, the device-info upload, is handled. The body is parsed as
                // HttpBean, and a code of 200 is logged as success.
                if (200 == gson.fromJson(event, HttpBean.class).code){
                    System.out.println("设备信息上传成功");
                }
                break;
        }
    }



    //--------------------------------公共-------------------------
    @Override
    public void onExceptionEolor(int code, String event) {
    }


    /**
     * 获取极光推送token
     */
    private String getToken(){
        return  PreferencesService.getSetting_Str(getApplicationContext(), "EXTRA_REGISTRATION_ID_STU","");
    }

    private StudentBean getUserInfo(){
        StudentBean studentBean = null;
        // Returns null when the preference is empty, otherwise the JSON deserialized by Gson.
        String pss = PreferencesService.getSetting_Str(this, "USER_PARENT_INFOR","");
        if(!TextUtils.isEmpty(pss)){
            studentBean = gson.fromJson(pss, StudentBean.class);
        }
        return studentBean;
    }

    /**
     * 上传设备信息接口
     */
    private void uploadDeviceInfo(){
        if (userBean != null){
            Map<String,String> event = new HashMap<>();
            event.put("ParentID", userBean.getPARENTID());//设备相关编号
            event.put("Token", String.valueOf(getToken()));//极光推送Token
            event.put("DeviceType", String.valueOf(1));//1-Android手机；4-ios手机；2-Android平板；5-ios平板
            event.put("DeviceDescription", String.valueOf(getHandSetInfo()));//设备描述
            event.put("AppVersion", String.valueOf(getAppVersionCode()));//APP版本号
            // Key 0 ties this request to the case 0 branch in onEventRunEnd.
            runnme.pushEvent(0, HttpURL.HTTP_ReportDeviceInfo,event);
        }
    }
    /**
     * 获取手机型号
     */
    private String getHandSetInfo()
    {
        // Brand and model joined by one space, sent as the device description.
        String handSetInfo = Build.BRAND +" "+Build.MODEL;
        return handSetInfo;
    }
    /**
     * 获取App版本号
     */
    private int getAppVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager=getPackageManager();
            PackageInfo packageInfo=packageManager.getPackageInfo(getPackageName(),0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
