package com.garnovo.parent.utils;

/**
 * 只关心 code 和 msg 的返回
 */
public class SimpleResponse extends BaseResponse<Object> {
}
