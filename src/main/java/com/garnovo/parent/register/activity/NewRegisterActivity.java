/*
 * Parent sign-up screen: the user sends an SMS code to a validated phone number, then registers
 * with that code and a password typed twice. sendMessageCode records the phone and issues request
 * 0. doRegister checks that the phone is unchanged, the code is present and the passwords match,
 * then hashes the password and calls register, which issues request 1. onEventRunEnd tells the two
 * requests apart by code: a successful send starts the 60-second resend countdown, and a
 * successful registration calls onRegisterSucceed. register and onRegisterSucceed are protected so
 * a subclass can swap the endpoint and the follow-up step.
 */
package com.garnovo.parent.register.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.utils.MD5Utils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 家长注册：手机号、短信验证码、密码
 */
public class NewRegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private EditText etPhone;
	private EditText etCheckCode;
	private EditText etPassword;
	private EditText et_repassword;
	private TextView tvSendMessage;
	private CountDownTimer timer;
	/** 已发送验证码的手机号 */
	protected String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCheckCode = (EditText) findViewById(R.id.et_check_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		et_repassword = (EditText) findViewById(R.id.et_repassword);
		tvSendMessage = (TextView) findViewById(R.id.tv_send_message);
		tvSendMessage.setOnClickListener(this);
		findViewById(R.id.back_tv).setOnClickListener(this);
		findViewById(R.id.but_register).setOnClickListener(this);
		findViewById(R.id.tv_invite_register).setOnClickListener(this);
		((CheckBox) findViewById(R.id.cb_password_visible)).setOnCheckedChangeListener(this);
		setDefinedTitle("注册");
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
			doRegister();
			break;
		case R.id.tv_invite_register:
			openActivity(ConfirmStudentInfoActivity.class);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			et_repassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			et_repassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	/**
	 * 发送注册短信验证码
	 */
	private void sendMessageCode() {
		String number = etPhone.getText().toString().trim();
		if (!ValidateUtil.isPhoneNum(number)) {
			SysUtil.showShortToast(this, "手机号码输入不合法！");
		} else {
			// The number is stored before the request returns, so phone is set even if sending
			// fails; doRegister compares the field against it.
			phone = number;
			Map<String, String> map = new HashMap<String, String>();
			map.put("PhoneNumber", phone);
			map.put("SMSType", "1");
			map.put("UserType", "0");
			pushEvent(0, true, HttpURL.HTTP_requestSMS, map);
		}
	}

	private void doRegister() {
		String checkCode = etCheckCode.getText().toString().trim();
		String password = etPassword.getText().toString();
		// null means no code has been requested yet in this activity.
		if (phone == null) {
			SysUtil.showShortToast(this, "请点击发送短信验证码!");
		} else if (!phone.equals(etPhone.getText().toString().trim())) {
			SysUtil.showShortToast(this, "发送验证码成功后请勿修改手机号码!");
		} else if (TextUtils.isEmpty(checkCode)) {
			SysUtil.showShortToast(this, "请输入验证码!");
		} else if (password.trim().length() < 6) {
			SysUtil.showShortToast(this, "密码长度不得小于六位!");
		} else if (!password.equals(et_repassword.getText().toString())) {
			SysUtil.showShortToast(this, "两次密码输入不一致!");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("Phone", phone);
			map.put("SMS", checkCode);
			// The request map holds only the upper-cased MD5 result of the password, not the typed
			// text.
			map.put("Password", MD5Utils.getMD5(password).toUpperCase());
			register(map);
		}
	}

	protected void register(Map<String, String> map) {
		pushEvent(1, true, HttpURL.HTTP_NewRegisterParent, map);
	}

	/**
	 * 注册成功，回到登录
	 */
	protected void onRegisterSucceed() {
		finish();
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		SimpleResponse res = ParseUtils.parseJson(event, SimpleResponse.class);
		// Success needs a parsed response whose code is the string "200"; a body that fails to
		// parse counts as a failure.
		boolean succeed = res != null && "200".equals(res.getCode());
		// A server message takes priority over the local toast text; only when it is empty does
		// the request code pick the send or register wording.
		if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		} else if (code == 0) {
			SysUtil.showShortToast(this, succeed ? "发送验证码成功！" : "发送验证码失败！");
		} else {
			SysUtil.showShortToast(this, succeed ? "注册成功！" : "注册失败！");
		}
		// Request code 0 is the SMS send and any other code is registration, so only a successful
		// send starts the countdown.
		if (succeed && code == 0) {
			startCutDown();
		} else if (succeed) {
			onRegisterSucceed();
		}
	}

	/**
	 * 60秒后才能重新发送验证码
	 */
	private void startCutDown() {
		tvSendMessage.setClickable(false);
		// Ticks every second for 60 s and shows the remaining whole seconds, e.g. 59999 ms left
		// shows 59s; the button stays unclickable until onFinish restores it.
		timer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvSendMessage.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				tvSendMessage.setClickable(true);
				tvSendMessage.setText(R.string.send_check_code);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from touching the views after the activity is gone; timer
		// is still null if no send ever succeeded.
		if (timer != null) {
			timer.cancel();
		}
	}
}
