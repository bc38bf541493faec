package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.IntegralsGetDetailsBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 *积分获取详情响应实体
 */
public class IntegralGetDetailsResponse extends BaseResponse<List<IntegralsGetDetailsBean>> {
}
