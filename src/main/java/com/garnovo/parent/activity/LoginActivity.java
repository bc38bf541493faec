/*
 * Runs the parent login screen and the chain of requests that follows a successful login. A click
 * on the login button validates the input, starts a ticking button-text animation and posts the
 * hashed credentials (event mode 2). On success the student list, account and current student are
 * stored in preferences. The code then fetches grade and URL data (mode 6) and, where the user
 * holds permission 3, logs in to a second server in three steps: httpGet 1, httpPOST 2 and httpGet
 * 3. Creation also starts a version check (mode 1) that can open update dialogs, and reads the
 * device MAC address that the second server login sends.
 */
package com.garnovo.parent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.parent.activity.bean.GuidedBean;
import com.garnovo.parent.activity.bean.LoginErrorBean;
import com.garnovo.parent.activity.bean.LoginErrorResponse;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.activity.bean.UserInfoBean;
import com.garnovo.parent.activity.bean.VersionBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.parent.activity.bean.WMUserInforBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.personal_center.response.CheckVersionResponse;
import com.garnovo.parent.register.activity.ForgetPasswordActivity;
import com.garnovo.parent.register.activity.NewRegisterActivity;
import com.garnovo.parent.update.AppVersionUpdateHandler;
import com.garnovo.parent.utils.EditTextInputPasswordListener;
import com.garnovo.parent.utils.MD5Utils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.dialog.DialogForLoginError;
import com.garnovo.parent.view.dialog.DownloadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
@SuppressWarnings("deprecation")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private AutoCompleteTextView et_userName;
	private EditText et_passwd;
	private Button btn_login;
	private TextView tv_to_register;
	private String user, passwd;
	// 自动完成的账号列表
	List<String> loginInfoLst = new ArrayList<String>();
	private AccountBean accountBean;
	/**
	 * FK_USERID of the student chosen last time, read from preferences in onCreate; -1 means none
	 * is stored, and initStuInfor then falls back to the first student.
	 */
	private int currentUserId = -1;
	private StudentBean currentStudent;
	ArrayAdapter<String> adapter;
	/**
	 * Static and written by getMacAddress, possibly from its polling thread; getFacilityLoginSSK
	 * sends whatever value it holds when that request is built.
	 */
	private static String mac = "";
	private AppVersionUpdateHandler appVersionUpdateHandler;
	/**
	 * Tab index from the launching intent (default 0), passed on to MainActivity on the normal
	 * success paths.
	 */
	private int showTabPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// Drops any stored facility login response, so loginWmServiceBack compares against a fresh
		// state for this session.
		PreferencesService.removeSetting(LoginActivity.this, "KEY_LOGIN_PARENT_FACILITY");
		
		getMacAddress(getApplication());

		accountBean = getUserAccount();
		// Must be read before inti(), because the student selection in initStuInfor depends on it.
		currentUserId = PreferencesService.getSetting_Int(this, "PARENT_CURRENT_USERID", -1);
		getIntentData();
		inti();

		// 检测版本
		try {
			// The version check rides the shared event pipeline as mode 1, and onEventRunEnd
			// routes its reply to onCheckVersionBack.
			appVersionUpdateHandler = new AppVersionUpdateHandler(this);
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			Map<String, String> map = new HashMap<String, String>();
			map.put("AppType", "1");
			map.put("ClientType", "1");
			map.put("VersionNumber", String.valueOf(versionCode));
			pushEvent(1, false, HttpURL.HTTP_CHECKVERSION, map);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the "position" extra written by launch(); without the extra the tab stays 0.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			showTabPosition = intent.getIntExtra("position", 0);
		}

	}

	/**
	 * Starts true, so a version reply that arrives before the first onResume shows no dialog; only
	 * onResume clears it.
	 */
	private boolean activityIsPause = true;

	@Override
	protected void onResume() {
		super.onResume();
		activityIsPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.activityIsPause = true;
	}

	/**
	 * Binds views and click handlers, sets up the first-run guide overlay and the account
	 * autocomplete, then prefills the saved credentials.
	 */
	private void inti() {
		setDefinedTitle("登录");
		setBackListener();
		et_userName = (AutoCompleteTextView) findViewById(R.id.et_userName);
		et_passwd = (EditText) findViewById(R.id.et_passwd);
		et_passwd.addTextChangedListener(new EditTextInputPasswordListener(this, et_passwd));
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		tv_to_register = (TextView) findViewById(R.id.tv_to_register);
		tv_to_register.setOnClickListener(this);

		// 引导页
		boolean isFirst = isShowGuidedPage(this, LoginActivity.class.getName());
		// The guide shows only on a clean install state (no stored user info and no saved account)
		// and only when isShowGuidedPage reports first use for this class.
		boolean isClearPfer = getUsetIfor() == null && accountBean == null;
		if (isClearPfer && isFirst) {
			// Positions are known only after layout, so the overlay is built in a global layout
			// callback.
			tv_to_register.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Unregisters at once so the guide is built a single time, even though layout
					// passes repeat.
					tv_to_register.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int[] loc = new int[2];
					tv_to_register.getLocationInWindow(loc);

					listGuidedPages = new ArrayList<GuidedBean>();
					// Example: if the register link sits at window (300, 900), the step image
					// anchors at (260, 835), and the dismiss image sits at half the screen width
					// and 83% of its height.
					listGuidedPages.add(
							new GuidedBean(R.drawable.step_one, R.drawable.i_know, new PointF(loc[0] - 40, loc[1] - 65),
									new PointF(ParentApplication.getScreenWidth() / 2, ParentApplication.getScreenHeight() * 83 / 100)));
					showGuidedPage(LoginActivity.class.getName(), R.id.loginLayout, listGuidedPages);
				}
			});
		}

		findViewById(R.id.tv_forget_password).setOnClickListener(this);

		// The dropdown holds at most the one saved account name.
		if (accountBean != null)
			loginInfoLst.add(accountBean.getUserName());
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, loginInfoLst);
		et_userName.setAdapter(adapter);
		et_userName.setThreshold(1);
		// Choosing the saved name restores its password; choosing any other entry clears the
		// password field; with no saved account nothing changes.
		et_userName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (accountBean != null) {
					if (!loginInfoLst.get(position).equals(accountBean.getUserName())) {
						et_passwd.setText("");
					} else {
						et_passwd.setText(accountBean.getPasswd());
					}
				}

			}
		});

		setDate();

	}

	private void setDate() {
		if (accountBean != null) {
			et_userName.setText(accountBean.getUserName());
			et_passwd.setText(accountBean.getPasswd());
			
		}
	}
	
	/**
	 * Starts a timer that posts message 1 to handler after 1 ms and then every 500 ms; the handler
	 * runs on the main thread and animates the button text.
	 */
	public void LoginText() {
		timer = new Timer();
		// Each call creates a new Timer and replaces the field, so the error and success paths
		// cancel only the latest one.
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(1);
				Log.i("TAG", ">>>>>>>>>>>>>>>>>>>>>>"+handler.toString());
			}
		}, 1, 500);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				// Both fields are trimmed, so a password made only of spaces fails validation in
				// login().
				user = et_userName.getText().toString().trim();
				passwd = et_passwd.getText().toString().trim();
				if(login(user, passwd)){
					LoginText();
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserName", user);
					map.put("UserType", "0");
					// The server receives the upper-case MD5 hex of the password; loginToWMService
					// sends the same form.
					map.put("Password", MD5Utils.getMD5(passwd).toUpperCase());
					// Blocks repeat submissions until an error path makes the button clickable
					// again.
					btn_login.setClickable(false);
					pushEvent(2, false, HttpURL.HTTP_LOGIN, map);
				}
				break;
			case R.id.tv_to_register:
				openActivity(NewRegisterActivity.class);
				break;
			case R.id.tv_forget_password:
				Intent intent = new Intent(this, ForgetPasswordActivity.class);
				// onActivityResult matches this request code to refill the fields from the stored
				// account.
				startActivityForResult(intent, requestCodeForPass);
				break;
			default:
				break;
		}
	}

	private void clearContactsData(boolean clear) {
		if (clear) {
			PreferencesService.removeSetting(getApplication(), "contacts_data_STU");
		}
	}

	/**
	 * Creates or updates the saved account with the typed name and password, marks it logged in,
	 * and stores it as JSON under USER_ACCOUNT_STU; getUserAccount and setDate read that record on
	 * later visits.
	 */
	private void saveAccount(String userName, String passwd, UserInfoBean response) {
		if (accountBean == null)
			accountBean = new AccountBean();
		accountBean.setUserName(userName);
		accountBean.setPasswd(passwd);
		accountBean.setLogin(true);

		// The parent name is copied only when the reply carries a response body.
		if (response != null && response.response != null) {
			accountBean.setPARENTNAME(response.response.PARENTNAME);
		}

		PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU", gson.toJson(accountBean));

	}

	/**
	 * Checks the name first, so an empty name shows only the name toast even if the password is
	 * also empty.
	 */
	private boolean login(String name, String pass) {
		boolean canLogin = false;
		if (TextUtils.isEmpty(name)) {
			SysUtil.showShortToast(this, R.string.user_name_null);
		} else if (TextUtils.isEmpty(pass)) {
			SysUtil.showShortToast(this, R.string.pass_null);
		} else {
			canLogin = true;
		}
		return canLogin;
	}

	/**
	 * Request code identifying the forgot-password result in onActivityResult.
	 */
	private final int requestCodeForPass = 555;

	public static void launch(Activity activity, int position) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("position", position);
		activity.startActivity(intent);

	}

	/**
	 * Stores the Wi-Fi MAC in the static field. If none is available yet, it turns Wi-Fi on when
	 * it is off and polls on a background thread up to 10 times, 300 ms apart, about 3 seconds at
	 * most, stopping at the first non-null address.
	 */
	public static void getMacAddress(Application app) {
		final WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		if (info != null && info.getMacAddress() != null) {
			mac = info.getMacAddress();
		} else {
			// right after enabling the wifi the MAC address may not be
			// available yet, so poll a few times
			if (!wm.isWifiEnabled())
				wm.setWifiEnabled(true);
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
	
	private Timer timer; 
	
	/**
	 * Handles event failures: a failed login (mode 2) restores the button and reports the error,
	 * while a failed grade/URL request (mode 6) still goes on to MainActivity and closes all other
	 * activities.
	 */
	@Override
	public void onExceptionEolor(int requestMode, final String msg) {
		closeProgress();
		switch (requestMode) {
		case 2:
			timer.cancel();
			btn_login.setClickable(true);
			btn_login.setText(R.string.login_btn_toast);
			onLoginError(msg);
			break;

		case 6:
			timer.cancel();
			MainActivity.launch(LoginActivity.this, showTabPosition);
			ParentApplication.finishAllActivity();
			break;
		}
		;
	}
	
	/**
	 * Parses the error body and picks the display. Code "402" opens the error dialog in
	 * message-only mode. With "403" the message-only flag follows the reply's ISMESSAGE value.
	 * Other codes toast the server message or a fixed fallback, and a missing or unparsable code
	 * also falls back to a toast.
	 */
	private void onLoginError(String msg){
		LoginErrorResponse res = (LoginErrorResponse) ParseUtils.parseJson(msg, LoginErrorResponse.class);
		if( res != null && !TextUtils.isEmpty( res.getCode() ) ){
			if( res.getCode().equals("402") ){
				LoginErrorBean loginErrorBean = new LoginErrorBean();
				loginErrorBean.setContent(res.getMsg());
				loginErrorBean.setJustShowMSg(true);
				loginErrorBean.setUserAccount(user);
				if (res.getResponse() != null) {
					loginErrorBean.setISMESSAGE(res.getResponse().isISMESSAGE());
				}
				DialogForLoginError dialogError = new DialogForLoginError( LoginActivity.this, loginErrorBean );
				dialogError.show();
			} else if( res.getCode().equals("403") ){
				LoginErrorBean loginErrorBean = new LoginErrorBean();
				loginErrorBean.setContent(res.getMsg());
				loginErrorBean.setUserAccount(user);
				if (res.getResponse() != null) {
					// When the reply has no response body, the message-only flag is left at the
					// bean's default for "403".
					if(res.getResponse().isISMESSAGE()){
						loginErrorBean.setJustShowMSg(true);
					} else {
						loginErrorBean.setJustShowMSg(false);
					}
					loginErrorBean.setISMESSAGE(res.getResponse().isISMESSAGE());
				}
				DialogForLoginError dialogError = new DialogForLoginError( LoginActivity.this, loginErrorBean );
				dialogError.show();
			} else {
				if( !TextUtils.isEmpty( res.getMsg() ) ){
					SysUtil.showShortToast(LoginActivity.this, res.getMsg() );
				} else {
					SysUtil.showShortToast(LoginActivity.this, "登录出错！" );
				}
			}
		}else {
			if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			} else {
				SysUtil.showShortToast(this, "登录出错！");
			}
			
		}
	}

	/**
	 * Routes pipeline results by mode: 1 is the version check, 2 the login, 6 the grade/URL query.
	 */
	@Override
	public void onEventRunEnd(int requestMode, String msg) {
		super.onEventRunEnd(requestMode, msg);
		switch (requestMode) {
		case 1:
			onCheckVersionBack(msg);
			break;
		case 2: // 登录
			// Success with a non-empty student list takes the full path, while success with no
			// students but a real PARENTID goes straight to MainActivity; any other reply only
			// stops the animation.
			UserInfoBean response = gson.fromJson(msg, UserInfoBean.class);
			if (response != null && response.code == 200 && !ValidateUtil.isEmpty(response.response.ALLSTUDENT)) {

				List<StudentBean> listStu = initStuInfor(response);
				// The account is saved before getGraduationAndUrl, because that method and later
				// steps read the stored student info through initLocalUserInfo.
				saveAccount(user, passwd, response);
				PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(listStu));
				PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", gson.toJson(currentStudent));
				startFunctionService();
				// 获取年级，获取录播服务器url
				getGraduationAndUrl();
			} else if (response != null && response.code == 200 && response.response.PARENTID != -1) {
				// A parent with no bound students must not keep an earlier user's student,
				// server-side user or facility data, so those keys are cleared first.
				removeOldData();
				saveAccount(user, passwd, response);
				PreferencesService.setSetting_Int(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", response.response.PARENTID);
				ParentApplication.finishAllActivity();
				MainActivity.launch(this, showTabPosition);
			}
			// Runs for every login reply, so the animation stops whether or not either branch
			// matched.
			timer.cancel();
			break;
		case 6:
			getGraduationAndUrlBack(msg);
			break;
		}
		;
	}

	// 清除旧的登录数据
	private void removeOldData(){
		
		PreferencesService.removeSetting(this, "USER_PARENT_INFOR");
		PreferencesService.removeSetting(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
		PreferencesService.removeSetting(this, "USER_PARENT_STUDENTS_INFOR");
		
	    PreferencesService.removeSetting(this, "KEY_WM_CURRENT_STUDENT_INFO");
	    PreferencesService.removeSetting(this, "KEY_USER_PARENT_INFOR_DATA");
	    PreferencesService.removeSetting(this, "KEY_LOGIN_PARENT_FACILITY");
	}
	
	/**
	 * On a non-empty reply with a stored student, the raw JSON is cached under a key holding the
	 * parent id, for example "...?parentId=42". Permission 3 then starts the resource server
	 * login, while every other outcome opens MainActivity on tab -1 and finishes this screen.
	 */
	private void getGraduationAndUrlBack(String msg) {
		StudentBean info = initLocalUserInfo();
		GraduationAndUrlResponse res = (GraduationAndUrlResponse) ParseUtils.parseJson(msg, GraduationAndUrlResponse.class);
		
		if (res != null && res.getResponse() != null && res.getResponse().size() > 0 &&  info != null) {
			PreferencesService.setSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId=" + info.getPARENTID(), msg);
			if( isHaveWMPermission(3) ){
				getFacilityLoginSSK();
			}else {
				MainActivity.launch(this, -1);
				finish();
			}
			
		} else {
			// 获取失败
			MainActivity.launch(this, -1);
			finish();
		}
	}

	// =================== wiseman
	// ============================================================================

	/* parent user login for ssk */
	private void getFacilityLoginSSK() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the system HTTP user agent and the MAC captured by getMacAddress; the reply lands
		// in getSuccess mode 1.
		params.put("ua", System.getProperty("http.agent"));
		params.put("mac", mac);
		httpGet(1, "/index.php?r=dsapi/user/login", params, null, false);
	}

	// 获取年级,录播服务器url
	private void getGraduationAndUrl() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserType", "0");
		// Reads the current student that onEventRunEnd stored just before, to get the parent id
		// sent with UserType 0.
		StudentBean info = initLocalUserInfo();
		String parentId = info.getPARENTID() + "";
		map.put("UserID_ParentID", parentId);
		pushEvent(6, false, HttpURL.HTTP_GetGraduationAndUrl, map);
	}

	/**
	 * Handles the resource server chain: mode 1 (facility login reply) leads to the sign-in, mode
	 * 2 (sign-in reply) requests the student relation and opens MainActivity, and mode 3 saves the
	 * matched student.
	 */
	@Override
	public void getSuccess(int requestMode, String xmlContent) {
		super.getSuccess(requestMode, xmlContent);
		switch (requestMode) {
		case 1:
			loginWmServiceBack(xmlContent);
			
			break;
		case 2: // login
			try {
				WMUserInforBean login = gson.fromJson(xmlContent, WMUserInforBean.class);
				// Status 0 counts as a signed-in user; only then is the raw reply stored and the
				// relation lookup sent.
				if (login != null && login.getStatus() == 0) {
					PreferencesService.setSetting_Str(this, "KEY_USER_PARENT_INFOR_DATA", xmlContent);
					if (login.getData() != null) {
						getStudentsInfoOfParent(login.getData().getId() + "");
					}
				}
				// Opens MainActivity after any parsable sign-in reply, even a non-zero status.
				MainActivity.launch(this, showTabPosition);
				ParentApplication.finishAllActivity();
			} catch (Exception e) {
				// A parse failure restores the login button so the user can retry.
				e.printStackTrace();
				timer.cancel();
				btn_login.setClickable(true);
				btn_login.setText(R.string.login_btn_toast);
				SysUtil.showShortToast(this, "登录资源服务器失败!");
			}
			break;
		case 3: // 判断资源服务器上是否存在学生信息
			getStudentInfoOfParentBack(xmlContent);
			break;
		}
		;
	}

	// 判断资源服务器上是否存在学生信息
	private void getStudentInfoOfParentBack(String xmlContent) {
		// Without a locally stored current student there is no id to match, so the reply is
		// ignored.
		StudentBean info = initLocalUserInfo();
		if (info != null) {
			WMStudentInfoOfParentResponse res = (WMStudentInfoOfParentResponse) ParseUtils.parseWMJson(xmlContent, WMStudentInfoOfParentResponse.class);
			// The raw list is cached per parent id before the matching entry is chosen.
			if (res != null && res.getStatus() == 0 && res.getData() != null && res.getData().size() > 0) {
				PreferencesService.setSetting_Str(this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=" + info.getPARENTID(), xmlContent);
				// 保存学生信息
				saveWmStudentInfo((List) res.getData(), info);
			}
		}
	}

	// 保存与当前学生对应的资源服务器学生信息
	private void saveWmStudentInfo(List<WMStudentInfoOfParentBean> list, StudentBean info) {
		// Saves the first entry whose outsideuid equals the current student's FK_USERID; when none
		// match, KEY_WM_CURRENT_STUDENT_INFO stays as it was.
		for (WMStudentInfoOfParentBean bean : list) {
			if (bean.getOutsideuid() == info.getFK_USERID()) {
				PreferencesService.setSetting_Str(this, "KEY_WM_CURRENT_STUDENT_INFO", gson.toJson(bean));
				break;
			}
		}
	}

	// 通过uid获取学生信息
	private void getStudentsInfoOfParent(String uid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// Mode 3 routes the reply to getStudentInfoOfParentBack.
		httpGet(3, "/index.php?r=dsapi/system/getRelevance", params, new HashMap(), false);
	}

	// 保存ssk后登录资源服务器
	private void loginWmServiceBack(String xmlContent) {
		// Stores the facility reply when no SSK is saved yet or when the returned SSK differs from
		// the saved one, then always goes on to the sign-in.
		try {
			if( !TextUtils.isEmpty(xmlContent) ){
				FacilityLoginBean login = gson.fromJson(xmlContent, FacilityLoginBean.class);
				FacilityLoginBean faciliate = getSSK();
				// An empty body skips the storing but still continues to loginToWMService.
				if (faciliate == null || TextUtils.isEmpty(faciliate.getSsk())) {
					PreferencesService.setSetting_Str(LoginActivity.this, "KEY_LOGIN_PARENT_FACILITY", xmlContent);
				} else {
					if( login != null ){
						if (!faciliate.getSsk().equals(login.getSsk())) {
							PreferencesService.setSetting_Str(LoginActivity.this, "KEY_LOGIN_PARENT_FACILITY", xmlContent);
						}
					}
				}
			}
			
			loginToWMService();
		} catch (Exception e) {
			e.printStackTrace();
			timer.cancel();
			btn_login.setClickable(true);
			btn_login.setText(R.string.login_btn_toast);
			SysUtil.showShortToast(this, "登录资源服务器失败!");
		}
		
	}

	// 登录资源服务器
	private void loginToWMService() {
		// Signs in with the same account name and upper-case MD5 password as the main login, with
		// rememberme and type set to "0"; the reply arrives as getSuccess mode 2.
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", user);
		params.put("pwd", MD5Utils.getMD5(passwd).toUpperCase());
		params.put("rememberme", "0");
		params.put("type", "0");
		httpPOST(2, "/index.php?r=dsapi/user/signin", new HashMap(), params, false);

	}

	/**
	 * Both resource server steps (modes 1 and 2) fail the same way: stop the animation, restore
	 * the button and show a toast; other modes do nothing here.
	 */
	@Override
	public void getFailur(int requestMode, HttpException error, String msg) {
		super.getFailur(requestMode, error, msg);
		switch (requestMode) {
		case 1:
			timer.cancel();
			btn_login.setClickable(true);
			btn_login.setText(R.string.login_btn_toast);
			SysUtil.showShortToast(this, "登录资源服务器失败!");
			break;
		case 2:
			timer.cancel();
			btn_login.setClickable(true);
			btn_login.setText(R.string.login_btn_toast);
			SysUtil.showShortToast(this, "登录资源服务器失败!");
			break;
		}
	}

	// ==================================================================================

	private void onCheckVersionBack(String msg) {
		// Only code "201" with a version body counts as an available update.
		CheckVersionResponse res = (CheckVersionResponse) ParseUtils.parseJson(msg, CheckVersionResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("201") && res.getResponse() != null) {
			// A reply arriving while the screen is paused is dropped rather than shown later.
			if (!activityIsPause)
				onNeedUpdate(res.getResponse());
		}
	}

	// 版本需要更新
	private void onNeedUpdate(VersionBean bean) {
		// If the APK for this version number is already on disk, the install prompt is shown
		// instead of a download.
		boolean isExists = appVersionUpdateHandler.checkCurrentVersionApkFileIsExists(bean.getVersionnumber(), 0);
		if (isExists) {
			showInstallDialog(bean);
		} else {
			showUpdateDialog(bean);
		}
	}

	private void showInstallDialog(final VersionBean bean) {
		AlertDialog alertDialog = new AlertDialog(this);
		AlertDialog builder = alertDialog.builder();
		if (!TextUtils.isEmpty(bean.getVersiondescription())) {
			builder.setTitle("软件更新(V" + bean.getVersiondescription() + ")");
		} else {
			builder.setTitle("软件更新");
		}
		builder.setMsg("发现新版本，是否立即安装？").setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With forceupdate "1", cancelling closes every tracked activity, so the app
				// cannot be used without installing.
				if (!TextUtils.isEmpty(bean.getForceupdate()) && bean.getForceupdate().equals("1")) {
					// 强制更新时关闭所有界面
					List<Activity> mList = ParentApplication.mList;
					if (mList != null) {
						for (int i = 0; i < mList.size(); i++) {
							Activity activity = mList.get(i);
							if (activity != null)
								activity.finish();
						}
					}
				}
			}
		}).setPositiveButton("安装", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appVersionUpdateHandler.installApk(bean.getVersionnumber(), 0);
			}
		}).show();
	}

	private void showUpdateDialog(final VersionBean bean) {
		AlertDialog alertDialog = new AlertDialog(this);
		AlertDialog builder = alertDialog.builder();
		if (!TextUtils.isEmpty(bean.getVersiondescription())) {
			builder.setTitle("软件更新(V" + bean.getVersiondescription() + ")");
		} else {
			builder.setTitle("软件更新");
		}
		builder.setCancelable(false).setMsg(bean.getVersionnote()).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling still starts a quiet download limited to Wi-Fi, with no auto-install
				// and no progress notification.
				appVersionUpdateHandler.setOnlyUpdateInWifi(true);
				appVersionUpdateHandler.setAutoInstallOnDownloaded(false);
				appVersionUpdateHandler.setShowLoadingNitifiaction(false);
				appVersionUpdateHandler.startUpdate(bean.getUrl(), bean.getVersionnumber());
				// Same forced-update rule as the install dialog: cancelling closes every tracked
				// activity.
				if (!TextUtils.isEmpty(bean.getForceupdate()) && bean.getForceupdate().equals("1")) {
					// 强制更新时关闭所有界面
					List<Activity> mList = ParentApplication.mList;
					if (mList != null) {
						for (int i = 0; i < mList.size(); i++) {
							Activity activity = mList.get(i);
							if (activity != null)
								activity.finish();
						}
					}
				}
			}
		}).setPositiveButton("下载更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepting downloads on any network, shows progress and installs when the
				// download finishes.
				appVersionUpdateHandler.setOnlyUpdateInWifi(false);
				appVersionUpdateHandler.setAutoInstallOnDownloaded(true);
				appVersionUpdateHandler.setShowLoadingNitifiaction(true);
				appVersionUpdateHandler.startUpdate(bean.getUrl(), bean.getVersionnumber());
			}
		}).show();
	}

	/**
	 * Tags each student with the account, password and class_group_owner, and picks the current
	 * student. The caller guarantees a non-empty list. Example: a stored id 42 with students 17
	 * and 42 selects 42 and keeps the contacts cache, while a stored -1 (or no match) selects
	 * student 17 and clears it.
	 */
	private List<StudentBean> initStuInfor(UserInfoBean response) {
		List<StudentBean> listStu = response.response.ALLSTUDENT;
		boolean clear = true;
		for (StudentBean stu : listStu) {
			stu.class_group_owner = response.response.class_group_owner;
			stu.setACCOUNT(user);
			stu.setPASSWROD(passwd);
			if (currentUserId == -1) {

			} else {
				if (currentUserId == stu.getFK_USERID()) {
					currentStudent = stu;
					clear = false;
				}
			}

		}
		// currentStudent is a field, so a value left from an earlier login in this activity also
		// blocks the fallback.
		if (currentStudent == null) {
			currentStudent = listStu.get(0);
		}
		// Cached contacts are removed whenever the stored student was not found among the returned
		// students.
		clearContactsData(clear);
		return listStu;
	}

	/**
	 * Shows a system dialog whose positive button opens showDownloadDialog; a cancel button is
	 * added only when forceupdate is "0", and the dialog cannot be dismissed otherwise.
	 */
	public void dowsdialog(final VersionBean bean) {
		if (bean != null) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							showDownloadDialog(bean.getUrl());
							break;
					}
				}
			};
			android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);
			if (bean.getVersiondescription() != null) {
				b.setTitle(" v" + bean.getVersiondescription());
			}
			if (bean.getVersionnote() != null) {
				b.setMessage(bean.getVersionnote());
			}
			b.setPositiveButton(R.string.update_update, listener);
			if (bean.getForceupdate().equals("0")) {
				b.setNegativeButton(R.string.cancel, listener);
			}
			b.setCancelable(false);
			b.create();
			b.show();
		}
	}

	/**
	 * Opens the download dialog for the URL; on failure a retry prompt reopens this same method
	 * with the same URL, and success or cancel do nothing here.
	 */
	public void showDownloadDialog(final String url) {
		DownloadDialog downloadDialog = new DownloadDialog(this, url, new DownloadDialog.DownLoadStatusListener() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFail() {
				final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								showDownloadDialog(url);
								break;
						}
					}
				};
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
				builder.setMessage(R.string.re_download).setPositiveButton(LoginActivity.this.getString(R.string.re_try), listener).setNegativeButton(android.R.string.cancel, listener).show();
			}

			@Override
			public void onCancel() {

			}
		});
		downloadDialog.show();
	}

	// =================== wiseman
	// ============================================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The stored account is reread whatever the result code, so the fields show the latest
		// saved credentials after the forgot-password screen.
		switch (requestCode) {
		case requestCodeForPass:
			AccountBean account2 = getUserAccount();
			if (account2 != null) {
				et_passwd.setText(account2.getPasswd());
				et_userName.setText(account2.getUserName());
			}
			break;
		}
	}

	// 登录中按钮文字逐字显示
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Shows a growing prefix of the login-in-progress string; the string must have at
			// least 3 characters. Example: for a 6-character string, successive ticks show lengths
			// 4, 5, 6, 3, 4 and so on.
			switch (msg.what) {
			case 1:
				String recall = getResources().getString(R.string.login_btn);
				if (index < recall.length()) {
					index++;
				} else {
					index = 3;
				}
				String str = recall.substring(0, index);
				btn_login.setText(str);
				break;
			}
		}
	};
	/**
	 * Current prefix length for the animation, starting at 3 and never reset between logins.
	 */
	int index =3;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer may never have been created if login was never clicked, hence the null check.
		if (timer != null) {
			timer.cancel();
		}
		// Releases whatever AppVersionUpdateHandler registered; the handler is null if creation
		// failed before it was built.
		if( appVersionUpdateHandler != null ){
			appVersionUpdateHandler.unRegisterUpdateService();
		}
	}
	
	
	@Override
    public void onBackPressed() {
        // Back is ignored while the application reports the guide overlay as showing, so the
        // overlay cannot be skipped this way.
        if( !ParentApplication.getInstance().guideIsShowing ){
            super.onBackPressed();
        }
    }

}
