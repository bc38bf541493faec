package com.garnovo.parent.activity.bean;

import com.garnovo.parent.utils.BaseResponse;

/**
 * Description:返回结果
 * 
 * */
public class LoginErrorResponse extends BaseResponse<LoginErrorBean>
{
}
