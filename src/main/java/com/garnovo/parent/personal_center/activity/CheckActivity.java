/*
 * Shows the installed app version and lets the user ask a server whether a newer one exists.
 * Tapping the check button creates an AppVersionUpdateHandler on first use. If its update service
 * is already running, the handler is asked for its status, and the answer arrives in
 * onReceiveUpdateServiceStatus; otherwise a request is pushed with event flag 0. The reply comes
 * back through onEventRunEnd and is parsed. Code "201" opens an install dialog if the APK for that
 * version already exists locally, or an update dialog if not. onResume/onPause keep
 * activityIsPause current so no dialog opens while the page is hidden, and onDestroy unregisters
 * the handler's service.
 */
package com.garnovo.parent.personal_center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.VersionBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.personal_center.response.CheckVersionResponse;
import com.garnovo.parent.update.AppVersionUpdateHandler;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.dialog.DownloadDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//版本更新 activity
public class CheckActivity extends BaseActivity implements View.OnClickListener ,AppVersionUpdateHandler.UpdateServiceStatusListener {
	
	private TextView tvVersionCode;
	private Button butCheckVersion;
	/**
	 * Filled from PackageInfo in init and sent as VersionNumber; stays 0 if the package lookup
	 * fails.
	 */
	private int versionCode;
	private Context context;
	private TextView title_centre_tv;
	/**
	 * Created lazily on the first check tap. The dialog code after a "201" reply dereferences it
	 * without a null check, which relies on every check request starting from that tap.
	 */
	private AppVersionUpdateHandler appVersionUpdateHandler;
	//页面是否已暂停显示
	private boolean activityIsPause = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);
		// findView must run first because init writes into the views it looks up.
		findView();
		init();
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
	
    
	//初始化数据
	private void init() {
		butCheckVersion.setOnClickListener(this);
		
		title_centre_tv.setText("关于愉教愉乐");
		
		//获取版本号（内部识别号）和版本名
	       try
	        {
	    	   // Flags 0 are enough because only versionName and versionCode are read.
	    	   PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	            String versionName = packageInfo.versionName;
	            
	            versionCode = packageInfo.versionCode;
	            
	            tvVersionCode.setText(versionName);
	        }
	        catch (PackageManager.NameNotFoundException e)
	        {
	    	  // On failure the version text keeps its layout default and versionCode stays 0.
	    	  e.printStackTrace();
	        }
	}

	private void findView(){
		context = this;
		tvVersionCode = (TextView) findViewById(R.id.tv_version);
		title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		butCheckVersion = (Button) findViewById(R.id.but_check_version);
		TextView tv_app_brief=(TextView) findViewById(R.id.tv_app_brief);
		// The brief is the app name resource directly followed by the brief resource, with no
		// separator.
		tv_app_brief.setText(getString(R.string.app_name)+getString(R.string.app_brief));
		findViewById(R.id.back_tv).setOnClickListener(this);
	}

	//事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_check_version://获取版本更新服务器数据
		    if(appVersionUpdateHandler == null){
		        // Reused on later taps, so repeated checks share one handler and one service
		        // registration.
		        appVersionUpdateHandler = new AppVersionUpdateHandler(this);
		    }
		    //检查更新服务是否正在运行
		    boolean isRunning = appVersionUpdateHandler.checkUpdateServiceIsRunning();
		    // A running service is not restarted; its status comes back asynchronously through
		    // onReceiveUpdateServiceStatus, which may then still re-request version data.
		    if(isRunning){
		        //正在更新中,重新获取更新状态
		        appVersionUpdateHandler.checkUpdateServiceStatus(this);
		    }else{
		        //更新服务没有运行，重新启动检查更新
		        getUpdateDatas();
		    }
			break;
		case R.id.back_tv:
			finish();
			break;
		default:
			break;
		}

	}

	//向服务器请求版本更新信息
	private void getUpdateDatas(){
	    Map<String, String> map = new HashMap<String, String>();
        // All values are sent as strings; an installed versionCode of 12 becomes "12".
        map.put("ClientType", "1");
        map.put("AppType", "1");
        map.put("VersionNumber", versionCode + "");
        // Flag 0 is matched by case 0 in onEventRunEnd, so the two must change together.
        pushEvent(0, HttpURL.HTTP_CHECKVERSION, map);
	}
	
	@Override
	public void onEventRunEnd(int eventFlag, String eventResultJson) {
	    super.onEventRunEnd(eventFlag, eventResultJson);
        switch (eventFlag) {
        case 0://接受版本信息
            // Replies pushed under other flags are ignored here after the base class has handled
            // them.
            onCheckVersionBack(eventResultJson);
            break;
        }
    }
	
	private void onCheckVersionBack(String eventResultJson) {
	    // A null parse result or empty code falls through every branch and produces no message at
	    // all.
	    CheckVersionResponse res = (CheckVersionResponse) ParseUtils.parseJson(eventResultJson,CheckVersionResponse.class);
	    if(res != null && !TextUtils.isEmpty(res.getCode())){
	        // "200" means up to date. "201" with a non-null response means an update exists.
	        // Anything else, including "201" with a null response, shows the failure toast.
	        if(res.getCode().equals("200")){
	            SysUtil.showShortToast(CheckActivity.this, "您当前是最新版本！");
	        }else if(res.getCode().equals("201") && res.getResponse() != null){
	            //需要更新,当前没有处于暂停显示状态,才显示对话框
	            if(!activityIsPause){
	                // If the page is paused when the reply arrives, the result is dropped and the
	                // user has to tap again.
	                onNeedUpdate(res.getResponse());
	            }
	        }else{
	            SysUtil.showShortToast(CheckActivity.this, "获取版本信息失败！");
	        }
	    }
    }

    /**
     * 需要更新
     * @param bean
     */
    private void onNeedUpdate(VersionBean bean) {
        //检查本地是否已经下载了最新的安装包
        boolean isExists = appVersionUpdateHandler.checkCurrentVersionApkFileIsExists(bean.getVersionnumber(), 0);
        // Passes the server's version number, with the same 0 later given to installApk.
        if(isExists){
            //已下载,显示安装对话框
            showInstallDialog(bean);
        }else{
            //未下载,显示更新对话框
            showUpdateDialog(bean);
        }
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(final VersionBean versionBean) {
        AlertDialog dialog = new AlertDialog(this);
        // The object returned by builder() is the one configured and shown through the chained
        // calls.
        AlertDialog builder = dialog.builder();
        if(!TextUtils.isEmpty(versionBean.getVersiondescription())){
            // A description of "2.1" gives the title "软件更新(V2.1)".
            builder.setTitle("软件更新(V"+versionBean.getVersiondescription()+")");
        }else{
            builder.setTitle("软件更新");
        }
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false)
        .setMsg(versionBean.getVersionnote())
        .setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even the cancel button starts a download, but restricted to Wi‑Fi, without
                // auto-install and without a progress notification.
                boolean onlyUpdateInWifi = true; //设置只在Wifi下下载
                boolean autoInstallOnDownloaded = false; //设置下载完毕后不自动开启安装
                boolean showLoadingNitifiaction = false; //设置不显示下载进度通知栏
                appVersionUpdateHandler.setOnlyUpdateInWifi(onlyUpdateInWifi);
                appVersionUpdateHandler.setAutoInstallOnDownloaded(autoInstallOnDownloaded);
                appVersionUpdateHandler.setShowLoadingNitifiaction(showLoadingNitifiaction);
                appVersionUpdateHandler.startUpdate(versionBean.getUrl(),versionBean.getVersionnumber());
                //如果是强制更新的，用户点击了取消按钮，即退出app
                if (!TextUtils.isEmpty(versionBean.getForceupdate())&&versionBean.getForceupdate().equals("1")) {
                    List<Activity> mList = ParentApplication.mList;
                    if(mList != null){
                        // Index loop over the shared list; null entries are skipped rather than
                        // removed.
                        for (int i=0;i<mList.size();i++) {
                            Activity activity = mList.get(i);
                            if(activity != null) {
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
                // Download now: any network, install as soon as the download finishes, with a
                // visible progress notification.
                boolean onlyUpdateInWifi = false; //设置不限于Wifi下下载
                boolean autoInstallOnDownloaded = true; //设置下载完毕后自动开启安装
                boolean showLoadingNitifiaction = true; //设置显示下载进度通知栏
                appVersionUpdateHandler.setOnlyUpdateInWifi(onlyUpdateInWifi);
                appVersionUpdateHandler.setAutoInstallOnDownloaded(autoInstallOnDownloaded);
                appVersionUpdateHandler.setShowLoadingNitifiaction(showLoadingNitifiaction);
                appVersionUpdateHandler.startUpdate(versionBean.getUrl(),versionBean.getVersionnumber());
            }
        }).show();
    }
    
    /**
     * 显示安装对话框
     */
    private void showInstallDialog(final VersionBean versionBean) {
        AlertDialog dialog = new AlertDialog(this);
        AlertDialog builder = dialog.builder();
        if(!TextUtils.isEmpty(versionBean.getVersiondescription())){
            builder.setTitle("软件更新(V"+versionBean.getVersiondescription()+")");
        }else{
            builder.setTitle("软件更新");
        }
        
        // The APK is already present, so the message asks only whether to install it now.
        builder.setMsg("发现新版本，是否立即安装？")
        .setCancelable(false)
        .setNegativeButton("取消", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             //如果是强制更新的，用户点击了取消按钮，即退出app
            if (!TextUtils.isEmpty(versionBean.getForceupdate())&&versionBean.getForceupdate().equals("1")) {
                List<Activity> mList = ParentApplication.mList;
                if(mList != null){
                    for (int i=0;i<mList.size();i++) {
                        Activity activity = mList.get(i);
                        if(activity != null) {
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
            int versionCode = versionBean.getVersionnumber();
            // Installs by the server's version number, with the same 0 used in the existence
            // check.
            appVersionUpdateHandler.installApk(versionCode, 0);
        }
    }).show();
    }
    
    /**
	 * 下载数据
	 */
	private void dowsdialog(final VersionBean versiondata) {
		// Uses the platform AlertDialog; only the positive button opens the download dialog.
		DialogInterface.OnClickListener clickLis = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					showDownloadDialog(versiondata.getUrl());
				}
			}
		};
		android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(this);
		b.setTitle(" v" + versiondata.getVersiondescription());
		b.setMessage(versiondata.getVersionnote());//升级内容
		b.setPositiveButton(R.string.update_update, clickLis);//立即升级
		// The cancel button is added only when forceupdate is "0"; for any other value the dialog
		// offers only the upgrade button.
		if (versiondata.getForceupdate().equals("0")) {
			b.setNegativeButton(R.string.cancel, clickLis);//不升级
		}
		b.create();
		b.show();
	}
	
	/**
     * 下载数据对话框
     */
    private void showDownloadDialog(final String url) {
    	// Downloads from url in a DownloadDialog; success and cancel take no action here.
    	DownloadDialog loadingDialog = new DownloadDialog(this, url, new DownloadDialog.DownLoadStatusListener() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            	// On failure a retry prompt appears; retrying opens a fresh download dialog for
            	// the same url, and that dialog can fail and prompt again.
            	DialogInterface.OnClickListener clickLis = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                        	showDownloadDialog(url);
                        }
                    }
                };
                new android.app.AlertDialog.Builder(CheckActivity.this)
                    .setMessage(R.string.re_download)
                    .setPositiveButton(getString(R.string.re_try), clickLis)
                    .setNegativeButton(android.R.string.cancel, clickLis)
                    .show();
            }

            @Override
            public void onCancel() {
            }
        });
    	loadingDialog.show();
    }

    @Override
    public void onReceiveUpdateServiceStatus(boolean serviceIsRunning, boolean isDownloading, boolean isAutoRunning) {
        // Only a service that is running, downloading and not auto-running gives the "downloading"
        // toast; every other combination starts a new version check.
        if(serviceIsRunning && isDownloading && !isAutoRunning){
            SysUtil.showShortToast(CheckActivity.this, "正在下载更新。。。");
        }else{
            getUpdateDatas();
        }
    }
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Null when the check button was never tapped, so there is nothing to unregister.
	    if(appVersionUpdateHandler != null){
	        appVersionUpdateHandler.unRegisterUpdateService();
	    }
	}
}
