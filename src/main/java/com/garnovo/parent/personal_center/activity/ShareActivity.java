/*
 * Shows a code image fetched from the server on a titled share screen. On creation it binds views,
 * sets the title and sends request event 0 with UserType 1. The reply arrives in onEventRunEnd,
 * which either loads the image from the returned CODEURL or shows the no-data panel.
 * onExceptionEolor shows that panel when the request fails. The reload button repeats the same
 * request, so event id 0 links the sender to both handlers.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.personal_center.response.BarCodeUrlResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView;
    private RelativeLayout rl_default_no_data;
    private TextView title_centre_tv;
    private RelativeLayout rl_content;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // findView must run before init, because init writes to title_centre_tv, which stays null
        // until findView binds it.
        findView();
        init();

        getData();
    }

    private void getData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("UserType", "1");
        // Event id 0 is the value both onEventRunEnd and onExceptionEolor switch on, so changing
        // it here means changing both case labels.
        pushEvent(0, true, HttpURL.HTTP_GetTwoDimenCode, maps);
    }

    private void init() {
        title_centre_tv.setText("分享");
    }

    private void findView() {
        context=this;
        // INVISIBLE hides the refresh tip but keeps its layout space, unlike GONE.
        findViewById(R.id.tv_refresh_tip).setVisibility(View.INVISIBLE);
        imageView = (ImageView) findViewById(R.id.share_photoView);
        findViewById(R.id.back_tv).setOnClickListener(this);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);
        findViewById(R.id.but_reload).setOnClickListener(this);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.but_reload:
                getData();
                break;
        }
    }

    @Override
    public void onEventRunEnd(int event, String data) {
        super.onEventRunEnd(event, data);
        switch (event) {
            case 0:
                BarCodeUrlResponse barCodeUrlResponse = (BarCodeUrlResponse) ParseUtils.parseJson(data, BarCodeUrlResponse.class);
                // A failed parse, a missing response body and an empty CODEURL all count as no
                // data. In that branch rl_content keeps whatever visibility it already had.
                if (barCodeUrlResponse == null || barCodeUrlResponse.getResponse() == null || TextUtils.isEmpty(barCodeUrlResponse.getResponse().getCODEURL())) {
                    rl_default_no_data.setVisibility(View.VISIBLE);
                } else {
                    rl_default_no_data.setVisibility(View.GONE);
                    rl_content.setVisibility(View.VISIBLE);
                    // The image is requested at 200 dp by 200 dp, converted to pixels for this
                    // device's screen.
                    ParentApplication.setBitmapEx(imageView, barCodeUrlResponse.getResponse().getCODEURL(),
                            ScreanUtils.dip2px(ShareActivity.this,200),
                            ScreanUtils.dip2px(ShareActivity.this,200), 0);
                }
                break;
        }
    }

    @Override
    public void onExceptionEolor(int event, String data) {
        super.onExceptionEolor(event, data);
        switch (event) {
            case 0:
                rl_default_no_data.setVisibility(View.VISIBLE);
                break;
        }
    }

}
