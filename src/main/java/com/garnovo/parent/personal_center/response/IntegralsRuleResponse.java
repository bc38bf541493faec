/*
 * Adds a read-only other string next to the inherited list of IntegralsRuleBean payload; getOther
 * is its only accessor.
 */
package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.IntegralsRuleBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 *积分规则响应实体
 */
public class IntegralsRuleResponse extends BaseResponse<List<IntegralsRuleBean>> {
    private String other;//每天可获得的最高积分

    public String getOther() {
        return other;
    }
}
