/*
 * Response type that binds BaseWMResponse's payload type to ExamDetailBean.
 */
package com.garnovo.parent.operation_module.response;

import com.garnovo.parent.operation_module.bean.ExamDetailBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class ExamDetailResponse extends BaseWMResponse<ExamDetailBean> {
}
