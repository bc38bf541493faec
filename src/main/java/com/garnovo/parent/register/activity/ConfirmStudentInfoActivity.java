/*
 * Runs a registration step in two server calls. Typing a six-character invite code posts it under
 * request flag 1; a valid reply fills the school and class labels, keeps the class info and slides
 * the name panel up from the bottom, while a failed reply or a shorter code slides the panel away
 * and clears it. Next posts the class id and trimmed name under flag 0, and a reply carrying a
 * student id opens SetPasswordActivity with that id.
 */
package com.garnovo.parent.register.activity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.register.bean.ClassInfoForCodeBean;
import com.garnovo.parent.register.response.ClassInfoResponse;
import com.garnovo.parent.register.response.StudentUserIdResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.TipAlertDialog;
import com.garnovo.parent.view.poupwindows.PopCheckDate;

import java.util.HashMap;
import java.util.Map;

public class ConfirmStudentInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private Button butNext;
    private PopCheckDate popCheckDate;
    private TipAlertDialog dialog;
    private TextView tvTitle;
    /**
     * Intent extra key under which the student id is handed to SetPasswordActivity.
     */
    public static final String STUDENT_ID_KEY = "student_id";
    private TextView tvSchool;
    private TextView tvClass;
    private EditText et_input_code;
    /**
     * Class returned for the current invite code; set only in onCheckCodeBack and read by
     * clickNext for the ClassID parameter.
     */
    private ClassInfoForCodeBean classInfo;
    /**
     * Panel with the school, class and name fields; shown only after a code lookup succeeds.
     */
    private LinearLayout ll_input_content;
    /**
     * Birthday written by the date listener as year digits followed by two-digit month and day.
     */
    private String formatBirthDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_student_info);
        // Views must be looked up before initEvents attaches listeners to them.
        initViews();
        initEvents();
        init();
    }

    private void initViews(){
        findViewById(R.id.back_tv).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_centre_tv);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        tvClass = (TextView) findViewById(R.id.tv_class);
        etName = (EditText) findViewById(R.id.et_name);
        butNext = (Button) findViewById(R.id.but_next);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        ll_input_content = (LinearLayout) findViewById(R.id.ll_input_content);
        findViewById(R.id.tv_no_invite_code).setOnClickListener(this);
    }

    private void initEvents(){
        butNext.setOnClickListener(this);
        // Code lookups start only from this watcher, once the text reaches six characters.
        et_input_code.addTextChangedListener(new MyTextWacher());
    }

    private void init(){
       tvTitle.setText("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_no_invite_code:
                showNoCodeDialog();
                break;
            case R.id.tv_birthday:
                onCheckBirttDay();
                break;
            case R.id.but_next:
                clickNext();
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }

    private void onCheckBirttDay(){
        // The picker is created once and reused, so its listener is attached only on creation.
        if(popCheckDate == null){
            popCheckDate = new PopCheckDate(this);
            popCheckDate.setOnDateChecedListener(new MyOnDateCheckedListener());
        }
        // The title view supplies the window token; the gravity places the popup at the bottom
        // centre.
        popCheckDate.showAtLocation((View) findViewById(R.id.title_centre_tv),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     *弹出温馨提示
     */
    private void showNoCodeDialog(){
        // A new dialog is built on every tap; the message joins the help tip with the service
        // contact string.
        dialog = new TipAlertDialog(this);
        dialog.builder();
        dialog.setTitle("怎么获取班级编码");
        dialog.setCancelable(true);
        dialog.setMsg(getString(R.string.help_tip)+getString(R.string.service_qq));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void clickNext(){
        String name = etName.getText().toString();
        // A blank name stops here with a toast; a name of only spaces passes, since trimming
        // happens after the check.
        if(TextUtils.isEmpty(name)){
            SysUtil.showShortToast(this,"请输入学生姓名！");
        }else{
            Map<String ,String> map = new HashMap<>();
            // classInfo is set only after a successful code lookup, which is also the only time
            // the name panel is shown.
            map.put("ClassID",classInfo.getFK_CLASSID());
            map.put("StudentName",name.trim());
            map.put("IdentityCard","0123");
            // Flag 0 routes the reply to onGetUserInfoBack.
            pushEvent(0,true, HttpURL.HTTP_VerifyRegisterInfo,map);
        }
    }

    @Override
    public void onEventRunEnd(int flag, String json) {
        super.onEventRunEnd(flag, json);
        // Flags tie each reply to its request: 0 for the registration check, 1 for the invite code
        // lookup.
        switch (flag){
            case 0:
                onGetUserInfoBack(json);
                break;
            case 1:
                onCheckCodeBack(json);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int flag, String json) {
        super.onExceptionEolor(flag, json);
        // Only a failed code lookup resets the form here, hiding the panel at once without the
        // slide animation.
        switch (flag){
            case 1:
                ll_input_content.setVisibility(View.GONE);
                tvSchool.setText("");
                tvClass.setText("");
                etName.setText("");
                break;
        }
    }

    private void onCheckCodeBack(String json){
        ClassInfoResponse res = (ClassInfoResponse) ParseUtils.parseJson(json,ClassInfoResponse.class);
        // Success needs a parsed reply with a class payload; anything else, including JSON that
        // fails to parse, is treated as a bad code.
        if(res != null && res.getResponse() != null ){
            classInfo = res.getResponse();
            tvSchool.setText(classInfo.getORGANIZATIONNAME());
            tvClass.setText(classInfo.getCLASSNAME());
            showConfirmContent();
        }else{
            hideInputContent();
            // A server message takes priority over the generic invalid-code toast when present.
            if(res != null && !TextUtils.isEmpty(res.getMsg())){
                SysUtil.showShortToast(this,res.getMsg());
            }else{
                SysUtil.showShortToast(this,"邀请码有误！");
            }
        }

    }

    private void hideInputContent(){
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_code.getWindowToken(), 0);
        // Slides the panel down by one screen height over 1000 ms; it stays VISIBLE during the
        // slide and is set GONE only when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ParentApplication.getScreenHeight());
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_input_content.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_input_content.startAnimation(animation);
        // Fields are cleared right away, so school, class and name from an earlier code never
        // carry over to the next one.
        tvSchool.setText("");
        tvClass.setText("");
        etName.setText("");
    }

    private void showConfirmContent(){
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_code.getWindowToken(), 0);
        // Visibility must be set before animating, otherwise the gone panel would not be drawn
        // during the slide.
        ll_input_content.setVisibility(View.VISIBLE);
        // Starts one screen height below its place and moves up to it, the reverse of the slide in
        // hideInputContent.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                ParentApplication.getScreenHeight(), 0);
        animation.setDuration(1000);
        ll_input_content.startAnimation(animation);
    }

    private void onGetUserInfoBack(String json){
        StudentUserIdResponse res = (StudentUserIdResponse) ParseUtils.parseJson(json,StudentUserIdResponse.class);
        // Moves on only when the reply holds a non-empty student id; this activity is not
        // finished, so it stays behind SetPasswordActivity.
        if(res != null && res.getResponse() != null && !TextUtils.isEmpty(res.getResponse().getSTUDENTID())){
            Intent intent = new Intent(this,SetPasswordActivity.class);
            intent.putExtra(STUDENT_ID_KEY,res.getResponse().getSTUDENTID());
            startActivity(intent);
        }else{
            if(res != null && !TextUtils.isEmpty(res.getMsg())){
                SysUtil.showShortToast(this,res.getMsg());
            }else{
                SysUtil.showShortToast(this,"姓名或生日有误！");
            }
        }
    }

    private void getClassInfo(){
        String code = et_input_code.getText().toString();
        // Guards the empty case, though the watcher calls this only at six characters.
        if(TextUtils.isEmpty(code)){
            SysUtil.showShortToast(this,"请填入邀请码！");
        }else{
            Map<String,String> map = new HashMap<>();
            map.put("InviteCode",code);
            // Flag 1 matches the code-lookup cases in onEventRunEnd and onExceptionEolor.
            pushEvent(1,true, HttpURL.HTTP_GetRegisterClassInfo,map);
        }
    }

    /**
     * Receives the picker result; a date after today only shows a toast and leaves formatBirthDay
     * unchanged.
     */
    private class MyOnDateCheckedListener implements PopCheckDate.DataCheckedListener{

        @Override
        public void onChecked(boolean isOverCurrentDate, int year, int month, int dayOfMonth) {
            if(isOverCurrentDate){
                SysUtil.showShortToast(ConfirmStudentInfoActivity.this,"选择的日期不能大于当前日期");
            }else{
                formatBirthDay = getFormatDate(year,month,dayOfMonth);
            }
        }

        @Override
        public void onCanceled() {

        }

        /**
         * Pads single digits with a leading zero: month 3 becomes "03" and day 12 stays "12",
         * appended after the year digits; the month is used as passed, with no offset.
         */
        private String getFormatDate(int year,int month, int dayOfMonth){
            String strMonth = month +"";
            String strDayOfMonth = dayOfMonth +"";
            if(strMonth.length() == 1){
                strMonth = "0"+strMonth;
            }
            if(strDayOfMonth.length() == 1){
                strDayOfMonth = "0"+strDayOfMonth;
            }
            return year+strMonth+strDayOfMonth;
        }
    }

    /**
     * Acts only after each edit, reading the length from the field itself rather than from the
     * Editable.
     */
    private  class MyTextWacher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = et_input_code.getText().length();
            // Dropping below six characters hides and clears a shown panel; when the panel is
            // already gone nothing happens.
            if(length < 6 && ll_input_content.getVisibility() == View.VISIBLE){
                hideInputContent();
            }else if(length == 6){
                getClassInfo();
            }
        }
    }
}
