/*
 * Runs the leave screen: two Buttons and a sliding cursor image form a tab bar over a ViewPager.
 * The ViewPager holds a LeaveWantFragment, whose submit the function button triggers, and a
 * LeaveRecordFragment, which is refreshed after a successful submit. Each tab change recolors the
 * tabs, shows the function button only on page 0, slides the cursor and sets the pager page. A tab
 * change can come from a tab click, a swipe, a successful submit, a returned activity result or a
 * push-notification launch. The cursor sits at 0 under page 0 and at offset under page 1.
 */
package com.garnovo.parent.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.activity.bean.PushTypeBean;
import com.garnovo.parent.study.activity.Franmet.LeaveRecordFragment;
import com.garnovo.parent.study.activity.Franmet.LeaveWantFragment;
import com.garnovo.parent.utils.SysUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 请假界面
 */
public class LeaveAcitivty extends BaseFranmetActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, LeaveWantFragment.WantLeaveListener {
    public static final String IsApproved_want = "0";
    public static final String IsApproved_record = "1";

    private Button[] mTabs;
    private Button wantBtn, recordBtn;
    private Button btn_function;
    private ImageView cursorIv;//滑动条
    /**
     * Cursor travel between the two tab positions, computed once in init by initCursor for two
     * tabs.
     */
    private int offset;
    private ViewPager containerVp;

    private TextView backTv;
    private TextView titleTv;
    private LinearLayout selectColumnLl;
    private RelativeLayout wantRl, recordRl;
    private Context context;
    private LeaveWantFragment wantFragment;
    private LeaveRecordFragment recordFragment;
    private LeaveAdapter leaveAdapter;
    /**
     * Request code whose RESULT_OK answer in onActivityResult switches the screen to the record
     * page.
     */
    private final int requestCode_finish = 0;
    /**
     * Read from the launch intent; when true, the screen opens on the record page instead of the
     * submit page.
     */
    private boolean isClikePushNotification = false;//是否点击推送消息启动的Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_leave);
        // Must run before init, because initFragment reads isClikePushNotification to pick the
        // starting page.
        getIntentData();
        findView();//初始化控件及findView方法
        // init dereferences the buttons, the cursor and the pager, so findView must have run
        // first.
        init();
        setListener();
        enabledRegisterReceiver(true);
        cancelNotification(4);

    }

    private void setListener() {
        containerVp.setOnPageChangeListener(this);
        backTv.setOnClickListener(this);
        btn_function.setOnClickListener(this);
    }

    private void init() {
        mTabs = new Button[2];
        mTabs[0] = wantBtn;
        mTabs[1] = recordBtn;
        mTabs[0].setSelected(true);
        titleTv.setText("请假");
        btn_function.setText(R.string.et_submit);
        btn_function.setVisibility(View.VISIBLE);
        // The returned distance is how far the cursor shifts from the first tab to the second.
        offset = initCursor(cursorIv, 2);
        initFragment();
    }

    private void getIntentData() {
        isClikePushNotification = getIntent().getBooleanExtra("isClikePushNotification", false);
    }

    private void findView() {
        context = this;
        backTv = (TextView) findViewById(R.id.back_tv);
        titleTv = (TextView) findViewById(R.id.title_centre_tv);
        btn_function = (Button) findViewById(R.id.btn_function);
        selectColumnLl = (LinearLayout) findViewById(R.id.leave_ll_select_column);
        wantRl = (RelativeLayout) findViewById(R.id.leave_rl_want);
        wantBtn = (Button) findViewById(R.id.leave_btn_want);
        recordRl = (RelativeLayout) findViewById(R.id.leave_rl_record);
        recordBtn = (Button) findViewById(R.id.leave_btn_record);
        cursorIv = (ImageView) findViewById(R.id.leave_iv_cursor);
        containerVp = (ViewPager) findViewById(R.id.leave_container_vp);
    }

    /**
     * 跳转到本类的静态方法
     *
     * @param activity
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, LeaveAcitivty.class);
        activity.startActivity(intent);
    }

    private void initFragment() {
        wantFragment = new LeaveWantFragment();
        recordFragment = new LeaveRecordFragment();

        leaveAdapter = new LeaveAdapter(getSupportFragmentManager());
        leaveAdapter.addFragment(wantFragment);
        leaveAdapter.addFragment(recordFragment);
        containerVp.setAdapter(leaveAdapter);
        // A notification launch opens straight on the record page with the function button hidden.
        if (isClikePushNotification) {
            mTabs[1].setTextColor(getResources().getColor(R.color.text_green_tv));
            mTabs[0].setTextColor(getResources().getColor(R.color.text_hei_grayn));
            btn_function.setVisibility(View.GONE);
            // Goes from offset to offset, so the cursor does not visibly move; fill-after then
            // keeps it drawn under the record tab. For example, with an offset of 540 the cursor
            // stays 540 pixels right of its laid-out spot.
            translateAnimation(offset, offset * 1, 0, 0);
            containerVp.setCurrentItem(1);
        }
        // Registers this activity as the receiver of the fragment's submit result callbacks.
        wantFragment.setLeaveListener(this);
    }

    /**
     * 依次判断这些按钮是否被按下，如果被按下则改变相应的值
     */
    public void onTabClicked(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.leave_btn_want:
                // Skips the restyling when page 0 is already shown, so a repeated tap does not
                // replay the cursor slide from offset back to 0.
                if (containerVp.getCurrentItem() != 0) {
                    mTabs[0].setTextColor(getResources().getColor(R.color.text_green_tv));
                    mTabs[1].setTextColor(getResources().getColor(R.color.text_hei_grayn));
                    btn_function.setVisibility(View.VISIBLE);
                    translateAnimation(offset, 0, 0, 0);
                    containerVp.setCurrentItem(0);
                }
                break;
            case R.id.leave_btn_record:
                if (1 != containerVp.getCurrentItem()) {
                    mTabs[1].setTextColor(getResources().getColor(R.color.text_green_tv));
                    mTabs[0].setTextColor(getResources().getColor(R.color.text_hei_grayn));
                    btn_function.setVisibility(View.GONE);
                    translateAnimation(0, offset, 0, 0);//动画
                    containerVp.setCurrentItem(1);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * 让下划线具有动画效果，当点击按钮时候下划线产生相应的滑动效果
     *
     * @param fromX 起始横坐标
     * @param toX   终止横坐标
     * @param fromY 起始纵坐标
     * @param toY   终止纵坐标
     */
    private void translateAnimation(int fromX, int toX, int fromY, int toY) {
        // Coordinates are relative to the cursor's laid-out position, so 0 means under the first
        // tab and offset means under the second, wherever the last animation left it.
        Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        // Fill-after keeps the cursor at its end position once the 200 ms run finishes; without
        // it, the cursor would snap back under the first tab.
        animation.setFillAfter(true);
        animation.setDuration(200);
        cursorIv.startAnimation(animation);
    }

    //ViewPager滑动监听接口需要定义的方法
    public void onPageScrollStateChanged(int arg0) {

    }

    //ViewPager滑动监听接口需要定义的方法
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    //ViewPager滑动监听接口需要定义的方法
    //页面(Fragment)改变后，对应的按钮状态也随之改变
    public void onPageSelected(int pos) {
        // With fewer than two pages there is no second tab to move between, so nothing is
        // restyled.
        if (leaveAdapter.getCount() > 1) {
            // Runs for swipes and also after setCurrentItem changes the page, so a click that
            // switches pages applies this styling a second time.
            if (pos == 0) {
                mTabs[0].setTextColor(getResources().getColor(R.color.text_green_tv));
                mTabs[1].setTextColor(getResources().getColor(R.color.text_hei_grayn));
                btn_function.setVisibility(View.VISIBLE);
                translateAnimation(offset, 0, 0, 0);
            } else {
                mTabs[1].setTextColor(getResources().getColor(R.color.text_green_tv));
                mTabs[0].setTextColor(getResources().getColor(R.color.text_hei_grayn));
                btn_function.setVisibility(View.GONE);
                translateAnimation(0, offset, 0, 0);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.btn_function:
                // Acts only while the want fragment is not hidden; otherwise the tap does nothing.
                if (!wantFragment.isHidden()) {
                    // isFinishSchool is inherited from the base activity; when it returns true,
                    // the request is refused with a toast and the button stays clickable.
                    if (isFinishSchool()) {
                        SysUtil.showShortToast(this, "该学生已经毕业，不能请假");
                    } else {
                        // Disabling the button before submit blocks a second submission until the
                        // fragment calls onLeaveSuccess or onLeavefail, the only places here that
                        // make it clickable again.
                        btn_function.setClickable(false);
                        wantFragment.submit(btn_function);
                    }
                }
                break;
        }
    }

    @Override
    public void onLeaveSuccess() {
        // Re-enables submitting, then switches to the record page and refreshes the record
        // fragment.
        btn_function.setClickable(true);
        mTabs[1].setTextColor(getResources().getColor(R.color.text_green_tv));
        mTabs[0].setTextColor(getResources().getColor(R.color.text_hei_grayn));
        btn_function.setVisibility(View.GONE);
        // Uses the same static placement as a notification launch: from offset to offset, which
        // leaves the cursor under the record tab.
        translateAnimation(offset, offset * 1, 0, 0);
        containerVp.setCurrentItem(1);
        if (recordFragment != null) recordFragment.refresh();
    }

    @Override
    public void onLeavefail() {
        btn_function.setClickable(true);
    }

    @Override
    public void onReceive(Context cxt, Intent intent) {
        super.onReceive(cxt, intent);
        String data = intent.getStringExtra("data");
        PushTypeBean pushBean = gson.fromJson(data, PushTypeBean.class);

        // The toast text depends only on which page is showing; the parsed push payload does not
        // change it.
        if (containerVp.getCurrentItem() == 1) {
            SysUtil.showLongToast(cxt, R.string.push_came_to_leave);
        } else {
            SysUtil.showLongToast(cxt, R.string.push_came_to_leave2);
        }
    }

    public int getCurrentFragmentIndex() {
        return containerVp.getCurrentItem();
    }

    class LeaveAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new LinkedList<>();

        public LeaveAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Null fragments are skipped, so getCount counts only the fragments actually added.
         */
        public void addFragment(Fragment fragment) {
            if (null != fragment) {
                fragments.add(fragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches requestCode_finish, which is 0; any other request code, or a result
                // other than RESULT_OK, leaves the tabs unchanged.
                case requestCode_finish:
                    mTabs[1].setTextColor(getResources().getColor(R.color.text_green_tv));
                    mTabs[0].setTextColor(getResources().getColor(R.color.text_hei_grayn));
                    btn_function.setVisibility(View.GONE);
                    translateAnimation(offset, offset * 1, 0, 0);
                    containerVp.setCurrentItem(1);
                    break;

                default:
                    break;
            }
        }
    }
}
