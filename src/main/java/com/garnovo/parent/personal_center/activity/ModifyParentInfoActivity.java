/*
 * Loads a parent's profile from the server, fills an editable form with it, and sends edits to
 * name, email and relation back to the server. onCreate runs setup in a fixed order, then starts a
 * fetch (work id 1) whose reply fills parentInfoBean and the form. The modify button sends a
 * second request (work id 0), which is allowed only once parentInfoBean is set. Both replies
 * arrive through onEventRunEnd, which tells them apart by work id. The relation is held as an
 * integer code in choiseReationPosition, set either from the server value or from the popup's list
 * position.
 */
package com.garnovo.parent.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.personal_center.bean.ParentInfoBean;
import com.garnovo.parent.personal_center.response.ParentInfoResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.poupwindows.PopWindowChoiseRelation;

import java.util.HashMap;
import java.util.Map;

public class ModifyParentInfoActivity extends BaseActivity implements View.OnClickListener {
	private ParentInfoBean parentInfoBean;
	private StudentBean userInfo;
	private Button butModify;
	private TextView tvTitle;
	private TextView tvPhone, tvRelation;
	private EditText etName, etEmail;
	private PopWindowChoiseRelation popWindowChoiseRelation;
	/**
	 * -1 means no relation is known yet; onClickFinish refuses to submit while it holds that
	 * value.
	 */
	private int choiseReationPosition = -1;
	private LinearLayout ll_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consummate_parent_info);
		initViews();
		initEvents();
		// init must run before getNetDatas because it loads userInfo, whose parent ID the fetch
		// needs; without it the fetch would always stop with the failure toast.
		init();
		getNetDatas();
	}

	private void getNetDatas() {
		if (userInfo == null || TextUtils.isEmpty(userInfo.getPARENTID())) {
			SysUtil.showShortToast(ModifyParentInfoActivity.this, "获取家长信息失败");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("ParentID", userInfo.getPARENTID());
		// Work id 1 routes the reply to onGetPartInfoBack.
		pushEvent(1, true, HttpURL.HTTP_GetParentInfo, map);
	}

	private void initViews() {
		findViewById(R.id.back_tv).setOnClickListener(this);
		butModify = (Button) findViewById(R.id.but_finish);
		tvTitle = (TextView) findViewById(R.id.title_centre_tv);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		etName = (EditText) findViewById(R.id.et_name);
		tvRelation = (TextView) findViewById(R.id.tv_relation);
		etEmail = (EditText) findViewById(R.id.et_email);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	private void initEvents() {
		tvRelation.setOnClickListener(this);
		butModify.setOnClickListener(this);
	}

	private void init() {
		userInfo = getUsetIfor();
		tvTitle.setText("家长信息");
		butModify.setText("修改");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_relation:
			// The popup is created on the first tap and then reused, so later choices reach the
			// same listener.
			if (popWindowChoiseRelation == null) {
				popWindowChoiseRelation = new PopWindowChoiseRelation(this,
						new MyOnItemClickListener());
			}
			popWindowChoiseRelation.showAtLocation(tvPhone, Gravity.BOTTOM, 0,
					0);
			break;
		case R.id.back_tv:
			finish();
			break;
		case R.id.but_finish:
			// Blocks submission until the profile fetch has succeeded, since the request copies
			// phone and student ID from parentInfoBean.
			if (parentInfoBean == null) {
				SysUtil.showShortToast(ModifyParentInfoActivity.this, "修改失败！");
				return;
			}
			onClickFinish();
			break;

		default:
			break;
		}
	}

	private void onClickFinish() {
		if (choiseReationPosition == -1) {
			SysUtil.showShortToast(ModifyParentInfoActivity.this,
					"请选择你们的关系！");
			return;
		}
		String name = etName.getText().toString();
		String email = etEmail.getText().toString();

		Map<String, String> map = new HashMap<String, String>();
		// Phone and student ID come from the loaded profile, not from the form; the phone is only
		// displayed here.
		map.put("Phone", parentInfoBean.getPHONE().trim());
		map.put("StudentID", parentInfoBean.getSTUDENTID() + "");
		map.put("Relation", choiseReationPosition + "");
		// Email is optional: an empty field is left out of the request, while a non-empty one must
		// pass the format check or nothing is sent.
		if (!TextUtils.isEmpty(email)) {
			if (!ValidateUtil.isEmailFormat(email)) {
				SysUtil.showShortToast(ModifyParentInfoActivity.this, "邮箱格式错误！");
				return;
			}
			map.put("Email", email.trim());
		}
		if (!TextUtils.isEmpty(name)) {
			map.put("Name", name.trim());
		}
		// The sex sent is derived from the chosen relation code by the popup's static mapping, not
		// entered separately.
		map.put("Sex", PopWindowChoiseRelation.getItemSex(choiseReationPosition));
		pushEvent(0, true, HttpURL.HTTP_ModifyParentInfo, map);
	}

	@Override
	public void onEventRunEnd(int workId, String event) {
		super.onEventRunEnd(workId, event);
		switch (workId) {
		case 0:
			SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(event,
					SimpleResponse.class);
			// Only a code of exactly "200" counts as success and closes the screen; otherwise the
			// server's message is shown if present, else a generic failure toast.
			if (res != null && !TextUtils.isEmpty(res.getCode())
					&& res.getCode().equals("200")) {
				SysUtil.showShortToast(ModifyParentInfoActivity.this, "修改成功！");
				finish();
			} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(ModifyParentInfoActivity.this,
						res.getMsg());
			} else {
				SysUtil.showShortToast(ModifyParentInfoActivity.this,
						"修改家长信息失败！");
			}
			break;
		case 1:
			onGetPartInfoBack(event);
			break;
		}
	}

	private void onGetPartInfoBack(String json) {
		ParentInfoResponse res = (ParentInfoResponse) ParseUtils.parseJson(
				json, ParentInfoResponse.class);
		// A reply that parsed but has no response body is treated as a failure.
		if (res != null && res.getResponse() != null) {
			parentInfoBean = res.getResponse();
			initParentInfo();
		} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
			SysUtil.showShortToast(ModifyParentInfoActivity.this, res.getMsg());
		} else {
			SysUtil.showShortToast(ModifyParentInfoActivity.this, "获取家长信息失败");
		}

	}

	private void initParentInfo() {
		// The content area is shown only here, after a successful load.
		ll_content.setVisibility(View.VISIBLE);
		etName.setText(parentInfoBean.getNAME());
		tvPhone.setText(parentInfoBean.getPHONE());
		etEmail.setText(parentInfoBean.getEMAIL());
		setRelation(parentInfoBean.getRELATION());
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The list position is stored directly as the relation code, the same numbering
			// setRelation uses for server values.
			choiseReationPosition = position;
			tvRelation.setText(popWindowChoiseRelation.getItem(position));
			popWindowChoiseRelation.dismiss();
		}

	}

	private void setRelation(int relation) {
		// The code is stored even when it falls outside 0 to 6; in that case the label keeps its
		// previous text.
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

}
