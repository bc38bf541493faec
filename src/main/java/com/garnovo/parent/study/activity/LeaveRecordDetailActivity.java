/*
 * Shows one leave record: start and end dates, reason, approval state with reply text, an optional
 * voice clip and a grid of images. The record comes either as a serialized bean in the intent
 * extras or, when only an id is given, from a request whose reply arrives in onEventRunEnd. Both
 * paths end in initValue, which finds the views, sets the listener and fills the views. Missing or
 * failed data shows a toast and finishes the activity. The player is stopped on pause and released
 * on destroy.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.study.bean.LeaveBean;
import com.garnovo.parent.study.bean.LeaveMedia;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpBean;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.PlayerSeekBar;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LeaveRecordDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private Context context;
	private LeaveBean leaveBean;
	private TextView itme_end_tv, tv_start_time, tv_reason, state_tv,
			state_reason_tv;
	private PlayerSeekBar playerSeekBar;
	/**
	 * Starts empty so initData hides the player when no voice entry has a URL; if several voice
	 * entries exist, the last one wins.
	 */
	private String voicePath = "";
	private ImageAdapter imageAdapter;
	private GridViewEx imageGridViewEx;
	private List<String> imagePaths;

	/**
	 * Cell side in pixels, set in init before the adapter draws; while it is zero, getView keeps
	 * the layout's own size.
	 */
	private int imageWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_record_detail);
		setBackListener();
		setDefinedTitle("请假");
		// Runs after setContentView because initValue may call findViewById straight away.
		getIntentData();
	}

	/**
	 * 初始赋值
	 */
	private void initValue() {
		// Views must be found before the listener is attached and before init fills them.
		findView();
		setListener();
		init();
	}

	/**
	 * 初始
	 */
	private void init() {
		// For example, a 1080-pixel-wide screen gives (1080 - 36) / 3 = 348, so each row holds
		// three square cells.
		imageWidth = (ParentApplication.getScreenWidth() - 30 - 6) / 3;
		imageAdapter = new ImageAdapter();
		imageGridViewEx.setAdapter(imageAdapter);
		// The list must exist before initData appends image URLs to it.
		imagePaths = new LinkedList<String>();
		initData();
	}

	private void initData() {
		if (!ValidateUtil.isEmpty(leaveBean.getSTARTDATE())) {
			tv_start_time.setText(TimeUtil
					.getSimpleDateFormat_YMD(leaveBean.getSTARTDATE()));
		} else {
			tv_start_time.setText("");
		}
		if (!ValidateUtil.isEmpty(leaveBean.getENDDATE())) {
			itme_end_tv.setText(TimeUtil.getSimpleDateFormat_YMD(leaveBean
					.getENDDATE()));
		} else {
			itme_end_tv.setText("");
		}
		setState(leaveBean);
		tv_reason.setText(leaveBean.getREASON());
		// Entries without a MEDIAURL are skipped; voice entries keep MEDIAURL, while image entries
		// add BIGMEDIAURL to the grid.
		if (!ValidateUtil.isEmpty(leaveBean.getMEDIA())) {
			for (LeaveMedia media : leaveBean.getMEDIA()) {
				if (!ValidateUtil.isEmpty(media.getMEDIAURL())) {
					if (media.getMEDIATYPE() == MediaUtils.MediaType.VOICE
							.getValue()) {
						voicePath = media.getMEDIAURL();
					} else if (media.getMEDIATYPE() == MediaUtils.MediaType.IMAGE
							.getValue()) {
						imagePaths.add(media.getBIGMEDIAURL());
					}
				}
			}
		}

		if (!ValidateUtil.isEmpty(voicePath)) {
			playerSeekBar.setPath(voicePath);
		} else {
			playerSeekBar.setVisibility(View.GONE);
		}

		if (!ValidateUtil.isEmpty(imagePaths)) {
			imageAdapter.replaceAll(imagePaths);
			imageGridViewEx.setVisibility(View.VISIBLE);
		} else {
			imageGridViewEx.setVisibility(View.GONE);
		}

		// reportInforMation is called only for states 0 or 1 while SREAD is 0; state 2 and records
		// already read send nothing.
		int state = leaveBean.getLEAVESTATUS();
		if ((state == 0 || state == 1) && leaveBean.getSREAD() == 0) {
			reportInforMation(2, leaveBean.getFK_LEAVEID());
		}
	}

	private void setState(LeaveBean info) {
		int state = info.getLEAVESTATUS();
		// Any state other than 0, 1 or 2 leaves both text views as the layout set them.
		switch (state) {
		case 0:
			state_tv.setText(R.string.already_approved_no);
			state_tv.setTextColor(context.getResources().getColor(
					R.color.text_red_tv));
			state_reason_tv.setText(info.getREPLYCONTENT());
			state_reason_tv.setVisibility(View.VISIBLE);
			break;

		case 1:
			state_reason_tv.setVisibility(View.GONE);
			state_tv.setText(R.string.already_approved);
			state_tv.setTextColor(context.getResources().getColor(
					R.color.text_green_tv));
			break;
		case 2:
			state_reason_tv.setVisibility(View.GONE);
			state_tv.setText(R.string.already_approved_on);
			state_tv.setTextColor(context.getResources().getColor(
					R.color.leave_no));
			break;

		}
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		imageGridViewEx.setOnItemClickListener(this);
	}

	/**
	 * 寻找控件
	 */
	private void findView() {
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		itme_end_tv = (TextView) findViewById(R.id.itme_end_tv);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		state_tv = (TextView) findViewById(R.id.state_tv);
		state_reason_tv = (TextView) findViewById(R.id.state_reason);
		imageGridViewEx = (GridViewEx) findViewById(R.id.item_leave_record_image_gvex);
		playerSeekBar = (PlayerSeekBar) findViewById(R.id.playerSeekBar);
	}

	private void getIntentData() {
		// Assigned first because the toast below, setState and the adapter all read context.
		context = this;
		int LeaveID = -1;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			leaveBean = (LeaveBean) bundle.getSerializable("leaveBean");
			LeaveID = bundle.getInt("id", -1);
		}
		// A bean in the extras takes priority over the id; with neither, the activity closes after
		// a toast.
		if (leaveBean == null) {
			if (LeaveID != -1) {
				loadLeaveById(LeaveID);
			} else {
				SysUtil.showShortToast(context, R.string.data_eorr_);
				finish();
			}
		} else {
			initValue();
		}

	}
	
	private void loadLeaveById(int LeaveID){
		Map<String, String> event = new HashMap<String, String>();
		event.put("LeaveID", "" + LeaveID);
		// The reply arrives in onEventRunEnd, or in onExceptionEolor on error, both matched by
		// request code 0.
		pushEvent(0, true, HttpURL.HTTP_GetLeaveByID, event);
	}

	/**
	 * Gson fills this from the JSON reply: code comes from HttpBean and the record from the field
	 * named response.
	 */
	protected class LeaveBeanResponse extends HttpBean {
		LeaveBean response;
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		switch (code) {
		case 0:
			LeaveBeanResponse response = gson.fromJson(event,
					LeaveBeanResponse.class);
			if (response != null) {
				// Both code 200 and a non-empty record are required; any other outcome toasts and
				// finishes, since no views have been filled yet.
				if (200 == response.code && !ValidateUtil.isEmpty(response.response)) {
					leaveBean = response.response;
					initValue();
				} else {
					SysUtil.showShortToast(context,
							R.string.load_failure);
					finish();
				}
			} else {
				SysUtil.showShortToast(context,
						R.string.load_failure);
				finish();
			}
			break;
		}
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
		switch (code) {
		case 0:
			SysUtil.showShortToast(context,
					R.string.load_failure);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the whole URL list and the tapped index, so the viewer opens at that image.
		toLookBigPicture(imageAdapter.getAllItem(), position, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// playerSeekBar is only found once data arrives, so it is still null if the load is
		// pending or failed.
		if (playerSeekBar != null) {
			playerSeekBar.release();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playerSeekBar != null) {
			playerSeekBar.stop();
		}
	}

	class ImageAdapter extends SetBaseAdapter<String> {
		@Override
		public View getView(int position, View currentView, ViewGroup parent) {
			ImageView image;
			// A reused row keeps its ImageView in the tag, so findViewById runs only when a row is
			// first inflated.
			if (currentView == null) {
				currentView = View.inflate(context,
						R.layout.item_leave_record_image, null);
				image = (ImageView) currentView.findViewById(R.id.image);
				currentView.setTag(image);
			} else {
				image = (ImageView) currentView.getTag();
			}
			// 重新定义宽高
			if (imageWidth > 0) {
				// Changes the existing layout params in place, making every cell imageWidth
				// square.
				image.getLayoutParams().height = imageWidth;
				image.getLayoutParams().width = imageWidth;
			}

			String path = (String) getItem(position);
			AsyncLoadImage.displayNetImage(image, path,
					R.drawable.bg_noimg);
			return currentView;
		}
	}

}
