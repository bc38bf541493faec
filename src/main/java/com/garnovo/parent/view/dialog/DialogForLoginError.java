/*
 * Shows the login error popup, either for a wrong password or for a locked account, chosen from
 * the LoginErrorBean passed in. The constructor only stores the context and bean and reads the
 * default display, and the views are built in onCreate when the dialog is first shown. A plain
 * message reveals a single confirm button, while a lock reveals a button row whose unlock button
 * opens UnLockLoginActivity for a result, passing the bean's account. That unlock path casts the
 * context to BaseActivity, so the dialog must be created from one.
 */
package com.garnovo.parent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.UnLockLoginActivity;
import com.garnovo.parent.activity.bean.LoginErrorBean;

/**
 * 因密码尝试次数过多需显示对话框
 */
public class DialogForLoginError extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private Display display;
    private LoginErrorBean loginErrorBean;
    private View rootView;

    public DialogForLoginError(Context context, LoginErrorBean loginErrorBean) {
        // Passing false makes the dialog non-cancelable, so the back key does not close it and
        // only the buttons do.
        super(context, false, (DialogInterface.OnCancelListener) null);
        this.context = context;
        this.loginErrorBean = loginErrorBean;
        WindowManager mWinManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = mWinManager.getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();

    }

    private void init() {
        rootView = getLayoutInflater().inflate(
                R.layout.dialog_login_error, null);

        // The minimum width is 85 percent of the screen width, so a 1080-pixel-wide display gives
        // 918 pixels.
        rootView.setMinimumWidth(display.getWidth() * 85 / 100);

        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        LinearLayout ll_buttons = (LinearLayout) rootView.findViewById(R.id.ll_buttons);
        Button but_confirm = (Button) rootView.findViewById(R.id.but_confirm);

        rootView.findViewById(R.id.but_close).setOnClickListener(this);
        rootView.findViewById(R.id.but_to_deblock).setOnClickListener(this);
        but_confirm.setOnClickListener(this);

        if (loginErrorBean != null) {
            // Only one of the two button areas is made visible here, depending on whether the bean
            // carries just a message.
            if (loginErrorBean.isJustShowMSg()) {
                tv_title.setText("密码错误");
                but_confirm.setVisibility(View.VISIBLE);
            } else {
                tv_title.setText("账号锁定");
                ll_buttons.setVisibility(View.VISIBLE);
            }
            tv_content.setText(loginErrorBean.getContent());
        } else {
            dismiss();
        }

        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_confirm:
            case R.id.but_close:
                dismiss();
                break;
            case R.id.but_to_deblock:
                dismiss();
                Intent intent = new Intent(context, UnLockLoginActivity.class);
                intent.putExtra("student_account", loginErrorBean.getUserAccount());
                ((BaseActivity) context).startActivityForResult(intent, 555);
                break;

            default:
                break;
        }
    }

}
