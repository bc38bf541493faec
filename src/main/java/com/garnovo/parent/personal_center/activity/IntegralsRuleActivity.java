/*
 * Fetches the point-earning rules and shows them in a list, with an optional daily-cap line above
 * it. onCreate sets up the adapter before getNetDatas sends the request. The reply comes back
 * through onEventRunEnd as id 0 and is handled in onGetRuleBack. The rules are requested only
 * once, from onCreate, since the screen has no refresh path.
 */
package com.garnovo.parent.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.personal_center.adapter.IntegralRuleAdapter;
import com.garnovo.parent.personal_center.bean.IntegralsRuleBean;
import com.garnovo.parent.personal_center.response.IntegralsRuleResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :积分规则
 */
public class IntegralsRuleActivity extends BaseActivity {
    private IntegralRuleAdapter adapterRule;
    private List<IntegralsRuleBean>listRules=new ArrayList<>();
    private ListView lv_rule;
    private TextView tv_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrals_rule);
        initViews();
        initEvents();
        init();
        getNetDatas();
    }

    /**
     * This request needs no user data, so it is sent whenever the screen is created.
     */
    private void getNetDatas() {
        Map<String,String>map=new HashMap<>();
        map.put("UserType","0");
        pushEvent(0, HttpURL.HTTP_GetIntegralRule,map);
    }


    private void initViews() {
        lv_rule = (ListView) findViewById(R.id.lv_rule);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
    }

    private void initEvents() {
    }

    private void init() {
        setDefinedTitle("积分规则");
        setBackListener();
        adapterRule=new IntegralRuleAdapter(this,listRules,R.layout.item_integral_rule);
        lv_rule.setAdapter(adapterRule);
    }

    @Override
    public void onEventRunEnd(int id, String result) {
        super.onEventRunEnd(id, result);
      switch (id){
          case 0:
              onGetRuleBack(result);
              break;
      }
    }

    private void onGetRuleBack(String json) {
        IntegralsRuleResponse res= (IntegralsRuleResponse) ParseUtils.parseJson(json,IntegralsRuleResponse.class);
        if(null!=res&&null!=res.getResponse()&&res.getResponse().size()>0){
            // The "other" field holds the daily maximum; the tip joins a string resource, that
            // value and a "分" suffix, and is hidden when the field is blank.
            if(!TextUtils.isEmpty(res.getOther())){
                tv_tip.setText(getString(R.string.one_day_max_integral)+res.getOther()+"分");
                tv_tip.setVisibility(View.VISIBLE);
            }else {
                tv_tip.setVisibility(View.GONE);
            }
            // Rows are appended without clearing the list; the screen requests them only once, in
            // onCreate.
            listRules.addAll(res.getResponse());
            adapterRule.notifyDataSetChanged();
        }else if(null!=res&&!TextUtils.isEmpty(res.getMsg())){
            SysUtil.showShortToast(IntegralsRuleActivity.this,res.getMsg());
        }else{
            SysUtil.showShortToast(IntegralsRuleActivity.this,"获取积分细则失败！");
        }
    }
}
