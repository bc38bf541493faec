/*
 * Fixes BaseResponse's type parameter to HistoryDetailsOneDayBean, giving a concrete class to
 * deserialize a one-day history reply into.
 */
package com.garnovo.parent.attendance.response;

import com.garnovo.parent.attendance.bean.HistoryDetailsOneDayBean;
import com.garnovo.parent.utils.BaseResponse;

public class HistoryDetailsOneDayResponse extends BaseResponse<HistoryDetailsOneDayBean>{
	
}
