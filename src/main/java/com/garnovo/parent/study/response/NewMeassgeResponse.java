package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.NewMessageBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 * 新消息
 *
 */
public class NewMeassgeResponse extends BaseResponse<List<NewMessageBean>>{

}
