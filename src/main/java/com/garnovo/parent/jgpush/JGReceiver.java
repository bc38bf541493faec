/*
 * Handles JPush broadcasts for the parent app. A registration broadcast stores the device id in
 * preferences. A custom message is parsed from JSON into a PushTypeBean, and its messageType picks
 * a target screen and a title. The result is then shown in one of three ways, depending on what is
 * in the foreground: an attendance dialog, a broadcast to the screen already open, or a system
 * notification. The receiver is also the OnEventListener for its own HttpRunnme requests and
 * stores the statistics they return in DrumStatisticsDB. Permission checks read a cached
 * graduation/URL JSON entry that is keyed by parent id.
 */
package com.garnovo.parent.jgpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.garnovo.db.DrumStatisticsDB;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.activity.bean.AttendanceTypeBean;
import com.garnovo.parent.activity.bean.DrumStatistics;
import com.garnovo.parent.activity.bean.DrumStatisticsBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.parent.activity.bean.PushTypeBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.attendance.activity.AttendanceActivity;
import com.garnovo.parent.jgpush.utils.BroadSenderUtils;
import com.garnovo.parent.operation_module.activity.JobListActvity;
import com.garnovo.parent.study.activity.EvaluateDetailsActivity;
import com.garnovo.parent.study.activity.HomeActivity;
import com.garnovo.parent.study.activity.HomeWorkFragmentActivity;
import com.garnovo.parent.study.activity.LeaveAcitivty;
import com.garnovo.parent.study.activity.NotificationActivity;
import com.garnovo.parent.study.activity.ParentManagementActivity;
import com.garnovo.parent.study.activity.ScoreCheckActivity;
import com.garnovo.parent.study.activity.StudyActivity;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpRunnme;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.OnEventListener;
import com.garnovo.parent.view.dialog.AttendanceDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnEventListener so that results of the request sent by loadDrumStatistics come back
 * to onEventRunEnd on this same instance.
 */
public class JGReceiver extends BroadcastReceiver implements OnEventListener {
	private static final String TAG = "JPush";
	private Gson gson;
	private HttpRunnme runnme;
	/**
	 * Built when the receiver is constructed, from the ParentApplication singleton's context, so
	 * the application instance must already exist before any broadcast arrives.
	 */
	private DrumStatisticsDB db = new DrumStatisticsDB(
			ParentApplication.getInstance().getApplicationContext());

	public JGReceiver() {
		this.gson = new Gson();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle walks every key of the extras, so each intent is expected to carry a
		// non-null bundle.
		System.out.println("----推送来了：" + intent.getAction() + ", extras: "
				+ printBundle(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			System.out.println("注册 ID:" + regId);

			// Later registration broadcasts overwrite this single preference value, so only the
			// latest id is kept.
			PreferencesService.setSetting_Str(context,
					"EXTRA_REGISTRATION_ID_STU", regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {

			// The new-message flag is set before any validation, so the home screen sees it even
			// when the message is later dropped as empty or unparsable.
			PreferencesService
					.setSetting_Boo(
							context,
							"KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT",
							true);
			System.out.println("家长自定义消息:"
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Routing runs only when getUsetIfor yields a cached user and the message text is
			// non-empty; otherwise only the flag above records the arrival.
			if (!ValidateUtil.isEmpty(getUsetIfor())
					&& !ValidateUtil.isEmpty(bundle
							.getString(JPushInterface.EXTRA_MESSAGE))) {
				send(context, bundle);
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// The notification id is only logged; nothing else reads it.
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			System.out.println("收到了通知的ID:" + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			System.out.println("用户点击了通知");
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			System.out.println("------执行ACTION_RICHPUSH_CALLBACK  回调");
			Log.d(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			System.out.println("-----执行ACTION_CONNECTION_CHANGE  连接变化");
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			System.out.println("-----执行默认---");
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Turns one custom message into UI: parse, choose screen and title by type, then dialog,
	 * in-app broadcast, or system notification.
	 */
	private void send(Context cont, Bundle bundle) {
		boolean emptyObj = ValidateUtil.isEmpty(bundle
				.getString(JPushInterface.EXTRA_MESSAGE));
		try {
			if (!emptyObj) {
				Class<?> cls = null;
				boolean isAttendance = false;
				// A parse failure, a reflection failure in getGlobleActivity or any other
				// exception in this block is caught below and only logged.
				PushTypeBean ptb = gson.fromJson(
						bundle.getString(JPushInterface.EXTRA_MESSAGE),
						PushTypeBean.class);
				boolean isUpdateDrum = false;
				// Type 1 opens JobListActvity when the first WM permission flag is "1", otherwise
				// HomeWorkFragmentActivity. Types without a case, such as 6, 8 or 9, fall back to
				// MainActivity with a generic title.
				switch (ptb.getMessageType()) {
				case 1:
					if (isHaveWMPermission(0, cont)) {
						cls = JobListActvity.class;
					} else {
						cls = HomeWorkFragmentActivity.class;
					}
					ptb.setTitle("作业");
					break;
				case 2:
					cls = NotificationActivity.class;
					ptb.setTitle("通知");
					break;
				case 3:
					cls = ScoreCheckActivity.class;
					ptb.setTitle("成绩");
					break;
				case 4:
					cls = LeaveAcitivty.class;
					ptb.setTitle("请假");
					break;
				case 5:
					cls = ParentManagementActivity.class;
					ptb.setTitle("作业");
					break;
				case 7:
					cls = EvaluateDetailsActivity.class;
					ptb.setTitle("点评学生");
					break;
				case 10:
					cls = AttendanceActivity.class;
					ptb.setTitle("考勤");
					isAttendance = true;
					break;
				default:
					cls = MainActivity.class;
					ptb.setTitle("新消息");
					break;
				}

				// An attendance message that arrives while the app is in front is shown only as a
				// dialog. If no unpaused activity is found, nothing is shown and no notification
				// is posted.
				if (isCurrentApplication() && isAttendance) {
					// 接收到考勤推送数据，并且应用在前台，使用Dialog进行提示
					Activity activity = getGlobleActivity();
					if (activity != null) {
						AttendanceDialog dialog = new AttendanceDialog(
								activity, new AttendanceTypeBean());
						dialog.setContent(ptb.getContent());
						dialog.show();
					}
				} else if (cls != null && isTopActivy(cls.getName())) {
					// 在当前的接口，直接发送广播将数据传递
					BroadSenderUtils.sendBroadcast(cont, cls,
							bundle.getString(JPushInterface.EXTRA_MESSAGE));
				} else {
					// 发通知栏消息
					sendNotification(cont, ptb, cls);
					// 如果在首页显示，则需要发送广播去刷新状态
					if (isTopActivy(MainActivity.class.getName())) {
						// MainActivity being on top means its home content must refresh, so the
						// message goes to HomeActivity's broadcast receiver as well as to the
						// notification tray.
						BroadSenderUtils
								.sendBroadcast(
										cont,
										HomeActivity.class,
										bundle.getString(JPushInterface.EXTRA_MESSAGE));
						if (isUpdateDrum) {
							BroadSenderUtils
									.sendBroadcast(
											cont,
											StudyActivity.class,
											bundle.getString(JPushInterface.EXTRA_MESSAGE));
						}
					}
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "数据格式有误");
		}
	}

	/**
	 * 发送系统通知
	 * 
	 * @param cont
	 * @param typeBean
	 * @param classz
	 */
	private void sendNotification(Context cont, PushTypeBean typeBean,
			Class<?> classz) {
		// The message type doubles as the notification id, so a new message of the same type
		// replaces the earlier one in the tray, e.g. two type 3 messages leave a single
		// notification.
		NotificationManager mNotificationManager = (NotificationManager) cont
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				cont);
		notificationConfiguration(cont, mBuilder, typeBean, classz);
		mNotificationManager
				.notify(typeBean.getMessageType(), mBuilder.build());
	}

	/**
	 * 配置通知栏消息提醒
	 * 
	 * @param cont
	 * @param mBuilder
	 */
	private void notificationConfiguration(Context cont,
			NotificationCompat.Builder mBuilder, PushTypeBean typeBean,
			Class<?> classz) {
		// Priority 0 is the default level. DEFAULT_ALL adds the system sound, vibration and
		// lights; the ticker shows the app name.
		mBuilder.setContentTitle(typeBean.getTitle())
				.setContentText(typeBean.getContent())
				.setContentIntent(openActivity(cont, classz, typeBean))
				.setTicker(cont.getString(R.string.app_name))
				.setWhen(System.currentTimeMillis()).setPriority(0)
				.setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.slogo);
	}

	/**
	 * Extras tell the opened activity that it was launched from a push notification and which type
	 * it was.
	 */
	private PendingIntent openActivity(Context cont, Class<?> classz,
			PushTypeBean typeBean) {
		Intent resultIntent = new Intent(cont, classz);
		resultIntent.putExtra("isClikePushNotification", true);
		resultIntent.putExtra("messageType", typeBean.getMessageType());
		// Request code 1 and FLAG_UPDATE_CURRENT are shared by all notifications. Intents that
		// differ only in extras map to one PendingIntent: for example, types 6 and 8 both target
		// MainActivity, so tapping the older one delivers messageType 8.
		PendingIntent resulPendingIntent = PendingIntent.getActivity(cont, 1,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return resulPendingIntent;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each key is read with the getter matching its known type: notification id as int,
		// connection change as boolean, everything else as string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extras string is skipped instead of being parsed as JSON.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						// Every field of the extras JSON becomes its own line, tagged with the
						// outer extras key.
						sb.append("\nkey:" + key + ", value: [" + myKey
								+ " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	public boolean isTopActivy(String cmdName) {
		String cmpNameTemp = null;
		ActivityManager am = (ActivityManager) ParentApplication.getInstance()
				.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first running task is requested. On newer Android versions getRunningTasks
		// returns only the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if (!ValidateUtil.isEmpty(runningTaskInfos)) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			if (null != topActivity) {
				if (ParentApplication.getInstance().getApplicationContext()
						.getPackageName().equals(topActivity.getPackageName())) {
					// ComponentName.toString has the form ComponentInfo{package/class}, so the
					// match below is a substring test on the full class name passed in.
					cmpNameTemp = (runningTaskInfos.get(0).topActivity)
							.toString();
				}
			}

		}

		if (ValidateUtil.isEmpty(cmpNameTemp)) {
			return false;
		}
		// Returns false when the top task belongs to another package or no task is reported.
		return cmpNameTemp.contains(cmdName);
	}

	/**
	 * Uses the same top-task lookup as isTopActivy, but checks only whether the package is this
	 * app's.
	 */
	public boolean isCurrentApplication() {
		boolean isCurrent = false;
		ActivityManager am = (ActivityManager) ParentApplication.getInstance()
				.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if (!ValidateUtil.isEmpty(runningTaskInfos)) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			if (null != topActivity) {
				if (ParentApplication.getInstance().getApplicationContext()
						.getPackageName().equals(topActivity.getPackageName())) {
					isCurrent = true;
				}
			}

		}
		return isCurrent;
	}

	/**
	 * Uses reflection to read ActivityThread.mActivities and returns the activity of the first
	 * record whose paused field is false, in the map's iteration order. Returns null when every
	 * activity is paused.
	 */
	public Activity getGlobleActivity() throws ClassNotFoundException,
			IllegalArgumentException, SecurityException,
			IllegalAccessException, InvocationTargetException,
			NoSuchMethodException, NoSuchFieldException {
		Activity activity = null;
		// 通过反射获取未暴露的mActivities字段
		Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
		Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

		Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
		activitiesField.setAccessible(true);

		Map activities = (Map) activitiesField.get(activityThread);
		for(Object activityRecord:activities.values()){
			Class activityRecordClass = activityRecord.getClass();
			Field pausedField = activityRecordClass.getDeclaredField("paused");
			pausedField.setAccessible(true);
			if (!pausedField.getBoolean(activityRecord)) {
				Field activityField = activityRecordClass.getDeclaredField("activity");
				activityField.setAccessible(true);
				activity = (Activity) activityField.get(activityRecord);
				break;
			}
		}

		return activity;
	}

	/**
	 * Gson returns null for the empty default string, so callers get null when no user JSON has
	 * been cached.
	 */
	public StudentBean getUsetIfor() {
		String pss = PreferencesService.getSetting_Str(ParentApplication
				.getInstance().getApplicationContext(),
				"USER_PARENT_INFOR", "");
		return gson.fromJson(pss, StudentBean.class);
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		// Code 2 is the request code passed to pushEvent in loadDrumStatistics. Other codes are
		// ignored.
		switch (code) {
		case 2:
			DrumStatistics ds = gson.fromJson(event, DrumStatistics.class);
			if (ds != null && 200 == ds.code) {
				if (ds.response != null) {
					DrumStatisticsBean dsb = ds.response;
					// The row id is always forced to 1, so the table holds a single statistics
					// row. select(1) decides whether to insert the first copy or overwrite the
					// existing one.
					dsb.setDs_id(1);
					DrumStatisticsBean bean = db.select(1);
					if (bean == null) {
						db.save(dsb);
					} else {

						db.update(dsb);
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Request failures are ignored, so any stored statistics simply stay unchanged.
	 */
	@Override
	public void onExceptionEolor(int code, String event) {

	}

	/**
	 * The runner is created and registered as listener once, then reused. getUsetIfor must return
	 * a user here, or the call to getFK_USERID throws.
	 */
	private void loadDrumStatistics() {
		if (runnme == null) {
			runnme = new HttpRunnme();
			runnme.setOnEventListener(this);
		}
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
		event.put("UserType", String.valueOf(0));
		runnme.pushEvent(2, HttpURL.HTTP_AccountNumber, event);
	}

	/**
	 * 判断权限
	 */
	public boolean isHaveWMPermission(int type, Context act) {
		// Types 0 to 2 test one character of WMOPENITEMS at that index, and type 3 tests WMOPENED
		// == 1. For example, with "101", type 0 is true, type 1 is false and type 2 is true; with
		// "10", type 2 is false because the string is too short.
		StudentBean data = getUsetIfor();
		if (data != null) {
			String key = "KEY_GET_GRADUATION_PARENT_AND_URL"
					+ "?parentId=" + data.getPARENTID();
			String data2 = PreferencesService.getSetting_Str(act, key, "");
			if (!TextUtils.isEmpty(data2)) {
				GraduationAndUrlResponse grau = (GraduationAndUrlResponse) ParseUtils.parseJson(data2,
						GraduationAndUrlResponse.class);
				if (grau != null && grau.getResponse() != null
						&& grau.getResponse().size() > 0) {
					GraduationAndUrlBean bean = null;
					for (int i = 0; i < grau.getResponse().size(); i++) {
						GraduationAndUrlBean graBean = grau.getResponse()
								.get(i);
						// Picks the cached entry whose FK_USERID matches the logged-in user.
						// Without a match, the method denies every type.
						if (graBean.getFK_USERID() == data.getFK_USERID()) {
							bean = graBean;
							break;
						}
					}
					if (bean == null) {
						return false;
					}
					String item = bean.getWMOPENITEMS();
					if (!TextUtils.isEmpty(item)) {
						switch (type) {
						case 0:
							if (item.length() > 0) {
								if (item.substring(0, 1).equals("1")) {
									return true;
								}
							}
							break;
						case 1:
							if (item.length() > 1) {
								if (item.substring(1, 2).equals("1")) {
									return true;
								}
							}
							break;
						case 2:
							if (item.length() > 2) {
								if (item.substring(2, 3).equals("1")) {
									return true;
								}
							}
							break;
						case 3:
							if (bean.getWMOPENED() == 1) {
								return true;
							}
							break;
						}

					}
				}
			}

		}
		// No user, no cached data, an empty item string, a non-"1" flag and an unknown type all
		// end here as false.
		return false;
	}
}
