/*
 * Blocking loading dialog built with the LoadingDialog style, showing an animated indicator and a
 * text line. The constructor inflates the layout at once, so setText is usable as soon as the
 * object exists.
 */
package com.garnovo.parent.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.view.AVLoadingIndicatorView;

@SuppressLint("InflateParams")
public class ProgressDialog extends Dialog {
	private TextView progress_text;
	private AVLoadingIndicatorView progress_anim_iv;
	/**
	 * Filled only by intiles with a separate new instance; setText never touches it.
	 */
	ProgressDialog progress;
	public ProgressDialog(Context context) {
		super(context, R.style.LoadingDialog);
		View v=getViewLayout(context);
		// Not cancelable, so the back key does not close it and the caller must dismiss it.
		setCancelable(false);
		setContentView(v);
	}

	public void intiles(Context context){
		progress =new ProgressDialog(context);
	}
	private View getViewLayout(Context context) {
		 View view = LayoutInflater.from(context).inflate(R.layout.progress_windows, null);
		inti(view);
		return view;
	}
	/**
	 * progress_text is bound in the constructor, so this can be called before show.
	 */
	public void setText(String  progresstext){
		progress_text.setText(progresstext);
	}
	private void inti(View view) {
		progress_anim_iv=(AVLoadingIndicatorView) view.findViewById(R.id.progress_anim_iv);
		progress_text=(TextView)view.findViewById(R.id.progress_text);
	}
}
