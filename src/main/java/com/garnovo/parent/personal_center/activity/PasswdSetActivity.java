/*
 * Changes the parent's password using three fields: the old password, the new one and its
 * confirmation. doModifyPassword checks each field, matches the old password against the stored
 * account, and posts event 0. The request carries the user ID, user type 0 and upper-case MD5
 * hashes of both passwords. On a "200" reply, onEventRunEnd saves the new password in the stored
 * parent info, clears the stored account password and login flag, and finishes every non-null
 * activity in ParentApplication.mList before opening the login screen. The userInfo and newPass
 * fields carry state from the request over to that reply.
 */
package com.garnovo.parent.personal_center.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.LoginActivity;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.EditTextInputPasswordListener;
import com.garnovo.parent.utils.MD5Utils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint warning about toUpperCase calls made without a Locale on the MD5 strings.
 */
@SuppressLint("DefaultLocale")
public class PasswdSetActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPassword, newPassword, confirmPassword;
    private TextView tvBack;
    private Button sureBtn;
    private Context context;
    private String newPass;
    private StudentBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwd_set);
        findView();
        setListener();
        init();

    }

    /**
     * 描述：设置监听
     */
    private void setListener() {
        sureBtn.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        // Each password field gets its own EditTextInputPasswordListener, bound to that same
        // field.
        oldPassword.addTextChangedListener(new EditTextInputPasswordListener(this, oldPassword));
        newPassword.addTextChangedListener(new EditTextInputPasswordListener(this, newPassword));
        confirmPassword.addTextChangedListener(new EditTextInputPasswordListener(this, confirmPassword));
    }

    /**
     * 描述：页面初始化设置
     */
    private void init() {
        setDefinedTitle("修改密码");
        sureBtn.setText("完成");
        sureBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：查找控件
     */
    private void findView() {
        context = this;
        oldPassword = (EditText) findViewById(R.id.et_oldpasswd);
        newPassword = (EditText) findViewById(R.id.et_newpasswd);
        confirmPassword = (EditText) findViewById(R.id.et_confirmpasswd);
        tvBack = (TextView) findViewById(R.id.back_tv);
        sureBtn = (Button) findViewById(R.id.btn_function);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.btn_function:
                doModifyPassword();
                break;
        }
    }

    /**
     * 描述：修改密码操作
     */
    private void doModifyPassword() {
        userInfo = getUsetIfor();
        AccountBean userAccount = getUserAccount();
        int userId = getParentId();
        // Gives up only when there is neither cached parent info nor a parent ID. Either one is
        // enough to fill UserID.
        if (userInfo == null && userId == -1) {
            SysUtil.showShortToast(PasswdSetActivity.this, "修改失败！");
        } else {
            String oldPass = oldPassword.getText().toString();
            newPass = newPassword.getText().toString();
            String confirmPass = confirmPassword.getText().toString();
            // Checks run in field order and stop at the first failure. Each field must be
            // non-empty and at least 6 characters after trimming; only that lower bound is checked
            // here. Example: "  abc  " trims to 3 characters and is rejected.
            if (TextUtils.isEmpty(oldPass)) {
                SysUtil.showShortToast(PasswdSetActivity.this, "请输入原密码！");
            } else if (oldPass.trim().length() < 6) {
                SysUtil.showShortToast(PasswdSetActivity.this, "请让密码长度保持在6-18位之间！");
            } else if (TextUtils.isEmpty(newPass)) {
                SysUtil.showShortToast(PasswdSetActivity.this, "请输入新密码！");
            } else if (newPass.trim().length() < 6) {
                SysUtil.showShortToast(PasswdSetActivity.this, "请让密码长度保持在6-18位之间！");
            } else if (TextUtils.isEmpty(confirmPass)) {
                SysUtil.showShortToast(PasswdSetActivity.this, "请再次输入密码！");
            } else if (confirmPass.trim().length() < 6) {
                SysUtil.showShortToast(PasswdSetActivity.this, "请让密码长度保持在6-18位之间！");
            } else if (!newPass.equals(confirmPass)) {
                SysUtil.showShortToast(PasswdSetActivity.this, "两次输入的新密码不一致！");
            } else if (!userAccount.getPasswd().equals(oldPass)) {
                SysUtil.showShortToast(PasswdSetActivity.this, "原密码输入错误！");
            } else {
                Map<String, String> map = new HashMap<String, String>();
                // PARENTID from the cached parent info takes precedence over getParentId().
                if (userInfo != null)
                    map.put("UserID", "" + userInfo.getPARENTID());
                else if (userId != -1) {
                    map.put("UserID", "" + userId);
                }
                map.put("UserType", "0");
                // The old password is hashed after trimming; the new one is hashed as typed.
                map.put("OldPassword", MD5Utils.getMD5(oldPass.trim()).toUpperCase());//MD5后转大写
                map.put("NewPassword", MD5Utils.getMD5(newPass).toUpperCase());//MD5后转大写
                pushEvent(0, HttpURL.HTTP_modifyPassword, map);
            }

        }

    }

    public void onEventRunEnd(int event, String data) {
        super.onEventRunEnd(event, data);
        switch (event) {
            case 0:
                SimpleResponse simpleResponse = (SimpleResponse) ParseUtils.parseJson(data, SimpleResponse.class);
                // Code is a string here, so success needs the exact text "200".
                if (simpleResponse != null && !TextUtils.isEmpty(simpleResponse.getCode()) && simpleResponse.getCode().equals("200")) {
                    SysUtil.showShortToast(PasswdSetActivity.this, "修改成功！");
                    if (userInfo != null) {
                        // The saved parent info JSON under "USER_PARENT_INFOR" is rewritten,
                        // holding the new password in plain text.
                        userInfo.setPASSWROD(newPass);
                        Gson gson = new Gson();
                        String cj = gson.toJson(userInfo);
                        PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", cj);
                    }
                    // The stored account stays under "USER_ACCOUNT_STU", but with an empty
                    // password and the login flag off.
                    AccountBean account = getUserAccount();
                    if (account != null) {
                        account.setPasswd("");
                        account.setLogin(false);
                        PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU", gson.toJson(account));
                    }
                    //关闭之前Activity
                    if (ParentApplication.mList != null) {
                        // Every tracked activity is finished, skipping null slots, before
                        // LoginActivity is launched.
                        for (int i = 0; i < ParentApplication.mList.size(); i++) {
                            Activity mActivity = ParentApplication.mList.get(i);
                            if (mActivity == null)
                                continue;
                            mActivity.finish();
                        }
                    }
                    LoginActivity.launch(this, 0);
                } else {
                    // A reply that fails to parse, or any code other than "200", gives the same
                    // generic failure toast.
                    SysUtil.showShortToast(PasswdSetActivity.this, "修改失败！");
                }
                break;
        }
    }
}
