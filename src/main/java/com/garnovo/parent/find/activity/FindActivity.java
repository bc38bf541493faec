/*
 * Hosts the discover section in a WebView and bridges it to native features. On creation it asks
 * the server for the discover page URL with request code 0, and onEventRunEnd either loads that
 * URL or shows the no-data panel. The page calls back through the "yjAndroid" JavaScript bridge to
 * read user details, start WeChat Pay, open an image viewer, dialogs and photo pickers. User
 * details and payment only respond when the current page host, recorded in onPageStarted, equals
 * the discover host recorded when the URL arrived. Payment outcomes arrive as a WeiXinPayEvent on
 * the EventBus or through Alipay H5 interception, and both steer navigation through two flags that
 * onPageFinished consumes.
 */
package com.garnovo.parent.find.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.activity.bean.WebViewJsBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.find.bean.WeiXinPayEntity;
import com.garnovo.parent.find.event.WeiXinPayEvent;
import com.garnovo.parent.find.response.FindUrlResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.WebViewUtils;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.HttpUtilsHelper;
import com.garnovo.parent.view.dialog.ActionSheetDialog;
import com.garnovo.parent.view.dialog.AlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("SetJavaScriptEnabled")
public class FindActivity extends BaseActivity implements OnClickListener {

    private WebView webView;
    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * finishes the activity.
     */
    private long exitTime;
    private FrameLayout video_view;
    /**
     * Non-null only while a full-screen video view is attached to video_view, which makes a second
     * show request get rejected.
     */
    private View xCustomView;
    /**
     * Callback for the attached full-screen view, kept so onHideCustomView can tell the WebView
     * the view is gone.
     */
    private CustomViewCallback xCustomViewCallback;
    /**
     * Student returned by the last getAndroidUser call. It stays null until the page asks, and
     * onResume compares its user id with the local user to detect an account change.
     */
    private StudentBean bean;

    private View rl_default_title_layout;
    private RelativeLayout rl_default_no_data;
    /**
     * Set when WeChat is missing or payment is cancelled. The next onPageFinished steps back one
     * page, if it can, and then clears the flag.
     */
    private boolean isIsGoBackOnPageFinish;
    /**
     * Last payment parameters parsed from the page, stored even when they fail validation.
     * onPayResult reads its result URL and order id.
     */
    private WeiXinPayEntity weiXinPayEntity;
    /**
     * Set after a payment result or an Alipay return. The next onPageFinished clears the WebView
     * history so the back key cannot return into the payment pages.
     */
    private boolean isClearHistory;
    // 发现页所在的主机和当前页面的主机：只有发现页的页面才能取用户信息、发起支付
    private String discoverHost;
    /**
     * Written on the UI thread by onPageStarted and read by bridge methods, which the WebView
     * calls on its own thread, hence volatile.
     */
    private volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before init configures the WebView, and the URL request comes last
        // so its response finds everything ready.
        this.setContentView(R.layout.activity_find);
        initViews();
        initEvents();
        init();
        getNetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Portrait is forced on resume unless a full-screen video has switched the activity to
        // landscape.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // If the page has already fetched a user and the locally stored user id now differs, the
        // discover URL is requested again. While bean is null, no reload happens.
        StudentBean studentBean = initLocalUserInfo();
        if (bean != null && bean.getFK_USERID() != studentBean.getFK_USERID()){
            getNetData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        super.onDestroy();
        // Unregistering stops the EventBus from delivering payment events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        video_view.removeAllViews();
        // Loads a blank page and detaches both clients before destroy, so no callback reaches
        // fields that are torn down or nulled right after.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    /**
     * Sends an empty parameter map. Request code 0 ties the reply to case 0 in onEventRunEnd and
     * onExceptionEolor.
     */
    private void getNetData() {
        Map<String, String> map = new HashMap<>();
        pushEvent(0, HttpURL.HTTP_GetDiscoverUrl, map);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        webView = (WebView) findViewById(R.id.web_view);
        video_view = (FrameLayout) findViewById(R.id.video_view);
        rl_default_title_layout = findViewById(R.id.rl_default_title_layout);
        rl_default_no_data = (RelativeLayout) findViewById(R.id.rl_default_no_data);
    }

    /**
     * If WeChat is not installed, shows a notice and arms the go-back flag. Otherwise it registers
     * the app id and sends a PayReq built from the seven validated fields. The outcome comes back
     * later as a WeiXinPayEvent.
     */
    private void doWeiXinPay(WeiXinPayEntity weiXinPayEntity) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        if (!msgApi.isWXAppInstalled()) {
            showAlertDialog();
            isIsGoBackOnPageFinish = true;
        } else {
            msgApi.registerApp(weiXinPayEntity.getAppid());
            PayReq req = new PayReq();
            req.appId = weiXinPayEntity.getAppid();
            req.partnerId = weiXinPayEntity.getPartnerid();
            req.prepayId = weiXinPayEntity.getPrepayid();
            req.packageValue = weiXinPayEntity.getPackageValue();
            req.nonceStr = weiXinPayEntity.getNoncestr();
            req.timeStamp = weiXinPayEntity.getTimestamp();
            req.sign = weiXinPayEntity.getSign();
            msgApi.sendReq(req);
        }
    }

    private void showAlertDialog() {
        new AlertDialog(this).builder().setCancelable(false)
                .setMsg("请安装微信客户端后再使用微信支付！").setTitle("提示").setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Returns true only when the entity is non-null and all seven request fields are non-empty. A
     * single empty field, for example the sign, makes it false.
     */
    private boolean invalidateWxPayParameters(WeiXinPayEntity weiXinPayEntity) {
        return weiXinPayEntity != null && !TextUtils.isEmpty(weiXinPayEntity.getAppid()) && !TextUtils
                .isEmpty(weiXinPayEntity.getPartnerid()) && !TextUtils.isEmpty(weiXinPayEntity.getPrepayid()) && !TextUtils
                .isEmpty(weiXinPayEntity.getPackageValue()) && !TextUtils.isEmpty(weiXinPayEntity.getNoncestr()) && !TextUtils
                .isEmpty(weiXinPayEntity.getTimestamp()) && !TextUtils.isEmpty(weiXinPayEntity.getSign());

    }

    /**
     * Uploads the chosen picture as file index 0 with FileType "42". On success, the first
     * returned entry is passed to the page's addPhoto function: a response list ["x.jpg"] becomes
     * javascript:addPhoto('x.jpg').
     */
    @Override
    protected void onPicturePath(String filePath) {
        super.onPicturePath(filePath);
        setProgressText("上传中.....");
        showProgress();
        Map<String, String> sMap = new HashMap<>();
        Map<Integer, File> vMap = new HashMap<>();
        sMap.put("FileType", "42");
        vMap.put(0, new File(filePath));
        //需返回json串
        HttpUtilsHelper.UpLoadFile(HttpURL.HTTP_UploadFile_Essay, sMap, vMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String infor = responseInfo.result;
                WebViewJsBean bean = gson.fromJson(infor, WebViewJsBean.class);
                // A null bean or an empty response list is treated as an upload failure. The
                // progress dialog is closed on every path.
                if (bean != null && bean.getResponse().size() > 0) {
                    if (bean.getResponse().get(0) != null)
                        webView.loadUrl("javascript:addPhoto(" + "'" + bean.getResponse().get(0) + "'" + ")");
                    closeProgress();
                } else {
                    closeProgress();
                    SysUtil.showLongToast(FindActivity.this, "上传失败");
                }

            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                Log.e("TAG", msg + exception);
                closeProgress();
                SysUtil.showLongToast(FindActivity.this, "上传失败");
            }
        });
    }

    private void initEvents() {
        findViewById(R.id.but_reload).setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
    }

    private void init() {
        // The native title bar starts hidden and only appears when controlNativeTitle decides the
        // current URL needs it.
        setDefinedTitle("愉教愉乐");
        rl_default_title_layout.setVisibility(View.GONE);
        initWebView();
        EventBus.getDefault().register(this);
    }

    /**
     * Follows the WeChat SDK codes. 0 (success) and -1 (failure) report to the page's result URL
     * and arm history clearing. -2 (cancel) only arms the go-back flag. Any other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(WeiXinPayEvent event) {
        if (event != null) {
            switch (event.getErrorCode()) {
                case 0:
                    SysUtil.showShortToast(this, "支付成功！");
                    onPayResult(event.getErrorCode());
                    isClearHistory = true;
                    break;
                case -1:
                    SysUtil.showShortToast(this, "支付失败！");
                    onPayResult(event.getErrorCode());
                    isClearHistory = true;
                    break;
                case -2:
                    isIsGoBackOnPageFinish = true;
                    SysUtil.showShortToast(this, "支付取消！");
                    break;
            }
        }
    }

    /**
     * Builds the result page address from the stored entity. With result URL R, order id 12 and
     * code -1, it loads R?orderId=12&errCode=-1. Nothing happens if no parameters were ever
     * parsed.
     */
    private void onPayResult(int errorCode) {
        if (weiXinPayEntity != null) {
            webView.loadUrl(weiXinPayEntity.getResultUrl() + "?orderId=" + weiXinPayEntity.getOrderId() + "&errCode=" + errorCode);
        }
    }

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染优先级
        settings.setSupportMultipleWindows(true);// 是否支持多窗口
        settings.setJavaScriptEnabled(true);  // 是否允许执行JS
        settings.setSavePassword(false);// 不保存密码
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许js弹出窗口
        // Raises the minimum font size 8 points above the WebView's own default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);// 设置WebView的最小字体
        settings.setAllowFileAccess(false);// 是否允许访问本地文件
        settings.setTextSize(WebSettings.TextSize.NORMAL);// 设置WebView的字体大小 ,默认NORMAL
        settings.setDomStorageEnabled(true);  // 开启DOM存储
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setVerticalScrollbarOverlay(true);
        // The bridge name must match what the page's scripts call, and the image click listener
        // injected in onPageFinished targets the same name.
        webView.addJavascriptInterface(new FindJavaScriptInterface(), "yjAndroid");
        // Inside the WebView the back key walks web history. Returning false when there is no
        // history lets the activity's onBackPressed handle the key.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        result = true;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Returns true when some installed activity can open the alipays scheme, which is used as the
     * test for the Alipay app.
     */
    private boolean checkAliPayInstalled() {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * For http(s) URLs it returns false, so the WebView loads the page itself, and meanwhile
         * asks the Alipay SDK whether the URL is an H5 pay page. For other schemes it returns
         * true, and the WebView does not load them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            boolean flag = true;
            if (url.startsWith("http") || url.startsWith("https")) {
                // Reaching the Alipay wap return page also arms history clearing.
                if(url.indexOf("wap_aplipay_return.htm") != -1){
                    isClearHistory = true;
                }
                final PayTask task = new PayTask(FindActivity.this);
                final String ex = task.fetchOrderInfoFromH5PayUrl(url);
                if (!TextUtils.isEmpty(ex)) {
                    // Without the Alipay app, the H5 pay page simply loads in the WebView.
                    if(!checkAliPayInstalled()){
                        return false;
                    }
                    // h5Pay blocks until payment ends, so it runs on a worker thread. Loading the
                    // return URL has to hop back to the UI thread.
                    new Thread(new Runnable() {
                        public void run() {
                            final H5PayResultModel result = task.h5Pay(ex, true);
                            if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(result.getReturnUrl());
                                        isClearHistory = true;
                                    }
                                });
                            }
                        }
                    }).start();
                }
                flag = false;
            }
            return flag;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records the host of each page as it starts, which isDiscoverPage compares against
            // the discover host.
            pageHost = Uri.parse(url).getHost();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Re-injected after every page load, because each new document loses the click
            // handlers that send image taps to openImage.
            WebViewUtils.addImgTagLookBigPictureListener(webView, "yjAndroid", "openImage");
            // Clearing after the load makes the page just finished the only history entry.
            if(isClearHistory){
                webView.clearHistory();
                isClearHistory = false;
            }
            if (isIsGoBackOnPageFinish && view.canGoBack()) {
                view.goBack();
                isIsGoBackOnPageFinish =  false;
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // This fires on every history change, including back navigation, so the native title
            // is re-evaluated per URL.
            super.doUpdateVisitedHistory(view, url, isReload);
            controlNativeTitle(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        private void controlNativeTitle(String url) {
            boolean isShowTitle = WebViewUtils.isShowNativeTitle(url);
            if (isShowTitle) {
                rl_default_title_layout.setVisibility(View.VISIBLE);
            } else {
                rl_default_title_layout.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Turns page alerts into toasts. confirm releases the waiting script, and returning true
         * suppresses the WebView's own dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            if (!TextUtils.isEmpty(message)) {
                SysUtil.showShortToast(FindActivity.this, message);
            }
            result.confirm();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (xCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                MainActivity.mianactivity.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                video_view.addView(view);
                xCustomView = view;
                xCustomViewCallback = callback;
                video_view.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (xCustomView != null) {
                MainActivity.mianactivity.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                xCustomView.setVisibility(View.GONE);
                video_view.removeView(xCustomView);
                xCustomView = null;
                video_view.setVisibility(View.GONE);
                xCustomViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            FindActivity.this.setTitle(title);
        }

    }

    /**
     * Bridge methods run on a WebView thread, which is why the dialog methods post their work with
     * runOnUiThread.
     */
    final class FindJavaScriptInterface extends JavaScriptInterface {

        /**
         * Returns a single-quoted, JSON-like string. It is empty off the discover page, or when
         * there is no student and getParentId returns -1. Without a student, id and orgid are sent
         * as 0 and the parent account fills the rest. The fetched student is kept in bean for
         * onResume.
         */
        @JavascriptInterface
        @Override
        public String getAndroidUser() {
            String userInfor = "";
            if (!isDiscoverPage()) {
                return userInfor;
            }
            bean = getUsetIfor();
            if (bean != null) {
                userInfor = "{'id': '" + bean.getFK_USERID() + "','name':'" + bean.getNAME() + "','type':'" + "0" + "','orgid':'" + bean.getORGANIZATIONID() + "','parentid':'" + bean.getPARENTID() + "','phone':'" + bean.getACCOUNT()+ "','parentname':'" + bean.getPARENTNAME() + "'}";
            } else {
                int id = getParentId();
                AccountBean acc = getUserAccount();
                if (id != -1)
                    userInfor = "{'id': '" + 0 + "','parentname':'" + acc.getPARENTNAME() + "','type':'" + "0" + "','orgid':'" + 0 + "','parentid':'" + id + "','phone':'" + acc.getUserName() + "'}";
            }
            return userInfor;
        }

        @JavascriptInterface
        @Override
        public String getDocument() {
            return null;
        }

        @JavascriptInterface
        @Override
        public String getMatter() {
            return null;
        }

        @JavascriptInterface
        @Override
        public void getBottomCloseDialog() {
            runOnUiThread(new Runnable() { @Override public void run() {
            new ActionSheetDialog(MainActivity.mianactivity).builder()
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            openPohot(false);
                        }
                    }).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    initCamera(false);
                }
            }).show();
            } });
        }

        @JavascriptInterface
        @Override
        public void getTopCloseDialog(final String title, final String infor) {
            runOnUiThread(new Runnable() { @Override public void run() {
            AlertDialog alertDialog = new AlertDialog(MainActivity.mianactivity).builder();
            alertDialog.setTitle(title);
            alertDialog.setMsg(infor);
            alertDialog.setNegativeButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            alertDialog.setPositiveButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            alertDialog.show();
            } });
        }

        /**
         * images is a comma-separated list. For "a,b,c" with img "b", the viewer opens the three
         * pictures at position 1.
         */
        @JavascriptInterface
        public void openImage(String images, String img) {
            List<String> list = getImages(images);
            if (list != null) {
                int position = getCurrentImagesPosition(list, img);
                toLookBigPicture(list, position, true);
            }
        }

        @JavascriptInterface
        @Override
        public void startWeiXinPay(String parameters) {
            if (!isDiscoverPage()) {
                return;
            }
            if(!TextUtils.isEmpty(parameters)){
                weiXinPayEntity = ParseUtils.parse(parameters, WeiXinPayEntity.class);
                if(invalidateWxPayParameters(weiXinPayEntity)){
                    doWeiXinPay(weiXinPayEntity);
                }else{
                    SysUtil.showShortToast(FindActivity.this, "微信支付参数错误！");
                }
            }else{
                SysUtil.showShortToast(FindActivity.this, "微信支付参数错误！");
            }
        }
    }

    /**
     * Stays false until the discover URL has arrived. Pages on any other host, such as a payment
     * page, fail it.
     */
    private boolean isDiscoverPage() {
        return discoverHost != null && discoverHost.equals(pageHost);
    }

    /**
     * Returns the first index equal to img, and 0 when img is empty or not found, so the viewer
     * then starts at the first picture.
     */
    private int getCurrentImagesPosition(List<String> list, String img) {
        if (list != null && !TextUtils.isEmpty(img)) {
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i)).equals(img)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns null for empty input. String.split drops trailing empty entries, so "a,b," yields
     * [a, b].
     */
    private List<String> getImages(String images) {
        if (!TextUtils.isEmpty(images)) {
            String[] split = images.split(",");
            if (split != null) {
                return Arrays.asList(split);
            }
        }
        return null;
    }

    /**
     * The title back button walks web history first. With no history it needs two presses within
     * 2000 ms: a press at 10000 ms shows the toast, and a press at 11500 ms (1500 ms later)
     * finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        SysUtil.showShortToast(this, "再按一次退出愉教愉乐");
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.but_reload:
                // Retries the discover URL request from the no-data panel.
                getNetData();
                break;
            default:
                break;
        }

    }

    @Override
    public void onEventRunEnd(int code, String event) {
        super.onEventRunEnd(code, event);
        switch (code) {
            case 0:
                FindUrlResponse res = ParseUtils.parseJson(event, FindUrlResponse.class);
                if (res != null && res.getResponse() != null && !TextUtils.isEmpty(res
                        .getResponse().getDISCOVERURL())) {
                    rl_default_no_data.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    discoverHost = Uri.parse(res.getResponse().getDISCOVERURL()).getHost();
                    webView.loadUrl(res.getResponse().getDISCOVERURL());
                } else {
                    // Prefers the server's message and falls back to a generic toast, then shows
                    // the no-data panel with its reload button.
                    if (res != null && !TextUtils.isEmpty(res.getMsg())) {
                        SysUtil.showShortToast(this, res.getMsg());
                    } else {
                        SysUtil.showShortToast(this, "数据获取失败！");
                    }
                    rl_default_no_data.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onExceptionEolor(int code, String event) {
        super.onExceptionEolor(code, event);
        switch (code) {
            case 0:
                rl_default_no_data.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!ParentApplication.getInstance().guideIsShowing) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                SysUtil.showShortToast(this, "再按一次退出愉教愉乐");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }
}
