/*
 * Sets BaseResponse's payload type to one ArtcleDetailsBean.
 */
package com.garnovo.parent.education_dynamics.response;

import com.garnovo.parent.education_dynamics.bean.ArtcleDetailsBean;
import com.garnovo.parent.utils.BaseResponse;

public class ArtcleDetailsResponse extends BaseResponse<ArtcleDetailsBean>{
}
