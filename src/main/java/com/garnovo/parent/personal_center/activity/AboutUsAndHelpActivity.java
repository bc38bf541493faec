/*
 * Shows the about and help screen, with the app's version name and rows for feedback, sharing,
 * service terms and update checks. onCreate inflates the layout, wires the click listeners, then
 * runs init, which reads the stored user into userInfo and fills the title and version text.
 * onClick routes each row to its action. The feedback row works only when userInfo is non-null: it
 * opens the help screen and sends a read report through uploadLookedMessage; otherwise it shows
 * the account-status dialog.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.activity.OperationHelpActivity;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于愉教愉乐与帮助页面
 */
public class AboutUsAndHelpActivity extends BaseActivity implements View.OnClickListener{


    private TextView title_centre_tv;
    /**
     * 版本号
     */
    private TextView tv_vrsion_code;

    /**
     * Set once in init from the stored user; null means no user is stored, which blocks the
     * feedback row and the read report.
     */
    private StudentBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_and_help);
        // initViews must run before init, because init writes into the two TextViews that
        // initViews looks up.
        initViews();
        inieEvents();
        init();
    }

    private void initViews() {
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        tv_vrsion_code = (TextView) findViewById(R.id.tv_vrsion_code);

        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.ll_user_feedback).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_server_clause).setOnClickListener(this);
        findViewById(R.id.ll_check_update).setOnClickListener(this);
    }


    private void inieEvents() {


    }

    private void init() {
        userInfo = getUsetIfor();
        title_centre_tv.setText("关于愉教愉乐与帮助");

        /**
         * 获取版本号
         */
        try {
            // Flags 0 asks only for basic package info. The lookup is for this app's own package,
            // so the catch only logs.
            PackageInfo  packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String  versionName = packageInfo.versionName;
            tv_vrsion_code.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_feedback:
                // The read report needs userInfo for the UserID field, so the same null check
                // decides between opening help and showing the account dialog.
                if(userInfo!=null ){
                    openActivity(OperationHelpActivity.class);
                    //上报消息已查看
                    uploadLookedMessage(20, -1);
                }else {
                    showDialogByAccountStatus();
                }
                break;
            case R.id.ll_share:
                openActivity(ShareActivity.class);
                break;
            case R.id.ll_server_clause:
                SysUtil.showShortToast(this, "服务条款");
                break;
            case R.id.ll_check_update://检查更新
                openActivity(CheckActivity.class);
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }

    @Override
    public void onExceptionEolor(int method指令, String result) {

    }



    /**
     * 确认消息已查看
     */
    private void uploadLookedMessage(int appCode, int ID) {
        if (userInfo != null) {

            // The preference flag is set to true before the request is sent, so it changes even if
            // the report later fails.
            PreferencesService.setSetting_Boo(this, "KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT", true);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("UserID", userInfo.getFK_USERID() + "");
            hashMap.put("UserType", "0");
            hashMap.put("AppCode", appCode + "");
            hashMap.put("ID", ID + "");

            // With the feedback row's arguments the map becomes UserID=FK_USERID, UserType=0,
            // AppCode=20, ID=-1. It is sent as request code 3.
            pushEvent(3, false, HttpURL.HTTP_IsReadReport, hashMap);
        }
    }

}
