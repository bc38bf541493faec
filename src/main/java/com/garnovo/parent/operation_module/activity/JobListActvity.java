/*
 * Shows the signed-in student's homework as a paged pull-to-refresh list that can be filtered by
 * completion status and by subject. Every load goes through getHttpDataInfor with request code 1.
 * getSuccess then either replaces the list (when pageNO is 0) or appends to it, and advances
 * pageNO by pageSize as an item offset. Two buttons share one overlay list whose adapter is
 * swapped between fixed completion options and the subjects from the first non-empty response; the
 * course flag records which is showing, so a pick updates the right filter. Loads are also
 * triggered by an answer-commit event when the screen is restarted, and by a new-homework push.
 */
package com.garnovo.parent.operation_module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.PushTypeBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.operation_module.adapter.AdapterJob_list;
import com.garnovo.parent.operation_module.bean.StuhomeworkBean;
import com.garnovo.parent.operation_module.bean.StuhomeworkDataBean;
import com.garnovo.parent.operation_module.bean.StuhomeworkSubjcetBean;
import com.garnovo.parent.operation_module.event.CommitAnswerSucceedEvent;
import com.garnovo.parent.study.activity.HomeWorkFragmentActivity;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.view.ListViewHeightEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作业列表
 * 
 */
public class JobListActvity extends BaseActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private LinearLayout layout_old_job_LL;//老的作业入口
	private Button complete_rate_bt;//完成率按钮
	private RelativeLayout rl_default_no_data;
	private Button but_reload;
	private TextView layout_old_job_s;// 老的作业入口
	private TextView layout_old_job;// 老的作业入口
	private Button course_bt;//课程按钮
	private PullToRefreshListView job_PRLV;//列表
	private AdapterJob_list adapter;//作业列表适配
	private RelativeLayout class_course_RL;//完成与科目选择
	private ListViewHeightEx class_course_lvx;//完成与科目选择数据
	private ClassCourseAdapter classCuAdapter;//完成与科目选择适配
	private WMStudentInfoOfParentBean userInfor;//用户信息
	/**
	 * Stays empty until the first successful non-empty response and is never replaced afterwards;
	 * it then holds that response's own subject list, with the all-subjects entry at index 0.
	 */
	private List<StuhomeworkSubjcetBean> subject = new ArrayList<StuhomeworkSubjcetBean>();//科目
	private List<StuhomeworkSubjcetBean> complete = new ArrayList<StuhomeworkSubjcetBean>();//完成
	/**
	 * True while the overlay lists completion options and false while it lists subjects; the
	 * overlay's item click uses it to decide whether a pick sets finishStatus or subjectID.
	 */
	private boolean course;
	/**
	 * Starts false, so the first tap on the subject button takes the closing branch and only hides
	 * the overlay; the subject list opens on the following tap.
	 */
	private boolean subjectBooean;//科目书否展开
	/**
	 * Empty until a subject is picked; the prepended all-subjects entry has ID 0, so picking it
	 * makes this "0", not empty.
	 */
	private String subjectID="";//选择的科目
	private String finishStatus="0";//选择的完成度 
	/**
	 * Set by the commit event and cleared in onRestart, so a single reload happens when the screen
	 * is returned to.
	 */
	private boolean refresh=false;//刷新数据
	/**
	 * True means the next tap on the completion button opens the overlay; each tap of that button
	 * flips it.
	 */
	private boolean completeRate=true;//完成度打开否
	/**
	 * userInfor must be read before inti(), because inti() starts the first load and
	 * getHttpDataInfor sends nothing while userInfor is null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_list);
		userInfor=getCurrentWmStudentInfo();//用户信息
		intiBean();
		intiTilet("作业", "", 0, this);
		inti();
		EventBus.getDefault().register(this);
		enabledRegisterReceiver(true);
		cancelNotification(1);
	}
	/**
	 * Only flags that a reload is needed; the request itself waits until the activity is
	 * restarted.
	 */
	@SuppressWarnings("unused")
	@Subscribe
	public void onEventMainThread(CommitAnswerSucceedEvent event) {
		if(event!=null){
			refresh=true;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if (refresh) {
			pageNO = 0;
			refresh = false;
			// Reloads from offset 0 with subjectInt "0" whatever subjectID is, unlike a pull-down,
			// which sends "1" while no subject is chosen.
			getHttpDataInfor(subjectID, "0", finishStatus);
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent!= null) {
			String datas = intent.getStringExtra("data");
			if (! TextUtils.isEmpty(datas)) {
				// Only pushes whose messageType is 1 trigger a reload; other types and empty data
				// are ignored.
				PushTypeBean typeBean = gson.fromJson(datas, PushTypeBean.class);
				if (typeBean != null && typeBean.getMessageType() == 1) {
					SysUtil.showShortToast(JobListActvity.this, "有新作业啦！");
					pageNO = 0;
					// Same subjectInt choice as onPullDownToRefresh: "1" only while no subject has
					// been picked.
					if (TextUtils.isEmpty(subjectID)) {
						getHttpDataInfor(subjectID, "1", finishStatus);
					}else {
						getHttpDataInfor(subjectID, "0", finishStatus);
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate, so the event bus stops delivering to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Builds the three fixed completion options: finishStatus 0 all, 1 completed, 2 incomplete.
	 * The value is sent as the finishStatus parameter after a pick; for example, choosing 未完成
	 * sends "2".
	 */
	private void intiBean(){
		for (int i = 0; i<=2; i++) {
			StuhomeworkSubjcetBean bean = new StuhomeworkSubjcetBean();
			bean.setFinishStatus(i);
			if (i == 0) {
				bean.setFinishStatusName("全部");
			}else if (1 == i) {
				bean.setFinishStatusName("已完成");
			}else if (2 == i) {
				bean.setFinishStatusName("未完成");
			}
			complete.add(bean);
		}
	}
	private void inti(){
		// The header is inflated without a parent and added to the list, so layout_old_job_s is
		// looked up in the header while the other views come from the activity layout.
		View header=LayoutInflater.from(this).inflate(R.layout.layout_old_job,null);
		layout_old_job_LL = (LinearLayout) findViewById(R.id.layout_old_job_LL);
		layout_old_job_s = (TextView) header.findViewById(R.id.layout_old_job_s);
		layout_old_job = (TextView) findViewById(R.id.layout_old_job);
		complete_rate_bt=(Button) findViewById(R.id.complete_rate_bt);
		course_bt=(Button) findViewById(R.id.course_bt);
		job_PRLV=(PullToRefreshListView) findViewById(R.id.job_PRLV);
		job_PRLV.setMode(PullToRefreshBase.Mode.BOTH);//刷新模式
		class_course_RL=(RelativeLayout) findViewById(R.id.class_course_RL);
		class_course_RL.getBackground().setAlpha(80);//设置透明度
		class_course_lvx =(ListViewHeightEx) findViewById(R.id.class_course_lvx);
		classCuAdapter=new ClassCourseAdapter();
		class_course_lvx.setAdapter(classCuAdapter);
		rl_default_no_data= (RelativeLayout) findViewById(R.id.rl_default_no_data);
		but_reload = (Button) findViewById(R.id.but_reload);
		adapter =new AdapterJob_list(this);
		ListView lv=job_PRLV.getRefreshableView();
		layout_old_job_s.setOnClickListener(this);
		// Added before setAdapter, which older ListView releases require for header views.
		lv.addHeaderView(header);
		job_PRLV.setAdapter(adapter);
		// The first load runs here, before the refresh listener is registered, so it does not
		// depend on the pull-to-refresh callback.
		onPullDownToRefresh(job_PRLV);//第一次加载
		class_course_RL.setOnClickListener(this);
		but_reload.setOnClickListener(this);
		layout_old_job_s.setOnClickListener(this);
		layout_old_job.setOnClickListener(this);
		complete_rate_bt.setOnClickListener(this);
		course_bt.setOnClickListener(this);
		job_PRLV.setOnRefreshListener(this);
		job_PRLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions include the header row, whose item is null because the header was
				// added without data, so the null check skips header taps. Other items are cast to
				// StuhomeworkBean and passed whole to the details screen.
				Object itme=parent.getItemAtPosition(position);
				if(itme!=null){
					StuhomeworkBean bena=(StuhomeworkBean) itme;
					Intent intent=new Intent(JobListActvity.this,JobDetailsActvity.class);
					intent.putExtra("DetailsBean", bena);
					startActivity(intent);
				}
			}
		});
		class_course_lvx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the adapter's item list directly by position; no header is added to this
				// list, so positions match items.
				Object itmes=classCuAdapter.getAllItem().get(position);
				if (itmes != null) {
					StuhomeworkSubjcetBean bean = (StuhomeworkSubjcetBean) itmes;
					if (bean != null) {
						//根据是完成课程还是科目展示
						if (course) {
							finishStatus=bean.getFinishStatus()+"";
							// The adapter's single select value holds either a finishStatus or a
							// subjectID, depending on which list is shown.
							classCuAdapter.setSelect(bean.getFinishStatus());
							complete_rate_bt.setTextColor(getResources().getColor(R.color.text_black_tv));
							complete_rate_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_black, 0);
							complete_rate_bt.setText(bean.getFinishStatusName());
							if (class_course_RL.getVisibility() == View.VISIBLE) {
								class_course_RL.setVisibility(View.GONE);
							}
						}else {
							subjectID=bean.getSubjectID()+"";
							classCuAdapter.setSelect(bean.getSubjectID());
							course_bt.setTextColor(getResources().getColor(R.color.text_black_tv));
							course_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_black, 0);
							course_bt.setText(bean.getSubject());
							if (class_course_RL.getVisibility() == View.VISIBLE) {
								class_course_RL.setVisibility(View.GONE);
							}
						}
						// Resets pageNO to 0 and reloads with both current filters, so the result
						// replaces the list rather than extending it.
						onPullDownToRefresh(job_PRLV);//刷新数据
						classCuAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			onBackPressed();
			break;
		case R.id.layout_old_job:
			HomeWorkFragmentActivity.launch(this);
			break;
		// Tapping the dimmed backdrop closes the overlay and resets both buttons' styles;
		// completeRate and subjectBooean keep their values.
		case R.id.class_course_RL://空白处
			if (class_course_RL.getVisibility()==View.VISIBLE) {
				class_course_RL.setVisibility(View.GONE);
				complete_rate_bt.setTextColor(getResources().getColor(R.color.text_black_tv));
				complete_rate_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_black, 0);
				course_bt.setTextColor(getResources().getColor(R.color.text_black_tv));
				course_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_black, 0);
			}
			break;
		case R.id.complete_rate_bt://完成度
			// Opening swaps the overlay to the completion options and sets course, so a pick
			// updates finishStatus; the other button is styled as closed.
			if (completeRate) {
				if (class_course_RL.getVisibility()==View.GONE) {
					class_course_RL.setVisibility(View.VISIBLE);	
				}
				classCuAdapter.replaceAll(complete);
				complete_rate_bt.setTextColor(getResources().getColor(R.color.text_cyan_tv));
				complete_rate_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_up_blue, 0);
				course_bt.setTextColor(getResources().getColor(R.color.text_black_tv));
				course_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_black, 0);
				course=true;
				completeRate=false;
			}else {
				completeRate=true;
				class_course_RL.setVisibility(View.GONE);
				complete_rate_bt.setTextColor(getResources().getColor(R.color.text_black_tv));
				complete_rate_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_black, 0);
			}
			break;
		case R.id.course_bt://科目按钮
			if (subjectBooean) {
				if (class_course_RL.getVisibility()==View.GONE) {
					class_course_RL.setVisibility(View.VISIBLE);	
				}
				course=false;
				course_bt.setTextColor(getResources().getColor(R.color.text_cyan_tv));
				course_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_up_blue, 0);
				complete_rate_bt.setTextColor(getResources().getColor(R.color.text_black_tv));
				complete_rate_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_black, 0);
				// Shares the subject list object; the overlay shows no rows until a response has
				// supplied subjects.
				classCuAdapter.replaceAll(subject);//科目替换适配器
				subjectBooean=false;
			}else {
				subjectBooean=true;
				class_course_RL.setVisibility(View.GONE);
				course_bt.setTextColor(getResources().getColor(R.color.text_black_tv));
				course_bt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down_black, 0);
			}
			break;
		case R.id.layout_old_job_s:
			HomeWorkFragmentActivity.launch(this);
			break;
		default:
			break;
		}
	}
	/**
	 * Sends nothing when no student is loaded. start is the item offset pageNO, len is pageSize
	 * and subjectInt is passed through unchanged; request code 1 ties the response to the case 1
	 * branches of getSuccess and getFailur.
	 */
	private void getHttpDataInfor(String subjectID, String subjectInt, String finishStatus) {
		if (userInfor == null) {
			return;
		}else {
			Map<String, String> map = new HashMap<>();
			map.put("uid", userInfor.getId()+"");
			map.put("subjectID", subjectID);
			map.put("subjectInt", subjectInt);
			map.put("start", pageNO + "");
			map.put("len", pageSize + "");// 每页的大小，控制返回的条目数量。
			map.put("resourceInfo", "");
			map.put("finishStatus", finishStatus);
			map.put("begin", "");
			map.put("end", "");
			httpGet(1, "/index.php?r=teachingV3/stuhomework/list", map, null);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNO = 0;
		// subjectInt is "1" only while subjectID is still empty, that is, before any subject pick.
		if (TextUtils.isEmpty(subjectID)) {
			getHttpDataInfor(subjectID, "1", finishStatus);
		}else {
			getHttpDataInfor(subjectID, "0", finishStatus);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps pageNO, which getSuccess has already moved past the loaded items, so this fetches
		// the next page; subjectInt is always "0".
		getHttpDataInfor(subjectID, "0", finishStatus);
	}
	
	@Override
	public void getSuccess(int code, String result) {
		super.getSuccess(code, result);
		// Stops the pull-to-refresh indicator for every response, whatever its code or content.
		job_PRLV.onRefreshComplete();
		switch (code) {
		case 1:
			if (!TextUtils.isEmpty(result)) {
				StuhomeworkDataBean bean = gson.fromJson(result, StuhomeworkDataBean.class);
				if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
					//科目名称
					if (bean.getData().getSubject().size()>0) {
						StuhomeworkSubjcetBean beans=new StuhomeworkSubjcetBean();
						beans.setSubject("全部");
						beans.setSubjectID(0);
						bean.getData().getSubject().add(0,beans);
						if (subject.size()==0) {
							subject=bean.getData().getSubject();
						}
					}
					// Example with pageSize 10: a pull-down loads offset 0 and replaces the list,
					// and pageNO becomes 10; a pull-up then requests start 10 and appends, and
					// pageNO becomes 20.
					if (pageNO == 0) {
						adapter.replaceAll(bean.getData().getList());
						
					} else{
						adapter.addAll(bean.getData().getList());
					}
					pageNO += pageSize;
				}else if (pageNO==0&&bean.getData()!=null){
					if (bean.getData().getList()==null||bean.getData().getList().size()==0) {
						adapter.clear();//清空数据
					}
				}
				// With no rows, the old-homework entry and the no-data view are shown together;
				// with rows, both are hidden.
				if (adapter.getCount()>0) {
					layout_old_job_LL.setVisibility(View.GONE);
					rl_default_no_data.setVisibility(View.GONE);
				}else {
					layout_old_job_LL.setVisibility(View.VISIBLE);
					rl_default_no_data.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
	@Override
	public void getFailur(int code, HttpException e, String result) {
		super.getFailur(code, e, result);
		job_PRLV.onRefreshComplete();
		switch (code) {
		case 1:
			// Shows the no-data view on failure, but the current rows stay in the adapter.
			rl_default_no_data.setVisibility(View.VISIBLE);
			break;
		}
	}
	//完成与科目选择适配
	private class ClassCourseAdapter extends SetBaseAdapter<StuhomeworkSubjcetBean>{
		private int select=0;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView garder_name_tv;
			if (convertView == null) {
				convertView = LayoutInflater.from(JobListActvity.this).inflate(R.layout.adapter_class_course,null);
				garder_name_tv=(TextView) convertView.findViewById(R.id.garder_name_tv);
				convertView.setTag(garder_name_tv);
			} else {
				garder_name_tv=(TextView) convertView.getTag();
			}
			StuhomeworkSubjcetBean info = (StuhomeworkSubjcetBean) getItem(position);
			//设置选中颜色
			if (select != info.getFinishStatus() && select != info.getSubjectID()) {
				garder_name_tv.setTextColor(getResources().getColor(R.color.text_black_tv));
			}else {
				garder_name_tv.setTextColor(getResources().getColor(R.color.title_tv_blue_color));
			}
			// The subject name takes priority; intiBean sets no subject name on completion
			// options, so they fall back to finishStatusName.
			if (!TextUtils.isEmpty(info.getSubject())) {
				garder_name_tv.setText(info.getSubject());
			}else if (!TextUtils.isEmpty(info.getFinishStatusName())) {
				garder_name_tv.setText(info.getFinishStatusName());
			}
			return convertView;
		}
		//设置选中
		public void setSelect(int select) {
			this.select = select;
		}
	}
}
