/*
 * Shows the homework most recently published for the current student's class and lets the user
 * open or delete entries. Everything starts from onActivityCreated: views and listeners are bound,
 * then the adapter is built over the shared listDatas list, and then request code 0 loads the
 * list. The same load runs again on pull-to-refresh, on the reload button, after a successful
 * delete and through refreshDatas. onEventRunEnd sends code 0 results to the list handler and code
 * 1 results to the delete handler. Each list result either fills listDatas or swaps in the no-data
 * panel.
 */
package com.garnovo.parent.study.activity.Franmet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.activity.HomeWorkDetailInfoActivity;
import com.garnovo.parent.study.activity.HomeWorkFragmentActivity;
import com.garnovo.parent.study.adapter.HomeWorkNearlyAdapter;
import com.garnovo.parent.study.bean.HomeWorkSubjectListBean;
import com.garnovo.parent.study.response.HomeWorkSubjectListResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.RefreshListView;
import com.garnovo.parent.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearestHomeWorkFragment extends BaseFrament implements View.OnClickListener, HomeWorkNearlyAdapter.OnClickDeleteListener, RefreshListView.OnRefreshListener, HomeWorkNearlyAdapter.OnItemClickListener, HomeWorkNearlyAdapter.OnItemLongClickListener {
    private View rootView;
    private View ll_content;
    private View rl_default_no_data;
    private RefreshListView rlv_content;
    private List<HomeWorkSubjectListBean> listDatas = new ArrayList<HomeWorkSubjectListBean>();
    private HomeWorkNearlyAdapter mAdapter;
    private Context context;
    private StudentBean userInfo;

    /**
     * The inflated rootView is kept across calls, so the views and the adapter's list live on when
     * the view is re-requested. The context is captured only on the first inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frament_lately_publish, null);
            context = getActivity();
        }
        // A View can have only one parent, so the cached rootView is detached from any earlier
        // container before it is returned for re-attachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initEvents uses rlv_content set by initViews, and getNetDatas needs
        // userInfo, which init loads.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initEvents();
        init();
        getNetDatas();
    }

    private void init() {
        userInfo = getUsetIfor();
        // The adapter gets the same listDatas instance that the response handler clears and
        // refills, so notifyDataSetChanged is enough to show new data.
        mAdapter = new HomeWorkNearlyAdapter(context, listDatas, R.layout.item_nearly_home_work);
        mAdapter.setDeleteListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        rlv_content.setAdapter(mAdapter);
    }

    /**
     * 获取网络数据
     */
    private void getNetDatas() {
        // When no student info is available no request is sent, and the screen keeps whatever it
        // already shows. Numeric IDs become strings by concatenation with "".
        if (userInfo != null) {
            /** 组装参数-最近发的作业 */
            Map<String, String> map = new HashMap<String, String>();
            map.put("ClassID", userInfo.getFK_CLASSID() + "");
            map.put("UserID", userInfo.getFK_USERID() + "");
            map.put("UserType", "0");
            pushEvent(0,
                    HttpURL.HTTP_GetRecentHomeWork, map);
        }

    }

    private void initViews() {
        ll_content = rootView.findViewById(R.id.ll_content);
        rl_default_no_data = rootView.findViewById(R.id.rl_default_no_data);
        rlv_content = (RefreshListView) rootView
                .findViewById(R.id.rlv_content);

    }

    private void initEvents() {
        rootView.findViewById(R.id.but_reload).setOnClickListener(this);
        rlv_content.setOnRefreshListener(this);
        rlv_content.setOnTouchListener(new MyOnTouchListener());
    }

    @Override
    public void onEventRunEnd(int reqCode, String rspJson) {
        super.onEventRunEnd(reqCode, rspJson);
        switch (reqCode) {
            case 0:
                onGetHomeWorkDataBack(rspJson);
                break;
            case 1:
                onDeleteBack(rspJson);
                break;
            default:
                break;
        }
    }

    /**
     * Only a failed list load (code 0) changes the screen. It stops the refresh indicator and
     * shows the no-data panel. A failed delete (code 1) gets no handling here beyond the base
     * class.
     */
    @Override
    public void onExceptionEolor(int reqCode, String tip) {
        super.onExceptionEolor(reqCode, tip);
        switch (reqCode) {
            case 0:
                rlv_content.onRefreshComplete();
                rl_default_no_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取最近发的作业的数据
     *
     * @param json
     */
    private void onGetHomeWorkDataBack(String json) {
        // The refresh indicator is stopped before parsing, so it also ends when the response is
        // empty or cannot be parsed.
        rlv_content.onRefreshComplete();
        HomeWorkSubjectListResponse res = (HomeWorkSubjectListResponse) ParseUtils.parseJson(json,
                HomeWorkSubjectListResponse.class);
        if (res != null && res.getResponse() != null
                && res.getResponse().size() > 0) {
            // The list is cleared before adding, so each load replaces the entries instead of
            // appending duplicates.
            listDatas.clear();
            listDatas.addAll(res.getResponse());
            mAdapter.notifyDataSetChanged();
            rl_default_no_data.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else {
            // On an empty or unparsable result listDatas keeps its old entries; they are only
            // hidden with ll_content.
            rl_default_no_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }

    }

    /**
     * 删除作业的返回
     *
     * @param json
     */
    private void onDeleteBack(String json) {
        SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(json, SimpleResponse.class);
        // Success requires the code string to equal "200" exactly. In both outcomes the server's
        // message is preferred over the built-in text.
        if (res != null && !TextUtils.isEmpty(res.getCode())
                && res.getCode().equals("200")) {
            if (!TextUtils.isEmpty(res.getMsg())) {
                SysUtil.showShortToast(context, res.getMsg());
            } else {
                SysUtil.showShortToast(context, "删除作业成功！");
            }
            //删除成功后重新获取
            getNetDatas();

        } else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
            SysUtil.showShortToast(context, res.getMsg());
        } else {
            SysUtil.showShortToast(context, "删除作业失败！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_reload:
                getNetDatas();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClickDelete(int position) {
        // position indexes listDatas directly, the same list the adapter draws from. bean is final
        // so the dialog's click handler can read its ID.
        final HomeWorkSubjectListBean bean = listDatas.get(position);
        // Only ISREAD 1 leads to a confirm-then-delete dialog, and ISREAD 0 shows a notice
        // instead. Any other value shows nothing.
        if (bean != null && bean.getISREAD() == 1) {
            AlertDialog dialog = new AlertDialog(context).builder();
            dialog.setCancelable(true).setMsg("您确定要删除这个作业吗？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /** 组装参数 */
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("HomeworkID", bean.getHOMEWORKID() + "");
                            map.put("UserID", userInfo.getFK_USERID() + "");
                            map.put("UserType", "0");
                            // Request code 1 routes the result to onDeleteBack.
                            pushEvent(1,
                                    HttpURL.HTTP_DeleteHomework, map);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setTitle("是否要删除？").show();
        } else if (bean != null && bean.getISREAD() == 0) {
            AlertDialog dialog = new AlertDialog(context).builder();
            dialog.setCancelable(true).setMsg("您还未查看此作业，无法删除")
                    .setTitle("提示")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }

    }

    @Override
    public void onRefresh() {
        getNetDatas();

    }

    @Override
    public void onItemClick(int position) {
        HomeWorkSubjectListBean bean = listDatas.get(position);
        HomeWorkDetailInfoActivity.launch(context, bean.getHOMEWORKID());
        // The entry is marked read only locally, which lets a later delete proceed without a
        // refresh; no request reports this to the server here.
        bean.setISREAD(1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(int position) {

    }

    /**
     * 对外提供作业数据的刷新
     */
    public void refreshDatas() {
        // The same load path is exposed for callers outside the fragment.
        getNetDatas();
    }

    /**
     * Records where a touch starts and checks on release for a leftward swipe. It always returns
     * false, so the list still receives every event for scrolling, refresh and item clicks.
     */
    private class MyOnTouchListener implements View.OnTouchListener {

        /**
         * 拖动的开始位置
         */
        private float downX;

        /**
         * 拖动的开始位置
         */
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float x = event.getX();
                    float y = event.getY();
                    // 由右往左拉
                    if (x - downX < -50 && Math.abs(y - downY) < 50) {
                        HomeWorkFragmentActivity activity = (HomeWorkFragmentActivity) getActivity();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    }

}
