/*
 * Lets a parent view and edit a student's home address. The student bean arrives in the
 * "to_user_info_key" extra. An existing address is shown read-only until the function button
 * unlocks the field, while an empty or missing one opens straight into edit mode with the save
 * button visible. Saving checks the text and posts the student's fields through pushEvent with tag
 * 0, and onEventRunEnd routes that tag's reply to onModifyUserInfoBack. On a "200" code the new
 * address is written into the cached student list in preferences, and the updated bean goes back
 * to the caller with result code 13454.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Student whose address is edited. It is null when the extra is absent, in which case saving
     * only shows a failure toast.
     */
    private StudentBean userInfo;
    private int parentId;

    private Button but_save;
    private Button btn_function;
    private TextView title_centre_tv;
    private EditText et_content;
    /**
     * Address last accepted by upLoadUserInfo; onModifyUserInfoBack copies it back into userInfo
     * once the server confirms.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        getIntentData();
        initViews();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves userInfo null rather than finishing, so init falls through to
            // the editable state.
            userInfo = (StudentBean) intent.getSerializableExtra("to_user_info_key");
        } else {
            SysUtil.showShortToast(this, "初始化错误");
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        but_save = (Button) findViewById(R.id.but_save);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_function = (Button) findViewById(R.id.btn_function);

        but_save.setOnClickListener(this);
        btn_function.setOnClickListener(this);
    }

    private void init() {
        parentId = this.getParentId();
        title_centre_tv.setText("家庭地址");
        // Read-only mode: the field is disabled and save hidden until btn_function is pressed,
        // which enables editing and shows save.
        if (this.userInfo != null && !TextUtils.isEmpty(userInfo.getADDRESS())) {
            et_content.setText(userInfo.getADDRESS());
            btn_function.setVisibility(View.VISIBLE);
            btn_function.setText("修改");
            but_save.setVisibility(View.GONE);
            et_content.setEnabled(false);
        } else {
            et_content.setEnabled(true);
            but_save.setVisibility(View.VISIBLE);
            btn_function.setVisibility(View.GONE);
        }
        et_content.addTextChangedListener(new MyTextWacher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:// 返回
                finish();
                break;
            case R.id.but_save:// 保存
                this.upLoadUserInfo();
                break;
            // Unlocks the field but leaves btn_function visible, so pressing it again just repeats
            // the same steps.
            case R.id.btn_function:
                et_content.setEnabled(true);
                et_content.requestFocus();
                but_save.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventRunEnd(int eventTag, String data) {
        super.onEventRunEnd(eventTag, data);
        switch (eventTag) {
            // Tag 0 matches the pushEvent call in upLoadUserInfo.
            case 0:
                onModifyUserInfoBack(data);
                break;
            default:
                break;
        }
    }

    private void onModifyUserInfoBack(String data) {
        SimpleResponse res = ParseUtils.parseJson(data, SimpleResponse.class);
        // Success needs a parsed response whose code is exactly "200". Any other code, an empty
        // code or unparsable data shows the failure toast and keeps the activity open.
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {// 成功
            userInfo.setADDRESS(address);
            this.saveAllstudentInfo();
            SysUtil.showShortToast(this, "修改信息成功！");
            Intent intent = new Intent();
            intent.putExtra("to_user_info_key", userInfo);
            // The caller reads the updated bean from the same "to_user_info_key" extra it used to
            // launch this screen.
            this.setResult(13454, intent);
            finish();
        } else {
            SysUtil.showShortToast(this, "修改信息失败！");
        }
    }

    private void saveAllstudentInfo() {
        List<StudentBean> list = getStudentsInfor();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                StudentBean studentBean = list.get(i);
                // Matches on FK_USERID and updates only the first matching entry, then saves the
                // whole list back as JSON and stops. With no match, nothing is written.
                if (studentBean != null && studentBean.getFK_USERID() == userInfo.getFK_USERID()) {
                    studentBean.setADDRESS(userInfo.getADDRESS());
                    PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(list));
                    return;
                }
            }
        } else {
            return;
        }
    }

    private void upLoadUserInfo() {

        if (userInfo == null) {
            SysUtil.showShortToast(this, "修改用户信息失败！");
        } else {

            address = "";
            String strAddr = et_content.getText().toString();
            if (TextUtils.isEmpty(strAddr)) {
                SysUtil.showShortToast(this, "家庭地址不能为空！");
            } else {
                // Only space characters are stripped, so "   " is rejected as empty while tabs or
                // line breaks alone pass.
                String replaceAll = et_content.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(replaceAll)) {
                    SysUtil.showShortToast(this, "家庭地址不能为空！");
                } else {
                    address = strAddr;
                    // The bean is updated before the request is sent. The request carries all the
                    // listed student fields, not just the address.
                    userInfo.setADDRESS(address);
                    Map<String, String> childBody = new HashMap<>();
                    childBody.put("UserID", "" + userInfo.getFK_USERID());
                    childBody.put("Name", userInfo.getNAME());
                    childBody.put("Gender", "" + userInfo.getGENDER());
                    childBody.put("Birthday", userInfo.getBIRTHDAY());
                    childBody.put("Address", address);
                    childBody.put("EnrollTime", userInfo.getENROLLTIME());
                    childBody.put("GraduatedSchool", userInfo.getGRADUATEDSCHOOL());
                    pushEvent(0, true, HttpURL.HTTP_ModifyStudentInfo, childBody);
                }
            }
        }
    }

    private class MyTextWacher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String string = et_content.getText().toString();
            // The toast fires only when the length is exactly 30, so it shows on reaching 30 and
            // not for longer or shorter text.
            if (!TextUtils.isEmpty(string) && string.length() == 30) {
                SysUtil.showShortToast(ModifyUserInfoActivity.this, "最多输入30个字符，您已输入30个字符!");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
