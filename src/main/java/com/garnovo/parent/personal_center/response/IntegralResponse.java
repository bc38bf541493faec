package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.IntegralBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 *获取我的积分返回实体
 */
public class IntegralResponse extends BaseResponse<IntegralBean> {
}
