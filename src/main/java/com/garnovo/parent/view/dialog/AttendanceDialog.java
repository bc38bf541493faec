/*
 * Shows a popup built from the attendance layout that an outside touch cannot close; callers fill
 * its title, title colour and body through setTitle, setTextColor and setContent after
 * construction. The constructor inflates the layout and binds the views before returning, so those
 * setters work right after new. Tapping the detail view closes the dialog, opens
 * AttendanceActivity and shows a short toast, while tapping cancel only closes it.
 */
package com.garnovo.parent.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.AttendanceTypeBean;
import com.garnovo.parent.attendance.activity.AttendanceActivity;
import com.garnovo.parent.utils.SysUtil;

public class AttendanceDialog extends Dialog implements View.OnClickListener {

    private TextView cancel;
    private TextView detail;
    private Context context;
    private TextView title;
    private TextView content;

    public AttendanceDialog(Context context, AttendanceTypeBean typeBean) {
        super(context, R.style.attendanceDialog);
        this.context = context;
        init();
        initData(typeBean);

    }

    private void initData(AttendanceTypeBean typeBean) {
        if (typeBean != null) {
            typeBean.getMessageType();
        }
    }

    /**
     * The content view must be set before findView, because findViewById searches the inflated
     * layout; listeners are attached last because they need the views that findView binds.
     */
    private void init() {
        setContentView(R.layout.attendance);
        setCanceledOnTouchOutside(false);
        findView();
        setListener();

    }

    private void setListener() {
        detail.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void findView() {
        title = (TextView) findViewById(R.id.attendance_title);
        content = (TextView) findViewById(R.id.attendance_content);
        detail = (TextView) findViewById(R.id.attendance_detail);
        cancel = (TextView) findViewById(R.id.attendance_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_detail: {
                dismiss();
                context.startActivity(new Intent(context, AttendanceActivity.class));
                SysUtil.showShortToast(context, "查看考勤");
                break;
            }
            case R.id.attendance_cancel:
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        this.title.setText(title);

    }

    /**
     * color is a colour resource id, not an ARGB value; it is resolved through the stored
     * context's Resources before being applied.
     */
    public void setTextColor(int color) {
        this.title.setTextColor(context.getResources().getColor(color));
    }

    public void setContent(String content) {
        this.content.setText(content);
    }
}
