/*
 * Lets a parent apply to bind a student by entering a class invite code. When the code reaches six
 * characters, getClassInfo sends request 1. A good reply fills in the school and class and slides
 * the input panel up; a shorter code or a failed lookup slides it away and clears the fields. Next
 * checks the name and relation and sends request 0, using the parent ID and the classInfo kept
 * from the lookup. Both replies come back through onEventRunEnd and onExceptionEolor, keyed by
 * those request codes. On success the student is set as the result, the success screen is opened,
 * and this activity finishes whenever that screen returns.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.personal_center.response.AddStudentResponse;
import com.garnovo.parent.register.bean.ClassInfoForCodeBean;
import com.garnovo.parent.register.response.ClassInfoResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.TipAlertDialog;
import com.garnovo.parent.view.poupwindows.PopCheckDate;
import com.garnovo.parent.view.poupwindows.PopWindowChoiseRelation;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加孩子页面
 */
public class AddChildActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The intent extra key under which setResultData passes the bound StudentBean back to the
     * caller with result code 1315.
     */
    public static final String STUDENT_INFO_KEY = "student_info";

    private TextView tvTitle;

    private TextView tvSchool;
    private TextView tvClass;

    /**
     * 姓名
     */
    private EditText etName;
    /**
     * 下一步
     */
    private Button butNext;

    /**
     * 邀请码输入框
     */
    private EditText et_input_code;

    /**
     * 输入框内容
     */
    private LinearLayout ll_input_content;

    /**
     * 出生日期
     */
    private String formatBirthDay;

    private PopCheckDate popCheckDate;

    /**
     * 关系
     */
    private int relationCode = -1;

    /**
     * 关系选择框
     */
    private TextView tv_relation;

    /**
     * Created the first time the relation row is tapped and reused after that. Its item position
     * becomes relationCode.
     */
    private PopWindowChoiseRelation popWindowChoiseRelation;

    /**
     * 通过邀请码 得到的班级信息
     */
    private ClassInfoForCodeBean classInfo;

    /**
     * initViews has to come first: initEvents and init use the views it looks up.
     */
    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_child);
            initViews();
            initEvents();
            init();
        }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_centre_tv);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        tvClass = (TextView) findViewById(R.id.tv_class);
        etName = (EditText) findViewById(R.id.et_name);
        butNext = (Button) findViewById(R.id.but_next);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        ll_input_content = (LinearLayout) findViewById(R.id.ll_input_content);
        findViewById(R.id.tv_no_invite_code).setOnClickListener(this);
        tv_relation = (TextView) findViewById(R.id.tv_relation);
    }

    private void initEvents() {
        butNext.setOnClickListener(this);
        tv_relation.setOnClickListener(this);
        et_input_code.addTextChangedListener(new MyTextWacher());
    }

    private void init() {
        tvTitle.setText("添加新学生");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_invite_code://我没有邀请码
                showNoCodeDialog();
                break;
            case R.id.tv_relation://选择关系

                // The relation popup is built lazily, only on the first tap.
                if (popWindowChoiseRelation == null) {
                    popWindowChoiseRelation = new PopWindowChoiseRelation(this, new MyOnItemClickListener());
                }
                // butNext only serves as the anchor that gives the popup a window; Gravity.CENTER
                // with offsets 0,0 places it in the middle of the screen.
                popWindowChoiseRelation.showAtLocation(butNext, Gravity.CENTER, 0, 0);

                break;
            case R.id.but_next:
                clickNext();
                break;
            case R.id.back_tv:
                finish();
                break;
            default:
                break;
        }
    }

    private TipAlertDialog dialog;

    /**
     * 显示 没有邀请码对话框
     */
    private void showNoCodeDialog() {
        // A new dialog is built on every tap. The field holds the latest one so its positive
        // button can dismiss it.
        dialog = new TipAlertDialog(this);
        dialog.builder();
        dialog.setTitle("怎么获取班级编码");
        dialog.setCancelable(true);
        dialog.setMsg(getString(R.string.help_tip) + getString(R.string.service_qq));

        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //数据请求 start-----------------------------------------------------------

    /**
     * 点击下一步
     */
    private void clickNext() {
        StudentBean userInfo = getUsetIfor();

        String name = etName.getText().toString();

        // The check runs on the untrimmed text, while the trimmed name is what gets sent.
        if (TextUtils.isEmpty(name)) {
            SysUtil.showShortToast(this, "请输入学生姓名！");
            return;
        }

        if (relationCode == -1) {
            SysUtil.showShortToast(this, "请选择你与该学生的关系");
            return;
        }

        Map<String, String> map = new HashMap<>();
        if (userInfo != null) {
            map.put("ParentID", userInfo.getPARENTID());
        } else {
            // Used when no student info is stored; -1 means the parent ID is unknown, so the
            // request is not sent.
            int parentId = getParentId();
            if (parentId==-1){
                SysUtil.showShortToast(this, "获取家长信息失败！请退出登录后重新尝试");
                return;
            }
            map.put("ParentID", parentId + "");
        }


        // classInfo is set only by a successful code lookup in onCheckCodeBack, so this step
        // relies on one having happened.
        map.put("ClassID", classInfo.getFK_CLASSID());
        map.put("StudentName", name.trim());

        map.put("Relation", relationCode + "");

        // Request code 0 sends the reply to onGetUserInfoBack through onEventRunEnd.
        pushEvent(0, true, HttpURL.HTTP_ApplyBindingStudent, map);
    }

    @Override
    public void onEventRunEnd(int methodResult, String result) {
        super.onEventRunEnd(methodResult, result);
        // Request codes pick the handler: 0 is the bind request from clickNext, 1 is the code
        // lookup from getClassInfo.
        switch (methodResult) {
            case 0://申请绑定学生 接口
                onGetUserInfoBack(result);
                break;
            case 1://获取班级信息 接口
                onCheckCodeBack(result);
                break;
            default:
                break;
        }

    }


    @Override
    public void onExceptionEolor(int methodResult, String result) {
        super.onExceptionEolor(methodResult, result);
        switch (methodResult) {
            // A failed lookup hides the panel at once, with no slide, and clears the school, class
            // and name.
            case 1:
                ll_input_content.setVisibility(View.GONE);
                tvSchool.setText("");
                tvClass.setText("");
                etName.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 检测 邀请码返回
     *
     * @param result
     */
    private void onCheckCodeBack(String result) {

        // A lookup counts as good only when parsing works and the payload is non-null. The payload
        // is kept in classInfo for clickNext.
        ClassInfoResponse res = (ClassInfoResponse) ParseUtils.parseJson(result, ClassInfoResponse.class);
        if (res != null && res.getResponse() != null) {

            classInfo = res.getResponse();

            tvSchool.setText(classInfo.getORGANIZATIONNAME());
            tvClass.setText(classInfo.getCLASSNAME());

            showConfirmContent();

        } else {
            hideInputContent();
            // The server's message is shown when it has one; otherwise a generic invalid-code
            // toast is shown.
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(this, res.getMsg());
            } else {
                SysUtil.showShortToast(this, "邀请码有误！");
            }
        }

    }

    /**
     * 隐藏输入框内容
     */
    private void hideInputContent() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_code.getWindowToken(), 0);

        // Slides the panel down by the full screen height over 1000 ms. It is set to GONE only in
        // onAnimationEnd, so it stays visible while it moves, but the fields are cleared right
        // away.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, (float) ParentApplication.getScreenHeight());
        translateAnimation.setDuration(1000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_input_content.setVisibility(View.GONE);
            }
        });
        ll_input_content.startAnimation(translateAnimation);
        tvSchool.setText("");
        tvClass.setText("");
        etName.setText("");

    }

    /**
     * 显示 确定内容界面
     */
    private void showConfirmContent() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_code.getWindowToken(), 0);
        // The panel is made visible first, then slides from one screen height below back to its
        // place.
        ll_input_content.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, (float) ParentApplication.getScreenHeight(), 0f);
        translateAnimation.setDuration(1000);
        ll_input_content.startAnimation(translateAnimation);

    }

    /**
     * 申请请求返回 请求完成
     *
     * @param result
     */
    private void onGetUserInfoBack(String result) {

        AddStudentResponse res = (AddStudentResponse) ParseUtils.parseJson(result, AddStudentResponse.class);
        // Success needs a parsed reply whose code string is exactly "200". A parse failure or any
        // other code goes to the failure toast.
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(this, res.getMsg());
            } else {
                SysUtil.showShortToast(this, "申请成功！");
            }
            // The result is set before the success screen starts, so it is already in place when
            // this activity finishes.
            if (res.getResponse() != null) {
                setResultData(res.getResponse());
            }
            // Request code 1345. onActivityResult finishes this activity whatever the success
            // screen returns.
            startActivityForResult(new Intent(this, AddStudentSucceedActivity.class), 1345);
        } else {
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(this, res.getMsg());
            } else {
                SysUtil.showShortToast(this, "申请失败！");
            }
        }
    }

    /**
     * 设置返回数据
     */
    private void setResultData(StudentBean stu) {

        Intent intent = new Intent();
        intent.putExtra(STUDENT_INFO_KEY, stu);
        // 1315 is a custom result code; callers read the student from STUDENT_INFO_KEY.
        setResult(1315, intent);
    }

    /**
     * 检测 邀请码
     */
    private void getClassInfo() {

        String inviteCode = et_input_code.getText().toString();

        if (TextUtils.isEmpty(inviteCode)) {
            SysUtil.showShortToast(this, "请填入邀请码！");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("InviteCode", inviteCode);

            // The invite code is sent as typed, with no trimming, under request code 1.
            pushEvent(1, true, HttpURL.HTTP_GetRegisterClassInfo, map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning child activity closes this screen; the request and result codes are not
        // checked.
        finish();
    }

    //数据请求 end-----------------------------------------------------------

    /**
     * 选择关系回调
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            popWindowChoiseRelation.dismiss();
            // The relation code is the list position: choosing the third item, for example, sends
            // Relation=2.
            relationCode = position;

            String relation = popWindowChoiseRelation.getItem(position);
            tv_relation.setText(relation);
        }
    }

    /**
     * 输入框监听
     */
    private class MyTextWacher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            //输入框不够6位的时候隐藏输入内容
            int length = et_input_code.getText().length();
            // Reaching exactly six characters starts a lookup, and each return to six starts
            // another. Dropping below six hides the panel only if it is visible. Other lengths do
            // nothing.
            if (length < 6 && ll_input_content.getVisibility() == View.VISIBLE) {
                hideInputContent();
            } else if (length == 6) {
                getClassInfo();
            }
        }
    }
}
