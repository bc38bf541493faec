/*
 * Stacks a microphone icon above white tip text in a centred vertical column. showRecording starts
 * a fade on the icon that repeats forever, and release clears it, so the two are called as a pair
 * around a recording.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;

/**
 * 按住说话时浮在聊天页中间的提示：闪动的话筒和提示文字
 */
public class VoiceSendingView extends LinearLayout {
	private final ImageView microphone;
	private final TextView tip;

	public VoiceSendingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		microphone = new ImageView(context);
		microphone.setImageResource(R.drawable.ico_recording);
		addView(microphone);
		tip = new TextView(context);
		tip.setTextColor(Color.WHITE);
		addView(tip);
	}

	public void setText(String text) {
		tip.setText(text);
	}

	/** 开始录音：话筒闪动 */
	public void showRecording() {
		// Fades from full to 30% opacity over 500ms and then reverses, so one pulse takes one
		// second.
		AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
		animation.setDuration(500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		microphone.startAnimation(animation);
	}

	/** 结束录音：停止闪动 */
	public void release() {
		// Stops the repeating fade and the icon draws normally again.
		microphone.clearAnimation();
	}
}
