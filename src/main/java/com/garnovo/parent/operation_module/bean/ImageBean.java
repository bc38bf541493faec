/*
 * Tracks one image through an upload: a local path, a remote path, an upload message, a boolean
 * uploading flag and a numeric status code. The flag and the code have separate setters and
 * nothing links them, so callers must keep the two consistent.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private String imagePath = "";
    /**
     * Because the field is capitalised, setImageHttpPath can assign it without this., since its
     * parameter is named differently.
     */
    private String ImageHttpPath = "";
    private String uploadInfo;//上传结果
    private boolean isUploading;//是否正在上传
    private int status = 0; //0未上传；1表示上传中；2表示上传成功；-1表示上传失败

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageHttpPath() {
        return ImageHttpPath;
    }

    public void setImageHttpPath(String imageHttpPath) {
        ImageHttpPath = imageHttpPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUploadInfo() {
        return uploadInfo;
    }

    public void setUploadInfo(String uploadInfo) {
        this.uploadInfo = uploadInfo;
    }
}
