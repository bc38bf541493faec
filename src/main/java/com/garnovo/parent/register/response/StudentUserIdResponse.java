package com.garnovo.parent.register.response;

import com.garnovo.parent.register.bean.StudentUserIdBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 根据邀请码查询学生UserID
 */
public class StudentUserIdResponse extends BaseResponse<StudentUserIdBean> {
}
