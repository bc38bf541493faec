/*
 * Shows an exercise's analysis page in a WebView by loading a bundled HTML asset and passing the
 * server host, session key and exercise id in the URL fragment. launch puts the id and title into
 * the intent, and onCreate reads them, sets the title and back button, configures the WebView and
 * loads the page. The Back key first steps back through WebView history, and onDestroy tears the
 * WebView down.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.utils.SysUtil;

public class ReferenceVersionWebPreviewActivity extends BaseActivity {

	private WebView web_view;
	private String exerciseId;
	private String title;
	
	public static void launch(Activity from, String exerciseId, String title) {
		Intent in = new Intent(from, ReferenceVersionWebPreviewActivity.class);
		in.putExtra("exerciseId", exerciseId);
		in.putExtra("title", title);
		from.startActivity(in);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refrece_version_web_view);
		getIntentData();
		initViews();
		init();
	}
	
	private void getIntentData() {
		Intent in = getIntent();
		if (in != null) {
			exerciseId = in.getStringExtra("exerciseId");
			title = in.getStringExtra("title");
		} else {
			// finish only schedules the close, so onCreate still goes on to initViews and init
			// after this returns.
			SysUtil.showShortToast(this, "初始化失败！");
			finish();
		}
	}

	private void initViews() {
		web_view = (WebView) findViewById(R.id.web_view);
	}

	private void init() {
		setDefinedTitle(title);
		setBackListener();
		initWebView();
		loadData();
	}

	private void loadData() {
		FacilityLoginBean bean = getSSK();
		// Stays empty when getSSK returns null, so loadUrl then receives an empty string instead
		// of the asset page.
		String result = "";
		if (bean != null) {
			// The values follow '#', so they reach the page's script as the URL fragment, for
			// example analysis.html#host=H&ssk=S&app=phone.yj_ketang&exerciseId=42.
			String host = getWMClassRommUrl();
			result = "file:///android_asset/exercise/analysis.html#"
					+ "host=" + host
					+ "&ssk=" + bean.getSsk()
					+ "&app=phone.yj_ketang&exerciseId=" + exerciseId;
		}

		web_view.loadUrl(result);
	}

	private void initWebView() {
		WebSettings webSettings = web_view.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		web_view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;// 默认不消费系统默认事件, 去执行系统默认事件
				// Only the key-down of Back is handled here. Once the WebView history is empty it
				// returns false, so the activity's normal Back handling runs.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (web_view.canGoBack()) {
						web_view.goBack(); // goBack()表示返回WebView的上一页面
						handled = true;// 表示网页已经消费该按键事件
					}
				}
				return handled;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops loading and detaches child views before destroy, then clears the field so the
		// destroyed view is not used again.
		web_view.stopLoading();
		web_view.removeAllViews();
		web_view.destroy();
        web_view = null;
	}
}
