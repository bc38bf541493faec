/*
 * Runs the account management screen: changing the password, changing the bound phone, and logging
 * out. Changing the phone first opens a password check screen. Logging out asks for confirmation
 * in a dialog that can't be cancelled. On confirm it logs out of TIMManager, stops JPush and
 * removes the stored parent and student preferences. It then keeps the saved account, marked as
 * not logged in, starts the login screen and finishes all activities.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.TIMManager;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.LoginActivity;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.view.dialog.AlertDialog;

public class AccountManageActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_centre_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);

        initViews();
    }

    private void initViews() {
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);

        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.ll_modify_password).setOnClickListener(this);
        findViewById(R.id.ll_change_phone_number).setOnClickListener(this);
        findViewById(R.id.tv_exit_account).setOnClickListener(this);

        title_centre_tv.setText("账号管理");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_modify_password:
                //修改登录密码
                openActivity(PasswdSetActivity.class);
                break;
            case R.id.ll_change_phone_number:

                Intent intent = new Intent(this, CheckPasswordForBoundPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_exit_account:
                //退出账户
                exitAccount();
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }

    private void exitAccount() {
        //弹出Dialog
        new AlertDialog(this).builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMsg("\n" + "你确定要退出吗？" + "\n")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //执行一些清除操作
                        //登出IM
                        TIMManager.getInstance().logout();
                        //关闭JPush推送
                        JPushInterface.stopPush(getApplicationContext());

                        //清除用户信息
                        PreferencesService.removeSetting(AccountManageActivity.this, "USER_PARENT_INFOR");
                        // Each removeSetting drops one stored key, so the cached parent, student
                        // and device data are all gone before login is shown again.
                        PreferencesService.removeSetting(AccountManageActivity.this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT");

                        PreferencesService.removeSetting(AccountManageActivity.this, "USER_PARENT_STUDENTS_INFOR");
                        PreferencesService.removeSetting(AccountManageActivity.this, "KEY_WM_CURRENT_STUDENT_INFO");
                        PreferencesService.removeSetting(AccountManageActivity.this, "KEY_USER_PARENT_INFOR_DATA");
                        PreferencesService.removeSetting(AccountManageActivity.this, "KEY_LOGIN_PARENT_FACILITY");

                        StudentBean stu = getUsetIfor();
                        if (stu != null) {
                            // These two cache keys are built per parent as key + "?parentId=" +
                            // PARENTID; parent 42, for example, gives
                            // "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=42". They are skipped
                            // when getUsetIfor returns null.
                            PreferencesService.removeSetting(AccountManageActivity.this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT" + "?parentId=" + stu.getPARENTID());
                            PreferencesService.removeSetting(AccountManageActivity.this, "KEY_GET_GRADUATION_PARENT_AND_URL" + "?parentId=" + stu.getPARENTID());
                        }
                        //取出账号，标记为未登录后保存
                        AccountBean accountBean = getUserAccount();
                        if (accountBean != null) {
                            // The account record is not deleted. Only its login flag is set to
                            // false, and it is written back as JSON under the same
                            // USER_ACCOUNT_STU key.
                            accountBean.setLogin(false);
                            PreferencesService.setSetting_Str(AccountManageActivity.this, "USER_ACCOUNT_STU", gson.toJson(accountBean));
                        }
                        //启动Login 重新启动
                        LoginActivity.launch(AccountManageActivity.this, 0);
                        ParentApplication.finishAllActivity();

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();


    }


}
