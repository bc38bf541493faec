package com.garnovo.parent.personal_center.response;

import com.garnovo.parent.personal_center.bean.ClassAlbumPhotoBean;
import com.garnovo.parent.utils.BaseResponse;

import java.util.List;

/**
 * @desc 班级相册照片的response
 */
public class AlbumPhotoResponse extends BaseResponse<List<ClassAlbumPhotoBean>> {
}
