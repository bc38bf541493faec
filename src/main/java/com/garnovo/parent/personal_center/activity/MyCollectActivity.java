/*
 * Shows collected items as three pages (news, notifications and photos) with a horizontal label
 * strip above the pager. Labels and fragments are built in the same index order, so label i stands
 * for page i. Tapping a label calls setCurrentItem, and each page selection marks only the
 * matching label as checked and refreshes the strip's adapter. The title-bar button toggles
 * between "编辑" and "完成" and switches edit mode only on the news fragment.
 */
package com.garnovo.parent.personal_center.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.personal_center.activity.fragment.CollectedNewsFragment;
import com.garnovo.parent.personal_center.activity.fragment.CollectedNotificationFragment;
import com.garnovo.parent.personal_center.activity.fragment.CollectedPhotoFragment;
import com.garnovo.parent.personal_center.adapter.CollectFragmentViewPagerAdapter;
import com.garnovo.parent.personal_center.adapter.CollectLableAdapter;
import com.garnovo.parent.personal_center.bean.CollectLableBean;
import com.garnovo.parent.view.listener.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseFranmetActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        RecyclerItemClickListener.OnRecyclerViewItemListener {

    private TextView title_centre_tv;
    private Button btn_function;
    private RecyclerView recycler_view;
    private CollectLableAdapter adapterCollectLable;

    private ViewPager viewPager;
    /**
     * Label beans in page order; their checked flags are the strip's only selection state.
     */
    private List<CollectLableBean> listLables = new ArrayList<>();
    /**
     * Fragment order must match listLables, because the strip and the pager share positions.
     */
    private List<BaseFrament> listFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initViews();
        initEvents();
        init();
    }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        btn_function = (Button) findViewById(R.id.btn_function);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        viewPager = (ViewPager) findViewById(R.id.vp_collect_concent);
    }

    private void initEvents() {
        btn_function.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        // RecyclerItemClickListener reports taps back to onRecyclerViewItemClick with the tapped
        // label's position.
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_view, this));
    }

    private void init() {
        title_centre_tv.setText(R.string.my_collect);
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("编辑");
        // Builds the label strip first, so adapterCollectLable, which onPageSelected uses, is set
        // before the pager has any pages.
        this.initRecycleView();
        initViewPager();
    }

    private void initViewPager() {
        listFragments = new ArrayList<>();
        listFragments.add(new CollectedNewsFragment());
        listFragments.add(new CollectedNotificationFragment());
        listFragments.add(new CollectedPhotoFragment());
        CollectFragmentViewPagerAdapter collectFragmentViewPagerAdapter = new CollectFragmentViewPagerAdapter(
                getSupportFragmentManager(), listFragments);
        viewPager.setAdapter(collectFragmentViewPagerAdapter);
    }

    private void initRecycleView() {
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                // Index 0 starts checked because the pager opens on its first page.
                CollectLableBean bean = new CollectLableBean(i, "新闻资讯", true);
                listLables.add(bean);
            } else if (i == 1) {
                CollectLableBean bean = new CollectLableBean(i, "通知", false);
                listLables.add(bean);
            } else if (i == 2) {
                CollectLableBean bean = new CollectLableBean(i, "相册", false);
                listLables.add(bean);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        adapterCollectLable = new CollectLableAdapter(listLables, R.layout.item_collect_label);
        recycler_view.setAdapter(adapterCollectLable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:// 返回
                finish();
                break;
            case R.id.btn_function:// 编辑
                onClickEditBtn();
                break;
            default:
                break;
        }
    }

    /**
     * 点击编辑、完成按钮 时候用到的方法
     */
    private void onClickEditBtn() {
        // The button's own text is the edit state. On pages other than 0, a press flips only the
        // text and no fragment is told.
        if (btn_function.getText().toString().equals("编辑")) {
            btn_function.setText("完成");
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                // The cast relies on listFragments holding the CollectedNewsFragment at position
                // 0.
                CollectedNewsFragment fragment = (CollectedNewsFragment) listFragments.get(0);
                fragment.setEditMoldel(true);
            }
        } else {
            btn_function.setText("编辑");
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                CollectedNewsFragment fragment = (CollectedNewsFragment) listFragments.get(0);
                fragment.setEditMoldel(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: selecting page 2 leaves only the "相册" label checked, and notifyDataSetChanged
        // then redraws all three labels.
        for (int i = 0; i < listLables.size(); i++) {
            if (i == position) {
                listLables.get(i).setCheacked(true);
            } else {
                listLables.get(i).setCheacked(false);
            }
        }
        adapterCollectLable.notifyDataSetChanged();
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        // The label highlight is not changed here; it follows from the pager's onPageSelected
        // callback.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }

}
