/*
 * Resets a parent's password with an SMS code. The user first requests a code for a phone number,
 * which starts a 60-second countdown that blocks resending, then enters the code and the new
 * password twice. Requests go out through pushEvent with code 0 (send SMS) and code 1 (reset), and
 * onEventRunEnd routes each reply by that code. The countdown outlives the screen: onDestroy
 * stores its deadline and phone in preferences, and initCutDownInfo resumes it on the next
 * onCreate. A successful reset updates the stored user record and clears the saved account login.
 */
package com.garnovo.parent.register.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.utils.EditTextInputPasswordListener;
import com.garnovo.parent.utils.MD5Utils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText etPhone;
	private EditText etCheckCode;
	private EditText et_repassword;
	private EditText etPassword;
	private TextView tvTitle;
	private TextView tvSendMessage;
	private CheckBox cbPasswordVisible;// 密码是否可见
	private Button butModify;
	private Timer timer;
	/**
	 * Captured in doModify so onRegisterBack can store it once the server accepts the reset.
	 */
	private String password;
	/**
	 * Number the code was requested for, or restored from preferences; doModify sends this value
	 * rather than the field text and rejects a mismatch.
	 */
	private String phone;
	/**
	 * Seconds left in the countdown; each timer tick displays it and then decrements it.
	 */
	private int cutDownMunder;
	private String studentId;
	/**
	 * Set only by startCutDown, so a reset can be submitted only after a code was sent or a
	 * countdown was resumed.
	 */
	private boolean isSendCode;

	private final int totoalCutDownNumber = 60;// 短信计时时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		initViews();
		initEvents();
		init();
		initCutDownInfo();
	}

	/**
	 * 本地短信倒计时还有没有，有就继续倒计时
	 */
	private void initCutDownInfo() {
		// The stored value is an absolute deadline in milliseconds; subtracting the current time
		// gives the remaining milliseconds.
		long time = PreferencesService.getSetting_Long(this, "KEY_PARENT_SEND_MESSAGE_CODE_TIME", 0);
		time = time - System.currentTimeMillis();
		phone = PreferencesService.getSetting_Str(this, "KEY_PARENT_SEND_MESSAGE_PHONE", null);
		// Resumes only when the deadline is still ahead and a phone was saved; for example, 15000
		// ms left restarts the countdown at 15.
		if (time > 0 && !TextUtils.isEmpty(phone)) {
			startCutDown((int) time / 1000);
		}
	}

	/**
	 * 初始化VIEW
	 */
	private void initViews() {
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCheckCode = (EditText) findViewById(R.id.et_check_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		et_repassword = (EditText) findViewById(R.id.et_repassword);
		findViewById(R.id.back_tv).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title_centre_tv);
		tvSendMessage = (TextView) findViewById(R.id.tv_send_message);
		cbPasswordVisible = (CheckBox) findViewById(R.id.cb_password_visible);
		butModify = (Button) findViewById(R.id.but_register);
	}

	/**
	 * 初始化事件
	 */
	private void initEvents() {
		tvSendMessage.setOnClickListener(this);
		cbPasswordVisible.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		butModify.setOnClickListener(this);

		// 密碼輸入框禁止輸入中文
		etPassword.addTextChangedListener(new EditTextInputPasswordListener(this, etPassword));
		et_repassword.addTextChangedListener(new EditTextInputPasswordListener(this, et_repassword));
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		tvTitle.setText("重置密码");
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
		case R.id.but_register:
			doModify();
			break;
		}
	}

	private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// The checkbox toggles both password fields between plain and masked display
				// together.
				etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				et_repassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				et_repassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Switching the transformation moves the cursor, so it is put back at the end of each
			// field.
			Selection.setSelection(etPassword.getText(), etPassword.getText().length());
			Selection.setSelection(et_repassword.getText(), et_repassword.getText().length());
		}
	}

	/**
	 * 执行提交
	 */
	private void doModify() {
		String rePhone = etPhone.getText().toString();
		String checkCode = etCheckCode.getText().toString();
		password = etPassword.getText().toString();
		String rePass = et_repassword.getText().toString();
		if (TextUtils.isEmpty(rePhone)) {
			SysUtil.showShortToast(this, "请输入手机号!");
		} else if (!isSendCode) {
			SysUtil.showShortToast(this, "请点击发送短信验证码!");
		} else if (!TextUtils.isEmpty(phone) && !rePhone.equals(phone)) {
			SysUtil.showShortToast(this, "发送验证码成功后请勿修改手机号码!");
		} else if (TextUtils.isEmpty(checkCode)) {
			SysUtil.showShortToast(this, "请输入验证码!");
		} else if (TextUtils.isEmpty(password)) {
			SysUtil.showShortToast(this, "请输入密码!");
		} else if (password.trim().length() < 6) {
			SysUtil.showShortToast(this, "密码长度不得小于六位!");
		} else if (TextUtils.isEmpty(rePass)) {
			SysUtil.showShortToast(this, "请输入确认密码!");
		} else if (rePass.trim().length() < 6) {
			SysUtil.showShortToast(this, "密码长度不得小于六位!");
		} else if (!password.equals(rePass)) {
			SysUtil.showShortToast(this, "两次密码输入不一致!");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Phone", phone);
			map.put("SMS", checkCode);
			// The new password is sent as the upper-cased result of MD5Utils.getMD5.
			map.put("NewPassword", MD5Utils.getMD5(password).toUpperCase());
			pushEvent(1, true, HttpURL.HTTP_ModifyPasswordWithSMS, map);
		}
	}

	/**
	 * 发送短信验证码
	 */
	private void sendMessageCode() {
		// The stored phone is replaced on every send attempt, even when validation then rejects
		// it.
		phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			SysUtil.showShortToast(this, "请输入手机号码！");
		} else if (!ValidateUtil.isPhoneNum(phone)) {
			SysUtil.showShortToast(this, "手机号码输入不合法！");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("PhoneNumber", phone);
			map.put("SMSType", "0");
			map.put("UserType", "0");
			pushEvent(0, true, HttpURL.HTTP_requestSMS, map);
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
		case 0: // 发送短信验证码
			onSendCheckCodeBack(event);
			break;
		case 1:// 重置密码
			onRegisterBack(event);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码返回结果
	 * 
	 * @param event
	 */
	private void onRegisterBack(String event) {
		SimpleResponse res = ParseUtils.parseJson(event, SimpleResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
			if (!TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			} else {
				SysUtil.showShortToast(this, "密码重置成功！");
			}
			StudentBean studentBean = getUsetIfor();
			if (studentBean != null) {
				// The stored user record receives the new password as typed.
				studentBean.setPASSWROD(password);
				PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", new Gson().toJson(studentBean));
			}

			AccountBean accountBean = getUserAccount();
			if (accountBean != null) {
				// The saved account keeps its entry, but its password is blanked and its login
				// flag is cleared.
				accountBean.setPasswd("");
				accountBean.setLogin(false);
				PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU", gson.toJson(accountBean));
			}

			ForgetPasswordActivity.this.finish();
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		} else {
			SysUtil.showShortToast(this, "密码重置失败！");
		}
	}

	/**
	 * 发送短信验证码返回处理
	 * 
	 * @param event
	 */
	private void onSendCheckCodeBack(String event) {
		SimpleResponse res = ParseUtils.parseJson(event, SimpleResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
			SysUtil.showShortToast(this, "发送验证码成功！");
			// The full countdown starts only after the server accepts the request for a code.
			startCutDown(totoalCutDownNumber);
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		} else {
			SysUtil.showShortToast(this, "发送验证码失败！");
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCutDown(int number) {
		isSendCode = true;
		// The send button stays unclickable until the timer task resets it when the count runs
		// out.
		tvSendMessage.setClickable(false);
		tvSendMessage.setBackgroundResource(R.drawable.shape_unclick_for_send_code_bg);
		cutDownMunder = number;
		// A new Timer is made on each call; its first tick runs immediately, then one every 1000
		// ms.
		timer = new Timer();
		timer.schedule(new MyTimerTask(), 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is non-null only while a countdown runs, because the task nulls it once the
		// count ends, so only a running countdown is saved.
		if (timer != null) {
			timer.cancel();
			// The remaining seconds become an absolute deadline, e.g. 25 seconds left saves now +
			// 25000 ms for initCutDownInfo to read.
			long lastNumderTime = System.currentTimeMillis() + cutDownMunder * 1000;
			PreferencesService.setSetting_Long(this, "KEY_PARENT_SEND_MESSAGE_CODE_TIME", lastNumderTime);
			PreferencesService.setSetting_Str(this, "KEY_PARENT_SEND_MESSAGE_PHONE", phone);
		}
	}

	/**
	 * 计时任务
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask runs on a background thread, so the view updates are posted to the UI
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Starting at 60, the ticks show 60s down to 0s and the next tick restores the
					// button, about 61 seconds in all.
					if (cutDownMunder < 0) {
						timer.cancel();
						timer = null;
						tvSendMessage.setBackgroundResource(R.drawable.buttonbg);
						tvSendMessage.setClickable(true);
						tvSendMessage.setText(R.string.send_check_code);
					} else {
						// Two-digit counts get one space less padding on each side than one-digit
						// counts, keeping the label width close.
						if (cutDownMunder >= 10) {
							tvSendMessage.setText("       " + cutDownMunder + "s       ");
						} else {
							tvSendMessage.setText("        " + cutDownMunder + "s        ");
						}
						cutDownMunder--;
					}
				}
			});
		}
	}
}
