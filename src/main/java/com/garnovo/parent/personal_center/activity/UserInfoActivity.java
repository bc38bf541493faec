/*
 * Shows the logged-in student's profile from a StudentBean passed in the intent, lets the user
 * edit it, and saves the changes to the server and to the Tencent IM profile. onCreate reads the
 * bean, finds the views, wires the click handlers and then fills the views, so views exist before
 * they are bound or filled. Name, birth date, enrollment date, school and gender are edited on
 * this screen. Phone, address and head image are edited in child screens started with
 * MODIFY_REQUEST, which hand back an updated bean. Server replies arrive in onEventRunEnd, keyed 0
 * for the profile save and 1 for the head image upload.
 */
package com.garnovo.parent.personal_center.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.personal_center.response.UpLoadHeadImageResponse;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.Base64String;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.RoundRectImageView;
import com.garnovo.parent.view.poupwindows.PopWindowChoiseHeadImage;
import com.garnovo.parent.view.poupwindows.PopWindowChoiseSex;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_tv, 
	// 数字帐号、标题、班级、入学时间、积分
	tv_student_mun, title_centre_tv, tv_class,
			tv_enter_date, tv_integration;
	private Button btn_function;
	private RoundRectImageView image_head;
	// 姓名、性别、毕业院校
	private EditText et_teacherName, et_gender,
			 et_graduatedSchool;

	// 出生日期
	private TextView tv_birthDate;
	// 收货地址
	private TextView et_address,
	// 手机号码
	et_phone;

	// 弹出修改头像的弹出框
	private PopWindowChoiseHeadImage popWindowChoiseHeadImage;

	// 弹出修改性别的弹出框
	private PopWindowChoiseSex popWindowChoiseSex;

	/**
	 * Set in initViews and used by the date listener to show its toast.
	 */
	private Context context;

	// 登录用户的信息
	private StudentBean userInfo;
	/**
	 * Tapping this row opens the date picker for the birth date; ll_in_school_time opens it for
	 * the enrollment date.
	 */
	private LinearLayout ly_birthDate;
	private LinearLayout ll_in_school_time;

	// 弹出框
	private DatePickerDialog datePickerDialog;

	/**
	 * One request code is shared by the phone, address and head image child screens, so
	 * onActivityResult handles all three returns the same way.
	 */
	private static final int MODIFY_REQUEST = 0X85;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		getIntentData();
		initViews();
		initEvents();
		initDatas();
	}

	/**
	 * 获取intent传递过来的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// The key "to_user_info_key" is used both to receive the bean here and to pass it to
			// child screens and back to the caller.
			userInfo = (StudentBean) intent.getSerializableExtra("to_user_info_key");
			if (userInfo == null) {
				SysUtil.showShortToast(this, "初始化错误");
				finish();
			}
		} else {
			SysUtil.showShortToast(this, "初始化错误");
			finish();
		}
	}

	/**
	 * 设置布局
	 */
	private void initViews() {

		context = this;
		back_tv = (TextView) findViewById(R.id.back_tv);

		tv_student_mun = (TextView) findViewById(R.id.tv_student_mun);

		title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_enter_date = (TextView) findViewById(R.id.tv_enter_date);
		btn_function = (Button) findViewById(R.id.btn_function);
		image_head = (RoundRectImageView) findViewById(R.id.image_head);

		et_teacherName = (EditText) findViewById(R.id.et_teacherName);
		et_gender = (EditText) findViewById(R.id.et_gender);

		et_phone = (TextView) findViewById(R.id.et_phone);

		tv_integration = (TextView) findViewById(R.id.tv_integration);

		ly_birthDate = (LinearLayout) findViewById(R.id.ly_birthDate);

		ll_in_school_time = (LinearLayout) findViewById(R.id.ll_in_school_time);

		tv_birthDate = (TextView) findViewById(R.id.tv_birthDate);

		et_address = (TextView) findViewById(R.id.et_address);

		et_graduatedSchool = (EditText) findViewById(R.id.et_graduatedSchool);

	}

	/**
	 * 显示用户信息
	 */
	private void initDatas() {
		title_centre_tv.setText("个人资料");

		MediaUtils.displayImageHeadicon(this, image_head, userInfo.getFK_USERID() + "", userInfo.getNAME(),
				userInfo.getPHOTOURL());

		et_teacherName.setText(userInfo.getNAME());
		int gender = userInfo.getGENDER();
		// Gender 0 is shown as female and 1 as male; any other value leaves the field blank.
		if (gender == 0) {
			et_gender.setText("女");
		} else if (gender == 1) {
			et_gender.setText("男");
		}

		tv_student_mun.setText(userInfo.getACCOUNTNAME());
		tv_class.setText(userInfo.getCLASSNAME());
		et_phone.setText(userInfo.getACCOUNT());
		tv_enter_date.setText(userInfo.getENROLLTIME());
		// Appending "" turns the int into a String, so setText does not read the number as a
		// string resource id.
		tv_integration.setText(userInfo.getINTEGRATION() + "");

		et_graduatedSchool.setText(userInfo.getGRADUATEDSCHOOL());
		tv_birthDate.setText(userInfo.getBIRTHDAY());
		et_address.setText(userInfo.getADDRESS());
	}

	/**
	 * 添加事件
	 */
	private void initEvents() {

		back_tv.setOnClickListener(this);
		et_phone.setOnClickListener(this);
		et_address.setOnClickListener(this);

		image_head.setOnClickListener(this);
		et_gender.setOnClickListener(this);
		ly_birthDate.setOnClickListener(this);
		ll_in_school_time.setOnClickListener(this);
		btn_function.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			Intent backIntent = new Intent();
			// The current bean, with any edits already copied into it, goes back to the caller
			// with result code 156; onBackPressed uses 1214 instead.
			backIntent.putExtra("to_user_info_key", userInfo);
			this.setResult(156, backIntent);
			finish();
			break;

		case R.id.image_head:// 更改头像
			Intent intent = new Intent(this, ModifyHeadImageActivity.class);
			intent.putExtra("to_user_info_key", userInfo);
			startActivityForResult(intent, MODIFY_REQUEST);

			break;
		case R.id.ly_birthDate: // 出生日期
			// currenChoiseDateType is set before the picker opens, because MyOnDateSetListener
			// reads it later to decide which field receives the date.
			currenChoiseDateType = 1;
			choiseDate();
			break;
		case R.id.et_phone: // 更改手机号码

			Intent phoneIntent = new Intent(this, CheckPasswordForBoundPhoneActivity.class);
			phoneIntent.putExtra("to_user_info_key", userInfo);
			startActivityForResult(phoneIntent, MODIFY_REQUEST);

			break;
		case R.id.et_gender: // 更改性别
			// The sex popup is created on the first tap and reused after that.
			if (popWindowChoiseSex == null) {
				popWindowChoiseSex = new PopWindowChoiseSex(UserInfoActivity.this, new MyOnItemClickListenerForSex());
			}
			popWindowChoiseSex.showAtLocation(et_gender, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.et_address: // 收货地址
			Intent addressIntent = new Intent(this, ModifyUserInfoActivity.class);
			addressIntent.putExtra("to_user_info_key", userInfo);
			startActivityForResult(addressIntent, MODIFY_REQUEST);
			break;
		case R.id.ll_in_school_time: // 入学时间
			currenChoiseDateType = 2;
			choiseDate();
			break;
		case R.id.btn_function: // 上传用户修改的信息
			upLoadUserInfo();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent backIntent = new Intent();
		backIntent.putExtra("to_user_info_key", userInfo);
		// setResult must come before super.onBackPressed, which finishes the activity; a result
		// set after finishing would not reach the caller.
		this.setResult(1214, backIntent);
		super.onBackPressed();
	}

	@Override
	protected void onPicturePath(final String filePath) {
		super.onPicturePath(filePath);

		// Base64 encoding of the picked image runs off the UI thread. The request map is then
		// built and sent on the UI thread through runOnUiThread, and the reply comes back as state
		// 1.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String data = Base64String.getScaleBase64Bitmap(filePath);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Map<String, String> map = new HashMap<>();

						if (userInfo != null) {
							map.put("UserID", userInfo.getFK_USERID() + "");
							map.put("FileData", data);
							// The file type is always sent as image/png, whatever format the
							// picked file has.
							map.put("FileType", "image/png");
							pushEvent(1, HttpURL.HTTP_UpdateUserHeader, map);
						} else {
							SysUtil.showShortToast(UserInfoActivity.this, "修改头像失败！");
						}
					}
				});

			}
		}).start();

	}

	/**
	 * 上传用户修改的信息
	 */
	private void upLoadUserInfo() {

		if (userInfo == null) {
			SysUtil.showShortToast(this, "修改用户信息失败！");
		} else {

			final String name = et_teacherName.getText().toString();
			// Each edited value is written into userInfo before the request is sent, so the bean
			// holds the edits even if the save later fails.
			userInfo.setNAME(name);

			final String birthDay = tv_birthDate.getText().toString();
			userInfo.setBIRTHDAY(birthDay);

			final String address = et_address.getText().toString();
			userInfo.setADDRESS(address);

			final String enterTime = tv_enter_date.getText().toString();
			userInfo.setENROLLTIME(enterTime);

			final String graduatedSchool = et_graduatedSchool.getText().toString();
			userInfo.setGRADUATEDSCHOOL(graduatedSchool);

			Map<String, String> map = new HashMap<>();
			map.put("UserID", userInfo.getFK_USERID() + "");
			map.put("Name", name);
			// Gender comes from the bean, which the sex popup updates, and not from the text in
			// et_gender. The phone number is not part of this request.
			map.put("Gender", userInfo.getGENDER() + "");
			map.put("Birthday", birthDay);
			map.put("Address", address);
			map.put("EnrollTime", enterTime);
			map.put("GraduatedSchool", graduatedSchool);

			pushEvent(0, true, HttpURL.HTTP_ModifyStudentInfo, map);
		}

	}

	@Override
	public void onEventRunEnd(int state, String result) {
		super.onEventRunEnd(state, result);

		// The ids 0 and 1 are the same ones passed to pushEvent by upLoadUserInfo and
		// onPicturePath.
		switch (state) {
		case 0:
			onModifyUserInfoBack(result);
			break;
		case 1:
			onUpLoadHeadImageBack(result);
			break;

		default:
			break;
		}

	}

	private void onUpLoadHeadImageBack(String result) {
		final UpLoadHeadImageResponse res = (UpLoadHeadImageResponse) ParseUtils.parseJson(result,
				UpLoadHeadImageResponse.class);
		// Success needs a parsed response, code "200" and a non-empty URL. A missing field, or
		// code "404", ends in the failure toast.
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200") && res.getResponse() != null
				&& !TextUtils.isEmpty(res.getResponse().getUrl())) {
			setHeadImage(res.getResponse().getUrl());
		} else {
			SysUtil.showShortToast(this, "修改头像失败!");
		}

	}

	private void setHeadImage(final String url) {

		// The new URL is pushed to the IM profile first. The image view, the bean and the stored
		// JSON are updated only if that call succeeds.
		TIMFriendshipManager.getInstance().setFaceUrl(url, new TIMCallBack() {

			@Override
			public void onSuccess() {
				SysUtil.showShortToast(UserInfoActivity.this, "修改头像成功！");

				AsyncLoadImage.loadNetImage(image_head, url, R.drawable.user);

				userInfo.setPHOTOURL(url);

				String jsonInfo = gson.toJson(userInfo);
				// The whole bean is saved as JSON under "USER_PARENT_INFOR", replacing the value
				// stored before.
				PreferencesService.setSetting_Str(UserInfoActivity.this, "USER_PARENT_INFOR", jsonInfo);
			}

			@Override
			public void onError(int arg0, String arg1) {
				SysUtil.showShortToast(UserInfoActivity.this, "修改头像失败！");
			}
		});

	}

	/**
	 * 修改用户信息回调处理数据
	 */
	private void onModifyUserInfoBack(String result) {

		SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(result, SimpleResponse.class);
		// A server success does not finish the save on its own: setNickName must also succeed
		// before the bean is stored locally. If it fails, the server keeps the change while
		// preferences keep the old JSON.
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
			setNickName();

		} else {
			SysUtil.showShortToast(this, "修改信息失败！");
		}

	}

	/**
	 * 修改腾讯云通信，姓名
	 */
	private void setNickName() {
		// The IM nickname is set from the name that upLoadUserInfo copied into the bean.
		TIMFriendshipManager.getInstance().setNickName(userInfo.getNAME(), new TIMCallBack() {

			@Override
			public void onError(int arg0, String arg1) {
				SysUtil.showShortToast(UserInfoActivity.this, "修改信息失败！");
			}

			@Override
			public void onSuccess() {

				// 更新到本地
				String jsonInfo = gson.toJson(userInfo);
				PreferencesService.setSetting_Str(UserInfoActivity.this, "USER_PARENT_INFOR", jsonInfo);

				SysUtil.showShortToast(UserInfoActivity.this, "修改信息成功！");
			}
		});

	}

	/**
	 * A value of 1 sends the picked date to the birth date field; any other value, 2 in practice,
	 * sends it to the enrollment date field.
	 */
	private int currenChoiseDateType = 1;

	private class MyOnDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (!chechDate(year, monthOfYear, dayOfMonth)) {
				SysUtil.showShortToast(context, "这一天还没有到来呢！");
			} else {
				if (currenChoiseDateType == 1) {
					// DatePicker months start at 0, so 1 is added before display. Year 2010, month
					// 0, day 5 shows as "2010-1-5", with no zero padding.
					tv_birthDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				} else {
					tv_enter_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				}
			}
		}

		private boolean chechDate(int year, int monthOfYear, int dayOfMonth) {
			Calendar calendar = Calendar.getInstance();

			// Calendar.MONTH also starts at 0, so it compares directly with monthOfYear. For
			// example, if today is month 2, day 15 of the current year, then month 2 day 16 fails
			// the last clause (15 < 16), while month 1 day 28 passes because month 2 is after
			// month 1. Any date in a later year fails the first clause.
			return (calendar.get(Calendar.YEAR) >= year)
					&& ((calendar.get(Calendar.YEAR) != year) || (calendar.get(Calendar.MONTH) >= monthOfYear))
					&& ((calendar.get(Calendar.YEAR) != year) || (calendar.get(Calendar.MONTH) != monthOfYear)
							|| (calendar.get(Calendar.DATE) >= dayOfMonth));

		}

	}

	/**
	 * 选择时间弹出选择时间的框
	 */
	private void choiseDate() {
		Calendar calendar = Calendar.getInstance();
		// The picker opens at today's date, and a new dialog is built on each call.
		datePickerDialog = new DatePickerDialog(this, new MyOnDateSetListener(), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.show();
	}

	private class MyOnItemClickListenerForHeadImage implements View.OnClickListener {
		public void onClick(View v) {
			popWindowChoiseHeadImage.dismiss();
			switch (v.getId()) {
			case R.id.but_photograph:// 拍照
				initCamera(true);
				break;

			case R.id.but_open_album:// 从图库里面选择图片
				openPohot(true);
				break;

			case R.id.but_cancel:
				popWindowChoiseHeadImage.dismiss();
				break;

			default:
				break;
			}
		}

	}

	private class MyOnItemClickListenerForSex implements View.OnClickListener {
		public void onClick(View v) {
			popWindowChoiseSex.dismiss();
			switch (v.getId()) {
			case R.id.tv_man:
				// The bean is updated along with the label, so a later save sends the chosen
				// gender.
				if (userInfo != null) {
					userInfo.setGENDER(1);
				}
				et_gender.setText("男");

				break;

			case R.id.tv_woman:
				if (userInfo != null) {
					userInfo.setGENDER(0);
				}
				et_gender.setText("女");
				break;

			default:
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// The result code is ignored; any returned intent that holds a bean replaces userInfo.
		case MODIFY_REQUEST: // 修改页面返回后，更新用户信息

			if (data != null) {
				StudentBean info = (StudentBean) data.getSerializableExtra("to_user_info_key");

				if (info != null) {
					// Only the head image, phone and address are redrawn. The other views keep
					// their current text, and upLoadUserInfo copies that text back into the new
					// bean on save.
					userInfo = info;
					MediaUtils.displayImageHeadicon(this, image_head, info.getFK_USERID() + "", info.getNAME(),
							info.getPHOTOURL());

					et_phone.setText(info.getACCOUNT());
					et_address.setText(info.getADDRESS());
				}
			}

			break;

		default:
			break;
		}

	}
}
