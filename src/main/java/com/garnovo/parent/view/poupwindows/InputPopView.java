/*
 * Full-screen popup with one text field and a send button over a translucent backdrop. It raises
 * the soft keyboard shortly after being shown, and hides the keyboard and clears the text when
 * dismissed. Callers attach the send action with setOnSendListener and read the typed text through
 * getCommentText.
 */
package com.garnovo.parent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garnovo.parent.R;

@SuppressLint("ViewConstructor")
public class InputPopView extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener,View.OnKeyListener {

	private View mMenuView;
	private Button sendBtn;
	private EditText commentText;
	private LinearLayout top_ll;
	private InputMethodManager imm;
	/**
	 * Mirrors the outside-touch setting through the override below; a tap on top_ll closes the
	 * popup only while it is true. init sets it to true.
	 */
	private boolean isOutside = false;
	private Context context;
	
	public InputPopView(Context context) {
		super(context);
		this.context = context;
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		init(context);
		setListener();
	}
	
	private void setListener() {
		setOnDismissListener(this);
		top_ll.setOnClickListener(this);
		mMenuView.setOnKeyListener(this);
		commentText.setOnKeyListener(this);
		commentText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, so the send button shows its empty-state
				// background until real text is typed.
				if (TextUtils.isEmpty(s.toString().trim())) {
					sendBtn.setBackgroundResource(R.drawable.et_button_esn);
				} else {
					sendBtn.setBackgroundResource(R.drawable.rounded_corners_kuang_default_main);
				}
			}
		});
	}

	private void init(Context context) {
		initView(context);
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Focusable lets the EditText inside the popup receive keyboard input.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setOutsideTouchable(true);
		// Resize mode shrinks the popup so the input row stays above the keyboard.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}


	private void initView(Context context) {
		mMenuView = View.inflate(context, R.layout.commentpopview, null);
		sendBtn = (Button) mMenuView.findViewById(R.id.sendComment);
		commentText = (EditText) mMenuView.findViewById(R.id.commentText);
		top_ll = (LinearLayout) mMenuView.findViewById(R.id.top_ll); 
	}
	
	@Override
	public void setOutsideTouchable(boolean touchable) {
		super.setOutsideTouchable(touchable);
		this.isOutside = touchable; 
	}
	
	public Button getSendBtn() {
		return sendBtn;
	}
	
	public EditText getCommentText() {
		return commentText;
	}

	public void setOnSendListener(View.OnClickListener onClickListener) {
		sendBtn.setOnClickListener(onClickListener);
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden with the field's window token before the window goes away, and
		// the text is cleared afterwards so the next show starts empty.
		if (imm != null) {
			imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
		}
		super.dismiss();
		commentText.setText("");
	}

	@Override
	public void showAtLocation(final View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		if (commentText != null) {
			// The 100 ms delay gives the popup window time to attach before the keyboard is
			// requested. toggleSoftInput flips the keyboard's current state rather than forcing it
			// open.
			parent.postDelayed(new Runnable() {
				@Override
				public void run() {
					commentText.setFocusable(true);
					if (imm != null){
						imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}, 100);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_ll:
			// top_ll is the area around the input, so tapping it acts as tapping outside.
			if(isOutside) {
				dismiss();
			}
			break;
		}
	}

	@Override
	public void onDismiss() {
		// Runs after any dismissal and hides the keyboard if the input method is still active.
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The back key on either the root view or the field closes the popup and consumes the
		// event; every other key is left to the default handling.
		boolean flag = false;
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
		dismiss();//返回
		flag = true;
		break;
	
	default:
		break;
	}
		return flag;
	}
}
