/*
 * Integer codes 0 through 5 that identify kinds of permission.
 */
package com.garnovo.parent.utils.constant;

/**
 * Fields on an interface are implicitly public static final, so any class can read these codes.
 */
public interface WMResourceConstant {

    int WM_HOME_WORK_MODULE_PERMISSION = 0;//wm作业模块的权限

    int WM_RESOURCE_PERMISSION = 1;//wm资源的权限

    int WM_PREPARE_LESSONS_PERMISSION = 2;//备课

    int WM_OPENED_PERMISSION = 3; //公开课

    int WM_WRONG_QUESTION_BANK = 4;//错题

    int WM_EVALUATION_SYSTEM = 5; //评测系统权限

}
