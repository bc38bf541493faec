/*
 * Collects written feedback, plus an optional photo and voice recording shown as previews, and
 * submits the text. Taps are handled in onClick; a chosen photo path arrives through
 * onPicturePath, and a recording path comes from the tag of the view clicked in MultimediaDialog.
 * photoPath and voicePath hold the current attachments until their remove buttons clear them. The
 * submit request uses code 0, and onEventRunEnd closes the screen on success. Only the user id and
 * the text are sent.
 */
package com.garnovo.parent.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.MultimediaDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户反馈界面
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	// 标题
	private TextView tvBack;
	private TextView tvTitle;
	private Button butFunction;

	private EditText etContent;
	// 调用照相机，相册，录音的图标
	private ImageView ivCarmera;
	private ImageView ivPhoto;
	private ImageView ivVoice;

	/** 图片 */
	private FrameLayout flPhoto;
	/** 图片缩略图 */
	private ImageView ivCheckedPhoto;
	/** 删除图片 */
	private ImageView ivRemovePhto;

	/** 录音 */
	private FrameLayout flVoice;
	/** 录音的小图片 */
	private ImageView ivCheckedVoice;
	/** 删除录音 */
	private ImageView ivRemoveVoice;

	/** 图片的存放地址 */
	private String photoPath;
	/** 录音的存放地址 */
	private String voicePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
		initEvents();
		init();
	}

	private void initViews() {
		tvBack = (TextView) findViewById(R.id.back_tv);
		tvTitle = (TextView) findViewById(R.id.title_centre_tv);
		butFunction = (Button) findViewById(R.id.btn_function);
		etContent = (EditText) findViewById(R.id.feedback_et_content);
		ivCarmera = (ImageView) findViewById(R.id.feedback_iv_camera_icon);
		ivPhoto = (ImageView) findViewById(R.id.feedback_iv_picture_icon);
		ivVoice = (ImageView) findViewById(R.id.feedback_iv_voice_icon);

		flPhoto = (FrameLayout) findViewById(R.id.feedback_fl_picture);
		ivCheckedPhoto = (ImageView) findViewById(R.id.feedback_iv_picture);
		ivRemovePhto = (ImageView) findViewById(R.id.feedback_iv_remove_picture);

		flVoice = (FrameLayout) findViewById(R.id.feedback_fl_voice);
		ivCheckedVoice = (ImageView) findViewById(R.id.feedback_iv_voice);
		ivRemoveVoice = (ImageView) findViewById(R.id.feedback_iv_remove_voice);
	}

	private void init() {
		tvTitle.setText("用户反馈");
		// The shared title bar's function button acts as the submit button here.
		butFunction.setVisibility(View.VISIBLE);
		butFunction.setText("提交");
	}

	private void initEvents() {
		tvBack.setOnClickListener(this);
		butFunction.setOnClickListener(this);
		ivCarmera.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
		ivVoice.setOnClickListener(this);
		ivRemovePhto.setOnClickListener(this);
		ivRemoveVoice.setOnClickListener(this);
		flVoice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.feedback_iv_camera_icon:
			initCamera(false);
			break;
		case R.id.feedback_iv_picture_icon:
			openPohot(false);
			break;
		case R.id.feedback_iv_voice_icon:
			openVoice();
			break;
		case R.id.feedback_iv_remove_picture:
			// Removing the picture only hides the preview and forgets its path; unlike the
			// recording, no file is deleted.
			flPhoto.setVisibility(View.GONE);
			photoPath = null;
			break;
		case R.id.feedback_fl_voice:
			// Tapping the voice preview reopens the dialog, which then receives the current
			// recording path.
			openVoice();
			break;
		case R.id.feedback_iv_remove_voice:
			// The recording file is deleted from disk if it exists, and the icon goes back to the
			// record image.
			ivVoice.setImageResource(R.drawable.btn_record);
			if (!TextUtils.isEmpty(voicePath)) {
				File file = new File(voicePath);
				if (file.exists()) {
					file.delete();
				}
			}
			voicePath = null;
			flVoice.setVisibility(View.GONE);
			break;
		case R.id.btn_function:
			summit();
			break;
		default:
			break;
		}
	}

	/**
	 * 反馈提交
	 */
	private void summit() {
		String content = etContent.getText().toString();
		// Two checks guard submission: an empty field, then a field of spaces only.
		if (TextUtils.isEmpty(content)) {
			SysUtil.showShortToast(this, "请填写反馈意见后再提交哦！");

		} else {
			// Only plain spaces are removed, so "   " becomes "" and is rejected, while text made
			// only of tabs or line breaks passes.
			String withoutSpaces = etContent.getText().toString().replaceAll(" ", "");
			if (TextUtils.isEmpty(withoutSpaces)) {
				SysUtil.showShortToast(this, "请填写反馈意见后再提交哦！");
			} else {
				StudentBean userInfo = getUsetIfor();
				if (userInfo != null) {
					Map<String, String> event = new HashMap<>();
					event.put("UserID", userInfo.getFK_USERID() + "");
					// The original text is sent, including its spaces, not withoutSpaces.
					event.put("Recommend", content);
					pushEvent(0, true, HttpURL.HTTP_SubmitFeedback, event);
				} else {
					SysUtil.showShortToast(this, "提交失败！");
				}
			}

		}
	}

	@Override
	public void onEventRunEnd(int requseCode, String data) {
		super.onEventRunEnd(requseCode, data);
		switch (requseCode) {
		case 0:
			SimpleResponse res = ParseUtils.parseJson(data, SimpleResponse.class);
			// The server's message is preferred on failure, with a generic toast when there is
			// none.
			if (res != null && !TextUtils.isEmpty(res.getCode()) && res.getCode().equals("200")) {
				SysUtil.showShortToast(this, "提交成功！");
				finish();
			} else if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			} else {
				SysUtil.showShortToast(this, "提交失败！");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 打开录音的dialog
	 */
	private void openVoice() {
		final MultimediaDialog dialog = new MultimediaDialog(this);
		dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog reports the recorded file path through the tag of the clicked view.
				String pathes = (String) v.getTag();
				if (!TextUtils.isEmpty(pathes)) {
					ivVoice.setImageResource(R.drawable.btn_trumpet);
					voicePath = pathes;
				}
				// The preview is shown even when no new path came back, in which case an earlier
				// recording is kept.
				flVoice.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});

		// Passes the existing recording to the dialog so it can be handled again instead of
		// starting empty.
		if (!TextUtils.isEmpty(voicePath)) {
			dialog.setPath(true, voicePath);
		}

		dialog.show();
	}

	@Override
	protected void onPicturePath(String filePath) {
		super.onPicturePath(filePath);
		// The path is stored even when empty; the preview is shown only for a non-empty path.
		photoPath = filePath;
		if (!TextUtils.isEmpty(filePath)) {
			flPhoto.setVisibility(View.VISIBLE);
			// The local image is loaded at half the screen width and a height of 100 dp converted
			// to pixels.
			AsyncLoadImage.loadLocalImage(ivCheckedPhoto, filePath, ParentApplication.getScreenWidth() / 2, ScreanUtils.dip2px(this, 100f));
		}
	}
}
