package com.garnovo.parent.study.activity;

import android.content.Context;

import com.garnovo.parent.study.bean.MainMenuBean;

/**
 * webView显示应用模块的网页（帮助等）
 */
public class WebViewForHelpActivity extends WebViewForActivityActivity {

    public static void launch(Context context, MainMenuBean mainMenuBean) {
        launch(context, WebViewForHelpActivity.class, mainMenuBean.getAPP_URL(), mainMenuBean.getAPPNAME());
    }
}
