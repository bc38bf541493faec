/*
 * Pairs a BookBean with its list of ChannelBean entries and implements Serializable; both fields
 * are null until set, and setChannels stores the given list reference without copying.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

public class ResourceChannelForBookBean implements Serializable {
    private BookBean bookBean;
    private List<ChannelBean> Channels;

    public BookBean getBookBean() {
        return bookBean;
    }

    public void setBookBean(BookBean bookBean) {
        this.bookBean = bookBean;
    }

    public List<ChannelBean> getChannels() {
        return Channels;
    }

    public void setChannels(List<ChannelBean> channels) {
        Channels = channels;
    }

}
