package com.garnovo.parent.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.adapter.EvaluateDetailsAdapter;
import com.garnovo.parent.study.bean.EvaluateDetailsBean;
import com.garnovo.parent.study.response.EvaluateDetailsResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.RefrenshUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	private LinearLayout ll_content;
	private LinearLayout ll_datas;
	private RelativeLayout rl_default_no_data;
	private PullToRefreshListView lv_evaluates;
	private View headerView;
	private CircularImage circularImage;
	private LinearLayout ll_no_evaluate;
	private TextView tv_class_name;
	
	private EvaluateDetailsAdapter mAdapter;
	
	private StudentBean userInfo;
	private List<EvaluateDetailsBean.Evaluate> listDatas = new ArrayList<EvaluateDetailsBean.Evaluate>();
	private int currentPage = 0;
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_details);
		initViews();
		initEvents();
		init();
		getNetDatas();
		enabledRegisterReceiver(true);
		cancelNotification(7);
	}
	
	private void getNetDatas() {
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID",  userInfo.getFK_USERID() + "");
			map.put("PageNO", currentPage+"");
			map.put("PageSize", pageSize+"");
			pushEvent(0, HttpURL.HTTP_GetReviewDetails, map);
			} 
	}
	
	private void initViews() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_datas = (LinearLayout) findViewById(R.id.ll_datas);
		rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);
		lv_evaluates = (PullToRefreshListView) findViewById(R.id.lv_evaluates);
		ll_no_evaluate = (LinearLayout) findViewById(R.id.ll_no_evaluate);
		headerView =  getLayoutInflater().inflate(R.layout.header_for_evaluate_details, null);
		circularImage =  (CircularImage)headerView.findViewById(R.id.civ_class_image);
		tv_class_name = (TextView) headerView.findViewById(R.id.tv_class_name);
	}

	private void initEvents() {
		findViewById(R.id.but_reload).setOnClickListener(this);
		lv_evaluates.setOnRefreshListener(this);
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
		setDefinedTitle("点评详情");
		setBackListener();
		userInfo = getUsetIfor();
		lv_evaluates.getRefreshableView().addHeaderView(headerView);

		mAdapter = new EvaluateDetailsAdapter(this, listDatas, R.layout.item_evaluate_details);
		lv_evaluates.setAdapter(mAdapter);
	}
	
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, EvaluateDetailsActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onEventRunEnd(int what, String filePath) {
		super.onEventRunEnd(what, filePath);
		switch (what) {
		case 0:
			onGetDetailsBack(filePath);
			break;
		default:
			break;
		}
	}
	
	private void onGetDetailsBack(String filePath) {
		lv_evaluates.onRefreshComplete();
		EvaluateDetailsResponse res = (EvaluateDetailsResponse) ParseUtils.parseJson(filePath, EvaluateDetailsResponse.class);
		if (res != null && res.getResponse() != null) {
			ll_content.setVisibility(View.VISIBLE);
			rl_default_no_data.setVisibility(View.GONE);
			
			EvaluateDetailsBean detailsBean = res.getResponse();
			// 头像地址传占位值
			MediaUtils.displayImageHeadicon(this, circularImage, detailsBean.getFK_USERID()+"", detailsBean.getNAME(), "123");
			tv_class_name.setText(detailsBean.getNAME() + " / " + detailsBean.getCLASSNAME());
			if (detailsBean.getREVIEW() != null && detailsBean.getREVIEW().size() > 0) {
				ViewGroup.LayoutParams para = lv_evaluates.getLayoutParams();
				para.height = ViewGroup.LayoutParams.FILL_PARENT;
				lv_evaluates.setLayoutParams(para);
				if (currentPage == 0) {
					listDatas.clear();
				}
				listDatas.addAll(detailsBean.getREVIEW());
				mAdapter.notifyDataSetChanged();
				currentPage ++;
				RefrenshUtils.setRefrenshMode(lv_evaluates, res,
						currentPage);
				ll_datas.requestLayout();
				uploadLookedMessage(listDatas);
			} else if (currentPage == 0) {
				ViewGroup.LayoutParams para = lv_evaluates.getLayoutParams();
				para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lv_evaluates.setLayoutParams(para);
				listDatas.clear();
				mAdapter.notifyDataSetChanged();
				ll_no_evaluate.setVisibility(View.VISIBLE);
				RefrenshUtils.setRefrenshUnuseable(lv_evaluates);
				ll_datas.requestLayout();
			}
		} else {
			ll_content.setVisibility(View.GONE);
			rl_default_no_data.setVisibility(View.VISIBLE);
		}
	}
	
	private void uploadLookedMessage(List<EvaluateDetailsBean.Evaluate> decodeRes) {
		int unReadCount=0;
		for (EvaluateDetailsBean.Evaluate record : decodeRes) {
			if(record.getISREAD()==0){
				unReadCount++;
				if (userInfo != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserID", userInfo.getFK_USERID()+"");
					map.put("UserType", 0+"");
					map.put("AppCode", 10+"");
					map.put("ID", record.getREVIEWSTUDENTID() +"");
					pushEvent(3, false, HttpURL.HTTP_IsReadReport, map);
				}
				setHaveMessageStatus(true);//标记有新消息
				break;
			}
		}
	}
	
	/**
	 * 是否有新消息，true为有，false为没有
	 */
	private void setHaveMessageStatus(boolean isHave) {
		PreferencesService.setSetting_Boo(this,
				"KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT", isHave);
	}
	
	@Override
	public void onExceptionEolor(int what, String statusMessage) {
		switch (what) {
		case 0:
			super.onExceptionEolor(what, statusMessage);
			ll_content.setVisibility(View.GONE);
			rl_default_no_data.setVisibility(View.VISIBLE);
			lv_evaluates.onRefreshComplete();
			break;
		case 3:
			closeProgress();
			break;
		default:
			break;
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
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		SysUtil.showLongToast(context, "新点评到来，请下拉刷新查看");
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 0;
		getNetDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNetDatas();
	}

}
