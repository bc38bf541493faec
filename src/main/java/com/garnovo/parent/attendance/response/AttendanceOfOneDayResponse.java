package com.garnovo.parent.attendance.response;

import com.garnovo.parent.attendance.bean.TodayAttendanceBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 获取一天的考勤
 */
public class AttendanceOfOneDayResponse extends BaseResponse<TodayAttendanceBean>{

}
