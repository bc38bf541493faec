/*
 * Copies text to the clipboard, adds a long-press Copy menu wired to a TextView, and checks for
 * Wi-Fi. copyFunction only installs a listener; the menu item reads the TextView's text at click
 * time, not at setup.
 */
package com.garnovo.parent.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class SystemUtils {

	public static void copyToClipBoard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has a null label and holds plain text only.
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * 长按 view 弹出“复制”菜单，复制 textView 的文字
	 */
	public static void copyFunction(final Context context, View view, final TextView textView, final int groupId, final int itemId) {
		// Replaces any context-menu listener already set on view; the menu is built anew on each
		// long press.
		view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(groupId, itemId, 0, "复制").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						copyToClipBoard(context, textView.getText().toString());
						// Returning true marks the click as handled, so it is not passed on to the
						// activity's context-item callback.
						return true;
					}
				});
			}
		});
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when offline or on any other network type.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
