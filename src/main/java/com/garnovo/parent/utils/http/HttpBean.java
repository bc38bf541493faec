/*
 * Serializable holder for a numeric code and a text message.
 */
package com.garnovo.parent.utils.http;

import java.io.Serializable;

public class HttpBean implements Serializable {
    public int code;
    public String msg;
}
