/*
 * Integer codes, one per kind of request, plus two separate values, 200 and 201.
 */
package com.garnovo.parent.utils.http;

public class EventCode {
    /**
     * Zero has no request label beside it, unlike codes 1 through 9.
     */
    public static final int HTTP_CODE_ZERO = 0;
    public static final int HTTP_CODE_NEO = 1;//登陆
    public static final int HTTP_CODE_TWO = 2;//我的信息
    public static final int HTTP_CODE_THREE = 3;//我的孩子
    public static final int HTTP_CODE_FOUR = 4;//我的老师通知列表
    public static final int HTTP_CODE_FIVE = 5;//我的老师通知列表/详情
    public static final int HTTP_CODE_SIX = 6;//公共接口 获取孩子发送通知
    public static final int HTTP_CODE_SEVEN = 7;//公共接口 获取孩子我的老师的列表
    public static final int HTTP_CODE_EIGHT = 8;//公共接口 孩子对已有老师发通知
    public static final int HTTP_CODE_NINE = 9;//公共接口 老师对孩子通知列表已读
    /**
     * Because these are compile-time constants, the compiler copies their values into any class
     * that uses them, so changing one means recompiling those classes.
     */
    public static final int HTTP_CODE_TWOHUNDRED = 200;
    public static final int HTTP_CODE_TWOHUNDRED_AND_ONE = 201;
}
