/*
 * Shows a paged list of the signed-in user's point history fetched from the server. Pull-down
 * reloads from the first page and pull-up loads the next one. onCreate wires the views and the
 * adapter before the first getNetDatas request, and each reply returns through onEventRunEnd under
 * request id 0. currentPage is shared by the request builder, the response handler and the refresh
 * callbacks: it is sent as PageNO, reset to 0 on pull-down, and advanced only after a non-empty
 * page has been appended to listDetails.
 */
package com.garnovo.parent.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.personal_center.adapter.IntegralGetDetailsAdapter;
import com.garnovo.parent.personal_center.bean.IntegralsGetDetailsBean;
import com.garnovo.parent.personal_center.response.IntegralGetDetailsResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.RefrenshUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :获取积分的明细
 */
public class IntegralGetDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener {
    private PullToRefreshListView plv_details;
    private IntegralGetDetailsAdapter adapterDetails;
    /**
     * Backing list handed to the adapter in init; it is cleared and appended in place so the
     * adapter keeps the same reference.
     */
    private List<IntegralsGetDetailsBean>listDetails=new ArrayList<>();
    /**
     * Starts at 0, and 0 also means no page has loaded yet, which decides whether the empty view
     * is shown.
     */
    private int currentPage=0;//当前页码
    private int pageSize=20;
    private View rl_default_no_data;
    private StudentBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_get_details);
        initViews();
        initEvents();
        // init must run before getNetDatas because it loads the userInfo that the request reads.
        init();
        getNetDatas();
    }

    /**
     * Builds the page request only when user info is available; with a null userInfo no request is
     * sent.
     */
    private void getNetDatas() {
        if (null!=userInfo) {
            Map<String,String>map=new HashMap<>();
            map.put("UserID" , ""+userInfo.getFK_USERID());
            map.put("ParentID", userInfo.getPARENTID());
            map.put("PageNO", ""+currentPage);
            map.put("PageSize",""+pageSize);
            pushEvent(0, HttpURL.HTTP_GetIntegralHistory,map);
        }
    }


    private void initViews() {
        plv_details = (PullToRefreshListView) findViewById(R.id.plv_details);
        rl_default_no_data=findViewById(R.id.rl_default_no_data);
    }

    private void initEvents() {
        plv_details.setOnRefreshListener(this);
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    private void init() {
        userInfo=getUsetIfor();
        setDefinedTitle("积分明细");
        setBackListener();
        adapterDetails=new IntegralGetDetailsAdapter(this,listDetails,R.layout.item_integral_get_details);
        plv_details.setAdapter(adapterDetails);
    }

    @Override
    public void onEventRunEnd(int id, String result) {
        super.onEventRunEnd(id, result);
        switch (id){
            case 0:
                onGetDetailsBack(result);
                break;
        }
    }

    private void onGetDetailsBack(String result) {
        // Stops the refresh indicator before the result is checked, so it ends whatever the
        // outcome.
        plv_details.onRefreshComplete();
        IntegralGetDetailsResponse res= (IntegralGetDetailsResponse) ParseUtils.parseJson(result,IntegralGetDetailsResponse.class);
        if(null!=res&&null!=res.getResponse()&&res.getResponse().size()>0){
            rl_default_no_data.setVisibility(View.GONE);
            // A first-page result replaces the list, which is how pull-down refresh drops the old
            // rows; later pages append.
            if (0==currentPage) {
                listDetails.clear();
            }
            listDetails.addAll(res.getResponse());
            adapterDetails.notifyDataSetChanged();
            // Advances only after a non-empty page: loading page 0 with 20 rows makes currentPage
            // 1, so the next pull-up asks for PageNO 1.
            currentPage++;
            // Passes the response and the new page count so the helper can set which pull
            // directions stay enabled.
            RefrenshUtils.setRefrenshMode(plv_details,res,currentPage);
        }else if(null!=res&&!TextUtils.isEmpty(res.getMsg())){
            SysUtil.showShortToast(IntegralGetDetailsActivity.this,res.getMsg());
            }
        // The empty view appears only when nothing came back and no page has loaded yet; an empty
        // later page leaves the existing rows visible.
        if((null == res || null==res.getResponse()||res.getResponse().size()==0) && 0==currentPage){
            rl_default_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onExceptionEolor(int id, String result) {
        super.onExceptionEolor(id, result);
        // Only the list request (id 0) is handled here; if the first page fails, the empty view is
        // shown.
        if (0==id) {
            if (0==currentPage) {
            rl_default_no_data.setVisibility(View.VISIBLE);
        }
            plv_details.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the response handler clear the list before adding the fresh first
        // page.
        currentPage=0;
        getNetDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getNetDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_reload:
                // The reload button reruns the request with the current page number.
                getNetDatas();
                break;
        }
    }
}
