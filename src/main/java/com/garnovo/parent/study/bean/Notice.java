/*
 * Public fields for a school notice reply: status, message, paging, notice list.
 */
package com.garnovo.parent.study.bean;

import java.util.List;

/**
 * 学校通告
 */
public class Notice {
	// 状态码
	public int code;
	// 消息
	public String msg;

	/**
	 * Total page count of the notice list.
	 */
	public int pageCount;
	// 数据内容
	public List<NoticeBean> response;

}
