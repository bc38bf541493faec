/*
 * Fixes BaseWMResponse's type argument to BookDataForAddBean, giving a concrete class to name as a
 * parse target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.BookDataForAddBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class BookDataForAddResponse extends BaseWMResponse<BookDataForAddBean> {
}
