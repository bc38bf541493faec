package com.garnovo.parent.attendance.response;

import com.garnovo.parent.attendance.bean.StudentCardBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 根据学生用户id获取考勤卡号
 */
public class StudentCardResponse extends BaseResponse<StudentCardBean>{

}
