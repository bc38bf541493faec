/*
 * Serializable carrier for update settings, filled by AppVersionUpdateHandler and broadcast to the
 * download service. Its defaults are WiFi-only on, auto-install on, notification on, progress
 * reporting off, and versionCode -1 until startUpdate sets it.
 */
package com.garnovo.parent.update;

import java.io.Serializable;

public class UpdateAppBean implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Stored as an int; AppVersionUpdateHandler neither sets nor reads it.
   */
  private int forceupdate;

  public int getForceupdate() {
    return forceupdate;
  }

  public void setForceupdate(int forceupdate) {
    this.forceupdate = forceupdate;
  }

  private String desc;
  /*是否只在WIFI状态下更新*/
  private boolean updateInWifi=true;

  public String getDesc() {
    return desc;
  }

  public boolean isUpdateInWifi() {
    return updateInWifi;
  }

  public void setUpdateInWifi(boolean updateInWifi) {
    this.updateInWifi = updateInWifi;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * -1 marks that startUpdate has not yet supplied a version.
   */
  private int versionCode=-1;
  private String url;
  private boolean isAutoInstallOnDownloaded=true; //自动在下载完成时安装
  public boolean isAutoInstallOnDownloaded() {
    return isAutoInstallOnDownloaded;
  }

  public void setAutoInstallOnDownloaded(boolean isAutoInstallOnDownloaded) {
    this.isAutoInstallOnDownloaded = isAutoInstallOnDownloaded;
  }

  public boolean isShowLoadingNotifiaction() {
    return isShowLoadingNotifiaction;
  }

  public void setShowLoadingNotifiaction(boolean isShowLoadingNotifiaction) {
    this.isShowLoadingNotifiaction = isShowLoadingNotifiaction;
  }

  public boolean isSendDownloadProgress() {
    return isSendDownloadProgress;
  }

  public void setSendDownloadProgress(boolean isSendDownloadProgress) {
    this.isSendDownloadProgress = isSendDownloadProgress;
  }

  private boolean isShowLoadingNotifiaction=true;//是否显示系统状态栏进度
  /**
   * Becomes true when AppVersionUpdateHandler.setDownloadProgressListener is called, and nothing
   * in these files resets it.
   */
  private boolean isSendDownloadProgress=false;//是否发送下载进度
}
