// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

/** an uploaded copy of an image message's picture */
public class TIMImage {
    /**
     * Nothing here sets type or url, so both getters give null in this stub; the SDK fills them
     * from the uploaded image.
     */
    private TIMImageType type;
    private String url;

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
