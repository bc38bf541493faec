/*
 * Shows the photos linked to the current user, with their review state, in a paged pull-to-refresh
 * list driven by this class's own PageNO and PageSize fields. onCreate, pull-down and the no-data
 * button reset PageNO to 0 and send request code 1 to HTTP_GetPhotoWithStudentUserID, while
 * pull-up sends the current PageNO. Every code-1 reply first sends request code 2 to
 * HTTP_ReportPhotoRead, and a "200" answer to that posts a LookPhotoDynamicEvent on the default
 * EventBus. The inner adapter turns each RelevantPhotos item into a row with name, review status,
 * time and thumbnail.
 */
package com.garnovo.parent.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.contacts.bean.RelevantPhotos;
import com.garnovo.parent.contacts.bean.RelevantPhotosResponse;
import com.garnovo.parent.contacts.event.LookPhotoDynamicEvent;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 与我相关的相片
 */
public class RelevantPhotosActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private PullToRefreshListView relevant_items_lv;
    private RelativeLayout no_data_rl;
    /**
     * Kept as a string because it goes straight into the request map.
     */
    private String PageSize = "10";
    /**
     * Index of the next page to request; onEventRunEnd advances it after each non-empty page.
     */
    private int PageNO = 0;
    private StudentBean userInfo;//用户信息


    private TextView no_data_tv_text_btn;
    private RelevantPhotosAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevant_photos);
        intiTilet("与我相关", "", 0, this);
        // Must be set before the first request, because pushEvent and upLoadLooked send nothing
        // while it is null.
        userInfo = getUsetIfor();
        inti();
        onPullDownToRefresh(relevant_items_lv);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the next reply replace the list rather than append to it.
        PageNO = 0;
        pushEvent(PageNO);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pushEvent(PageNO);
    }

    /**
     * The parameter shadows the PageNO field, so the value sent is whatever the caller passed.
     */
    protected void pushEvent(int PageNO) {
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ClassID", userInfo.getFK_CLASSID() + "");
            map.put("UserID", userInfo.getFK_USERID() + "");
            map.put("PageNO", PageNO + "");
            map.put("PageSize", PageSize);
            pushEvent(1, false, HttpURL.HTTP_GetPhotoWithStudentUserID, map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.no_data_tv_text_btn:
                onPullDownToRefresh(relevant_items_lv);
                break;
            default:
                break;
        }
    }

    private void inti() {
        relevant_items_lv = (PullToRefreshListView) findViewById(R.id.relevant_items_lv);
        // BOTH allows pull-up paging until onEventRunEnd narrows it to PULL_FROM_START.
        relevant_items_lv.setMode(PullToRefreshBase.Mode.BOTH);
        no_data_rl = (RelativeLayout) findViewById(R.id.no_data_rl);
        no_data_tv_text_btn = (TextView) findViewById(R.id.no_data_tv_text_btn);
        adapter = new RelevantPhotosAdapter();
        relevant_items_lv.setAdapter(adapter);
        relevant_items_lv.setOnRefreshListener(this);
        no_data_tv_text_btn.setOnClickListener(this);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RelevantPhotosActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onExceptionEolor(int requestCode, String event) {
        // Only a failed list query is handled, including the super call; a failed read report
        // (code 2) falls to default, without super and without stopping the spinner.
        switch (requestCode) {
            case 1: // 查询
                super.onExceptionEolor(requestCode, event);
                relevant_items_lv.onRefreshComplete();
                // Switches to the no-data panel even if earlier pages are already in the adapter.
                no_data_rl.setVisibility(View.VISIBLE);
                relevant_items_lv.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onEventRunEnd(int requestCode, String event) {
        super.onEventRunEnd(requestCode, event);
        relevant_items_lv.onRefreshComplete();
        switch (requestCode) {
            case 1: // 查询
                RelevantPhotosResponse response = gson.fromJson(event, RelevantPhotosResponse.class);
                // The read report goes out for every list reply before the reply is checked, so
                // even an empty or unparsable page triggers it.
                upLoadLooked();
                if (response != null) {
                    if (response.getResponse() != null && response.getResponse().size() > 0) {
                        no_data_rl.setVisibility(View.GONE);
                        relevant_items_lv.setVisibility(View.VISIBLE);
                        // Only pages strictly between 0 and getPageCount() are appended, and
                        // anything else replaces the list. With a count of 3, PageNO 0 replaces, 1
                        // and 2 append, and a request at PageNO 3 replaces the list with that
                        // page.
                        if (PageNO > 0 && PageNO < response.getPageCount()) {
                            adapter.addAll(response.getResponse());
                        } else {
                            adapter.replaceAll(response.getResponse());
                        }
                        PageNO++;
                        // After that last load PageNO becomes 4, which exceeds 3 and turns pull-up
                        // off; until then the mode stays BOTH.
                        if (PageNO > response.getPageCount()) {
                            relevant_items_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            relevant_items_lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // An empty page keeps existing rows visible, shows the no-data panel only
                        // when the adapter is empty, and toasts the server message either way.
                        if(adapter.getCount()>0) {
                            no_data_rl.setVisibility(View.GONE);
                            relevant_items_lv.setVisibility(View.VISIBLE);
                        }else{
                            no_data_rl.setVisibility(View.VISIBLE);
                            relevant_items_lv.setVisibility(View.GONE);
                        }
                        Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2: // 提交是否查看
                SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(event, SimpleResponse.class);
                // The code arrives as a string and must equal "200" exactly for the event to be
                // posted.
                if (res != null && !TextUtils.isEmpty(res.getCode())) {
                    if (res.getCode().equals("200")) {
                        EventBus.getDefault().post(new LookPhotoDynamicEvent());
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 上传查看
     */
    private void upLoadLooked() {
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ClassID", userInfo.getFK_CLASSID() + "");
            map.put("UserID", userInfo.getFK_USERID() + "");
            // Uses the pushEvent overload without the boolean flag; its reply comes back to
            // onEventRunEnd as code 2.
            pushEvent(2, HttpURL.HTTP_ReportPhotoRead, map);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Row adapter over RelevantPhotos items; it gets its item storage from SetBaseAdapter, which
     * the activity fills through replaceAll and addAll.
     */
    class RelevantPhotosAdapter extends SetBaseAdapter<RelevantPhotos> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered, and its holder is kept
                // in the view's tag for reuse.
                convertView = LayoutInflater.from(RelevantPhotosActivity.this).inflate(R.layout.adapter_relevant_photos,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getItem returns Object, so the cast relies on the adapter holding only
            // RelevantPhotos items.
            RelevantPhotos photos = (RelevantPhotos) getItem(position);
            holder.setVules(photos);
            return convertView;
        }

        /**
         * Caches a row's child views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {

            private final TextView photo_name_tv;
            private final TextView state_tv;
            private final TextView item_tv;
            /**
             * 图片
             */
            private final ImageView image_lv;

            public ViewHolder(View v) {
                photo_name_tv = (TextView) v.findViewById(R.id.photo_name_tv);
                state_tv = (TextView) v.findViewById(R.id.state_tv);
                item_tv = (TextView) v.findViewById(R.id.item_tv);
                image_lv = (ImageView) v.findViewById(R.id.image_lv);
            }

            public void setVules(RelevantPhotos photos) {
                if (photos != null) {
                    photo_name_tv.setText("" + photos.getALBUMNAME());
                    // Status "0" and "2" are shown in red and "1" in green; any other value leaves
                    // the text and color from whatever row this recycled view showed before.
                    if (photos.getREVIEWSTATUS().equals("0")) {
                        state_tv.setText("待审核中");
                        state_tv.setTextColor(RelevantPhotosActivity.this.getResources().getColor(R.color.red));
                    } else if (photos.getREVIEWSTATUS().equals("1")) {
                        state_tv.setText("审核通过");
                        state_tv.setTextColor(RelevantPhotosActivity.this.getResources().getColor(R.color.text_green_tv));
                    } else if (photos.getREVIEWSTATUS().equals("2")) {
                        state_tv.setText("审核未通过");
                        state_tv.setTextColor(RelevantPhotosActivity.this.getResources().getColor(R.color.red));
                    }
                    // CREATETIME is formatted by TimeUtil before it is shown.
                    String itme = TimeUtil.getSimpleDateFormat(photos.getCREATETIME());
                    item_tv.setText(itme);
                    // The small photo URL is handed to AsyncLoadImage together with the bg_noimg
                    // drawable.
                    AsyncLoadImage.displayNetImage(image_lv, photos.getSMALLPHOTOURL(), R.drawable.bg_noimg);
                }

            }

        }
    }
}
