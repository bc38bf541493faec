/*
 * Base callback for a file request: subclasses must handle failure and success, while the start
 * and progress hooks do nothing unless overridden.
 */
package com.garnovo.parent.study.callBack;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.parent.activity.bean.FileAttachmentBean;

import java.util.List;

public abstract class FileRequestCallBack {


	
	public void onStart() {
    };
    
    public void  onLoading(long total, long current, boolean isUploading){
    };

    public abstract void onFailure(HttpException error, String msg);

    /**
     * Success receives the string response along with a list of attachment beans.
     */
    public abstract void onSuccess(ResponseInfo<String> responseInfo, List<FileAttachmentBean> beans);

	
}
