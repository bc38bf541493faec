/*
 * Event with no setters: id and type together identify a resource, and isFavorite gives its new
 * state, all fixed in the constructor.
 */
package com.garnovo.parent.coursewarestudy.event;

import java.io.Serializable;

/**
 * 资源收藏状态改变
 */
public class ModifyResourceStatusEvent implements Serializable {

    private int resourceId;
    private int resourceType;
    private int isFavorite;// 1 收藏，0 取消收藏

    /**
     * Argument order is id, type, then flag; all three are ints, so swapped arguments still
     * compile.
     */
    public ModifyResourceStatusEvent(int resourceId, int resourceType, int isFavorite) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.isFavorite = isFavorite;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getIsFavorite() {
        return isFavorite;
    }
}
