package com.garnovo.parent.study.response;

import com.garnovo.parent.study.bean.MainMenuBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 * 
 * 主页菜单
 *
 */
public class MainMenuResponse extends BaseResponse<List<MainMenuBean>>{

}
