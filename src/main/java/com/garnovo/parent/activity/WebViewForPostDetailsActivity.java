/*
 * Shows a poster's HTML page in a WebView, reports the view to the server, and decides what
 * closing the page does. onCreate reads the poster and a "from" code from the Intent, binds views
 * and clicks, then loads the page or closes at once if there is no URL. When from is 1, closing
 * runs a login chain instead of a plain finish: business login (pushEvent task 1), graduation and
 * URL query (task 6), then optionally SSK fetch (httpGet task 1), resource sign-in (task 2) and
 * child relevance (task 3), each saving replies to preferences before opening MainActivity or
 * LoginActivity. Task id 1 is handled in onEventRunEnd as the business login reply and in
 * getSuccess as the SSK reply, so the two callback paths must stay distinct.
 */
package com.garnovo.parent.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.parent.activity.bean.StartOrHomePosterBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.activity.bean.UserInfoBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.parent.activity.bean.WMUserInforBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.MD5Utils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.WebViewUtils;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * webView加载显示帖子详细
 */
public class WebViewForPostDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the serialized poster bean; launch and getIntentDatas must use the same
     * key.
     */
    private static final String DATA_KEY_FOR_WebViewForPostDetailsActivity = "WebViewForPostDetailsActivity";
    private static final String FROM = "from";
    private WebView webView;
    private TextView title_centre_tv;
    private TextView back_tv;
    private TextView tv_close;
    private String url;
    /**
     * -1 means no stored current user; reloaded from preferences in onLoginServerBack and matched
     * against each student in initStuInfor.
     */
    private int currentUserId = -1;
    private StartOrHomePosterBean.PosterBean posterBean;
    /**
     * Static, so shared by every instance; getMacAddress may fill it later from a background
     * thread, and getFacilityLoginSSK sends whatever it holds at that moment, possibly still
     * empty.
     */
    private static String mac = "";
    /**
     * 1 makes closing run goHomeByLoginStatus; any other value simply finishes.
     */
    private int from;
    private StudentBean userInfo;
    private AccountBean userAccount;
    /**
     * Set only by initStuInfor to the matched or first student, then saved as the parent info
     * JSON.
     */
    private StudentBean currentStudent;

    /**
     * The poster bean is read back with getSerializableExtra and cast, so it must be Serializable.
     */
    public static void launch(Context context, StartOrHomePosterBean.PosterBean posterBean, int from) {
        Intent intent = new Intent(context, WebViewForPostDetailsActivity.class);
        intent.putExtra(DATA_KEY_FOR_WebViewForPostDetailsActivity, posterBean);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_for_post_details);
        // Extras must be read before init, which needs posterBean and from; views must exist
        // before listeners are attached.
        getIntentDatas();
        initViews();
        initEvents();
        init();
    }

    private void getIntentDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            posterBean = (StartOrHomePosterBean.PosterBean) intent.getSerializableExtra(DATA_KEY_FOR_WebViewForPostDetailsActivity);
            // A missing extra gives 2, so closing falls back to a plain finish.
            from = intent.getIntExtra(FROM, 2);
        }
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.web_view);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        back_tv = (TextView) findViewById(R.id.back_tv);
        tv_close = (TextView) findViewById(R.id.tv_close);
    }

    private void initEvents() {
        back_tv.setOnClickListener(this);
        tv_close.setOnClickListener(this);
    }

    private void init() {
        // Started before the page loads so the MAC lookup has time to finish before the login
        // chain may need it.
        getMacAddress(getApplication());
        initWebView();
        // A missing bean or empty URL closes immediately, which with from == 1 still starts the
        // login chain.
        if (posterBean != null && !TextUtils.isEmpty(posterBean.getADVERHTMLURL())) {
            int type = posterBean.getADVERTYPE();
            // Types 0, 1 and 2 each get their own title; any other value, say 5, gets the fallback
            // title.
            if (type == 0) {
                title_centre_tv.setText("广告");
            } else if (type == 1) {
                title_centre_tv.setText("教育动态");
            } else if (type == 2) {
                title_centre_tv.setText("活动");
            } else {
                title_centre_tv.setText("愉教愉乐");
            }
            url = posterBean.getADVERHTMLURL();
            webView.loadUrl(url);
            // Reported once per creation, right after the load is issued, not when the page
            // finishes.
            upLoadReaded();
        } else {
            doCloseCurrentActivity();
        }
    }

    /**
     * Uses the current connection info if it already carries a MAC; otherwise turns Wi-Fi on if it
     * is off and polls on a new thread up to 10 times, 300 ms apart (about 3 seconds at most),
     * while this method returns at once.
     */
    public static void getMacAddress(final Application application) {
        final WifiManager wm = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        if (info != null && info.getMacAddress() != null) {
            mac = info.getMacAddress();
        } else {
            if (!wm.isWifiEnabled()) {
                wm.setWifiEnabled(true);
            }
            // 轮询等待获取MAC地址
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stops at the first non-null MAC; after 10 misses mac keeps its previous
                    // value.
                    for (int tryCount = 0; tryCount < 10; tryCount++) {
                        WifiInfo info = wm.getConnectionInfo();
                        if (info != null && info.getMacAddress() != null) {
                            mac = info.getMacAddress();
                            break;
                        } else {
                            SystemClock.sleep(300);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 上传阅读量
     */
    private void upLoadReaded() {
        Map<String, String> map = new HashMap<>();
        map.put("AdverID", posterBean.getADVERID() + "");
        // Task 0 has no case in this class's handlers, so the reply only reaches the superclass.
        pushEvent(0, false, HttpURL.HTTP_AddClickCount, map);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);

        settings.setJavaScriptEnabled(true);
        // The bridge name must match the name passed to WebViewUtils in onPageFinished, or image
        // taps reach nothing.
        webView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled so one press does not step back twice; the back key
                // is consumed by returning true, any other key is left to the view.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理一次
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            doCloseCurrentActivity();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back steps through page history before closing; the close button skips history and
        // closes right away.
        switch (v.getId()) {
            case R.id.back_tv:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    doCloseCurrentActivity();
                }
                break;
            case R.id.tv_close:
                doCloseCurrentActivity();
                break;
        }
    }

    private void doCloseCurrentActivity() {
        // Only from == 1 triggers the login chain; that path finishes the activity from the
        // network callbacks rather than here.
        if (from == 1) {
            goHomeByLoginStatus();
        } else {
            finish();
        }
    }

    /**
     * 根据登录状态跳转到主页面或登录页面
     */
    private void goHomeByLoginStatus() {
        userInfo = getUsetIfor();
        userAccount = getUserAccount();
        // Any missing account, user name or password, or a not-logged-in flag, goes straight to
        // MainActivity without contacting the server.
        if (ValidateUtil.isEmpty(userAccount)
                || ValidateUtil.isEmpty(userAccount.getUserName())
                || ValidateUtil.isEmpty(userAccount.getPasswd())
                || !userAccount.isLogin()) {
            MainActivity.launch(WebViewForPostDetailsActivity.this);
            finish();
        } else {
            // With credentials but no network, the user still lands on MainActivity; only the
            // online case defers finishing to loginServer's callbacks.
            if (ParentApplication.isNetworkAvailable()) {
                loginServer();
            } else {
                MainActivity.launch(WebViewForPostDetailsActivity.this);
                finish();
            }
        }
    }

    @Override
    public void getSuccess(int taskId, String response) {
        super.getSuccess(taskId, response);
        switch (taskId) {
            case 1:
                loginWmServiceBack(response);
                break;
            case 2:
                try {
                    WMUserInforBean bean = gson.fromJson(response, WMUserInforBean.class);
                    // Status 0 saves the parent info and requests relevance, but MainActivity
                    // opens right after whatever the status, without waiting for task 3; a parse
                    // exception sends the user to LoginActivity instead.
                    if (bean != null && bean.getStatus() == 0) {
                        PreferencesService.setSetting_Str(WebViewForPostDetailsActivity.this, "KEY_USER_PARENT_INFOR_DATA", response);
                        if (bean.getData() != null) {
                            getStudentsInfoOfParent(bean.getData().getId() + "");
                        }
                    }
                    MainActivity.launch(WebViewForPostDetailsActivity.this, 0);
                    ParentApplication.finishAllActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                    SysUtil.showShortToast(WebViewForPostDetailsActivity.this, "登录资源服务器失败!");
                    LoginActivity.launch(WebViewForPostDetailsActivity.this, 0);
                    ParentApplication.finishAllActivity();
                }
                break;
            case 3:
                getStudentInfoOfParentBack(response);
                break;
        }
    }

    @Override
    public void getFailur(int taskId, HttpException e, String error) {
        super.getFailur(taskId, e, error);
        switch (taskId) {
            case 1:
                SysUtil.showShortToast(WebViewForPostDetailsActivity.this, "登录资源服务器失败!");
                LoginActivity.launch(WebViewForPostDetailsActivity.this, 0);
                ParentApplication.finishAllActivity();
                break;
            case 2:
                SysUtil.showShortToast(WebViewForPostDetailsActivity.this, "登录资源服务器失败!");
                LoginActivity.launch(WebViewForPostDetailsActivity.this, 0);
                ParentApplication.finishAllActivity();
                break;
        }
    }

    /**
     * 获取孩子的资源平台信息
     *
     * @param response
     */
    private void getStudentInfoOfParentBack(String response) {
        // Needs a local user; only a status 0 reply with at least one child is stored, keyed by
        // parent id, before the current child is picked from it.
        StudentBean studentBean = initLocalUserInfo();//获取本地用户信息
        if (studentBean != null) {
            WMStudentInfoOfParentResponse parentBeanResponse = (WMStudentInfoOfParentResponse) ParseUtils.parseWMJson(response, WMStudentInfoOfParentResponse.class);
            if (parentBeanResponse != null && parentBeanResponse.getStatus() == 0 && parentBeanResponse.getData() != null && parentBeanResponse.getData().size() > 0) {
                PreferencesService.setSetting_Str(WebViewForPostDetailsActivity.this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=" + studentBean.getPARENTID(), response);
                saveWmStudentInfo((List<WMStudentInfoOfParentBean>) parentBeanResponse.getData(), studentBean);
            }
        }
    }

    /**
     * 保存资源平台上当前用户信息
     *
     * @param listWM
     * @param studentBean
     */
    private void saveWmStudentInfo(List<WMStudentInfoOfParentBean> listWM, StudentBean studentBean) {
        for (WMStudentInfoOfParentBean bean : listWM) {
            // The first child whose outside uid equals the local FK_USERID is saved; if none
            // matches, nothing is written.
            if (bean.getOutsideuid() == studentBean.getFK_USERID()) {
                PreferencesService.setSetting_Str(WebViewForPostDetailsActivity.this, "KEY_WM_CURRENT_STUDENT_INFO", gson.toJson(bean));
                break;
            }
        }
    }

    /**
     * 获取孩子的资源平台信息
     */
    private void getStudentsInfoOfParent(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Reply arrives in getSuccess case 3.
        httpGet(3, "/index.php?r=dsapi/system/getRelevance", map, new HashMap<String, String>());
    }


    private void loginWmServiceBack(String response) {
        // The login reply is stored when no SSK is saved locally or the new SSK differs; an
        // identical SSK keeps the stored value, and sign-in proceeds even when the response is
        // empty.
        try {
            if (!TextUtils.isEmpty(response)) {
                FacilityLoginBean faBean = gson.fromJson(response, FacilityLoginBean.class);
                FacilityLoginBean sskBean = getSSK();
                if (sskBean == null || TextUtils.isEmpty(sskBean.getSsk())) {//本地不存在ssk直接把登录信息保存起来
                    PreferencesService.setSetting_Str(WebViewForPostDetailsActivity.this, "KEY_LOGIN_PARENT_FACILITY", response);
                } else {
                    if (faBean != null && !sskBean.getSsk().equals(faBean.getSsk())) {
                        PreferencesService.setSetting_Str(WebViewForPostDetailsActivity.this, "KEY_LOGIN_PARENT_FACILITY", response);
                    }
                }
            }
            loginToWMService();
        } catch (Exception e) {
            e.printStackTrace();
            SysUtil.showShortToast(WebViewForPostDetailsActivity.this, "登录资源服务器失败!");
            LoginActivity.launch(WebViewForPostDetailsActivity.this, 0);
            ParentApplication.finishAllActivity();
        }
    }


    /**
     * 登录设施平台
     */
    private void loginToWMService() {
        Map<String, String> param = new HashMap<String, String>();
        // Uses the same upper-case MD5 password as loginServer; the reply arrives in getSuccess
        // case 2.
        param.put("name", userAccount.getUserName());
        param.put("pwd", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());//一定是大写
        param.put("rememberme", "0");
        param.put("type", "0");

        httpPOST(2, "/index.php?r=dsapi/user/signin", new HashMap(), param);
    }

    /**
     * 登录业务平台
     */
    private void loginServer() {
        // Reply arrives in onEventRunEnd case 1, errors in onExceptionEolor case 1.
        Map<String, String> params = new HashMap<>();
        params.put("UserName", userAccount.getUserName());
        params.put("UserType", "0");
        params.put("Password", MD5Utils.getMD5(userAccount.getPasswd()).toUpperCase());
        pushEvent(1, true, HttpURL.HTTP_LOGIN, params);
    }

    @Override
    public void onEventRunEnd(int taskId, String response) {
        super.onEventRunEnd(taskId, response);
        switch (taskId) {
            case 1://登录业务平台返回
                onLoginServerBack(response);
                break;
            case 6://获取毕业老寄状态和积分平台地址
                getGraduationAndUrlBack(response);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int taskId, String response) {
        switch (taskId) {
            case 6://获取毕业老寄状态和积分平台地址
                MainActivity.launch(this, -1);
                ParentApplication.finishAllActivity();
                break;
            case 1://登录业务平台返回
                super.onExceptionEolor(taskId, response);
                LoginActivity.launch(WebViewForPostDetailsActivity.this, 0);
                finish();
                break;
        }
    }

    /**
     * 获取毕业老寄状态回调
     *
     * @param response
     */
    private void getGraduationAndUrlBack(String response) {
        // Needs a non-empty response list and a local user; otherwise MainActivity opens with -1.
        StudentBean studentBean = initLocalUserInfo();//获取本地用户信息
        GraduationAndUrlResponse urlResponse = (GraduationAndUrlResponse) ParseUtils.parseJson(response, GraduationAndUrlResponse.class);
        if (urlResponse != null && urlResponse.getResponse() != null && urlResponse.getResponse().size() > 0
                && studentBean != null) {
            PreferencesService.setSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId=" + studentBean.getPARENTID(), response);

            // isHaveWMPermission(3) decides whether the resource-platform chain runs or the user
            // goes straight to MainActivity.
            if (isHaveWMPermission(3)) {//如果绑定的是资源平台有服务
                getFacilityLoginSSK();
            } else {
                MainActivity.launch(this, -1);
                finish();
            }
        } else {
            MainActivity.launch(this, -1);
            finish();
        }
    }

    /**
     * 通过当前网络获取平台SSK user/login
     */
    private void getFacilityLoginSSK() {
        Map<String, String> map = new HashMap<>();
        // The user agent comes from the http.agent system property; the reply goes to getSuccess
        // case 1.
        map.put("ua", System.getProperty("http.agent"));
        map.put("mac", mac);
        httpGet(1, "/index.php?r=dsapi/user/login", map, null);
    }

    /**
     * 登录回调
     *
     * @param response
     */
    private void onLoginServerBack(String response) {
        // A code 200 reply with students saves everything and continues with task 6; code 200
        // without students but with a PARENTID other than -1 saves the account and opens
        // MainActivity with 2; any other reply leaves the activity open.
        currentUserId = PreferencesService.getSetting_Int(this, "PARENT_CURRENT_USERID", -1);
        UserInfoBean bean = gson.fromJson(response, UserInfoBean.class);
        if (bean != null && bean.code == 200 && !ValidateUtil.isEmpty(bean.response.ALLSTUDENT)) {
            // Must run before the USER_PARENT_INFOR write, since it sets currentStudent.
            List<StudentBean> list = initStuInfor(bean);
            saveAccount(userAccount.getUserName(), userAccount.getPasswd(), bean);
            PreferencesService.setSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(list));
            PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", gson.toJson(currentStudent));
            startFunctionService();
            getGraduationAndUrl();
        } else if (bean != null && bean.code == 200 && bean.response.PARENTID != -1) {//绑定出现异常
            saveAccount(userAccount.getUserName(), userAccount.getPasswd(), bean);
            PreferencesService.setSetting_Int(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", bean.response.PARENTID);
            MainActivity.launch(this, 2);
            finish();
        }
    }

    /**
     * 获取是否是毕业老寄和积分平台的地址
     */
    private void getGraduationAndUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("UserType", "0");
        // Relies on the local user being available, as it is dereferenced without a null check.
        params.put("UserID_ParentID", "" + initLocalUserInfo().getPARENTID());
        pushEvent(6, false, HttpURL.HTTP_GetGraduationAndUrl, params);
    }

    /**
     * 初始化学生基本信息
     *
     * @param bean
     */
    private List<StudentBean> initStuInfor(UserInfoBean bean) {
        // Stamps every student with the group owner and credentials, and picks the one whose
        // FK_USERID equals the stored user id. Example: stored id 42 and ids 17, 42 picks the
        // second and keeps the contacts cache; stored id -1 picks the first and clears it.
        List<StudentBean> list = bean.response.ALLSTUDENT;
        boolean isClear = true;
        for (StudentBean stu : list) {
            stu.class_group_owner = bean.response.class_group_owner;
            stu.setACCOUNT(userAccount.getUserName());
            stu.setPASSWROD(userAccount.getPasswd());
            if (currentUserId != -1 && currentUserId == stu.getFK_USERID()) {
                currentStudent = stu;
                isClear = false;
            }
        }
        if (currentStudent == null) {//没找到当前用户数据
            // Safe to index 0 because onLoginServerBack only calls this when the list is not
            // empty.
            currentStudent = list.get(0);
        }
        clearContactsData(isClear);
        return list;
    }

    /**
     * 初始化账户基本信息
     *
     * @param userName
     * @param passwrod
     */
    private void saveAccount(String userName, String passwrod, UserInfoBean bean) {
        // Creates the account if none was loaded, marks it logged in, copies the parent name only
        // when the reply carries one, then saves it as JSON.
        if (userAccount == null) {
            userAccount = new AccountBean();
        }
        userAccount.setUserName(userName);
        userAccount.setPasswd(passwrod);
        userAccount.setLogin(true);
        if (bean != null && bean.response != null) {
            userAccount.setPARENTNAME(bean.response.PARENTNAME);
        }
        PreferencesService.setSetting_Str(this, "USER_ACCOUNT_STU", gson.toJson(userAccount));
    }

    /**
     * 清除缓存联系人数据
     */
    private void clearContactsData(boolean isClear) {
        // Only clears the cache when no stored user matched, so switching to a different child
        // drops old contacts.
        if (isClear) {
            PreferencesService.removeSetting(getApplication(), "contacts_data_STU");
        }
    }

    /**
     * Keeps every link inside this WebView, re-injects the image click hook after each page, shows
     * a toast and steps back on load errors, and cancels the load on any certificate error so such
     * pages do not show.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading here stops the system from opening an external browser.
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
            // Runs on every finished page, because each new page has its own image tags.
            WebViewUtils.addImgTagLookBigPictureListener(webView, "imagelistner", "openImage");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            SysUtil.showShortToast(WebViewForPostDetailsActivity.this, "加载错误!");
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Shows alert text as a toast and confirms at once so page script continues; returning
         * true suppresses the default dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            if (!TextUtils.isEmpty(message)) {
                SysUtil.showShortToast(WebViewForPostDetailsActivity.this, message);
            }
            result.confirm();
            return true;
        }
    }

    /**
     * Called from page script, which the WebView runs off the UI thread; splits the image list,
     * finds the tapped one and opens the viewer at that position.
     */
    private class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void openImage(String imgUrlStr, String currentUrlStr) {
            List<String> list = getImages(imgUrlStr);
            if (list != null) {
                int position = getCurrentImagesPosition(list, currentUrlStr);
                toLookBigPicture(list, position, true);
            }
        }
    }

    /**
     * Returns the index of the exact match, or 0 when nothing matches or the input is empty: list
     * a, b, c with "b" gives 1, with "x" gives 0.
     */
    private int getCurrentImagesPosition(List<String> list, String imgUrlStr) {
        if (list != null && !TextUtils.isEmpty(imgUrlStr)) {
            for (int i = 0; i < list.size(); i++) {
                String itemStr = list.get(i);
                if (itemStr.equals(imgUrlStr)) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * 以”，“拆分拿图片list
     *
     * @param imgUrlStr
     * @return
     */
    private List<String> getImages(String imgUrlStr) {
        // "a.jpg,b.jpg" gives two entries; an empty string returns null, so openImage then does
        // nothing. The list is fixed-size, backed by the split array.
        if (!TextUtils.isEmpty(imgUrlStr)) {
            String[] split = imgUrlStr.split(",");
            if (split != null) {
                List<String> items = Arrays.asList(split);
                return items;
            }
        }
        return null;
    }

}
