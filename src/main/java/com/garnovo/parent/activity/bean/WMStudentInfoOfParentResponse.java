package com.garnovo.parent.activity.bean;

import com.garnovo.parent.utils.BaseWMResponse;

import java.util.List;

/**
 * 家长下面的孩子信息实体类
 */
public class WMStudentInfoOfParentResponse extends BaseWMResponse<List<WMStudentInfoOfParentBean>> {

}
