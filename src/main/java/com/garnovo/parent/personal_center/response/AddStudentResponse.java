package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 添加被监护人
 */
public class AddStudentResponse extends BaseResponse<StudentBean> {
}
