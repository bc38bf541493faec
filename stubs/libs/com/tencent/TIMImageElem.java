// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** the store keeps the sender's file in the process, so a message has no uploaded copies */
    public ArrayList<TIMImage> getImageList() {
        return new ArrayList<>();
    }

    /** 0 original, 1 compressed: the stand-in keeps the file as it is */
    public void setLevel(int level) {
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
