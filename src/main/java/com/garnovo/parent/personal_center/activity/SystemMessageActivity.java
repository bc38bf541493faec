/*
 * Shows the parent's system messages in a list. An empty-state layout appears when there are no
 * messages or the request fails. onCreate binds the views, wires the reload button, reads the
 * cached parent info and attaches the adapter, then posts event 0 through getNetDatas; the reload
 * button repeats that request. Replies arrive in onGetMessageBack, which refills listMessages, the
 * list the adapter was built on.
 */
package com.garnovo.parent.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.personal_center.adapter.SystemMessageAdapter;
import com.garnovo.parent.personal_center.bean.SystemMessageBean;
import com.garnovo.parent.personal_center.response.SystemMessageResonse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :系统消息界面
 */

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_messages;
    private SystemMessageAdapter adapterMessages;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private List<SystemMessageBean> listMessages = new ArrayList<>();
    private RelativeLayout rl_default_no_data;
    private StudentBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        initViews();
        initEvents();
        // init must run before getNetDatas, because init sets userInfo, which decides how UserID
        // is filled.
        init();
        getNetDatas();
    }

    private void getNetDatas() {
        // Cached parent info supplies UserID first; otherwise getParentId() is used. If that
        // returns -1, no request is sent and the screen stays as it is.
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("UserID", userInfo.getPARENTID());
            map.put("UserType", "0");
            pushEvent(0, HttpURL.HTTP_GetSystemMsg, map);
        } else {
            int userId = getParentId();
            if (userId != -1) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("UserID", "" + userId);
                map.put("UserType", "0");
                pushEvent(0, HttpURL.HTTP_GetSystemMsg, map);
            }
        }
    }

    private void init() {
        userInfo = getUsetIfor();
        setBackListener();
        setDefinedTitle("系统消息");
        initListView();
    }

    private void initListView() {
        adapterMessages = new SystemMessageAdapter(SystemMessageActivity.this, listMessages, R.layout.item_system_message);
        lv_messages.setAdapter(adapterMessages);
    }

    private void initEvents() {
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    private void initViews() {
        lv_messages = (ListView) findViewById(R.id.lv_messages);
        rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_reload:
                //重新加载
                getNetDatas();
                break;
        }
    }

    @Override
    public void onEventRunEnd(int event, String data) {
        super.onEventRunEnd(event, data);
        switch (event) {
            case 0:
                onGetMessageBack(data);
                break;
        }
    }

    private void onGetMessageBack(String data) {
        SystemMessageResonse response = (SystemMessageResonse) ParseUtils.parseJson(data, SystemMessageResonse.class);
        // A missing response, or an empty message list, shows the no-data layout and leaves
        // listMessages as it was.
        if (response == null || response.getResponse() == null || response.getResponse().size() <= 0) {
            rl_default_no_data.setVisibility(View.VISIBLE);
        } else {
            rl_default_no_data.setVisibility(View.GONE);
            listMessages.clear();
            listMessages.addAll(response.getResponse());
            adapterMessages.notifyDataSetChanged();
        }
    }

    @Override
    public void onExceptionEolor(int event, String data) {
        super.onExceptionEolor(event, data);
        switch (event) {
            case 0:
                // A failed request for event 0 also shows the no-data layout.
                rl_default_no_data.setVisibility(View.VISIBLE);
                break;
        }
    }
}
