/*
 * Hosts two pages in a CustomViewPager: page 0 is the recent-conversations list and page 1 is the
 * user's group list. Each page has a header button, and a cursor image slides beneath the buttons.
 * A button click or a swipe both recolor the buttons and slide the cursor by offset, which is half
 * the display width. The order of addFragment calls fixes the page indexes that onClick and
 * onPageSelected test.
 */
package com.garnovo.parent.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.utils.adapter.FragmentAdapter;
import com.garnovo.parent.view.CustomViewPager;

/**
 * 作用:群聊列表; 及 联系人列表
 *
 */
public class ClassGroupActivity extends BaseFranmetActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Button recent_contacts_bt, my_group_bt;// 最近联系人按钮; 我的群聊
    public CustomViewPager management_vp;
    private MyGroupFragment yGroupFragment; // 我的群聊Fragment
    private ConversationFragment recentContactsFragment;// 最近联系人Fragment
    private ImageView cursor_iv;// 移动的小短线
    /**
     * Half the display width; for example, 1080 px gives 540. It serves as both the cursor's width
     * and its slide distance.
     */
    private int offset;// 移动图片的偏移宽度
    private FragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_group);

        inti();

    }

    /**
     * 初始化各控件变量
     */
    private void inti() {
        recent_contacts_bt = (Button) findViewById(R.id.recent_contacts_bt);
        my_group_bt = (Button) findViewById(R.id.my_group_bt);
        cursor_iv = (ImageView) findViewById(R.id.cursor_iv);
        management_vp = (CustomViewPager) findViewById(R.id.management_vp);
        // 设置向左滑时不滑ViewPager
        management_vp.setCanNotScrollItems(new int[]{0});

        adapter = new FragmentAdapter(getSupportFragmentManager());

        recent_contacts_bt.setOnClickListener(this);
        my_group_bt.setOnClickListener(this);
        management_vp.setAdapter(adapter); // 设置ViewPager
        yGroupFragment = new MyGroupFragment();
        recentContactsFragment = new ConversationFragment();
        // Adding order sets the indexes: the conversation list is page 0 and the group list is
        // page 1.
        adapter.addFragment(recentContactsFragment);
        adapter.addFragment(yGroupFragment);
        setProgressWidth(); // 设置移动动画

        // Swipes reach onPageSelected through this listener, so swiping keeps the header in step
        // just as clicks do.
        management_vp.setOnPageChangeListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.recent_contacts_bt:// 最近联系人
                // The check skips re-coloring and re-animating when the requested page is already
                // shown.
                if (management_vp.getCurrentItem() != 0) {
                    setButtonColor(my_group_bt, recent_contacts_bt);
                    // 短线滚到左边
                    translateAnimation(offset, 0, 0, 0);
                    management_vp.setCurrentItem(0);// 滚动到最近联系人列表
                }
                break;
            case R.id.my_group_bt:// 我的群聊
                if (1 != management_vp.getCurrentItem()) {
                    setButtonColor(recent_contacts_bt, my_group_bt);
                    // 短线滚到右边
                    translateAnimation(0, offset, 0, 0);
                    management_vp.setCurrentItem(1);// 滚动到我的群聊列表
                }

                break;
            default:
                break;
        }

    }

    /**
     * 设置导航的移动动画宽度
     */
    private void setProgressWidth() {
        ViewGroup.LayoutParams params = cursor_iv.getLayoutParams();

        // The cursor is made exactly one tab wide, since the header has two tabs.
        offset = getWindowManager().getDefaultDisplay().getWidth() / 2;
        // 设置默认偏移量
        params.width = offset;
        cursor_iv.setLayoutParams(params);
        Matrix matrix = new Matrix();
        // Moves the cursor image's drawable right by offset as its starting matrix.
        matrix.postTranslate(offset, 0);

        cursor_iv.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 动态位移动画
     */
    private void translateAnimation(int fromXDelta, int toXDelta, int fromYDelta,
                                    int toYDelta) {
        // The deltas are relative to the view's laid-out position. setFillAfter keeps the end
        // position after the 200 ms run, so the cursor stays under the chosen tab instead of
        // snapping back.
        Animation animation = new TranslateAnimation(fromXDelta, toXDelta,
                fromYDelta, toYDelta);
        animation.setFillAfter(true);
        // 动画持续时间
        animation.setDuration(200);

        cursor_iv.startAnimation(animation);

    }

    /**
     * The first button gets the grey color and the second the green one, so callers pass the
     * deselected tab first.
     */
    private void setButtonColor(Button hei_grayn, Button cyan) {
        hei_grayn.setTextColor(getResources().getColor(R.color.text_hei_grayn));
        cyan.setTextColor(getResources().getColor(R.color.text_green_tv));
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ClassGroupActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the conversation tab; every other position is treated as the group tab.
        if (position == 0) {// 最近联系人
            setButtonColor(my_group_bt, recent_contacts_bt);
            // 短线滚到左边
            translateAnimation(offset, 0, 0, 0);
        } else { // 我的群聊
            setButtonColor(recent_contacts_bt, my_group_bt);
            // 短线滚到右边
            translateAnimation(0, offset, 0, 0);
        }

    }
}
