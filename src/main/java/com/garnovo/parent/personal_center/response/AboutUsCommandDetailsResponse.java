package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.AboutUsCommandDetailsBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 *关于我们详情响应实体
 */
public class AboutUsCommandDetailsResponse extends BaseResponse<AboutUsCommandDetailsBean> {
}
