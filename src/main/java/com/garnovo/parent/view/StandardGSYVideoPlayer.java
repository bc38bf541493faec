/*
 * Adds a collect button in the top-right corner and an optional cover view to the library player.
 * Every setUp posts a VideoPlayerEvent with status 0 that carries this player's button. Entering
 * fullscreen posts status 1 with the fullscreen player's button, so a subscriber on the default
 * EventBus can set the icon of whichever button is showing. Starting playback hides the cover.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 本应用的视频播放器：在标准播放器上加封面图和收藏按钮；
 * 收藏按钮出现（设置视频、进入全屏）时通过 EventBus 发 VideoPlayerEvent，让页面设置它的收藏状态
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {
	private final ImageView mCollectImageView;
	private View mThumbImageView;

	public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCollectImageView = new ImageView(context);
		// Wrap-content size with top and end gravity places the button in the corner above
		// children that were added earlier.
		addView(mCollectImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	@Override
	public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
		boolean set = super.setUp(url, cacheWithPlay, cachePath, objects);
		// Posted after super.setUp returns, whatever its result; the return value is passed
		// through unchanged.
		EventBus.getDefault().post(new VideoPlayerEvent(mCollectImageView, 0));
		return set;
	}

	@Override
	public void startPlayLogic() {
		super.startPlayLogic();
		if (mThumbImageView != null) {
			mThumbImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
		GSYVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
		// The fullscreen player is another instance. Its own button is used when it is this class;
		// otherwise the button of this inline player is used.
		ImageView iv = player instanceof StandardGSYVideoPlayer ? ((StandardGSYVideoPlayer) player).getCollectImageView() : mCollectImageView;
		EventBus.getDefault().post(new VideoPlayerEvent(iv, 1));
		return player;
	}

	/** 未播放时显示的封面 */
	public void setThumbImageView(View thumbImageView) {
		mThumbImageView = thumbImageView;
		// Index 0 makes the cover the bottom layer, so the collect button stays on top.
		addView(thumbImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
		setVideoAllCallBack(callBack);
	}

	public ImageView getCollectImageView() {
		return mCollectImageView;
	}

	/**
	 * 收藏按钮事件：status 0 普通窗口的按钮，1 全屏窗口的按钮
	 */
	public static class VideoPlayerEvent {
		private final ImageView iv;
		/**
		 * 0 marks the inline player's button and 1 the fullscreen player's button.
		 */
		private final int status;

		public VideoPlayerEvent(ImageView iv, int status) {
			this.iv = iv;
			this.status = status;
		}

		public ImageView getIv() {
			return iv;
		}

		public int getStatus() {
			return status;
		}
	}
}
