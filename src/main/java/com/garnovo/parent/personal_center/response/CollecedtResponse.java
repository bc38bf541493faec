/*
 * Typed response whose payload is a list of CollecedtBean, with every other field inherited from
 * BaseResponse.
 */
package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.CollecedtBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

public class CollecedtResponse extends BaseResponse<List<CollecedtBean>> {
}
