/*
 * Adds no members to MediaBean and is the element type of ClassDynamicBean's media list.
 */
package com.garnovo.parent.personal_center.bean;

import com.garnovo.parent.study.bean.MediaBean;

public class DynamicMediaBean extends MediaBean{

}
