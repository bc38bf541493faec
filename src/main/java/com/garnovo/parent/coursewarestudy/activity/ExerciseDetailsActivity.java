/*
 * Shows one exercise's analysis page in a WebView loaded from a bundled HTML asset and lets the
 * user add or remove it as a favorite. launch passes exerciseId, type and favorite as intent
 * extras, and onCreate reads them, builds the page URL and sets the starting icon. A click on the
 * button sends a favorite request under request code 1. getSuccess then flips the icon and
 * iSFavorite and posts a ModifyResourceStatusEvent carrying the new state.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.activity.bean.WMbean;
import com.garnovo.parent.coursewarestudy.event.ModifyResourceStatusEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ExerciseDetailsActivity extends BaseActivity implements
		OnClickListener {
	private WebView exercise_dateils_wv;
	private ImageView btn_roomuser;
	/**
	 * Holds the action to send on the next click, not the current state: "1" means add to
	 * favorites and "2" means remove; it flips only after a successful reply.
	 */
	private String iSFavorite = "0";
	private String exerciseId;
	private String favorite;
	private String type;

	private FacilityLoginBean ssk;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_details);
		// type and favorite must be present in the intent, because equals is called on them
		// directly below.
		exerciseId = getIntent().getStringExtra("exerciseId");
		type = getIntent().getStringExtra("type");
		favorite = getIntent().getStringExtra("favorite");
		ssk = getSSK();
		exercise_dateils_wv = (WebView) findViewById(R.id.exercise_dateils_wv);
		intiTilet("题目详情", "", 0, this);
		btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		// Types "4" and "7" hide the favorite button, so no favorite request can be sent for them.
		if (type.equals("4") || type.equals("7")) {
			btn_roomuser.setVisibility(View.GONE);
		} else {
			btn_roomuser.setVisibility(View.VISIBLE);
		}
		WebSettings webSettings = exercise_dateils_wv.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// If getSSK returns null, url stays empty and the WebView is given an empty URL.
		String url = "";
		if (ssk != null) {
			String hhtp = getWMClassRommUrl();
			// The parameters follow '#', so they sit in the URL fragment, where the local page's
			// script can read them.
			url = "file:///android_asset/exercise/analysis.html" + "#host="
					+ hhtp + "&ssk=" + ssk.getSsk()
					+ "&app=phone.yj_ketang&exerciseId=" + exerciseId;
		}
		exercise_dateils_wv.loadUrl(url);
		btn_roomuser.setOnClickListener(this);
		ViewGroup.LayoutParams layoutParams = btn_roomuser
				.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;// 宽度
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
		btn_roomuser.setLayoutParams(layoutParams);

		// An exercise that arrives already favorited ("1") shows the selected icon, and its next
		// click sends "2" to remove it.
		if (favorite.equals("1")) {
			iSFavorite = "2";
			btn_roomuser.setImageResource(R.drawable.icon_selected_collection);
		} else {
			iSFavorite = "1";
			btn_roomuser.setImageResource(R.drawable.icon_normal_collection);
		}

	}

	public static void launch(Context context, String exerciseId, String type,
			String favorite) {
		Intent intent = new Intent(context, ExerciseDetailsActivity.class);
		intent.putExtra("exerciseId", exerciseId);
		intent.putExtra("type", type);
		intent.putExtra("favorite", favorite);
		context.startActivity(intent);
	}

	@Override
	public void getFailur(int code, HttpException arg0, String arg1) {
		super.getFailur(code, arg0, arg1);
		// Code 1 is the only request this activity sends, the favorite call.
		switch (code) {
		case 1:
			Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void getSuccess(int code, String resultInfo) {
		super.getSuccess(code, resultInfo);
		switch (code) {
		case 1:
			WMbean wMbean = gson.fromJson(resultInfo, WMbean.class);
			// Status 0 means the server accepted the change; any other status or an unparsed reply
			// leaves iSFavorite as it was.
			if (wMbean != null && wMbean.getStatus() == 0) {
				if (iSFavorite.equals("1")) {
					btn_roomuser
							.setImageResource(R.drawable.icon_selected_collection);
					Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
					// parseInt needs exerciseId and type to be numeric strings; the last argument
					// 1 marks the exercise as now favorited.
					EventBus.getDefault().post(
							new ModifyResourceStatusEvent(Integer
									.parseInt(exerciseId), Integer
									.parseInt(type), 1));
					iSFavorite = "2";
				} else {
					btn_roomuser
							.setImageResource(R.drawable.icon_normal_collection);
					// The last argument 0 marks the exercise as no longer favorited.
					EventBus.getDefault().post(
							new ModifyResourceStatusEvent(Integer
									.parseInt(exerciseId), Integer
									.parseInt(type), 0));
					Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
					iSFavorite = "1";
				}
			} else {
				Toast.makeText(this, "" + (wMbean != null ? wMbean.getMsg() : "收藏失败"), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	private void favorite(String type, String id, String action) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("id", id);
		map.put("action", action);
		httpGet(1, "/index.php?r=dsapi/resource/favorite", map, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.btn_roomuser:
			// Sends the pending action, so after a failed request the next click retries the same
			// action.
			favorite(type, exerciseId, iSFavorite);
			break;
		}
	}

}
