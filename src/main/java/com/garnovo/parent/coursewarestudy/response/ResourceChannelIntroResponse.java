/*
 * Fixes BaseWMResponse's type argument to ResourceChannelIntroBean, giving a concrete class to
 * name as a parse target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.ResourceChannelIntroBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class ResourceChannelIntroResponse extends BaseWMResponse<ResourceChannelIntroBean> {
}
