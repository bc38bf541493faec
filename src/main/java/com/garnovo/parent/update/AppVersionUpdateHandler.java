/*
 * Drives an app update from the caller's side. The configuration setters fill one shared
 * UpdateAppBean. startUpdate starts AppUpdateDownloadService and, 500 ms later through the
 * handler, broadcasts that bean to it via UpdateAppBroadCaseHandler. Pause, cancel and restart are
 * forwarded as broadcasts, and the inner listener relays progress and service-status replies to
 * whichever listeners the caller has set. Separately, getApkFilePath builds the expected APK
 * location on external storage so a downloaded file can be checked for or installed.
 */
package com.garnovo.parent.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class AppVersionUpdateHandler {

  /**
   * Set by setDownloadProgressListener; while null, progress broadcasts relayed by the inner
   * listener are dropped.
   */
  private DownloadProgressListener downloadProgressListener;
  /**
   * Set by checkUpdateServiceStatus and read when the service's status reply arrives; while null,
   * replies are ignored.
   */
  private UpdateServiceStatusListener updateServiceStatusListener;
  private BroadCaseReceiveForUpdateStatusListener broadCaseReceiver;
  private UpdateAppBroadCaseHandler updateAppBroadCaseHandler;
  private Context context;
  /**
   * One instance for the handler's lifetime: every setter mutates it and the delayed message sends
   * it whole, so values changed after that message fires are not sent.
   */
  private UpdateAppBean updateAppBean;

  public AppVersionUpdateHandler(Context context) {
    this.context = context;
    broadCaseReceiver = new BroadCaseReceiveForUpdateStatusListener();
    updateAppBroadCaseHandler = new UpdateAppBroadCaseHandler(context, broadCaseReceiver);
    updateAppBean = new UpdateAppBean();
  }

  /**
   * 判断Service是否正在执行
   * @param mContext
   * @param clasz
   * @return
   */
  private boolean isServiceWork(Context mContext, Class<?> clasz) {
    boolean isWork = false;
    String serviceName = clasz.getName();
    ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    // Matching is by fully qualified class name against at most 1024 running-service entries; an
    // empty list returns false early.
    List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(1024);
    if (myList.size() <= 0) {
      return false;
    }
    for (int i = 0; i < myList.size(); i++) {
      String mName = myList.get(i).service.getClassName().toString();
      if (mName.equals(serviceName)) {
        isWork = true;
        break;
      }
    }
    return isWork;
  }

  /**
   * 方法简述：获得缓存地址<\p>
   * @param verson
   * @param type 0为家长端，1为教师端
   * @return 文件路径
   */
  private String getApkFilePath(int verson, int type) {
    // Returns null when external storage is not mounted or the state query throws. Example: verson
    // 12, type 0 gives <external>/educationAppUpdate/parent/parent12.apk.
    boolean state = false;
    try {
      state = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    String fileName;
    String path = null;
    if (state) {
      String folderPath;
      if (type == 0) {
        folderPath =
            Environment.getExternalStorageDirectory() + File.separator + "educationAppUpdate"
                + File.separator + "parent";
      }
      else {
        folderPath =
            Environment.getExternalStorageDirectory() + File.separator + "educationAppUpdate"
                + File.separator + "teacher";
      }
      // A type other than 0 or 1 selects the teacher folder above but then returns null here, so
      // callers see no path.
      if (type == 0) {
        fileName = "parent" + verson + ".apk";
      }
      else if (type == 1) {
        fileName = "teacher" + verson + ".apk";
      }else {
        return path;
      }
      path = folderPath + File.separator + fileName;

    }
    return path;
  }

  /**
   * Created without an explicit Looper, so it binds to the looper of the thread constructing this
   * object; only what == 1 is acted on.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        //发送更新请求
        updateAppBroadCaseHandler.sendUpdateContentBroadCaset(updateAppBean);
      }
    }
  };

  /**
   * 
   * <p>方法简述：外界应用可通过该方法控制进行更新<\p>
   * <p>启动service，并延时通知service进行更新<\p>
   * 
   */
  public final void startUpdate(String url, int verson) {
    updateAppBean.setUrl(url);
    updateAppBean.setVersionCode(verson);
    Intent intent = new Intent(context, AppUpdateDownloadService.class);
    context.startService(intent);
    // The message carries no data: whatever the bean holds when it is handled, 500 ms after
    // startService, is what the service receives.
    handler.sendEmptyMessageDelayed(1, 500);
  }

  /**
   * 取消广播注册
   *
   */
  public final void unRegisterUpdateService() {
    updateAppBroadCaseHandler.unRegisterReceiver();
  }

  /**
   * 控制底层暂停下载任务
   *
   */
  public final void pause() {
    updateAppBroadCaseHandler.pauseUpdate();
  }

  /**
   * 控制底层取消下载任务
   *
   */
  public final void cancel() {
    updateAppBroadCaseHandler.cancelUpdate();
  }

  /**
   * 重新启动
   *
   */
  public final void restart() {
    updateAppBroadCaseHandler.restartUpdate();
  }

  /**
   * 是否只在wifi状态更新，该方法需要在开启更新前就调用
   * @param boo
   */
  public final void setOnlyUpdateInWifi(boolean boo) {
    updateAppBean.setUpdateInWifi(boo);
  }

  /**
   * 设置监听文件下载进度
   * @param downloadProgressListener
   */
  public final void setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
    this.downloadProgressListener = downloadProgressListener;
    // Registering a listener also asks the service to send progress; passing null still sets the
    // flag to true.
    updateAppBean.setSendDownloadProgress(true);
  }

  /**
   * 设置下载完成后是否自动安装
   * @param boo
   */
  public final void setAutoInstallOnDownloaded(boolean boo) {
    updateAppBean.setAutoInstallOnDownloaded(boo);
  }

  /**
   * 设置是否显示系统状态栏更新进度，默认显示
   * @param boo
   */
  public final void setShowLoadingNitifiaction(boolean boo) {
    updateAppBean.setShowLoadingNotifiaction(boo);
  }

  public interface DownloadProgressListener {
    /**
     * 
     * <p>方法简述：下载进度回调接口<\p>
     *
     * @param current
     * @param total
     */
    void onReviceProgressListener(long current, long total);
  }

  /**
   * 
   *<p>描述：          请求service current status后获得结果         <\p>
   */
  private class BroadCaseReceiveForUpdateStatusListener implements UpdateAppBroadCaseHandler.OnReceiveUpdateListener {

    @Override
    public void onReceiveUpdateApp(UpdateAppBean updateBean) {
    }

    @Override
    public void onReceiveNetWorkChanged() {
    }

    @Override
    public void onReviceCancelUpdate() {

    }

    @Override
    public void onRevicePauseUpdate() {

    }

    @Override
    public void onReviceRestartUpdate() {

    }

    @Override
    public void onReceiveServiceStatus(boolean isDownloading, boolean appFileIsExists,
        boolean isAutoRunning) {
      //获得service信息
      if (updateServiceStatusListener != null) {
        // The first argument is fixed to true and appFileIsExists is not passed on.
        updateServiceStatusListener.onReceiveUpdateServiceStatus(true, isDownloading, isAutoRunning);
      }
    }

    @Override
    public void onReviceProgressChanged(long current, long total) {
      if (downloadProgressListener != null) {
        downloadProgressListener.onReviceProgressListener(current, total);
      }
    }

    @Override
    public void onReceiveRequestServiceStatus() {

    }
  }


  public interface UpdateServiceStatusListener {

    /**
     * service内部封装状态返回，该状态在外部无法获取，并非在service启动后就可以获得<p>
     *
     * @param onSucceed service是否正在运行
     * @param isDownloading 是否正在下载更新
     * @param isAutoRunning 是否正在自动更新
     */
    public abstract void onReceiveUpdateServiceStatus(boolean onSucceed, boolean isDownloading,
        boolean isAutoRunning);

  }

  /**
   * 检查服务是否运行，运行时通过广播请求service状态
   *
   */
  public final void checkUpdateServiceStatus(UpdateServiceStatusListener updateStatusListener) {
    this.updateServiceStatusListener = updateStatusListener;
    boolean isRunService = checkUpdateServiceIsRunning();
    if (isRunService) {
      // When the service is running, the status receiver is registered before the request is
      // broadcast; the reply then arrives asynchronously through onReceiveServiceStatus. Otherwise
      // the listener is answered synchronously with all false.
      updateAppBroadCaseHandler.registerBroadCastReceiver(UpdateAppBroadCaseHandler.UpdateAppConstant.SEND_SERVICE_STATUS_ACTION);
      updateAppBroadCaseHandler.sendBroadCastForRequestServiceState();
    }
    else {
      if (!isRunService && updateStatusListener != null) {
        updateStatusListener.onReceiveUpdateServiceStatus(false, false, false);
      }
    }
  }


/**
 * 检查当前版本安装文件是否存在
 * @param targetVersion
 * @param type
 * @return 
 */
public final boolean checkCurrentVersionApkFileIsExists(int targetVersion,int type) {
  //查询保存本地的文件名称
  String path=getApkFilePath(targetVersion,type);
  boolean useable=false;
  if(!TextUtils.isEmpty(path)){
    // A null or empty path, from unmounted storage or an unknown type, yields false without
    // touching the file system.
    useable=new File(path).exists();
  }
  return useable;
}
/**
 * 安装本地文件
 */
public final void installApk(int targetVersion,int type){
  // Does nothing when the path cannot be built or the file is absent.
  String path=getApkFilePath(targetVersion,type);
  boolean useable=false;
  if(!TextUtils.isEmpty(path)){
    useable=new File(path).exists();
  }
  if(useable){
    File appFile = new File(path);
    if (appFile.exists()) {
      Intent intent = new Intent();
      // 执行动作
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(appFile), "application/vnd.android.package-archive");
      context.startActivity(intent);
    }
  }
}
  
  /**
   * 检测更新服务是否已经开启
   * @return 
   */
  public final boolean checkUpdateServiceIsRunning() {
    return isServiceWork(context, AppUpdateDownloadService.class);
  }

  /**
   * 当前网络是否为wifi
   * @return 
   */
  public final boolean isWifi() {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
    // No active network counts as not WiFi, so this returns false.
    if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      return true;
    }
    else
      return false;
  }


}
