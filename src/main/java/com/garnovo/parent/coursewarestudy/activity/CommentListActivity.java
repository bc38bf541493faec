/*
 * Shows a paged, pull-to-refresh list of comments for the content whose ID arrives in the
 * "exerciseID" intent extra, and lets the user post and delete comments. Each request goes through
 * httpGet with a request code: 1 loads a page, 2 adds a comment and 3 deletes one. getSuccess
 * switches on that code to update the adapter. The start field counts pages already loaded, and
 * deleComent remembers which comment a pending delete refers to.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.WMbean;
import com.garnovo.parent.coursewarestudy.adapter.ComentListAdapter;
import com.garnovo.parent.coursewarestudy.bean.ComentDataBean;
import com.garnovo.parent.coursewarestudy.bean.CommentListBean;
import com.garnovo.parent.coursewarestudy.bean.CommentListDataLsitBean;
import com.garnovo.parent.utils.http.HttpWMpARENTUrl;
import com.garnovo.parent.view.poupwindows.InputPopView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<ListView> ,ComentListAdapter.ComentDeleleonClick{
	private TextView back_tv;
	private TextView my_comment_tv;
	private PullToRefreshListView comment_PRLV;
	private ComentListAdapter comentAdapter;
	/**
	 * Set by comentDeleleonClick and read when the delete response (code 3) arrives, so the right
	 * row can be removed.
	 */
	private CommentListDataLsitBean deleComent;
	private String exerciseID="";
	/**
	 * Number of pages loaded so far, not an item offset; the offset sent is start*len.
	 */
	private int start=0;
	private int len=10;
	private InputPopView input;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		exerciseID=getIntent().getStringExtra("exerciseID");
		inti();
		// The first load runs with start 0, so its response replaces the adapter contents.
		commentcHttp(start+"", len+"");
	}

	private void commentcHttp(String start, String len) {
		Map<String, String> mapRecommend = new HashMap<String, String>();
		mapRecommend.put("contentID", exerciseID);
		mapRecommend.put("start", start);
		mapRecommend.put("len", len);
		mapRecommend.put("totalInt", "1");
		// Request code 1 makes getSuccess treat the response as a page of the list.
		httpGet(1, "/index.php?r=dsapi/comment/list", mapRecommend, null);
	}

	private void inti() {
		back_tv = (TextView) findViewById(R.id.back_tv);
		my_comment_tv = (TextView) findViewById(R.id.my_comment_tv);
		comment_PRLV = (PullToRefreshListView) findViewById(R.id.comment_PRLV);
		// BOTH turns on pull-down, which reloads from the top, and pull-up, which loads the next
		// page.
		comment_PRLV.setMode(Mode.BOTH);
		// The activity is passed twice: once as the context and once as the callback for delete
		// clicks.
		comentAdapter=new ComentListAdapter(this,this);

		comment_PRLV.setAdapter(comentAdapter);
		back_tv.setOnClickListener(this);
		my_comment_tv.setOnClickListener(this);
		comment_PRLV.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.my_comment_tv:
			// A new popup is made on each click, and the send listener reads the text from that
			// latest one.
			input=new InputPopView(this);
			input.setOnSendListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String coment=input.getCommentText().getText().toString();
					if (!TextUtils.isEmpty(coment)){
						Map<String, String> map=new HashMap<String, String>();
						map.put("contentID",exerciseID);
						map.put("message",coment);
						httpGet(2,"/index.php?r=dsapi/comment/add",map,null);
					}else {
						Toast.makeText(CommentListActivity.this,"评论不能为空....",Toast.LENGTH_SHORT).show();
					}
				}
			});
			input.showAtLocation(my_comment_tv, Gravity.BOTTOM,0,0);
			break;

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		start=0;
		commentcHttp(start+"", len+"");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: after the first page, start is 1, so the offset is 1*10 = 10 and the next 10
		// comments are asked for.
		commentcHttp(start*len+"", len+"");
	}

	@Override
	public void getSuccess(int code, String result) {
		super.getSuccess(code, result);
		// Runs before the switch, so the refresh indicator stops for every request code, not just
		// list loads.
		comment_PRLV.onRefreshComplete();
		switch (code) {
		case 1:
			if (!TextUtils.isEmpty(result)) {
				CommentListBean data = gson.fromJson(result,
						CommentListBean.class);
				if (data.getData()!=null&&data.getData().getList()!=null) {
					// A page-0 result (first load or pull-down) replaces the list; later pages are
					// appended only when they hold items.
					if (start==0){
						comentAdapter.replaceAll(data.getData().getList());
					}else {
						if (data.getData().getList().size()>0){
							comentAdapter.addAll(data.getData().getList());
						}
					}
					// Moves to the next page whenever a list came back, even an empty one.
					start++;
				}
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(result)) {
				ComentDataBean data = gson.fromJson(result,
						ComentDataBean.class);
				if (data!=null&&data.getStatus()==0&&data.getData()!=null){
					input.dismiss();
					// The new comment is put at the top of the list without reloading it from the
					// server.
					comentAdapter.addItem(0,data.getData());
				}
				// The shared static flag is raised for any non-empty add response, whatever its
				// status.
				HttpWMpARENTUrl.comment = true;
			}
			break;
		case 3:
			if (!TextUtils.isEmpty(result)){
				WMbean wMbean=gson.fromJson(result,WMbean.class);
				if (wMbean!=null&&wMbean.getStatus()==0){
					if (deleComent!=null){
						List<CommentListDataLsitBean> dataList= comentAdapter.getAllItem();
						Iterator<CommentListDataLsitBean> iterator=dataList.iterator();
						while(iterator.hasNext()){
							CommentListDataLsitBean bean=iterator.next();
							// Removes every row whose id matches the pending delete, then
							// refreshes the view once after the loop.
							if (bean.getId()==deleComent.getId()){
								iterator.remove();
							}
						}
						comentAdapter.notifyDataSetChanged();
					}
					HttpWMpARENTUrl.comment = true;
				}else {
					Toast.makeText(this,""+wMbean.getMsg(),Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void getFailur(int code, HttpException error, String msg) {
		super.getFailur(code, error, msg);
		// Stops the refresh indicator after a failure too, so a failed pull does not leave it
		// spinning.
		comment_PRLV.onRefreshComplete();
	}

	@Override
	public void comentDeleleonClick(View v) {
		// The clicked view's tag is expected to hold the comment bean; if the tag is null, no
		// request is sent.
		deleComent=(CommentListDataLsitBean)v.getTag();
		if (deleComent!=null) {
			Map<String, String> mapRecommend = new HashMap<String, String>();
			mapRecommend.put("commentID", deleComent.getId() + "");
			httpGet(3, "/index.php?r=dsapi/comment/del", mapRecommend, null);
		}
	}

}
