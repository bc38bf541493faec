package com.garnovo.parent.study.activity;

import android.content.Context;

/**
 * webView显示版本更新说明
 */
public class WebViewForVersionUpdateActivity extends WebViewForActivityActivity {

    public static void launch(Context context, String url) {
        launch(context, WebViewForVersionUpdateActivity.class, url, "版本更新");
    }
}
