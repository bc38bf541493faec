/*
 * Hosts two embedded child activities in a TabHost: the class feed under tag A_TAB and the class
 * album under B_TAB. They are switched by two text headers whose selected state mirrors the
 * current tab. A broadcast receiver handles two actions. The refresh action makes the feed tab
 * reload. The album action opens a photo picker, and the picker's result is handed to the album
 * tab for upload.
 */
package com.garnovo.parent.contacts.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.PhototActivity;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.List;

/**
 * 描述 : 班级主界面（班级圈、班级相册）
 */
public class ClassAndGradeActivity extends TabActivity implements View.OnClickListener {
    /** 顶层Activity，供子页面弹出对话框 */
    public static Context mainContent;
    private TabHost mTabHost;
    private TextView tv_class_circle, tv_class_photo;
    /**
     * Request code for the photo picker; onActivityResult checks it before forwarding the
     * selection to the album tab.
     */
    private static final int CHOOSE_ALBUM_PHOTOS = 8;
    /**
     * 发表动态后（HttpURL.UI_DATE_REFRESH, type 1）刷新班级圈；点击空相册（HttpURL.UI_TELT, ITME 8）选择相片上传到该相册，
     * 两页滚动时的 UI_TELT（带 NAME）无需处理
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than UI_TELT reaches the else branch, so the type extra is read
            // only for the refresh action.
            if (HttpURL.UI_TELT.equals(intent.getAction())) {
                if (intent.getStringExtra("NAME") == null && intent.getIntExtra("ITME", 0) == 8) {
                    // The picker is started from this host activity, so its result comes back to
                    // this class's onActivityResult. photoNum is passed as 9.
                    startActivityForResult(new Intent(ClassAndGradeActivity.this, PhototActivity.class).putExtra("photoNum", 9), CHOOSE_ALBUM_PHOTOS);
                }
            } else if ("1".equals(intent.getStringExtra("type"))) {
                ((ClassCircleActivity) getLocalActivityManager().getActivity("A_TAB")).onPullZoomEnd();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Walk up getParent until it returns null, so mainContent holds the outermost activity
        // even when this tab host is nested inside another activity.
        Activity top = this;
        while (top.getParent() != null) {
            top = top.getParent();
        }
        mainContent = top;
        setContentView(R.layout.activity_class_and_grade);
        tv_class_circle = (TextView) findViewById(R.id.tv_class_circle);
        tv_class_photo = (TextView) findViewById(R.id.tv_class_photo);
        tv_class_circle.setOnClickListener(this);
        tv_class_photo.setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        // One filter covers both actions that the receiver branches on; this registration is
        // paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(HttpURL.UI_DATE_REFRESH);
        filter.addAction(HttpURL.UI_TELT);
        SysUtil.registerReceiver(this, refreshReceiver, filter);
        mTabHost = getTabHost();
        // The tags A_TAB and B_TAB are the keys later passed to
        // getLocalActivityManager().getActivity and setCurrentTabByTag, so a rename must change
        // all of them.
        mTabHost.addTab(mTabHost.newTabSpec("A_TAB").setIndicator("A").setContent(new Intent(this, ClassCircleActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("B_TAB").setIndicator("B").setContent(new Intent(this, ClassPhotoActivity.class)));
        // The first tab added becomes the current tab, so the feed header starts selected to match
        // it.
        tv_class_circle.setSelected(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result that carries data is forwarded; the list extra is cast
        // unchecked to List<String>.
        if (requestCode == CHOOSE_ALBUM_PHOTOS && resultCode == RESULT_OK && data != null) {
            ((ClassPhotoActivity) getLocalActivityManager().getActivity("B_TAB")).UpLoadPicThread((List<String>) data.getSerializableExtra("list"));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The publish button opens ClassCircleCreateActivity and leaves the tab state untouched.
        if (view.getId() == R.id.tv_publish) {
            startActivity(new Intent(this, ClassCircleCreateActivity.class));
            return;
        }
        // Any click other than publish that is not the circle header counts as the album header.
        // For example, tv_class_photo gives circle false, which selects B_TAB.
        boolean circle = view.getId() == R.id.tv_class_circle;
        tv_class_circle.setSelected(circle);
        tv_class_photo.setSelected(!circle);
        mTabHost.setCurrentTabByTag(circle ? "A_TAB" : "B_TAB");
    }
}
