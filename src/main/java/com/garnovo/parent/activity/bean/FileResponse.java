/*
 * Extends HttpBean with a public response list of FileAttachmentBean items.
 */
package com.garnovo.parent.activity.bean;

import com.garnovo.parent.utils.http.HttpBean;

import java.util.List;

/**
 * Description:附件返回结果
 * 
 * */
public class FileResponse extends HttpBean
{
	public List<FileAttachmentBean> response;
}
