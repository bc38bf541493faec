/*
 * Write-only holder for one photo's encoded file data.
 */
package com.garnovo.parent.personal_center.bean;

/**
 * 上传到班级相册的照片(Base64)
 */
public class UpLoadPhotoBean {

	private String FileData;

	public void setFileData(String fileData) {
		FileData = fileData;
	}
}
