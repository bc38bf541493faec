package com.garnovo.parent.view;

/**
 * 首页轮播广告的一条（HomeActivity 只持有它的列表，未读写字段）
 */
public class ADInfo {
}
