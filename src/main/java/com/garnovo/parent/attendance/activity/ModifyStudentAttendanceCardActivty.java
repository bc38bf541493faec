/*
 * Lets the user enter an attendance card number and bind it to the current student. The old number
 * arrives in the intent and pre-fills the input. On submit, doSubmit checks the input and sends
 * the user ID and card number as request 0. onEventRunEnd treats a reply whose code is "200" as
 * success: it shows a toast, posts a ModifyAttendanceEvent carrying the submitted number so the
 * card management screen can refresh, and closes. Any other reply shows the server message or a
 * default failure toast and keeps the screen open.
 */
package com.garnovo.parent.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.attendance.event.ModifyAttendanceEvent;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改/添加 学生考勤卡号
 */
public class ModifyStudentAttendanceCardActivty extends BaseActivity {

	private static final String INFO_KEY = "student_info";

	private EditText et_attendance_card;

	private Button btn_function;

	/* 原卡号信息 */
	private String cardNumber;

	/**
	 * Captured at submit time so that the event posted on success carries the number actually
	 * sent, even if the input has been edited since.
	 */
	private String strAttendanceNumber;

	private StudentBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mofidy_student_attendance_card);
		getIntentDatas();
		initViews();
		initEvents();
		init();
	}

	private void getIntentDatas() {
		Intent intent = getIntent();
		if (intent != null) {
			cardNumber = intent.getStringExtra(INFO_KEY);
		}
	}

	private void initEvents() {
		btn_function.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
	}

	/**
	 * Rejects empty input, and rejects a value exactly equal to the old number (e.g. old "A1" and
	 * input "A1"). The comparison is exact, so a value that differs only by spaces passes.
	 */
	protected void doSubmit() {
		strAttendanceNumber = et_attendance_card.getText().toString();
		if (TextUtils.isEmpty(strAttendanceNumber)) {
			SysUtil.showShortToast(this, "请输入考勤卡号");
			return;
		} else if (!TextUtils.isEmpty(cardNumber)) {
			if (cardNumber.equals(strAttendanceNumber)) {
				SysUtil.showShortToast(this, "新卡号不能和老卡号相同");
				return;
			}
		}
		// If no user info was loaded, nothing is sent and no message is shown.
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", "" + userInfo.getFK_USERID());
			map.put("CardNum", strAttendanceNumber);
			pushEvent(0, HttpURL.HTTP_BindAttendCard, map);
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
			case 0:
				SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(event, SimpleResponse.class);
				// Success requires a parsed reply whose code is exactly the string "200"; a server
				// message, if present, takes the place of the default toast.
				if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
					if (!TextUtils.isEmpty(res.getMsg())) {
						SysUtil.showShortToast(this, res.getMsg());
					} else {
						SysUtil.showShortToast(this, "绑定成功!");
					}
					// Posted before finish() so that listeners such as the card management screen
					// update while this screen closes.
					EventBus.getDefault().post(new ModifyAttendanceEvent(strAttendanceNumber));
					finish();
				} else {
					// A null reply, a missing code or any code other than "200" falls here, and
					// the screen stays open so the user can retry.
					if (res != null && !TextUtils.isEmpty(res.getMsg())) {
						SysUtil.showShortToast(this, res.getMsg());
					} else {
						SysUtil.showShortToast(this, "绑定失败!");
					}

				}
				break;
		}

	}

	private void initViews() {
		et_attendance_card = (EditText) findViewById(R.id.et_attendance_card);
		btn_function = (Button) findViewById(R.id.btn_function);
	}

	private void init() {
		setBackListener();
		setDefinedTitle("考勤卡号");
		btn_function.setVisibility(View.VISIBLE);
		btn_function.setText("完成");
		// Pre-filling with the old number means the user has to change it before the same-number
		// check in doSubmit lets the request go out.
		if (!TextUtils.isEmpty(cardNumber)) {
			et_attendance_card.setText(cardNumber);
		}
		userInfo = getUsetIfor();
	}

	public static void launch(Activity activty, String cardNumber) {
		Intent intent = new Intent(activty, ModifyStudentAttendanceCardActivty.class);
		intent.putExtra(INFO_KEY, cardNumber);
		activty.startActivity(intent);
	}
}
