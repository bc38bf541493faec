/*
 * Shows a paged, pull-to-refresh list of the likes and comments on the user's class-circle posts.
 * On create it reports comments as read under request code 2, then loads page 0. pushEvent(int)
 * sends request code 1, and its reply arrives in onEventRunEnd or onExceptionEolor, keyed by that
 * code. The superclass's pageNO is reset to 0 by a pull-down, by the empty-view button, and when
 * the detail screen returns RESULT_OK. It advances by one after each non-empty page. Tapping a row
 * opens that post's detail screen.
 */
package com.garnovo.parent.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.contacts.bean.CircleRegisterBan;
import com.garnovo.parent.contacts.bean.CircleRegisterBanResponse;
import com.garnovo.parent.personal_center.activity.ClassCircleAboutUsDetailsActivity;
import com.garnovo.parent.study.bean.MediaBean;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *所有班级动态评论 
 *
 */
public class CircleRegisterActvitiy extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> ,AdapterView.OnItemClickListener{

	
	private PullToRefreshListView register_lv;
	private RelativeLayout no_data_rl;
	private TextView no_data_tv_text_btn;

	

	private CircleRegisterAdapte adpter;
	private StudentBean userInfo;
	/**
	 * Passed when the detail screen is launched. onActivityResult does not compare the request
	 * code against it.
	 */
	private int requestCodeForDetails=15698;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvitiy_circle_register);
		intiTilet("与我相关", "", 0,this);
		userInfo=getUsetIfor();
		inti();
		// Code 2 has no case in either callback, so its reply reaches only the superclass
		// handlers.
		Map<String,String> map=new HashMap<String,String>();
		map.put("UserID", ""+userInfo.getFK_USERID());
		map.put("ClassID", ""+userInfo.getFK_CLASSID());
		//上报评论已读
		pushEvent(2, false, HttpURL.HTTP_ReportCommentRead, map);
		// The first load goes through the pull-down path so that pageNO starts at 0 and the reply
		// replaces the list.
		onPullDownToRefresh(register_lv);
	}
	
	
	private void inti(){
		register_lv=(PullToRefreshListView) findViewById(R.id.register_lv);
		// BOTH allows pulling up for the next page. onEventRunEnd narrows this to pull-down only
		// once the last page is passed.
		register_lv.setMode(PullToRefreshBase.Mode.BOTH);
		no_data_rl=(RelativeLayout) findViewById(R.id.no_data_rl);
		no_data_tv_text_btn=(TextView) findViewById(R.id.no_data_tv_text_btn);
		adpter=new CircleRegisterAdapte();
		register_lv.setAdapter(adpter);
		register_lv.setOnRefreshListener(this);
		no_data_tv_text_btn.setOnClickListener(this);
		register_lv.setOnItemClickListener(this);
	}
	//获取数据
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting pageNO to 0 makes onEventRunEnd replace the rows instead of appending to them.
		pageNO=0;
		pushEvent(pageNO);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNO already points at the next unloaded page, because each successful non-empty reply
		// increments it.
		pushEvent(pageNO);
	}
	protected void pushEvent(int PageNO){
		if(userInfo!=null){
			Map<String,String> map=new HashMap<String,String>();
			map.put("ClassID", ""+userInfo.getFK_CLASSID());
			map.put("UserID", ""+userInfo.getFK_USERID());
			map.put("PageNO", ""+PageNO);
			map.put("PageSize", ""+pageSize);
			pushEvent(1, false, HttpURL.HTTP_GetCommentWithUserID, map);
		}
	}
	
	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		// The refresh spinner is stopped in both callbacks, so it ends on success and on failure
		// alike.
		register_lv.onRefreshComplete();
		switch (code) {
		case 1://教师对我点赞、评论
			// Any failure of the list request shows the empty view, even when rows were already
			// loaded.
			no_data_rl.setVisibility(View.VISIBLE);
			register_lv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		register_lv.onRefreshComplete();
		switch (code) {
		case 1://教师对我点赞、评论
			CircleRegisterBanResponse response=gson.fromJson(event, CircleRegisterBanResponse.class);
			if(response!=null){
				if(response.getResponse()!=null&&response.getResponse().size()>0){
					no_data_rl.setVisibility(View.GONE);
					register_lv.setVisibility(View.VISIBLE);
					// A nonzero pageNO means this reply is a further page, so it is appended. Page
					// 0 replaces everything.
					if(pageNO!=0){
						adpter.addAll(response.getResponse());
					}else{
						adpter.replaceAll(response.getResponse());
					}
						pageNO++;
					// Example: with pageCount 2, loading pages 0, 1 and 2 leaves pageNO at 3.
					// Since 3 > 2, pull-up is turned off and only pull-down remains.
					if(pageNO>response.getPageCount()){
						register_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						register_lv.setMode(PullToRefreshBase.Mode.BOTH);

					}
				}else{
					// An empty reply clears the rows only on page 0. A later empty page keeps the
					// existing rows and leaves pageNO unchanged.
					if(pageNO==0){
						adpter.clear();
					}
					// Which view is visible depends on what the adapter holds after this reply,
					// not on the reply alone.
					if(adpter.getCount()>0){
						no_data_rl.setVisibility(View.GONE);
						register_lv.setVisibility(View.VISIBLE);
					}else{
						no_data_rl.setVisibility(View.VISIBLE);
						register_lv.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.no_data_tv_text_btn:
			// The empty view's button retries from page 0.
			onPullDownToRefresh(register_lv);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts the screen with no extras. All data is fetched in onCreate.
	 */
	public static void launch(Activity mContext){
		Intent intent=new Intent(mContext,CircleRegisterActvitiy.class);
		mContext.startActivity(intent);
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}
	
	

	
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Reuses row views by keeping a ViewHoler in each view's tag, so binding skips repeated
	 * findViewById calls.
	 */
	class CircleRegisterAdapte extends SetBaseAdapter<CircleRegisterBan>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer=null;
			if(convertView==null){
				convertView=LayoutInflater.from(CircleRegisterActvitiy.this).inflate(R.layout.adapte_circle_register, null);
				holer=new ViewHoler(convertView);
				convertView.setTag(holer);
			}else{
				holer=(ViewHoler) convertView.getTag();
			}
			CircleRegisterBan ifor=(CircleRegisterBan) getItem(position);
			holer.setValue(ifor);
			return convertView;
		}
		
		class ViewHoler{
			private CircleImageView avatar_iv;
			private TextView name_tv;
			private TextView content_tv;
			private TextView itme_tv;
			private ImageView reply_iv;
			private TextView reply_content_tv;
			
			public ViewHoler(View v) {
				avatar_iv=(CircleImageView) v.findViewById(R.id.avatar_iv);
				name_tv=(TextView) v.findViewById(R.id.name_tv);
				content_tv=(TextView) v.findViewById(R.id.content_tv);
				itme_tv=(TextView) v.findViewById(R.id.itme_tv);
				reply_content_tv=(TextView) v.findViewById(R.id.reply_content_tv);
				reply_iv=(ImageView) v.findViewById(R.id.reply_iv);
			}
			public void setValue(CircleRegisterBan value) {
				// The avatar is loaded from the user id, name and photo URL of the person who
				// liked or commented.
				MediaUtils.displayImageHeadicon(CircleRegisterActvitiy.this, avatar_iv, ""+value.getFK_USERID(), value.getNAME(), value.getPHOTOURL());
				name_tv.setText(value.getNAME());
				// TYPE 0 is a comment: it shows the text and clears any icon. TYPE 1 is a like: it
				// shows the praise icon with empty text. Each case resets what the other sets, so
				// a recycled row does not keep a stale icon. Other types leave both unchanged.
				switch (value.getTYPE()) {
				case 0://评论
					content_tv.setText(""+value.getCONTENT());
					content_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					break;
				case 1://点赞
					content_tv.setText("");
					content_tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_praise), null, null, null);
					break;

				default:
					break;
				}
				
				// An empty publish time leaves the time text the recycled row already had.
				if(!TextUtils.isEmpty(value.getPUBLISHTIME())){
					itme_tv.setText(""+TimeUtils.setDataItme(value.getPUBLISHTIME()));
				}
				
				// Only the first media item is used. Whenever media is present, the reply text is
				// hidden. MEDIATYPE 0 shows the image, while 1 and 2 hide it.
				if(value.getMEDIA()!=null&&value.getMEDIA().size()>0){
					reply_content_tv.setVisibility(View.GONE);
					MediaBean media=(MediaBean) value.getMEDIA().get(0);
					switch (media.getMEDIATYPE()) {
					case 0://图片
						reply_iv.setVisibility(View.VISIBLE);
						ParentApplication.setBitmapEx(reply_iv, media.getBIGMEDIAURL(), R.drawable.bg_noimg);
						break;
					case 1://音频
					case 2://视频
						reply_iv.setVisibility(View.GONE);
						break;
					}
				}else{
					// Without media and with empty DYNAMICCONTENT, both reply views keep whatever
					// state the recycled row had.
					if(!TextUtils.isEmpty(value.getDYNAMICCONTENT())){
						reply_content_tv.setVisibility(View.VISIBLE);
						reply_iv.setVisibility(View.GONE);
						reply_content_tv.setText(""+value.getDYNAMICCONTENT());
					}
				}
				
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh header takes ListView position 0, so row n maps to adapter item n-1.
		CircleRegisterBan ban=(CircleRegisterBan) adpter.getItem(position-1);
		if(ban!=null){
			ClassCircleAboutUsDetailsActivity.launch(this, ban.getFK_CLASSDYNAMICID(), requestCodeForDetails);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, whatever the request code, reloads the list from page 0.
		if(resultCode==RESULT_OK){
			pageNO=0;
			pushEvent(pageNO);
		}
	}

}
