package com.garnovo.parent.attendance.response;

import com.garnovo.parent.attendance.bean.TodayAttendanceBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 获取一天的考勤 -> bean  -> state:1:迟到（红色）  2:早退（红色）  3:缺勤（红色）  -1:异常（红色） 
 */
public class TodayAttendanceResponse extends BaseResponse<TodayAttendanceBean>{
	

}
