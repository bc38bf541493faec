/*
 * Fixes BaseResponse's type argument to ResourceChannelForBookBean, giving a concrete class to
 * name as a parse target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.ResourceChannelForBookBean;
import com.garnovo.parent.utils.BaseResponse;

public class ResourceChannelForBookResponse extends BaseResponse<ResourceChannelForBookBean> {
}
