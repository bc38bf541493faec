/*
 * Fixes BaseResponse's type argument to a List of CheckBookBean, giving a concrete class to name
 * as a parse target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.CheckBookBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

public class CheckBookResponse extends BaseResponse<List<CheckBookBean>> {
}
