/*
 * Builds a leave-request form inside a fragment: the user picks a start and end day, types a
 * reason, and can attach up to six images and one voice recording, all shown as tiles in a grid
 * that ends with an add tile. Image and voice picks are stored in imagePath, voicePath and the
 * grid adapter, which must be kept in step whenever a tile is added or removed. On submit the form
 * is validated, then any media is uploaded as files first, the returned attachment records are
 * collected in serviceFiles, and the leave itself is posted as event 0. The base class's event
 * callbacks, onEventRunEnd and onExceptionEolor, close the progress dialog, tell the registered
 * listener, and on success reset the form.
 */
package com.garnovo.parent.study.activity.Franmet;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.activity.bean.FileAttachmentBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.study.activity.LeaveAcitivty;
import com.garnovo.parent.study.bean.LeaveMedia;
import com.garnovo.parent.study.callBack.FileRequestCallBack;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpBean;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.UploadProgressDialog;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.dialog.ActionSheetDialog;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.dialog.MultimediaDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for form views, the item listener for the media grid, and the item
 * listener for the add-media action sheet, so all three route back into this fragment.
 */
public class LeaveWantFragment extends BaseFrament  implements View.OnClickListener,AdapterView.OnItemClickListener,ActionSheetDialog.OnSheetItemClickListener{
	
	private Context context;
	
	private TextView voiceTimeTv;//语音录音时间
	
	private ImageView camera_iv;
	private ImageView picture_iv;//相册
	private ImageView  voiceIconIv;
	private EditText startDateEt;//起始日期
	private EditText endDateEt;//结束日期
	private EditText contentEt;//请假内容
	
	private TextView addImgAndVoiceTv;//添加图片和语音的提示控件
	private TextView childNoTv;//拨打孩子班主任电话
	
	
	private GridViewEx image_gvex;// 显示图片的组件
	
	/**
	 * Holds only image tiles, in the same order they appear at the front of the grid; the voice
	 * tile and add tile are never in it, so its size is both the image count and the insert index
	 * for new tiles.
	 */
	List<LeaveMedia> imagePath;// 上传的图片路径
	
	/**
	 * Attachment records returned by the file upload; cleared at the start of each submit so a
	 * retry does not send attachments from an earlier attempt, and sent as JSON under Media when
	 * not empty.
	 */
	private List<FileAttachmentBean> serviceFiles;
	private Calendar calendar;
	private DateFormat df;
	private ImageAdapter imageAdapter;
	/**
	 * Created only on the upload path; the text-only path uses the base class's showProgress
	 * instead, yet both result callbacks dismiss this one if it is showing.
	 */
	private UploadProgressDialog progressDialog;
	
	private ScrollView scrollView;
	
	/**
	 * Image limit; the grid holds at most this many images plus one voice tile plus the add tile,
	 * so several checks compare the grid count against imageTotalNum + 1.
	 */
	private final int imageTotalNum = 6;//上传图片最多数目
	private WantLeaveListener leaveListener;
	
	/**
	 * Add tile: a blank LeaveMedia kept last in the grid while there is room, and re-added after
	 * deletions.
	 */
	private LeaveMedia defaultItem;
	
	/**
	 * Length of the latest recording; every voice tile reads this field when it binds, not a value
	 * stored on the item.
	 */
	private long voicetime;//上传语音的时长
	
	private String voicePath; //语音路径
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_leave_want, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: findView needs the view built in onCreateView, setListener needs those
		// views, and init creates the lists and adapter that every later handler uses.
		findView();
		setListener();
		init();
	}
	
	@Override
	public void onEventRunEnd(int eventID, String data) {
		super.onEventRunEnd(eventID, data);
		switch (eventID) {
		case 0://上传请假条
			if(progressDialog != null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// Only a 200 code counts as success; any other code leaves the form filled so the user
			// can resubmit, and nothing further happens here.
			HttpBean httpBean = gson.fromJson(data, HttpBean.class);
			if(httpBean != null && httpBean.code == 200){
				//清除界面内容
				if(leaveListener != null){
					// The listener is told before the form is cleared.
					leaveListener.onLeaveSuccess();
				}
				clearViewContent();
				SysUtil.showShortToast(context, R.string.submit_success);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onExceptionEolor(int eventID, String data) {
		super.onExceptionEolor(eventID, data);
		if(progressDialog != null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Runs for any failed event, since eventID is not checked.
		if(leaveListener != null)  leaveListener.onLeavefail();
	}
	
	/** 清除界面内容 */
	private void clearViewContent(){
		startDateEt.setText("");
		endDateEt.setText("");
		contentEt.setText("");
		// Emptying voicePath makes the next submit take the text-only path unless new media is
		// added; voicetime is left as is and is overwritten by the next recording.
		voicePath = "";
		imagePath.clear();
		imageAdapter.clear();
		// Leaves the grid with just the add tile, as after init.
		imageAdapter.addItem(defaultItem);
		addImgAndVoiceTv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leave_want_et_startDate://选择开始日期
			showStartDateDialog();
			break;
		case R.id.leave_want_et_endDate://结束日期
			showEndDateDialog();
			break;
		case R.id.leave_want_tv_child_no://班主任电话
			AlertDialog alertDialog = new AlertDialog(context).builder();
			alertDialog.setTitle("担心老师收不到申请？");
			alertDialog.setMsg("你可以给老师打一个电话来确认\r\n老师快速能对此次请假进行审核");
			alertDialog.setNegativeButton("拨打电话", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 StudentBean studentBean = getUsetIfor();
						if(studentBean != null && !ValidateUtil.isEmpty(studentBean.getTEACHERPHONE())){
							// ACTION_DIAL opens the dialer with the number filled in; the user
							// still has to place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL);  
							Uri data =Uri.parse("tel:" + studentBean.getTEACHERPHONE()); 
							intent.setData(data);
							startActivity(intent);
						}else{
							SysUtil.showShortToast(context, "暂无电话");
						}
					}
				});
			alertDialog.setPositiveButton("取消", null);
			alertDialog.show();
			break;
		default:
			break;
		    }
		}
	
	@Override
	public void onClick(int which) {
		switch (which) {
		case 1://调用相册
			// The remaining slot count, e.g. 6 - 4 = 2, is what onPicList receives.
			if(imageTotalNum - imagePath.size() > 0){
			   onPicList(imageTotalNum - imagePath.size());
			}else{
				SysUtil.showLongToast(context, "最多只能选择"+imageTotalNum+"张图片！");
			}
			break;
		case 2://拍照
			if(imageTotalNum - imagePath.size() > 0){
				initCamera(true);
			}else{
				SysUtil.showLongToast(context, "最多只能选择"+imageTotalNum+"张图片！");
			}
			break;
		case 3://录音
			// With a recording already attached, the user must confirm before a new one replaces
			// it.
			if(!ValidateUtil.isEmpty(voicePath)){
				AlertDialog alertDialog = new AlertDialog(context).builder();
				alertDialog.setMsg("是否覆盖当前语音？");
				alertDialog.setNegativeButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								recordBox();
							}
						});
				alertDialog.setPositiveButton("取消", null);
				alertDialog.show();
			}else{
				recordBox();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the recorder; when its confirming view is clicked, the dialog hands the new file path
	 * in that view's tag, which becomes the voice tile, and the dialog's total time is copied into
	 * voicetime.
	 */
	private void recordBox(){
		
		final MultimediaDialog dialog = new MultimediaDialog(context);
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pathes = (String) v.getTag();
				configVoice(pathes);
				voicetime = dialog.getTotalVioceTime();
				dialog.dismiss();
			}
		});
		// An existing recording is passed to the dialog with the flag true, whereas the preview in
		// onItemClick passes false.
		if(!TextUtils.isEmpty(voicePath)){
			dialog.setPath(true, voicePath);
		}
		dialog.show();
	}
	
	/**
	 * Makes pathes the current recording and shows it as a tile; a null or empty path changes
	 * nothing.
	 */
	private void  configVoice(String pathes){
	  if(!ValidateUtil.isEmpty(pathes)){
		  addImgAndVoiceTv.setVisibility(View.GONE);
		  voicePath = pathes;
		  if(!ValidateUtil.isEmpty(imageAdapter.getAllItem())){
			  // If a voice tile already exists its path is replaced and the method returns, so at
			  // most one voice tile exists.
			  for (LeaveMedia  iterable_element: imageAdapter.getAllItem()) {
				  if(iterable_element.getMEDIATYPE()==1){
					  iterable_element.setMEDIAURL(pathes);
					  return;
				  }
			}
			  LeaveMedia leaveMedia = new LeaveMedia();
			  leaveMedia.setMEDIATYPE(1);
			  leaveMedia.setMEDIAURL(pathes);
			  // Inserted right after the images, e.g. with 3 images at positions 0 to 2 the voice
			  // tile goes to position 3, ahead of the add tile.
			  imageAdapter.addItem(imagePath.size(), leaveMedia);
			  // The add tile is dropped only when the count passes imageTotalNum + 1: 6 images +
			  // voice + add = 8 removes it, while 6 images + add = 7 keeps it so a voice can still
			  // be added.
			  if(imageAdapter.getCount()>(imageTotalNum+1)&&imageAdapter.getAllItem().contains(defaultItem)){
					imageAdapter.removeItem(defaultItem);
					
				}
		  }
	  }
	}
	
	

	
	/**
	 * Entry point for the host's submit button; validates the three fields, then uploads media
	 * first if any is attached, otherwise posts the text at once.
	 */
	public void submit(Button btn_function){
		serviceFiles.clear();
		String startDate=startDateEt.getText().toString();
		String endDate=endDateEt.getText().toString();
		// Trimmed, so a reason made only of spaces fails validation.
		String content=contentEt.getText().toString().trim();
		if(submitValidation(btn_function,startDate,endDate,content)){
			if(!ValidateUtil.isEmpty(voicePath) || !ValidateUtil.isEmpty(imagePath)){
				uploadFile(btn_function,startDate,endDate,content);
			}else{
				showProgress();
				submitContent(startDate,endDate,content);
			}
		}	
	}
	
	/**
	 * Returns true only when start date, end date and reason are all non-empty; the first missing
	 * one is named in a toast and btn_function is made clickable again. Date order is not checked
	 * here; the date dialogs enforce it.
	 */
	public boolean submitValidation(Button btn_function,String startDate,String endDate,String content){
		boolean isAow = false;
		if(ValidateUtil.isEmpty(startDate)){
			SysUtil.showShortToast(context,"请填写请假时间");
			btn_function.setClickable(true);
		}else if(ValidateUtil.isEmpty(endDate)){
			SysUtil.showShortToast(context, "请填写截止时间");
			btn_function.setClickable(true);
		}else if(ValidateUtil.isEmpty(content)){
			SysUtil.showShortToast(context, "请输入请假内容");
			btn_function.setClickable(true);
		}else{
			isAow = true;
		}
		return isAow;
	}
	
	/**
	 * 上传文件
	 */
	private void uploadFile(final Button btn_function,final String startDate,final String endDate,final String content) {
		Map<String, String> sMap = new HashMap<String, String>();
		sMap.put("FileType", "2");// 发送的文件类型
		
		Map<Integer, File> fMap = new HashMap<Integer, File>();
		if(!ValidateUtil.isEmpty(imagePath)){
			// Images are keyed by their list index 0, 1, 2 and so on; the voice file is keyed -1
			// so it cannot collide with an image key.
			for (int i = 0; i < imagePath.size(); i++) {
				File file1 = new File(imagePath.get(i).getMEDIAURL());
				fMap.put(i, file1);
			}
		}
		if(!ValidateUtil.isEmpty(voicePath)){
			File file3 = new File(voicePath);
			fMap.put(-1, file3);
		}
		progressDialog = new UploadProgressDialog(context);
		progressDialog.upLoadFile(HttpURL.HTTP_UploadFile, sMap, fMap,new FileRequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0, List<FileAttachmentBean> ResultList) {
				// Only a non-empty result list goes on to submitContent; an empty one shows the
				// failure text and re-enables the button without posting the leave.
				if(!ValidateUtil.isEmpty(ResultList)){
					serviceFiles.addAll(ResultList);
					submitContent(startDate,endDate,content);
				}else{
					SysUtil.showShortToast(context,
							R.string.submit_failure);
					btn_function.setClickable(true);
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				btn_function.setClickable(true);
			}
		});
		
	}
		
	/**
	 * Posts the leave as event 0, whose result comes back to onEventRunEnd; class and student IDs
	 * come from getUsetIfor.
	 */
	private void submitContent(String startDate,String endDate,String content){
		Map<String, String> event = new HashMap<String, String>();
		event.put("ClassID", String.valueOf(getUsetIfor().getFK_CLASSID()));
		event.put("StudentUserID", String.valueOf(getUsetIfor().getFK_USERID()));
		// Times are appended so the range spans whole days: 00:00:00 on the start day through
		// 23:59:00 on the end day.
		event.put("StartDate",startDate + " 00:00:00");
		event.put("EndDate",endDate + " 23:59:00");
		event.put("Reason",content);
		if(!ValidateUtil.isEmpty(serviceFiles)){
		event.put("Media",gson.toJson(serviceFiles));
		}
		pushEvent(0, false,HttpURL.HTTP_SubmitLeave2, event);
	}
	
	private void setListener() {
		startDateEt.setOnClickListener(this);
		endDateEt.setOnClickListener(this);
		camera_iv.setOnClickListener(this);
		picture_iv.setOnClickListener(this);
		voiceIconIv.setOnClickListener(this);
		image_gvex.setOnItemClickListener(this);
		childNoTv.setOnClickListener(this);
		contentEt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops ancestors such as the ScrollView from taking over touch moves so the
				// reason box can scroll its own text; returning false still lets the EditText
				// handle the touch.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	private void init() {
		calendar = Calendar.getInstance();
		// Same pattern the date dialogs write, so their text can be parsed back for comparison.
		df = new SimpleDateFormat("yyyy-MM-dd");
		serviceFiles = new LinkedList<FileAttachmentBean>();
		imagePath=new LinkedList<LeaveMedia>();
		imageAdapter = new ImageAdapter();
		image_gvex.setAdapter(imageAdapter);
		defaultItem = new LeaveMedia();
		// The grid starts with only the add tile.
		imageAdapter.addItem(defaultItem);
	}
	private void findView() {
		context = getActivity();
		scrollView = (ScrollView)getView().findViewById(R.id.leave_want_sv_);
		startDateEt=(EditText)getView().findViewById(R.id.leave_want_et_startDate);
		endDateEt=(EditText)getView().findViewById(R.id.leave_want_et_endDate);
		contentEt=(EditText)getView().findViewById(R.id.leave_want_et_content);
		voiceIconIv = (ImageView)getView().findViewById(R.id.leave_want_imageview_voice);
		camera_iv=(ImageView)getView().findViewById(R.id.leave_want_camera_iv);
		picture_iv=(ImageView)getView().findViewById(R.id.leave_want_picture_iv);
		voiceTimeTv = (TextView)getView().findViewById(R.id.leave_want_tv_recording_itme);
		image_gvex = (GridViewEx)getView().findViewById(R.id.leave_want_image_gvex);
		addImgAndVoiceTv= (TextView)getView().findViewById(R.id.leave_want_tv_add_img_voice);//添加图片和语音提示控件
		childNoTv = (TextView)getView().findViewById(R.id.leave_want_tv_child_no);//联系班主任电话
	}
	/**
	 * 选择日期对话框
	 */
	private void showStartDateDialog() {
		// The picker opens on the day held by calendar, which is set once in init and never
		// updated.
		DatePickerDialog dialog = new DatePickerDialog(
				getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					   
					@Override
					public void onDateSet(DatePicker view, int year,
							int month, int day) {
						
						// Month is zero-based and both parts are padded to two digits: month 2 and
						// day 7 become "03" and "07".
						String monthTemp = "" + (month + 1);
						String dayTemp = "" + day;
						if (month < 9) {
							monthTemp = "0" + monthTemp;
						}
						if (day < 10) {
							dayTemp = "0" + day;
						}
						startDateEt.setText(year + "-" + monthTemp+ "-" + dayTemp);

						String startDate=startDateEt.getText().toString();//请假时间
						String endDate=endDateEt.getText().toString();//截至时间
						
						try {
							Date dt1 = df.parse(startDate);// 开始时间
							Date dt3 = new Date();//当前日期
							df.parse(df.format(dt3).substring(0, 10));
							// When both dates are set and the start is later than the end, the end
							// date is cleared, so the fields never keep a reversed range.
							if(!ValidateUtil.isEmpty(startDate)&&!ValidateUtil.isEmpty(endDate)){
								Date dt2 = df.parse(endDate);// 结束时间
								if(dt1.getTime() > dt2.getTime()){//结束日期小于开始日期
									endDateEt.setText("");
									SysUtil.showShortToast(getActivity(),"截止时间早于请假时间");
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				},
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH))
		{

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				this.setTitle("设置日期");
			}

		};
		dialog.setTitle("设置日期");
		dialog.show();
	}
	private void showEndDateDialog() {
		
		DatePickerDialog dialog = new DatePickerDialog(
				getActivity(),
				
				new DatePickerDialog.OnDateSetListener() {
					
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onDateSet(DatePicker view, int year,int month, int day) {
						Date dt1 ;// 开始时间
						Date dt2 ;// 结束时间
							String monthTemp = "" + (month + 1);
							String dayTemp = "" + day;
							if (month < 9) {
								monthTemp = "0" + monthTemp;
							}
							if (day < 10) {
								dayTemp = "0" + day;
							}
							
							endDateEt.setText(year + "-"+ monthTemp + "-" + dayTemp);
							
							String startDate=startDateEt.getText().toString();
							String endDate=endDateEt.getText().toString();
							 try {
								 // Same check as the start dialog, run after the new end date is
								 // written, so an end earlier than the start is cleared straight
								 // away.
								 if(!ValidateUtil.isEmpty(startDate)&&!ValidateUtil.isEmpty(endDate)){
									 dt1 = df.parse(startDate);
									 dt2 = df.parse(endDate); 
									 if(dt1.getTime() > dt2.getTime()){//结束日期小于开始日期
											endDateEt.setText("");
											SysUtil.showShortToast(getActivity(), "截止时间早于请假时间");
										 }
									 }
							 	}  catch (ParseException e) { 
							 			e.printStackTrace();
							 		 }
								 }

				},
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH))
		{

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				super.onDateChanged(view, year, monthOfYear, dayOfMonth);
				this.setTitle("设置日期");
			}
		};
		
		dialog.setTitle("设置日期");
		dialog.show();
	}

	public void setLeaveListener(WantLeaveListener leaveListener) {
		this.leaveListener = leaveListener;
	}
	
	@Override
	protected void onPicturePath(String filePath) {
		super.onPicturePath(filePath);
		if(!TextUtils.isEmpty(filePath)){
			addImgAndVoiceTv.setVisibility(View.GONE);
			// Single picture: accepted while fewer than six images exist, and inserted after the
			// last image so images stay ahead of the voice and add tiles.
			if(imagePath.size()<imageTotalNum){
				LeaveMedia leaveMedia = new LeaveMedia();
				leaveMedia.setMEDIATYPE(0);
				leaveMedia.setMEDIAURL(filePath);
				imageAdapter.addItem(imagePath.size(), leaveMedia);
				// Adapter and imagePath are updated together; onItemClick and the delete button
				// rely on their image order matching.
				imagePath.add(leaveMedia);
				if(imageAdapter.getCount()>(imageTotalNum+1)&&imageAdapter.getAllItem().contains(defaultItem)){
					imageAdapter.removeItem(defaultItem);
				}
			}else{
				SysUtil.showShortToast(context, "最多上传"+imageTotalNum+"张图片....");
			}
		}
		
	}
	
	@Override
	protected void onPicturePath(List<String> filePath) {
		super.onPicturePath(filePath);
		if(!ValidateUtil.isEmpty(filePath)){
			addImgAndVoiceTv.setVisibility(View.GONE);
			// The whole batch is rejected if it would pass the limit: 4 existing + 2 picked = 6 <
			// 7 is added, while 4 + 3 = 7 is refused in full.
			if((imagePath.size()+filePath.size())<(imageTotalNum+1)){
				for (String url: filePath) {
					LeaveMedia leaveMedia = new LeaveMedia();
					leaveMedia.setMEDIATYPE(0);
					leaveMedia.setMEDIAURL(url);
					imageAdapter.addItem(imagePath.size(), leaveMedia);
					imagePath.add(leaveMedia);
					if(imageAdapter.getCount()>(imageTotalNum+1)&&imageAdapter.getAllItem().contains(defaultItem)){
						imageAdapter.removeItem(defaultItem);
					}
				}
			}else{
				SysUtil.showShortToast(context, "最多上传"+imageTotalNum+"张图片....");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tile type decides the action: -1 is the add tile, 0 an image, 1 the recording.
		LeaveMedia  leaveMedia = (LeaveMedia) parent.getItemAtPosition(position);
		if(leaveMedia != null){
			switch (leaveMedia.getMEDIATYPE()) {
			case -1://添加图片或语音
				ActionSheetDialog sheetDialog = new ActionSheetDialog(context).builder();
				sheetDialog.addSheetItem("相册", null, this);
				sheetDialog.addSheetItem("拍照", null, this);
				sheetDialog.addSheetItem("录音", null, this);
				sheetDialog.show();
				break;
			case 0://预览图片
				List<String> paths = new LinkedList<String>();
				for (LeaveMedia  leaveMedia2: imagePath) {
					paths.add(leaveMedia2.getMEDIAURL());
				}
				if(!ValidateUtil.isEmpty(paths))
				  ((LeaveAcitivty)getActivity()).toLookBigPicture(paths, position, false);
				break;
			case 1://预览语音
				if(!ValidateUtil.isEmpty(voicePath)){
					MultimediaDialog dialog = new MultimediaDialog(context);
					dialog.setPath(false, voicePath);
					dialog.show();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Grid adapter that renders each LeaveMedia as an add, image or voice tile and wires the
	 * delete button to keep imagePath, voicePath and the add tile in step.
	 */
	public class ImageAdapter extends SetBaseAdapter<LeaveMedia>{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			if(convertView==null){
				convertView =  LayoutInflater.from(context).inflate(R.layout.adpter_image_leave,null);
				hoder=new ViewHoder(convertView);
				convertView.setTag(hoder);
			}else{
				// Recycled rows reuse their holder, so setVule must reset every view a previous
				// tile may have changed.
				hoder=(ViewHoder) convertView.getTag();
			}
			LeaveMedia leaveMedia = (LeaveMedia) getItem(position);
			if(leaveMedia!= null){
				hoder.setVule(position,leaveMedia);
			}
			return convertView;
		}
		/**
		 * Holds one tile's views and the item it currently shows; rebinding a recycled row swaps
		 * that item.
		 */
		class ViewHoder{
			int position;
			
			ImageView image;//图片
			ImageView delete_image;//移除
			TextView time;
			LinearLayout image_ll;//img_background
			LeaveMedia leaveMedia;
			
			public ViewHoder(View view){
				image = (ImageView)view.findViewById(R.id.leave_image);
				delete_image = (ImageView)view.findViewById(R.id.leave_delete_image);
				image_ll = (LinearLayout)view.findViewById(R.id.leave_image_ll);
				time=(TextView)view.findViewById(R.id.leave_time);
			}
			
			/**
			 * An add tile shows the add icon and keeps the delete button INVISIBLE so the tile
			 * keeps its size; every other item gets a delete handler and is drawn as an image or
			 * voice tile by type.
			 */
			public void setVule(int position, LeaveMedia media){
					this.position = position;
					this.leaveMedia = media;
					
					if((leaveMedia.getMEDIATYPE() == -1) && ValidateUtil.isEmpty(leaveMedia.getMEDIAURL())){
						image.setVisibility(View.VISIBLE);
						image_ll.setBackgroundColor(context.getResources().getColor(R.color.transparent));
						time.setVisibility(View.GONE);
						AsyncLoadImage.displayLocalImage(image, "",(R.drawable.icon_addpic_unfocused));
						delete_image.setVisibility(View.INVISIBLE);
					}else {
						
						delete_image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Reads the holder's current item at click time, so a
										// recycled row deletes what it now shows.
										if(ViewHoder.this.leaveMedia != null){
											imageAdapter.removeItem(leaveMedia);
											if(ViewHoder.this.leaveMedia.getMEDIATYPE() == 0){
												imagePath.remove(ViewHoder.this.leaveMedia);
											}else if(ViewHoder.this.leaveMedia.getMEDIATYPE() == 1){
												voicePath = "";
											}
											// Example: 6 images and a voice fill 7 tiles with no
											// add tile; deleting one leaves 6, so the add tile
											// comes back.
											if(imageAdapter.getCount() < (imageTotalNum+1)&&!imageAdapter.getAllItem().contains(defaultItem)){
												imageAdapter.addItem(defaultItem);
											}
											// The hint returns only when no media remains and the
											// single tile left is the add tile.
											if(imagePath.size() == 0 && imageAdapter.getCount() == 1 && 
													imageAdapter.getAllItem().get(0).getMEDIATYPE() == -1){
												addImgAndVoiceTv.setVisibility(View.VISIBLE);
											}
										}
									}
								});
						delete_image.setVisibility(View.VISIBLE);
						
						if(leaveMedia.getMEDIATYPE() == 0 && !ValidateUtil.isEmpty(leaveMedia.getMEDIAURL())){
							image.setVisibility(View.VISIBLE);
							image_ll.setBackgroundColor(context.getResources().getColor(R.color.transparent));
							time.setVisibility(View.GONE);
							AsyncLoadImage.displayLocalImage(image,leaveMedia.getMEDIAURL(),(R.drawable.bg_noimg));
						}else if(leaveMedia.getMEDIATYPE() == 1 && !ValidateUtil.isEmpty(leaveMedia.getMEDIAURL())){
							image.setVisibility(View.GONE);
							image_ll.setBackgroundResource((R.drawable.icon_voice));
							time.setText(TimeUtils.getSimpleDateFormatStringForMS(voicetime));
							time.setVisibility(View.VISIBLE);
							delete_image.setVisibility(View.VISIBLE);
						}
					}
			}
		}
	}
	
	/**
	 * Callback for the host: onLeaveSuccess after a 200 reply to the leave post, onLeavefail from
	 * any failed event.
	 */
	public interface  WantLeaveListener{
		/**
		 * 请假成功
		 */
		public void onLeaveSuccess();
		/**
		 * 请假失败
		 */
		public void onLeavefail();
	}
	
	

}
