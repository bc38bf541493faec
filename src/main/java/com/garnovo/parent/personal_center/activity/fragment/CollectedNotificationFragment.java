package com.garnovo.parent.personal_center.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.personal_center.adapter.CollectedEducationArticleAdapter;
import com.garnovo.parent.personal_center.bean.CollecedtBean;
import com.garnovo.parent.personal_center.response.CollecedtResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.RefrenshUtils;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的通知（收藏类型 2），分页加载
 */
public class CollectedNotificationFragment extends BaseFrament implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private View rootView;
    private PullToRefreshListView pullListView;
    private View rl_default_no_data;
    private List<CollecedtBean> listCollected = new ArrayList<CollecedtBean>();
    private CollectedEducationArticleAdapter adapter;
    private int currentPage = 0;

    /**
     * 收藏类型：1 新闻资讯，2 通知，3 相册
     */
    protected String getCollectionType() {
        return "2";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collected_news, null);
            rootView.findViewById(R.id.but_reload).setOnClickListener(this);
            rl_default_no_data = rootView.findViewById(R.id.rl_default_no_data);
            pullListView = (PullToRefreshListView) rootView.findViewById(R.id.plv_education_dynamic);
            adapter = new CollectedEducationArticleAdapter(getActivity(), listCollected, R.layout.item_collect_education_article);
            pullListView.setAdapter(adapter);
            pullListView.setOnRefreshListener(this);
            getCollectedDatas();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void getCollectedDatas() {
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("CollectionType", getCollectionType());
            map.put("UserID", userInfo.getFK_USERID() + "");
            map.put("ParentID", userInfo.getPARENTID() + "");
            map.put("PageNO", currentPage + "");
            map.put("PageSize", pageSize + "");
            pushEvent(1, true, HttpURL.HTTP_GetCollection, map);
        }
    }

    @Override
    public void onEventRunEnd(int id, String event) {
        super.onEventRunEnd(id, event);
        pullListView.onRefreshComplete();
        CollecedtResponse res = (CollecedtResponse) ParseUtils.parseJson(event, CollecedtResponse.class);
        if (currentPage == 0) {
            listCollected.clear();
        }
        if (res != null && res.getResponse() != null && res.getResponse().size() > 0) {
            listCollected.addAll(res.getResponse());
            currentPage++;
            RefrenshUtils.setRefrenshMode(pullListView, res, currentPage);
        } else if (currentPage == 0) {
            RefrenshUtils.setRefrenshUnuseable(pullListView);
        }
        adapter.notifyDataSetChanged();
        rl_default_no_data.setVisibility(listCollected.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onExceptionEolor(int id, String msg) {
        super.onExceptionEolor(id, msg);
        pullListView.onRefreshComplete();
        rl_default_no_data.setVisibility(listCollected.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        currentPage = 0;
        getCollectedDatas();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 0;
        getCollectedDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getCollectedDatas();
    }
}
