/*
 * Lets a parent edit either their name or their email. The choice comes from the integer "type"
 * extra (1 name, 2 email), which is passed with a ParentInfoBean under the key "ParentInfoBea".
 * onCreate reads the extras, binds the views and fills the field with the current value. The save
 * button checks the text, then posts event 0 with the edited field plus the parent's existing
 * phone, sex, relation and optional student ID. When event 0 succeeds, the edited text goes back
 * to the caller with result code 123 under RESULT_DATA_STRING, either at once or after the points
 * dialog is dismissed.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.personal_center.bean.IntegralResultBean;
import com.garnovo.parent.personal_center.bean.ParentInfoBean;
import com.garnovo.parent.personal_center.response.IntegralResultResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :修改家长名称或者是邮箱的页面
 */

public class ParentModifyNameOrEmailActivity extends BaseActivity implements View.OnClickListener,
        GetIntegralTipDialog.OnIntegralDialogDismissListener {

    /**
     * Extra key under which the edited text is returned to the caller, together with result code
     * 123.
     */
    public static final String RESULT_DATA_STRING = "RESULT_DATA_STRING";//返回的修改内容

    private EditText et_content;
    private TextView title;

    /**
     * Holds the text read in save and reuses it for the result intent, so the caller gets the
     * field text as typed while the request carried it trimmed.
     */
    private String content;

    private ParentInfoBean parentInfoBean;
    private int type;//1修改名字，2修改email

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_modify_name_or_email);
        // Extras must be read before init, because init picks the hint, title and initial text
        // from type and parentInfoBean. A finish() inside getIntentData does not stop the calls
        // that follow here.
        getIntentData();
        initViews();
        initEvents();
        init();
    }

    private void init() {
        // Any type other than 1 or 2 leaves the field and the title as the layout defines them.
        if (type == 1) {
            et_content.setHint("请输入姓名");
            et_content.setText(parentInfoBean.getNAME());
            title.setText("修改姓名");
        } else if (type == 2) {
            et_content.setHint("请输入邮箱");
            et_content.setText(parentInfoBean.getEMAIL());
            title.setText("修改邮箱");
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            parentInfoBean = (ParentInfoBean) intent.getSerializableExtra("ParentInfoBea");
            type = intent.getIntExtra("type", 0);
            // A missing bean, or type 0 (the default when the "type" extra is absent), shows a
            // toast and ends the screen.
            if (parentInfoBean == null || type == 0) {
                SysUtil.showLongToast(ParentModifyNameOrEmailActivity.this, "初始化失败！");
                finish();
            }
        } else {
            SysUtil.showLongToast(ParentModifyNameOrEmailActivity.this, "初始化失败！");
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title_centre_tv);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.but_save).setOnClickListener(this);
    }

    private void initEvents() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.but_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        content = et_content.getText().toString();
        // An empty field gets an error hint instead of a toast. The hint is visible because the
        // field is empty.
        if (TextUtils.isEmpty(content)) {
            if (type == 1) {
                et_content.setHint("姓名不能为空");
            } else if (type == 2) {
                et_content.setHint("邮箱不能为空");
            }
        } else {
            // Only emails are format-checked. Names are sent as typed, apart from trimming.
            if (type == 2 && !ValidateUtil.isEmailFormat(content)) {
                SysUtil.showShortToast(ParentModifyNameOrEmailActivity.this, "邮箱格式错误！");
                return;
            }
            // The unchanged profile fields go with the edited one, so every request carries the
            // bean's phone, sex and relation.
            Map<String, String> maps = new HashMap<>();
            // A student ID of 0 is left out of the request rather than sent.
            if (parentInfoBean.getSTUDENTID() != 0)
                maps.put("StudentID", "" + parentInfoBean.getSTUDENTID());
            maps.put("Phone", parentInfoBean.getPHONE().trim());
            maps.put("Sex", "" + parentInfoBean.getSEX());
            maps.put("Relation", "" + parentInfoBean.getRELATION());
            if (type == 1) {
                maps.put("Name", content.trim());
            } else if (type == 2) {
                maps.put("Email", content.trim());
            }
            pushEvent(0, true, HttpURL.HTTP_ModifyParentInfo, maps);
        }
    }

    @Override
    public void onEventRunEnd(int event, String data) {
        super.onEventRunEnd(event, data);
        switch (event) {
            case 0:
                IntegralResultResponse result = (IntegralResultResponse) ParseUtils.parse(data, IntegralResultResponse.class);
                // Success needs a parsed response with code 200. Otherwise the server's message is
                // shown if it has one, else a generic failure toast.
                if (result != null && result.getCode()==200) {
                    SysUtil.showShortToast(ParentModifyNameOrEmailActivity.this, "修改成功！");
                    IntegralResultBean integralResultBean = result.getOther();
                    // When the response carries points data, returning the result waits until the
                    // dialog closes. This activity is passed as the dialog's dismiss listener, so
                    // onIntegtalDilogDismiss finishes the job.
                    if (integralResultBean != null) {
                        new GetIntegralTipDialog(this, integralResultBean.getADDINTEGRATION(),
                                integralResultBean.getISFULL(), "修改成功", this).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_DATA_STRING, content);
                        // Gives the same result as onIntegtalDilogDismiss: code 123 with the
                        // edited text.
                        setResult(123, intent);
                        finish();
                    }
                } else if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    SysUtil.showShortToast(ParentModifyNameOrEmailActivity.this, result.getMsg());
                } else {
                    SysUtil.showShortToast(ParentModifyNameOrEmailActivity.this, "修改家长信息失败！");
                }
                break;
        }
    }

    @Override
    public void onExceptionEolor(int event, String data) {
        super.onExceptionEolor(event, data);
    }

    @Override
    public void onIntegtalDilogDismiss() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA_STRING, content);
        setResult(123, intent);
        finish();
    }
}
