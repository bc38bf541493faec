/*
 * Response type that binds BaseWMResponse's payload type to ExamScoreDistributionBean and adds no
 * members.
 */
package com.garnovo.parent.operation_module.response;

import com.garnovo.parent.operation_module.bean.ExamScoreDistributionBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class ExamScoreDistributionResponse extends BaseWMResponse<ExamScoreDistributionBean> {
}
