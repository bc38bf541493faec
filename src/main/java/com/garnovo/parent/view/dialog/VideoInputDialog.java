/*
 * Records a short video for a chat. A half-screen camera preview sits above a button, and
 * recording runs only while the button is held. A normal release passes the file path to the chat
 * view's sendVideo and closes the dialog. The camera opens when the preview surface is created and
 * is released, together with any recorder, when the surface goes away. Each press builds a fresh
 * MediaRecorder over the unlocked camera, and each release or cancel stops it, relocks the camera,
 * and then sends or deletes the file.
 */
package com.garnovo.parent.view.dialog;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.io.File;
import java.io.IOException;

/**
 * 聊天里录小视频：预览摄像头，按住按钮录制，松开后把视频文件交给聊天页发送
 */
public class VideoInputDialog extends DialogFragment implements SurfaceHolder.Callback, View.OnTouchListener {
	/**
	 * Receives the finished recording; it is set by show, or taken from the activity when the
	 * dialog is rebuilt without it.
	 */
	private ChatView chatView;
	private SurfaceHolder holder;
	private Camera camera;
	private MediaRecorder recorder;
	private String path;

	/**
	 * chatView lives in a plain field that is not saved with the fragment, so a recreated dialog
	 * must recover it in onCreateView.
	 */
	public static void show(FragmentManager manager, ChatView chatView) {
		VideoInputDialog dialog = new VideoInputDialog();
		dialog.chatView = chatView;
		dialog.show(manager, "VideoInputDialog");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (chatView == null) {
			// rebuilt after a rotation: the chat page is the dialog's activity
			chatView = (ChatView) getActivity();
		}
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		SurfaceView preview = new SurfaceView(getActivity());
		holder = preview.getHolder();
		holder.addCallback(this);
		// The preview takes half the display height; for example, a 640 px tall display gives a
		// 320 px preview.
		root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().heightPixels / 2));
		Button record = new Button(getActivity());
		record.setText("按住录像");
		record.setOnTouchListener(this);
		root.addView(record);
		return root;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "无法打开摄像头", Toast.LENGTH_SHORT).show();
			dismiss();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The recorder is released before the camera it records from; nulling both fields means a
		// later touch or teardown finds nothing open.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startRecord();
		} else if ((event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) && recorder != null) {
			// Only a lift counts as a finished clip; a cancel, such as the finger sliding off,
			// discards it.
			boolean recorded = event.getActionMasked() == MotionEvent.ACTION_UP;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// released before anything was recorded
				recorded = false;
			}
			// The recorder is released and the camera relocked whatever stop did, so the preview
			// goes on and the next press can unlock it again.
			recorder.release();
			recorder = null;
			camera.lock();
			if (recorded) {
				chatView.sendVideo(path);
				dismiss();
			} else {
				new File(path).delete();
			}
		}
		// Every event is consumed so that the button keeps receiving the up that follows its down.
		return true;
	}

	private void startRecord() {
		// Each press writes to a new cache file named by the current time in milliseconds.
		path = new File(getActivity().getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
		// The camera must be unlocked before setCamera, and the setters follow the order
		// MediaRecorder requires: sources, format, encoders, output, then preview.
		camera.unlock();
		recorder = new MediaRecorder();
		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(path);
		recorder.setPreviewDisplay(holder.getSurface());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			// microphone or camera busy: nothing is recorded
			recorder.release();
			// With recorder left null, the following up or cancel skips the stop and send branch.
			recorder = null;
			camera.lock();
		}
	}
}
