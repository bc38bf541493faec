/*
 * Shows the parent's current point total in a circular view and links to the history and rules
 * screens. onCreate finds and styles the views, init reads the user, and then loadIntegral
 * requests the total. The reply returns through onEventRunEnd under id 0, and onScodeBack draws
 * it. Views must be found before init runs, because init configures btn_function.
 */
package com.garnovo.parent.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.personal_center.bean.IntegralBean;
import com.garnovo.parent.personal_center.response.IntegralResponse;
import com.garnovo.parent.utils.NumberUtils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.InTegralCircleView;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 积分
 */
public class IntegralMallActivity extends BaseActivity implements View.OnClickListener {
    private InTegralCircleView icv_view;
    private Button btn_function;
    /**
     * Last total received; it is replaced only by a response with a non-null payload.
     */
    private IntegralBean integralBean;
    private StudentBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        initViews();
        initEvents();
        init();
        loadIntegral();
    }

    /**
     * Requests nothing when no user info is available, so the circle keeps its layout defaults.
     */
    private void loadIntegral() {
        if (userInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.put("ParentID", userInfo.getPARENTID());
            // Sends the same UserType value "0" that the rules screen sends.
            map.put("UserType", "0");
            pushEvent(0, false, HttpURL.HTTP_GetIntegration2, map);
        }
    }


    private void init() {
        setDefinedTitle("积分");
        setBackListener();
        userInfo=getUsetIfor();
        // The title bar's function button is reused here as the entry to the rules screen.
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("积分规则");
    }


    private void initEvents() {
        btn_function.setOnClickListener(this);
    }

    private void initViews() {
        icv_view = (InTegralCircleView) findViewById(R.id.icv_view);
        btn_function = (Button) findViewById(R.id.btn_function);
        findViewById(R.id.tv_integral_details).setOnClickListener(this);
        // Restyles the title bar: it hides the divider line, makes the back and function text
        // white, and paints the bar green.
        findViewById(R.id.line_title_default).setVisibility(View.GONE);
        btn_function.setTextColor(getResources().getColor(R.color.white));
        TextView back_tv = (TextView) findViewById(R.id.back_tv);
        back_tv.setTextColor(getResources().getColor(R.color.white));
        back_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back), null, null, null);
        findViewById(R.id.relativeLayout1).setBackgroundColor(getResources().getColor(R.color.text_green_tv));
    }

    @Override
    public void onEventRunEnd(int id, String result) {
        super.onEventRunEnd(id, result);
        switch (id) {
            case 0:
                onScodeBack(result);
                break;
        }
    }

    private void onScodeBack(String json) {
        IntegralResponse res = (IntegralResponse) ParseUtils.parseJson(json, IntegralResponse.class);
        if (res != null && res.getResponse() !=null) {
            integralBean = res.getResponse();
            // The total is formatted by NumberUtils before it is drawn; a response that fails to
            // parse or has no payload leaves the previous value shown.
            icv_view.setCircleParameter(NumberUtils.getFormatNumber1(integralBean.getINTEGRATION()),getResources().getColor(R.color.litter_green),getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both target screens are opened without extras, and each loads its own data.
            case R.id.tv_integral_details:
                openActivity(IntegralGetDetailsActivity.class);
                break;
            case R.id.btn_function:
                openActivity(IntegralsRuleActivity.class);
                break;
        }
    }
}
