package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.ParentInfoBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 *获取家长资料
 */
public class ParentInfoResponse extends BaseResponse<ParentInfoBean> {
}
