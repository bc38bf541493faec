/*
 * Carries one BookInfoBean.Book reference as a mutable Serializable payload; the constructor and
 * setter store it as given, without checks, and the getter returns it.
 */
package com.garnovo.parent.coursewarestudy.event;

import com.garnovo.parent.coursewarestudy.bean.BookInfoBean;

import java.io.Serializable;

public class CheckBookEvent implements Serializable {

    private BookInfoBean.Book checkBookBean;

    public CheckBookEvent(BookInfoBean.Book checkBookBean) {
        this.checkBookBean = checkBookBean;
    }

    public BookInfoBean.Book getCheckBookBean() {
        return checkBookBean;
    }

    public void setCheckBookBean(BookInfoBean.Book checkBookBean) {
        this.checkBookBean = checkBookBean;
    }
}
