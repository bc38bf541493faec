package com.garnovo.parent.activity.bean;

import com.garnovo.parent.study.bean.MediaBean;

/**
 * Description:文件上传后返回的附件（提交时作为Media传回）
 */
public class FileAttachmentBean extends MediaBean {

}
