package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.EvaluateDetailsBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 评语详情
 *
 */
public class EvaluateDetailsResponse extends BaseResponse<EvaluateDetailsBean>{

}
