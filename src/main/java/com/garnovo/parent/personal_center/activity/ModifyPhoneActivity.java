/*
 * Rebinds the parent's account to a new phone number in two server steps: sendMessageCode requests
 * an SMS code (work id 0) and doModify submits the number with that code (work id 1), both
 * answered through onEventRunEnd. A successful code request starts a 60-second countdown that
 * disables the send label. isSendCode, set when a countdown starts, gates doModify, and phone
 * holds the number the code went to. If the screen is destroyed mid-countdown, onDestroy saves the
 * end time and number in preferences, and initCutDownInfo resumes the countdown on the next
 * launch. After a successful rebind the new number is written into the cached account and student
 * list before the success screen opens.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener{
	private StudentBean userInfo;
	private AccountBean userAccount;
	private EditText etPhone,etCheckCode;
	private TextView tvTitle,tv_tip;
	private Button but_complete;
	private TextView tvSendMessage;//发送验证码
	private Timer timer;
	private int cutDownMunder;
	/**
	 * Countdown length in seconds after a successful code request.
	 */
	private final int totoalCutDownNumber=60;
	private boolean isSendCode;
	private String phone;
	private String rePhone;
	private static final int REQUEST_CODE=212;
	private int parentId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		initViews();
		initEvents();
		init();
		initCutDownInfo();
	}
	
	private void initCutDownInfo(){
		long startTime=PreferencesService.getSetting_Long(ModifyPhoneActivity.this, 
				"KEY_PARENT_SEND_MESSAGE_CODE_TIME", 0);
		// The saved value is an absolute end time in milliseconds, so a positive difference means
		// the countdown had not run out.
		long differerNumber=startTime-System.currentTimeMillis();
		phone=PreferencesService.getSetting_Str(ModifyPhoneActivity.this, "KEY_PARENT_SEND_MESSAGE_PHONE",null);
		if(differerNumber>0&&!TextUtils.isEmpty(phone)){
		    //说明是获取了验证码倒计时没有结束退出app
            startCutDown((int) differerNumber/1000);
		}
	}
		
	private void initViews(){
		tv_tip=(TextView) findViewById(R.id.tv_tip);
		etPhone=(EditText) findViewById(R.id.et_phone);
		etCheckCode=(EditText) findViewById(R.id.et_check_code);
		findViewById(R.id.back_tv).setOnClickListener(this);
		tvTitle=(TextView) findViewById(R.id.title_centre_tv);
		tvSendMessage=(TextView) findViewById(R.id.tv_send_message);
		but_complete=(Button) findViewById(R.id.but_complete);
		
	}
	
	private void initEvents(){
		tvSendMessage.setOnClickListener(this);
		but_complete.setOnClickListener(this);
	}
	
	private void init(){
		userInfo=super.getUsetIfor();
		parentId = getParentId();
		userAccount=super.getUserAccount();
		tvTitle.setText("绑定手机");
		if(userAccount!=null)
			tv_tip.setText(getString(R.string.tip_bound_phone)+userAccount.getUserName());
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.tv_send_message:
			sendMessageCode();
			break;
		case R.id.but_complete:
			// Submission needs at least one source for the user ID sent: the cached student info
			// or a parent ID other than -1.
			if(userInfo==null&&parentId==-1){
				SysUtil.showShortToast(ModifyPhoneActivity.this, "更改手机绑定失败！");
				return;
			}
			doModify();
			break;
		default:
			break;
		}
	}

	private void doModify() {
		rePhone=etPhone.getText().toString();
		String checkCode=etCheckCode.getText().toString();
		if(TextUtils.isEmpty(rePhone)){
			SysUtil.showShortToast(ModifyPhoneActivity.this, "请输入手机号!");
			return;
		}
		// isSendCode becomes true only when a countdown starts, either after a successful code
		// request or one resumed at launch.
		if(!isSendCode){
			SysUtil.showShortToast(ModifyPhoneActivity.this, "请点击发送短信验证码!");
			return;
		}
		// The number typed now must match the one the code was sent to; the request then sends
		// phone, that earlier number.
		if(!TextUtils.isEmpty(phone)){
			if(!rePhone.equals(phone)){
				SysUtil.showShortToast(ModifyPhoneActivity.this, "发送验证码成功后请勿修改手机号码!");
				return;
			}
		}
		if(TextUtils.isEmpty(checkCode)){
			SysUtil.showShortToast(ModifyPhoneActivity.this, "请输入验证码!");
			return;
		}
		
		Map<String, String> map=new HashMap<String, String>();
		map.put("Phone", phone);
		map.put("SMS", checkCode);
		map.put("UserType", "0");
		// The cached student's parent ID wins over the parentId value when both exist.
		if(userInfo!=null)
		    map.put("UserID",userInfo.getPARENTID());
		else if(parentId!=-1){
		    map.put("UserID",""+parentId);
		}
		pushEvent(1, true, HttpURL.HTTP_BindingPhone, map);
	}
	
	private void sendMessageCode(){
		phone=etPhone.getText().toString();
		if(userAccount==null){
			SysUtil.showShortToast(ModifyPhoneActivity.this, "发送验证码失败！");
			return;
		}
		if(TextUtils.isEmpty(phone)){
			SysUtil.showShortToast(ModifyPhoneActivity.this, "请输入手机号码！");
			return;
		}
		if(!ValidateUtil.isPhoneNum(phone)){
			SysUtil.showShortToast(ModifyPhoneActivity.this, "手机号码输入不合法！");
			return;
		}
		// Rejects the number when the current user name ends with it, so the account cannot be
		// rebound to its own number.
		if(!TextUtils.isEmpty(userAccount.getUserName())&&userAccount.getUserName().endsWith(phone)){
			SysUtil.showShortToast(ModifyPhoneActivity.this, "改绑手机号不能为当前手机号！");
			return;
		}
		Map<String, String> map=new HashMap<String, String>();
		map.put("PhoneNumber", phone);
		map.put("SMSType", "2");
		map.put("UserType", "0");
		pushEvent(0, true, HttpURL.HTTP_requestSMS, map);
	}

	@Override
	public void onEventRunEnd(int workId, String event) {
		super.onEventRunEnd(workId, event);
		switch(workId){
		case 0:
			onSendCheckCodeBack(event);
			break;
		case 1:
			onModifyBack(event);
			break;
		}
	}
	
	private void onModifyBack(String json){
		SimpleResponse res=(SimpleResponse) ParseUtils.parseJson(json, SimpleResponse.class);
		if(res!=null&&!TextUtils.isEmpty(res.getCode())&&res.getCode().equals("200")){
			if(!TextUtils.isEmpty(res.getMsg()))
				SysUtil.showShortToast(ModifyPhoneActivity.this, res.getMsg());
			else
				SysUtil.showShortToast(ModifyPhoneActivity.this, "修改手机绑定成功！");
			// rePhone is the number the server accepted; it replaces account and phone in the
			// in-memory student and in every cached student record.
			if(userInfo!=null){
				userInfo.setACCOUNT(rePhone);
				userInfo.setPHONE(rePhone);
			}
			saveAccount(rePhone);
			saveAllstudentInfo();
			Intent intent=new Intent(ModifyPhoneActivity.this, ModifyPhoneSucceedActivity.class);
			startActivity(intent);
			finish();
		}else if(res!=null){
			if(!TextUtils.isEmpty(res.getMsg()))
				SysUtil.showShortToast(ModifyPhoneActivity.this, res.getMsg());
			else
				SysUtil.showShortToast(ModifyPhoneActivity.this, "修改手机绑定失败！");
		}
	}
	
	private void saveAccount(String user){
		if(userAccount==null)
			userAccount=new AccountBean();
		userAccount.setUserName(user);
		// The password is kept as it was; only the user name and login flag change before the
		// account is saved again as JSON.
		userAccount.setPasswd(userAccount.getPasswd());
		userAccount.setLogin(true);
		Gson gson=new Gson();
		PreferencesService.setSetting_Str(ModifyPhoneActivity.this, "USER_ACCOUNT_STU", gson.toJson(userAccount));
	}
	
	private void saveAllstudentInfo(){
		List<StudentBean> list=getStudentsInfor();
		if(list!=null){
			for(int i=0;i<list.size();i++){
				StudentBean bean=list.get(i);
				bean.setACCOUNT(rePhone);
				bean.setPHONE(rePhone);
			}
		}
		// The list is written back even when it is null, in which case Gson serializes it as the
		// JSON null.
		Gson gson=new Gson();
		PreferencesService.setSetting_Str(ModifyPhoneActivity.this, 
				"USER_PARENT_STUDENTS_INFOR", gson.toJson(list));
	}
	
	private void onSendCheckCodeBack(String json){
		SimpleResponse res=(SimpleResponse) ParseUtils.parseJson(json, SimpleResponse.class);
		if(res!=null&&!TextUtils.isEmpty(res.getCode())&&res.getCode().equals("200")){
			SysUtil.showShortToast(ModifyPhoneActivity.this, "发送验证码成功！");
			startCutDown(totoalCutDownNumber);
		}else if(res!=null&&!TextUtils.isEmpty(res.getMsg()))
			SysUtil.showShortToast(ModifyPhoneActivity.this, res.getMsg());
		else
			SysUtil.showShortToast(ModifyPhoneActivity.this, "发送验证码失败！");
	}
	
	private void startCutDown(int number){
		isSendCode = true;
		// The send label stays unclickable until the count drops below zero.
		tvSendMessage.setClickable(false);
		tvSendMessage.setBackgroundResource(R.drawable.shape_unclick_for_send_code_bg);
		cutDownMunder=number;
		timer=new Timer();
		MyTimerTask mtt=new MyTimerTask();
		// Ticks start at once and repeat every second on the timer's own thread.
		timer.schedule(mtt, 0, 1000);
	}
	
	private class MyTimerTask extends TimerTask{
		@Override
		public void run() {
			// The tick moves to the UI thread because views may only be changed there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The count is shown from the start value down to 0 and the timer stops on the
					// next tick, so a start of 60 gives 61 ticks before the label is restored.
					if(cutDownMunder<0){
						timer.cancel();
						timer=null;
						tvSendMessage.setBackgroundResource(R.drawable.buttonbg);
						tvSendMessage.setClickable(true);
						tvSendMessage.setText(R.string.send_check_code);
					}else{
						// One-digit counts get one more space on each side so the label keeps
						// about the same width.
						if(cutDownMunder>=10)
							tvSendMessage.setText("       "+""+cutDownMunder+"s       ");
						else
							tvSendMessage.setText("        "+""+cutDownMunder+"s        ");
						cutDownMunder--;	
					}
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			timer.cancel();
			// Saves the end time as now plus the seconds left in milliseconds, e.g. 30 seconds
			// left stores now + 30000, which initCutDownInfo compares with the clock at the next
			// start.
			long lastNumderTime=System.currentTimeMillis()+cutDownMunder*1000;
			PreferencesService.setSetting_Long(ModifyPhoneActivity.this, "KEY_PARENT_SEND_MESSAGE_CODE_TIME", lastNumderTime);
		    PreferencesService.setSetting_Str(ModifyPhoneActivity.this, "KEY_PARENT_SEND_MESSAGE_PHONE", phone);
		}
	}
	
}
