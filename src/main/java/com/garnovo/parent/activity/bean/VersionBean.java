/*
 * Carries version information as a serializable bean: an update flag, a note, a url, a description
 * and a number. Each accessor stores or returns its value without any checks or conversion.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * 版本信息
 * 
 * @encoding UTF-8
 */
public class VersionBean implements Serializable{

    /**
     * Kept as a String defaulting to "0" rather than a boolean, so callers compare text to read
     * the flag.
     */
    private String forceupdate = "0";//是否强制更新
    private String versionnote = "";
    private String url = "";
    private String versiondescription = "";
    /**
     * There is no initializer, so it reads 0 until setVersionnumber is called.
     */
    private int versionnumber;

    public String getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public String getVersionnote() {
        return versionnote;
    }

    public void setVersionnote(String versionnote) {
        this.versionnote = versionnote;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersiondescription() {
        return versiondescription;
    }

    public void setVersiondescription(String versiondescription) {
        this.versiondescription = versiondescription;
    }

    public int getVersionnumber() {
        return versionnumber;
    }

    public void setVersionnumber(int versionnumber) {
        this.versionnumber = versionnumber;
    }
    
    
}
