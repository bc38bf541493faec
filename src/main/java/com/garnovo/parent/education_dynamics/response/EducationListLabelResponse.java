/*
 * Sets BaseResponse's payload type to a list of EducationListLabelBean items.
 */
package com.garnovo.parent.education_dynamics.response;

import com.garnovo.parent.education_dynamics.bean.EducationListLabelBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

public class EducationListLabelResponse extends BaseResponse<List<EducationListLabelBean>> {
}
