package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.HomeWorkSubjectListBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 * 学科列表
 *
 */
public class HomeWorkSubjectListResponse extends BaseResponse<List<HomeWorkSubjectListBean>>{
}
