/*
 * Shows a parent the scores of one exam for their student. On creation it requests the user's exam
 * list, picks one exam, then requests that exam's details and renders the total score and one row
 * per subject. Requests go out through pushEvent under event codes 0 (list), 1 (details) and 3
 * (read receipt). Replies come back through onEventRunEnd and failures through onExceptionEolor,
 * which both branch on those codes. Tapping the exam name opens ChoiseTestActivity, and its result
 * replaces currentTestBean and re-requests details.
 */
package com.garnovo.parent.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.bean.TestBean;
import com.garnovo.parent.study.bean.TestDetailsBean;
import com.garnovo.parent.study.response.TestDetailsResponse;
import com.garnovo.parent.study.response.TestResponse;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreCheckActivity extends BaseActivity implements OnClickListener {

	private TextView tvTitle;
	private TextView tv_refresh_tip;
	private TextView tv_test_name;
	private TextView tv_date;
	private TextView tv_release_people;
	private TextView tv_total_score;
	private TextView tv_total_grade_ranking;
	private TextView tv_total_class_ranking;
	private LinearLayout ll_subject_score_content;
	private LinearLayout ll_content_view;
	private RelativeLayout rl_default_no_data;
	private Button but_reload;

	private LayoutInflater layoutInflater;

	/**
	 * Extra key under which the whole exam list is handed to ChoiseTestActivity.
	 */
	public static String KEY_TEST_LIST = "test_list";
	/**
	 * onActivityResult checks this code to recognise the chooser's reply.
	 */
	private final static int REQUEST_CODE_CHOISE_TEST = 115;
	/**
	 * Shared by launch and getIntentDatas, so the writer and reader of the extra stay in step.
	 */
	private final static String TEST_ID = "testId";

	/**
	 * When null, getTestListDatas and getTestDetailsDatas send no request and show their empty or
	 * failure state instead.
	 */
	private StudentBean userInfo;

	/**
	 * Assigned only from a non-empty list response; onClick uses it to decide whether the chooser
	 * may open.
	 */
	private List<TestBean> listTest;
	private TestBean currentTestBean;
	private TestDetailsBean currentTestDetails;
	private ScrollView scroll_view;
	
	/** 传入的考试ID，-1 时默认加载第一个考试 */
	private int testId=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_check);
		getIntentDatas();
		initViews();
		initEvents();
		init();
		getTestListDatas();
		cancelNotification(3);
	}
	
	/** 接收 传递参数*/
	private void getIntentDatas(){
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra also yields -1, which later selects the first exam in the list.
			testId = intent.getIntExtra(TEST_ID, -1);
		}
	}

	private void initViews() {
		tv_test_name = (TextView) findViewById(R.id.tv_test_name);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_release_people = (TextView) findViewById(R.id.tv_release_people);
		tv_total_score = (TextView) findViewById(R.id.tv_total_score);
		tv_total_grade_ranking = (TextView) findViewById(R.id.tv_total_grade_ranking);
		tv_total_class_ranking = (TextView) findViewById(R.id.tv_total_class_ranking);
		ll_subject_score_content = (LinearLayout) findViewById(R.id.ll_subject_score_content);

		findViewById(R.id.back_tv).setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.title_centre_tv);

		ll_content_view = (LinearLayout) findViewById(R.id.ll_content_view);
		rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);
		but_reload = (Button) findViewById(R.id.but_reload);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);

		tv_refresh_tip = (TextView) findViewById(R.id.tv_refresh_tip);
	}

	private void initEvents() {
		tv_test_name.setOnClickListener(this);
		but_reload.setOnClickListener(this);
	}

	private void init() {
		layoutInflater = getLayoutInflater();
		tvTitle.setText("成绩查询");
		tv_refresh_tip.setText("您可以点击按钮尝试刷新");
		userInfo = getUsetIfor();
	}
	
	
	/**
	 * Passing -1 gives the same result as passing no preference: the first listed exam is shown.
	 */
	public static void launch(Activity context,int testId){
		Intent intent = new Intent(context, ScoreCheckActivity.class);
		intent.putExtra(TEST_ID, testId);
		context.startActivity(intent);
	}

	/**
	 * Sends event code 0; onEventRunEnd routes the reply to onGetTestListBack. The reload button
	 * calls this method again after a failure.
	 */
	private void getTestListDatas() {
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", userInfo.getFK_USERID() + "");
			map.put("UserType", "0");
			pushEvent(0, HttpURL.HTTP_ExamQuery, map);
		} else {
			rl_default_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.tv_test_name:
			// An empty or not-yet-loaded list shows a toast instead of opening the chooser.
			if (listTest != null && listTest.size() >= 1) {
				Intent intent = new Intent(ScoreCheckActivity.this,
						ChoiseTestActivity.class);
				intent.putExtra(KEY_TEST_LIST, (Serializable) listTest);
				ScoreCheckActivity.this.startActivityForResult(intent,
						REQUEST_CODE_CHOISE_TEST);
			} else {
				SysUtil.showShortToast(this, "暂无更多考试内容！");
			}
			break;
		case R.id.but_reload:
			getTestListDatas();
			break;

		}
	}

	@Override
	public void onEventRunEnd(int evenCode, String resultJson) {
		super.onEventRunEnd(evenCode, resultJson);
		switch (evenCode) {
		case 0:
			onGetTestListBack(resultJson);
			break;
		case 1:
			onGetTestDetailsBack(resultJson);
			break;
		default:
			break;
		}
	}

	/**
	 * On success the scroll view is shown and filled; otherwise it is hidden, and the toast shows
	 * the server's message if one is present, else a generic failure text.
	 */
	private void onGetTestDetailsBack(String resultJson) {
		TestDetailsResponse detailsRes = ParseUtils.parseJson(resultJson,
				TestDetailsResponse.class);
		if (detailsRes != null && detailsRes.getResponse() != null) {
			scroll_view.setVisibility(View.VISIBLE);
			currentTestDetails = detailsRes.getResponse();
			initTestDetailsDatas();
		} else {
			scroll_view.setVisibility(View.GONE);
			if (detailsRes != null && !TextUtils.isEmpty(detailsRes.getMsg()))
				SysUtil.showShortToast(this, detailsRes.getMsg());
			else
				SysUtil.showShortToast(this, "获取考试信息失败！");
		}
	}

	/**
	 * The no-data panel is shown when parsing fails, the response is null or the list is empty;
	 * only a non-empty list leads on to the details request.
	 */
	private void onGetTestListBack(String resultJson) {
		TestResponse testRes = ParseUtils.parseJson(resultJson,
				TestResponse.class);
		if (testRes != null && testRes.getResponse() != null
				&& testRes.getResponse().size() > 0) {
			ll_content_view.setVisibility(View.VISIBLE);
			rl_default_no_data.setVisibility(View.GONE);
			listTest = testRes.getResponse();
			
			// Matching compares strings. For example, testId 42 selects the first item whose
			// QUESTIONID is "42"; if no item matches, currentTestBean stays unset and the first
			// item is used.
			if(testId != -1){
				// 选择与传入ID相对应的考试
				for(int i=0;i<listTest.size();i++){
					TestBean item = listTest.get(i);
					if(!TextUtils.isEmpty(item.getQUESTIONID()) && item.getQUESTIONID().equals(String.valueOf(testId))){
						currentTestBean = item;
						break;
					}
				}
				if(currentTestBean == null){
					currentTestBean = listTest.get(0);
				}
				
			}else{
				currentTestBean = listTest.get(0);
			}
			getTestDetailsDatas();
		} else {
			rl_default_no_data.setVisibility(View.VISIBLE);
			if (testRes != null && !TextUtils.isEmpty(testRes.getMsg()))
				SysUtil.showShortToast(this, testRes.getMsg());
			else
				SysUtil.showShortToast(this, "获取考试信息失败！");
		}
	}

	/**
	 * Header texts are filled from the list entry at once, before the details reply arrives. Event
	 * 1's reply reaches onGetTestDetailsBack.
	 */
	private void getTestDetailsDatas() {
		if (currentTestBean != null && userInfo != null) {
			tv_test_name.setText(currentTestBean.getQUESTIONNAME());
			tv_date.setText(TimeUtil.getSimpleDateFormat(currentTestBean
					.getPUBLISHTIME()));
			tv_release_people.setText(currentTestBean.getFK_USERNAME());
			Map<String, String> map = new HashMap<String, String>();
			map.put("QUESTIONID", currentTestBean.getQUESTIONID());
			map.put("USERID", userInfo.getFK_USERID() + "");
			map.put("ClassID", userInfo.getFK_CLASSID() + "");
			pushEvent(1, true, HttpURL.HTTP_ExamQueryEND, map);
			
			// 更新未读为已读
			if(currentTestBean.getISREAD()==0){
				uploadLookedMessage(currentTestBean.getQUESTIONID());
			}
		} else {
			SysUtil.showShortToast(this, "获取考试信息失败！");
			scroll_view.setVisibility(View.GONE);
		}
	}
	
	/** 上传已读消息回执*/
	private void uploadLookedMessage(String msgID) {
		if(userInfo!= null){
			Map<String,String> params = new HashMap<String, String>();
			params.put("UserID", ""+userInfo.getFK_USERID());
			params.put("UserType", "0");
			params.put("AppCode", "3");
			params.put("ID", msgID);
			pushEvent(3, false, HttpURL.HTTP_IsReadReport, params);
		}
	}

	private void initTestDetailsDatas() {
		if (currentTestDetails != null) {
			// Total and ranking values are appended to their labels as given, with no formatting.
			tv_total_score.setText("总分：" + currentTestDetails.getSUMSCORE());
			tv_total_class_ranking.setText("班级排名："
					+ currentTestDetails.getSUMSCORECLASS());
			tv_total_grade_ranking.setText("年级排名："
					+ currentTestDetails.getSUMSCOREGRADER());

			// Subject rows are rebuilt only when the QUESTION list is non-null and non-empty.
			if (currentTestDetails.getQUESTION() != null
					&& currentTestDetails.getQUESTION().size() > 0) {
				addTestDetailsViewToLinearLayout(currentTestDetails
						.getQUESTION());
			}
		} else {
			SysUtil.showShortToast(this, "获取成绩信息失败！");
		}
	}

	private void addTestDetailsViewToLinearLayout(List<TestDetailsBean.Question> list) {
		// Clearing first stops rows from a previously shown exam from piling up when another exam
		// is chosen.
		ll_subject_score_content.removeAllViews();

		for (int i = 0; i < list.size(); i++) {
			View view = layoutInflater.inflate(
					R.layout.item_subject_score_content, null);
			ImageView iv_subject_icon = (ImageView) view
					.findViewById(R.id.iv_subject_icon);
			TextView tv_subject_name = (TextView) view
					.findViewById(R.id.tv_subject_name);
			TextView tv_score = (TextView) view.findViewById(R.id.tv_score);

			TextView tv_class_ranking = (TextView) view
					.findViewById(R.id.tv_class_ranking);
			TextView tv_grade_ranking = (TextView) view
					.findViewById(R.id.tv_grade_ranking);

			TestDetailsBean.Question item = list.get(i);

			// A null item still adds an unfilled row, so the row count always equals the list
			// size.
			if (item != null) {
				// The icon is requested at 48dp square, converted to pixels for this screen.
				AsyncLoadImage.loadNetImage(iv_subject_icon,
						item.getSUBJECTPHOTOURL(),
						ScreanUtils.dip2px(this, 48),
						ScreanUtils.dip2px(this, 48), R.drawable.btn_bg_green);
				tv_subject_name.setText(item.getSUBJECTNAME());
				tv_score.setText(item.getSCORE());
				tv_class_ranking.setText("班级排名：" + item.getCLSRANKING());
				tv_grade_ranking.setText("年级排名：" + item.getGRADERANKING());
			}

			ll_subject_score_content.addView(view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 300 with data counts as a choice; any other result keeps the current
		// exam and its shown details.
		if (REQUEST_CODE_CHOISE_TEST == requestCode
				&& resultCode == 300
				&& data != null) {
			// 拿到选择的考试类，再请求数据
			currentTestBean = (TestBean) data.getSerializableExtra("result_data");
			getTestDetailsDatas();
		}
	}

	@Override
	public void onExceptionEolor(int evenCode, String errorMsg) {
		switch (evenCode) {
		case 0:
			super.onExceptionEolor(evenCode, errorMsg);
			rl_default_no_data.setVisibility(View.VISIBLE);
			ll_content_view.setVisibility(View.GONE);
			break;
		case 1:
			super.onExceptionEolor(evenCode, errorMsg);

			scroll_view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
