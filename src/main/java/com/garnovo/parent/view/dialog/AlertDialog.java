/*
 * Inflates the alert layout and hides the title, message, both buttons and the divider. Each part
 * becomes visible only when its setter is called. builder must run first, because it fills every
 * view field and creates the dialog. show adds the divider when both buttons are visible. A button
 * click runs its listener, if one was given, and then dismisses the dialog.
 */
package com.garnovo.parent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;

/**
 * 仿 iOS 的提示框：标题、内容、取消/确定按钮，只设置了的部分才显示；点按钮先回调再关闭
 */
public class AlertDialog {
	private final Context context;
	/**
	 * Protected, so subclasses can reach the dialog directly.
	 */
	protected Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		// Inflated with no parent; the width of the background is set explicitly below.
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		txt_title.setVisibility(View.GONE);
		txt_msg.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// The background takes 85% of the screen width, for example 918px on a 1080px screen.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				context.getResources().getDisplayMetrics().widthPixels * 85 / 100, FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		// Setting text also makes the view visible; nothing in this class hides it again.
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	/**
	 * Shared by both buttons. Calling it again for the same button replaces its click handler.
	 */
	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismisses even when no listener was given.
				dialog.dismiss();
			}
		});
	}

	public void show() {
		// 两个按钮都有时中间加分隔线
		if (btn_pos.getVisibility() == View.VISIBLE && btn_neg.getVisibility() == View.VISIBLE) {
			// Once shown, the divider stays visible for this dialog.
			img_line.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
