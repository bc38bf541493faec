/*
 * Builds a full-width dialog anchored to the bottom of the screen: a column of option rows with a
 * fixed cancel row below. builder must run before any other method, because it creates the dialog
 * and the options container that the other methods use. Each added option gets the next number,
 * starting at 1. Its listener receives that number, and then the dialog is dismissed.
 */
package com.garnovo.parent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;

/**
 * 仿 iOS 的底部选项菜单：依次添加的选项加一个“取消”，点选项回调它的序号（从 1 开始）后关闭
 */
public class ActionSheetDialog {
	private final Context context;
	private Dialog dialog;
	/**
	 * Holds only the options, so its child count gives the next option's number; the cancel row
	 * sits outside it.
	 */
	private LinearLayout itemsLayout;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		root.addView(itemsLayout);
		// Cancel is added to root after itemsLayout, so it stays below options added later.
		TextView cancel = createItem("取消", Color.BLACK);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(cancel);

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// Bottom gravity with match-parent width makes the sheet span the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView createItem(String text, int color) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(color);
		// setTextSize with no unit means 18sp.
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		// Converts 14dp to pixels; at density 3 this is 42px above and below.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		item.setPadding(0, padding, 0, padding);
		return item;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** @param color 为 null 时用蓝色 */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Taken when the option is added. Example: with two options already added, this one gets
		// 3.
		final int which = itemsLayout.getChildCount() + 1;
		// A null colour falls back to Blue.
		TextView item = createItem(text, (color == null ? SheetItemColor.Blue : color).color);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog is dismissed.
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		itemsLayout.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public enum SheetItemColor {
		/**
		 * ARGB colour value for the option text.
		 */
		Blue(0xFF037BFF);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
