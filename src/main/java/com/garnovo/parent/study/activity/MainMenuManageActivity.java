/*
 * Shows the user's chosen apps in a draggable grid and the remaining apps in a second grid, lets
 * the user move apps between the two in an edit mode, and reports the final order to the server.
 * getMenuDatas sends request 0, and onEventRunEnd routes the reply to onGetMenuDatasBack. That
 * method strips modules with ISTATIC 1 into listStaticMenu and fills both adapters. The function
 * button toggles edit mode: entering snapshots both lists, cancelling restores the snapshot, and
 * finishing uploads static modules followed by the adapter's items as request 1.
 */
package com.garnovo.parent.study.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.attendance.activity.AttendanceActivity;
import com.garnovo.parent.coursewarestudy.activity.StudyResourceMainActivity;
import com.garnovo.parent.operation_module.activity.JobListActvity;
import com.garnovo.parent.study.adapter.ManageOtherMainMenuAdapter;
import com.garnovo.parent.study.adapter.MyMainMenuAdapter;
import com.garnovo.parent.study.bean.MainMenuBean;
import com.garnovo.parent.study.bean.MainMenuManageBean;
import com.garnovo.parent.study.bean.UploadMainMenuBean;
import com.garnovo.parent.study.callBack.MainMenuOnItemClickListener;
import com.garnovo.parent.study.response.MainMenuManageResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.DynamicGridView;
import com.garnovo.parent.wrong_question.activity.WrongQuestionListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two adapters call back into onClickDelete and onClickAddItem, and the dynamic grid's layout
 * changes reach onLayoutChange.
 */
public class MainMenuManageActivity extends BaseActivity implements
		View.OnClickListener, MyMainMenuAdapter.OnItemClickDeleteListener,
		ManageOtherMainMenuAdapter.OnClickAddItemListener,
		View.OnLayoutChangeListener {

	private DynamicGridView dgv_my_menus;

	private MyMainMenuAdapter myMainMenuAdapter;

	private Button btn_function;
	private TextView back_tv;
	/**
	 * Filled and sorted only when menus load; after that the adapter's own items are what
	 * deletion, snapshots and uploads read.
	 */
	private List<MainMenuBean> listMyMenus = new ArrayList<MainMenuBean>();
	/**
	 * Shared by reference with ManageOtherMainMenuAdapter, so every change here must be followed
	 * by notifyDataSetChanged.
	 */
	private List<MainMenuBean> listOtherMenus = new ArrayList<MainMenuBean>();

	private StudentBean userInfo;

	private GridView gv_other_menus;

	private ManageOtherMainMenuAdapter manageOtherMainMenuAdapter;

	private MyGridViewOnItemClickListener mGridViewOnItemClickListener;

	/**
	 * True while edit mode is on; it changes what back, the function button, item clicks and
	 * layout changes do.
	 */
	private boolean isEdit = false;

	private MyComparator myComparator;

	private LinearLayout ll_others;

	/**
	 * Collects modules with ISTATIC 1 across loads, one per APPCODE; it is never cleared, and
	 * upload sends it ahead of the user's items.
	 */
	private List<MainMenuBean> listStaticMenu = new ArrayList<MainMenuBean>();
	/**
	 * Snapshots taken by saveStatus when edit mode starts and restored by rollbackStatus on
	 * cancel.
	 */
	private List<MainMenuBean> listMyMenusTemp = new ArrayList<MainMenuBean>();
	private List<MainMenuBean> listOtherMenusTemp = new ArrayList<MainMenuBean>();
	/**
	 * Error view and content view are shown alternately: load failure shows the first, a parsed
	 * reply shows the second.
	 */
	private View rl_default_no_data;
	private View ll_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu_manage);

		// Order matters: initEvents creates the item click listener that init hands to both
		// adapters, and init sets userInfo, which getMenuDatas needs.
		initViews();
		initEvents();
		init();
		getMenuDatas();
	}

	/**
	 * Sends nothing when there is no user, so the screen stays as laid out; the reply comes back
	 * with what = 0.
	 */
	private void getMenuDatas() {
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", userInfo.getFK_USERID() + "");
			map.put("ParentID", userInfo.getPARENTID());
			map.put("UserType", "0");
			pushEvent(0, HttpURL.HTTP_GetAppModel3, map);
		}

	}

	private void initViews() {
		ll_content = findViewById(R.id.ll_content);
		rl_default_no_data = findViewById(R.id.rl_default_no_data);
		back_tv = (TextView) findViewById(R.id.back_tv);
		btn_function = (Button) findViewById(R.id.btn_function);
		dgv_my_menus = (DynamicGridView) findViewById(R.id.dgv_my_menus);
		gv_other_menus = (GridView) findViewById(R.id.gv_other_menus);
		ll_others = (LinearLayout) findViewById(R.id.ll_others);

	}

	private void initEvents() {
		back_tv.setOnClickListener(this);
		// Must exist before initDynamicGridView and initGridView run, or the adapters would
		// receive null.
		mGridViewOnItemClickListener = new MyGridViewOnItemClickListener();
		btn_function.setOnClickListener(this);
		dgv_my_menus.addOnLayoutChangeListener(this);
		findViewById(R.id.but_reload).setOnClickListener(this);

	}

	private void init() {
		// Loaded here rather than in onCreate's later steps, because both requests read FK_USERID
		// and PARENTID from it.
		userInfo = getUsetIfor();

		setDefinedTitle("全部应用");
		btn_function.setText("管理");
		btn_function.setVisibility(View.VISIBLE);
		initDynamicGridView();
		initGridView();

	}

	private void initDynamicGridView() {
		dgv_my_menus.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myComparator = new MyComparator();
		myMainMenuAdapter = new MyMainMenuAdapter(this, 4, listMyMenus);
		myMainMenuAdapter.setOnItemClickDeleteListener(this);
		myMainMenuAdapter
				.setMainMenuOnItemClickListener(mGridViewOnItemClickListener);
		dgv_my_menus.setAdapter(myMainMenuAdapter);

	}

	private void initGridView() {
		manageOtherMainMenuAdapter = new ManageOtherMainMenuAdapter(this,
				listOtherMenus, R.layout.item_manage_other_main_menu);
		manageOtherMainMenuAdapter
				.setMainMenuOnItemClickListener(mGridViewOnItemClickListener);
		gv_other_menus.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_other_menus.setAdapter(manageOtherMainMenuAdapter);
		manageOtherMainMenuAdapter.setOnClickAdditemListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			String backStr = back_tv.getText().toString();
			if (!isEdit) {
				finish();
			} else {
				onIsEditClickBack();
			}

			break;
		case R.id.but_reload:
			getMenuDatas();
			break;

		case R.id.btn_function:
			// Pressing "完成" leaves edit mode and uploads the new order; pressing "管理" takes a
			// snapshot first, so a later cancel can restore the state from before the edit.
			if (isEdit) {
				dgv_my_menus.stopEditMode();
				myMainMenuAdapter.endEdit();
				manageOtherMainMenuAdapter.endEdit();
				btn_function.setText("管理");
				back_tv.setText("返 回");
				isEdit = false;

				upLoadMenus();
			} else {
				saveStatus();
				dgv_my_menus.startEditMode();
				myMainMenuAdapter.startEdit();
				manageOtherMainMenuAdapter.startEdit();
				btn_function.setText("完成");
				back_tv.setText("取 消");
				isEdit = true;
			}

			break;
		}

	}

	/**
	 * Reads the "my" side from the adapter rather than listMyMenus, so any drag order at that
	 * moment is captured.
	 */
	private void saveStatus() {
		listOtherMenusTemp.clear();
		listMyMenusTemp.clear();

		listOtherMenusTemp.addAll(listOtherMenus);

		List<Object> items = myMainMenuAdapter.getItems();

		if (items != null) {
			for (Object object : items) {
				listMyMenusTemp.add((MainMenuBean) object);
			}
		}

	}

	/**
	 * The cancel path: it leaves edit mode like the done button but restores the snapshot instead
	 * of uploading.
	 */
	private void onIsEditClickBack() {
		isEdit = false;
		dgv_my_menus.stopEditMode();
		myMainMenuAdapter.endEdit();
		manageOtherMainMenuAdapter.endEdit();
		back_tv.setText("返 回");
		btn_function.setText("管理");

		rollbackStatus();
	}

	/**
	 * Rebuilds both grids from the snapshot and re-derives which of ll_others and gv_other_menus
	 * is visible from whether any other apps remain.
	 */
	private void rollbackStatus() {
		listOtherMenus.clear();
		listOtherMenus.addAll(listOtherMenusTemp);
		manageOtherMainMenuAdapter.notifyDataSetChanged();

		myMainMenuAdapter.clear();
		myMainMenuAdapter.add(listMyMenusTemp);

		if (listOtherMenus.isEmpty()) {
			ll_others.setVisibility(View.VISIBLE);
			gv_other_menus.setVisibility(View.GONE);
		} else {
			ll_others.setVisibility(View.GONE);
			gv_other_menus.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Each entry gets its position as order. For example, with static modules A and B and user
	 * items C and D, the codes are sent with orders A=0, B=1, C=2 and D=3. The list goes as JSON
	 * in APPCode, with what = 1.
	 */
	private void upLoadMenus() {
		if (userInfo != null) {
			if (myMainMenuAdapter == null) {
				return;
			}
			List<UploadMainMenuBean> list = new ArrayList<UploadMainMenuBean>();
			List<Object> items = myMainMenuAdapter.getItems();
			if (items != null) {
				for (int i = 0; i < listStaticMenu.size(); i++) {
					MainMenuBean m = listStaticMenu.get(i);
					UploadMainMenuBean bean = new UploadMainMenuBean(
							m.getAPPCODE(), i);
					list.add(bean);
				}

				for (int i = 0; i < items.size(); i++) {
					MainMenuBean m = (MainMenuBean) items.get(i);
					UploadMainMenuBean bean = new UploadMainMenuBean(
							m.getAPPCODE(), listStaticMenu.size() + i);
					list.add(bean);
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("UserID_ParentID", userInfo.getPARENTID());
				map.put("UserType", "0");
				map.put("APPCode", gson.toJson(list));
				pushEvent(1, HttpURL.HTTP_ReportAppModel, map);

			}
		}

	}

	@Override
	public void onEventRunEnd(int what, String jsonObj) {
		super.onEventRunEnd(what, jsonObj);
		switch (what) {
		case 0:
			onGetMenuDatasBack(jsonObj);
			break;
		case 1:
			onUploadBack(jsonObj);
			break;
		}

	}

	@Override
	public void onExceptionEolor(int what, String jsonObj) {
		super.onExceptionEolor(what, jsonObj);
		switch (what) {
		case 0:
			rl_default_no_data.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * Success requires code "200". The server message is preferred for the toast in both outcomes,
	 * and result 389 is set only on success.
	 */
	private void onUploadBack(String jsonObj) {
		SimpleResponse res = ParseUtils.parseJson(jsonObj,
				SimpleResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode())
				&& res.getCode().equals("200")) {
			if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			} else {
				SysUtil.showShortToast(this, "上报成功！");
			}
			setResult(389);
		} else {
			if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			} else {
				SysUtil.showShortToast(this, "上报失败！");
			}
		}

	}

	/**
	 * With no parsed response, the no-data view is shown. Otherwise static modules are removed
	 * from both lists first, and an empty list hides its grid without clearing the old contents.
	 */
	private void onGetMenuDatasBack(String jsonObj) {
		MainMenuManageResponse res = ParseUtils.parseJson(jsonObj,
				MainMenuManageResponse.class);
		if (res != null && res.getResponse() != null) {
			rl_default_no_data.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			List<MainMenuBean> myMenus = res.getResponse().getMYMODE();
			myMenus = removeStaticModule(myMenus);
			List<MainMenuBean> otherMenus = res.getResponse().getOTHERMODE();
			otherMenus = removeStaticModule(otherMenus);
			if (myMenus != null && myMenus.size() > 0) {
				dgv_my_menus.setVisibility(View.VISIBLE);
				listMyMenus.clear();
				listMyMenus.addAll(myMenus);
				// MyComparator orders by ISTATIC; by this point items with ISTATIC 1 have already
				// been removed.
				Collections.sort(listMyMenus, myComparator);
				myMainMenuAdapter.clear();
				myMainMenuAdapter.add(listMyMenus);
			} else {
				dgv_my_menus.setVisibility(View.GONE);
			}

			if (otherMenus != null && otherMenus.size() > 0) {
				ll_others.setVisibility(View.GONE);
				gv_other_menus.setVisibility(View.VISIBLE);
				listOtherMenus.clear();
				listOtherMenus.addAll(otherMenus);
				manageOtherMainMenuAdapter.notifyDataSetChanged();
			} else {
				ll_others.setVisibility(View.VISIBLE);
				gv_other_menus.setVisibility(View.GONE);
			}
		} else {
			ll_others.setVisibility(View.VISIBLE);
			gv_other_menus.setVisibility(View.GONE);
			rl_default_no_data.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
		}

	}

	/**
	 * 将固定在“我的应用中”的模块从传入的集合中移除
	 * 
	 * @param list
	 */
	private List<MainMenuBean> removeStaticModule(List<MainMenuBean> list) {
		// Mutates and returns the list it is given; a null or empty list comes back unchanged and
		// adds nothing to listStaticMenu.
		List<MainMenuBean> temp = new ArrayList<MainMenuBean>();
		if (list != null && list.size() > 0) {
			for (MainMenuBean menu : list) {
				if (menu.getISTATIC() == 1) {
					// Matches are collected first and removed afterwards, because removing from
					// the list during the for-each loop would throw
					// ConcurrentModificationException.
					temp.add(menu);
				}
			}
			// 固定显示的移除
			if (temp.size() > 0) {
				for (MainMenuBean menu : temp) {
					list.remove(menu);
				}
			}
			
			// Repeated loads return the same static modules; the APPCODE check keeps a single copy
			// of each in listStaticMenu.
			for (MainMenuBean menu : temp) {
				boolean isHave =false;
				for (int i = 0; i < listStaticMenu.size(); i++) {
					MainMenuBean m =listStaticMenu.get(i);
					if(m.getAPPCODE()==menu.getAPPCODE()){
						isHave =true;
						break;
					}
				}
				if(!isHave){
					listStaticMenu.add(menu);
				}
				
			}
			

		}
		return list;
	}

	@Override
	public void onClickDelete(int position, MainMenuBean menu) {
		// 如果“我的应用”只剩一个模块则不允许继续移除
		if (myMainMenuAdapter.getItems().size() == 1) {
			// 不允许、并弹出提示
			SysUtil.showShortToast(this, "我的应用个数不能小于1！");
		} else {
			myMainMenuAdapter.remove(menu);

			listOtherMenus.add(menu);
			manageOtherMainMenuAdapter.notifyDataSetChanged();
			ll_others.setVisibility(View.GONE);
			gv_other_menus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickAddItem(int position, MainMenuBean menu) {
		myMainMenuAdapter.add(menu);
		listOtherMenus.remove(position);
		manageOtherMainMenuAdapter.notifyDataSetChanged();
		if (listOtherMenus.isEmpty()) {
			ll_others.setVisibility(View.VISIBLE);
			gv_other_menus.setVisibility(View.GONE);
		}
	}

	/**
	 * type 0 means the draggable grid (looked up in its adapter) and type 1 means the other grid
	 * (looked up in listOtherMenus). Clicks are ignored in edit mode.
	 */
	private class MyGridViewOnItemClickListener implements
			MainMenuOnItemClickListener {
		@Override
		public void onMainMenuItemClick(int position, int type) {

			if (!isEdit) {
				MainMenuBean menu = null;
				if (type == 0) {
					menu = (MainMenuBean) myMainMenuAdapter.getItem(position);
				} else if (type == 1) {
					menu = listOtherMenus.get(position);
				}
				if (menu != null) {
					// Dispatches on APPCODE. Codes 0 and 15 check isHaveWMPermission(0) and code
					// 27 checks isHaveWMPermission(4). Code 31 opens only when the menu has an
					// APP_URL, and codes without a case do nothing.
					switch (menu.getAPPCODE()) {
					case 0:
						/** 作业管理 */
						if (isHaveWMPermission(0)) {
							openActivity(JobListActvity.class);
						} else {
							HomeWorkFragmentActivity
									.launch(MainMenuManageActivity.this);
						}
						break;
					case 1:
						/** 通知管理 */
						NotificationActivity.launch(MainMenuManageActivity.this);
						break;
					case 2:
						/** 请假 */
						LeaveAcitivty.launch(MainMenuManageActivity.this);
						break;
					case 3:
						/** 成绩查询 */
						ScoreCheckActivity.launch(MainMenuManageActivity.this,
								-1);
						break;
					case 4:
						/** 通讯录 */
						openActivity(ContactsActivity.class);
						break;
					case 5:
						/** 班级管理 */
						SysUtil.showShortToast(MainMenuManageActivity.this,
								"班级管理");
						break;
					case 9:
						/** 公物报修 */
						SysUtil.showShortToast(MainMenuManageActivity.this,
								"公物报修");
						break;
					case 10:
						EvaluateDetailsActivity
								.launch(MainMenuManageActivity.this);
						/** 点评详情 */
						break;
					case 11:
						SysUtil.showShortToast(MainMenuManageActivity.this,
								"点评学生");
						break;
					case 12:
						openActivity(AttendanceActivity.class);
						break;
					case 15:
						/** 学习资源（小文库） */
						if (isHaveWMPermission(0)) {
							openActivity(StudyResourceMainActivity.class);
						} else {
							SysUtil.showShortToast(
									MainMenuManageActivity.this, "您没有权限！");
						}

						break;
					case 27:
						/** 错题本 */
						if (isHaveWMPermission(4)) {
							openActivity(WrongQuestionListActivity.class);
						} else {
							SysUtil.showShortToast(
									MainMenuManageActivity.this, "您没有权限！");
						}
						break;
					case 31:
						if (!TextUtils.isEmpty(menu.getAPP_URL())) {
							WebViewForHelpActivity.launch(
									MainMenuManageActivity.this, menu);
						}
						break;
					default:
						break;
					}
				}
			}

		}

	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (isEdit) {
			dgv_my_menus.startEditMode();
		}
	}

	@Override
	public void onBackPressed() {
		if (isEdit) {
			onIsEditClickBack();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Higher ISTATIC sorts first, so 1 against 0 returns -1. Equal values return 1 when both are 0
	 * and 0 when both are 1. Nulls and other equal values return 0.
	 */
	private class MyComparator implements Comparator<MainMenuBean> {

		@Override
		public int compare(MainMenuBean lhs, MainMenuBean rhs) {
			if (lhs != null && rhs != null) {
				if (lhs.getISTATIC() > rhs.getISTATIC()) {
					return -1;
				} else if (lhs.getISTATIC() == rhs.getISTATIC()) {
					if (lhs.getISTATIC() == 0) {
						return 1;
					} else if (lhs.getISTATIC() == 1) {
						return 0;
					}
				} else if (lhs.getISTATIC() < rhs.getISTATIC()) {
					return 1;
				}
			}
			return 0;
		}

	}
}
