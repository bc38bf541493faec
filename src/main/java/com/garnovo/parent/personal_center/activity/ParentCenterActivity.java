/*
 * Shows the parent's name, phone, email and relation to the student, and lets the parent edit the
 * name, email, relation and the student's address. getNetDatas posts an info request with tag 1,
 * and onEventRunEnd hands that reply to onGetPartInfoBack. That method fills parentInfoBean and
 * the views, or swaps in the no-data panel with its reload button. Name and email edits run in
 * ParentModifyNameOrEmailActivity under one request code, and the type field tells
 * onActivityResult which one to update. The address edit runs in ModifyUserInfoActivity. Relation
 * changes are picked from a popup and posted with tag 2, whose reply onModifyBack applies to the
 * relation label.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.personal_center.bean.ParentInfoBean;
import com.garnovo.parent.personal_center.response.ParentInfoResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.poupwindows.PopWindowChoiseRelation;

import java.util.HashMap;
import java.util.Map;

/**
 * 家长中心
 */
public class ParentCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for passing parentInfoBean to the name/email editor, alongside TYPE_KEY.
     */
    public static final String ParentInfoBean_KEY = "ParentInfoBea";
    public static final String TYPE_KEY = "type";
    private ParentInfoBean parentInfoBean;

    private TextView title_centre_tv;
    private TextView tv_name;
    private TextView tv_email;
    private TextView tv_phone;
    private TextView tvRelation;
    private LinearLayout ll_content;
    private RelativeLayout rl_default_no_data;
    private PopWindowChoiseRelation popWindowChoiseRelation;
    /**
     * 选中的关系
     */
    private int choiseReationPosition;

    /**
     * Name and email edits share this code; the type field, not the request code, tells them apart
     * in onActivityResult.
     */
    public static final int MODIFY_REQUEST_CODE = 131;
    public static final int MODIFY_ADDRESS_REQUEST_CODE = 133;

    /**
     * Held only in a field, so onActivityResult routes the result by whichever row was tapped
     * last. A value of 0 updates neither view.
     */
    private int type = 0;// 1,修改名称,2,修改邮箱

    /**
     * Student bean from getUsetIfor. It is replaced by the bean the address editor returns and is
     * passed back to that editor on the next launch.
     */
    private StudentBean userInfo;
    /**
     * -1 means no parent id is available, which getNetDatas treats as nothing to request.
     */
    private int parentId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_center);
        initViews();
        inieEvents();
        init();
        getNetDatas();
    }

    private void initViews() {
        tvRelation = (TextView) findViewById(R.id.tv_relation);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);

        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_relation).setOnClickListener(this);
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    private void inieEvents() {
    }

    private void init() {
        title_centre_tv.setText("家长中心");
        userInfo = this.getUsetIfor();
    }

    private void getNetDatas() {
        parentId = getParentId();
        // Prefers the student's PARENTID together with the student's id. It falls back to the
        // stored parentId, sent alone, only when there is no student bean or its PARENTID is
        // empty.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPARENTID())) {
            Map<String, String> parameterMap = new HashMap<>();
            parameterMap.put("ParentID", userInfo.getPARENTID());
            parameterMap.put("StudentID", userInfo.getFK_USERID() + "");
            pushEvent(1, true, HttpURL.HTTP_GetParentInfo, parameterMap);
        } else {
            if (parentId != -1) {
                Map<String, String> bodyMap = new HashMap<>();
                bodyMap.put("ParentID", (parentId + ""));
                pushEvent(1, true, HttpURL.HTTP_GetParentInfo, bodyMap);
            } else {
                SysUtil.showShortToast(this, "获取家长信息失败");
            }
        }
    }

    @Override
    public void onEventRunEnd(int eventTag, String data) {
        super.onEventRunEnd(eventTag, data);
        switch (eventTag) {
            case 1:// 家长相关信息
                onGetPartInfoBack(data);
                break;
            case 2:
                onModifyBack(data);
                break;
            default:
                break;
        }
    }

    private void onModifyBack(String data) {
        SimpleResponse res = ParseUtils.parseJson(data, SimpleResponse.class);
        // A "200" code puts the chosen popup item's text on the relation label. Otherwise the
        // server message is shown if present, else a generic failure toast.
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
            SysUtil.showShortToast(this, "修改成功！");
            tvRelation.setText(this.popWindowChoiseRelation.getItem(choiseReationPosition));
        } else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
            SysUtil.showShortToast(this, res.getMsg());
        } else {
            SysUtil.showShortToast(this, "修改失败！");
        }
    }

    private void onGetPartInfoBack(String data) {
        ParentInfoResponse res = ParseUtils.parseJson(data, ParentInfoResponse.class);
        // Any response with a non-null body counts as success, whatever its code.
        if (res != null && res.getResponse() != null) {
            rl_default_no_data.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            parentInfoBean = res.getResponse();
            initParentInfo();
        } else {
            ll_content.setVisibility(View.GONE);
            rl_default_no_data.setVisibility(View.VISIBLE);
            if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(this, res.getMsg());
            } else {
                SysUtil.showShortToast(this, "获取家长信息失败");
            }
        }
    }

    @Override
    public void onExceptionEolor(int eventTag, String data) {
        super.onExceptionEolor(eventTag, data);
        // Only the info request (tag 1) swaps in the no-data panel here; an error on the relation
        // update leaves the views unchanged.
        switch (eventTag) {
            case 1:// 家长相关信息
                rl_default_no_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initParentInfo() {
        rl_default_no_data.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);

        tv_name.setText(parentInfoBean.getNAME());
        tv_phone.setText(parentInfoBean.getPHONE());
        tv_email.setText(parentInfoBean.getEMAIL());
        // setRelation also stores the code as choiseReationPosition.
        setRelation(parentInfoBean.getRELATION());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.ll_name:
                Intent intent1 = new Intent(this, ParentModifyNameOrEmailActivity.class);
                type = 1;
                intent1.putExtra(TYPE_KEY, type);
                intent1.putExtra(ParentInfoBean_KEY, parentInfoBean);
                this.startActivityForResult(intent1, MODIFY_REQUEST_CODE);
                break;
            case R.id.ll_relation:
                if (userInfo != null) {
                    // The popup is created once and reused. Without a student bean,
                    // showDialogByAccountStatus is called instead.
                    if (popWindowChoiseRelation == null) {
                        popWindowChoiseRelation = new PopWindowChoiseRelation(this, new MyOnItemClickListener());
                    }
                    popWindowChoiseRelation.showAtLocation(tv_name, Gravity.BOTTOM, 0, 0);
                } else {
                    showDialogByAccountStatus();
                }
                break;
            case R.id.ll_address:
                Intent intent2 = new Intent(this, ModifyUserInfoActivity.class);
                // userInfo may be null here; the editor then opens with an editable field and
                // refuses to save.
                intent2.putExtra("to_user_info_key", userInfo);
                this.startActivityForResult(intent2, MODIFY_ADDRESS_REQUEST_CODE);
                break;
            case R.id.ll_email:
                Intent intent = new Intent(this, ParentModifyNameOrEmailActivity.class);
                type = 2;
                intent.putExtra(TYPE_KEY, type);
                intent.putExtra(ParentInfoBean_KEY, parentInfoBean);
                this.startActivityForResult(intent, MODIFY_REQUEST_CODE);
                break;
            case R.id.but_reload:
                this.getNetDatas();
                break;
            default:
                break;
        }
    }

    private void setRelation(int relation) {
        // Stored even for codes outside 0–6, which leave the label's previous text in place.
        choiseReationPosition = relation;
        switch (relation) {
            case 0:
                tvRelation.setText("妈妈");
                break;
            case 1:
                tvRelation.setText("爸爸");
                break;
            case 2:
                tvRelation.setText("爷爷");
                break;
            case 3:
                tvRelation.setText("奶奶");
                break;
            case 4:
                tvRelation.setText("姥爷");
                break;
            case 5:
                tvRelation.setText("姥姥");
                break;
            case 6:
                tvRelation.setText("亲属");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MODIFY_REQUEST_CODE:
                // Only the presence of data is checked, not resultCode. Any non-empty
                // "RESULT_DATA_STRING" updates both the view and parentInfoBean for the current
                // type.
                if (data != null) {
                    String content = data.getStringExtra("RESULT_DATA_STRING");
                    if (!TextUtils.isEmpty(content)) {
                        if (type == 1) {
                            tv_name.setText(content);
                            parentInfoBean.setNAME(content);
                        } else if (type == 2) {
                            tv_email.setText(content);
                            parentInfoBean.setEMAIL(content);
                        }
                    }
                }
                break;
            case MODIFY_ADDRESS_REQUEST_CODE:
                if (data != null) {
                    // ModifyUserInfoActivity returns this bean after a successful save, so the
                    // next address edit starts from the new address.
                    StudentBean bean = (StudentBean) data.getSerializableExtra("to_user_info_key");
                    if (bean != null) {
                        userInfo = bean;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 点击关系对话框item时候执行的方法
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position itself becomes the Relation value that uploadRalation sends.
            choiseReationPosition = position;
            popWindowChoiseRelation.dismiss();
            // 修改关系
            uploadRalation();
        }
    }

    private void uploadRalation() {
        Map<String, String> parameterMap = new HashMap<>();
        // StudentID is left out when it is zero, and the phone is trimmed. The request reads
        // parentInfoBean, which only a successful info fetch sets.
        if (parentInfoBean.getSTUDENTID() != 0) {
            parameterMap.put("StudentID", parentInfoBean.getSTUDENTID() + "");
        }
        parameterMap.put("Phone", parentInfoBean.getPHONE().trim());
        parameterMap.put("Relation", choiseReationPosition + "");
        parameterMap.put("Sex", parentInfoBean.getSEX() + "");
        // Tag 2 routes the reply to onModifyBack.
        pushEvent(2, true, HttpURL.HTTP_ModifyParentInfo, parameterMap);
    }

}
