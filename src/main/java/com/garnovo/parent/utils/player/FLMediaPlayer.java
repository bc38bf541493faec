package com.garnovo.parent.utils.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Wraps one Android MediaPlayer that plays a path, keeps playing/pause flags and forwards
 * prepared, error and completion events to an optional AudioListener. The expected order is
 * play(), which creates and synchronously prepares the player, then start(), then paush()/goOn()
 * to pause and resume. stop(), onError or onCompletion releases the player and nulls it. start()
 * needs a successful play() first.
 */
public class FLMediaPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private MediaPlayer mMediaPlayer;

	private AudioListener mAudioLengthListener;

	/**
	 * playing stays true while paused; both flags are cleared whenever the player is released.
	 */
	private boolean playing = false;
	private boolean pause = false;
	private Object tag;

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPause() {
		return pause;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Returning true means the player is prepared, not started. On a caught exception it returns
	 * false with the flags unchanged and mMediaPlayer kept as the unprepared instance.
	 */
	public boolean play(String path) {
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepare();
			playing = true;
			pause = false;
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			playing = false;
			pause = false;
		}
	}

	public void start() {
		mMediaPlayer.start();
	}

	public void goOn() {
		// Acts only after a pause made by paush(); in any other state it does nothing.
		if (mMediaPlayer != null && playing && pause) {
			mMediaPlayer.start();
			pause = false;
			playing = true;
		}
	}

	/**
	 * 获取当前播放到的时间
	 * 
	 * @return 时间/毫秒
	 */
	public long getCurrentPosition() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public void paush() {
		if (mMediaPlayer != null && playing && !pause) {
			try {
				// Checking the real player means a prepared but never-started player is not marked
				// paused.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					pause = true;
					playing = true;
				}
			} catch (Exception e) {
			}

		}

	}

	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	// 准备完成
	public void onPrepared(MediaPlayer mp) {
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AudioFilePlayMillisecTime(mp);
		}
	}

	// 播放失败
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer also call onCompletion. That call finds mMediaPlayer
		// null, so the listener gets only AduioFilePlayFail.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		playing = false;
		pause = false;
		if (mAudioLengthListener != null) {
			mAudioLengthListener.AduioFilePlayFail();
		}
		return false;
	}

	// 播放完成
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Skips the work and the AudioFilePlayOver callback when stop() or onError already
		// released the player.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			playing = false;
			pause = false;
			if (mAudioLengthListener != null) {
				mAudioLengthListener.AudioFilePlayOver();
			}
		}
	}

	// 监听声音播放的状态：开始、失败、播放结束
	public void setOnAudioLenthListener(AudioListener m) {
		this.mAudioLengthListener = m;
	}

	/**
	 * 监听语音是否播放结束
	 */
	public interface AudioListener {
		public void AudioFilePlayMillisecTime(MediaPlayer player);

		public void AduioFilePlayFail();

		public void AudioFilePlayOver();
	}
}
