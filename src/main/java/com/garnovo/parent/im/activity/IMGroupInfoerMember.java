package com.garnovo.parent.im.activity;

/**
 * 群管信息接口
 */
public interface IMGroupInfoerMember {
}
