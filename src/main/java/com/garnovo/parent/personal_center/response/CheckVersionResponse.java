package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.activity.bean.VersionBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * @desc 检查版本更新的 response
 */
public class CheckVersionResponse extends BaseResponse<VersionBean> {
}
