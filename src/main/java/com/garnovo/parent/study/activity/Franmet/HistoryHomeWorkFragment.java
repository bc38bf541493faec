/*
 * Shows the years and months that have homework in an expandable list and opens a month's list
 * when that month is tapped. onActivityCreated binds the adapter to the shared listDatas and
 * issues the first request. onEventRunEnd replaces listDatas with the response, expands every year
 * group and switches between the list and the no-data view; a request failure also shows the
 * no-data view. The reload button repeats the request.
 */
package com.garnovo.parent.study.activity.Franmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.study.activity.HistoryHomeWorkWithMonthActivity;
import com.garnovo.parent.study.adapter.HistoryHomeworkDateAdapter;
import com.garnovo.parent.study.bean.HomeWorkSubjectDateBean;
import com.garnovo.parent.study.response.HomeWorkSubjectDateResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史作业：按年、月列出作业数，点击月份查看该月作业
 */
public class HistoryHomeWorkFragment extends BaseFrament implements View.OnClickListener, HistoryHomeworkDateAdapter.OnChildClickListener {
    private View rootView;
    private View rl_default_no_data;
    private ExpandableListView elv_history;
    private List<HomeWorkSubjectDateBean> listDatas = new ArrayList<HomeWorkSubjectDateBean>();
    private HistoryHomeworkDateAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the fragment's view is recreated; it is detached from any
        // old parent first, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_history_home_work, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_default_no_data = rootView.findViewById(R.id.rl_default_no_data);
        elv_history = (ExpandableListView) rootView.findViewById(R.id.elv_history);
        rootView.findViewById(R.id.but_reload).setOnClickListener(this);
        mAdapter = new HistoryHomeworkDateAdapter(listDatas, getActivity());
        mAdapter.setOnChildClickListener(this);
        elv_history.setAdapter(mAdapter);
        getNetDatas();
    }

    /**
     * 获取有作业的年月
     */
    private void getNetDatas() {
        // Without userInfo the request is skipped, and the current list and visibility stay as
        // they are.
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ClassID", userInfo.getFK_CLASSID() + "");
            map.put("UserID", userInfo.getFK_USERID() + "");
            map.put("UserType", "0");
            pushEvent(0, HttpURL.HTTP_GetHistoryHomeWorkTime, map);
        }
    }

    @Override
    public void onEventRunEnd(int reqCode, String rspJson) {
        super.onEventRunEnd(reqCode, rspJson);
        HomeWorkSubjectDateResponse res = (HomeWorkSubjectDateResponse) ParseUtils.parseJson(rspJson, HomeWorkSubjectDateResponse.class);
        // The list is cleared before the null check, so an unparseable or empty response leaves it
        // empty and shows the no-data view.
        listDatas.clear();
        if (res != null && res.getResponse() != null) {
            listDatas.addAll(res.getResponse());
        }
        mAdapter.notifyDataSetChanged();
        // Groups are expanded after notifyDataSetChanged so that each group index already exists
        // in the adapter.
        for (int i = 0; i < listDatas.size(); i++) {
            elv_history.expandGroup(i);
        }
        showNoData(listDatas.isEmpty());
    }

    @Override
    public void onExceptionEolor(int reqCode, String tip) {
        super.onExceptionEolor(reqCode, tip);
        showNoData(true);
    }

    private void showNoData(boolean noData) {
        rl_default_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        elv_history.setVisibility(noData ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.but_reload) {
            getNetDatas();
        }
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        // The month is given its group's year and the current class id so that the launched screen
        // receives them together with the month.
        HomeWorkSubjectDateBean year = listDatas.get(groupPosition);
        HomeWorkSubjectDateBean.Month month = year.getMONTHLIST().get(childPosition);
        month.setYear(year.getYEAR());
        month.setClassId(userInfo.getFK_CLASSID());
        HistoryHomeWorkWithMonthActivity.launch(getActivity(), month);
    }
}
