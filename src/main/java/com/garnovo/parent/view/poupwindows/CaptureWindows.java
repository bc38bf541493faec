/*
 * Builds a full-screen popup with three buttons and shows it at the bottom of the given parent as
 * soon as it is constructed. The constructor inflates the layout, dims its backdrop, starts
 * entrance animations, sets up focus and outside-touch handling, displays the window and then
 * looks up the buttons. The caller wires all three buttons to a single listener afterwards through
 * setOnClickListener.
 */
package com.garnovo.parent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garnovo.parent.R;

public class CaptureWindows extends PopupWindow {

	private Button cancelBtn, choosePhoto, takePhoto;

	@SuppressLint("InflateParams")
	public CaptureWindows(Context mContext, View parent) {
		View view = View.inflate(mContext, R.layout.createroom_popwindow, null);
		RelativeLayout aplin_rl = (RelativeLayout) view.findViewById(R.id.aplin_rl);
		// An alpha of 150 out of 255 leaves the backdrop about 59% opaque.
		aplin_rl.getBackground().setAlpha(150);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		// Showing happens inside the constructor, so the parent must already be attached to a
		// window.
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();
		takePhoto = (Button) view.findViewById(R.id.item_takePhoto);
		choosePhoto = (Button) view.findViewById(R.id.item_choosePhoto);
		cancelBtn = (Button) view.findViewById(R.id.item_cancel);
	}

	/**
	 * The same listener receives clicks from all three buttons, so it has to tell them apart by
	 * the clicked view.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		takePhoto.setOnClickListener(listener);
		cancelBtn.setOnClickListener(listener);
		choosePhoto.setOnClickListener(listener);
	}

}
