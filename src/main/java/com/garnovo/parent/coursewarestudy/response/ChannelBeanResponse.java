/*
 * Fixes BaseWMResponse's type argument to ChannelBean, giving a concrete class to name as a parse
 * target.
 */
package com.garnovo.parent.coursewarestudy.response;

import com.garnovo.parent.coursewarestudy.bean.ChannelBean;
import com.garnovo.parent.utils.BaseWMResponse;

public class ChannelBeanResponse extends BaseWMResponse<ChannelBean> {
}
