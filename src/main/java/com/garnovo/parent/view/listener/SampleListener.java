package com.garnovo.parent.view.listener;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * 播放器回调的空实现，页面只覆写关心的回调
 */
public class SampleListener implements StandardVideoAllCallBack {
	@Override
	public void onPrepared(String url, Object... objects) {
	}

	@Override
	public void onEnterFullscreen(String url, Object... objects) {
	}

	@Override
	public void onQuitFullscreen(String url, Object... objects) {
	}
}
