package com.garnovo.parent.activity.bean;

import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 * Description:返回根据普通ID、组信息、角色信息、资源编号获取网盘地址
 * 
 * */
public class GraduationAndUrlResponse extends
		BaseResponse<List<GraduationAndUrlBean>>
{

}
