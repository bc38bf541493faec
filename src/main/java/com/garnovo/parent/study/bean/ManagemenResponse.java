package com.garnovo.parent.study.bean;

import com.garnovo.parent.activity.bean.Bean;

import java.util.List;

/**
 * 作业管理列表返回
 */
public class ManagemenResponse extends Bean {

	private List<ManagementBean> response;

	public List<ManagementBean> getResponse() {
		return response;
	}
}
