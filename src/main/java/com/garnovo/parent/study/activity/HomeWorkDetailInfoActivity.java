/*
 * Shows one homework's details, fetched by id, and tells the server the parent has seen it.
 * onCreate reads the id, builds the views and the image grid, then requests the details under code
 * 0. If the reply marks the item unread, uploadLookedMessage sends a read report under code 3, and
 * a successful reply to that shows a confirmation dialog, but only while the screen is resumed.
 * Media in the reply is sorted by type into the image grid, the audio player and a video url.
 * isPause is switched by onResume and onPause to gate that dialog; onPause stops the audio and
 * onDestroy releases the player.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.adapter.HomeWorkDetailsImagesAdapter;
import com.garnovo.parent.study.bean.HomeWorkDetailInfoBean;
import com.garnovo.parent.study.response.HomeWorkResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircularImage;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.PlayerSeekBar;
import com.garnovo.parent.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 作业详情信息类
 *
 */
public class HomeWorkDetailInfoActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private LinearLayout ll_home_work_content;//作业内容
	private RelativeLayout rl_default_no_data;
	private CircularImage iv_subject_icon;
	private TextView tv_subject_name;
	private TextView tv_time;
	private TextView tv_content;
	private PlayerSeekBar player_seek_bar;
	private GridViewEx gv_images;
	private TextView tv_delay_time;
	
	private HomeWorkDetailsImagesAdapter adapterImages;
	/**
	 * Backing list for adapterImages, filled in initViewDatas with type-0 media. A grid position
	 * indexes into it when the full-size urls are collected.
	 */
	private List<HomeWorkDetailInfoBean.Media> listImages = new ArrayList<HomeWorkDetailInfoBean.Media>();
	private String audioUrl;
	/**
	 * The url of the type-2 media item from the reply.
	 */
	private String vidoUrl;
	private StudentBean userInfo;
	/**
	 * Stays 0 when the intent carries no "homeWorkId" extra.
	 */
	private int homeWorkId;
	
	/**
	 * Starts as true, so a read-report reply that arrives before the first onResume shows no
	 * dialog.
	 */
	private boolean isPause = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_work_details);
		getIntentData();
		initViews();
		initEvents();
		init();
		getNetDatas();
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		if(null!=intent){
			homeWorkId = intent.getIntExtra("homeWorkId", 0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}
	
	private void initViews(){
		this.ll_home_work_content =  (LinearLayout) this.findViewById(R.id.ll_home_work_content);
		this.rl_default_no_data = (RelativeLayout) this.findViewById(R.id.rl_default_no_data);
		iv_subject_icon = (CircularImage) this.findViewById(R.id.iv_subject_icon);
		tv_subject_name = (TextView) this.findViewById(R.id.tv_subject_name);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_content = (TextView) this.findViewById(R.id.tv_content);
		player_seek_bar = (PlayerSeekBar) this.findViewById(R.id.player_seek_bar);
		gv_images = (GridViewEx) this.findViewById(R.id.gv_images);
		tv_delay_time = (TextView) this.findViewById(R.id.tv_delay_time);
	}
	
	private void initEvents(){
		this.findViewById(R.id.but_reload).setOnClickListener(this);
		gv_images.setOnItemClickListener(this);
	}
	
	private void init(){
		userInfo = this.getUsetIfor();
		setDefinedTitle("作业");
		setBackListener();
		initGridView();
	}
	
	private void initGridView(){
		gv_images.setSelector(new ColorDrawable(0));
		adapterImages = new HomeWorkDetailsImagesAdapter(this, listImages, R.layout.item_home_work__details_image);
		gv_images.setAdapter(adapterImages);
	}
	
	/**
	 * Requests the details under code 0 and is skipped when there is no user. The reload button
	 * calls it again.
	 */
	private void getNetDatas(){
		if(null!=userInfo){
			Map<String,String> map = new HashMap<String,String>();
			map.put("HomeworkID", homeWorkId+"");
			map.put("UserID", userInfo.getFK_USERID()+"");
			pushEvent(0, HttpURL.HTTP_GetContentByHomeworkIDWithStudent,map);
		}
	}
	
	/**
	 * 上传已查看消息
	 * @param id 作业ID
	 */
	private void uploadLookedMessage(int id){
		if(null!=userInfo){
			Map<String,String> map = new HashMap<String,String>();
			map.put("UserID", userInfo.getFK_USERID()+"");
			map.put("UserType", 0+"");
			map.put("AppCode", 0+"");
			map.put("ID", id+"");
			// Only onGetHomeWorkBack calls this, and only when the fetched detail has ISREAD 0.
			// UserType and AppCode are both fixed at "0".
			pushEvent(3, false, HttpURL.HTTP_IsReadReport, map);
		}
	}
	
	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch(code){
		case 0:
			onGetHomeWorkBack(event);
			break;
		case 3:
			SimpleResponse res = ParseUtils.parseJson(event, SimpleResponse.class);
			// The dialog needs a "200" reply and a screen that is neither paused nor finishing, so
			// no dialog is shown on a hidden or closing activity.
			if(!isPause&&!this.isFinishing()&&null!=res&&!TextUtils.isEmpty(res.getCode())&&res.getCode().equals("200")){
				showSuccessDialog();
			}
				
			break;
		}
	}
	
	private void showSuccessDialog(){
		new AlertDialog(this).builder().setTitle("提示").setMsg("已将您查看此作业的信息发送给老师").setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	/**
	 * When a detail object is present, the content panel is shown, the read report is sent if
	 * ISREAD is 0, and then the views are filled. When it is missing, the no-data panel with the
	 * reload button appears, along with the server's message if there is one.
	 */
	private void onGetHomeWorkBack(String event){
		HomeWorkResponse res = ParseUtils.parseJson(event, HomeWorkResponse.class);
		if(null!=res&&null!=res.getResponse()){
			rl_default_no_data.setVisibility(View.GONE);
			ll_home_work_content.setVisibility(View.VISIBLE);
			if(res.getResponse().getISREAD()==0){
				uploadLookedMessage(homeWorkId);
			}
			initViewDatas(res.getResponse());
		}else{
			if(null!=res&&!TextUtils.isEmpty(res.getMsg())){
				SysUtil.showShortToast(this, res.getMsg());
			}
			rl_default_no_data.setVisibility(View.VISIBLE);
			ll_home_work_content.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills the header text, then sorts MEDIA by MEDIATYPE: 0 goes into listImages, 1 sets
	 * audioUrl and 2 sets vidoUrl. Any other type is ignored, and a later audio or video item
	 * overwrites an earlier one. For example, types [0, 0, 1] give two grid images and a visible
	 * player set to that audio url.
	 */
	private void initViewDatas(HomeWorkDetailInfoBean workBean){
		MediaUtils.displayImageHeadicon(this, iv_subject_icon, workBean.getSUBJECTID()+"", workBean.getSUBJECTNAME(), "123");
		tv_subject_name.setText(workBean.getSUBJECTNAME());
		tv_time.setText("要求完成时间："+TimeUtil.getSimpleDateFormat(workBean.getLATEFINISHTIME())+" 完成");
		tv_content.setText(workBean.getHOMEWORKCONTENT());
		tv_delay_time.setText(workBean.getUSERNAME()+" "+TimeUtil.getSimpleDateFormat(workBean.getPUBLISHTIME())+"发布");
		if(null!=workBean.getMEDIA()&&workBean.getMEDIA().size()>0){
			for(int i=0;i<workBean.getMEDIA().size();i++){
				HomeWorkDetailInfoBean.Media media = workBean.getMEDIA().get(i);
				if(media.getMEDIATYPE()==0){
					listImages.add(media);
				}else if(media.getMEDIATYPE()==1){
					audioUrl = media.getMEDIAURL();
				}else if(media.getMEDIATYPE()==2){
					vidoUrl = media.getMEDIAURL();
				}
			}
			
			// The grid already holds the added images; notifying the adapter makes it draw them.
			// With no type-0 media the grid is hidden.
			if(listImages.size()>0){
				adapterImages.notifyDataSetChanged();
			}else{
				gv_images.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(audioUrl)){
				player_seek_bar.setVisibility(View.VISIBLE);
				player_seek_bar.setPath(audioUrl);
			}else{
				player_seek_bar.setVisibility(View.GONE);
			}
			
		}else{
			player_seek_bar.setVisibility(View.GONE);
			gv_images.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Passes the id as the int extra "homeWorkId", which getIntentData reads back with a default
	 * of 0.
	 */
	public static void launch(Context context,int homeWorkId){
		Intent intent = new Intent(context,HomeWorkDetailInfoActivity.class);
		intent.putExtra("homeWorkId", homeWorkId);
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
	protected void onDestroy() {
		super.onDestroy();
		player_seek_bar.release();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<String> list = new ArrayList<String>();
		for(int i=0;i<listImages.size();i++){
			list.add(listImages.get(i).getBIGMEDIAURL());
		}
		toLookBigPicture(list, position,true);
	}
	
	@Override
	public void onExceptionEolor(int code, String event) {
		// Only a failed detail request (code 0) reaches super and shows the no-data panel. A
		// failed read report (code 3) is ignored here entirely.
		switch(code){
		case 0:
			super.onExceptionEolor(code, event);
			this.ll_home_work_content.setVisibility(View.GONE);
			this.rl_default_no_data.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		player_seek_bar.stop();
		isPause = true;
	}
}
