package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.UpLoadUserHeadImageBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 *上传头像地址
 */
public class UpLoadHeadImageResponse extends BaseResponse<UpLoadUserHeadImageBean> {
}
