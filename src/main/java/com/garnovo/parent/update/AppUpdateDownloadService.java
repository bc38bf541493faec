/*
 * Downloads an app update package to external storage and opens the system installer for it,
 * driven by broadcasts that UpdateAppBroadCaseHandler delivers to the listener methods. A received
 * UpdateAppBean is stored and passed to initDownloadOrInsertApk, which either installs an already
 * present .apk or starts an xUtils download into a ".cacheApk" file. The inner callback tracks
 * isDownloading, the expected length and the notification progress. On a verified download the
 * cache file is renamed to ".apk", leftover cache files are deleted and installApk checks package
 * name and signatures before launching the installer. Network change, pause, restart and cancel
 * broadcasts stop or resume the download according to the bean's Wi-Fi-only flag.
 */
package com.garnovo.parent.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garnovo.parent.R;
import com.garnovo.parent.utils.SysUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 支持Wi-Fi下载
 */
public class AppUpdateDownloadService extends Service implements
		UpdateAppBroadCaseHandler.OnReceiveUpdateListener {
	/**
	 * Directory and file-name prefix used when appType is 0; appType1Str is used for any other
	 * value.
	 */
	public static final String appType0Str = "parent";
	public static final String appType1Str = "teacher";
	/**
	 * Folder under the external storage root that holds both the finished .apk files and the
	 * partial .cacheApk files.
	 */
	public static final String fileDectoryName = "educationAppUpdate";

	/**
	 * 分别是parent和teacher
	 */
	private int appType = 0;
	/**
	 * 展示notification
	 */
	private Notification notification;
	/**
	 * Created only by setNotifiction, so it stays null until progress is first shown; every cancel
	 * call therefore checks it for null.
	 */
	private NotificationManager notificationManager;
	/**
	 * 是否在下载中
	 */
	private boolean isDownloading;
	/**
	 * Kept after the download ends, so onReviceRestartUpdate treats a non-null handle as "a
	 * download was started at least once".
	 */
	private HttpHandler<File> downloadHanlder;
	/**
	 * Total reported by the last onLoading call; checkFileIntegrity compares the cache file length
	 * with it, and while it is still 0 any file length passes.
	 */
	private long fileTotalLength;

	private final String TAG = "UpdateDownloadService";

	/**
	 * The same id is used for notify and cancel, so each progress update replaces the one
	 * notification instead of adding another.
	 */
	private int notificationId = 1546;
	/**
	 * 是否是再次下载
	 */
	private boolean isTryAgainReDownload=false;
	
	/**
	 * Created when the service is constructed, so messages from the retry thread in
	 * doTryAgainOrWait are handled on that thread's looper. Codes: 1 is a verified download, 2 is
	 * the final failure, 3 means delete the cache and download once more.
	 */
	private Handler myHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				onDownloadSuccess();
			}else if(msg.what==2){//最终下载失败
				if(notificationManager!=null){
					notificationManager.cancel(notificationId);
				}
				SysUtil.showLongToast(AppUpdateDownloadService.this, "安装包文件下载失败，请退出后再次尝试或者到应用市场下载更新!");
				// Clearing the bean keeps later network broadcasts from restarting the download
				// before the service stops.
				updateAppBean=null;
				stopSelf();
			}else if(msg.what==3){//再次重复下载
				if(updateAppBean!=null){
					File cacheFile=new File(getSaveFilePath(getCachFileName(updateAppBean.getVersionCode())));
					// With resume enabled on the download, a leftover cache file would be
					// continued; deleting it makes the retry start from byte zero.
					cacheFile.delete();////先删除原来的文件
					// Must be reset first, because initDownloadOrInsertApk returns at once while
					// isDownloading is true.
					isDownloading=false;
					initDownloadOrInsertApk(updateAppBean);
				}
			}
			
		};
	};
	
	
	
	private UpdateAppBroadCaseHandler updateAppBroadCaseHandler;

	private UpdateAppBean updateAppBean;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The service is both context and listener; registering in onCreate keeps broadcasts
		// arriving for the service's whole life until onDestroy unregisters them.
		updateAppBroadCaseHandler=new UpdateAppBroadCaseHandler(this, this);
		Log.i(TAG, "服务创建了。。。");
		registBroadCast();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "服务启动了。。。");
		// Nothing is read from the start intent; work reaches the service only through the
		// registered broadcasts.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 注册广播
	 */
	private void registBroadCast(){
		// The first action is the system connectivity broadcast; the others are app-defined, and
		// the cancel action is also sent by the notification's cancel button.
		updateAppBroadCaseHandler.registerBroadCastReceiver("android.net.conn.CONNECTIVITY_CHANGE");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.notifiction.service.update");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.check.update.app.service.status");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.update.cancel.update.service");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.update.pause.update.service");
		updateAppBroadCaseHandler.registerBroadCastReceiver("com.yjkj.parent.action.restart.pause.update.service");
		
	}
	
	
	/**
	 * 初始化下载任务或者安装apk
	 */
	private void initDownloadOrInsertApk(UpdateAppBean updateBean) {
		// The stored bean, not the parameter, is checked here; a running download or unmounted
		// external storage makes the call do nothing.
		if (updateAppBean == null || isDownloading || getAppDirectory() == null)
			return;
		// If the finished .apk for this version already exists, no download happens and the file
		// is installed only when auto-install is enabled.
		String appFileUrl = getSaveFilePath(getApkName(updateAppBean
				.getVersionCode()));
		File file = new File(appFileUrl);// 判断文件是否存在
		if (!file.exists() || updateBean == null) {
			if (isNetworkAvailable()) {
				// In Wi-Fi-only mode nothing starts on a mobile connection;
				// onReceiveNetWorkChanged calls this method again when Wi-Fi appears.
				if (updateBean.isUpdateInWifi()) {// 只能在wifi中下载
					if (isWifi()) {// 如果是wifi
						// Removes finished .apk files of every version but keeps .cacheApk files,
						// so the download started next (resume on, auto-rename off) can continue a
						// partial file.
						clearApkFiles(new File(getAppDirectory()));
						String cachFilePath = getSaveFilePath(getCachFileName(updateAppBean
								.getVersionCode()));
						if (!TextUtils.isEmpty(cachFilePath)) {
							HttpUtils httpDownloadUtils = new HttpUtils();
							this.downloadHanlder = httpDownloadUtils
									.download(updateBean.getUrl(),
											cachFilePath, true, false,
											new UpdateRequestCallBack());
						}

					}
				} else {// 只能在任何网络中下载
					clearApkFiles(new File(getAppDirectory()));
					String cachFilePath = getSaveFilePath(getCachFileName(updateAppBean
							.getVersionCode()));
					if (!TextUtils.isEmpty(cachFilePath)) {
						HttpUtils httpDownloadUtils = new HttpUtils();
						this.downloadHanlder = httpDownloadUtils.download(
								updateBean.getUrl(), cachFilePath, true, false,
								new UpdateRequestCallBack());
					}

				}
			}
		} else {// 文件存在，直接安装

			if (updateBean != null && updateBean.isAutoInstallOnDownloaded()) {
				installApk();
			}
		}
	}

	private class UpdateRequestCallBack extends RequestCallBack<File> {

		@Override
		public void onStart() {
			super.onStart();
			Log.i(TAG, "onStart下载开始了");
			// isDownloading is set here and cleared again by onFailure, onCancelled and
			// onDownloadSuccess.
			isDownloading = true;
			if (updateAppBean != null
					&& updateAppBean.isShowLoadingNotifiaction()) {
				setNotifiction();
			}
			Log.i(TAG, "onStart");
		};

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.i(TAG, "onFailure下载失败了");
			// Failure only clears state; no retry is scheduled, but the next connectivity
			// broadcast can start the download again because isDownloading is now false.
			isDownloading = false;
			if (notificationManager != null) {
				notificationManager.cancel(notificationId);
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			Log.i(TAG, "onCancelled下载取消了");
			// Pause and Wi-Fi loss end here; the partial cache file stays on disk for a later
			// resume.
			isDownloading = false;
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			Log.i(TAG, "onSuccess下载成功了");
			
			//检查完整性
			if(checkFileIntegrity()){
				onDownloadSuccess();
			}else{
				doTryAgainOrWait();
			}
		}
		
		
		/**
		 * Waits 8 seconds on a background thread and rechecks; if still short, the first time
		 * sends 3 to download again and any later time sends 2 to give up. isTryAgainReDownload is
		 * never reset, so one service instance re-downloads at most once.
		 */
		private void doTryAgainOrWait(){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(8*1000);
						if(checkFileIntegrity()){
							myHandler.sendEmptyMessage(1);
						}else{
							if(!isTryAgainReDownload){
								isTryAgainReDownload=true;
								myHandler.sendEmptyMessage(3);
							}else{
								myHandler.sendEmptyMessage(2);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}


		/**
		 * 检查文件完整性
		 * @return 返回true表示完整，否则不完整
		 */
		private boolean checkFileIntegrity(){
			boolean flag=false;
			if(updateAppBean!=null){
				File cacheFile=new File(getSaveFilePath(getCachFileName(updateAppBean.getVersionCode())));
				// Example: total 5,000,000 with a 4,999,000-byte file fails; a file of 5,000,000
				// bytes or more passes.
				if(fileTotalLength<=cacheFile.length()){
					flag= true;
				}
			}
			return flag;
		}
		
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			// The percentage uses long arithmetic and truncates: current 2,500,000 of total
			// 10,000,000 gives 25.
			Log.i(TAG, "total=" + total + "  current=" + current + "   百分比="
					+ (100 * current / total) + "%");
			fileTotalLength = total;
			if (updateAppBean != null
					&& updateAppBean.isSendDownloadProgress()) {
				updateAppBroadCaseHandler.sendProgressChangedBroadCaset(current,
						total);
			}
			// 通知栏显示进度
			if (updateAppBean != null
					&& updateAppBean.isShowLoadingNotifiaction()) {
				// Byte counts are cast to int for the RemoteViews progress bar, while the percent
				// text is built from the long values.
				updateProgress((int) current, (int) (total), ""
						+ (100 * current / total) + "%");
			}
		}

	}

	/**
	 * 清楚SD卡上的安装包文件
	 */
	private void clearApkFiles(File fileDirectory) {
		// Matches any name containing ".apk"; "parent13.cacheApk" has no ".apk" substring
		// (case-sensitive), so cache files survive.
		if (fileDirectory.exists() && fileDirectory.isDirectory()) {
			String[] list = fileDirectory.list();
			for (int i = 0; i < list.length; i++) {
				String name = list[i];
				if (!TextUtils.isEmpty(name) && name.indexOf(".apk") != -1) {
					File f = new File(fileDirectory.getPath() + File.separator
							+ name);
					f.delete();
				}
			}
		}
	}

	/**
	 * 清楚SD卡上的缓存文件
	 */
	private void clearCacheFiles(File fileDirectory) {
		// Deletes cache files of every version, not only the current one.
		if (fileDirectory.exists() && fileDirectory.isDirectory()) {
			String[] list = fileDirectory.list();
			for (int i = 0; i < list.length; i++) {
				String name = list[i];
				if (!TextUtils.isEmpty(name)
						&& name.indexOf(".cacheApk") != -1) {
					File f = new File(fileDirectory.getPath() + File.separator
							+ name);
					f.delete();
				}
			}
		}
	}

	/**
	 * 配置
	 */
	private void setNotifiction() {
		// Builds a fresh notification from a custom layout; its cancel button sends the cancel
		// broadcast this service receives, which leads to onReviceCancelUpdate.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.studentlogo, "下载更新",
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.update_notification_progress);
		Intent intent = new Intent(
				"com.yjkj.parent.action.update.cancel.update.service");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1345,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView.setOnClickPendingIntent(R.id.tv_cancel,
				pendingIntent);
		notificationManager.notify(notificationId, notification);
	}

	private void updateProgress(int currentProgress, int max, String progress) {
		// Creates the notification on the first progress update if onStart did not.
		if (notification == null) {
			setNotifiction();
		}
		if (notification != null && notification.contentView != null
				&& notificationManager != null) {
			notification.contentView.setProgressBar(R.id.progress_bar, max,
					currentProgress, false);
			notification.contentView.setTextViewText(R.id.tv_progress_number,
					progress);
			notificationManager.notify(notificationId, notification);
		}
	}

	private void onDownloadSuccess() {
		isDownloading = false;
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
		
		//删除已经存在的apk
		if (updateAppBean != null) {
			File file=new File(getSaveFilePath(getApkName(updateAppBean.getVersionCode())));
			if(file.exists()){
				file.delete();
			}
		}
		
		
		if (updateAppBean != null) {
			File cacheFile=new File(getSaveFilePath(getCachFileName(updateAppBean.getVersionCode())));
			cacheFile.renameTo(new File(getSaveFilePath(getApkName(updateAppBean.getVersionCode()))));
		}
		// Runs after the rename, so only leftover cache files remain to be deleted.
		clearCacheFiles(new File(getAppDirectory()));//清楚缓存文件
		if (updateAppBean != null && updateAppBean.isAutoInstallOnDownloaded()) {
			installApk();
		}
	}

	/**
	 * 获得文件的地址
	 */
	private String getSaveFilePath(String fileName) {
		// When external storage is not mounted the directory is null and the string concatenation
		// yields a path starting with "null".
		return getAppDirectory() + File.separator + fileName;
	}

	/**
	 * Example: appType 0 with storage mounted gives "<external root>/educationAppUpdate/parent".
	 */
	private String getAppDirectory() {
		String filePath = null;
		if (isCanUseSD()) {
			if (appType == 0) {
				filePath = Environment.getExternalStorageDirectory()
						+ File.separator + fileDectoryName + File.separator
						+ appType0Str;
			} else
				filePath = Environment.getExternalStorageDirectory()
						+ File.separator + fileDectoryName + File.separator
						+ appType1Str;
		}
		return filePath;
	}

	public boolean isCanUseSD() {
		boolean isSDEqualMedied = false;
		try {
			isSDEqualMedied = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSDEqualMedied;
	}

	private String getApkName(int versionCode) {
		// -1 means the next version: with installed versionCode 12 and appType 0 the name becomes
		// "parent13.apk".
		if (versionCode == -1) {
			versionCode = getVerisonCode() + 1;
		}
		if (appType == 0) {
			return appType0Str + versionCode + ".apk";
		} else {
			return appType1Str + versionCode + ".apk";
		}
	}

	/**
	 * 获得缓存文件的名称
	 */
	private String getCachFileName(int versionCode) {
		// Same naming as getApkName with another extension, e.g. "parent13.cacheApk", so the cache
		// file and the apk of one version differ only in extension.
		if (versionCode == -1) {
			versionCode = getVerisonCode() + 1;
		}
		if (appType == 0) {
			return appType0Str + versionCode +".cacheApk";
		} else {
			return appType1Str + versionCode +".cacheApk";
		}
	}

	/**
	 * 获得版本号
	 */
	private int getVerisonCode() {
		// Falls back to 1 if the package lookup throws.
		int versionCode = 1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void installApk() {
		if (updateAppBean != null) {
			String file = getSaveFilePath(getApkName(updateAppBean
					.getVersionCode()));
			Log.i(TAG, "file=" + file);
			if (!TextUtils.isEmpty(file)) {
				File f = new File(file);
				// An apk whose package name or signatures differ is deleted, not installed;
				// stopSelf then runs whether the file was installed, deleted or missing.
				if (f.exists() && !isSignedLikeThisApp(f)) {
					Log.i(TAG, "安装包签名与当前应用不一致");
					f.delete();
				} else if (f.exists()) {
					Intent intent = new Intent();
					// A Service has no task of its own, so starting an activity from it needs
					// FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(Uri.fromFile(f),
							"application/vnd.android.package-archive");
					startActivity(intent);
				}
				stopSelf();
			}
		}
	}

	/**
	 * 安装包的包名和签名须与当前应用一致
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| installedInfo.signatures == null
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			// Compared as sets, so order and duplicates are ignored: archive {A} against installed
			// {A} is true, {A, B} against {A} is false.
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 判断是否有网络连接
	 */
	private boolean isNetworkAvailable() {
		boolean hasNet = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Any network in CONNECTED state counts, not only the active one.
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						hasNet = true;
						break;
					}
				}
			}
		}
		return hasNet;
	}

	private boolean isWifi() {
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = conMan.getActiveNetworkInfo();
		// Only the active network is checked; having no active network counts as not Wi-Fi.
		if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onReceiveUpdateApp(UpdateAppBean updateBean) {
		Log.i(TAG, "接收到更新广播了。。。");
		// The stored bean is replaced even when the new URL is empty; only a non-empty URL starts
		// work.
		this.updateAppBean = updateBean;
		if (updateBean != null && !TextUtils.isEmpty(updateBean.getUrl())) {// 添加任务
			initDownloadOrInsertApk(updateBean);
		}
	}

	@Override
	public void onReceiveNetWorkChanged() {
		Log.i(TAG, "网络发生变化了。。。");
		// The three checks run in order. On mobile with a Wi-Fi-only bean, the first cancels the
		// download and clears isDownloading, and the third then still does nothing because the
		// bean is Wi-Fi-only.
		if (isDownloading && updateAppBean != null && isNetworkAvailable()
				&& updateAppBean.isUpdateInWifi() && !isWifi()) {// 不是wifi，并且只能在wifi中下载，取消下载
			if (notificationManager != null) {
				notificationManager.cancel(notificationId);
			}
			if (downloadHanlder != null) {
				Log.i(TAG, "wifi中断，只在wifi下下载暂停。。。");
				isDownloading = false;
				downloadHanlder.cancel();
			}
		}

		if (!isDownloading &&  updateAppBean != null && isNetworkAvailable()
				&& isWifi()) {// 是wifi，开始下载
			initDownloadOrInsertApk(updateAppBean);
		}

		if (!isDownloading && updateAppBean != null && isNetworkAvailable()
				&& !isWifi() && !updateAppBean.isUpdateInWifi()) {// 是流量，并且在任何网络都可下载
			initDownloadOrInsertApk(updateAppBean);
		}
	}

	@Override
	public void onReceiveRequestServiceStatus() {
		boolean fileExits=false;
		if(updateAppBean!=null){
			String filePath=getSaveFilePath(getApkName(updateAppBean.getVersionCode()));
			if(!TextUtils.isEmpty(filePath)){
				File file=new File(filePath);
				fileExits=file.exists();
			}
		}
		
		boolean isAutoRunning=false;
		// true only when the bean turns off auto-install, progress broadcasts and the
		// notification, that is, a silent background download.
		if(updateAppBean!=null&&!updateAppBean.isAutoInstallOnDownloaded()&&!updateAppBean.isSendDownloadProgress()&&!updateAppBean.isShowLoadingNotifiaction()){
			isAutoRunning=true;
		}
		if(updateAppBroadCaseHandler!=null){
			updateAppBroadCaseHandler.sendBroadCaseServiceDownloadStatus(isDownloading, fileExits,isAutoRunning);
		}
	}

	@Override
	public void onReceiveServiceStatus(boolean isDownloading,
			boolean appFileIsExists, boolean isAutoRunning) {
		//此处不执行任何方法
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receivers and removes the notification; a running download handle is not
		// cancelled here.
		updateAppBroadCaseHandler.unRegisterReceiver();
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
	}

	@Override
	public void onReviceProgressChanged(long progress, long total) {
		//此处不执行任何方法
	}

	@Override
	public void onReviceCancelUpdate() {
		Log.i(TAG, "service接收到取消下载请求");
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
		// Without an active download only the notification is removed and the service keeps its
		// bean and keeps running.
		if (isDownloading && downloadHanlder != null && !downloadHanlder.isCancelled()) {
			downloadHanlder.cancel();
			updateAppBean=null;
			stopSelf();
		}
	}

	@Override
	public void onRevicePauseUpdate() {
	     Log.i(TAG, "service接收到暂停下载请求");
	     // Pause cancels the request but keeps the bean and the cache file, so a restart or a
	     // network change can resume it.
	     if(isDownloading&&downloadHanlder!=null&&!downloadHanlder.isCancelled()){
	    	 downloadHanlder.cancel();
	     }
	}

	@Override
	public void onReviceRestartUpdate() {
		Log.i(TAG, "service接收到重新下载请求");
		// Requires a download handle, so restart only works after a download has been started once
		// in this instance.
		if(!isDownloading&&downloadHanlder!=null&&updateAppBean!=null){
			initDownloadOrInsertApk(updateAppBean);
		}
	}
}
