/*
 * Bean subclass whose other field holds the GetIntegralBean payload, read through getOther.
 */
package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.activity.bean.Bean;
import com.garnovo.parent.personal_center.bean.GetIntegralBean;

/**
 *操作成功后返回的积分
 */
public class GetIntegralResponse extends Bean {

	private GetIntegralBean other;

	public GetIntegralBean getOther() {
		return other;
	}
}
