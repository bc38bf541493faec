/*
 * Fixes BaseResponse's type argument to a List of ChapterBean, giving a concrete class to name as
 * a parse target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.ChapterBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

public class ChapterResponse extends BaseResponse<List<ChapterBean>> {
}
