/*
 * Paged list of the child's leave requests with pull-to-refresh and load-more. refresh resets
 * pageNO to 0 and sends a request; onLoadMore requests with the current pageNO. Each successful
 * response appends to listDatas and advances pageNO, clearing the list first when it is the first
 * page. Every response or failure ends in onLoaded, which closes both loading indicators and shows
 * the no-data view when the list is empty. Tapping an item opens its detail screen with the
 * LeaveBean in a bundle.
 */
package com.garnovo.parent.study.activity.Franmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.study.activity.LeaveRecordDetailActivity;
import com.garnovo.parent.study.bean.Leave;
import com.garnovo.parent.study.bean.LeaveBean;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请假记录：分页列出当前孩子的请假及审批状态，点击查看详情
 */
public class LeaveRecordFragment extends BaseFrament implements RefreshListView.OnRefreshListener,
        RefreshListView.OnLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /** 审批状态：0未批准，1批准，2待审批 */
    private static final int[] STATES = {R.string.already_approved_no, R.string.already_approved, R.string.already_approved_on};
    private View rootView;
    private View rl_default_no_data;
    private RefreshListView rlv_leave_record;
    private List<LeaveBean> listDatas = new ArrayList<LeaveBean>();
    private ArrayAdapter<LeaveBean> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_leave_record, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_default_no_data = rootView.findViewById(R.id.rl_default_no_data);
        rlv_leave_record = (RefreshListView) rootView.findViewById(R.id.rlv_leave_record);
        rootView.findViewById(R.id.but_reload).setOnClickListener(this);
        // Rows are built inline; resource 0 is passed because getView inflates its own layout
        // instead of using the ArrayAdapter default.
        mAdapter = new ArrayAdapter<LeaveBean>(getActivity(), 0, listDatas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused when the list offers one, so item_leave_record is inflated
                // only for new rows.
                if (convertView == null) {
                    convertView = View.inflate(getContext(), R.layout.item_leave_record, null);
                }
                LeaveBean t = getItem(position);
                int state = t.getLEAVESTATUS();
                ((TextView) convertView.findViewById(R.id.tv_date)).setText(TimeUtil.getSimpleDateFormat_YMD(t.getSTARTDATE())
                        + " 至 " + TimeUtil.getSimpleDateFormat_YMD(t.getENDDATE()));
                ((TextView) convertView.findViewById(R.id.tv_reason)).setText(t.getREASON());
                ((TextView) convertView.findViewById(R.id.tv_state)).setText(state >= 0 && state < STATES.length ? getString(STATES[state]) : "");
                return convertView;
            }
        };
        rlv_leave_record.setAdapter(mAdapter);
        rlv_leave_record.setOnRefreshListener(this);
        rlv_leave_record.setOnLoadListener(this);
        rlv_leave_record.setOnItemClickListener(this);
        refresh();
    }

    /**
     * 从第一页重新获取
     */
    public void refresh() {
        // pageNO is inherited state; resetting it makes the next successful response replace the
        // list instead of appending to it.
        pageNO = 0;
        getNetDatas();
    }

    private void getNetDatas() {
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("StudentUserID", userInfo.getFK_USERID() + "");
            map.put("PageNO", pageNO + "");
            map.put("PageSize", pageSize + "");
            pushEvent(0, false, HttpURL.HTTP_LeavesWithStudentID, map);
        }
    }

    @Override
    public void onEventRunEnd(int code, String event) {
        super.onEventRunEnd(code, event);
        // The body is parsed with the inherited gson, and only code 200 with a response list
        // changes anything. After a failed page pageNO stays the same, so the next load-more asks
        // for that page again.
        Leave leave = gson.fromJson(event, Leave.class);
        if (leave != null && leave.code == 200 && leave.response != null) {
            // Checked before pageNO++ so that only the first page, requested as 0, clears the old
            // rows.
            if (pageNO == 0) {
                listDatas.clear();
            }
            listDatas.addAll(leave.response);
            pageNO++;
            mAdapter.notifyDataSetChanged();
        }
        onLoaded();
    }

    @Override
    public void onExceptionEolor(int code, String event) {
        super.onExceptionEolor(code, event);
        onLoaded();
    }

    private void onLoaded() {
        // Both indicators are closed because the same handler serves refresh and load-more.
        rlv_leave_record.onRefreshComplete();
        rlv_leave_record.onLoadMoreComplete();
        rl_default_no_data.setVisibility(listDatas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        getNetDatas();
    }

    @Override
    public void onClick(View v) {
        // The reload button is the only view given this listener, so any click restarts from page
        // 0.
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter view rather than from listDatas by index, and the
        // instanceof check ignores any row that is not a LeaveBean.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof LeaveBean) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("leaveBean", (LeaveBean) item);
            openActivity(LeaveRecordDetailActivity.class, bundle);
        }
    }
}
