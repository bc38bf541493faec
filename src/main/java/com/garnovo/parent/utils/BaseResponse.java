package com.garnovo.parent.utils;

/**
 * 家长端接口返回的基类：code（200/201 成功）、msg、总页数 pageCount 和数据 response
 */
public class BaseResponse<T> {

	private String code;
	private String msg;
	private int pageCount;
	private T response;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getPageCount() {
		return pageCount;
	}

	public T getResponse() {
		return response;
	}
}
