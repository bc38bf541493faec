/*
 * Shows a chat contact's profile and offers to message or call them. onCreate takes the user ID
 * and display name from the launching Intent, which launch fills. It picks an avatar color for
 * that ID from the local database and sends request 1 with the ID as "UserID". When the reply
 * arrives, onEventRunEnd parses it and setDate fills the screen, choosing parent or teacher labels
 * by USERTYPE. The message button opens a one-to-one chat and closes several other chat screens.
 * The call button dials the number that setDate stored in its tag.
 */
package com.garnovo.parent.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.garnovo.db.SQLManagement;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.study.bean.UserInforBeanResponse;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class ChatUserInforActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView avatar_iv;
    private TextView user_name_tv, user_birth_tv, user_class_THETITLE_tv,
            user_ADDRESS_tv, user_class_OFSCHOOLAGE_tv, user_phone_tv, user_location_tv,
            user_class_THETITLE_tosat_tv, user_class_OFSCHOOLAGE_tosat_tv,
            user_ADDRESS_tosat_tv, user_sex_tv, user_RECORDSCHOOLING_tv;
    private Button send_massge_bt, phone_person_bt;

    private LinearLayout sen_LL, user_RECORDSCHOOLING_LL, address_ll;
    /**
     * Assigned from the "ID" extra in inti. onCreate uses it for the color lookup and the request,
     * and onClick refuses to open a chat when it is empty.
     */
    private String ID = "";

    private SQLManagement db;
    /**
     * Computed once in onCreate from the database for ID, then passed to
     * ParentApplication.getBitmap in setDate together with the user's name.
     */
    private int color;
    private String userName = "";
    private TextView text_back, title_centre_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_user_infor);
        db = new SQLManagement(ChatUserInforActivity.this);
        // inti must run first because it assigns ID from the Intent; otherwise setColors and the
        // request would get the empty default.
        inti();
        color = db.setColors(ID);
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserID", ID);
        // Request id 1 is the one onEventRunEnd handles, so the two numbers must stay in step.
        pushEvent(1, HttpURL.HTTP_GetUserWithID, params);

    }

    private void inti() {
        ID = getIntent().getStringExtra("ID");
        userName = getIntent().getStringExtra("userName");
        avatar_iv = (CircleImageView) findViewById(R.id.avatar_iv);
        text_back = (TextView) findViewById(R.id.back_tv);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        user_name_tv = (TextView) findViewById(R.id.user_name_tv);
        user_sex_tv = (TextView) findViewById(R.id.user_sex_tv);// 性别
        user_phone_tv = (TextView) findViewById(R.id.user_phone_tv);// 手机号
        user_birth_tv = (TextView) findViewById(R.id.user_birth_tv);// 生日
        user_location_tv = (TextView) findViewById(R.id.user_location_tv);// 生源地
        sen_LL = (LinearLayout) findViewById(R.id.sen_LL);
        address_ll = (LinearLayout) findViewById(R.id.address_ll);// 教工号或学号
        user_ADDRESS_tosat_tv = (TextView) findViewById(R.id.user_ADDRESS_tosat_tv);// 标题
        user_ADDRESS_tv = (TextView) findViewById(R.id.user_ADDRESS_tv);
        user_class_THETITLE_tv = (TextView) findViewById(R.id.user_class_THETITLE_tv);
        user_class_THETITLE_tosat_tv = (TextView) findViewById(R.id.user_class_THETITLE_tosat_tv);
        user_class_OFSCHOOLAGE_tosat_tv = (TextView) findViewById(R.id.user_class_OFSCHOOLAGE_tosat_tv);
        user_class_OFSCHOOLAGE_tv = (TextView) findViewById(R.id.user_class_OFSCHOOLAGE_tv);// 入学年份/学位
        user_RECORDSCHOOLING_LL = (LinearLayout) findViewById(R.id.user_RECORDSCHOOLING_LL);// 学历
        user_RECORDSCHOOLING_tv = (TextView) findViewById(R.id.user_RECORDSCHOOLING_tv);
        send_massge_bt = (Button) findViewById(R.id.send_massge_bt);// 发消息
        phone_person_bt = (Button) findViewById(R.id.phone_person_bt);// 打电话

        send_massge_bt.setOnClickListener(this);
        phone_person_bt.setOnClickListener(this);
        text_back.setOnClickListener(this);

        // The sen_LL row is hidden when the shown ID equals the signed-in user's FK_USERID,
        // compared as text. For example, ID "42" against FK_USERID 42 hides it. If getUsetIfor
        // returns null, the layout's own visibility is kept.
        if (getUsetIfor() != null) {
            if (ID.equals(String.valueOf(getUsetIfor().getFK_USERID()))) {
                sen_LL.setVisibility(View.GONE);
            } else {
                sen_LL.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * USERTYPE 0 selects the parent labels (student code, class, enrolment time), hides address_ll
     * and the schooling row. Any other value selects the teacher labels (staff number, title,
     * years of practice) and shows both rows.
     */
    private void setDate(UserInforBeanResponse.UserInforBean userInforBean) {
        if (userInforBean.USERTYPE == 0) {// 家长
            title_centre_tv.setText(R.string.parecher_text);
            user_ADDRESS_tosat_tv.setText(R.string.studentCode);// 学号
            address_ll.setVisibility(View.GONE);
            user_class_THETITLE_tosat_tv.setText(R.string.classes);// 班级
            user_class_OFSCHOOLAGE_tosat_tv.setText(R.string.enrollTime);// 入学时间
            user_RECORDSCHOOLING_LL.setVisibility(View.GONE);
        } else {// 老师
            title_centre_tv.setText(R.string.teacher_text);
            address_ll.setVisibility(View.VISIBLE);
            user_ADDRESS_tosat_tv.setText(R.string.t_worknum);// 教工号
            user_class_THETITLE_tosat_tv.setText(R.string.t_positionaltitles);// 职称
            user_class_OFSCHOOLAGE_tosat_tv.setText(R.string.t_ofschoolage);// 从业时间
            user_RECORDSCHOOLING_LL.setVisibility(View.VISIBLE);
        }
        // The avatar only loads when getBitmap, built from the name and color, returns a bitmap.
        // That bitmap is passed with PHOTOURL to loadNetImage.
        Bitmap map = ParentApplication.getBitmap(ChatUserInforActivity.this, userInforBean.NAME, color);
        if (map != null) {
            AsyncLoadImage.loadNetImage(avatar_iv, userInforBean.PHOTOURL, map);
        }
        user_name_tv.setText(userInforBean.NAME);// 姓名
        // GENDER 0 maps to woman and 1 to man; any other value clears the text.
        if (userInforBean.GENDER == 0) {
            user_sex_tv.setText(R.string.woman);// 性别
        } else if (userInforBean.GENDER == 1) {
            user_sex_tv.setText(R.string.man);// 性别
        } else {
            user_sex_tv.setText("");// 性别
        }
        user_phone_tv.setText(userInforBean.PHONE);// 手机号
        // onClick reads this tag back to build the dial Intent, so the call button needs setDate
        // to have run.
        phone_person_bt.setTag(userInforBean.PHONE);// 给打电话的Buttont添加一个电话号
        user_birth_tv.setText(userInforBean.BIRTHDAY);// 生日
        user_location_tv.setText(userInforBean.ADDRESS);// 生源地
        user_ADDRESS_tv.setText(userInforBean.ACCOUNTNAME);// 学号
        // One view serves both user types: THETITLE wins when non-empty, otherwise CLASSNAME is
        // used. If both are empty, the view keeps its layout text. The next view follows the same
        // rule with OFSCHOOLAGE and ENROLLTIME.
        if (!TextUtils.isEmpty(userInforBean.THETITLE)) {
            user_class_THETITLE_tv.setText(userInforBean.THETITLE);
        } else if (!TextUtils.isEmpty(userInforBean.CLASSNAME)) {
            user_class_THETITLE_tv.setText(userInforBean.CLASSNAME); // 班级名称
        }
        if (!TextUtils.isEmpty(userInforBean.OFSCHOOLAGE)) {
            user_class_OFSCHOOLAGE_tv.setText(userInforBean.OFSCHOOLAGE);
        } else if (!TextUtils.isEmpty(userInforBean.ENROLLTIME)) {
            user_class_OFSCHOOLAGE_tv.setText(userInforBean.ENROLLTIME);// 入学时间
        }
        if (!TextUtils.isEmpty(userInforBean.RECORDSCHOOLING)) {
            user_RECORDSCHOOLING_tv.setText(userInforBean.RECORDSCHOOLING);// 学历
        }

    }

    /**
     * The extra keys "ID" and "userName" must match the ones inti reads.
     */
    public static void launch(Activity activity, String userID, String userName) {
        Intent intent = new Intent(activity, ChatUserInforActivity.class);
        intent.putExtra("ID", userID);
        intent.putExtra("userName", userName);
        activity.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_massge_bt:
                // Opens a C2C chat with this user, then finishes any ChatActivity,
                // GroupInforActivity or MemberListActivity instance held in their static activity
                // fields, and finally this screen.
                if (!TextUtils.isEmpty(ID)) {
                    ChatActivity.launch(ChatUserInforActivity.this, userName, ID, TIMConversationType.C2C);
                    if (ChatActivity.activity != null) {
                        ChatActivity.activity.finish();
                    }
                    if (GroupInforActivity.activity != null) {
                        GroupInforActivity.activity.finish();
                    }
                    if (MemberListActivity.activity != null) {
                        MemberListActivity.activity.finish();
                    }

                    finish();
                } else {
                    SysUtil.showLongToast(ChatUserInforActivity.this, "数据错误;请重新登录....");
                }
                break;
            case R.id.phone_person_bt: // 点击要打电话
                // An empty or missing tag means no reply has filled it, so the click does nothing.
                // Otherwise the trimmed number goes into a tel: URI, and ACTION_DIAL opens the
                // dialer without placing the call.
                String phone = (String) v.getTag();
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone.trim()));
                    startActivity(intent);
                }
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }

    @Override
    public void onExceptionEolor(int mRequestID, String errno) {
        super.onExceptionEolor(mRequestID, errno);
    }

    @Override
    public void onEventRunEnd(int mRequestID, String result) {
        super.onEventRunEnd(mRequestID, result);
        switch (mRequestID) {
            case 1:
                // A null parse or a null response body shows the error toast instead of calling
                // setDate.
                UserInforBeanResponse userInforBeanResponse = gson.fromJson(result, UserInforBeanResponse.class);
                if (userInforBeanResponse != null && userInforBeanResponse.response != null) {
                    setDate(userInforBeanResponse.response);
                } else {
                    SysUtil.showLongToast(ChatUserInforActivity.this, "数据错误....");
                }
                break;
        }
    }

}
