/*
 * Binds BaseResponse's type parameter to FindUrlBean, adding no members of its own.
 */
package com.garnovo.parent.find.response;

import com.garnovo.parent.find.bean.FindUrlBean;
import com.garnovo.parent.utils.BaseResponse;

public class FindUrlResponse extends BaseResponse<FindUrlBean> {
}
