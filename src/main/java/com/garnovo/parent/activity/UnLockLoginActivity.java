/*
 * Runs the screen where a locked account is unlocked and given a new password after SMS
 * verification. The account arrives as an intent extra, is shown read-only, and is sent both to
 * request a code and with the unlock request. The two requests go through pushEvent with ids 0 and
 * 1, and onEventRunEnd routes each reply by that id. A Timer drives a 60-second resend countdown.
 * onDestroy saves the countdown's end time and phone so a reopened screen for the same account
 * resumes it.
 */
package com.garnovo.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.utils.EditTextInputPasswordListener;
import com.garnovo.parent.utils.MD5Utils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 账号解锁并重置密码
 *
 */
public class UnLockLoginActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra holding the account; getIntentData copies it into phone, which becomes the
	 * request's PhoneNumber and UserName.
	 */
	public static final String STUDENT_ACCOUNT_KEY = "student_account";

	private TextView tvTitle;
	private EditText etPhone;
	private EditText etPassword;
	private EditText etCheckCode;
	private TextView tvSendMessage;

	private CheckBox cbPasswordVisible;

	private String phone;
	private String password;

	private EditText et_repassword;
	/**
	 * Set only by startCutDown, so unwrap is refused until a countdown has started, either after a
	 * successful send or one restored from preferences.
	 */
	private boolean isSendCode; // 是否已经发送过验证码
	private final int totoalCutDownNumber = 60; // 获取验证码总共倒计时的数字
	private Timer timer;
	/**
	 * Seconds left on the resend countdown; each timer tick shows it and then decrements it,
	 * ending at -1.
	 */
	private int cutDownMunder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlock_login);
		getIntentData();
		initViews();
		initEvents();
		init();
		// 同步倒计时
		initCutDownInfo();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			phone = intent.getStringExtra(STUDENT_ACCOUNT_KEY);
		}
	}

	private void initCutDownInfo() {
		long setting_Long = PreferencesService.getSetting_Long(this,
				"KEY_PARENT_SEND_MESSAGE_CODE_TIME", 0L);
		// Milliseconds until the saved countdown ends; zero or negative when nothing was saved
		// (default 0) or it has expired.
		long time = setting_Long - System.currentTimeMillis();
		String savedPhone = PreferencesService.getSetting_Str(this,
				"KEY_PARENT_SEND_MESSAGE_PHONE", null);
		if (time > 0 && !TextUtils.isEmpty(savedPhone) && savedPhone.equals(phone)) {
			// The cast binds to time before the division, so a remaining 25,400 ms restores 25
			// seconds.
			startCutDown((int) time / 1000);
		}
	}

	private void initViews() {
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCheckCode = (EditText) findViewById(R.id.et_check_code);
		etPassword = (EditText) findViewById(R.id.et_password);

		findViewById(R.id.back_tv).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title_centre_tv);
		tvSendMessage = (TextView) findViewById(R.id.tv_send_message);
		cbPasswordVisible = (CheckBox) findViewById(R.id.cb_password_visible);
		et_repassword = (EditText) findViewById(R.id.et_repassword);
		findViewById(R.id.but_register).setOnClickListener(this);
	}

	private void initEvents() {
		tvSendMessage.setOnClickListener(this);
		cbPasswordVisible.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		etPassword.addTextChangedListener(new EditTextInputPasswordListener(this,etPassword));
		et_repassword.addTextChangedListener(new EditTextInputPasswordListener(this,et_repassword));
	}

	private void init() {
		etPhone.setText(phone);
		// Disabled so sendMessageCode, which re-reads this field, still gets the intent's account.
		etPhone.setEnabled(false);
		tvTitle.setText("账号解锁并重置密码");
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
			unwrap();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order and only the first failing one shows a toast. The length checks use the
	 * trimmed text and test only a minimum of 6, while the equality check compares the untrimmed
	 * strings.
	 */
	private void unwrap() {
		String checkCode = etCheckCode.getText().toString();
		password = etPassword.getText().toString();
		String rePass = et_repassword.getText().toString();
		if (!isSendCode) {
			SysUtil.showShortToast(this, "请点击发送短信验证码!");
		} else if (TextUtils.isEmpty(checkCode)) {
			SysUtil.showShortToast(this, "请输入验证码!");
		} else if (TextUtils.isEmpty(password)) {
			SysUtil.showShortToast(this, "请输入密码!");
		} else if(password.trim().length()<6){
			SysUtil.showShortToast(this, "请让密码长度保持在6-18位之间！");
		} else if (TextUtils.isEmpty(rePass)) {
			SysUtil.showShortToast(this, "请输入确认密码!");
		} else if (rePass.trim().length() < 6) {
			SysUtil.showShortToast(this, "密码长度不得小于六位!");
		} else if (!password.equals(rePass)) {
			SysUtil.showShortToast(this, "两次密码输入不一致!");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserType", "0");
			map.put("UserName", phone);
			map.put("SMS", checkCode);
			// The new password goes out as the upper-cased output of MD5Utils.getMD5, never as
			// typed text. Event id 1 routes the reply to onUnwrapBack.
			map.put("NewPassword", MD5Utils.getMD5(password).toUpperCase());
			pushEvent(1, true, HttpURL.HTTP_UnlockAccount, map);
		}
	}

	private void sendMessageCode() {
		// 发送前再次获取手机号
		phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			SysUtil.showShortToast(this, "账号有误！");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("PhoneNumber", phone);
			map.put("SMSType", "3");
			map.put("UserType", "0");
			// Event id 0 routes the reply to onSendCheckCodeBack.
			pushEvent(0, true, HttpURL.HTTP_requestSMS, map);
		}
	}

	@Override
	public void onEventRunEnd(int id, String msg) {
		super.onEventRunEnd(id, msg);
		switch (id) {
		case 0:// 验证码
			onSendCheckCodeBack(msg);
			break;
		case 1:// 解绑并重置密码
			onUnwrapBack(msg);
			break;

		default:
			break;
		}
	}

	private void onUnwrapBack(String json) {
		SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(json,
				SimpleResponse.class);
		// Anything other than a parsed response with code "200" counts as failure and keeps the
		// screen open.
		if (res == null || TextUtils.isEmpty(res.getCode())
				|| !res.getCode().equals("200")) {
			SysUtil.showShortToast(this, "解绑账号失败！");
		} else {
			if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			} else {
				SysUtil.showShortToast(this, "解绑账号成功！");
			}

			// On success the saved account stored under USER_ACCOUNT_STU loses its password and
			// login flag before the screen closes.
			AccountBean userAccount = getUserAccount();
			if (userAccount != null) {
				userAccount.setPasswd("");
				userAccount.setLogin(false);

				PreferencesService.setSetting_Str(this,"USER_ACCOUNT_STU",gson.toJson(userAccount));
			}
			finish();
		}
	}

	private void onSendCheckCodeBack(String json) {
		SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(json,
				SimpleResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode())
				&& res.getCode().equals("200")) {
			SysUtil.showShortToast(this, "发送验证码成功！");
			// A fresh send always restarts the countdown at the full 60 seconds.
			startCutDown(60);
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(this, res.getMsg());
		} else {
			SysUtil.showShortToast(this, "发送验证码失败！");
		}
	}

	/**
	 * 开启倒计时
	 */
	private void startCutDown(int number) {
		isSendCode = true;
		tvSendMessage.setClickable(false);
		tvSendMessage
				.setBackgroundResource(R.drawable.shape_unclick_for_send_code_bg);

		cutDownMunder = number;
		timer = new Timer();

		// The first tick runs at once, then one runs every 1000 ms.
		timer.schedule(new MyTimerTask(), 0, 1000);
	}

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask runs on the timer's background thread, so view changes are posted to the
			// UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 重新获取验证码
					if (cutDownMunder < 0) {

						timer.cancel();
						timer = null;
						tvSendMessage.setBackgroundResource(R.drawable.buttonbg);
						tvSendMessage.setClickable(true);
						tvSendMessage.setText(R.string.send_check_code);
					} else {
						// 正在倒计时
						if (cutDownMunder >= 10) {
							tvSendMessage.setText("       " + cutDownMunder
									+ "s       ");
						} else {
							// The single-digit text has one more space on each side than the
							// two-digit text.
							tvSendMessage.setText("        " + cutDownMunder
									+ "s        ");
						}

						cutDownMunder--;
					}
				}
			});

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is non-null only while a countdown is running or after it has run out. The
		// deadline saved is now plus the remaining seconds, so 12 seconds left saves now + 12,000
		// ms. initCutDownInfo reads it back with the phone.
		if (timer != null) {
			timer.cancel();
			long lastNumderTime = System.currentTimeMillis() + cutDownMunder
					* 1000;
			PreferencesService.setSetting_Long(this,
					"KEY_PARENT_SEND_MESSAGE_CODE_TIME", lastNumderTime);
			PreferencesService.setSetting_Str(this,
					"KEY_PARENT_SEND_MESSAGE_PHONE", phone);
		}
	}

	/**
	 * 监听CheckBox 点击事件是否点击了显示密码
	 */
	private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Both password fields switch together between plain and masked text.
			if (isChecked) {

				etPassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				et_repassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());

			} else {

				etPassword.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				et_repassword.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			// Moves the cursor back to the end of each field after the transformation changes.
			Selection.setSelection(etPassword.getText(), etPassword.getText()
					.length());
			Selection.setSelection(et_repassword.getText(), et_repassword
					.getText().length());
		}

	}
}
