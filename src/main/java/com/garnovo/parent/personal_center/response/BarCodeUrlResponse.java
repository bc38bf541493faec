package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.BarCodeUrlBean;
import com.garnovo.parent.utils.BaseResponse;

/**
 *  班级二维码的返回数据
 */
public class BarCodeUrlResponse extends BaseResponse<BarCodeUrlBean> {
}
