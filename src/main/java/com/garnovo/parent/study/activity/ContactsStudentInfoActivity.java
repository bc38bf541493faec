/*
 * Shows one contact's profile read-only from the ContactGroupChildDataBean that ContactsActivity
 * passes under the "userInfo" extra. onCreate reads the bean, looks up views and disables the
 * editable fields, wires the two buttons, reveals them when the contact is not the logged-in user,
 * then fills the fields from the bean. The message button opens a one-to-one chat and the phone
 * button opens the dialer.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.parent.im.activity.ChatActivity;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircularImage;

public class ContactsStudentInfoActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ContactGroupChildDataBean childBean;

    private CircularImage image_head;
    private TextView tv_studentNumber;
    private TextView tv_studentName;
    private TextView tv_gender;
    private TextView tv_typeName;
    private TextView tv_className;
    private TextView tv_integration;
    private EditText tv_birthDate;
    private EditText tv_address;
    private EditText tv_studentContact;
    private TextView tv_enrollTime;
    private EditText tv_graduatedSchool;
    private TextView tv_admissionResults;
    private Button sendMsgBtn;
    private Button phoneBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_student_info);
        setDefinedTitle("学生信息");
        setBackListener();
        // The bean must be read first, since init and initData both dereference childBean.
        getIntentData();
        findView();
        setListeners();
        init();
        initData();
    }

    private void getIntentData() {
        Intent i = getIntent();
        // The key "userInfo" must match the key ContactsActivity puts the bean under.
        childBean = (ContactGroupChildDataBean) i.getExtras().getSerializable(
                "userInfo");
        if (childBean == null) {
            SysUtil.showShortToast(context, R.string.data_eorr);
            finish();
        }
    }

    private void setListeners() {
        phoneBtn.setOnClickListener(this);
        sendMsgBtn.setOnClickListener(this);
    }

    private void findView() {
        context = this;
        tv_studentNumber = (TextView) findViewById(R.id.tv_studentNumber);
        tv_studentName = (TextView) findViewById(R.id.tv_studentName);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_typeName = (TextView) findViewById(R.id.tv_typeName);
        tv_className = (TextView) findViewById(R.id.tv_className);
        tv_integration = (TextView) findViewById(R.id.tv_integration);
        tv_birthDate = (EditText) findViewById(R.id.tv_birthDate);
        tv_address = (EditText) findViewById(R.id.tv_address);
        tv_studentContact = (EditText) findViewById(R.id.tv_studentContact);
        tv_enrollTime = (TextView) findViewById(R.id.tv_enrollTime);
        tv_graduatedSchool = (EditText) findViewById(R.id.tv_graduatedSchool);
        tv_admissionResults = (TextView) findViewById(R.id.tv_admissionResults);

        sendMsgBtn = (Button) findViewById(R.id.sendMsgBtn);
        phoneBtn = (Button) findViewById(R.id.phoneBtn);

        image_head = (CircularImage) findViewById(R.id.image_head);

        // Disabling the edit texts and clearing their hints turns them into plain read-only
        // labels.
        NoEdit();
    }

    //设置EditText不可编辑
    private void NoEdit() {
        tv_studentContact.setEnabled(false);
        tv_studentContact.setHint("");

        tv_address.setEnabled(false);
        tv_address.setHint("");

        tv_birthDate.setEnabled(false);
        tv_birthDate.setHint("");

        tv_graduatedSchool.setEnabled(false);
        tv_graduatedSchool.setHint("");

        tv_admissionResults.setEnabled(false);
        tv_admissionResults.setHint("");

        tv_enrollTime.setEnabled(false);
        tv_enrollTime.setHint("");
    }

    private void init() {

    /*
     判断是否是当前用户
	 */
        if (getUsetIfor().getFK_USERID() != childBean.getFK_USERID()) {
            // Chat and call buttons only become visible when the contact's FK_USERID differs from
            // the logged-in user's; viewing your own entry leaves them as the layout sets them.
            sendMsgBtn.setVisibility(View.VISIBLE);
            phoneBtn.setVisibility(View.VISIBLE);
            NoEdit();
        }
    }

    public void initData() {
        MediaUtils.displayImageHeadicon(context, image_head, "" + childBean.getFK_USERID(), childBean.getNAME(), childBean.getPHOTOURL());
        tv_studentNumber.setText(childBean.getACCOUNTNAME());
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        tv_studentName.setText("" + childBean.getNAME());
        // 0 shows 女 and 1 shows 男; any other value leaves the gender view as the layout set it.
        int gender=childBean.getGENDER();
        if (gender==0){
            tv_gender.setText("女");
        }else if(gender==1){
            tv_gender.setText("男");
        }
        tv_className.setText(childBean.getCLASSNAME());
        // The integer is turned into a String so setText shows the number instead of looking it up
        // as a string resource id.
        tv_integration.setText(""+childBean.getINTEGRATION());
        tv_birthDate.setText(childBean.getBIRTHDAY());
        tv_address.setText(childBean.getADDRESS());
        tv_studentContact.setText(childBean.getPHONE());
        tv_enrollTime.setText(childBean.getENROLLTIME());
        tv_graduatedSchool.setText(childBean.getGRADUATEDSCHOOL());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendMsgBtn:
                if (childBean != null) {
                    // The contact's user id, as a string, is the peer of a C2C conversation titled
                    // with the contact's name.
                    ChatActivity.launch(this, childBean.getNAME(), String.valueOf(childBean.getFK_USERID()), TIMConversationType.C2C);
                }
                break;
            case R.id.phoneBtn:
                // A blank phone shows a toast instead of opening the dialer.
                if (!ValidateUtil.isEmpty(childBean.getPHONE())) {
                    // ACTION_DIAL only opens the dialer with the trimmed number filled in; the
                    // user still has to place the call.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + childBean.getPHONE().trim()));
                    startActivity(intent);
                } else {
                    SysUtil.showShortToast(context, R.string.no_data_contact_phone);
                }
                break;
        }
    }
}
