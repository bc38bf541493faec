/*
 * Collects a parent's name, optional email and relation to a student for registration, pre-fills
 * them from a per-student cached copy, and submits them to the server. On a "200" reply it caches
 * the submitted values and closes. The student id and phone arrive as intent extras. The relation
 * index picked in a popup list is held in choiseReationPosition and drives both the Relation and
 * Sex request fields. The request goes out through pushEvent with code 0, and its reply comes back
 * to onEventRunEnd under that same code.
 */
package com.garnovo.parent.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.personal_center.bean.ParentInfoBean;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.poupwindows.PopWindowChoiseRelation;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善/设置 家长信息
 */

public class ConsummateParentInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Rebuilt on each "完成" press and written to the cache only after the server answers "200", so
	 * the cache holds the last accepted submission.
	 */
	private ParentInfoBean parentInfoBean;
	private EditText etName;
	private EditText etEmail;
	private TextView tvPhone;
	private TextView tvRelation;
	private TextView tvTitle;

	private PopWindowChoiseRelation popWindowChoiseRelation;
	private String phone;
	/**
	 * Required student id, also part of the cache key; if it or the phone extra is empty the
	 * activity is finished.
	 */
	private String stutentId;

	/**
	 * -1 means no relation chosen yet; onClickFinish refuses to send while it stays -1.
	 */
	private int choiseReationPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consummate_parent_info);

		getIntentDatas();
		initViews();
		initEvents();
		init();
	}

	/**
	 * 获取传递过来的参数
	 */
	private void getIntentDatas() {
		Intent intent = getIntent();
		if (intent != null) {
			stutentId = intent.getStringExtra("student_id");
			phone = intent.getStringExtra("student_phone");
			if (TextUtils.isEmpty(stutentId) || TextUtils.isEmpty(phone)) {
				SysUtil.showShortToast(this, "获取用户信息失败！");
				finish();
			}
		} else {
			SysUtil.showShortToast(this, "获取用户信息失败！");
			finish();
		}
	}

	/**
	 * 初始化VIEW
	 */
	private void initViews() {
		findViewById(R.id.back_tv).setOnClickListener(this);
		findViewById(R.id.but_finish).setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.title_centre_tv);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		etName = (EditText) findViewById(R.id.et_name);
		tvRelation = (TextView) findViewById(R.id.tv_relation);
		etEmail = (EditText) findViewById(R.id.et_email);

		findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化事件
	 */
	private void initEvents() {
		tvRelation.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		tvTitle.setText("注册");
		// Shows the phone passed in; initParentInfo may replace it with the cached phone.
		tvPhone.setText(phone);
		initParentInfo();
	}

	/**
	 * 判断本地是否有缓存，有则填充到界面
	 */
	private void initParentInfo() {
		// The key embeds the student id, so each student keeps separate parent info; onEventRunEnd
		// writes under the same key.
		String json = PreferencesService.getSetting_Str(this, "KEY_PARENT_PARENT_INFO?stutentId=" + stutentId, null);
		if (json != null) {
			ParentInfoBean parentInfoBean = ParseUtils.parse(json, ParentInfoBean.class);
			if (parentInfoBean != null) {
				etName.setText(parentInfoBean.getNAME());
				tvPhone.setText(parentInfoBean.getPHONE());
				etEmail.setText(parentInfoBean.getEMAIL());
				setRelation(parentInfoBean.getRELATION());
				choiseReationPosition = parentInfoBean.getRELATION();
			}
		}

	}

	/**
	 * 设置关系
	 * 
	 * @param relation
	 */
	private void setRelation(int relation) {
		choiseReationPosition = relation;
		// Maps index 0..6 to a label; any other value leaves the label unchanged but is still
		// stored as the chosen relation.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_relation:// 选择关系
			// The popup is built on the first tap and reused afterwards, keeping one listener
			// bound to this activity.
			if (popWindowChoiseRelation == null) {
				popWindowChoiseRelation = new PopWindowChoiseRelation(this, new MyOnItemClickListener());
			}
			popWindowChoiseRelation.showAtLocation(tvPhone, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.back_tv:
			finish();
			break;
		case R.id.but_finish: // 完成按钮
			onClickFinish();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击“完成”
	 */
	private void onClickFinish() {
		parentInfoBean = new ParentInfoBean();
		if (choiseReationPosition == -1) {
			SysUtil.showShortToast(this, "请选择你们的关系！");
		} else {
			String name = etName.getText().toString();
			String email = etEmail.getText().toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("Phone", phone.trim());
			map.put("StudentID", stutentId);
			// The relation index is sent as a decimal string, e.g. 1 becomes "1".
			map.put("Relation", "" + choiseReationPosition);

			// An empty email is allowed and omitted from the request; a non-empty one must pass
			// the format check or nothing is sent.
			if (!TextUtils.isEmpty(email)) {
				if (!ValidateUtil.isEmailFormat(email)) {
					SysUtil.showShortToast(this, "邮箱格式错误！");
					return;
				} else {
					map.put("Email", email.trim());
				}
			}
			if (!TextUtils.isEmpty(name)) {
				map.put("Name", name.trim());
			}
			// Sex is derived from the relation index by the popup's static helper; the same string
			// is parsed to an int for the cached bean.
			map.put("Sex", PopWindowChoiseRelation.getItemSex(choiseReationPosition));
			// If the sex or student id is not numeric, only the bean fields after the failing
			// parse stay unset; the request is still sent.
			try {
				parentInfoBean.setPHONE(phone);
				parentInfoBean.setRELATION(choiseReationPosition);
				parentInfoBean.setEMAIL(email);
				parentInfoBean.setNAME(name);
				parentInfoBean.setSEX(Integer.parseInt(PopWindowChoiseRelation.getItemSex(choiseReationPosition)));
				parentInfoBean.setSTUDENTID(Integer.parseInt(stutentId));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			pushEvent(0, true, HttpURL.HTTP_ModifyParentInfo, map);
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
		case 0:// 修改家长信息
			SimpleResponse res = ParseUtils.parseJson(event, SimpleResponse.class);
			// Only an exact "200" counts as success; otherwise the server message is shown, or a
			// generic failure text when there is none.
			if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
				Gson gson = new Gson();
				PreferencesService.setSetting_Str(this, "KEY_PARENT_PARENT_INFO?stutentId=" + stutentId,
						gson.toJson(parentInfoBean));
				SysUtil.showShortToast(this, "修改成功！");
				ConsummateParentInfoActivity.this.finish();
			} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			} else {
				SysUtil.showShortToast(this, "修改家长信息失败！");
			}
			break;
		default:
			break;
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's position becomes the relation index sent on submit.
			choiseReationPosition = position;
			tvRelation.setText(popWindowChoiseRelation.getItem(position));
			popWindowChoiseRelation.dismiss();
		}

	}

}
