/*
 * Shows a read-only profile of one teacher contact, passed in the launching Intent as a
 * serializable bean under the key "userInfo", with buttons to start a one-to-one chat or open the
 * phone dialer. onCreate reads the bean first and stops early if it is missing, so views are only
 * looked up, wired and filled when data exists. The bean is the shared state read by both the
 * display code and the click handler; setup hides optional rows, disables the editable fields and
 * then copies the bean's values into the views.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ContactsTeacherInfoActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * Set once in getIntentData; null means the activity is finishing and no views were bound.
	 */
	private ContactGroupChildDataBean childBean;
	
	private TextView tv_teacherName,tv_workerNumber,tv_gender,tv_theTitle,tv_ofschoolage,tv_integration,tv_deptName;

	private EditText tv_recordSchooling,tv_address,tv_birthDate,tv_phone,tv_graduatedSchool;
	private LinearLayout ly_integration,ly_address,ly_birthDate,ly_graduatedSchool,ly_deptName, functionLayout;
	private Button sendMsgBtn,phoneBtn;
	private CircularImage image_head;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_teacher_info);
		setDefinedTitle("教师信息");
		setBackListener();
		getIntentData();
		// Returning here skips findView and setListeners, so no view lookup or click handling runs
		// without a bean.
		if (childBean == null) {
			return;
		}
		findView();
		setListeners();
		// Must follow findView, since init and initData use the view fields it assigns.
		init();
		initData();
	}

	/**
	 * 初始化控件状态
	 */
	private void init() {
		NoShow();
		NoEdit();

	}
	/**
	 * 填充数据
	 */
	private void initData() {
		MediaUtils.displayImageHeadicon(context,
				image_head, childBean.getFK_USERID()+"", childBean.getNAME(), childBean.getPHOTOURL());
		
		tv_workerNumber.setText(childBean.getACCOUNTNAME());
		tv_teacherName.setText(childBean.getNAME()+"");
		// Gender code 0 shows female and 1 shows male; any other value leaves the label with its
		// text from the layout.
		int gender = childBean.getGENDER();
		if(gender==0){
			tv_gender.setText("女");
		}else if(gender==1){
			tv_gender.setText("男");
		}
		tv_theTitle.setText(childBean.getTHETITLE());
		tv_ofschoolage.setText(childBean.getOFSCHOOLAGE());
		// Appending an empty string hands setText a String built from the value rather than the
		// raw value itself.
		tv_integration.setText(childBean.getINTEGRATION()+"");
		tv_birthDate.setText(childBean.getBIRTHDAY());
		tv_address.setText(childBean.getADDRESS());
		tv_phone.setText(childBean.getPHONE());
		tv_recordSchooling.setText(childBean.getRECORDSCHOOLING());
		tv_graduatedSchool.setText(childBean.getGRADUATIONSCHOOL());
		
	}

	/**
	 * 初始化布局
	 */
	private void findView() {
		// Kept here because initData and the phone toast in onClick both use it.
		context = this;
		tv_workerNumber = (TextView) findViewById(R.id.tv_workerNumber);
		tv_teacherName = (TextView) findViewById(R.id.tv_teacherName);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_theTitle = (TextView) findViewById(R.id.tv_theTitle);
		tv_ofschoolage = (TextView) findViewById(R.id.tv_ofschoolage);
		tv_integration = (TextView) findViewById(R.id.tv_integration);
		tv_recordSchooling = (EditText) findViewById(R.id.tv_recordSchooling);
		tv_address = (EditText) findViewById(R.id.tv_address);
		tv_birthDate = (EditText) findViewById(R.id.tv_birthDate);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		tv_graduatedSchool = (EditText) findViewById(R.id.tv_graduatedSchool);
		tv_deptName = (TextView) findViewById(R.id.tv_deptName);
		ly_integration = (LinearLayout) findViewById(R.id.ly_integration);
		ly_address = (LinearLayout) findViewById(R.id.ly_address);
		ly_birthDate = (LinearLayout) findViewById(R.id.ly_birthDate);
		ly_graduatedSchool = (LinearLayout) findViewById(R.id.ly_graduatedSchool);
		ly_deptName = (LinearLayout) findViewById(R.id.ly_deptName);

		functionLayout = (LinearLayout) findViewById(R.id.functionLayout);
		sendMsgBtn = (Button) findViewById(R.id.sendMsgBtn);
		phoneBtn = (Button) findViewById(R.id.phoneBtn);
		image_head = (CircularImage)this.findViewById(R.id.image_head);
		
	}


	private void getIntentData() {
		Intent intent = getIntent();
		
		// The caller must have put the bean as a Serializable extra under "userInfo".
		childBean = (ContactGroupChildDataBean) intent.getExtras()
				.getSerializable("userInfo");
		
		// With no bean the user sees a short error toast and the activity finishes; onCreate then
		// returns through its own null check.
		if (childBean == null) {
			SysUtil.showShortToast(this,
					R.string.data_eorr);
			ContactsTeacherInfoActivity.this.finish();
		}
		
	}

	private void setListeners() {
		phoneBtn.setOnClickListener(this);
		sendMsgBtn.setOnClickListener(this);
	}

	/**
	 * 不显示的状态
	 */
	private void NoShow() {
		ly_integration.setVisibility(View.GONE);
		ly_address.setVisibility(View.GONE);
		ly_birthDate.setVisibility(View.GONE);
		ly_graduatedSchool.setVisibility(View.GONE);
		ly_deptName.setVisibility(View.GONE);
		// The row holding the chat and phone buttons stays visible, while the optional detail rows
		// above are removed from the layout with GONE.
		functionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 不可编辑的状态
	 */
	private void NoEdit() {
		// Disabling these fields and clearing their hints makes the EditTexts act as plain labels,
		// so the shown values cannot be edited.
		tv_recordSchooling.setEnabled(false);
		tv_recordSchooling.setHint("");
		tv_address.setEnabled(false);
		tv_address.setHint("");
		tv_birthDate.setEnabled(false);
		tv_birthDate.setHint("");
		tv_phone.setEnabled(false);
		tv_phone.setHint("");
		tv_graduatedSchool.setEnabled(false);
		tv_graduatedSchool.setHint("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendMsgBtn:
			// Opens a C2C conversation titled with the teacher's name and addressed by the user id
			// as a string.
			if(childBean!=null){
				//参数：会话名字,对方用户id,聊天类型：单聊
				ChatActivity.launch(this,childBean.getNAME(), String.valueOf(childBean.getFK_USERID()), TIMConversationType.C2C);
			}
			break;
		case R.id.phoneBtn:
			// The number is trimmed before building the tel: URI; ACTION_DIAL only opens the
			// dialer with it filled in and does not place the call, while an empty number shows a
			// toast instead.
			if(!ValidateUtil.isEmpty(childBean.getPHONE())){//打电话
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + childBean.getPHONE().trim()));
				startActivity(intent);
			}else{
				SysUtil.showShortToast(context,R.string.no_data_contact_phone);
			}
			break;

		default:
			break;
		}
	}
}
