package com.garnovo.parent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;

/**
 * webView显示活动页面
 */
public class WebViewForActivityActivity extends BaseActivity {
    protected static final String URL_KEY = "url";
    protected static final String TITLE_KEY = "title";

    public static void launch(Context context, String url) {
        launch(context, WebViewForActivityActivity.class, url, "活动");
    }

    protected static void launch(Context context, Class<?> cls, String url, String title) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setDefinedTitle(getIntent().getStringExtra(TITLE_KEY));
        setBackListener();
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }
}
