/*
 * Shows a two-option popup whose tv_man and tv_woman views get the caller's click listener
 * directly, so the caller decides what each choice does and whether to close. The popup's own
 * onClick is attached only to R.id.view and just dismisses.
 */
package com.garnovo.parent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.garnovo.parent.R;

@SuppressLint("ViewConstructor")
public class PopWindowChoiseSex extends PopupWindow implements
		OnClickListener {
	/**
	 * One listener serves both options, so the caller tells them apart by view id.
	 */
	private OnClickListener listener;
	private View mMenuView;
	private Context context;

	public PopWindowChoiseSex(Context context,
			OnClickListener listener) {
		super(context);
		this.listener = listener;
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		mMenuView = View.inflate(context, R.layout.pop_choise_sex,
				null);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setOutsideTouchable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View view = mMenuView.findViewById(R.id.view);
		view.setOnClickListener(this);
		// Clicks on these two views do not pass through this class's onClick, so they do not
		// dismiss the popup by themselves.
		mMenuView.findViewById(R.id.tv_man).setOnClickListener(listener);
		mMenuView.findViewById(R.id.tv_woman).setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		// This path gives no callback to the caller.
		dismiss();
	}

}
