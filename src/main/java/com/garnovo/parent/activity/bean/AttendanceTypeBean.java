package com.garnovo.parent.activity.bean;

/**
 * 考勤推送消息
 */
public class AttendanceTypeBean extends PushTypeBean {
}
