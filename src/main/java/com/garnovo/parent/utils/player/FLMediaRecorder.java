/*
 * Records microphone audio as AAC in MPEG-4 files under yjyl/record on external storage, each
 * named by its start time. strat configures and starts a new MediaRecorder and sets path. stop
 * stops and releases the recorder, and getPath returns the file of the latest strat.
 */
package com.garnovo.parent.utils.player;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 录音，保存为 yjyl/record 下的 mp4(AAC) 文件
 */
public class FLMediaRecorder {

	private MediaRecorder mRecorder;
	private String path;

	public void strat() throws IllegalStateException, IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "yjyl" + File.separator + "record");
		// The mkdirs result is ignored; an unusable folder surfaces as an IOException from
		// prepare.
		dir.mkdirs();
		path = new File(dir, System.currentTimeMillis() + ".mp4").getPath();
		mRecorder = new MediaRecorder();
		// Source, then format, then encoder and file must be set in this order before prepare, or
		// MediaRecorder throws IllegalStateException.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mRecorder.setOutputFile(path);
		mRecorder.prepare();
		mRecorder.start();
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 刚开始就停止时没有录到数据
				e.printStackTrace();
			}
			// Released even when stop threw, and then nulled so a second stop does nothing.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * 最近一次录音的文件路径
	 */
	public String getPath() {
		return path;
	}
}
