/*
 * Response type that binds BaseWMResponse's payload type to TeachAppraiseListBean and adds no
 * members.
 */
package com.garnovo.parent.operation_module.response;

import com.garnovo.parent.operation_module.bean.TeachAppraiseListBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class TeachAppraiseListResponse extends BaseWMResponse<TeachAppraiseListBean> {
}
