package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.TestBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 * 测试
 *
 */
public class TestResponse extends BaseResponse<List<TestBean>> {

}
