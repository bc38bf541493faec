package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.PhotoAlbumBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 *班级相册返回数据
 */
public class PhotoAlbumResponse extends BaseResponse<List<PhotoAlbumBean>>{
}
