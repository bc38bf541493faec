package com.garnovo.parent.study.bean;

/**
 * 作业详情(含答题和点评)返回
 */
public class CompleteResponse {

	private CompleteBean response;

	public CompleteBean getResponse() {
		return response;
	}
}
