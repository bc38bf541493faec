/*
 * Fixes BaseWMResponse's type argument to BookVersionBean, giving a concrete class to name as a
 * parse target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.BookVersionBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class BookVersionResponse extends BaseWMResponse<BookVersionBean> {
}
