package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.HelpMessageBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 * 帮助消息
 *
 */
public class HelpMessageResponse  extends BaseResponse<List<HelpMessageBean>>{
}
