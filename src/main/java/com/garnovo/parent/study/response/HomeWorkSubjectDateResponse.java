package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.HomeWorkSubjectDateBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 * 作业日期
 *
 */
public class HomeWorkSubjectDateResponse extends BaseResponse<List<HomeWorkSubjectDateBean>> {

}
