/*
 * Fixes BaseWMResponse's type argument to BookInfoBean, giving a concrete class to name as a parse
 * target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.BookInfoBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class BookInfoResponse extends BaseWMResponse<BookInfoBean> {
}
