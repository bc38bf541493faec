/*
 * Binds BaseResponse's type parameter to MainMenuManageBean and adds no members.
 */
package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.MainMenuManageBean;
import com.garnovo.parent.utils.BaseResponse;

public class MainMenuManageResponse extends BaseResponse<MainMenuManageBean>{

}
