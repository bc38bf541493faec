/*
 * Fixes the payload type of BaseWMResponse to SubjectBean, adding no members.
 */
package com.garnovo.parent.wrong_question.response;

import com.garnovo.parent.utils.BaseWMResponse;
import com.garnovo.parent.wrong_question.bean.SubjectBean;

public class SubjectResponse extends BaseWMResponse<SubjectBean> {
}
