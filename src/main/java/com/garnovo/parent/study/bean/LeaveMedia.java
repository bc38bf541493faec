package com.garnovo.parent.study.bean;

/**
 * 
 * 
 * Description:请假媒体实体类
 */
public class LeaveMedia extends MediaBean {

}
