/*
 * Shows the user's collected items of one type in a pull-to-refresh list, loading them page by
 * page from the server. onCreateView builds the views once and sends the first request. Pull-down
 * and the reload button reset currentPage to 0 and request again, and pull-up requests the next
 * page. Responses and errors for request id 1 come back through onEventRunEnd and
 * onExceptionEolor. listArticle is the list handed to the adapter, so each change to it is
 * followed by notifyDataSetChanged, and the isEdit flag set through setEditMoldel is reapplied to
 * every row after each load.
 */
package com.garnovo.parent.personal_center.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.personal_center.adapter.CollectedEducationArticleAdapter;
import com.garnovo.parent.personal_center.adapter.CollectedEducationArticleAdapter.OnItemClickDeleteListener;
import com.garnovo.parent.personal_center.bean.CollecedtBean;
import com.garnovo.parent.personal_center.response.CollecedtResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.RefrenshUtils;
import com.garnovo.parent.utils.TestUtils;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏 的教育动态
 */
public class CollectedNewsFragment extends BaseFrament implements OnClickListener, OnRefreshListener2<ListView>, OnItemClickDeleteListener, OnItemClickListener {
    /**
     * Kept across onCreateView calls, so the inflated views and the loaded list survive when the
     * fragment's view is created again.
     */
    private View rootView;
    private PullToRefreshListView pullListView;// 刷新界面
    private List<CollecedtBean> listArticle;
    private CollectedEducationArticleAdapter adapterArticle;
    private Context context;
    /**
     * Zero-based page number sent as PageNO. It is advanced only after a non-empty page arrives,
     * so it always equals the number of pages loaded since the last reset.
     */
    private int currentPage = 0;
    private int pageSize = 15;
    private RelativeLayout rl_default_no_data;
    private StudentBean userInfo;
    /**
     * Delete mode; remembered so that rows loaded later get the same setRemoving value as rows
     * already shown.
     */
    private boolean isEdit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, events and the first request are set up only the first time; later calls reuse
        // the cached rootView as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collected_news, null);
            context = getActivity();
            userInfo = getUsetIfor();
            initViews();
            initEvents();
            getArticleDatas();
        }
        // A view may have only one parent, so the cached rootView is detached from its old
        // container before being returned for a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // 默认无数据
        rootView.findViewById(R.id.but_reload).setOnClickListener(this);
        rl_default_no_data = (RelativeLayout) rootView.findViewById(R.id.rl_default_no_data);
        // 刷新界面
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.plv_education_dynamic);
        // This same list object is given to the adapter, so it is changed in place rather than
        // replaced.
        listArticle = new ArrayList<>();
        adapterArticle = new CollectedEducationArticleAdapter(context, listArticle, R.layout.item_collect_education_article);
        pullListView.setAdapter(adapterArticle);
    }

    private void initEvents() {
        pullListView.setOnRefreshListener(this);// 刷新事件
        pullListView.setOnItemClickListener(this);
        adapterArticle.setOnItemClickDeleteListener(this);
    }

    /**
     * 收藏类型：1 新闻资讯，2 通知，3 相册
     */
    protected String getCollectionType() {
        // Protected so a subclass can return another type and reuse the whole paging and editing
        // flow; here "1" is used.
        return "1";
    }

    private void getArticleDatas() {
        // Without user info no request is sent and the list is left unchanged.
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("CollectionType", getCollectionType());
            map.put("UserID", userInfo.getFK_USERID() + "");
            map.put("ParentID", userInfo.getPARENTID() + "");
            map.put("PageNO", currentPage + "");
            map.put("PageSize", pageSize + "");
            // Id 1 ties the response to case 1 in onEventRunEnd and the error to the id check in
            // onExceptionEolor.
            pushEvent(1, true, HttpURL.HTTP_GetCollection, map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_reload:// 重新加载事件
                currentPage = 0;
                getArticleDatas();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventRunEnd(int id, final String event) {
        super.onEventRunEnd(id, event);
        switch (id) {
            case 1:// 获取收藏文章回调
                onGetArticleBack(event);
                break;
            default:
                break;
        }
    }

    /**
     * 获取收藏文章回调
     */
    private void onGetArticleBack(String event) {
        // The refresh indicator is stopped first, whatever the response holds.
        pullListView.onRefreshComplete();
        CollecedtResponse res = (CollecedtResponse) ParseUtils.parseJson(event, CollecedtResponse.class);
        if (res != null && res.getResponse() != null && res.getResponse().size() > 0) {
            rl_default_no_data.setVisibility(View.GONE);
            // Page 0 replaces the list (pull-down or reload), while later pages are appended after
            // the rows already shown.
            if (currentPage == 0) {// 第一次获取
                listArticle.clear();
            }
            listArticle.addAll(res.getResponse());
            // All rows are re-marked, not just the new ones, so appended rows match the current
            // delete mode.
            for (int i = 0; i < listArticle.size(); i++) {
                listArticle.get(i).setRemoving(isEdit);
            }
            adapterArticle.notifyDataSetChanged();
            // Example: after two pages of 15 rows, currentPage is 2 and the next pull-up sends
            // PageNO=2.
            currentPage++;
            RefrenshUtils.setRefrenshMode(pullListView, res, currentPage);
        } else if (currentPage == 0) {
            rl_default_no_data.setVisibility(View.VISIBLE);
            listArticle.clear();
            adapterArticle.notifyDataSetChanged();
            RefrenshUtils.setRefrenshUnuseable(pullListView);
        } else {
            // An empty later page keeps the rows and leaves currentPage unchanged, so a later
            // pull-up asks for the same page again.
            RefrenshUtils.setRefrenshMode(pullListView, res, currentPage);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 0;
        getArticleDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getArticleDatas();
    }

    @Override
    public void onExceptionEolor(int id, String msg) {
        super.onExceptionEolor(id, msg);
        if (id == 1) {
            pullListView.onRefreshComplete();
            // A failure on the first page shows the no-data view but keeps any rows; on later
            // pages only the indicator is stopped.
            if (currentPage == 0) {
                rl_default_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClickDelete(CollecedtBean bean, int position) {
        TestUtils.location();
        // Position is the one the adapter captured when the row was bound; removing it shifts
        // every later row up by one.
        listArticle.remove(position);
        adapterArticle.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 设置删除模式
     */
    public void setEditMoldel(boolean isEdit) {
        // Stored so that onGetArticleBack applies the same mode to pages loaded afterwards.
        this.isEdit = isEdit;
        if (isEdit) {
            for (int i = 0; i < listArticle.size(); i++) {
                listArticle.get(i).setRemoving(true);
            }
        } else {
            for (int i = 0; i < listArticle.size(); i++) {
                listArticle.get(i).setRemoving(false);
            }
        }
        adapterArticle.notifyDataSetChanged();
    }
}
