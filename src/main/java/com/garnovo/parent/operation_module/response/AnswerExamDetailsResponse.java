package com.garnovo.parent.operation_module.response;

import com.garnovo.parent.operation_module.bean.AnswerExamDetailsBean;
import com.garnovo.parent.utils.BaseWMResponse;

/**
 * 扫码答题-试卷详情内容 Response
 */

public class AnswerExamDetailsResponse extends BaseWMResponse<AnswerExamDetailsBean> {
}
