/*
 * Sends and receives broadcast intents for an app update flow, covering update requests, download
 * progress, service status queries and replies, and pause, cancel and restart commands. One inner
 * receiver maps each incoming action to a callback on the listener given at construction. A
 * broadcast reaches that listener only after its action has been registered through
 * registerBroadCastReceiver. sendUpdateContentBroadCaset does this for the progress action itself,
 * and unRegisterReceiver detaches the shared receiver.
 */
package com.garnovo.parent.update;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.garnovo.parent.utils.SysUtil;

import java.util.List;

/**
 *<p>描述：          广播封装预处理类         <\p>
 */
public class UpdateAppBroadCaseHandler {
  private Context context;
  private MyBroadCastReceiver receiver;
  private OnReceiveUpdateListener listener;
  /**
   * Resolves to the package name, "com.garnovo.parent.update", and is used only as the log tag in
   * isServiceWork.
   */
  private String TAG = this.getClass().getPackage().getName();

  public UpdateAppBroadCaseHandler(Context context, OnReceiveUpdateListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Each action string must match between the sending and receiving sides. Each KEY_ string names
   * an intent extra that a send method writes and the receiver reads back under the same key.
   */
  public interface UpdateAppConstant {
    public final static String UPDATE_APP_CONTENT_KEY =
        "UPDATE_APP_CONTENT_KEY";
    /**
     * This is the system connectivity action, not one of this package's own actions, so
     * registering it delivers network changes to onReceiveNetWorkChanged.
     */
    public final static String NET_WORK_CHANGED_BROAD_CASE_ACTION =
        "android.net.conn.CONNECTIVITY_CHANGE";
    public final static String NOTIFACTION_UPDATE_BROAD_CASE_ACTION =
        "com.yjkj.parent.action.notifiction.service.update";
    public final static String ON_DOWNLOAD_PROGRESS_CHANGED =
        "com.yjkj.parent.action.update.on.download.progress.changed";
    public final static String KEY_CURRENT_PROGRESS =
        "KEY_CURRENT_PROGRESS";
    public final static String KEY_TOTAL_PROGRESS =
        "KEY_TOTAL_PROGRESS";
    public final static String CANCEL_UPDATE_SERVICE =
        "com.yjkj.parent.action.update.cancel.update.service";
    public final static String PAUSE_UPDATE_SERVICE =
        "com.yjkj.parent.action.update.pause.update.service";
    public final static String RESTART_UPDATE_SERVICE =
        "com.yjkj.parent.action.restart.pause.update.service";
    
    public final static String CHECK_SERVICE_STATE_ACTION=
        "com.yjkj.parent.action.check.update.app.service.status";
    public final static String SEND_SERVICE_STATUS_ACTION=
        "com.yjkj.parent.action.send.update.app.service.status";
    public final static String KEY_IS_DOWNLOADING="KEY_IS_DOWNLOADING";
    public final static String KEY_APP_FILE_EXITES="KEY_APP_FILE_EXITES";
    public final static String KEY_SERVICE_IS_AUTO_RUNNING="KEY_SERVICE_IS_AUTO_RUNNING";
  }

  public interface OnReceiveUpdateListener {
    /**
     * <p>方法简述：收到更新广播<\p>
     *
     * @param bean
     */
    public void onReceiveUpdateApp(UpdateAppBean bean);
    
    /**
     * 
     * <p>方法简述：收到取消广播<\p>
     *
     */
    public void onReviceCancelUpdate();

    /**
     * 
     * <p>方法简述：收到暂停广播<\p>
     *
     */
    public void onRevicePauseUpdate();
    
    /**
     * 
     * <p>方法简述：收到重新开始下载广播<\p>
     *
     */
    public void onReviceRestartUpdate();
    /**
     * <p>方法简述：网络状态变化<\p>
     *
     */
    public void onReceiveNetWorkChanged();
    
    /**
     * 收到请求service信息广播
     *
     */
    public void onReceiveRequestServiceStatus();
    
    /**
     * 收到回复收到service数据
     * @param isDownloading
     * @param appFileIsExists
     * @param isAutoRunning
     */
    public void onReceiveServiceStatus(boolean isDownloading,boolean appFileIsExists,boolean isAutoRunning);
    
    /**
     * 收到当前下载进度
     * @param current
     * @param total
     */
    public void onReviceProgressChanged(long current,long total);
  }

  /**
   * Creates the receiver on first use and then reuses that one instance. Each call registers it
   * again with a filter holding only the given action, so a caller that wants several actions
   * calls this once per action.
   */
  public void registerBroadCastReceiver(String action) {
    if ( receiver == null) {
      receiver = new MyBroadCastReceiver();
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction(action);
    SysUtil.registerReceiver(context, receiver, filter);
  }

  /**
   * Sends a bare intent that carries only the action, which is all the pause, cancel and restart
   * commands need.
   */
  public void sendBroadCast(String action){
    Intent intent=new Intent();
    intent.setAction(action);
    context.sendBroadcast(intent);
  }
  
  /**
   * 发送更新请求广播
   */
  public void sendUpdateContentBroadCaset(UpdateAppBean updateAppBean) {
    //注册监听进度广播
    if (updateAppBean!=null && updateAppBean.isSendDownloadProgress()) {
      // Registers for progress before the request goes out so progress broadcasts sent in reply
      // reach onReviceProgressChanged. With a null bean or the flag off, no progress listening is
      // set up here.
      registerBroadCastReceiver(UpdateAppConstant.ON_DOWNLOAD_PROGRESS_CHANGED);
    }
    Intent intent = new Intent();
    // The receiver reads this extra with getSerializableExtra and casts it to UpdateAppBean. A
    // null bean is still sent and arrives at onReceiveUpdateApp as null.
    intent.putExtra(UpdateAppConstant.UPDATE_APP_CONTENT_KEY, updateAppBean);
    intent.setAction(UpdateAppConstant.NOTIFACTION_UPDATE_BROAD_CASE_ACTION);
    context.sendBroadcast(intent);

  }
  /**
   * 发送请求service状态广播
   */
  public void sendBroadCastForRequestServiceState(){
    Intent intent = new Intent();
    intent.setAction(UpdateAppConstant.CHECK_SERVICE_STATE_ACTION);
    context.sendBroadcast(intent);
  }

  /**
   * 
   * <p>方法简述：发送进度改变<\p>
   * @param current
   * @param total
   */
  public void sendProgressChangedBroadCaset(long current,long total){
    Intent intent=new Intent();
    // Both values go out as longs and are read back with getLongExtra. For example, 512 of 2048
    // bytes arrives as current 512 and total 2048.
    intent.putExtra(UpdateAppConstant.KEY_CURRENT_PROGRESS, current);
    intent.putExtra(UpdateAppConstant.KEY_TOTAL_PROGRESS, total);
    intent.setAction(UpdateAppConstant.ON_DOWNLOAD_PROGRESS_CHANGED);
    context.sendBroadcast(intent);
  }
  
  /**
   * 发送状态广播
   * @param isDownloading
   * @param appFileIsExists
   * @param isAutoRunning
   */
public void sendBroadCaseServiceDownloadStatus(boolean isDownloading,boolean appFileIsExists,boolean isAutoRunning){
  Intent intent = new Intent();
  intent.putExtra(UpdateAppConstant.KEY_IS_DOWNLOADING, isDownloading);
  intent.putExtra(UpdateAppConstant.KEY_APP_FILE_EXITES, appFileIsExists);
  intent.putExtra(UpdateAppConstant.KEY_SERVICE_IS_AUTO_RUNNING, isAutoRunning);
  // Pairs with CHECK_SERVICE_STATE_ACTION: a side that receives onReceiveRequestServiceStatus can
  // answer by calling this method.
  intent.setAction(UpdateAppConstant.SEND_SERVICE_STATUS_ACTION);
  context.sendBroadcast(intent);
}
  
  
  /**
   * 注销
   *
   */
  public void unRegisterReceiver() {
    // Runs only if a receiver was ever created by registerBroadCastReceiver. The field keeps its
    // value afterward, so a later registration reuses the same instance.
    if (receiver != null)
      context.unregisterReceiver(receiver);
  }

  private class MyBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Drops intents that have no action and any intent that arrives while the listener is null.
      // An action that matches no case below also falls through without any callback.
      if (intent == null || listener == null||TextUtils.isEmpty(intent.getAction())) {
        return;
      }
      String action=intent.getAction();
      switch (action) {
        case UpdateAppConstant.NOTIFACTION_UPDATE_BROAD_CASE_ACTION:
          // 接收广播
          UpdateAppBean bean =
              (UpdateAppBean) intent.getSerializableExtra(UpdateAppConstant.UPDATE_APP_CONTENT_KEY);
          listener.onReceiveUpdateApp(bean);
          break;
        case UpdateAppConstant.NET_WORK_CHANGED_BROAD_CASE_ACTION:
          listener.onReceiveNetWorkChanged();
          break;
        case  UpdateAppConstant.SEND_SERVICE_STATUS_ACTION:
          // A missing extra reads as false, so a reply without these keys reports not downloading,
          // no file and not auto running.
          boolean isDownloading=intent.getBooleanExtra(UpdateAppConstant.KEY_IS_DOWNLOADING, false);
          boolean isExits=intent.getBooleanExtra(UpdateAppConstant.KEY_APP_FILE_EXITES, false);
          boolean isAutoRunning=intent.getBooleanExtra(UpdateAppConstant.KEY_SERVICE_IS_AUTO_RUNNING, false);
          listener.onReceiveServiceStatus(isDownloading, isExits, isAutoRunning);
          break;
        
        case UpdateAppConstant.CHECK_SERVICE_STATE_ACTION://请求service发送状态
          listener.onReceiveRequestServiceStatus();
          break;
        case UpdateAppConstant.ON_DOWNLOAD_PROGRESS_CHANGED:
          // A missing extra reads as 0, so a listener that computes a ratio must handle a total of
          // 0.
          long current=intent.getLongExtra(UpdateAppConstant.KEY_CURRENT_PROGRESS, 0);
          long total=intent.getLongExtra(UpdateAppConstant.KEY_TOTAL_PROGRESS, 0);
          listener.onReviceProgressChanged(current, total);
          break;
        case UpdateAppConstant.CANCEL_UPDATE_SERVICE:
          listener.onReviceCancelUpdate();
          break;
        case UpdateAppConstant.PAUSE_UPDATE_SERVICE:
          listener.onRevicePauseUpdate();
          break;
        case UpdateAppConstant.RESTART_UPDATE_SERVICE:
          listener.onReviceRestartUpdate();
          break;
      }
    }
  }

  /**
   * 判断Service是否正在执行
   * @param mContext
   * @param clasz
   * @return
   */
  public boolean isServiceWork(Context mContext, Class<?> clasz) {
    boolean isWork = false;
    String serviceName = clasz.getName();
    Log.i(TAG, serviceName);
    ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    // Asks the system for at most 1024 running services. Each entry's class name is compared with
    // the fully qualified name of clasz, so passing a class whose name is "a.b.UpdateService"
    // matches only that exact name.
    List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(1024);
    // An empty list means no match is possible, so the method returns false without entering the
    // loop.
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
   * Each of these three commands is a plain broadcast. It reaches onRevicePauseUpdate,
   * onReviceCancelUpdate or onReviceRestartUpdate only in a handler that has registered the
   * matching action.
   */
  public void pauseUpdate() {
    sendBroadCast(UpdateAppConstant.PAUSE_UPDATE_SERVICE);
  }

  public void cancelUpdate() {
    sendBroadCast(UpdateAppConstant.CANCEL_UPDATE_SERVICE);
  }

  public void restartUpdate() {
    sendBroadCast(UpdateAppConstant.RESTART_UPDATE_SERVICE);
  }

}
