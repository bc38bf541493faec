/*
 * Shows the logged-in student's class photo albums in a pull-to-zoom list, loads them from the
 * server page by page, and uploads picked images into a chosen album. A refresh, the load-more
 * footer, a LookPhotoDynamicEvent, a change of student and the reload button all call
 * getPhotoAlbmData. It sends request code 1 through pushEvent, and onEventRunEnd routes that reply
 * to onGetPhotoAlbumInfoBack and the album-upload reply (code 3) to a toast. currentPage is shared
 * state: it is reset to 0 for a fresh load and advanced after each non-empty page. Tapping an
 * album stores it in photoAlbumBean, which UpLoadPicThread later reads as the upload target, so an
 * album must be tapped before an upload.
 */
package com.garnovo.parent.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.Bean;
import com.garnovo.parent.activity.bean.FileAttachmentBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.contacts.adapter.AdapterClassPhoto;
import com.garnovo.parent.contacts.bean.PhotoAlbum;
import com.garnovo.parent.contacts.bean.PhotoBean;
import com.garnovo.parent.contacts.bean.PhotoBeanResponse;
import com.garnovo.parent.contacts.event.LookPhotoDynamicEvent;
import com.garnovo.parent.personal_center.bean.PhotoAlbumBean;
import com.garnovo.parent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.parent.study.callBack.FileRequestCallBack;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.UploadProgressDialog;
import com.garnovo.parent.view.PullToZoomBase;
import com.garnovo.parent.view.PullToZoomListViewEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明：我的相册
 */
public class ClassPhotoActivity extends BaseActivity implements
		PullToZoomBase.OnPullZoomListener, PullToZoomListViewEx.OnLoadMoreListener, View.OnClickListener,
		ChangeStudentBroadCastHandler.onReceiveStudentChangeListener, AdapterClassPhoto.onClickPhoto,
		AdapterClassPhoto.OnClickPhotoListener {

	public final static String CLASS_INFO_KEY = "currentClass";
	public final static String ALBUM_INFO_KEY = "checkedAlbum";
	private List<PhotoAlbumBean> photoAlbumList;
	private PullToZoomListViewEx class_photo_ListView;
	private AdapterClassPhoto classAlbumAdapter;
	private Context context;
	private static int requestCodeToAboutMe = 54635;
	private StudentBean userInfo;
	/**
	 * Zero-based page index sent as PageNO. It is reset to 0 before a fresh load and incremented
	 * only after a page that returned albums.
	 */
	private int currentPage = 0;
	private int pageSize = 10;
	private TextView tv_register,promotbg_tv;
	private LinearLayout correlationss_ll;
	/**
	 * Header height in pixels, set in init to 40% of the screen height.
	 */
	private double  height;
	/**监听孩子改变*/
	private ChangeStudentBroadCastHandler broadCast;
	/**
	 * Album taken from the tag of the last tapped view. Its CLASSALBUMID names the album that
	 * uploaded pictures are added to.
	 */
	private PhotoBean photoAlbumBean;
	//相片上传的进度条
	private UploadProgressDialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classa_photo);
		userInfo=getUsetIfor();
		init();
		// Without a logged-in user no first request is made. getPhotoAlbmData also returns early
		// when userInfo is null.
		if (userInfo != null)// 已登录显示内容
		{
			onPullZoomEnd();
		}
		// Both registrations are undone in onDestroy, so the receiver and the EventBus subscriber
		// live only as long as this activity.
		broadCast = new ChangeStudentBroadCastHandler(this);
		broadCast.registerBroadCastReceiver(this);
		EventBus.getDefault().register(this);
	}
	
	@Subscribe
	public void onEventMainThread(LookPhotoDynamicEvent  event){
		// Restarting at page 0 makes the reply replace the adapter contents rather than append to
		// them.
		currentPage=0;
		getPhotoAlbmData();
	}
	
	
	protected void onDestroy() {
		super.onDestroy();
		if (broadCast != null) {
			broadCast.unRegisterReceiver();
		}
		EventBus.getDefault().unregister(this);
	}
	
	
	@Override
	public void onReceiveStudentChange(Context context, Intent intent) {
		// The cached user is refreshed before it is read again, so the reload uses the new child's
		// class and user IDs.
		initLocalUserInfo();
		userInfo = getUsetIfor();
		onPullZoomEnd();
	}

	private void init() {
		context = this;
		class_photo_ListView = (PullToZoomListViewEx) findViewById(R.id.class_photo_ListView);
		//设置布局,
		 DisplayMetrics localDisplayMetrics = new DisplayMetrics();
	     this.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
	     int mScreenHeight = localDisplayMetrics.heightPixels;
	     final int mScreenWidth = localDisplayMetrics.widthPixels;
	      AbsListView.LayoutParams localObject = new AbsListView.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0f)));
	      height=(mScreenHeight * 0.4);
	      localObject.height = (int) height;
	     class_photo_ListView.setHeaderLayoutParams(localObject);
		
		// 设置head
		View headView = View.inflate(this, R.layout.profile_head_view, null);
		tv_register = (TextView) headView.findViewById(R.id.tv_register);
		tv_register.setText("我的相片");
		promotbg_tv = (TextView) headView.findViewById(R.id.promotbg_tv);
		correlationss_ll = (LinearLayout) headView.findViewById(R.id.correlationss_ll);
		// 设置zoom
		View zoomView = View.inflate(this, R.layout.profile_zoom_view, null);
		class_photo_ListView.setHeaderView(headView);
		class_photo_ListView.setZoomView(zoomView);
		class_photo_ListView.addFooterView(true);
		class_photo_ListView.setOnPullZoomListener(this);
		class_photo_ListView.setOnLoadListener(this);
		tv_register.setOnClickListener(this);
		correlationss_ll.setOnClickListener(this);
		// Puts the footer in its "tap to load more" state. It is switched to the end text once the
		// server reports no more albums.
		class_photo_ListView.onLoadMore(true, "点击"
				+ getResources().getString(R.string.p2refresh_head_load_more));
		photoAlbumList = new ArrayList<>();
		classAlbumAdapter = new AdapterClassPhoto(this);
		classAlbumAdapter.setClickPhotoListener(this);
		classAlbumAdapter.setUserBoobelan(false);
		class_photo_ListView.setAdapter(classAlbumAdapter);
		classAlbumAdapter.setOnClickPhotoListener(this);
	}
	
	@Override
	public void onUITelit(int itme) {
		Intent intent = new Intent();
		// The tapped index is sent under "ITME" with "NAME" set to "2" on the CLASSCR action, so a
		// receiver elsewhere handles it.
		intent.putExtra("ITME", itme);
		intent.putExtra("NAME", "2");
		intent.setAction("android.intent.action.CLASSCR");
		sendBroadcast(intent);
	}

	@Override
	public void onPullZooming(int newScrollValue) {

	}

	@Override
	public void onPullZoomEnd() {
		// A finished pull-to-refresh always reloads from the first page.
		currentPage = 0;
		getPhotoAlbmData();
	}

	@Override
	public void onLoadMore() {
		// Uses currentPage unchanged, which already points past the last non-empty page that was
		// loaded.
		getPhotoAlbmData();
	}
	
	/**
	 *     上传图片
	 * @param filePath
	 */
	public void UpLoadPicThread(List<String> filePath){
		Map<String, String> stringParams = new HashMap<>();
		Map<Integer, File> fileParams = new HashMap<>();
		// Fixed FileType form field sent with every upload.
		stringParams.put("FileType", "7");
		if (!ValidateUtil.isEmpty(filePath)) {
			for (int i = 0; i < filePath.size(); i++) {
				// Files are keyed by their position in the list, 0 to n-1.
				fileParams.put(i, new File(filePath.get(i)));
			}
		}
		//自定义加载条对话框
		progressDialog = new UploadProgressDialog(ClassAndGradeActivity.mainContent);
		progressDialog.upLoadFile(HttpURL.HTTP_UploadFile, stringParams,fileParams, new FileRequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo, List<FileAttachmentBean> resultList) {
				// Only when the server returns at least one attachment is the album request sent.
				// The attachments are serialised to JSON as "Media" and sent under request code 3,
				// after which the dialog is dismissed.
				if(resultList!=null&&resultList.size()>0){
					String picData = gson.toJson(resultList);
					Map<String, String> map=new HashMap<>();
					map.put("ClassAlbumid", ""+photoAlbumBean.getCLASSALBUMID());
					map.put("CreateUserID", ""+userInfo.getFK_USERID());
					map.put("ParentID", ""+userInfo.getPARENTID());
					map.put("Media", picData);
			        pushEvent(3, false, HttpURL.HTTP_UploadClassAlbumPhoto, map);
					if (progressDialog!=null&&progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed upload only shows a toast. No album request is sent.
				SysUtil.showShortToast(context, R.string.get_net_datas_fail);
			}
		});
	}

	private void initEvents() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reloads from page 0, but only for a logged-in user.
		case R.id.but_reload:
			if (userInfo != null)// 已登录显示内容
			{
				currentPage = 0;
				getPhotoAlbmData();
			}
			break;
		case R.id.tv_register:
			RegisterActvitiy.launch(this);
			break;
		case R.id.correlationss_ll: //有关我的相片
			RelevantPhotosActivity.launch(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击相册，通知选择相片
	 */
	@Override
	public void onClickPhoto(View v) {
		// The adapter puts the album's PhotoBean in the view tag, and it is kept here for
		// UpLoadPicThread. A broadcast with ITME 8 is sent only when a bean was found.
		photoAlbumBean = (PhotoBean) v.getTag();
		if (photoAlbumBean != null) {
			Intent intent = new Intent();
			intent.putExtra("ITME", 8);
			intent.setAction("android.intent.action.CLASSCR");
			sendBroadcast(intent);
		}
	}
	
	/**
	 * 获取班级相册
	 */
	private void getPhotoAlbmData() {
		if (userInfo == null) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("ClassID", "" + userInfo.getFK_CLASSID());
		map.put("UserID", "" + userInfo.getFK_USERID());
		// UserType is always sent as "1".
		map.put("UserType", "1");
		map.put("PageNO", "" + currentPage);
		map.put("PageSize", "" + pageSize);
		// Request code 1 makes onEventRunEnd pass the reply to onGetPhotoAlbumInfoBack.
		pushEvent(1, false, HttpURL.HTTP_GetClassAlbumWithClassID2, map);
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
		case 1: // 班级相册列表
			onGetPhotoAlbumInfoBack(event);
			break;
		case 3:
			// Reply to the album-upload request sent from UpLoadPicThread. The server's message is
			// shown as-is.
			Bean bean = gson.fromJson(event, Bean.class);
			if (bean != null) {
				Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void onGetPhotoAlbumInfoBack(String event) {
		// 处理并显示item信息
		PhotoBeanResponse response = gson.fromJson(event,PhotoBeanResponse.class);
		// The badge shows TOMESUM capped at "9+": a count of 12 shows "9+" and a count of 5 shows
		// "5". A zero count or a missing response hides it.
		if (response != null&&response.getResponse()!=null&&response.getResponse().getTOMESUM()>0) {
			promotbg_tv.setVisibility(View.VISIBLE);
			if(response.getResponse().getTOMESUM()>9){
				promotbg_tv.setText("9+");
			}else{
				promotbg_tv.setText(""+response.getResponse().getTOMESUM());
			}
		}else{
			promotbg_tv.setVisibility(View.GONE);
		}
		if (response != null&&response.getResponse()!=null&&
				response.getResponse().getCLASSALBU()!=null			
				&&response.getResponse().getCLASSALBU().size() > 0) {
			class_photo_ListView.onLoadMore(true, "点击"	+ getResources().getString(R.string.p2refresh_head_load_more));
			// Page 0 replaces the list and later pages append to it.
			if (currentPage == 0) {
				classAlbumAdapter.replaceAll(response.getResponse().getCLASSALBU());
			} else {
				classAlbumAdapter.addAll(response.getResponse().getCLASSALBU());
			}
			currentPage++;
		} else {
			// An empty first page clears the list. A server message is taken as the end of the
			// data: the footer switches to its end text and the message is toasted. Without a
			// message only a generic failure toast is shown and the footer is left as it is.
			if (currentPage == 0) {
				classAlbumAdapter.clear();
				classAlbumAdapter.notifyDataSetChanged();
			}
			if (response!=null&&!TextUtils.isEmpty(response.getMsg())) {
				class_photo_ListView.onLoadMore(false,getResources().getString(R.string.p2refresh_end_load_more));
				SysUtil.showShortToast(context, response.getMsg());
			} else {
				SysUtil.showShortToast(context, R.string.get_net_datas_fail);
			}
		}
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
	}


	/**
	 * 进入照片查看界面
	 * @param list
	 *            相片列表
	 * @param position
	 *            浏览位置
	 */
	@Override
	public void onClickPhoto(List<PhotoAlbum> list, int position) {
		if (list != null && list.size() > 0) {
			List<String> listImg=new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				listImg.add(list.get(i).getBIGPHOTOURL());
				// The loop breaks after index 2, so at most three big-photo URLs are passed. The
				// position is passed through unchanged.
				if(i>=2){ // 只取前三张
					break;
				}
				
			}
			toLookBigPicture(listImg, position, true);
		}
		
	}
}
