/*
 * Shows one homework assignment the student has not finished and lets the parent submit an answer
 * for it. onCreate reads a ManagementBean from the intent, binds the views and requests the
 * homework content. The reply arrives in onEventRunEnd with code 0, and setVaile then fills the
 * requirement, answer and review sections, showing the answer input only when no answer exists
 * yet. Picked photos and one voice recording are held in the image list and added to the grid
 * adapter alongside it, while imageNumUT counts photos against the limit of six. Submitting first
 * checks that there is some input, then builds a Base64 payload on a background thread and sends
 * it; the code 1 reply shows a points dialog whose dismissal closes the screen.
 */
package com.garnovo.parent.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovo.db.DrumStatisticsDB;
import com.garnovo.db.SQLManagement;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.LookBigPictureActivity;
import com.garnovo.parent.activity.bean.DrumStatisticsBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.contacts.bean.OtherBean;
import com.garnovo.parent.contacts.bean.ReviewedPhotoResponse;
import com.garnovo.parent.study.adapter.HomeworkCheckImageAdapter;
import com.garnovo.parent.contacts.adapter.ClassCrateImageAdapter;
import com.garnovo.parent.contacts.adapter.ClassCrateImageAdapter.StundyImageOnClik;
import com.garnovo.parent.study.bean.CompleteAnswer;
import com.garnovo.parent.study.bean.CompleteBean;
import com.garnovo.parent.study.bean.CompleteResponse;
import com.garnovo.parent.study.bean.CompleteScoreAnswer;
import com.garnovo.parent.study.bean.ManagementBean;
import com.garnovo.parent.study.bean.MediaBean;
import com.garnovo.parent.utils.Base64String;
import com.garnovo.parent.utils.ImageUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.PlayerSeekBar;
import com.garnovo.parent.view.dialog.ActionSheetDialog;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog.OnIntegralDialogDismissListener;
import com.garnovo.parent.view.dialog.MultimediaDialog;
import com.garnovo.parent.view.listener.PlayerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 未完成作业布查详情activiy
 */
public class UnfinishedAnswerActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, StundyImageOnClik,PlayerListener {
	private ScrollView un_scrollView;// 未完成作业提交页面的彤彤V
	private CircleImageView icon_iv;// 科目图标
	private TextView subject_name_tv;// 科目名
	private TextView publish_complete_time_tv;// 发布时间
	private Button btn_function;// 提交作业
	private TextView content_text_tv;// 作业要求
	private GridViewEx homework_image_iv;// 照片查阅控件
	private PlayerSeekBar homework_voice_rl;// 音频播放
	private RelativeLayout answer_context_rl;// 作答内容
	private TextView answer_publish_complete_time_tv;// 作答的提交时间；
	private TextView answer_content_text_tv;// 作答的内容
	private GridViewEx answer_homework_image_iv;// 作答的照片查阅控件
	private PlayerSeekBar answer_homework_voice_rl;// 作答的音频播放
	private RelativeLayout answer_review_Rl;// 复批
	private GridViewEx review_image_iv;// 复批的照片查阅
	private TextView review_complete_time_tv;// 复批的提交时间
	private TextView review_subject_name_tv;// 复批的内容
	private PlayerSeekBar review_voice_rl;// 复批的语音

	/**
	 * 作答的查阅照片适配器
	 */
	private HomeworkCheckImageAdapter answerImageAdapter;
	/**
	 * 复批的查阅照片适配器
	 */
	private HomeworkCheckImageAdapter reviewImageAdapter;
	/**
	 * 空的布局
	 */
	private RelativeLayout image_ll;
	/**
	 * 输入作答
	 */
	private EditText content_et;
	/**
	 * 作答照片gridview
	 */
	private GridViewEx unfinshed_image_gvex;
	/**
	 * 照片查阅适配器
	 */
	private HomeworkCheckImageAdapter imageAdapter;
	private Context context;// 本页布灌
	/**
	 * Upper bound on photos per answer; the voice recording is not counted against it.
	 */
	private final int imageNum = 6;// 最对上传的照片
	/**
	 * Number of photo (type 0) entries in image; it rises as photos are added and falls only when
	 * a photo is deleted, so the remaining quota is always imageNum - imageNumUT.
	 */
	private int imageNumUT = 0;// 图片上传的数量
	private String image_path = "";
	private String path = "";
	/**
	 * 要求查阅照片
	 */
	private List<String> imageURL = new ArrayList<String>();
	private LinearLayout add_photo_voide_tv;// 添加照片
	/**
	 * Media chosen for the answer and later encoded by getDateInfor; photos are type 0, the
	 * recording is type 1, and setMultimediaDialog keeps at most one type 1 entry.
	 */
	List<MediaBean> image = new ArrayList<MediaBean>();
	private ClassCrateImageAdapter adapter;
	/**
	 * Blank entry added to the grid adapter in inti; with no URL set, tapping it in onItemClick
	 * opens the picker sheet instead of a viewer.
	 */
	private MediaBean addBean;
	/**
	 * Homework passed in through launch; its HOMEWORKID keys both the content request and the
	 * submission.
	 */
	private ManagementBean bean;
	/**
	 * 作答的照片
	 */
	private List<String> answerImageURL = new ArrayList<String>();
	/**
	 * 复批照片
	 */
	private List<String> reviewImageURL = new ArrayList<String>();
	private SQLManagement db;
	private StudentBean userInfor;
	/**
	 * Subject colour looked up from the local database by subject ID.
	 */
	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_unfinished_answer);
		context = this;
		// The bean must be read before loadData, which builds the request from it, and db must
		// exist before setColors is called on it.
		bean = (ManagementBean) getIntent().getSerializableExtra("bean");
		userInfor = getUsetIfor();
		db = new SQLManagement(this);
		inti();
		loadData();
		color = db.setColors(bean.getSUBJECTID() + "");
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		if (bean != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", userInfor.getFK_USERID() + "");
			map.put("UserType", "0");
			map.put("HomeworkID", bean.getHOMEWORKID() + "");
			// Code 0 routes the reply to the content branch of onEventRunEnd.
			pushEvent(0,
					HttpURL.HTTP_GetContentByHomeworkID, map);
			if (bean.getISREAD() == 0) {// 如果没有读
				// 更新作业界面的
				PreferencesService.setSetting_Boo(this,
						"KEY_HAVEW_NEW_MESSAGE_FOR_HOME_ACTIVITY_PARENT", true);
				// 上传服务器已读
				reportInforMation(0, bean.getHOMEWORKID());
			}
		}
	}

	/**
	 * 初始化
	 */
	private void inti() {
		intiTilet(R.string.submit_job, R.string.publish, 0, this);
		btn_function = (Button) findViewById(R.id.btn_function);
		// The submit button stays hidden until setVaile finds that no answer exists yet.
		btn_function.setVisibility(View.GONE);
		un_scrollView = (ScrollView) findViewById(R.id.un_scrollView);
		icon_iv = (CircleImageView) findViewById(R.id.icon_iv);
		subject_name_tv = (TextView) findViewById(R.id.subject_name_tv);
		publish_complete_time_tv = (TextView) findViewById(R.id.publish_complete_time_tv);
		content_text_tv = (TextView) findViewById(R.id.content_text_tv);
		homework_image_iv = (GridViewEx) findViewById(R.id.homework_image_iv);
		homework_voice_rl = (PlayerSeekBar) findViewById(R.id.homework_voice_rl);
		imageAdapter = new HomeworkCheckImageAdapter(this);
		homework_image_iv.setAdapter(imageAdapter);
		// 答卷
		answer_context_rl = (RelativeLayout) findViewById(R.id.answer_context_rl);
		answer_publish_complete_time_tv = (TextView) findViewById(R.id.answer_publish_complete_time_tv);
		answer_content_text_tv = (TextView) findViewById(R.id.answer_content_text_tv);
		answer_homework_image_iv = (GridViewEx) findViewById(R.id.answer_homework_image_iv);
		answer_homework_voice_rl = (PlayerSeekBar) findViewById(R.id.answer_homework_voice_rl);
		answerImageAdapter = new HomeworkCheckImageAdapter(this);
		answer_homework_image_iv.setAdapter(answerImageAdapter);

		// 未完成作业

		image_ll = (RelativeLayout) findViewById(R.id.image_ll);
		content_et = (EditText) findViewById(R.id.content_et);
		unfinshed_image_gvex = (GridViewEx) findViewById(R.id.unfinshed_image_gvex);
		add_photo_voide_tv = (LinearLayout) findViewById(R.id.add_photo_voide_tv);
		adapter = new ClassCrateImageAdapter(this);
		unfinshed_image_gvex.setAdapter(adapter);
		adapter.setStundyImageOnClik(this);
		addBean = new MediaBean();
		// Later media are inserted at position image.size(), so the grid order follows the order
		// of the image list.
		adapter.addItem(addBean);

		// 复批
		answer_review_Rl = (RelativeLayout) findViewById(R.id.answer_review_Rl);
		review_image_iv = (GridViewEx) findViewById(R.id.review_image_iv);
		review_complete_time_tv = (TextView) findViewById(R.id.review_complete_time_tv);
		review_subject_name_tv = (TextView) findViewById(R.id.review_subject_name_tv);
		review_voice_rl = (PlayerSeekBar) findViewById(R.id.review_voice_rl);

		add_photo_voide_tv.setOnClickListener(this);
		reviewImageAdapter = new HomeworkCheckImageAdapter(this);
		review_image_iv.setAdapter(reviewImageAdapter);
		unfinshed_image_gvex.setOnItemClickListener(this);
		answer_homework_image_iv.setOnItemClickListener(this);
		homework_image_iv.setOnItemClickListener(this);
		homework_voice_rl.setOnClickListener(this);
		review_image_iv.setOnItemClickListener(this);
		
		
		// All three players report to onStateChangeListener, which lets only one of them play at a
		// time.
		homework_voice_rl.setOnPlayerListener(this);
		answer_homework_voice_rl.setOnPlayerListener(this);
		review_voice_rl.setOnPlayerListener(this);	
		//解决滚动条的问题
		content_et.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent ScrollView from taking the gesture so the EditText can scroll
				// its own text; returning false lets the EditText still handle the touch normally.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

	}

	/**
	 * 播放状听的回调
	 */
	@Override
	public void onStateChangeListener(boolean isPlayed,View clickView) {
		// Only a start report stops the other players; any other state change does nothing.
		if(isPlayed){
			closeOtherPlayer(clickView.getId());
		}
	}

	/**
	 * 设置数据
	 */
	private void setVaile(CompleteBean cBean) {
		MediaUtils.displayImageHeadicon(this, icon_iv,
				"" + cBean.getSUBJECTID(), cBean.getSUBJECTNAME(), "11");
		subject_name_tv.setText(cBean.getSUBJECTNAME());
		// The header reads the publish time followed by the deadline, joined into one line as
		// "<publish>发布 <deadline>前提交".
		String item = TimeUtil.getSimpleDateFormat(cBean.getPUBLISHTIME() + " ")+"发布 ";
		String timestr =  TimeUtil.getSimpleDateFormat(cBean.getLATEFINISHTIME() + " ");
		 item += timestr + "前提交";
		 publish_complete_time_tv.setText(item);
		content_text_tv.setText(cBean.getHOMEWORKCONTENT());
		String voideURL = "";
		// Photos are collected in order; if several voice entries exist, the last one wins because
		// voideURL is overwritten on each.
		for (MediaBean mediaBean : cBean.getMEDIA()) {
			if (mediaBean.getMEDIATYPE() == 0) {// 说明是照片
				imageURL.add(mediaBean.getMEDIAURL());
			} else if (mediaBean.getMEDIATYPE() == 1) {// 说明是语音
				voideURL = mediaBean.getMEDIAURL();
			}
		}
		imageAdapter.replaceAll(imageURL);
		// Without a voice URL the player keeps whatever visibility the layout gives it.
		if (!TextUtils.isEmpty(voideURL)) {
			homework_voice_rl.setVisibility(View.VISIBLE);
			homework_voice_rl.setPath(voideURL);
		}
		// 答案
		if (cBean.getAnswer() != null) {
			if (btn_function.getVisibility() == View.VISIBLE) {
				btn_function.setVisibility(View.GONE);
			}
			CompleteAnswer answer = cBean.getAnswer();
			image_ll.setVisibility(View.GONE);
			answer_context_rl.setVisibility(View.VISIBLE);
			answer_publish_complete_time_tv.setText(TimeUtil
					.getSimpleDateFormat(answer.getANSWERCOMPLETEDTIME() + ""));
			answer_content_text_tv.setText(answer.getANSWERCONTENT());
			// Reset so the requirement's voice URL is not carried over to the answer player.
			voideURL = "";
			for (MediaBean ba : answer.getMEDIA()) {
				if (ba.getMEDIATYPE() == 0) {// 说明是照片
					answerImageURL.add(ba.getMEDIAURL());
				} else if (ba.getMEDIATYPE() == 1) {// 说明是语音
					voideURL = ba.getMEDIAURL();
				}
			}

			answerImageAdapter.replaceAll(answerImageURL);
			if (!TextUtils.isEmpty(voideURL)) {
				answer_homework_voice_rl.setVisibility(View.VISIBLE);
				answer_homework_voice_rl.setPath(voideURL);
			}

		} else {
			if (btn_function.getVisibility() == View.GONE) {
				btn_function.setVisibility(View.VISIBLE);

			}
			image_ll.setVisibility(View.VISIBLE);
		}

		//复批
		
		if (cBean.getReview()!=null&&cBean.getReview().size()>0) {
			if (answer_review_Rl.getVisibility()==View.GONE) {
				answer_review_Rl.setVisibility(View.VISIBLE);
			}
			voideURL = "";
			CompleteScoreAnswer scoreAnswer = cBean.getReview().get(0);
			review_complete_time_tv.setText(TimeUtil.getSimpleDateFormat(scoreAnswer.getREVIEWTIME())+"");
			review_subject_name_tv.setText(scoreAnswer.getNOTE()+"");
			for (MediaBean ba : scoreAnswer.getMEDIA()) {
				if (ba.getMEDIATYPE() == 0) {// 说明是照片
					reviewImageURL.add(ba.getMEDIAURL());
				} else if (ba.getMEDIATYPE() == 1) {// 说明是语音
					voideURL = ba.getMEDIAURL();
				}
			}
			// The review photo grid is shown only when the review contains at least one photo.
			if (reviewImageURL.size()>0) {
				if (review_image_iv.getVisibility()==View.GONE) {
					review_image_iv.setVisibility(View.VISIBLE);
				}
			}else {
				if (review_image_iv.getVisibility()==View.VISIBLE) {
					review_image_iv.setVisibility(View.GONE);
				}
			}
			reviewImageAdapter.replaceAll(reviewImageURL);
			if (!TextUtils.isEmpty(voideURL)) {
				review_voice_rl.setVisibility(View.VISIBLE);
				review_voice_rl.setPath(voideURL);
			}
		}
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Players are released here, after onPause has already stopped them.
		if (homework_voice_rl!=null) {
			homework_voice_rl.release();
		}
		if (answer_homework_voice_rl!=null) {
			answer_homework_voice_rl.release();
		}
		if (review_voice_rl!=null) {
			review_voice_rl.release();
		}
	}

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			onBackPressed();
			break;
		case R.id.add_photo_voide_tv:// 选择照片或者录音
			ActionSheetDialog();
			break;
		case R.id.btn_function:// 点击提交
			// getDateInfor reads and Base64-encodes every picked file, so it runs on a separate
			// thread while the progress indicator is shown.
			if (unDate()) {
				showProgress();
				new Thread() {
					public void run() {
						pushEvent(1,
								HttpURL.HTTP_SubmitHomework, getDateInfor());
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		// Codes match the first argument given to pushEvent: 0 for the content request in
		// loadData, 1 for the submission in onClick.
		switch (code) {
		case 0:
			CompleteResponse completeResponse = gson.fromJson(event,
					CompleteResponse.class);
			// A missing body hides the whole scroll view instead of showing empty sections.
			if (completeResponse == null
					|| completeResponse.getResponse() == null) {
				un_scrollView.setVisibility(View.GONE);
			} else {
				un_scrollView.setVisibility(View.VISIBLE);
				setVaile(completeResponse.getResponse());
			}
			break;
		case 1:
			ReviewedPhotoResponse beans = gson.fromJson(event,
					ReviewedPhotoResponse.class);
			if (beans != null) {
				// Sets the static refresh flag on ParentManagementActivity whenever a submit reply
				// parses, even without the points block.
				ParentManagementActivity.refresh_on_off = true;
				// The screen closes only through the dialog's dismiss callback, so without an
				// Other block it stays open.
				if (beans.getOther() != null) {
					OtherBean bean = beans.getOther();
					new GetIntegralTipDialog(this, bean.getADDINTEGRATION(),
							bean.getISFULL(), "提交成功",
							new OnIntegralDialogDismissListener() {

								@Override
								public void onIntegtalDilogDismiss() {
									finish();
								}
							}).show();
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新drum分页信息
	 */
	@SuppressWarnings("unused")
	private void updateDrum() {
		DrumStatisticsDB db = new DrumStatisticsDB(context);
		DrumStatisticsBean statisticsBean = db
				.select(1);
		if (statisticsBean != null) {
			// The count never goes below zero: a stored 3 becomes 2, and a stored 0 is left
			// unchanged.
			if (statisticsBean.getHOMEWORKNUM() > 0) {
				int num = statisticsBean.getHOMEWORKNUM() - 1;
				statisticsBean.setHOMEWORKNUM(num);
				db.update(statisticsBean);
			}
		}
	}

	/**
	 * 获取提交数据
	 * 
	 * @return
	 */
	private Map<String, String> getDateInfor() {
		Map<String, String> map = new HashMap<String, String>();
		List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
		// Each photo is reloaded as a bitmap and labelled image/png, and a photo whose bitmap
		// comes back null is left out; each voice file is encoded directly and labelled video/mp4.
		for (MediaBean path : image) {
			if (path.getMEDIATYPE() == 0) {// 说明是图片
				Map<String, String> mapBase64Image = new HashMap<String, String>();
				Bitmap bitmap = ImageUtils.getimage(path.getMEDIAURL());
				if (bitmap != null) {
					mapBase64Image.put("FileData",
							Base64String.getBase64Bitmap(bitmap));
					mapBase64Image.put("FileType", "image/png");
					maplist.add(mapBase64Image);
				}

			} else if (path.getMEDIATYPE() == 1) {
				Map<String, String> mapBase64video = new HashMap<String, String>();
				mapBase64video.put("FileData",
						Base64String.getBase64Video(path.getMEDIAURL()));
				mapBase64video.put("FileType", "video/mp4");
				maplist.add(mapBase64video);
			}

		}
		// With no bean the map comes back empty, even though the media has already been encoded
		// above.
		if (bean != null) {
			map.put("HomeworkID", bean.getHOMEWORKID() + "");
			map.put("UserID", getUsetIfor().getFK_USERID() + "");
			map.put("AnswerContent", content_et.getText().toString());
			// All media travel as one JSON array of FileData/FileType maps inside a single form
			// field.
			map.put("Media", gson.toJson(maplist));
		}
		return map;
	}

	/**
	 * 是否有数据
	 * 
	 * @return
	 */
	private boolean unDate() {
		String conent = content_et.getText().toString();
		// Submission needs either non-empty text or at least one photo or voice entry: empty text
		// with one recording passes, while empty text with no media shows a toast and returns
		// false.
		if (TextUtils.isEmpty(conent)) {// 说明没有输入内容
			boolean isHaveFile = false;
			if (!ValidateUtil.isEmpty(image)) {
				for (MediaBean mediaBean : image) {
					if (mediaBean.getMEDIATYPE() == 0) {// 说明有图片
						isHaveFile = true;
						break;
					} else if (mediaBean.getMEDIATYPE() == 1) {// 说明有音频
						isHaveFile = true;
						break;
					}
				}
			}
			if (!isHaveFile) {// 如果没有文件
				SysUtil.showShortToast(this, R.string.content_text_null);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}

	}

	/**
	 * 列表item的点击监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every grid in the screen routes here, and the parent's view ID selects the branch.
		Object item = parent.getItemAtPosition(position);
		if (item != null) {
			switch (parent.getId()) {
			case R.id.homework_image_iv:// 点击外单布查看图片
				// The index falls back to 0 when the URL is not in the list, so the viewer then
				// opens on the first photo.
				int index = 0;
				String url = (String) item;
				if (imageURL.indexOf(url) != -1) {// 说明有
					index = imageURL.indexOf(url);
				}
				Intent intent = new Intent(this, LookBigPictureActivity.class);
				intent.putExtra("photoListKey", (Serializable) imageURL);
				intent.putExtra("position", index);
				intent.putExtra("isNetPicture", true);
				startActivity(intent);
				break;
			case R.id.answer_homework_image_iv:// 点击作答布查看图片
				int answerindex = 0;
				String answerurl = (String) item;
				if (answerImageURL.indexOf(answerurl) != -1) {// 说明有
					answerindex = answerImageURL.indexOf(answerurl);
				}
				Intent answerintent = new Intent(this,
						LookBigPictureActivity.class);
				answerintent.putExtra("photoListKey",
						(Serializable) answerImageURL);
				answerintent.putExtra("position", answerindex);
				answerintent.putExtra("isNetPicture", true);
				startActivity(answerintent);
				break;
			case R.id.unfinshed_image_gvex:
				// This grid holds MediaBean items rather than URL strings: a photo opens the
				// viewer, a recording reopens the dialog, and a blank entry opens the picker
				// sheet.
				MediaBean urls = (MediaBean) item;
				if (!TextUtils.isEmpty(urls.getMEDIAURL())
						&& urls.getMEDIATYPE() == 0) {
					// The viewer list is rebuilt from photos only so that the position matches it;
					// with [photoA, voice, photoB], tapping photoB gives index 1.
					List<String> urlimage = new ArrayList<String>();
					for (MediaBean beans : image) {
						if (beans.getMEDIATYPE() == 0) {
							urlimage.add(beans.getMEDIAURL());
						}
					}
					int indexE = 0;
					if (urlimage.indexOf(urls.getMEDIAURL()) != -1) {// 说明有
						indexE = urlimage.indexOf(urls.getMEDIAURL());
					}
					Intent intent1 = new Intent(this,
							LookBigPictureActivity.class);
					intent1.putExtra("photoListKey", (Serializable) urlimage);
					intent1.putExtra("position", indexE);
					intent1.putExtra("isNetPicture", true);
					startActivity(intent1);

				} else if (!TextUtils.isEmpty(urls.getMEDIAURL())
						&& urls.getMEDIATYPE() == 1) {
					setMultimediaDialog(urls.getMEDIAURL());
				} else {

					ActionSheetDialog();

				}

				break;
			case R.id.review_image_iv:// 点击外单布查看图片
				int reviewindex = 0;
				String reviewurl = (String) item;
				if (reviewImageURL.indexOf(reviewurl) != -1) {// 说明有
					reviewindex = reviewImageURL.indexOf(reviewurl);
				}
				Intent reviewintent = new Intent(this,
						LookBigPictureActivity.class);
				reviewintent.putExtra("photoListKey",
						(Serializable) reviewImageURL);
				reviewintent.putExtra("position", reviewindex);
				reviewintent.putExtra("isNetPicture", true);
				startActivity(reviewintent);
				break;
			}

		}

	}

	/**
	 * 动作按钮
	 */
	private void ActionSheetDialog() {
		new ActionSheetDialog(this).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The album asks only for the remaining quota; with 2 photos picked, at
						// most 4 more can be chosen.
						if (imageNum - imageNumUT != 0) {
							onPicList(imageNum - imageNumUT);
						} else {
							SysUtil.showLongToast(UnfinishedAnswerActivity.this, "最多只能选择"
									+ imageNum + "张图片！");
						}
					}
				})
				.addSheetItem(
						"拍照",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								if (imageNum - imageNumUT != 0) {
									// The camera adds one photo at a time, and
									// onPicturePath(String) checks the limit again when the photo
									// arrives.
									initCamera(false);
								} else {
									SysUtil.showShortToast(context, "最多上传"
											+ imageNum + "张图片....");
								}
							}
						})
				.addSheetItem(
						"录音",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// An empty path opens the dialog for a fresh recording.
								setMultimediaDialog("");
							}
						}).show();
	}

	/**
	 * 音频视频
	 */
	private void setMultimediaDialog(String urls) {
		final MultimediaDialog dialog = new MultimediaDialog(this);
		dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog puts the recorded file path in the clicked view's tag; an empty tag
				// means nothing was recorded, and the dialog just closes.
				String pathes = (String) v.getTag();
				if (!TextUtils.isEmpty(pathes)) {// 如果不为空，说明有录音
					// 如果之前已经有一个语音了则先移除
					Iterator<MediaBean> iterator = image.iterator();
					// Removal goes through the iterator so the list can be changed while it is
					// being walked.
					while (iterator.hasNext()) {
						MediaBean bean = iterator.next();
					    if (bean.getMEDIATYPE() == 1) {
					    	iterator.remove();
					    	adapter.removeItem(bean);
					    }
					}
					
					MediaBean voide = new MediaBean();
					voide.setMEDIATYPE(1);
					voide.setMEDIAURL(pathes);
					adapter.setVoideItem(dialog.getTotalVioceTime());
					adapter.addItem(image.size(), voide);
					image.add(voide);
					if (add_photo_voide_tv.getVisibility() == View.VISIBLE) {
						add_photo_voide_tv.setVisibility(View.GONE);
					}
					if (unfinshed_image_gvex.getVisibility() == View.GONE) {
						unfinshed_image_gvex.setVisibility(View.VISIBLE);
					}

				}
				dialog.dismiss();
			}
		});
		// A non-empty URL hands an existing recording to the dialog, as when a voice entry in the
		// grid is tapped.
		if (!TextUtils.isEmpty(urls)) {
			dialog.setPath(false, urls);
		}
		dialog.show();
	}

	/**
	 * 拍照结果回调
	 */
	@Override
	protected void onPicturePath(String filePath) {
		super.onPicturePath(filePath);
		// A null or empty path from the camera changes nothing.
		if (!TextUtils.isEmpty(filePath)) {

			if (add_photo_voide_tv.getVisibility() == View.VISIBLE) {
				add_photo_voide_tv.setVisibility(View.GONE);
			}
			if (unfinshed_image_gvex.getVisibility() == View.GONE) {
				unfinshed_image_gvex.setVisibility(View.VISIBLE);
			}
			// The grid is revealed even when the limit then rejects the photo.
			if (imageNumUT < imageNum) {

				MediaBean ban = new MediaBean();
				ban.setMEDIATYPE(0);
				ban.setMEDIAURL(filePath);
				adapter.addItem(image.size(), ban);
				image.add(ban);
				imageNumUT++;
			} else {
				SysUtil.showShortToast(context, "最多上传" + imageNum + "张图片....");
			}

		}
	}

	/**
	 * 选择照片的回调
	 */
	@Override
	protected void onPicturePath(List<String> filePath) {
		super.onPicturePath(filePath);
		if (!ValidateUtil.isEmpty(filePath)) {
			if (add_photo_voide_tv.getVisibility() == View.VISIBLE) {
				add_photo_voide_tv.setVisibility(View.GONE);
			}
			if (unfinshed_image_gvex.getVisibility() == View.GONE) {
				unfinshed_image_gvex.setVisibility(View.VISIBLE);
			}
			// The whole batch is accepted only if the total stays at six or below: 4 picked plus 2
			// gives 6 and passes, while 4 plus 3 gives 7 and rejects every path in the batch.
			if (imageNumUT + filePath.size() < imageNum + 1) {
				for (String url : filePath) {
					MediaBean ban = new MediaBean();
					ban.setMEDIATYPE(0);
					ban.setMEDIAURL(url);
					adapter.addItem(image.size(), ban);
					image.add(ban);
					imageNumUT++;
				}
			} else {
				SysUtil.showShortToast(this, "最多上传" + imageNum + "张图片....");
			}

		}
	}

	// stundyImagegrid删除item的回调接口
	@Override
	public void StundyImageOnClik(View v) {
		// The delete control carries its MediaBean as its tag.
		MediaBean url = (MediaBean) v.getTag();
		if (url != null) {
			if (image.indexOf(url) != -1) {// 说明有
				image.remove(image.indexOf(url));
				adapter.removeItem(url);
				// Only photos give back quota; deleting the voice entry leaves imageNumUT
				// unchanged.
				if (url.getMEDIATYPE() == 0) {
					imageNumUT--;
				}
			}
			// Once nothing is left, the grid is hidden and the add button shows again.
			if (image.size() < 1) {
				if (add_photo_voide_tv.getVisibility() == View.GONE) {
					add_photo_voide_tv.setVisibility(View.VISIBLE);
				}
				if (unfinshed_image_gvex.getVisibility() == View.VISIBLE) {
					unfinshed_image_gvex.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 启动本activity
	 * 
	 * @param activity
	 * @param bean
	 */
	public static void launch(Activity activity, ManagementBean bean) {
		Intent intent = new Intent(activity, UnfinishedAnswerActivity.class);
		intent.putExtra("bean", bean);
		// A negative request code means no result is delivered to onActivityResult, so this
		// behaves like startActivity.
		activity.startActivityForResult(intent, -1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops whenever the screen leaves the foreground.
		if (homework_voice_rl!=null) {
			homework_voice_rl.stop();
		}
		if (answer_homework_voice_rl!=null) {
			answer_homework_voice_rl.stop();
		}
		if (review_voice_rl!=null) {
			review_voice_rl.stop();
		}
	}
	
	private void closeOtherPlayer(int id){
		// Stops the two players other than the one with this view ID; an ID outside these three
		// stops nothing.
		switch (id) {
			case R.id.homework_voice_rl:
				if (answer_homework_voice_rl!=null) {
					answer_homework_voice_rl.stop();
				}
				if (review_voice_rl!=null) {
					review_voice_rl.stop();
				}
				break;
			case  R.id.answer_homework_voice_rl:
				if (homework_voice_rl!=null) {
					homework_voice_rl.stop();
				}
				if (review_voice_rl!=null) {
					review_voice_rl.stop();
				}
				break;
			case R.id.review_voice_rl:
				if (homework_voice_rl!=null) {
					homework_voice_rl.stop();
				}
				if (answer_homework_voice_rl!=null) {
					answer_homework_voice_rl.stop();
				}
				break;
		}
	}
}
