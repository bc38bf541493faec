package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.HomeWorkDetailInfoBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 作业
 *
 */
public class HomeWorkResponse extends BaseResponse<HomeWorkDetailInfoBean> {

}
