/*
 * Public fields for a paged reply: a status code, a message, a page count and a
 * ClassCircleResponse.
 */
package com.garnovo.parent.personal_center.bean;

public class ClassCircle {
    public int code;
    public String msg;
    //页数
    public int pageCount;
    public ClassCircleResponse response;
}
