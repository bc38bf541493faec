/*
 * Shows a one-off tip message in a borderless dialog that closes when any part of its content is
 * tapped. The constructor only stores the message. onCreate drops the title bar and makes the
 * window background transparent, then init inflates the layout, fills the text and sets it as
 * content.
 */
package com.garnovo.parent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garnovo.parent.R;

/**
 * 登录提示框，点击任意处关闭
 */
public class OneDayFirstLoginTipDialog extends Dialog implements View.OnClickListener {

    private View rootView;

    private String message;

    /**
     * @param context
     * @param message 提示内容
     */
    public OneDayFirstLoginTipDialog(Context context, String message) {
        // Passing false makes the dialog non-cancelable, so the back key and outside touches do
        // not close it; only the click listener on the root view does.
        super(context, false, (DialogInterface.OnCancelListener) null);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView in init, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);    
        getWindow().setBackgroundDrawable(dw);

        // 设置自定义视图
        init();
    }

    private void init() {
        rootView = getLayoutInflater().inflate(R.layout.dialog_one_day_first_login_tip, null);
        // The whole root view is the click target, so a tap anywhere on the content dismisses the
        // dialog.
        rootView.setOnClickListener(this);
        TextView tv_tip1 = (TextView) rootView.findViewById(R.id.tv_tip1);
        tv_tip1.setText(message);

        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
