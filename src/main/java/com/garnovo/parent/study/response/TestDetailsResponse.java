package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.TestDetailsBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 测试详情
 *
 */
public class TestDetailsResponse extends BaseResponse<TestDetailsBean> {

}
