/*
 * Shows a list of feedback messages for the current user and lets them send new feedback. onCreate
 * finds the views and sets up the list, then starts a fetch tagged event 0. Sending is tagged
 * event 1. Both results come back through onEventRunEnd, which routes them by event id. A
 * successful send clears the input and fetches the list again. The message list is one instance
 * shared with the adapter and refilled in place.
 */
package com.garnovo.parent.study.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.adapter.HelpMessageAdapter;
import com.garnovo.parent.study.bean.HelpMessageBean;
import com.garnovo.parent.study.response.HelpMessageResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.RefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作帮助页面
 */
public class OperationHelpActivity extends BaseActivity implements RefreshListView.OnRefreshListener, View.OnClickListener
{
    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * replaced, and notifyDataSetChanged then shows the new rows.
     */
    private List<HelpMessageBean> listMessages = new ArrayList<HelpMessageBean>();

    private RefreshListView refreshListView;

    private HelpMessageAdapter adapterMessage;

    private EditText et_content;

    private StudentBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_help);
        initViews();
        initEvents();
        // init must run before the first fetch, because it loads userInfo; without it
        // getMessageDatas would send nothing.
        init();

        getMessageDatas(true);
    }

    /**
     * Sends no request when no user is loaded. The result arrives later in onEventRunEnd with
     * event 0.
     */
    private void getMessageDatas(boolean isShowDialog)
    {
        if (userInfo != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("UserID", userInfo.getFK_USERID() + "");
            pushEvent(0, isShowDialog, HttpURL.HTTP_GetFeedback, params);
        }
    }

    private void initViews()
    {
        refreshListView = (RefreshListView) findViewById(R.id.rlv_message);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    private void initEvents()
    {
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    private void init()
    {
        userInfo = getUsetIfor();
        setDefinedTitle("意见反馈");
        setBackListener();
        // Must follow initViews, since it uses refreshListView.
        initListView();

    }

    private void initListView()
    {
        adapterMessage = new HelpMessageAdapter(this, listMessages, R.layout.item_help_message, userInfo);
        refreshListView.setAdapter(adapterMessage);
        refreshListView.setOnRefreshListener(this);
    }

    /**
     * Routes results by the id given to pushEvent: 0 is the message fetch and 1 is a feedback
     * send. Other ids are ignored.
     */
    @Override
    public void onEventRunEnd(int event, String s)
    {
        super.onEventRunEnd(event, s);
        switch (event) {
            case 0:
                onGetMessageBack(s);
                break;
            case 1:
                onSubmitBack(s);
                break;
            default:
                break;
        }
    }

    private void onSubmitBack(String s)
    {
        SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(s, SimpleResponse.class);
        // Success is judged only by code "200". Otherwise the server message is shown if there is
        // one, else a generic failure toast.
        if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200"))
        {
            et_content.setText("");
            getMessageDatas(true);
        }
        else if (res != null && !TextUtils.isEmpty(res.getMsg()))
        {
            SysUtil.showShortToast(this, res.getMsg());
        }
        else
        {
            SysUtil.showShortToast(this, "提交失败！");
        }
    }

    private void onGetMessageBack(String s)
    {
        // Ends the pull-to-refresh state before parsing, so it is reset even when the response is
        // unusable.
        refreshListView.onRefreshComplete();
        HelpMessageResponse res = (HelpMessageResponse) ParseUtils.parseJson(s, HelpMessageResponse.class);
        // A null or empty response leaves the current list as it is, so the list is never cleared
        // to zero rows here.
        if (res != null && res.getResponse() != null && res.getResponse().size() > 0)
        {
            listMessages.clear();
            listMessages.addAll((Collection) res.getResponse());
            adapterMessage.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh()
    {
        getMessageDatas(true);
    }

    @Override
    public void onExceptionEolor(int event, String s)
    {
        super.onExceptionEolor(event, s);
        // Stops the refresh state when a request fails, so the list does not stay in refresh mode.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.tv_send:
                summit();
                break;
            default:
                break;
        }
    }

    private void summit()
    {
        String content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            SysUtil.showShortToast(this, "请填写反馈意见后再提交哦！");
        }
        else {
            // Only space characters are removed, so input like "   " is rejected. The text sent
            // below is the original, spaces kept.
            String replaceAll = et_content.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(replaceAll))
            {
                SysUtil.showShortToast(this, "请填写反馈意见后再提交哦！");
            }
            else
            {
                // Reads the user again at send time instead of using the field. If none is found,
                // the send fails with a toast.
                StudentBean userInfo = getUsetIfor();
                if (userInfo != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserID", userInfo.getFK_USERID() + "");
                    params.put("Recommend", content);
                    pushEvent(1, true, HttpURL.HTTP_SubmitFeedback, params);
                }
                else {
                    SysUtil.showShortToast(this, "提交失败！");
                }
            }

        }

    }
}
