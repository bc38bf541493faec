/*
 * Shows a two-page homework screen. A horizontal RecyclerView of text labels acts as the tab strip
 * above a CustomViewPager that holds a NearestHomeWorkFragment and a HistoryHomeWorkFragment. The
 * label list and the fragment list run in parallel, so label i selects page i and page i
 * highlights label i. Both directions of that link go through the isSelected flags in listLables:
 * tapping a label resets the flags and moves the pager, and changing the page resets the flags and
 * redraws the strip. A broadcast carrying a JSON push payload of message type 1 refreshes the
 * recent-homework page.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.activity.bean.PushTypeBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.study.activity.Franmet.HistoryHomeWorkFragment;
import com.garnovo.parent.study.activity.Franmet.NearestHomeWorkFragment;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.view.CustomViewPager;
import com.garnovo.parent.view.listener.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkFragmentActivity extends BaseFranmetActivity implements ViewPager.OnPageChangeListener, RecyclerItemClickListener.OnRecyclerViewItemListener, View.OnClickListener {
    private TextView title_centre_tv;
    private RecyclerView recycler_view;
    public CustomViewPager view_pager;
    private LableAdapter adapterLable;
    /**
     * Runs in parallel with listFragments, so entry i names page i; after any selection change
     * exactly one entry has isSelected set to true.
     */
    private List<LableBean> listLables = new ArrayList<LableBean>();
    private List<BaseFrament> listFragments = new ArrayList<BaseFrament>();


    private NearestHomeWorkFragment nearestHomeWorkFragment;
    private HistoryHomeWorkFragment historyHomeWorkFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_home_work);
        // Order matters: initViews must fill the view fields before initEvents attaches listeners
        // to them, and init builds the label data before the pager reads it to pick its first
        // page.
        initViews();
        initEvents();
        init();
        enabledRegisterReceiver(true);
        cancelNotification(1);
    }

    private void initViews() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        view_pager = (CustomViewPager) findViewById(R.id.view_pager);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
    }

    private void initEvents() {
        view_pager.setOnPageChangeListener(this);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_view, this));
        findViewById(R.id.back_tv).setOnClickListener(this);

    }

    private void init() {
        title_centre_tv.setText("作业管理");
        initRecylerView();
        initViewPager();
    }

    private void initRecylerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the labels side by side, so the list behaves like a tab bar.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);

        // The labels must exist before the adapter is attached, because the adapter reads
        // listLables directly for its count and its contents.
        initLableDatas();
        adapterLable = new LableAdapter();
        recycler_view.setAdapter(adapterLable);
    }

    private void initViewPager() {
        view_pager.setCanNotScrollItems(new int[]{0});
        nearestHomeWorkFragment = new NearestHomeWorkFragment();
        historyHomeWorkFragment = new HistoryHomeWorkFragment();
        listFragments.add(nearestHomeWorkFragment);
        listFragments.add(historyHomeWorkFragment);
        // The adapter keeps this same listFragments instance, so positions 0 and 1 map to the
        // nearest and history fragments in the order they were added above.
        LablePagerAdapter adapterFragment = new LablePagerAdapter(getSupportFragmentManager(), listFragments);
        view_pager.setAdapter(adapterFragment);
        // Opens on the first label flagged as selected; initLableDatas flags index 0, so the pager
        // starts on the recent-homework page.
        for (int i = 0; i < listLables.size(); i++) {
            if (listLables.get(i).isSelected) {
                view_pager.setCurrentItem(i);
                break;
            }
        }
    }

    private void initLableDatas() {
        LableBean lableBean = new LableBean();
        lableBean.lableName = "最近发布";
        lableBean.isSelected = true;
        listLables.add(lableBean);


        LableBean lableBean1 = new LableBean();
        lableBean1.lableName = "历史作业";
        listLables.add(lableBean1);


    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeWorkFragmentActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {


        for (int i = 0; i < listLables.size(); i++) {
            listLables.get(i).isSelected = false;
        }
        // Clearing every flag first and then setting only the tapped one keeps a single label
        // highlighted; position must lie within listLables, which has two entries.
        listLables.get(position).isSelected = true;
        adapterLable.notifyDataSetChanged();
        // When the page actually changes, ViewPager also calls onPageSelected, which repeats the
        // same flag update.
        view_pager.setCurrentItem(position);
    }

    @Override
    public void onRecyclerViewItemLongClick(View view, int position) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        // Fires for swipes as well as for setCurrentItem calls, which keeps the label strip in
        // step with the visible page.
        for (int i = 0; i < listLables.size(); i++) {
            listLables.get(i).isSelected = false;
        }
        listLables.get(pos).isSelected = true;
        adapterLable.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                finish();
                break;
        }
    }

    private class LableBean {
        public String lableName;
        public boolean isSelected;
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;
        public View line;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Each label is half the screen width, so the two labels fill one row; on a
            // 1080-pixel-wide screen each label is 540 pixels wide.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ParentApplication.getScreenWidth() / 2, AbsListView.LayoutParams.WRAP_CONTENT));
            tv = (TextView) itemView.findViewById(R.id.text_view);
            line = itemView.findViewById(R.id.view_line);
        }

    }

    private class LableAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public int getItemCount() {
            return listLables.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            LableBean lableBean = listLables.get(position);
            holder.tv.setText(lableBean.lableName);
            holder.tv.setSelected(lableBean.isSelected);
            // INVISIBLE rather than GONE keeps the space of the underline, so selected and
            // unselected labels have the same height.
            if (lableBean.isSelected) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout params of the item's root, which is
            // why the holder sets the width and height in code.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_work_lable, null));
        }

    }

    private class LablePagerAdapter extends FragmentPagerAdapter {

        private List<BaseFrament> listFragments;

        public LablePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public LablePagerAdapter(FragmentManager fm, List<BaseFrament> listFragments) {
            super(fm);
            this.listFragments = listFragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the shared fragment instances rather than new ones; the pager adds each one
            // to the fragment manager the first time its page is needed.
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }

    }


    @Override
    public void onReceive(Context cxt, Intent intent) {
        super.onReceive(cxt, intent);
        // The push payload arrives as a JSON string under the "data" extra; a missing or empty
        // string skips parsing.
        if (intent != null) {
            String datas = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(datas)) {
                PushTypeBean typeBean = gson.fromJson(datas, PushTypeBean.class);
                // Only message type 1 triggers the toast and the refresh; other types and a null
                // parse result are ignored.
                if (typeBean != null && typeBean.getMessageType() == 1) {
                    SysUtil.showShortToast(this, "有新作业啦！");
                    // Refreshes the recent-homework fragment in place, whichever page is currently
                    // shown.
                    nearestHomeWorkFragment.refreshDatas();
                }
            }
        }
    }
}
