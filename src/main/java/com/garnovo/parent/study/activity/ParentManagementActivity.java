/*
 * Shows a paged, pull-to-refresh list of homework items for the current student and opens a detail
 * screen when a row is tapped. Loading goes through loadUncompleteData, which posts a request with
 * event code 1 via pushEvent. The result comes back in onEventRunEnd or onExceptionEolor, which
 * update the adapter, the list's pull mode and the empty-state view. pageNO and pageCount drive
 * paging: a pull-down resets pageNO to 0 so the response replaces the list, and a pull-up appends
 * the next page. The static refresh_on_off flag makes onResume reload the list after a detail
 * screen returns.
 */
package com.garnovo.parent.study.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.db.SQLManagement;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.study.bean.ManagemenResponse;
import com.garnovo.parent.study.bean.ManagementBean;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 作业管理 列表界面
 */
public class ParentManagementActivity extends BaseFranmetActivity implements OnClickListener, OnRefreshListener2<ListView>,
					OnItemClickListener{
	/**
	 * Static, so its value is shared by every instance of this screen. onItemClick sets it to
	 * true, onResume checks it, and both callbacks for event 1 reset it to false.
	 */
	public static boolean refresh_on_off = false;
	private boolean isRefresh = true;
	/**
	 * Total page count from the last non-empty response. It is compared with pageNO to stop
	 * further paging.
	 */
	private int pageCount;
	/**
	 * Zero-based index of the next page to request. It only advances after a non-empty page
	 * arrives.
	 */
	private int pageNO = 0 ;
	private int pageSize = 15 ;

	private PullToRefreshListView cmanagemet_LV ;
	private ManagementAdapte adapte ;
	private RelativeLayout on_date_Rl ;
	private SQLManagement db ;
	private TextView no_data_tv_text_btn ;
	private StudentBean userInfor ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_management);
		// If this is null, loadUncompleteData sends no request and the list stays empty.
		userInfor = getUsetIfor() ;
		inti();
		cancelNotification(1);
		cancelNotification(5);
	}

	private void inti() {
		intiTilet(R.string.homeworkManage, 0, 0, this);	
		db = new SQLManagement(this) ;
		cmanagemet_LV = (PullToRefreshListView) findViewById(R.id.cmanagemet_LV);
		on_date_Rl = (RelativeLayout) findViewById(R.id.on_date_Rl);
		no_data_tv_text_btn = (TextView) findViewById(R.id.no_data_tv_text_btn);
		no_data_tv_text_btn.setOnClickListener(this);
		cmanagemet_LV.setOnRefreshListener(this);
		adapte = new ManagementAdapte();
		// Pulling stays off until a response shows there is data; the callbacks then switch to
		// Mode.BOTH.
		cmanagemet_LV.setMode(Mode.DISABLED);
		cmanagemet_LV.setAdapter(adapte);
		cmanagemet_LV.onRefreshComplete();
		cmanagemet_LV.setOnItemClickListener(this);
		// The first load runs as a pull-down, so pageNO is 0 and the response replaces whatever
		// the adapter holds.
		onPullDownToRefresh(cmanagemet_LV);
	}
	
	

	/**
	 * 未完成作业 list item 点击  跳转到 未完成作业 详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Object object = arg0.getItemAtPosition(arg2);
		if (object != null) {
			ManagementBean bean = (ManagementBean) object;
			if (bean != null) {
				// Set before launching, so that returning to this screen triggers a reload of page
				// 0 in onResume.
				refresh_on_off = true ;
				UnfinishedAnswerActivity.launch(this,bean);
			}
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is static, so a value left set by an earlier instance also triggers a reload
		// here.
		if (refresh_on_off) {
			onPullDownToRefresh(cmanagemet_LV);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();//返回事件
			break;
		case R.id.no_data_tv_text_btn:
			onPullDownToRefresh(cmanagemet_LV);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With pageNO at 0, onEventRunEnd replaces the adapter contents instead of appending.
		pageNO = 0 ;
		loadUncompleteData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the current pageNO, which was already advanced after the last page that
		// arrived.
		loadUncompleteData(false);
	}

	/**
	 * 跳转到 未完成作业
	 * 
	 * @param activity
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, ParentManagementActivity.class);
		activity.startActivity(intent);	
	}
	
	
	/**
	 * 未完成作业
	 */
	private void loadUncompleteData(boolean isRefres) {
		if (userInfor != null) {
			Map<String, String> map = new HashMap<String, String>() ;
			map.put("UserID",""+userInfor.getFK_USERID());
			map.put("UserType",""+0);
			map.put("PageNO",""+pageNO);
			map.put("PageSize",""+pageSize);
			// Event code 1 ties this request to case 1 in onEventRunEnd and onExceptionEolor.
			pushEvent(1, HttpURL.HTTP_GetAllHomeworkList, map);
		}
	}
	
	
	
/**
 * 接口访问失败
 */
	@Override
	public void onExceptionEolor(int evenCode, String errorMsg) {
		super.onExceptionEolor(evenCode, errorMsg);
		switch (evenCode) {
		case 1://加载未完成作业失败
			if (cmanagemet_LV.isRefreshing()) {
				cmanagemet_LV.onRefreshComplete();
			}
			// On failure, rows already loaded stay pageable. With no rows, pulling is disabled and
			// a no-data toast is shown.
			if (adapte.getCount() > 0 ) {
				cmanagemet_LV.setMode(Mode.BOTH);
				on_date_Rl.setVisibility(View.GONE);
			}else {
				cmanagemet_LV.setMode(Mode.DISABLED);
				cmanagemet_LV.setVisibility(View.VISIBLE);
				SysUtil.showShortToast(getApplicationContext(), R.string.no_data_homework_unfinished);
			}
			
			// Cleared on failure too, so onResume does not retry on every return.
			refresh_on_off = false ;
			break;
		default:
			break;
		}
	}
	
/**
 * 接口访问成功
 */
	@Override
	public void onEventRunEnd(int evenCode, String resultJson) {
		super.onEventRunEnd(evenCode, resultJson);
		switch (evenCode) {
		case 1: // 未完成作业
			if (cmanagemet_LV.isRefreshing()) {
				cmanagemet_LV.onRefreshComplete();
			}
			ManagemenResponse managemenResponse = gson.fromJson(resultJson, ManagemenResponse.class) ;
			if (managemenResponse != null && managemenResponse.getResponse().size() > 0 ) {
				if (pageCount == managemenResponse.getPageCount()) {
					cmanagemet_LV.onRefreshComplete();
				}
				pageCount = managemenResponse.getPageCount() ;
				// Example: a pull-down sets pageNO to 0, so the rows are replaced and pageNO
				// becomes 1. The next pull-up sends PageNO 1, appends those rows, and pageNO
				// becomes 2.
				if (pageNO == 0) {
					adapte.replaceAll(managemenResponse.getResponse());
				}else {
					adapte.addAll(managemenResponse.getResponse());
				}
				pageNO++ ;
			} else if (managemenResponse != null && pageNO == 0) {
				adapte.replaceAll(managemenResponse.getResponse());
			}
			if (adapte.getCount() > 0 ) {
				cmanagemet_LV.setMode(Mode.BOTH);
				on_date_Rl.setVisibility(View.GONE);
			}else {
				cmanagemet_LV.setMode(Mode.DISABLED);
				cmanagemet_LV.setVisibility(View.VISIBLE);
				SysUtil.showShortToast(getApplicationContext(), R.string.no_data_homework_unfinished);
			}
			// Example: with pageCount 3, pageNO becomes 3 after the third page arrives, and
			// pull-up is turned off.
			if (pageNO == pageCount) {
				cmanagemet_LV.setMode(Mode.DISABLED);
			}
			refresh_on_off = false ;
			break;

		default:
			break;
		}
	}
	


	/**
	 * 作业列表
	 */
	class ManagementAdapte extends SetBaseAdapter<ManagementBean>{

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder ;
			// Rows are recycled. A new view is inflated and tagged with its holder only once;
			// reused views get their holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_adapter_unfinished, null);
				hoder = new ViewHoder(convertView);
				convertView.setTag(hoder);
			}else {
				hoder = (ViewHoder) convertView.getTag();
			}
			ManagementBean data = (ManagementBean) getItem(position);
			hoder.setVule(data);
			return convertView;
		}
		
		class ViewHoder{
			private TextView subject_name_tv;
			private TextView answer_time_tv ;
			private TextView answer_content_tv ;
			private TextView isread_tv ;
			private CircleImageView subject_pic_iv ;
			private int color ;
			public ViewHoder(View view) {
				subject_pic_iv = (CircleImageView) view.findViewById(R.id.subject_pic_iv);
				subject_name_tv = (TextView) view.findViewById(R.id.subject_name_tv);
				answer_time_tv = (TextView) view.findViewById(R.id.answer_time_tv);
				answer_content_tv = (TextView) view.findViewById(R.id.answer_content_tv);
				isread_tv = (TextView) view.findViewById(R.id.isread_tv);
			}
			
			public void setVule(ManagementBean data) {
				// The color comes from the local database, keyed by the subject id as a string,
				// and is passed to the subject icon.
				color = db.setColors("" + data.getSUBJECTID());
				Bitmap bitmap = ParentApplication.getBitmap(getApplicationContext(), data.getSUBJECTNAME(), color);
				// When no bitmap is returned, a recycled row keeps the icon from its previous
				// item.
				if (bitmap != null ) {	
					subject_pic_iv.setImageBitmap(bitmap);
				}
				/**
				 * 0:新，1:已阅读，2:待批改，3:已批改
				 */
				String hints = "" ;
				// A value outside 0 to 3 leaves hints empty, so a recycled row keeps its previous
				// status text and color.
				if (data.getISREAD() == 0) {
					hints = "新"  ;
					isread_tv.setTextColor(getResources().getColor(R.color.red));
				}else if (data.getISREAD() == 1) {
					hints = "已阅读";
					isread_tv.setTextColor(getResources().getColor(R.color.blue));
				}else if (data.getISREAD() == 2) {
					hints = "待批改";
					isread_tv.setTextColor(getResources().getColor(R.color.blue));
				}else if (data.getISREAD() == 3) {
					hints = "已批改";
					isread_tv.setTextColor(getResources().getColor(R.color.blue));
				}
				if (!TextUtils.isEmpty(hints)) {
					isread_tv.setText("["+hints+"]");
				}
				subject_name_tv.setText(data.getSUBJECTNAME());
				answer_content_tv.setText(data.getTITLE());
				// When the time is empty, answer_time_tv keeps the text from the row's previous
				// item.
				if (!TextUtils.isEmpty(data.getCURRENTTIME())) {
					String itme = TimeUtil.getSimpleDateFormat(""+data.getCURRENTTIME()) ;
					answer_time_tv.setText(itme);
				}
			}
		}
		
	}
	

}
