/*
 * Shows one month's homework for the signed-in student in a pull-to-refresh list, and lets the
 * parent open or delete entries. onCreate reads the month passed by launch, wires the views and
 * the adapter, then requests that month's list. Replies come back through onEventRunEnd under the
 * request code that was pushed: 0 for the month's list and 1 for a delete. listDatas is the
 * adapter's backing list, so each change to it is followed by notifyDataSetChanged. After a
 * successful delete the whole month is fetched again; the row is not removed locally.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.adapter.HistoryHomeWorkWithMonthAdapter;
import com.garnovo.parent.study.bean.HomeWorkSubjectDateBean;
import com.garnovo.parent.study.bean.HomeWorkSubjectListBean;
import com.garnovo.parent.study.response.HomeWorkSubjectListResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 按月分类查看历史作业类
 *
 */
public class HistoryHomeWorkWithMonthActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>,HistoryHomeWorkWithMonthAdapter.OnClickDeleteListener,HistoryHomeWorkWithMonthAdapter.OnItemClickListener,HistoryHomeWorkWithMonthAdapter.OnItemLongClickListener{

	private PullToRefreshListView plv_history;
	private View rl_default_no_data;
	private HistoryHomeWorkWithMonthAdapter mAdapter;
	
	/**
	 * Shared by reference with mAdapter, so it is cleared and refilled in place rather than
	 * replaced, and the adapter keeps seeing the same list object.
	 */
	private List<HomeWorkSubjectListBean> listDatas = new ArrayList<HomeWorkSubjectListBean>();
	
	private StudentBean userInfo;
	
	/**
	 * The month picked on the previous screen, read from the "month" extra. It is null when the
	 * extra is absent, and then getNetDatas never sends a request.
	 */
	private HomeWorkSubjectDateBean.Month monthData;
	
	/**
	 * The order matters: getIntentDatas must set monthData and init must set userInfo before
	 * getNetDatas runs, because the request is skipped while either is null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_history_home_work_with_month);
		getIntentDatas();
		initViews();
		initEvents();
		init();
		getNetDatas();
	}
	
	private void getIntentDatas(){
		Intent intent = getIntent();
		if(null!=intent){
			monthData = (HomeWorkSubjectDateBean.Month) intent.getSerializableExtra("month");
		}
	}
	
	private void initViews(){
		plv_history = (PullToRefreshListView) this.findViewById(R.id.plv_history);
		rl_default_no_data = this.findViewById(R.id.rl_default_no_data);
	}
	
	private void initEvents(){
		this.findViewById(R.id.but_reload).setOnClickListener(this);
		plv_history.setOnRefreshListener(this);
	}
	
	private void init(){
		userInfo = getUsetIfor();
		setBackListener();
		setDefinedTitle("历史作业");
		mAdapter = new HistoryHomeWorkWithMonthAdapter(this, listDatas, R.layout.item_history_home_work_with_moth);
		mAdapter.setDeleteListener(this);
		mAdapter.setOnItemClickListener(this);
		mAdapter.setOnItemLongClickListener(this);
		plv_history.setAdapter(mAdapter);
	}
	
	/**
	 * Builds the history query from the month's class id, year and month plus the user's id, with
	 * UserType fixed at "0". The request is pushed with code 0, which onEventRunEnd routes to
	 * onGetHomeWorkDataBack.
	 */
	private void getNetDatas(){
		if(null!=userInfo&&null!=this.monthData){
			Map<String,String> map = new HashMap<String,String>();
			map.put("ClassID", this.monthData.getClassId()+"");
			map.put("UserID", userInfo.getFK_USERID()+"");
			map.put("UserType", "0");
			map.put("Year", this.monthData.getYear());
			map.put("Month", this.monthData.getMONTH());
			pushEvent(0, HttpURL.HTTP_GetHomeWorkByHistiryTime, map);
		}
	}
	
	/**
	 * The argument is named year but holds a Month. It must be Serializable to travel as the
	 * "month" extra, and getIntentDatas casts it back to that type.
	 */
	public static void launch(Context context,HomeWorkSubjectDateBean.Month year){
		Intent intent = new Intent(context,HistoryHomeWorkWithMonthActivity.class);
		intent.putExtra("month", year);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.but_reload:
			getNetDatas();
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		// Code 0 pairs with the request in getNetDatas. Code 1 pairs with both delete paths,
		// onClickDelete and onItemLongClick.
		switch(code){
		case 0:
			onGetHomeWorkDataBack(event);
			break;
		case 1:
			onDeleteBack(event);
			break;
		}
	}
	
	/**
	 * Success means a parsed reply whose code is exactly "200". The server's message is preferred
	 * over the fixed text in every branch. Only on success is the month reloaded, so the deleted
	 * item drops out of the fresh data.
	 */
	private void onDeleteBack(String event){
		SimpleResponse res = ParseUtils.parseJson(event, SimpleResponse.class);
		if(null!=res&&!TextUtils.isEmpty(res.getCode())&&res.getCode().equals("200")){
			if(!TextUtils.isEmpty(res.getMsg())){
				SysUtil.showShortToast(this, res.getMsg());
			}else{
				SysUtil.showShortToast(this, "删除作业成功！");
			}
			getNetDatas();
		}else if(null!=res&&!TextUtils.isEmpty(res.getMsg())){
			SysUtil.showShortToast(this, res.getMsg());
		}else{
			SysUtil.showShortToast(this, "删除作业失败！");
		}
	}
	
	/**
	 * Ends the refresh spinner first, so it stops whether or not data arrived. A non-empty reply
	 * replaces listDatas wholesale. An empty or unparsable reply leaves listDatas as it was but
	 * hides the list behind the no-data panel. For example, a reply with zero items and no msg
	 * shows the no-data panel and the toast "获取数据失败！".
	 */
	private void onGetHomeWorkDataBack(String event){
		plv_history.onRefreshComplete();
		HomeWorkSubjectListResponse res=ParseUtils.parseJson(event, HomeWorkSubjectListResponse.class);
		if (null != res&&null!=res.getResponse()&&res.getResponse().size()>0) {
			listDatas.clear();
			rl_default_no_data.setVisibility(View.GONE);
			plv_history.setVisibility(View.VISIBLE);
			listDatas.addAll(res.getResponse());
			mAdapter.notifyDataSetChanged();
		}else{
			rl_default_no_data.setVisibility(View.VISIBLE);
			plv_history.setVisibility(View.GONE);
			if (null != res&&!TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			}else{
				SysUtil.showShortToast(this, "获取数据失败！");
			}
		}
	}
	
	/**
	 * Only a failure of the list request (code 0) changes the screen here; a failed delete gets
	 * only the base-class handling.
	 */
	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		switch(code){
		case 0:
			plv_history.onRefreshComplete();
			rl_default_no_data.setVisibility(View.VISIBLE);
			plv_history.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getNetDatas();
	}

	/**
	 * Deleting through the adapter's delete button is allowed only when ISREAD is 1. When ISREAD
	 * is 0 a notice is shown instead, and any other value does nothing. bean is final so the
	 * confirm listener can capture it.
	 */
	@Override
	public void onClickDelete(int position) {
		final HomeWorkSubjectListBean bean = listDatas.get(position);
		if(null!=bean&&bean.getISREAD()==1){
			AlertDialog dialog = new AlertDialog(this).builder();
        	dialog.setCancelable(true).
        	setMsg("是否删除此作业？").
        	setPositiveButton("确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String,String> map = new HashMap<String,String>();
					map.put("HomeworkID", bean.getHOMEWORKID()+"");
					map.put("UserID", userInfo.getFK_USERID()+"");
					map.put("UserType", "0");
					pushEvent(1, HttpURL.HTTP_DeleteHomework, map);
				}
			
			}).
        	setNegativeButton("取消", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			
			}).
        	setTitle("是否要删除？").
        	show();
		}else if(null!=bean&&bean.getISREAD()==0){
			AlertDialog dialog = new AlertDialog(this).builder();
        	dialog.setCancelable(true).
        	setMsg("您还未查看此作业，无法删除").setTitle("提示").
        	setPositiveButton("确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			}).show();
		}
	}

	/**
	 * Opens the detail screen and at once marks the row read in memory, so onClickDelete will
	 * accept it without a reload. The detail screen reports the read to the server on its own.
	 */
	@Override
	public void onItemClick(int position) {
		HomeWorkSubjectListBean bean = listDatas.get(position);
		HomeWorkDetailInfoActivity.launch(this, bean.getHOMEWORKID());
		if(bean.getISREAD()==0){
			bean.setISREAD(1);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Confirms and then deletes without the ISREAD check that onClickDelete makes. The row is
	 * looked up by position only when the user confirms, which is why position is final.
	 */
	@Override
	public void onItemLongClick(final int position) {
		new AlertDialog(this).builder().setCancelable(true).
    	setMsg("是否删除此作业？").
    	setPositiveButton("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeWorkSubjectListBean bean = listDatas.get(position);
				Map<String,String> map = new HashMap<String,String>();
				map.put("HomeworkID", bean.getHOMEWORKID()+"");
				map.put("UserID", userInfo.getFK_USERID()+"");
				map.put("UserType", "0");
				pushEvent(1, HttpURL.HTTP_DeleteHomework, map);
			}
		
		}).
    	setNegativeButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		
		}).
    	setTitle("是否要删除？").
    	show();
	}

}
