package com.garnovo.parent.register.response;

import com.garnovo.parent.register.bean.ClassInfoForCodeBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 根据邀请码查询班级信息
 */
public class ClassInfoResponse extends BaseResponse<ClassInfoForCodeBean> {
}
