/*
 * Bean subclass whose other field holds the IntegralResultBean payload, read through getOther.
 */
package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.activity.bean.Bean;
import com.garnovo.parent.personal_center.bean.IntegralResultBean;

/**
 *修改家长信息后返回的积分结果
 */
public class IntegralResultResponse extends Bean {

	private IntegralResultBean other;

	public IntegralResultBean getOther() {
		return other;
	}
}
