/*
 * Shows one article in a WebView. The article passed in by launch supplies the ID for a detail
 * request sent with request code 0. The inherited callbacks onEventRunEnd and onExceptionEolor
 * route that reply either to parsing or to the no-data panel. A parsed reply is kept in
 * articleDetailBean, whose URL both fills the WebView and feeds the share button, so sharing does
 * nothing until a detail with a non-empty URL has arrived. The reload button simply sends the same
 * request again.
 */
package com.garnovo.parent.education_dynamics.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.education_dynamics.bean.ArtcleDetailsBean;
import com.garnovo.parent.education_dynamics.bean.TopicArticleListBean;
import com.garnovo.parent.education_dynamics.response.ArtcleDetailsResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 文章详情
 */
public class ArticleDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack, tvTitle;
    private WebView webView;
    private Button btn_function;
    private View rl_default_no_data;

    /**
     * Read from the intent under the key "article"; stays null when the extra is absent, in which
     * case getNetDatas sends no request.
     */
    private TopicArticleListBean.Article articleBean;
    /**
     * Set only after a successful parse, so it is null before the first reply and after failures
     * that happened before any success.
     */
    private ArtcleDetailsBean articleDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        // Order matters: the intent is read before the request needs the article ID, and the views
        // are looked up before initEvents and init attach listeners to them and configure the
        // WebView.
        getIntentData();
        initViews();
        initEvents();
        init();
        getNetDatas();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            articleBean = (TopicArticleListBean.Article) intent.getSerializableExtra("article");
        }
    }

    /**
     * The extra key must stay "article" to match getIntentData.
     */
    public static void launch(Activity context, TopicArticleListBean.Article article) {
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        intent.putExtra("article", article);
        context.startActivity(intent);
    }

    private void getNetDatas() {
        if (articleBean != null) {
            Map<String, String> map = new HashMap<>();
            // The ID is turned into a string by concatenation, so an ID of 42 is sent as "42".
            map.put("ArticleID", "" + articleBean.getEDUCATIONARTICLEID());
            // Request code 0 is what the case 0 branches of both callbacks below match on.
            pushEvent(0, true, HttpURL.HTTP_GetArticleDetail, map);
        }
    }

    private void init() {
        tvTitle.setText(getString(R.string.app_name));
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("分享");
        initWebView();
    }

    @Override
    public void onEventRunEnd(int requestCode, String data) {
        super.onEventRunEnd(requestCode, data);
        switch (requestCode) {
            case 0:
                onGetArticleDataBack(data);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int requestCode, String data) {
        super.onExceptionEolor(requestCode, data);
        switch (requestCode) {
            case 0:
                // A failed request shows the no-data panel but keeps whatever the WebView already
                // holds.
                rl_default_no_data.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onGetArticleDataBack(String data) {
        ArtcleDetailsResponse res = (ArtcleDetailsResponse) ParseUtils.parseJson(data, ArtcleDetailsResponse.class);
        // Both an unparseable body and a reply without a payload are treated as failure.
        if (res != null && res.getResponse() != null) {
            // Hides the panel again when a reload succeeds after an earlier failure.
            rl_default_no_data.setVisibility(View.GONE);
            articleDetailBean = res.getResponse();
            showDetailsDatas();
        } else {
            rl_default_no_data.setVisibility(View.VISIBLE);
            SysUtil.showShortToast(this, getString(R.string.get_net_datas_fail));
        }
    }

    private void showDetailsDatas() {
        // With an empty detail URL nothing is loaded, the panel stays hidden and the page stays
        // blank.
        if (articleDetailBean != null && !TextUtils.isEmpty(articleDetailBean.getDETAILURL())) {
            webView.loadUrl(articleDetailBean.getDETAILURL());
        }
    }

    // 初始化WebView
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        /*
         * 缩放设置
         */
        webSettings.setSupportZoom(false); // 不支持用户控制缩放
        webSettings.setBuiltInZoomControls(true); // 启用内置缩放控制

        // Lets page scripts run; their alert() calls reach MyWebChromeClient.onJsAlert.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下返回键时网页内后退
                if (event.getAction() == 0 && keyCode == 4 && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 事件监听
     */
    private void initEvents() {
        tvBack.setOnClickListener(this);
        btn_function.setOnClickListener(this);
        // The reload button triggers the same detail request again.
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    private void initViews() {
        tvBack = (TextView) findViewById(R.id.back_tv);
        tvTitle = (TextView) findViewById(R.id.title_centre_tv);
        webView = (WebView) findViewById(R.id.web_view_for_education);
        btn_function = (Button) findViewById(R.id.btn_function);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.but_reload:
                getNetDatas();
                break;
            case R.id.btn_function:
                doShare();
                break;
        }
    }

    /**
     * 分享文章
     */
    private void doShare() {
        // Does nothing until a detail with a URL has loaded, so early presses are ignored.
        if (articleDetailBean != null && !TextUtils.isEmpty(articleDetailBean.getDETAILURL())) {
            OnekeyShare oks = new OnekeyShare();
            // title标题
            if (!TextUtils.isEmpty(articleDetailBean.getTITLE())) {
                // Falls back to the app name when the article has no title; the text below falls
                // back the same way when there is no summary.
                oks.setTitle(articleDetailBean.getTITLE());
            } else {
                oks.setTitle(getString(R.string.app_name));
            }
            // titleUrl是标题的网络链接
            oks.setTitleUrl(articleDetailBean.getDETAILURL());
            // text是分享文本
            if (TextUtils.isEmpty(articleDetailBean.getRESUME())) {
                oks.setText(getString(R.string.app_name));
            } else {
                oks.setText(articleDetailBean.getRESUME());
            }
            // No image is attached when the article has no photo URL.
            if (!TextUtils.isEmpty(articleDetailBean.getPHOTOURL())) {
                oks.setImageUrl(articleDetailBean.getPHOTOURL());
            }
            oks.setUrl(articleDetailBean.getDETAILURL());
            // site是分享此内容的网站名称
            oks.setSite(getString(R.string.app_name_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(articleDetailBean.getDETAILURL());

            // 启动分享GUI
            oks.show(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is nulled so the destroyed WebView
        // is not reused.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    /**
     * 自定义WebChromeClient
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are shown as a toast instead of a dialog; empty messages show nothing.
            if (!TextUtils.isEmpty(message)) {
                SysUtil.showShortToast(ArticleDetailsActivity.this, message);
            }
            // The alert must be confirmed so the page's script resumes, and returning true
            // suppresses the default dialog.
            result.confirm();
            return true;
        }
    }

    /**
     * 自定义WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens inside this same WebView instead of another app; returning true
            // marks the URL as handled, since loadUrl already started it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            SysUtil.showShortToast(ArticleDetailsActivity.this, "加载错误!");
            // A load error steps back to the previous page, or closes the activity when the
            // failing page was the first one.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }

        /**
         * Any certificate error stops the load instead of proceeding.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时取消加载
            handler.cancel();
        }
    }
}
