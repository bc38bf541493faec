package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.SystemMessageBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 *历史消息的响应
 */
public class SystemMessageResonse extends BaseResponse<List<SystemMessageBean>> {
}
