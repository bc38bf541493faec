/*
 * Binds BaseWMResponse to Object, for replies whose payload type is left unspecified.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.utils.BaseWMResponse;

public class SimpleWMResponse extends BaseWMResponse<Object> {
}
