/*
 * Runs the launch screen. On first launch it shows a three-page image guide; otherwise it fetches
 * a start-up advert, shows it during a countdown, then logs the saved account back in before
 * handing off to MainActivity or LoginActivity. A one-second delayed message and the advert reply
 * must both have arrived before doShowPostByStatus acts. A Timer sends half-second ticks through
 * the Handler to drive the countdown. The re-login chains login (event 1), graduation data (event
 * 4), then, with permission 3, device login (action 1), service sign-in (action 2) and the
 * parent's student list (action 3), storing results in preferences.
 */
package com.garnovo.parent.activity;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.TIMManager;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.parent.activity.bean.StartOrHomePosterBean;
import com.garnovo.parent.activity.bean.StartPosterResponse;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.activity.bean.UserInfoBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.parent.activity.bean.WMUserInforBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.activity.ImLogin;
import com.garnovo.parent.im.activity.LoginPresenter;
import com.garnovo.parent.im.utils.GroupFriendsInfor;
import com.garnovo.parent.utils.MD5Utils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ImLogin and TagAliasCallback so that IM login results and push alias/tag results are
 * delivered back to this activity.
 */
public class StartActivity extends BaseActivity implements ImLogin,
		TagAliasCallback, View.OnClickListener {

	/**
	 * Preference key holding the first-launch flag; isFirst reads it with a default of true, and
	 * startpage clears it when the guide is shown.
	 */
	private static final String KEY_ISFIRSTSTARTAPP = "PARENT";
	/**
	 * Last selected user id, read from preferences in onLoginServerBack; -1 means none was stored,
	 * so initStuInfor matches no student.
	 */
	private int currentUserId = -1;

	private ViewPager strat_vp;

	private StudentBean currentStudent;

	private StartPagerAdapter adapter;

	private AccountBean userAccount;
	/**
	 * Set only by the one-second message; doShowPostByStatus does nothing while it is false, so
	 * the advert never appears before the splash has been up for a second.
	 */
	private boolean isSleepAfter = false;

	private RelativeLayout rl_post;
	private ImageView iv_post;
	private TextView tv_skip_post;
	private int getPostDataStatus = 0;  //起屏广告的状态  0 初始状态 1 请求到广告数据 2 未请求到广告数据
	/**
	 * Countdown in seconds, lowered by 0.5 on each timer tick; the default of 3 stays when the
	 * advert gives no positive ADVERTIME.
	 */
	private float post_show_time = 3;
	private StartOrHomePosterBean.PosterBean postBean;

	private LoginPresenter loginPresenter;
	private StudentBean userInfor;
	private Timer myTimer;

	private String tag = "StartActivity";
	private static String mac = "";

	/**
	 * Created on the UI thread, so both the delayed start message (0) and the Timer ticks (1) are
	 * handled there rather than on the Timer's thread.
	 */
	private Handler myHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					isSleepAfter = true;  //这里是标记 为了防止 EventRunner 两种情况的发生  1 当请求到结果到时候 handler还没有处理 2 handler处理到时候 EventRunner还没有请求结果
					doShowPostByStatus();
					break;
				case 1:
					// From 3, the ticks at 0, 0.5 … 2.5 s see 3, 2.5 … 0.5; the seventh tick, at
					// about 3 s, sees 0 and starts the app, and the value then drops to -0.5,
					// which the click handlers' 0.5 checks rely on.
					if (post_show_time <= 0) {
						myTimer.cancel();
						myTimer = null;     //关闭定时器
						startpage();        //启动app
					}
					post_show_time = post_show_time - 0.5f;
					break;
			}
		}
	};

	/**
	 * Called both by the delayed message and by the advert reply; whichever comes second finds
	 * isSleepAfter true and a non-zero status. Status 0 means no reply yet, status 1 loads the
	 * image (its callbacks continue the flow), status 2 goes straight to startpage.
	 */
	private void doShowPostByStatus() {
		if (isSleepAfter) {
			if (isFirst()) {
				startpage();
			} else if (getPostDataStatus == 1) {
				loadNetImage(iv_post, postBean.getADVERURL());
			} else if (getPostDataStatus == 2) {
				startpage();
			}
		}
	}

	/**
	 * A request is sent only when initLocalUserInfo returns a bean; the reply reaches
	 * getGraduationAndUrlBack through event code 4.
	 */
	private void getGraduationAndUrl() {
		StudentBean bean = initLocalUserInfo();
		if (bean != null) {
			Map<String, String> map = new HashMap<>();
			map.put("UserType", "0");
			map.put("UserID_ParentID", bean.getPARENTID() + "");
			pushEvent(4, false, HttpURL.HTTP_GetGraduationAndUrl, map);
		}
	}

	/**
	 * Runs on the Timer's own thread, so it only posts message 1 and leaves the countdown logic to
	 * the Handler.
	 */
	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			myHander.sendEmptyMessage(1);
		}
	}

	/**
	 * 获取设备登录的 ssk
	 */
	private void getFacilityLoginSSK() {
		// Sends the system http.agent and whatever getMacAddress has stored so far, which is still
		// empty if its background poll hasn't found an address.
		Map<String, String> map = new HashMap<>();
		map.put("ua",  System.getProperty("http.agent"));
		map.put("mac", mac);
		httpGet(ACTION_GET_FACILITY_LOGIN, "/index.php?r=dsapi/user/login",map, null, false);
	}

	/**
	 * Action codes for httpGet/httpPOST, matched in getSuccess and getFailur; they are separate
	 * from the pushEvent codes 1, 2 and 4 handled in onEventRunEnd.
	 */
	private static final int ACTION_GET_FACILITY_LOGIN = 1;
	private static final int ACTION_GET_USER_INFO_LOGIN = 2;
	private static final int ACTION_GET_STUDENT_INFO_OF_PARENT = 3;

	/**
	 * Fills the static mac field. With no address available it turns Wi-Fi on and polls on a new
	 * thread up to 10 times, 300 ms apart (about 3 s), so mac may still be unset when this
	 * returns.
	 */
	public static void getMacAddress(Application app) {
		final WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		if (info != null && info.getMacAddress() != null) {
			mac = info.getMacAddress();
		} else {
			if (!wm.isWifiEnabled()) {
				wm.setWifiEnabled(true);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < 10; i++) {
						WifiInfo info = wm.getConnectionInfo();
						if (info != null && info.getMacAddress() != null) {
							mac = info.getMacAddress();
							break;
						}
						SystemClock.sleep(300);
					}
				}
			}).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs out of the IM service before any re-login begins.
		TIMManager.getInstance().logout();
		Log.i("ACTIVITY", getClass().getName());
		setContentView(R.layout.activity_start);
		getMacAddress(getApplication());
		userInfor = getUsetIfor();
		userAccount = getUserAccount();
		init();
		// Message 0 after one second marks the minimum splash time that doShowPostByStatus waits
		// for.
		this.myHander.sendEmptyMessageDelayed(0, 1000);
	}


	private void init() {
		strat_vp = (ViewPager) findViewById(R.id.strat_vp);
		// The guide pager stays hidden unless startpage runs on a first launch.
		strat_vp.setVisibility(View.GONE);
		adapter = new StartPagerAdapter();
		strat_vp.setAdapter(adapter);
		initPost();
	}


	private void loginToWMService() {
		Map<String, String> map = new HashMap<>();
		map.put("name", userAccount.getUserName());
		// The password is sent as the upper-case MD5 of the stored password, the same form
		// loginServer uses.
		map.put("pwd", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());
		map.put("rememberme", "0");
		map.put("type", "0");
		// The reply is handled under ACTION_GET_USER_INFO_LOGIN in getSuccess.
		httpPOST(ACTION_GET_USER_INFO_LOGIN, "/index.php?r=dsapi/user/signin",new HashMap(), map, false);
	}

	private void initPost() {
		rl_post = (RelativeLayout) findViewById(R.id.rl_post);
		iv_post = (ImageView) findViewById(R.id.iv_post);
		tv_skip_post = (TextView) findViewById(R.id.tv_skip_post);
		tv_skip_post.setOnClickListener(this);
		iv_post.setOnClickListener(this);
		// On first launch no advert is requested; startpage shows the guide pager at once.
		if (isFirst()) {
			startpage();
		} else {
			getPostDatas();
		}
	}

	private void getPostDatas() {
		Map<String, String> map = new HashMap<>();
		map.put("UserType", "0");
		pushEvent(2, false, HttpURL.HTTP_GetAdver, map);
	}

	/**
	 * Not first launch: with a usable saved account and a network it re-logs in through event 1,
	 * otherwise it opens MainActivity. First launch: shows the guide and clears the flag, so the
	 * next launch takes the advert and login path.
	 */
	protected void startpage() {
		if (!isFirst()) {
			// A missing account, user name or password, or a logged-out flag leaves nothing to
			// re-login with.
			if (ValidateUtil.isEmpty(userAccount)
					|| ValidateUtil.isEmpty(userAccount.getUserName())
					|| ValidateUtil.isEmpty(userAccount.getPasswd())
					|| userAccount.isLogin() == false){
				MainActivity.launch(this);
				finish();
				return;
			}
			if(ParentApplication.isNetworkAvailable()){
				loginServer(); //去登录服务器
			}else{
				MainActivity.launch(this);
				finish();
			}
		} else {
			strat_vp.setVisibility(View.VISIBLE);
			PreferencesService.setSetting_Boo(this,
					KEY_ISFIRSTSTARTAPP, false);
		}
	}

	@Override
	public void onSuccess() {
		System.out.println("IM登录成功：");

		if (!ValidateUtil.isEmpty(getToken())) {
			loginPresenter.setAliasAndTags(userInfor, StartActivity.this,
					this);
		} else {
			loginFail();
		}

	}

	@Override
	public void onError(String errorMsg) {
		loginFail();
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		// Code 0 means alias and tags were set; only then are device info uploaded, the group list
		// loaded and MainActivity opened with 0.
		if (code == 0) {
			System.out.println("----设置标签和别名成功：" + alias);
			uploadDeviceInfo();
			GroupFriendsInfor.getInstance().setGrouplist();
			MainActivity.launch(this, 0);
			finish();
		} else {
			loginFail();
		}
	}

	/**
	 * Shows the init-failure toast and returns the user to the login screen.
	 */
	private void loginFail() {
		SysUtil.showLongToast(this, R.string.init_fail);
		LoginActivity.launch(this, 0);
		finish();
	}

	protected boolean isFirst() {
		boolean isfirst = PreferencesService.getSetting_Boo(this,
				KEY_ISFIRSTSTARTAPP, true);
		return isfirst;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_post:
				// Opens the detail page only while at least half a second remains and the advert
				// has a detail URL; the timer is cancelled first so no later tick calls startpage.
				if (post_show_time >= 0.5 && postBean != null && !TextUtils.isEmpty(postBean.getADVERHTMLURL())) {
					if (myTimer != null) {
						myTimer.cancel();   //关闭定时器
						myTimer = null;
					}
					WebViewForPostDetailsActivity.launch(this, postBean, 1);
					finish();
				}
				break;
			case R.id.tv_skip_post:
				// Disabled at once so repeated taps can't call startpage twice.
				tv_skip_post.setClickable(false);
				if (post_show_time >= 0.5) {
					if (myTimer != null) {
						myTimer.cancel();   //关闭定时器
						myTimer = null;
					}
					startpage();
				}
				break;
		}
	}

	@Override
	public void getFailur(int action, HttpException e, String response) {
		super.getFailur(action, e, response);
		// Only device-login and sign-in failures are handled here; a failed student-list request
		// (action 3) gets only the base-class handling.
		switch (action) {
			case ACTION_GET_FACILITY_LOGIN:
				LoginActivity.launch(this, 0);
				finish();
				break;
			case ACTION_GET_USER_INFO_LOGIN:
				LoginActivity.launch(this, 0);
				finish();
				break;
		}
	}

	@Override
	public void getSuccess(int action, String response) {
		super.getSuccess(action, response);
		switch (action) {
			case ACTION_GET_FACILITY_LOGIN:
				try {
					// An empty response skips saving but still proceeds to sign-in below.
					if (!TextUtils.isEmpty(response)) {
						FacilityLoginBean bean = gson.fromJson(response, FacilityLoginBean.class);
						FacilityLoginBean localBean = getSSK();
						// The stored response is replaced only when no SSK is stored yet or the
						// new SSK differs from it; an equal SSK leaves the preference untouched.
						if ((localBean == null || TextUtils.isEmpty(localBean.getSsk()))) {
							PreferencesService.setSetting_Str(StartActivity.this, "KEY_LOGIN_PARENT_FACILITY", response);
						} else {
							if (bean != null && !localBean.getSsk().equals(bean.getSsk())) {
								PreferencesService.setSetting_Str(StartActivity.this, "KEY_LOGIN_PARENT_FACILITY", response);
							}
						}
					}
					loginToWMService();
				} catch (Exception e) {
					e.printStackTrace();
					LoginActivity.launch(StartActivity.this, 0);
					finish();
				}
				break;
			case ACTION_GET_USER_INFO_LOGIN:
				try {
					// Any parse error falls to the catch and sends the user to LoginActivity.
					WMUserInforBean bean = gson.fromJson(response, WMUserInforBean.class);
					if (bean != null) {
						if (bean.getStatus() == 0) {
							PreferencesService.setSetting_Str(StartActivity.this, "KEY_USER_PARENT_INFOR_DATA", response);
							if (bean.getData() != null) {
								getStudentsInfoOfParent(bean.getData().getId() + "");
							}
						}
					}
					// MainActivity opens and this activity finishes whatever the status was, right
					// after the student-list request is sent.
					MainActivity.launch(this, -1);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					LoginActivity.launch(this, 0);
					finish();
				}
				break;
			case ACTION_GET_STUDENT_INFO_OF_PARENT:
				getStudentInfoOfParentBack(response);
				break;
		}
	}


	/**
	 * Saves only a non-empty list with status 0, under a key built from the current parent id,
	 * then picks the current student's entry.
	 */
	private void getStudentInfoOfParentBack(String response) {
		WMStudentInfoOfParentResponse parse = (WMStudentInfoOfParentResponse) ParseUtils.parseWMJson(response, WMStudentInfoOfParentResponse.class);
		if (parse != null && parse.getStatus() == 0 && parse.getData() != null && parse.getData().size() > 0) {
			PreferencesService.setSetting_Str(this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=" + userInfor.getPARENTID(), response);
			saveWmStudentInfo(parse.getData());
		}
	}

	/**
	 * Stores the first entry whose outsideuid equals the logged-in user's FK_USERID; with no match
	 * nothing is written and any earlier value stays.
	 */
	private void saveWmStudentInfo(List<WMStudentInfoOfParentBean> data) {
		for (WMStudentInfoOfParentBean bean : data) {
			if (bean.getOutsideuid() == userInfor.getFK_USERID()) {
				PreferencesService.setSetting_Str(this, "KEY_WM_CURRENT_STUDENT_INFO", gson.toJson(bean));
				return;
			}
		}
	}

	private void getStudentsInfoOfParent(String uid) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		httpGet(ACTION_GET_STUDENT_INFO_OF_PARENT, "/index.php?r=dsapi/system/getRelevance",map, new HashMap<String, String>(), false);
	}

	/**
	 * Reply arrives as event 1 and is handled by onLoginServerBack.
	 */
	private void loginServer() {
		Map<String, String> map = new HashMap<>();
		map.put("UserName", userAccount.getUserName());
		map.put("UserType", "0");
		map.put("Password", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());
		pushEvent(1, false, HttpURL.HTTP_LOGIN, map);
	}

	@Override
	public void onEventRunEnd(int eventCode, String result) {
		super.onEventRunEnd(eventCode, result);
		switch (eventCode) {
			case 1:
				onLoginServerBack(result);
				break;
			case 2:
				// A reply without a STARTPAGE poster counts as no advert (status 2), the same as a
				// failed request.
				final StartPosterResponse startPosterResponse = (StartPosterResponse) ParseUtils.parseJson(result, StartPosterResponse.class);
				if (startPosterResponse != null && startPosterResponse.getResponse() != null && startPosterResponse.getResponse().getSTARTPAGE() != null) {
					getPostDataStatus = 1;
					postBean = startPosterResponse.getResponse().getSTARTPAGE();
				} else {
					getPostDataStatus = 2;
				}
				// Does nothing if the one-second message hasn't run yet; that message repeats this
				// call later.
				doShowPostByStatus();
				break;
			case 4:
				getGraduationAndUrlBack(result);
				break;
		}
	}


	@Override
	public void onExceptionEolor(int eventCode, String error) {
		super.onExceptionEolor(eventCode, error);
		switch (eventCode) {
			case 1:
				LoginActivity.launch(this, 0);
				finish();
				break;
			case 2:
				// A failed advert request skips the advert and continues through startpage once
				// the splash second has passed.
				getPostDataStatus = 2;
				doShowPostByStatus();
				break;
			case 4:
				// A failed graduation request still opens MainActivity.
				MainActivity.launch(this, -1);
				finish();
				break;
		}
	}

	private void getGraduationAndUrlBack(String result) {
		GraduationAndUrlResponse parse = (GraduationAndUrlResponse) ParseUtils.parseJson(result, GraduationAndUrlResponse.class);
		// A non-empty result is stored per parent id; device login follows only with
		// isHaveWMPermission(3), otherwise, and on an empty result, MainActivity opens with -1.
		if (parse != null && parse.getResponse() != null && parse.getResponse().size() > 0 && userInfor != null) {
			PreferencesService.setSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId=" + userInfor.getPARENTID(), result);
			if (isHaveWMPermission(3)) {
				getFacilityLoginSSK();
			} else {
				MainActivity.launch(this, -1);
				finish();
			}
		} else {
			MainActivity.launch(this, -1);
			finish();
		}
	}

	private void onLoginServerBack(String result) {
		currentUserId = PreferencesService.getSetting_Int(StartActivity.this, "PARENT_CURRENT_USERID", -1);
		UserInfoBean response = null;
		try {
			response = gson.fromJson(result, UserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Three outcomes: students are bound, the parent has no students (PARENTID not -1), or
		// anything else, including a parse failure, which goes to LoginActivity.
		if (response != null && response.code == 200 && !ValidateUtil.isEmpty(response.response.ALLSTUDENT)) {
			List<StudentBean> students = initStuInfor(response);   //初始化学生列表信息 Set onwer信息  Set 当前学生信息
			saveAccount(userAccount.getUserName(), userAccount.getPasswd(), response);
			PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(students));  //保存学生家长信息
			PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", gson.toJson(currentStudent));  //保存当前登录的学生信息
			startFunctionService();   // 启动功能性的服务
			getGraduationAndUrl();
		} else if (response != null && response.code == 200 && response.response.PARENTID != -1) { //处理家长未绑定学生
			// Clears stored student and service data left from an earlier account before recording
			// the unbound parent id.
			removeOldData();
			saveAccount(userAccount.getUserName(), userAccount.getPasswd(), response);
			PreferencesService.setSetting_Int(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", response.response.PARENTID);
			MainActivity.launch(this, 2);
			finish();
		} else {
			LoginActivity.launch(this, 0);
			finish();
		}
	}

	private void removeOldData() {
		PreferencesService.removeSetting(this, "USER_PARENT_INFOR");
		PreferencesService.removeSetting(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT");

		PreferencesService.removeSetting(this, "USER_PARENT_STUDENTS_INFOR");
		PreferencesService.removeSetting(this, "KEY_WM_CURRENT_STUDENT_INFO");
		PreferencesService.removeSetting(this, "KEY_USER_PARENT_INFOR_DATA");
		PreferencesService.removeSetting(this, "KEY_LOGIN_PARENT_FACILITY");
	}

	/**
	 * Relies on a non-empty student list, which the caller's ALLSTUDENT check ensures. Each
	 * student gets the owner, account and password; a student matching currentUserId becomes
	 * current, and the last such match wins.
	 */
	private List<StudentBean> initStuInfor(UserInfoBean response) {
		List<StudentBean> students = response.response.ALLSTUDENT;
		boolean isClear = true;
		for (StudentBean student : students) {
			student.class_group_owner = response.response.class_group_owner;
			student.setACCOUNT(userAccount.getUserName());
			student.setPASSWROD(userAccount.getPasswd());
			if (currentUserId != -1 && currentUserId == student.getFK_USERID()) {
				currentStudent = student;
				isClear = false;
			}
		}
		// Example: stored user id 12 with no student whose FK_USERID is 12, so the first student
		// becomes current and the cached contacts are cleared.
		if (currentStudent == null) {
			currentStudent = students.get(0);
		}

		clearContactsData(isClear);
		return students;
	}

	private void saveAccount(String acount, String passwd, UserInfoBean result) {

		// Creates the account if none was loaded, then marks it logged in and saves it as JSON
		// under USER_ACCOUNT_STU.
		if (userAccount == null) {
			userAccount = new AccountBean();
		}
		userAccount.setUserName(acount);
		userAccount.setPasswd(passwd);
		userAccount.setLogin(true);

		if (result != null && result.response != null) {
			userAccount.setPARENTNAME(result.response.PARENTNAME);
		}
		String data = gson.toJson(userAccount);
		PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU", data);
	}

	/**
	 * Removes the cached contacts when the remembered user wasn't among the returned students.
	 */
	private void clearContactsData(boolean isClear) {
		if (isClear) {
			PreferencesService.removeSetting(getApplication(), "contacts_data_STU");
		}
	}

	@Override
	public void onBackPressed() {
	}

	/**
	 * Caches one view per position; views are hidden and reused rather than removed and
	 * re-created.
	 */
	private class StartPagerAdapter extends PagerAdapter implements View.OnClickListener {
		private SparseArray<View> mMapPosToView;

		public StartPagerAdapter() {
			mMapPosToView = new SparseArray<View>();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Hides the page instead of removing it, so it stays in the container and the cache
			// for instantiateItem to reuse.
			this.mMapPosToView.get(position).setVisibility(View.GONE);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = this.mMapPosToView.get(position);
			if (v == null) {
				v = getView(position);
				this.mMapPosToView.put(position, v);
				// The cached view is added to the container only when first created.
				if (v.getParent() == null) {
					container.addView(v);
				}
			}
			// Only the third page is clickable, and clicking it leaves the guide for MainActivity.
			if (position == 2) {
				v.setOnClickListener(this);
			} else {
				v.setOnClickListener(null);
			}
			v.setVisibility(View.VISIBLE);
			return v;
		}

		protected View getView(int nPos) {
			ImageView imageView = (ImageView) LayoutInflater.from(StartActivity.this).inflate(R.layout.activity_start_image, null);
			if (nPos == 0) {
				imageView.setImageResource(R.drawable.strat_pager_neo);
			}
			if (nPos == 1) {
				imageView.setImageResource(R.drawable.strat_pager_two);
			}
			if (nPos == 2) {
				imageView.setImageResource(R.drawable.strat_pager_three);
			}
			return imageView;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void onClick(View v) {
			MainActivity.launch(StartActivity.this);
			finish();
		}
	}

	private void loadNetImage(final ImageView iv, String url) {
		// Decodes the image at screen size; RGB_565 stores 2 bytes per pixel with no alpha
		// channel.
		ImageSize mImageSize = new ImageSize(ParentApplication.getScreenWidth(), ParentApplication.getScreenHeight());
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().loadImage(url, mImageSize, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The countdown starts only once the image is shown; a failed load skips the
				// advert and goes to startpage.
				super.onLoadingComplete(imageUri, view, loadedImage);
				rl_post.setVisibility(View.VISIBLE);
				iv.setImageBitmap(loadedImage);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
				alphaAnimation.setDuration(500);
				iv.startAnimation(alphaAnimation);
				startPostCutDown();  //开始倒计时显示广告页
				Log.i(tag, "onLoadingComplete加载广告图片成功 开始倒计时");
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				startpage();
				Log.i(tag, "onLoadingFailed加载广告图片失败 直接走app的登录或者指引页流程");
			}
		});
	}

	private void startPostCutDown() {
		// Keeps the default of 3 seconds unless the advert gives a positive ADVERTIME.
		if (postBean != null && postBean.getADVERTIME() > 0) {
			post_show_time = postBean.getADVERTIME();
		}
		myTimer = new Timer();
		// First tick immediately, then every 500 ms, each posting message 1 to the Handler.
		myTimer.schedule(new MyTimerTask(), 0, 500); //每五百毫秒检测一次显示时间
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so the Timer sends no more ticks after the activity is
		// destroyed.
		if (myTimer != null) {
			myTimer.cancel();
		}
	}
}
