/*
 * Tip dialog with a title, message and one confirm button, filled from a SimpleTipDialogBean. The
 * constructor stores the bean and grabs the default display. onCreate removes the title bar and
 * calls init, which inflates the layout, sizes it from the display width, fills the texts and sets
 * the content. Only the confirm button is wired to close it.
 */
package com.garnovo.parent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.parent.R;

import java.io.Serializable;

public class SimpleTipDialog extends Dialog implements View.OnClickListener {
    private View rootView;

    private Display display;
    private SimpleTipDialogBean dialogBean;
    /**
     * @param context
     * @param cancelable true：能够点击周围隐藏；false：不能点击周围隐藏，除非点击按钮
     * @param dialogBean 标题、内容、按钮文字
     */
    public SimpleTipDialog(Context context, boolean cancelable, SimpleTipDialogBean dialogBean) {
        // cancelable decides whether the back key and outside touches close the dialog; the
        // confirm button closes it either way.
        super(context, cancelable, (DialogInterface.OnCancelListener) null);

        this.dialogBean = dialogBean;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Kept so init can size the layout from the screen width.
        display = windowManager.getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which runs at the end of init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置自定义视图
        init();
    }

    private void init() {
        rootView = getLayoutInflater().inflate(R.layout.dialog_simple_tip, null);
        // Multiplying before dividing keeps integer math exact: a width of 1080 gives 1080 * 85 /
        // 100 = 918, whereas 85 / 100 alone would be 0.
        rootView.setMinimumWidth(display.getWidth() * 85 / 100);

        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        Button but_confirm = (Button) rootView.findViewById(R.id.but_confirm);
        but_confirm.setOnClickListener(this);

        if(dialogBean != null){
        	// A null or empty title falls back to the default heading "提示".
        	if( !TextUtils.isEmpty(dialogBean.getTitle())){
        		tv_title.setText(dialogBean.getTitle());
        	}else{
        		tv_title.setText("提示");
        	}
        	
        	tv_content.setText(dialogBean.getContent());
        	
        	// An empty or null button text leaves the layout's own label in place.
        	if( !TextUtils.isEmpty(dialogBean.getButtonTip())){
        		but_confirm.setText(dialogBean.getButtonTip());
        	}
        }else{
        	// With no bean the dialog asks to dismiss itself, but setContentView below still runs.
        	dismiss();
        }
        
        
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button has this listener, so every other id falls through to default.
        switch (v.getId()) {
        case R.id.but_confirm:
            dismiss();
            break;

        default:
            break;
        }
    }
    
    /**
     * 自定义提示框的实体：标题、内容、按钮文字
     */
    public static class SimpleTipDialogBean implements Serializable{
    	private static final long serialVersionUID = 1L;
    	private String title;
    	private String content;
    	private String buttonTip;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getButtonTip() {
			return buttonTip;
		}
		public void setButtonTip(String buttonTip) {
			this.buttonTip = buttonTip;
		}
    }

}
