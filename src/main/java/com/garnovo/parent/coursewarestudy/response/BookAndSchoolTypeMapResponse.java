/*
 * Fixes BaseWMResponse's type argument to BookAndSchoolTypeMapBean, giving a concrete class to
 * name as a parse target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.BookAndSchoolTypeMapBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class BookAndSchoolTypeMapResponse extends BaseWMResponse<BookAndSchoolTypeMapBean> {
}
