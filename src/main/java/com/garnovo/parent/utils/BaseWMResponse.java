package com.garnovo.parent.utils;

/**
 * 资源平台（WM）接口返回的基类：status 为 0 表示成功，数据在 data
 */
public class BaseWMResponse<T> {

	private int status;
	private T data;

	public int getStatus() {
		return status;
	}

	public T getData() {
		return data;
	}
}
