package com.garnovo.parent.study.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.TIMManager;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.activity.WebViewForPostDetailsActivity;
import com.garnovo.parent.activity.bean.StartOrHomePosterBean;
import com.garnovo.parent.activity.bean.StartPosterResponse;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.activity.bean.VersionBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.attendance.activity.AttendanceActivity;
import com.garnovo.parent.coursewarestudy.activity.StudyResourceMainActivity;
import com.garnovo.parent.im.activity.ImLogin;
import com.garnovo.parent.im.activity.LoginPresenter;
import com.garnovo.parent.im.utils.GroupFriendsInfor;
import com.garnovo.parent.operation_module.activity.JobListActvity;
import com.garnovo.parent.operation_module.activity.ScanningPaperActvity;
import com.garnovo.parent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.parent.personal_center.response.CheckVersionResponse;
import com.garnovo.parent.study.adapter.MainMenuAdapter;
import com.garnovo.parent.study.adapter.NewMessageAdapter;
import com.garnovo.parent.study.bean.MainMenuBean;
import com.garnovo.parent.study.bean.MainMenuManageBean;
import com.garnovo.parent.study.bean.NewMessageBean;
import com.garnovo.parent.study.callBack.MainMenuOnItemClickListener;
import com.garnovo.parent.study.response.MainMenuManageResponse;
import com.garnovo.parent.study.response.NewMeassgeResponse;
import com.garnovo.parent.update.AppVersionUpdateHandler;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.ADInfo;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.dialog.OneDayFirstLoginTipDialog;
import com.garnovo.parent.wrong_question.activity.WrongQuestionListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>,ChangeStudentBroadCastHandler.onReceiveStudentChangeListener,
AppVersionUpdateHandler.UpdateServiceStatusListener, View.OnClickListener
		 {

	private MainMenuAdapter adapterMenu;
	private MainMenuAdapter adapterStaticMenu;
	private GridView gv_main_menu;
	private GridView gv_static_menu;

	private TextView tvCurrentStudentName;
	private StudentBean userInfo;

	private PullToRefreshListView lv_new_messages;
	private List<MainMenuBean> listMenus = new ArrayList<MainMenuBean>();
	private List<MainMenuBean> listStaticMenus = new ArrayList<MainMenuBean>();
	private List<NewMessageBean> listNewMessages = new ArrayList<>();
	private NewMessageAdapter adapterNewMessage;
	private View header_for_home_page;
	private RelativeLayout tab_title;
	private MyJPushTagAliasCallBack jPushTagAliasCallBack;
	private LoginPresenter loginPresenter;
	private StudentBean oldUserInfo;
	private OneDayFirstLoginTipDialog oneDayFirstLoginTipDialog;
	private boolean activityIsPause = true;

	private AppVersionUpdateHandler appVersionUpdateHandler;
	private ChangeStudentBroadCastHandler changeStudentBroadCastHandler;
	private TextView tv_search;

	private final int requestCodeForManageMenus = 388;
	private MyOnStudentSelectListener mOnStudentSelectListener;
	private ImageView ivArrow;
	private LinearLayout ll_content;
	private ImageView iv_poster;
	private RelativeLayout rl_banner;

	private int posterHeight;
	private StartOrHomePosterBean.PosterBean posterBean;
	private TextView tv_banner_tip;
	private ImageView iv_delete_banner;

	private List<StartOrHomePosterBean.PosterBean> listBanner = new ArrayList<>();
	private List<ImageView> bannerImageViews = new ArrayList<>();
	private List<ADInfo> bannerInfos = new ArrayList<>();


	private MyComparator myComparator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initViews();
		initEvents();
		init();
		getMenuDatas(true);
		getMessageDatas(true);
		getBannerDatas();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(getHaveMessageStatus()){
			getMessageDatas(false);
			getMenuDatas(false);
		}
	}

		private void getBannerDatas(){
			Map<String, String> map = new HashMap<>();
			map.put("UserType", "0");
			pushEvent(4, false, HttpURL.HTTP_GetAdver, map);
		}

	private void getMessageDatas(boolean isShowsDialog) {

		if (userInfo != null) {
			Map<String, String> map = new HashMap<>();
			map.put("UserID", userInfo.getFK_USERID() + "");
			map.put("UserType", "0");
			map.put("ClientType", "1");
			map.put("VersionNumber", getVersonCode() + "");
			pushEvent(1, isShowsDialog,
					HttpURL.HTTP_GetNotReadInfo, map);
		}
	}




	private void getMenuDatas(boolean boo) {

		if (userInfo != null) {
			Map<String, String> map = new HashMap<>();
			map.put("UserID", userInfo.getFK_USERID() + "");
			map.put("ParentID", userInfo.getPARENTID());
			map.put("UserType", "0");
			pushEvent(0, boo,
					HttpURL.HTTP_GetAppModel3, map);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		activityIsPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityIsPause = true;
	}

	private void initViews() {

		header_for_home_page = getLayoutInflater().inflate(
				R.layout.header_for_home_page, null);
		gv_main_menu = (GridView) header_for_home_page
				.findViewById(R.id.gv_main_menu);
		tv_search =  (TextView) findViewById(R.id.tv_search);
		gv_static_menu = (GridView) findViewById(R.id.gv_static_menu);
		lv_new_messages = (PullToRefreshListView) findViewById(R.id.lv_new_messages);
		tab_title = (RelativeLayout) findViewById(R.id.tab_title);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		iv_poster = (ImageView) findViewById(R.id.iv_poster);
		iv_delete_banner = (ImageView) findViewById(R.id.iv_delete_banner);
		tv_banner_tip= (TextView) findViewById(R.id.tv_banner_tip);
		rl_banner= (RelativeLayout) findViewById(R.id.rl_banner);

		ViewGroup.LayoutParams layoutParams = rl_banner.getLayoutParams();
		double height = ParentApplication.getScreenWidth() *2/7.0;
		posterHeight = (int) height;
		layoutParams.height = posterHeight;
		layoutParams.width = ParentApplication.getScreenWidth();
		rl_banner.setLayoutParams(layoutParams);
	}
	private void initEvents(){
		iv_delete_banner.setOnClickListener(this);
		iv_poster.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_search:
				openActivity(SearchModelActivity.class);
			break;
			case R.id.iv_poster:
				WebViewForPostDetailsActivity.launch(HomeActivity.this,posterBean, 2);
				break;
			case R.id.iv_delete_banner:
				onClickDeletePoster();
				break;
		}
	}
	private void onClickDeletePoster(){

		ObjectAnimator objectAnimator = ObjectAnimator.ofInt(new ObjectAnimatorHelper(ll_content), "topMargin", new int[]{0 , -posterHeight});
		objectAnimator.setDuration(500);
		objectAnimator.setInterpolator(new DecelerateInterpolator());
		objectAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				Log.i("HomeActivity", "onAnimationStart");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Log.i("HomeActivity", "onAnimationEnd");
				LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
				layoutParams0.setMargins(0, 0, 0, 0);
				ll_content.setLayoutParams(layoutParams0);
				rl_banner.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.i("HomeActivity", "onAnimationCancel");
				LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
				layoutParams0.setMargins(0, 0, 0, 0);
				ll_content.setLayoutParams(layoutParams0);
				rl_banner.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Log.i("HomeActivity", "onAnimationRepeat");
			}
		});
		objectAnimator.start();
	}

	private void init() {

		enabledRegisterReceiver(true);

		changeStudentBroadCastHandler = new ChangeStudentBroadCastHandler(this);
		changeStudentBroadCastHandler.registerBroadCastReceiver(this);

		myComparator = new MyComparator();
		loginPresenter = new LoginPresenter(new IMLoginCallBack());
		jPushTagAliasCallBack = new MyJPushTagAliasCallBack();
		userInfo = getUsetIfor();

		initTitle();
		initGridView();
		initStaticGridView();
		initListView();
	}


	private void initStaticGridView() {
		gv_static_menu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapterStaticMenu = new MainMenuAdapter(this, listStaticMenus, R.layout.item_static_main_menu);
		adapterStaticMenu.setMainMenuOnItemClickListener(new StaticGridViewOnItemClickListener());
		gv_static_menu.setAdapter(adapterStaticMenu);
	}

	private void initTitle() {

		tvCurrentStudentName = new TextView(this);
		tvCurrentStudentName.setTextSize(17f);
		tvCurrentStudentName.setId(R.id.home_activity_current_user_tv_id);
		tvCurrentStudentName.setTextColor(getResources().getColor(
				R.color.white));
		if (userInfo != null) {
			tvCurrentStudentName.setText(userInfo.getNAME());
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.setMargins(ScreanUtils.dip2px(HomeActivity.this, 5), 0, 0, 0);
		tvCurrentStudentName.setLayoutParams(layoutParams);

		ivArrow = new ImageView(this);
		ivArrow.setId(R.id.home_activity_current_user_arrow_iv_id);
		ivArrow.setImageResource(R.drawable.ico_triangle2);
		RelativeLayout.LayoutParams layoutParamsIv = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsIv.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsIv.addRule(RelativeLayout.RIGHT_OF, R.id.home_activity_current_user_tv_id);
		layoutParamsIv.setMargins(ScreanUtils.dip2px(HomeActivity.this, 3), 0, 0, 0);
		ivArrow.setLayoutParams(layoutParamsIv);

		RelativeLayout rlName = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParamsRl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsRl.addRule(RelativeLayout.CENTER_VERTICAL);
		rlName.setLayoutParams(layoutParamsRl);
		rlName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnStudentSelectListener == null) {
					mOnStudentSelectListener = new MyOnStudentSelectListener();
				}
				MainActivity.mianactivity.openSelectCurrentUserPop(mOnStudentSelectListener);
				// 旋转180度
				RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setDuration(500);
				ivArrow.startAnimation(rotateAnimation);
			}
		});
		rlName.addView(tvCurrentStudentName);
		rlName.addView(ivArrow);
		tab_title.addView(rlName);
	}


	private void switchSuccess(){

		GroupFriendsInfor.getInstance().setGrouplist();


		PreferencesService.setSetting_Int(this, "PARENT_CURRENT_USERID",
				userInfo.getFK_USERID());
		PreferencesService.removeSetting(this,"USER_PARENT_INFOR");
		PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR",
				gson.toJson(userInfo));

		PreferencesService
				.removeSetting(getApplication(), "contacts_data_STU");
		PreferencesService.removeSetting(this,"KEY_WM_CURRENT_STUDENT_INFO");
		setCurrentWmStudentInfo(userInfo.getFK_USERID());
		changeStudentBroadCastHandler.sendBroadCastOnStudentChange();
		uploadDeviceInfo();
	}

	private void initListView() {

		adapterNewMessage = new NewMessageAdapter(this, listNewMessages,
				R.layout.item_new_message);


		lv_new_messages.getRefreshableView().addHeaderView(header_for_home_page);
		lv_new_messages.setAdapter(adapterNewMessage);
		lv_new_messages.setOnRefreshListener(this);
		adapterNewMessage
				.setOnItemClickOrDeleteListener(new ListViewOnItemClickListener());
	}

	private void initGridView() {

		gv_main_menu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapterMenu = new MainMenuAdapter(this, listMenus, R.layout.item_main_menu);
		adapterMenu.setMainMenuOnItemClickListener(new GridViewOnItemClickListener());
		gv_main_menu.setAdapter(adapterMenu);
	}

	@Override
	public void onEventRunEnd(int eventCode, String data) {

		super.onEventRunEnd(eventCode, data);
		switch (eventCode) {
			case 0:
				onGetMenuBack(data);
				break;
				case 4:
				onGetBannerDataBack(data);
				break;
			case 1:
				onNewMessageBack(data);
				break;
			case 2:
				onCheckVersionBack(data);
				break;

			default:
				break;
		}
	}

	@Override
	public void onExceptionEolor(int eventCode, String data) {
		closeProgress();
		switch (eventCode) {
			case 1:
				super.onExceptionEolor(eventCode, data);
				lv_new_messages.onRefreshComplete();
				break;

			default:
				break;
		}
	}
	private void onGetBannerDataBack(String event){
		StartPosterResponse res = ParseUtils.parseJson(event, StartPosterResponse.class);
		if(res != null && res.getResponse() != null && res.getResponse().getHOMEPAGE() != null){
			rl_banner.setVisibility(View.VISIBLE);
			posterBean = res.getResponse().getHOMEPAGE();
			ParentApplication.setBitmapEx(iv_poster,posterBean.getADVERURL(),ParentApplication.getScreenWidth(),posterHeight,R.drawable.bg_noimg);

			if(posterBean.getADVERTYPE() == 0){
				tv_banner_tip.setVisibility(View.VISIBLE);
				iv_delete_banner.setVisibility(View.VISIBLE);
			}else{
				tv_banner_tip.setVisibility(View.GONE);
				iv_delete_banner.setVisibility(View.GONE);
			}
		}


	}
	private void onNewMessageBack(String event) {

		NewMeassgeResponse res = ParseUtils.parseJson(event,
				NewMeassgeResponse.class);
		if (res != null && res.getResponse() != null
				&& res.getResponse().size() > 0) {
			setHaveMessageStatus(false);
			listNewMessages.clear();
			listNewMessages.addAll(res.getResponse());
			adapterNewMessage.notifyDataSetChanged();

			lv_new_messages.onRefreshComplete();
		} else {
			if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			}
			lv_new_messages.onRefreshComplete();
		}
	}

	private void onGetMenuBack(String json) {
		MainMenuManageResponse res = ParseUtils.parseJson(json,
				MainMenuManageResponse.class);
		if (res != null && res.getResponse() != null
				&& res.getResponse().getMYMODE() != null) {
			setHaveMessageStatus(false);
			listMenus.clear();
			listStaticMenus.clear();
			partStaticData(res.getResponse());
			Collections.sort(listMenus, myComparator);
			controlListSize();
			setOtherMenuHaveMoreMsg(res.getResponse());
			adapterMenu.notifyDataSetChanged();
			adapterStaticMenu.notifyDataSetChanged();
		}else if(res != null && !TextUtils.isEmpty(res.getMsg())){
			SysUtil.showShortToast(this, res.getMsg());
		}
	}

	private void partStaticData(MainMenuManageBean res) {
		if(res.getMYMODE() != null) {
			removeStaticModule(res.getMYMODE(), 0);
		}
		if(res.getOTHERMODE()!= null){
			removeStaticModule(res.getOTHERMODE(), 1);
		}

	}
	private void removeStaticModule(List<MainMenuBean> list, int type){

		if(list != null || list.size() > 0) {
			for (MainMenuBean menu : list) {
				if(menu.getISTATIC() == 1){
					boolean isHave = false;
					for(MainMenuBean m : listStaticMenus) {
						if(m.getAPPCODE() == menu.getAPPCODE()) {
							isHave = true;
							break;
						}
					}
					if(!isHave) {
						listStaticMenus.add(menu);
					}
				}else {
					if(type == 0){
						listMenus.add(menu);
					}
				}
			}
			if(listStaticMenus.size() > 0){
				for(MainMenuBean menu : listStaticMenus) {
					list.remove(menu);
				}
			}
		}
	}
	private void setOtherMenuHaveMoreMsg(MainMenuManageBean bean){
		List<MainMenuBean> mymode = bean.getMYMODE();
		List<MainMenuBean> othermode = bean.getOTHERMODE();
		if(mymode != null) {
			Collections.sort(mymode, myComparator);
			for (int i = listMenus.size() - 1; i < mymode.size(); i++) {
				//判断other部分，已有未读消息的应用
				if(i >= 0 && mymode.get(i).getNOTREADCOUNT() > 0){
					adapterMenu.setOtherHaveMoreMessage(true);
					return;
				}
			}
		}
		if(othermode != null){
			for(int i = 0; i < othermode.size(); i++){
				if(othermode.get(i).getNOTREADCOUNT() > 0){
					adapterMenu.setOtherHaveMoreMessage(true);
					return;
				}
			}
		}
		adapterMenu.setOtherHaveMoreMessage(false);
	}

	private void controlListSize() {
		MainMenuBean bean = new MainMenuBean();
		bean.setShowMore(true);
		bean.setAPPNAME("全部功能");
		while (listMenus.size() > 7) {
			listMenus.remove(listMenus.size() - 1);
		}
		listMenus.add(bean);
	}

	private void onCheckVersionBack(String event) {

		CheckVersionResponse res = ParseUtils.parseJson(event,
				CheckVersionResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode())) {
			if (res.getCode().equals("200")) {
				SysUtil.showShortToast(this, "您当前是最新版本！");
			} else if (res.getCode().equals("201") && res.getResponse() != null) {
				if (!activityIsPause) {
					onNeedUpdate(res.getResponse());
				}
			} else {
				SysUtil.showShortToast(this, "获取版本信息失败！");
			}
		}
	}

	private void onNeedUpdate(final VersionBean bean) {

		boolean isExists = appVersionUpdateHandler
				.checkCurrentVersionApkFileIsExists(bean.getVersionnumber(), 0);
		if (isExists) {
			showInstallDialog(bean);
		} else {
			showUpdateDialog(bean);
		}
	}

	private void showUpdateDialog(final VersionBean bean) {

		AlertDialog dialog = new AlertDialog(HomeActivity.this);
		AlertDialog builder = dialog.builder();
		if (!TextUtils.isEmpty(bean.getVersiondescription())) {
			builder.setTitle("软件更新(V" + bean.getVersiondescription() + ")");
		} else {
			builder.setTitle("软件更新");
		}
		builder.setCancelable(false)
				.setMsg(bean.getVersionnote())
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						appVersionUpdateHandler.setOnlyUpdateInWifi(true);
						appVersionUpdateHandler.setAutoInstallOnDownloaded(false);
						appVersionUpdateHandler.setShowLoadingNitifiaction(false);
						appVersionUpdateHandler.startUpdate(bean.getUrl(),
								bean.getVersionnumber());
						// 是否强制更新 1：是
						if (!TextUtils.isEmpty(bean.getForceupdate())
								&& bean.getForceupdate().equals("1")) {
							List<Activity> mList = ParentApplication.mList;
							if (mList != null) {
								for (int i = 0; i < mList.size(); i++) {
									Activity activity = mList.get(i);
									if (activity != null) {
										activity.finish();
									}
								}
							}

						}
					}
				})
				.setPositiveButton("下载更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appVersionUpdateHandler.setOnlyUpdateInWifi(false);
						appVersionUpdateHandler.setAutoInstallOnDownloaded(true);
						appVersionUpdateHandler.setShowLoadingNitifiaction(true);
						appVersionUpdateHandler.startUpdate(bean.getUrl(),
								bean.getVersionnumber());
					}
				}).show();
	}

	private void showInstallDialog(final VersionBean bean) {
		AlertDialog dialog = new AlertDialog(HomeActivity.this);
		AlertDialog builder = dialog.builder();
		if (!TextUtils.isEmpty(bean.getVersiondescription())) {
			builder.setTitle("软件更新(V" + bean.getVersiondescription() + ")");
		} else {
			builder.setTitle("软件更新");
		}
		builder.setMsg("发现新版本，是否立即安装？")
				.setCancelable(false)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 是否强制更新 1：是
						if (!TextUtils.isEmpty(bean.getForceupdate())
								&& bean.getForceupdate().equals("1")) {
							List<Activity> mList = ParentApplication.mList;
							if (mList != null) {
								for (int i = 0; i < mList.size(); i++) {
									Activity activity = mList.get(i);
									if (activity != null) {
										activity.finish();
									}
								}
							}

						}
					}
				})
				.setPositiveButton("安装", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appVersionUpdateHandler.installApk(
								bean.getVersionnumber(), 0);
					}
				}).show();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(listMenus.size() == 0){
			getMenuDatas(false);
		}
		getMessageDatas(true);
	}

	public int getVersonCode() {
		int versionCode = 1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void checkVersionCode() {
		Map<String, String> map = new HashMap<>();
		map.put("ClientType", "1");
		map.put("AppType", "1");
		map.put("VersionNumber", getVersonCode() + "");
		pushEvent(2,
				HttpURL.HTTP_CHECKVERSION, map);
	}

	private void uploadLookedMessage(int appCode, int id) {

		if (userInfo != null) {
			Map<String, String> map = new HashMap<>();
			map.put("UserID", userInfo.getFK_USERID() + "");
			map.put("UserType", "0");
			map.put("AppCode", appCode + "");
			map.put("ID", id + "");
			pushEvent(3,
					false, HttpURL.HTTP_IsReadReport, map);
		}
	}


	private boolean getHaveMessageStatus(){
		return PreferencesService.getSetting_Boo(this,"KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT",false);
	}

	private void setHaveMessageStatus(boolean status){
		PreferencesService.setSetting_Boo(this,"KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT",status);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		getMessageDatas(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		changeStudentBroadCastHandler.unRegisterReceiver();

		if (appVersionUpdateHandler != null)
			appVersionUpdateHandler.unRegisterUpdateService();
	}

	@Override
	public void onReceiveStudentChange(Context context, Intent intent) {

		userInfo = initLocalUserInfo();
		if (userInfo != null)
			tvCurrentStudentName.setText(userInfo.getNAME());

		getMenuDatas(false);

		getMessageDatas(false);
	}


	private class ListViewOnItemClickListener implements NewMessageAdapter.OnItemClickOrDeleteListener{

		@Override
		public void onItemClick(int position) {
			setHaveMessageStatus(true);
			NewMessageBean bean = listNewMessages.get(position);
			int isRead = bean.getISREAD();
			switch (bean.getAPPCODE()) {
				case 0:
					HomeWorkDetailInfoActivity.launch(HomeActivity.this, bean.getID());

					break;
				case 1:
					Bundle pBundle = new Bundle();
					pBundle.putInt("id", bean.getID());
					openActivity(NotificationDetailActivity.class, pBundle);
					break;
				case 2:
					Bundle pBundle1 = new Bundle();
					pBundle1.putInt("id", bean.getID());
					openActivity(LeaveRecordDetailActivity.class, pBundle1);
					break;
				case 3:
					ScoreCheckActivity.launch(HomeActivity.this, bean.getID());
					break;
				case 4:
					SysUtil.showShortToast(HomeActivity.this, "通讯录");
					break;
				case 5:
					SysUtil.showShortToast(HomeActivity.this, "班级管理");
					break;
				case 6:
					SysUtil.showShortToast(HomeActivity.this, "考勤");
					break;

				case 10:
					EvaluateDetailsActivity.launch(HomeActivity.this);
					break;
				case 20:
					openActivity(OperationHelpActivity.class);
					if (isRead == 0) {
						uploadLookedMessage(bean.getAPPCODE(), bean.getID());
					}
					break;
				case 21:
					if (!TextUtils.isEmpty(bean.getAPPURL())) {
						WebViewForVersionUpdateActivity.launch(HomeActivity.this,
								bean.getAPPURL());
					}
					break;
				case 80:

					if (!TextUtils.isEmpty(bean.getAPPURL())) {
						WebViewForActivityActivity.launch(HomeActivity.this,
								bean.getAPPURL());
					}

					break;
			}
		}

		@Override
		public void onItemClickDelete(int position) {

			listNewMessages.remove(position);
			adapterNewMessage.notifyDataSetChanged();
		}

		private void versionUpdate() {

			if (appVersionUpdateHandler == null) {
				appVersionUpdateHandler = new AppVersionUpdateHandler(
						HomeActivity.this);
			}

			boolean isRunning = appVersionUpdateHandler
					.checkUpdateServiceIsRunning();
			if (isRunning) {
				appVersionUpdateHandler.checkUpdateServiceStatus(HomeActivity.this);
			} else {
				checkVersionCode();
			}
		}
	}
	private class GridViewOnItemClickListener implements MainMenuOnItemClickListener {

		@Override
		public void onMainMenuItemClick(int position, int parentOrStatic) {
			MainMenuBean mainMenuBean = listMenus.get(position);
			if (mainMenuBean.isShowMore()) {
				startActivityForResult(new Intent(HomeActivity.this, MainMenuManageActivity.class), requestCodeForManageMenus);
			} else {
				if (mainMenuBean.getNOTREADCOUNT() > 0) {
					setHaveMessageStatus(true);
				}

				switch (mainMenuBean.getAPPCODE()) {
					case 0:
						if (isHaveWMPermission(0)) {

							openActivity(JobListActvity.class);
						} else {
							HomeWorkFragmentActivity.launch(HomeActivity.this);
						}

						break;
					case 1:
						NotificationActivity.launch(HomeActivity.this);

						break;
					case 2:
						LeaveAcitivty.launch(HomeActivity.this);

						break;
					case 3:
						ScoreCheckActivity.launch(HomeActivity.this, -1);
						break;
					case 4:
						openActivity(ContactsActivity.class);
						break;
					case 5:
						SysUtil.showShortToast(HomeActivity.this, "班级管理");
						break;

					case 9:
						SysUtil.showShortToast(HomeActivity.this, "公物报修");
						break;
					case 10:
						EvaluateDetailsActivity.launch(HomeActivity.this);
						break;
					case 11:
						SysUtil.showShortToast(HomeActivity.this, "公物维修");
						break;
					case 12:
						openActivity(AttendanceActivity.class);
						break;

					case 15:
						if (isHaveWMPermission(0)) {
							openActivity(StudyResourceMainActivity.class);
						} else {
							SysUtil.showShortToast(HomeActivity.this, "您没有权限！");
						}
						break;
					case 27:
						// 判断WM_账号是否开通
						if (isHaveWMPermission(4)) {
							openActivity(WrongQuestionListActivity.class);
						} else {
							SysUtil.showShortToast(HomeActivity.this, "您没有权限！");
						}
						break;
					case 31:
						if (!TextUtils.isEmpty(mainMenuBean.getAPP_URL())) {
							WebViewForHelpActivity.launch(HomeActivity.this, mainMenuBean);
						}
						break;
				}
			}
		}
	}


	private class MyComparator implements Comparator<MainMenuBean>{

		@Override
		public int compare(MainMenuBean lhs, MainMenuBean rhs) {
			if (lhs != null && rhs != null) {
				if (lhs.getISTATIC() > rhs.getISTATIC()) {//前面的大
					return -1;
				} else if(lhs.getISTATIC() == rhs.getISTATIC()){
					if (lhs.getISTATIC() == 0) {
						return 1;
					}else if(lhs.getISTATIC() == 1){
						return 0;
					}
				}else if (lhs.getISTATIC() < rhs.getISTATIC()) {
					return 1;
				}
			}
			return 0;
		}
	}
	private class StaticGridViewOnItemClickListener implements MainMenuOnItemClickListener {

		@Override
		public void onMainMenuItemClick(int position,int parentOrStatic) {
			 MainMenuBean mainMenuBean = listStaticMenus.get(position);
			if (mainMenuBean.isShowMore()) {
				startActivityForResult(new Intent(HomeActivity.this, MainMenuManageActivity.class), requestCodeForManageMenus);
			} else {

				if(mainMenuBean.getNOTREADCOUNT() > 0) {

					setHaveMessageStatus(true);
				}

				switch (mainMenuBean.getAPPCODE()) {
					case 0:
						if (isHaveWMPermission(0)) {

							openActivity(JobListActvity.class);
						} else {

							HomeWorkFragmentActivity.launch(HomeActivity.this);
						}

						break;
					case 1:
						NotificationActivity.launch(HomeActivity.this);

						break;
					case 2:
						LeaveAcitivty.launch(HomeActivity.this);

						break;
					case 3:

						ScoreCheckActivity.launch(HomeActivity.this, -1);
						break;
					case 4:

						openActivity(ContactsActivity.class);
						break;
					case 5:
						SysUtil.showShortToast(HomeActivity.this, "班级管理");
						break;

					case 9:

						SysUtil.showShortToast(HomeActivity.this, "公物报修");
						break;
					case 10:
						EvaluateDetailsActivity.launch(HomeActivity.this);
						break;
					case 11:
						SysUtil.showShortToast(HomeActivity.this, "公物维修");
						break;
					case 12:
						openActivity(AttendanceActivity.class);
						break;

					case 15:
						if (isHaveWMPermission(0)) {
							openActivity(StudyResourceMainActivity.class);
						} else {
							SysUtil.showShortToast(HomeActivity.this, "您没有权限！");
						}

						break;
					case 16:

						Intent intentPaper = new Intent(HomeActivity.this,ScanningPaperActvity.class);
						startActivity(intentPaper);
						break;
					case 27:
						// 判断WM_账号是否开通
						if (isHaveWMPermission(4)) {
							openActivity(WrongQuestionListActivity.class);
						} else {
							SysUtil.showShortToast(HomeActivity.this, "您没有权限！");
						}

						break;

					case 31:
						if(!TextUtils.isEmpty(mainMenuBean.getAPP_URL())) {
							WebViewForHelpActivity.launch(HomeActivity.this, mainMenuBean);
						}
						break;
				}
			}
		}
	}

	private class IMLoginCallBack implements ImLogin {

		@Override
		public void onSuccess() {
			Log.i("HomeActivity", "IM登录成功！");
			if (!ValidateUtil.isEmpty(getToken())) {

				loginPresenter.setAliasAndTags(userInfo, jPushTagAliasCallBack,
						HomeActivity.this);

			} else {
				//显示新名字
				tvCurrentStudentName.setText(userInfo.getNAME());

				SysUtil.showShortToast(HomeActivity.this,
						R.string.jg_reg_fail);
				closeProgress();
				switchSuccess();

			}
		}

		@Override
		public void onError(String errorMessage) {
			Log.i("HomeActivity", "IM登录失败！");
			closeProgress();
			userInfo = oldUserInfo;
		}
	}

	private class MyJPushTagAliasCallBack implements TagAliasCallback {

		@Override
		public void gotResult(int stateCode, String alias, Set<String> set) {
			Log.i("HomeActivity", "gotResult"+set);
			//显示新名字
			tvCurrentStudentName.setText(userInfo.getNAME());
			closeProgress();
			switchSuccess();
			if (stateCode == 0) {
				Log.i("HomeActivity", "设置标签和别名成功：" + alias);
				SysUtil.showShortToast(HomeActivity.this, "切换成功!");
			} else {
				SysUtil.showShortToast(HomeActivity.this,
						R.string.jg_reg_fail);


			}
		}
	}

	private class MyOnStudentSelectListener implements
			MainActivity.OnStudentSelectListener {


		@Override
		public void onStudentSelected(StudentBean user) {

			if (user != null) {
				if (userInfo != null
						&& user.getFK_USERID() != userInfo.getFK_USERID()) {

					showProgress();

					oldUserInfo = userInfo;
					userInfo = user;
					TIMManager.getInstance().logout();

					loginPresenter.setUser(String.valueOf(6202), String.valueOf(1400011874),
							String.valueOf(userInfo.getFK_USERID()));
					loginPresenter.longin(1400011874, userInfo.getUSERSIG());
				}
			}
		}

		@Override
		public void onPopWindowDismiss() {
			// 旋转180度
			RotateAnimation rotateAnimation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setDuration(500);
			ivArrow.startAnimation(rotateAnimation);
		}
	}
	@Override
	public void onReceiveUpdateServiceStatus(boolean serviceIsRunning,
											 boolean isDownloading, boolean isAutoRunning) {
		if (serviceIsRunning && isDownloading && !isAutoRunning) {
			SysUtil.showShortToast(HomeActivity.this, "正在下载更新。。。");
		} else {
			checkVersionCode();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case requestCodeForManageMenus:
				if (resultCode == 389) {
					getMenuDatas(true);
				}
				break;
			default:
				break;
		}
	}

	private class ObjectAnimatorHelper{
		private final LinearLayout.LayoutParams layoutParams;
		private LinearLayout target;
		private int topMargin;

		public ObjectAnimatorHelper(LinearLayout target){
			this.target = target;
			layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
		}

		public int getTopMargin() {
			return layoutParams.topMargin;
		}

		public void setTopMargin(int topMargin) {
			layoutParams.topMargin = topMargin;
			target.setLayoutParams(layoutParams);
		}
	}
}
