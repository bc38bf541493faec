/*
 * Hosts the parent app's five-tab main screen: each bottom radio button switches a TabHost tab
 * that runs its own child activity, and the first two tabs open only for an account with a saved
 * student. The account state is read from stored preferences (student JSON, parent id, last
 * sign-in time), so these stores drive which tabs open, whether a daily sign-in request is sent
 * and which one-time guide overlays appear. In onCreate the setup must run in a set order: read
 * the intent's requested tab, load the user, collect the radio buttons and attach listeners, build
 * the tabs, create the HTTP runner, then request a version check. HTTP results come back through
 * onEventRunEnd or onExceptionEolor, keyed by tag: 0 for device info, 1 for version check, 2 for
 * sign-in. A version check can lead to an install or download prompt, and a forced update that is
 * declined finishes every activity in ParentApplication.mList.
 */
package com.garnovo.parent.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.CheckVersionBean;
import com.garnovo.parent.activity.bean.GuidedBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.activity.bean.VersionBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.contacts.activity.ClassAndGradeActivity;
import com.garnovo.parent.education_dynamics.activity.EducationDynamicMainActivity;
import com.garnovo.parent.find.activity.FindActivity;
import com.garnovo.parent.im.activity.ImLogin;
import com.garnovo.parent.im.utils.GroupFriendsInfor;
import com.garnovo.parent.im.utils.PushAppUtil;
import com.garnovo.parent.personal_center.activity.UserCenterActivity;
import com.garnovo.parent.personal_center.response.CheckVersionResponse;
import com.garnovo.parent.study.activity.HomeActivity;
import com.garnovo.parent.update.AppVersionUpdateHandler;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.http.HttpBean;
import com.garnovo.parent.utils.http.HttpRunnme;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.OnEventListener;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.dialog.DownloadDialog;
import com.garnovo.parent.view.dialog.OneDayFirstLoginTipDialog;
import com.garnovo.parent.view.dialog.ProgressDialog;
import com.garnovo.parent.view.poupwindows.PopWindowChoiseStudent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener, OnEventListener, TagAliasCallback,ImLogin
{
	public static final String tokenAction = "action_main_token";

	/**
	 * Bottom tab bar; openSelectCurrentUserPop also uses it as the popup anchor.
	 */
	private RadioGroup main_radio;
	private RadioButton radio_button0, radio_button1, radio_button2,
			radio_button3, radio_button4;
	private TabHost mTabHost;
	private Intent mAIntent;// 首页
	private Intent mBIntent;// 班级通讯录
	private Intent mCIntent;// 教育动态
	private Intent mDIntent;// 发现
	private Intent mEIntent;// 个人中心
	private HttpRunnme runnme;
	private Gson gson;
	private StudentBean userInfo;
	/**
	 * Queue of guide pages; startshowGuidedPage removes the head entry each time a page is closed.
	 */
	protected List<GuidedBean> listGuidedPages;

	/**
	 * Index into listRadioButton of the last tab that needs no bound student (2, 3 or 4); a
	 * declined login prompt or a return from login re-checks this button.
	 */
	private int lastCheckedId = 2;// 用于登录、注册不成功时，保持之前的选择
	/**
	 * 0 = not logged in, 1 = parent id only, 2 = student saved; see getAccountStatus.
	 */
	private int accountStatus;
	/**
	 * Tab the user last asked for, even a blocked one; passed to LoginActivity so login can reopen
	 * it.
	 */
	private int currentRadioButtonCheckedPosition = 0;
	/**
	 * Order matters: index i must be radio_buttoni, because lastCheckedId and showTabLocation are
	 * used as indexes here.
	 */
	private List<RadioButton> listRadioButton = new ArrayList<RadioButton>();

	private OneDayFirstLoginTipDialog oneDayFirstLoginTipDialog;
	/**
	 * Tab index requested by the launching intent; -1 means none was requested.
	 */
	private int showTabLocation = -1;

	/**
	 * Static handle to the most recently created instance.
	 */
	public static MainActivity mianactivity;
	private PopWindowChoiseStudent popWindowChoiseStudent;
	private AppVersionUpdateHandler appVersionUpdateHandler;
	private CheckVersionBean checkVersionBean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registers this activity so a declined forced update can finish it with the rest.
		ParentApplication.mList.add(this);
		// Must run before setupIntent, which reads showTabLocation.
		getIntentData();
		mianactivity = this;
		// Loaded before setupIntent because tab selection depends on whether a student is saved.
		userInfo = getUsetIfor();
		accountStatus = getAccountStatus();

		mAIntent = new Intent(this, HomeActivity.class);
		mBIntent = new Intent(this, ClassAndGradeActivity.class);
		mCIntent = new Intent(this, EducationDynamicMainActivity.class);
		mDIntent = new Intent(this, FindActivity.class);
		mEIntent = new Intent(this, UserCenterActivity.class);

		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
		radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
		radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
		radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		radio_button4 = (RadioButton) findViewById(R.id.radio_button4);

		listRadioButton.add(radio_button0);
		listRadioButton.add(radio_button1);
		listRadioButton.add(radio_button2);
		listRadioButton.add(radio_button3);
		listRadioButton.add(radio_button4);

		// Listeners are attached before setupIntent, so the setChecked calls made there also go
		// through onCheckedChanged.
		radio_button0.setOnCheckedChangeListener(this);
		radio_button1.setOnCheckedChangeListener(this);
		radio_button2.setOnCheckedChangeListener(this);
		radio_button3.setOnCheckedChangeListener(this);
		radio_button4.setOnCheckedChangeListener(this);

		// Builds the tabs; the radio buttons must already be in listRadioButton for the range
		// check on showTabLocation.
		setupIntent();
		// Creates runnme and gson; it must run before the pushEvent call below.
		init();
		if (userInfo != null)
		{
			GroupFriendsInfor.getInstance().setForceLogout(this);
		}
		try
		{
			appVersionUpdateHandler = new AppVersionUpdateHandler(this);
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			// 检查版本更新
			Map<String, String> map = new HashMap<String, String>();
			map.put("AppType", "1");
			map.put("ClientType", "1");
			map.put("VersionNumber", String.valueOf(versionCode));
			runnme.pushEvent(1, HttpURL.HTTP_CHECKVERSION, map);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If this package's own info cannot be read, the version check is skipped.
			e.printStackTrace();
		}

	}

	/**
	 * Lets other code show or hide the bottom bar; it does nothing until onCreate has found
	 * main_radio.
	 */
	public void setVisibility(int visibility)
	{
		if (main_radio != null)
		{
			main_radio.setVisibility(visibility);
		}
	}

	private void getIntentData()
	{

		Intent intent = getIntent();
		if (intent != null)
		{
			// Missing extra gives -1, which setupIntent treats as "no requested tab".
			showTabLocation = intent.getIntExtra("position", -1);
		}
	}

	private void init()
	{
		initNetwork();
	}

	@Override
	public void onEventRunEnd(int tag, String str)
	{
		switch (tag)
		{
		// Device-info reply; a code of 200 sets the JPush alias and tags.
		case 0:
		{
			HttpBean bean = gson.fromJson(str, HttpBean.class);
			if (200 == bean.code)
			{
				setAliasAndTags();
			}
		}
		case 1:
			onCheckVersionBack(str);
			break;
		case 2:
			onSignInBack(str);
			break;
		default:
			break;
		}
	}

	/**
	 * Code "201" with a response body is treated as "update available". If this activity is paused
	 * when the reply arrives, the prompt is dropped and is not shown again until the next version
	 * check.
	 */
	private void onCheckVersionBack(String str)
	{
		CheckVersionResponse res = ParseUtils.parseJson(str, CheckVersionResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("201"))
		{
			if (res.getResponse() != null)
			{
				if(activityIsPause)
				{
					return;
				}
				onNeedUpdate(res.getResponse());
			}
		}
	}

	/**
	 * Picks the dialog: if an APK for this version number already exists locally (second argument
	 * 0), offer to install it; otherwise offer to download it.
	 */
	private void onNeedUpdate(final VersionBean bean)
	{
		boolean isExists = appVersionUpdateHandler.checkCurrentVersionApkFileIsExists(bean.getVersionnumber(), 0);
		if(isExists)
		{
			showInstallDialog(bean);
		}else
		{
			showUpdateDialog(bean);
		}
	}

	/**
	 * 带更新描述的安装提示
	 */
	private void showInstallDialog(final VersionBean bean)
	{
		AlertDialog alertDialog =new AlertDialog(MainActivity.this);
		AlertDialog alert=alertDialog.builder();
		if(!TextUtils.isEmpty(bean.getVersiondescription()))
		{
			// The version description is shown after a "V", e.g. "软件更新(V2.1)".
			alert.setTitle("软件更新(V"+bean.getVersiondescription()+")");
		}else
		{
			alert.setTitle("软件更新");
		}
		
		alert.setMsg("发现新版本，是否立即安装？").setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forced update ("1") declined: finishes every registered activity, which closes
				// the app's screens.
				if(!TextUtils.isEmpty(bean.getForceupdate())&&bean.getForceupdate().equals("1"))
				{
					List<Activity> list=ParentApplication.mList;
					if(list!=null)
					{
						for(int i=0;i<list.size();i++)
						{
							Activity activity=list.get(i);
							if(activity!=null)
							{
								activity.finish();
							}
						}
					}
				}
			}
		}).setPositiveButton("安装", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Installs the APK already on disk for this version number.
				appVersionUpdateHandler.installApk(bean.getVersionnumber(), 0);
				
			}
		})
		.show();
	
	}
	
	/**
	 * 带更新描述的更新提示
	 */
	private void showUpdateDialog(final VersionBean bean)
	{
		AlertDialog alertDialog =new AlertDialog(MainActivity.this);
		AlertDialog alert=alertDialog.builder();
		if(!TextUtils.isEmpty(bean.getVersiondescription()))
		{
			alert.setTitle("软件更新(V"+bean.getVersiondescription()+")");
		}else
		{
			alert.setTitle("软件更新");
		}
		// Not cancelable, so the user must pick one of the two buttons.
		alert.setCancelable(false).setMsg(bean.getVersionnote()).setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//在wifi下下载
				appVersionUpdateHandler.setOnlyUpdateInWifi(true);
				// Even "cancel" starts a download; it is limited to Wi-Fi, does not auto-install
				// and shows no progress notification.
				appVersionUpdateHandler.setAutoInstallOnDownloaded(false);
				appVersionUpdateHandler.setShowLoadingNitifiaction(false);
				appVersionUpdateHandler.startUpdate(bean.getUrl(), bean.getVersionnumber());

				if(!TextUtils.isEmpty(bean.getForceupdate())&&bean.getForceupdate().equals("1"))
				{
					List<Activity> list=ParentApplication.mList;
					if(list!=null)
					{
						for(int i=0;i<list.size();i++)
						{
							Activity activity=list.get(i);
							if(activity!=null)
							{
								activity.finish();
							}
						}
					}
				}
			}
		}).setPositiveButton("下载更新", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//立即下载，完成后自动安装
				appVersionUpdateHandler.setOnlyUpdateInWifi(false);
				// Downloads at once on any network, shows a notification and installs when done.
				appVersionUpdateHandler.setAutoInstallOnDownloaded(true);
				appVersionUpdateHandler.setShowLoadingNitifiaction(true);
				appVersionUpdateHandler.startUpdate(bean.getUrl(), bean.getVersionnumber());
			}
		})
				
		.show();
	
	}
	/**
	 * Tag 2 success: shows the points tip only while the activity is visible, and always stores
	 * the current time so isFistInForToday returns true for the rest of the day.
	 */
	private void onSignInBack(String str)
	{
		SimpleResponse res = ParseUtils.parseJson(str, SimpleResponse.class);
		if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200"))
		{
			// 签到成功
			if(!activityIsPause)
			{
				oneDayFirstLoginTipDialog = new OneDayFirstLoginTipDialog(this, "积分+1");
				oneDayFirstLoginTipDialog.show();
			}
			if(userInfo!=null)
			{
				// The key includes the parent id, so each parent account has its own sign-in day.
				PreferencesService.setSetting_Str(this, "PARENT_last_sign_in_time?parentId=" + userInfo.getPARENTID(), "" + System.currentTimeMillis());
			}else
			{
				PreferencesService.setSetting_Str(this, "PARENT_last_sign_in_time?parentId=" + getParentId(), "" + System.currentTimeMillis());
			}

		}
	}

	/**
	 * Error callback, keyed by the same tags as onEventRunEnd.
	 */
	@Override
	public void onExceptionEolor(int tag, String str)
	{
		switch (tag)
		{
		case 0:
			closeProgress();
			SysUtil.showShortToast(this, "初始化失败");
			break;
		case 2:
			SimpleResponse res = ParseUtils.parseJson(str, SimpleResponse.class);
			// 405 means the server already has today's sign-in; the time is stored so no new
			// request is sent today.
			if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("405"))
			{
				// 已经签到过了
				if(userInfo!=null)
				{
					PreferencesService.setSetting_Str(this, "PARENT_last_sign_in_time?parentId=" + userInfo.getPARENTID(), "" + System.currentTimeMillis());
				}else
				{
					PreferencesService.setSetting_Str(this, "PARENT_last_sign_in_time?parentId=" + getParentId(), "" + System.currentTimeMillis());
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Starts true so a callback that arrives before the first onResume is handled as if the
	 * activity were paused.
	 */
	private boolean activityIsPause=true;
	/**
	 * Set when the login prompt opens LoginActivity; onRestart uses it to restore the previous
	 * tab.
	 */
	private boolean isToLogin=false;

	@Override
	protected void onResume()
	{
		super.onResume();
		activityIsPause=false;
		// Reloaded on each resume because login elsewhere can change the stored user.
		userInfo = getUsetIfor();
		if (userInfo != null)
		{
			PushAppUtil.getInstance().reset();
		}
		
		// Signs in for a bound student or for a parent id without a student; status 0 sends
		// nothing.
		if (userInfo != null || getParentId() != -1)
		{
			// 签到
			signIn();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		activityIsPause=true;
		// Closes the tip so it does not stay open over another screen.
		if(oneDayFirstLoginTipDialog!=null&&oneDayFirstLoginTipDialog.isShowing())
		{
			oneDayFirstLoginTipDialog.dismiss();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(isToLogin)
		{
			isToLogin=false;
			// Back from login: re-checks the last free tab; if login made the account status 2,
			// the user can then tap the tab they wanted.
			listRadioButton.get(lastCheckedId).setChecked(true);
		}
	}

	/**
	 * Sends at most one sign-in request per day per parent; tag 2 routes the reply to onSignInBack
	 * or to onExceptionEolor.
	 */
	private void signIn()
	{
		boolean boo = isFistInForToday();
		if (!boo)
		{
			// 是第一次进来
			Map<String, String> map = new HashMap<String, String>();
			if(userInfo!=null)
			{
				map.put("ParentID", "" + userInfo.getPARENTID());
				
			}else
			{
				map.put("ParentID", "" + getParentId());
			}
			runnme.pushEvent(2, HttpURL.HTTP_UserSign, map);
		}

	}

	/**
	 * 判断今天是否已经签到过
	 * 
	 * @return true：已签到，false：未签到
	 */
	private boolean isFistInForToday()
	{
		String lastTime=null;
		if(userInfo!=null)
		{
			lastTime = PreferencesService.getSetting_Str(this,"PARENT_last_sign_in_time?parentId=" + userInfo.getPARENTID(),null);
			
		}else
		{
			lastTime = PreferencesService.getSetting_Str(this,"PARENT_last_sign_in_time?parentId=" + getParentId(),null);
		}
		boolean z = false;
		if (!TextUtils.isEmpty(lastTime))
		{
			try
			{
				long parseLong = Long.parseLong(lastTime);
				String lastTimeS = TimeUtils.getSimpleDateLikeYYMMDD(parseLong);
				String currentTimeS = TimeUtils.getSimpleDateLikeYYMMDD(System.currentTimeMillis());
				if(!TextUtils.isEmpty(lastTimeS)&&!TextUtils.isEmpty(currentTimeS))
				{
					if(lastTimeS.equals(currentTimeS))
					{
						z=true;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return z;
	}

	/**
	 * Older-style update prompt built on the platform AlertDialog; only the positive button starts
	 * a download.
	 */
	public void dowsdialog(final VersionBean bean)
	{

		if (bean != null)
		{

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (which == DialogInterface.BUTTON_POSITIVE)
					{
						showDownloadDialog(bean.getUrl());
					}

				}
			};

			android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);
			if (bean.getVersiondescription() != null)
			{
				b.setTitle(" v" + bean.getVersiondescription());
			}
			if (bean.getVersionnote() != null)
			{
				b.setMessage(bean.getVersionnote());
			}
			b.setPositiveButton(R.string.update_update, listener);
			// Cancel is offered only when forceupdate is "0"; otherwise update is the only button,
			// and setCancelable(false) blocks back-press dismissal.
			if (bean.getForceupdate().equals("0"))
			{
				b.setNegativeButton(R.string.cancel, listener);
			}

			b.setCancelable(false);
			b.create();
			b.show();

		}

	}

	/**
	 * Shows a download dialog for the URL; each failure offers a retry that opens a fresh dialog
	 * for the same URL, with no limit on how many times.
	 */
	public void showDownloadDialog(final String url)
	{
		DownloadDialog dialog = new DownloadDialog(this, url,
				new DownloadDialog.DownLoadStatusListener()
				{
					@Override
					public void onSuccess()
					{
					}

					@Override
					public void onFail()
					{
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									showDownloadDialog(url);
								}
							}
						};
						new android.app.AlertDialog.Builder(MainActivity.this).setMessage(R.string.re_download)
								.setPositiveButton(getString(R.string.re_try), listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.show();
					}

					@Override
					public void onCancel()
					{

					}
				});
		dialog.show();
	}

	/**
	 * Resumes JPush only when it is stopped, so a call on a running service has no effect.
	 */
	private void enabledJpush()
	{
		if (JPushInterface.isPushStopped(getApplicationContext()))
		{
			JPushInterface.resumePush(getApplicationContext());
		}
	}

	// 此函数用于设置用户标签和别名
	private void setAliasAndTags()
	{
		StudentBean mUser = getUsetIfor();
		if (mUser != null && mUser.getFK_USERID() != -1)
		{
			Set<String> clarr = new HashSet<String>();
			if (mUser.getFK_CLASSID() != -1)
			{
				clarr.add(String.valueOf(mUser.getFK_CLASSID()));
			}
			JPushInterface.setAliasAndTags(getApplicationContext(), String.valueOf(mUser.getPARENTID()),
					clarr, this);
		} else
		{
			closeProgress();
			SysUtil.showShortToast(this, "初始化失败");
		}
	}

	// 上传设备信息
	private void uploadDeviceInfo()
	{
		StudentBean mUser = getUsetIfor();
		if (mUser != null)
		{
			Map<String, String> event = new HashMap<String, String>();
			event.put("ParentID", mUser.getPARENTID());
			event.put("Token", String.valueOf(getToken()));
			event.put("DeviceType", String.valueOf(1));
			event.put("DeviceDescription", String.valueOf(getHandSetInfo()));
			event.put("AppVersion", String.valueOf(getAppVersionCode()));
			runnme.pushEvent(0, HttpURL.HTTP_ReportDeviceInfo, event);
		}
	}

	private void initNetwork()
	{
		runnme = new HttpRunnme();
		runnme.setOnEventListener(this);
		gson = new Gson();
	}

	@Override
	public void gotResult(int i, String alias, Set<String> tags)
	{
		// Code 0 is success in this callback. The progress dialog is closed either way.
		if (i == 0)
		{
			System.out.println("----设置标签和别名成功：" + alias);
		} else
		{
			System.out.println("----设置标签和别名失败：" + i);
		}
		closeProgress();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Re-read on every change because login or binding may have happened since the last check.
		accountStatus = getAccountStatus();
		// Unchecking fires this callback too; only the newly checked button acts.
		if (isChecked)
		{
			switch (buttonView.getId())
			{
			case R.id.radio_button0:
				currentRadioButtonCheckedPosition = 0;
				if (accountStatus != 2)
				{
					// Tabs 0 and 1 need status 2. The prompt either sends the user to login or
					// re-checks lastCheckedId, so lastCheckedId is not updated here.
					showDialogByAccountStatus();
				} else
				{
					mTabHost.setCurrentTabByTag("A_TAB");
				}

				break;
			case R.id.radio_button1:
				currentRadioButtonCheckedPosition = 1;
				if (accountStatus != 2)
				{
					showDialogByAccountStatus();
				} else
				{
					mTabHost.setCurrentTabByTag("B_TAB");
				}
				break;
			case R.id.radio_button2:
				currentRadioButtonCheckedPosition = 2;
				mTabHost.setCurrentTabByTag("C_TAB");
				lastCheckedId = 2;
				// Free tabs update lastCheckedId so a blocked tab can later fall back to this one.
				setGuideForHelpClickUserCenter();
				break;
			case R.id.radio_button3:
				currentRadioButtonCheckedPosition = 3;
				mTabHost.setCurrentTabByTag("D_TAB");
				lastCheckedId = 3;
				setGuideForHelpClickUserCenter();
				break;
			case R.id.radio_button4:
				currentRadioButtonCheckedPosition = 4;
				mTabHost.setCurrentTabByTag("E_TAB");
				lastCheckedId = 4;
				setGuideForUserCenter();
				break;

			default:
				break;
			}
		} else
		{
			return;
		}
	}
	
	/**
	 * 切换到教育动态或发现tab时，设置前往个人中心的指引
	 */
	private void setGuideForHelpClickUserCenter()
	{
		boolean showGuidedPage=isShowGuidedPage(this, UserCenterActivity.class.getName() + ".tipToUserCenter");
		if(getAccountStatus()==1&&showGuidedPage)
		{
			//未绑定或审核中的学生时设置指引
			listGuidedPages = new ArrayList<GuidedBean>();
			GuidedBean guidedBean = new GuidedBean(R.drawable.step_six, R.drawable.i_know, null, new PointF(30, ParentApplication.getScreenHeight()/2));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			guidedBean.setLayoutParams(layoutParams);
			listGuidedPages.add(guidedBean);
			showGuidedPage(UserCenterActivity.class.getName() + ".tipToUserCenter", getTabHost(), listGuidedPages);
		}
		
	}

	private void setupIntent()
	{
		// Tabs are added in the order A–E so tab tags line up with radio_button0–4.
		mTabHost = getTabHost();
		TabHost localTabHost = this.mTabHost;
		localTabHost.addTab(buildTabSpec("A_TAB", R.string.main_home, R.drawable.tab_studys, mAIntent));
		localTabHost.addTab(buildTabSpec("B_TAB", R.string.main_news, R.drawable.tab_contacts, mBIntent));
		localTabHost.addTab(buildTabSpec("C_TAB", R.string.main_manage_date, R.drawable.tab_educationdynamic, mCIntent));
		localTabHost.addTab(buildTabSpec("D_TAB", R.string.main_find, R.drawable.tab_educationdynamic, mDIntent));
		localTabHost.addTab(buildTabSpec("E_TAB", R.string.main_friends, R.drawable.tab_usercenter, mEIntent));
		
		
		// Bounds check against the five buttons; for example, position 7 goes to the default
		// branch.
		if(showTabLocation>-1&&showTabLocation<listRadioButton.size())
		{
			switch (showTabLocation)
			{
			case 0:
				// Tabs 0 and 1 need a saved student; without one the request falls back to the
				// education tab (index 2).
				if(userInfo!=null)
				{
					mTabHost.setCurrentTabByTag("A_TAB");
					radio_button0.setChecked(true);
					currentRadioButtonCheckedPosition = 0;
				}else
				{
					mTabHost.setCurrentTabByTag("C_TAB");
					radio_button2.setChecked(true);
					lastCheckedId = 2;
					currentRadioButtonCheckedPosition = 2;
				}
				
				break;
			case 1:
				if(userInfo!=null)
				{
					mTabHost.setCurrentTabByTag("B_TAB");
					radio_button1.setChecked(true);
					currentRadioButtonCheckedPosition = 1;
				}else
				{
					mTabHost.setCurrentTabByTag("C_TAB");
					radio_button2.setChecked(true);
					lastCheckedId = 2;
					currentRadioButtonCheckedPosition = 2;
				}
				
				break;
			case 2:
				mTabHost.setCurrentTabByTag("C_TAB");
				radio_button2.setChecked(true);
				lastCheckedId = 2;
				currentRadioButtonCheckedPosition = 2;
				break;
			case 3:
				mTabHost.setCurrentTabByTag("D_TAB");
				radio_button3.setChecked(true);
				lastCheckedId = 3;
				currentRadioButtonCheckedPosition = 3;
				break;
			case 4:
				mTabHost.setCurrentTabByTag("E_TAB");
				radio_button4.setChecked(true);
				lastCheckedId = 4;
				currentRadioButtonCheckedPosition = 4;
				break;

			default:
				break;
			}
		}else {
			//默认显示教育动态
			if(userInfo==null)
			{
				mTabHost.setCurrentTabByTag("C_TAB");
				radio_button2.setChecked(true);
				lastCheckedId = 2;
				currentRadioButtonCheckedPosition = 2;
			}
		}
	}

	/**
	 * 当点击用户中心tab时设置指引引导
	 */
	private void setGuideForUserCenter()
	{
		boolean showGuidedPage=isShowGuidedPage(this, UserCenterActivity.class.getName() + ".addStudent");
		if(getAccountStatus()==1&&showGuidedPage)
		{
			listGuidedPages=new ArrayList<GuidedBean>();
			listGuidedPages.add(new GuidedBean(R.drawable.step_seven, R.drawable.i_know,
					new PointF(0, ScreanUtils.dip2px(getApplicationContext(), 65))
					,new PointF(ParentApplication.getScreenWidth()/2, ParentApplication.getScreenHeight()*60/100)));
			showGuidedPage(UserCenterActivity.class.getName() + ".addStudent", getTabHost(), listGuidedPages);
		}
	}

	/**
	 * Builds one tab with the given tag, label string, icon and child-activity intent.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content)
	{
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon)).setContent(content);
	}

	/**
	 * The position extra is read by getIntentData to pick the starting tab; see setupIntent for
	 * the allowed range.
	 */
	public static void launch(Activity activity, int position)
	{
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}

	public static void launch(Activity activity)
	{
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{
		// Dismissed before super.onDestroy so the dialog is not left attached to a destroyed
		// window.
		if(oneDayFirstLoginTipDialog!=null&&oneDayFirstLoginTipDialog.isShowing())
		{
			oneDayFirstLoginTipDialog.dismiss();
		}
		if(appVersionUpdateHandler!=null)
		{
			appVersionUpdateHandler.unRegisterUpdateService();
		}
		super.onDestroy();
		
	}

	/**
	 * Returns null when no student JSON is stored under "USER_PARENT_INFOR". When JSON is present
	 * it also replaces the gson field.
	 */
	public StudentBean getUsetIfor()
	{
		String json = PreferencesService.getSetting_Str(this,
				"USER_PARENT_INFOR", "");
		StudentBean u = null;
		if (!TextUtils.isEmpty(json))
		{
			gson = new Gson();
			u = gson.fromJson(json, StudentBean.class);
		}
		return u;
	}

	private String getHandSetInfo()
	{
		String handSetInfo = Build.BRAND + " " + android.os.Build.MODEL;
		return handSetInfo;
	}

	/**
	 * Returns 0 if the package info cannot be read.
	 */
	private int getAppVersionCode()
	{
		int versionCode = 0;
		try
		{
			// 获取本地的应用版本号
			PackageManager pm = this.getPackageManager();

			// 0代表是获取版本信息
			PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}

	protected boolean isFirst_main()
	{
		return PreferencesService.getSetting_Boo(this, "S_MAIN", true);
	}

	/**
	 * Push registration id saved under this key; "" if none has been stored.
	 */
	private String getToken()
	{
		return PreferencesService.getSetting_Str(getApplicationContext(), "EXTRA_REGISTRATION_ID_STU", "");
	}

	@Override
	public void onSuccess() {
		GroupFriendsInfor.getInstance().setGrouplist();
	}

	@Override
	public void onError(String error) {
	}
	
	private ProgressDialog progress;
	/**
	 * Does nothing while progress is null or already showing.
	 */
	public void showProgress()
	{
		if (progress != null && !progress.isShowing())
		{
			progress.show();
		}
	}

	public void closeProgress()
	{
		if (progress != null && progress.isShowing())
		{
			progress.dismiss();
		}
	}

	/**
	 * 账号状态，0：未登录，1：未绑定或审核中的学生，2：已绑定学生且审核通过的用户
	 */
	public int getAccountStatus()
	{
		StudentBean u = getUsetIfor();
		int parentId = getParentId();
		return u != null ? 2 : parentId != -1 ? 1 : 0;
	}

	public int getParentId()
	{
		// -1 when no parent id is stored.
		return PreferencesService.getSetting_Int(this,
				"KEY_PARENT_ID_ON_UNBOUNT_STUDENT", -1);
	}

	/**
	 * 根据账号状态弹出提示，0：未登录，1：未绑定或审核中的学生
	 */
	public void showDialogByAccountStatus()
	{
		int status = getAccountStatus();

		AlertDialog alertDialog=new AlertDialog(MainActivity.this);
		
		AlertDialog alert=alertDialog.builder();
		alert.setCancelable(false);

		if (status == 0)
		{
			alert.setMsg("登录、注册后并绑定学生到班级即可使用该软件全部功能")
					.setTitle("请登录/注册")
					.setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							listRadioButton.get(lastCheckedId).setChecked(true);
						}
					})
					.setPositiveButton("立即登录", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isToLogin=true;
							// 去登录页面
							LoginActivity.launch(MainActivity.this, currentRadioButtonCheckedPosition);
						}
					});
		} else if (status == 1)
		{
			// 学生审核中或未绑定到班级
			alert.setTitle("未绑定学生或学生审核中")
					.setMsg("绑定学生到班级即可使用该软件全部功能")
					.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							listRadioButton.get(lastCheckedId).setChecked(true);
						}
					});

		}

		alert.show();
	}
	
	/**
	 * 选择学生弹窗的回调
	 */
	public interface OnStudentSelectListener
	{
		/**
		 * Receives the student picked in the pop window.
		 */
		public void onStudentSelected(StudentBean student);
		
		/**
		 * 响应PopWindow消失的事件
		 */
		public void onPopWindowDismiss();
	}
	

	/**
	 * @param context 上下文
	 * @param className 保存是否首次进入此页面的key，取类的名字唯一标示
	 */
	protected boolean isShowGuidedPage(Context context, String className)
	{

		// Defaults to true, so a key that has never been saved shows its guide.
		return PreferencesService.getSetting_Boo(context, className, true);
	}

	/**
	 * @param boo true:为首次进入，显示指引页；false：之前已显示过，再次进入无需显示
	 */
	protected void setIsShowGuidedPage(Context context, String className, boolean boo)
	{
		PreferencesService.setSetting_Boo(context, className, boo);
	}

	/**
	 * 展示新手引导页
	 * @param className 保存是否首次进入此页面的key，取类的名字唯一标示
	 * @param rootView 当rootView的父布局是FrameLayout的实例时，新手引导页覆盖在其上；否则将无法展示新手引导页
	 * @param listGuidedPages 要展示的指引页面数组
	 */
	protected void showGuidedPage(String className, View rootView, List<GuidedBean> listGuidedPages)
	{
		// Returns before the flag is cleared, so when the parent is not a FrameLayout the guide
		// stays pending and is tried again next time.
		if (listGuidedPages == null || rootView == null || !(rootView.getParent() instanceof FrameLayout))
		{
			return;
		}
		// Clears the flag first so the guide is shown only once, even if the user leaves before
		// closing it.
		setIsShowGuidedPage(this, className, false);
		ParentApplication.getInstance().guideIsShowing=true;
		FrameLayout pageRootView = (FrameLayout) rootView.getParent();
		// Only the first page is added now; each close shows the next one.
		startshowGuidedPage(listGuidedPages.get(0), pageRootView);
	}

	/**
	 * 添加指引页到主页面上
	 * @param guidedBean 指定单个页面的参数，如页面背景图的id，按钮的id， 和按钮放置的Point坐标
	 * @param pageRootView 指引页面的根布局，多为相关Activity的顶层FrameLayout布局
	 */
	private void startshowGuidedPage(final GuidedBean guidedBean, final FrameLayout pageRootView)
	{
		// Full-screen overlay that consumes every touch, so tabs underneath cannot be used until
		// the page is closed.
		final RelativeLayout relativeLayout = new RelativeLayout(this);//容器布局，可直接拦截所有触摸事件，并给指引页设置黑色阴影背景。
		relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Translucent black ARGB color behind the guide.
		relativeLayout.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		relativeLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		//新手指引图
		final ImageView contentImage = new ImageView(this);
		// Pages with their own RelativeLayout params are placed inside the overlay; otherwise the
		// image goes straight into the FrameLayout at the bean's x/y, or at (0,0).
		if (guidedBean.getLayoutParams() != null)
		{
			contentImage.setLayoutParams(guidedBean.getLayoutParams());
		} else
		{
			if (guidedBean.getPageImageLocation() == null)
			{
				contentImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				contentImage.setX(0);
				contentImage.setY(0);
			} else
			{
				contentImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				contentImage.setX(guidedBean.getPageImageLocation().x);
				contentImage.setY(guidedBean.getPageImageLocation().y);
			}
		}

		contentImage.setImageResource(guidedBean.getPageImageResourceId());


		//指引页关闭按钮
		final ImageView closeImage = new ImageView(this);//将点击消失按钮加上去
		closeImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		if (guidedBean.getCloseButtonImageLocation() == null)
		{
			closeImage.setX(0);
			closeImage.setY(0);
		} else
		{
			closeImage.setX(guidedBean.getCloseButtonImageLocation().x);
			closeImage.setY(guidedBean.getCloseButtonImageLocation().y);
		}
		closeImage.setScaleType(ImageView.ScaleType.MATRIX);
		closeImage.setImageResource(guidedBean.getCloseButtonImageResourceId());
		closeImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (guidedBean.getCloseButtonOnlickListener() != null)
				{
					guidedBean.getCloseButtonOnlickListener().onClickCloseButton();
				}
				// Also pops the list field listGuidedPages, which is the same list the callers in
				// this class pass in.
				pageRootView.removeView(closeImage);
				//之前没有直接设置layoutparame的情况下，才会添加此操作
				if (guidedBean.getLayoutParams() == null)
				{
					pageRootView.removeView(contentImage);
				}
				pageRootView.removeView(relativeLayout);
				listGuidedPages.remove(0);
				if(listGuidedPages.size()>0)
				{
					// Shows the next queued page in the same root; the global guideIsShowing flag
					// is cleared only after the last page.
					startshowGuidedPage(listGuidedPages.get(0), pageRootView);
				}else
				{
					ParentApplication.getInstance().guideIsShowing=false;
				}
			}
		});
		// Tapping the image closes the page the same way the close button does.
		contentImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (guidedBean.getCloseButtonOnlickListener() != null)
				{
					guidedBean.getCloseButtonOnlickListener().onClickCloseButton();
				}
				pageRootView.removeView(closeImage);
				//之前没有直接设置layoutparame的情况下，才会添加此操作
				if (guidedBean.getLayoutParams() == null)
				{
					pageRootView.removeView(contentImage);
				}
				pageRootView.removeView(relativeLayout);
				listGuidedPages.remove(0);
				if(listGuidedPages.size()>0)
				{
					startshowGuidedPage(listGuidedPages.get(0), pageRootView);
				}else
				{
					ParentApplication.getInstance().guideIsShowing=false;
				}
			}
		});

		// Added in this order so the close button is drawn above both the image and the dark
		// overlay.
		pageRootView.addView(relativeLayout);
		if (guidedBean.getLayoutParams() != null)
		{
			relativeLayout.addView(contentImage);
		} else
		{
			pageRootView.addView(contentImage);
		}
		pageRootView.addView(closeImage);

	}

	/**
	 * Creates the popup once and reuses it, but reloads the student list on every open so changes
	 * made since then show up.
	 */
	public void openSelectCurrentUserPop(OnStudentSelectListener onStudentSelectListener)
	{
		if(popWindowChoiseStudent==null)
		{
			popWindowChoiseStudent=new PopWindowChoiseStudent(MainActivity.this);
		}
		popWindowChoiseStudent.setOnStudentSelectListener(onStudentSelectListener);
		List<StudentBean> list=getStudentsInfor();
		popWindowChoiseStudent.refenshStudentDatas(list);
		// Centered on the screen using the tab bar's window.
		popWindowChoiseStudent.showAtLocation(main_radio, Gravity.CENTER, 0, 0);
	}
	

	/**
	 * 获取已保存的学生列表，没有时以当前学生作为唯一一项
	 */
	public List<StudentBean> getStudentsInfor()
	{
		List<StudentBean> list;
		String json = PreferencesService.getSetting_Str(this,"USER_PARENT_STUDENTS_INFOR", "");
		if (!TextUtils.isEmpty(json))
		{
			Type stuList = new TypeToken<List<StudentBean>>(){}.getType();
  			list = (List<StudentBean>) gson.fromJson(json, stuList);
		}else {
			list=new ArrayList<StudentBean>();
			StudentBean studentBean=getUsetIfor();
			if(studentBean!=null)
			{
				list.add(studentBean);
			}
		}
		return list;
	}
}
