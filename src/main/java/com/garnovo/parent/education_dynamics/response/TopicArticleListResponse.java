/*
 * Sets BaseResponse's payload type to one TopicArticleListBean.
 */
package com.garnovo.parent.education_dynamics.response;

import com.garnovo.parent.education_dynamics.bean.TopicArticleListBean;
import com.garnovo.parent.utils.BaseResponse;

public class TopicArticleListResponse extends BaseResponse<TopicArticleListBean> {
}
