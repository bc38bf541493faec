/*
 * Shows a brief transparent popup after an action that may award points, and closes it after two
 * seconds or on any tap on its content. Its text comes from the constructor arguments: the
 * message, or a fixed default when the message is empty, and a points line picked from isFull and
 * integral. Both ways of closing go through the overridden dismiss, which calls the listener at
 * most once by way of the isDismiss flag.
 */
package com.garnovo.parent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.utils.NumberUtils;

/**
 * @category 获得积分提示
 * isFull 是否獲得積分  是否有參與，0-參與，1-已满，2-其他
 */
public class GetIntegralTipDialog extends Dialog implements View.OnClickListener{

    private View rootView;
    private TextView tv_tip_integral, tv_tip_content;
    private double integral;
    private int isFull;
    private String message;
    private OnIntegralDialogDismissListener dismissListener;

    public GetIntegralTipDialog(Context context, double integral, int isFull, String message,
    		OnIntegralDialogDismissListener dismissListener) {
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.integral = integral;
        this.isFull = isFull;
        this.message = message;
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dw = new ColorDrawable(0x0000000);
        getWindow().setBackgroundDrawable(dw);
        init();

        // Message 0 reaches handleMessage 2000 ms after onCreate, and handleMessage calls dismiss.
        handler.sendEmptyMessageDelayed(0, 2000);

    }

    private void init() {
        rootView = getLayoutInflater().inflate(
                R.layout.dialog_get_integral_tip, null);

        rootView.setOnClickListener(this);
        tv_tip_integral = (TextView) rootView.findViewById(R.id.tv_tip_integral);
        tv_tip_content = (TextView) rootView.findViewById(R.id.tv_tip_content);
        
        setViewDatas();
        setContentView(rootView);
    }
    
    private void setViewDatas() {
    	if (TextUtils.isEmpty(message)) {
    		tv_tip_content.setText("操作成功");
    	} else {
    		tv_tip_content.setText(message);
    	}
    	// isFull 0 with integral above 0 shows a gain line formatted by
    	// NumberUtils.getFormatNumber1; isFull 0 with no gain, and any value other than 0 or 1,
    	// fall back to the same congratulation text.
    	if (isFull == 0) {
    		if (integral > 0) {
    			tv_tip_integral.setText("积分+" + NumberUtils.getFormatNumber1(integral));
    		} else {
    			tv_tip_integral.setText("恭喜");
    		}
    	} else if (isFull == 1) {
    		tv_tip_integral.setText("今日可获积分已满");
    	} else {
    		tv_tip_integral.setText("恭喜");
    	}
    }

	@Override
	public void onClick(View v) {
		dismiss();
	}
	@Override
	public void dismiss() {
		 // The flag is set after this check, so a second call, such as the timer firing after a
		 // tap, skips the listener but still reaches super.dismiss.
		 if(dismissListener != null && !isDismiss) {
			 dismissListener.onIntegtalDilogDismiss();
		 } 
		isDismiss = true;
		super.dismiss();
	}
    
	private boolean isDismiss;	//查重，若Dialog已Dismiss将不再重复执行监听
    /**
     * 积价展示对话框Dismiss监听
     *
     */
    public interface OnIntegralDialogDismissListener {
    	public void onIntegtalDilogDismiss();
   }
    
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

}
