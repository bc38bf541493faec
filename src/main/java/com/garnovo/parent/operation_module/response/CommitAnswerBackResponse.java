package com.garnovo.parent.operation_module.response;

import com.garnovo.parent.operation_module.bean.CommitAnswerBackBean;
import com.garnovo.parent.utils.BaseWMResponse;

/**
 * 答案返回Response
 */

public class CommitAnswerBackResponse extends BaseWMResponse<CommitAnswerBackBean> {
}
