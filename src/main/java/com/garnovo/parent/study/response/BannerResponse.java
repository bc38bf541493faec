package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.BannerBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 * 轮播广告
 *
 */
public class BannerResponse extends BaseResponse<List<BannerBean>> {

}
