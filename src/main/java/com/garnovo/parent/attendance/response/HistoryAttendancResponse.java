package com.garnovo.parent.attendance.response;

import com.garnovo.parent.attendance.bean.HistoryAttendancBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 获取一个月内的历史考勤数据 -> bean  -> DETAILS集合内State:1:迟到（红色）  2:早退（红色）  3:缺勤（红色）  -1:异常（红色）  
 */
public class HistoryAttendancResponse extends BaseResponse<HistoryAttendancBean>{

}
