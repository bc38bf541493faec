/*
 * Sets BaseResponse's payload type to a list of EducationDynamicSchoolBean items.
 */
package com.garnovo.parent.education_dynamics.response;

import com.garnovo.parent.education_dynamics.bean.EducationDynamicSchoolBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

public class EducationDynamicSchoolResponse extends BaseResponse<List<EducationDynamicSchoolBean>> {
}
