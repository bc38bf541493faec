package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.SearchBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 * 搜索
 *
 */
public class SearchResponse extends BaseResponse<SearchBean> {

}
