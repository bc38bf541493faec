/*
 * Base activity that the app's screens extend. It reloads the signed-in parent and student from
 * PreferencesService as Gson JSON, and it wraps two request paths: HttpRunnme event requests,
 * which report back through OnEventListener, and HttpUtilsHelper requests, which report to the
 * overridable getSuccess and getFailur hooks. Camera, gallery, crop and multi-pick results are
 * routed through onActivityResult to the onPicturePath hooks. The URLs for the second path come
 * from a stored per-parent graduation-and-URL record matched on the current student's FK_USERID. A
 * successful response may refresh or invalidate the stored ssk token. One shared ProgressDialog is
 * shown before requests and closed by the result hooks, so an override that skips super leaves it
 * on screen.
 */
package com.garnovo.parent.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMManager;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.parent.activity.bean.GuidedBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.parent.activity.bean.WMUserInforBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.utils.GroupFriendsInfor;
import com.garnovo.parent.jgpush.PushBroadcastReceiver;
import com.garnovo.parent.utils.CameraUtils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpRunnme;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.HttpUtilsHelper;
import com.garnovo.parent.utils.http.OnEventListener;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.dialog.ProgressDialog;
import com.garnovo.service.FunctionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @className：BaseActivity
 */
public class BaseActivity extends Activity implements OnEventListener, TIMConnListener {

    /**
     * Request codes for startActivityForResult; onActivityResult tells each flow apart only by
     * these values, so every code in 15000–15007 must stay distinct. Some Chinese labels do not
     * match the constant names, so follow how onActivityResult uses them.
     */
    protected static final int REQUESTCODE_LAUNCHCAMERA = 15000;// 拍照功能
    protected static final int REQUESTCODE_LAUNCHCHOOSEFILE = 15001;// 拍照后的截图
    protected static final int REQUESTCODE_LAUNCHCHOOSEPICTURE = 15002;// 拍照
    protected static final int REQUESTCODE_LAUNCHCHOOSEVIDEO = 15003;// 调取系统图库
    protected static final int REQUESTCODE_HANDCHOOSEDIMG = 15004;// 调取系统图库
    protected static final int REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP = 15005;// 系统图库的截图
    protected static final int CHOOSEPHOTO_CODE = 15006;// 多图选择
    public static final String POSITION_KEY = "position";
    public static final String IS_NET_PICTURE = "isNetPicture";
    public static final String PHOTO_LIST_KEY = "photoListKey";
    /**
     * A result started with this code and returned with RESULT_OK is handed unchanged to getDate,
     * so a subclass can receive any returned Intent without its own onActivityResult.
     */
    protected static final int R_DATA = 15007;//传递data数据（建议使用）
    /**
     * Shared Gson used for every JSON string read from or written to preferences here, including
     * the cached ssk and user-info strings.
     */
    public Gson gson = new Gson();
    /**
     * Target file of the last camera launch or gallery pick. It must survive until the matching
     * onActivityResult, because the camera result path reads this field instead of the returned
     * Intent.
     */
    private String imagePath;
    /**
     * Created in onCreate; showProgress and closeProgress check it for null, but setProgressText
     * uses it directly.
     */
    protected ProgressDialog progress;
    /**
     * Event-style request runner; it calls back onEventRunEnd and onExceptionEolor on this
     * activity, so it must exist (onCreate) before any pushEvent.
     */
    private HttpRunnme runnme;
    /**
     * Created in onStart only when isRegisterReceiver is true, and unregistered in onStop.
     */
    private PushBroadcastReceiver receiver;//广播监听器
    private boolean isClientStart;
    /**
     * Must be set through enabledRegisterReceiver before onStart runs for the receiver to be
     * created.
     */
    private boolean isRegisterReceiver = false;
    /**
     * Paging state for subclasses' list loading; nothing in this class reads or changes these four
     * fields.
     */
    protected int pageNO = 0;
    protected int pageSize = 10;
    protected int backPageSize = 0;
    protected int pageCount = 0;
    /**
     * Cached current student; filled lazily from the USER_PARENT_INFOR preference by
     * initLocalUserInfo and replaced by setUserInfor.
     */
    public StudentBean beanBase = null;
    /**
     * Set in onDestroy so that callbacks arriving later in subclasses can check whether the screen
     * is gone.
     */
    protected boolean activityIsDestroy = false;
    /**
     * The guide-page click handlers advance through this field, not through the list passed to
     * showGuidedPage, so the guide sequence moves on only when the caller passes this same list.
     */
    protected List<GuidedBean> listGuidedPages;

    /**
     * 窗口创建时，初始化以下信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TAG", "当前Activity=" + this);
        // The runner and the dialog are built before anything else, because the user-info load and
        // any subclass onCreate code after super may start requests that show progress.
        runnme = new HttpRunnme();
        runnme.setOnEventListener(this);
        progress = new ProgressDialog(this);
        initLocalUserInfo();// 初始化本地用户信息
        // Registers this instance in the application-wide activity list;
        // ParentApplication.finishAllActivity is called from setSsk to close every screen when the
        // login expires.
        ParentApplication.mList.add(this);// 添加当前Activity
        // Each created activity installs itself as the IM connection listener, so the connection
        // callbacks below go to whichever activity last ran onCreate.
        TIMManager.getInstance().setConnectionListener(this);
    }

    /**
     * IM连接成功
     */
    @Override
    public void onConnected() {
        isClientStart = true;
        Log.i("TAG", "onConnectedIM链接成功");
    }

    /**
     * IM链接已经断开
     *
     * @param code
     * @param desc
     */
    @Override
    public void onDisconnected(int code, String desc) {
        isClientStart = false;
        Log.i("TAG", "onDisconnectedIM链接已经断开");
    }

    /**
     * onWifiNeedAuth--IM链接成功需要用户授权的问题
     *
     * @param name
     */
    @Override
    public void onWifiNeedAuth(String name) {
        isClientStart = false;
        Log.i("TAG", "onWifiNeedAuthIM链接成功");
    }

    /**
     * 从本地存储中初始化用户信息
     */
    public StudentBean initLocalUserInfo() {

        // Reads the stored JSON. When the preference is empty, beanBase is left as it was rather
        // than cleared, so a value set earlier through setUserInfor survives.
        String pss = PreferencesService.getSetting_Str(this, "USER_PARENT_INFOR", "");
        if (!TextUtils.isEmpty(pss)) {
            beanBase = gson.fromJson(pss, StudentBean.class);
        }

        return beanBase;
    }

    /**
     * 开启程序后台服务
     *
     * @Methodname：startFunctionService
     */

    public void startFunctionService() {
        Intent intent = new Intent(this, FunctionService.class);
        startService(intent);
    }

    /**
     * getUserAccount 获取用户账号信息，角色以学生为角度
     *
     * @return AccountBean
     */
    public AccountBean getUserAccount() {
        AccountBean userData = null;
        // Returns null when nothing is stored under USER_ACCOUNT_STU; the object is parsed again
        // on every call and is not cached.
        String pss = PreferencesService.getSetting_Str(this, "USER_ACCOUNT_STU", "");
        if (!TextUtils.isEmpty(pss)) {
            userData = gson.fromJson(pss, AccountBean.class);
        }
        return userData;
    }

    // 账号状态
    // 0 未注册，1未绑定学生，2已经绑定学生
    public int getAccountStatus() {
        // Bound student wins over the stored parent id. Example: no stored student but parent id
        // 42 gives 1; neither gives 0; any stored student gives 2, whatever the parent id.
        StudentBean info = getUsetIfor();
        int parentId = getParentId();
        return info != null ? 2 : (parentId != -1 ? 1 : 0);
    }

    public int getParentId() {
        // The value -1 means no parent id was saved, which is the sentinel getAccountStatus tests
        // for.
        return PreferencesService.getSetting_Int(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", -1);
    }

    public StudentBean getUsetIfor() {
        // Lazy load: the preference is read only while beanBase is null, so after the first
        // success later calls return the cached object even if the preference changes.
        if (beanBase == null) {
            return initLocalUserInfo();
        } else {
            return beanBase;
        }
    }

    public void setUserInfor(StudentBean beanBase) {
        this.beanBase = beanBase;
    }

    public List<StudentBean> getStudentsInfor() {

        List<StudentBean> students = null;

        // Prefers the stored student list. Without one, it builds a list holding only the current
        // student, or an empty list when no student is stored.
        String pss = PreferencesService.getSetting_Str(this, "USER_PARENT_STUDENTS_INFOR", "");
        if (!TextUtils.isEmpty(pss)) {

            Type type = new TypeToken<List<StudentBean>>() {
            }.getType();

            students = gson.fromJson(pss, type);
        } else {
            students = new ArrayList<StudentBean>();
            StudentBean studentBean = getUsetIfor();
            if (studentBean != null) {
                students.add(studentBean);
            }
        }
        return students;
    }


    /**
     * @return 时间精确到毫秒的作为文件名
     * @Description:获取系统存储路径记录文件夹
     */
    public String getPictureFileSavePath(String nameSuffix) {
        // Example: with a suffix of ".jpg" and currentTimeMillis 123456, the result is <external
        // storage>/yjyl/image/123456.jpg. The directory is created first, but the file itself is
        // not.
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "yjyl" + File.separator
                + "image";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + File.separator + System.currentTimeMillis() + nameSuffix;
    }

    /**
     * 删除用户修改过的头像
     */

    @SuppressWarnings("deprecation")
    public void deletePicturePathFiles() {
        // Deletes every direct entry of the same image directory used by getPictureFileSavePath.
        // File.delete does not remove non-empty subdirectories, so only files and empty folders
        // go.
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "yjyl" + File.separator
                + "image";
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /**
     * @return
     * @Description : 返回token
     */
    public String getToken() {
        // Returns the stored EXTRA_REGISTRATION_ID_STU value, or an empty string when none is
        // stored; uploadDeviceInfo sends it as Token.
        return PreferencesService.getSetting_Str(getApplicationContext(), "EXTRA_REGISTRATION_ID_STU", "");
    }

    /**
     * @param code  事件的RequestCode
     * @param URL   事件的请求URL
     * @param event 请求参数（事件参数列表）
     * @Methodname：pushEvent
     * @Description:请求加载Json
     */

    public void pushEvent(int code, String URL, Map<String, String> event) {
        // Shows the shared dialog; the runner's completion callback onEventRunEnd, or
        // onExceptionEolor on error, closes it.
        showProgress();
        runnme.pushEvent(code, URL, event);
    }

    /**
     * 阅读举报
     */

    public void reportInforMation(int AppCode, int id) {
        // Does nothing until a student is loaded into beanBase. The request uses the fixed event
        // code 999 with no progress dialog, and UserType is always sent as "0".
        if (beanBase != null) {
            Map<String, String> map = new HashMap<>();
            map.put("UserID", String.valueOf(beanBase.getFK_USERID()));
            map.put("UserType", "0");
            map.put("AppCode", String.valueOf(AppCode));//信息类型（AppCode 1学校通告10失物招领5我要点评‘
            map.put("ID", String.valueOf(id));
            runnme.pushEvent(999, HttpURL.HTTP_IsReadReport, map);
        }
    }

    /**
     * 向服务器上报设备信息
     */

    public void uploadDeviceInfo() {
        // Reloads the student from preferences and reports ParentID, push token, DeviceType 1,
        // brand plus model, and the integer versionCode under event code 998.
        StudentBean info = initLocalUserInfo();
        if (info != null) {
            Map<String, String> event = new HashMap<String, String>();
            event.put("ParentID", info.getPARENTID());
            event.put("Token", String.valueOf(getToken()));
            event.put("DeviceType", String.valueOf(1));
            event.put("DeviceDescription", String.valueOf(getHandSetInfo()));
            event.put("AppVersion", String.valueOf(getAppVersionCode()));
            // Sent with the progress flag false, so the device report runs in the background
            // without blocking the screen.
            pushEvent(998, false, HttpURL.HTTP_ReportDeviceInfo, event);
        }
    }

    public void pushEvent(int i, boolean Progrees_is_sohw, String URL, Map<String, String> list) {
        // Same as the three-argument pushEvent, but the dialog is shown only when the flag is
        // true.
        if (Progrees_is_sohw)
            showProgress();
        runnme.pushEvent(i, URL, list);

    }

    /**
     * @param i      事件的RequestCode
     * @param URL    事件的请求URL
     * @param params 请求参数（事件参数列表）
     * @Methodname：pushEvent
     * @Description:提交写的日记
     */

    public void pushEvent(int i, String URL, List<String> params) {
        // List-parameter variant; it never shows the dialog, although the result callbacks still
        // call closeProgress.
        runnme.pushEvent(i, URL, params);
    }

    /**
     * Base handling for every runner result: it closes the dialog. Subclasses override it to read
     * the result and should call super so the dialog is closed.
     */
    @Override
    public void onEventRunEnd(int requestCode, String result) {
        // 关闭等待进度框
        closeProgress();
    }

    @Override
    public void onExceptionEolor(int requestCode, String result) {
        // 关闭等待进度框
        closeProgress();
        try {
            // The error body is expected to be JSON with a "msg" field. If it is not JSON or lacks
            // that field, the exception is only printed and no toast appears.
            JSONObject Jsonresult = new JSONObject(result);
            String vulse = Jsonresult.getString("msg");
            Toast.makeText(this, vulse, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择图片
     */
    public void choosePhoto() {
    }

    /**
     * 打开系统相机
     *
     * @param cope true=截图
     */
    protected void initCamera(boolean cope) {
        // The photo is written straight to a timestamped DCIM path through EXTRA_OUTPUT, and that
        // path is remembered in imagePath for the result handler.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imagePath = getCameraSaveFilePath();
        checkOrCreateDirectory(imagePath);
        // Because EXTRA_OUTPUT is set, the camera writes the image to the file instead of
        // returning it in the Intent, which is why onCameraResult ignores its Intent argument.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        // The request code decides the follow-up step: 15000 hands the file path on directly,
        // while 15002 sends it through crop first.
        if (!cope) {
            startActivityForResult(intent, REQUESTCODE_LAUNCHCAMERA);
        } else {
            startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEPICTURE);
        }
    }

    /**
     * 打开系统图库
     *
     * @param cope true=截图
     */

    protected void openPohot(boolean cope) {
        // Gallery pick limited to images. With cope true the result (15004) goes to crop;
        // otherwise 15003 hands the picked file's path to onPicturePath.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (cope)
            startActivityForResult(intent, REQUESTCODE_HANDCHOOSEDIMG);
        else
            startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEVIDEO);
    }

    /**
     * 打开多图选择
     */
    protected void onPicList(int page) {
        // Opens the multi-picture picker with "from" set to HOMEWORK and the argument passed as
        // "photoNum". Its "list" extra comes back to onPicturePath(List) under CHOOSEPHOTO_CODE.
        Intent intent = new Intent(this, PhototActivity.class);
        intent.putExtra("from", "HOMEWORK");
        intent.putExtra("photoNum", page);
        startActivityForResult(intent, CHOOSEPHOTO_CODE);
    }

    /**
     * 接收返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK, so a cancelled camera, picker or crop does nothing and
        // no hook is called.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_LAUNCHCAMERA) {// 拍照
                onCameraResult(data, false);
            } else if (requestCode == REQUESTCODE_LAUNCHCHOOSEPICTURE) {// 截图
                // Camera-then-crop flow: after the photo is saved, crop re-launches with
                // REQUESTCODE_LAUNCHCHOOSEFILE, and that result arrives in the next branch.
                onCameraResult(data, true);
            } else if (requestCode == REQUESTCODE_LAUNCHCHOOSEFILE) {// 选择图片的截图
                // The crop activity was asked for return-data, so the cropped image comes back as
                // a Bitmap in the "data" extra.
                if (data != null)
                    getSystmePicCorp(data.getParcelableExtra("data"));
            } else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO) {// 调取系统图库
                if (data != null)
                    onSystmePic(data.getData(), false);
            } else if (requestCode == REQUESTCODE_HANDCHOOSEDIMG) {// 调取系统图库截取图片
                if (data != null)
                    onSystmePic(data.getData(), true);
            } else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP) {// 系统图库的截图
                // Second half of the gallery-crop flow started by onSystmePic with
                // REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP.
                getSystmePicCorp(data.getParcelableExtra("data"));
            } else if (requestCode == CHOOSEPHOTO_CODE) {
                if (data != null) {
                    // The picker returns the chosen paths as a Serializable list under "list"; the
                    // unchecked cast assumes that they are Strings.
                    List<String> dataList = (List<String>) data.getSerializableExtra("list");
                    onPicturePath(dataList);
                }
            }
            else if (requestCode == R_DATA){
                // Passes the raw Intent, which may be null, to the subclass hook.
                getDate(data);
            }
        }
    }

    /**
     * 传递回调
     * @param date
     */
    public void getDate(Intent date){
    	
    }
    /**
     * 调取系统图库并截图
     *
     * @param data
     */
    private void onSystmePic(Uri data, boolean cp) {
        // Turns the gallery Uri into a filesystem path through CameraUtils and stores it in
        // imagePath. With cp true that file is re-opened for 1:1 cropping; otherwise the path goes
        // straight to onPicturePath.
        CameraUtils.getImageAbsolutePath(this, data);
        imagePath = CameraUtils.getImageAbsolutePath(this, data);
        if (cp)
            crop(Uri.fromFile(new File(imagePath)), REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP);
        else if (data != null) {
            onPicturePath(imagePath);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取截取后的图片位图的URL
     *
     * @param str parcelable
     */
    private void getSystmePicCorp(Parcelable str) {
        // Only a Bitmap payload is handled; any other Parcelable, or none, is ignored without
        // calling a hook.
        if (str != null) {
            Object obj = str;
            if (obj != null && obj instanceof Bitmap) {
                Bitmap bmp = (Bitmap) obj;
                String path = getPictureChooseFilePath();
                // The cropped image always goes to the fixed cache file choose.jpg, so each crop
                // overwrites the last; the old file is deleted first, and getPictureChooseFilePath
                // already deleted it as well.
                delete(path);
                saveBitmapToFile(path, bmp);
                onPicturePath(path);
                // The Bitmap is recycled right after the hook returns, so subclasses get only the
                // file path and must not hold on to the Bitmap.
                bmp.recycle();
            }
        }
    }

    /**
     * 获取拍照后的结果
     *
     * @param handOut
     */
    private void onCameraResult(Intent handOut, boolean cope) {
        // Uses the imagePath set by initCamera, not the Intent, because the camera wrote to that
        // file; cope true sends it to crop with REQUESTCODE_LAUNCHCHOOSEFILE.
        if (cope)
            crop(Uri.fromFile(new File(imagePath)), REQUESTCODE_LAUNCHCHOOSEFILE);// 选择图片的回调
        else
            onPicturePath(imagePath);
    }

    // 获取图片的URL路径
    protected void onPicturePath(String path) {
    }

    // 获取图片的URL路径(多张)
    protected void onPicturePath(List<String> path) {
    }

    /**
     * Ensures that the parent folders of a file path exist before something writes the file; the
     * file itself is not created. Example: for /sdcard/DCIM/1.jpg only /sdcard/DCIM is made if
     * missing.
     */
    public void checkOrCreateDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
    }

    protected void crop(Uri uri, int code) {
        // Starts the system crop activity on the image with a 1:1 aspect ratio and a 250x250
        // output; the caller's request code decides which onActivityResult branch gets the bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // With return-data true the cropped Bitmap comes back inside the result Intent as "data",
        // which getSystmePicCorp reads; the small output size keeps that Bitmap small enough to
        // pass in an Intent.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, code);
    }

    public String getCameraSaveFilePath() {
        // Example: currentTimeMillis 123456 gives <external storage>/DCIM/123456.jpg; initCamera
        // creates the DCIM folder if it is missing.
        return Environment.getExternalStorageDirectory().getPath() + "/DCIM" + File.separator
                + System.currentTimeMillis() + ".jpg";
    }

    public void delete(String path) {
        File file = new File(path);
        if (file.exists())
            file.delete();
    }

    public boolean isFileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Builds the app's cache path under Android/data/<package>/cache on external storage by string
     * concatenation; nothing is created on disk here.
     */
    public String getExternalCachePath(Context ctx) {
        return Environment.getExternalStorageDirectory().getPath() + "/" + "Android/data" + "/" + ctx.getPackageName()
                + "/cache";
    }

    /**
     * 获取从系统中选择的图片URL
     *
     * @return
     */
    public String getPictureChooseFilePath() {
        // Deletes any existing choose.jpg and returns the same fixed path, so a caller always
        // starts writing to an absent file.
        delete(getExternalCachePath(ParentApplication.getInstance()) + File.separator + "choose.jpg");
        return getExternalCachePath(ParentApplication.getInstance()) + File.separator + "choose.jpg";
    }

    /**
     * Returns exactly the same path as getExternalCachePath.
     */
    public String getExternalCachePaths(Context ctx) {
        return Environment.getExternalStorageDirectory().getPath() + "/" + "Android/data" + "/" + ctx.getPackageName()
                + "/cache";
    }

    /**
     * @param bmp
     * @param pathDst
     */
    public void saveBitmapToFile(String pathDst, Bitmap bmp) {
        // Default JPEG quality of 80 out of 100.
        saveBitmapToFile(pathDst, bmp, 80); // 保存的图片 质量为 80
    }

    public void saveBitmapToFile(String pathDst, Bitmap bmp, int quality) {
        try {
            FileOutputStream fos = createFileOutputStream(pathDst);
            // The stream is written in JPEG format whatever the file extension is; any failure,
            // including a null stream from createFileOutputStream, is caught and only printed.
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the file for writing. If that fails and the parent folder is missing, it creates the
     * folders and tries once more; if the parent already exists, or mkdirs fails, it returns null
     * instead of throwing.
     */
    public FileOutputStream createFileOutputStream(String strPath) throws Exception {
        File file = new File(strPath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            File fileParent = file.getParentFile();
            // When the parent folder already exists, a retry cannot help, so null is returned to
            // the caller.
            if (fileParent.exists())
                return null;
            if (!fileParent.mkdirs())
                return null;
            fos = new FileOutputStream(file);
        }
        return fos;
    }

    public void setDefinedTitle(String title) {
        // Requires the current layout to contain title_centre_tv; it is called after
        // setContentView.
        TextView main_title = (TextView) findViewById(R.id.title_centre_tv);
        main_title.setText(title);
    }

    public void setBackListener() {
        // Wires the back_tv view in the shared title bar to finish this activity.
        TextView text_back = (TextView) findViewById(R.id.back_tv);
        text_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    protected void openActivity(Class<?> pClass) {
        // Starts the target screen without extras; the Bundle overloads copy all of its extras
        // into the Intent when it is not null.
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showProgress() {
        // The isShowing check makes repeated calls safe when several requests overlap; one dialog
        // stays up until closeProgress.
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
    }

    public void setProgressText(String progresstext) {
        // Uses progress directly, so it must be called after onCreate has created the dialog.
        progress.setText(progresstext);
    }

    public void closeProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Title setup from resource ids. The same listener is attached to the back, function-button
     * and image views, so it must tell them apart by view id. A value of 0 for button or imagea
     * means that view is not touched.
     */
    public void intiTilet(int title, int button, int imagea, View.OnClickListener listener) {
        TextView text_back = (TextView) findViewById(R.id.back_tv);
        TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        Button btn_function = (Button) findViewById(R.id.btn_function);
        ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
        btn_function.setOnClickListener(listener);
        btn_roomuser.setOnClickListener(listener);
        text_back.setOnClickListener(listener);
        title_centre_tv.setText(title);
        // Views are only ever switched to VISIBLE here; when no resource is given they keep the
        // visibility set in the layout.
        if (0 != imagea) {
            btn_roomuser.setVisibility(View.VISIBLE);
            btn_roomuser.setImageResource(imagea);
        }
        if (0 != button) {
            btn_function.setVisibility(View.VISIBLE);
            btn_function.setText(button);
        }
    }

    /**
     * Same as above, but the button label is a String; an empty or null label leaves the button
     * untouched.
     */
    public void intiTilet(int title, String button, int imagea, View.OnClickListener listener) {
        TextView text_back = (TextView) findViewById(R.id.back_tv);
        TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        Button btn_function = (Button) findViewById(R.id.btn_function);
        ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
        btn_function.setOnClickListener(listener);
        btn_roomuser.setOnClickListener(listener);
        text_back.setOnClickListener(listener);
        title_centre_tv.setText(title);
        if (0 != imagea) {
            btn_roomuser.setVisibility(View.VISIBLE);
            btn_roomuser.setImageResource(imagea);
        }
        if (!TextUtils.isEmpty(button)) {
            btn_function.setVisibility(View.VISIBLE);
            btn_function.setText(button);
        }
    }

    public void intiTilet(String brack, String title, String button, int imagea, View.OnClickListener listener) {
        TextView text_back = (TextView) findViewById(R.id.back_tv);
        // The back view's text is replaced only when brack is non-empty; otherwise the layout's
        // text stays.
        if (!TextUtils.isEmpty(brack))
            text_back.setText(brack);
        TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        Button btn_function = (Button) findViewById(R.id.btn_function);
        ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
        btn_function.setOnClickListener(listener);
        btn_roomuser.setOnClickListener(listener);
        text_back.setOnClickListener(listener);
        title_centre_tv.setText(title);
        if (0 != imagea) {
            btn_roomuser.setVisibility(View.VISIBLE);
            btn_roomuser.setImageResource(imagea);
        }
        if (!TextUtils.isEmpty(button)) {
            btn_function.setVisibility(View.VISIBLE);
            btn_function.setText(button);
        }
    }

    /**
     * String-title variant; the rest of the wiring matches the other intiTilet overloads.
     */
    public void intiTilet(String title, String button, int imagea, View.OnClickListener listener) {
        TextView text_back = (TextView) findViewById(R.id.back_tv);
        TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        Button btn_function = (Button) findViewById(R.id.btn_function);
        ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
        btn_function.setOnClickListener(listener);
        btn_roomuser.setOnClickListener(listener);
        text_back.setOnClickListener(listener);
        title_centre_tv.setText(title);
        if (0 != imagea) {
            btn_roomuser.setVisibility(View.VISIBLE);
            btn_roomuser.setImageResource(imagea);
        }
        if (!TextUtils.isEmpty(button)) {
            btn_function.setVisibility(View.VISIBLE);
            btn_function.setText(button);
        }
    }

    /**
     * 广播监听
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is rebuilt on every start while the flag is set, which pairs with the
        // unregister call in onStop.
        if (isRegisterReceiver) {
            receiver = new PushBroadcastReceiver(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The field keeps the old receiver after it is unregistered; the next onStart replaces it
        // when the flag is still set.
        if (receiver != null) {
            receiver.unregisterReceiver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause and resume to JPush so the push library can track whether the app is in
        // the foreground.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        //强制退出IM
        if (beanBase != null)
            GroupFriendsInfor.getInstance().setForceLogout(this);
    }

    /**
     * Empty hook; subclasses that enable the receiver override it to handle pushed broadcasts.
     */
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * 是否需要注册广播接收器
     *
     * @param isRegisterReceiver
     */
    public void enabledRegisterReceiver(boolean isRegisterReceiver) {
        // Affects only the next onStart, so it should be called in onCreate before the activity
        // starts.
        this.isRegisterReceiver = isRegisterReceiver;
    }

    /**
     * 取消通知提示
     */
    public void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification with this id posted by this app; cancelling an id that is not
        // shown has no effect.
        notificationManager.cancel(id);
    }

    /**
     * 图片大图显示
     *
     * @param photoList     照片列表：String类型
     * @param position      开始看哪一张照片
     * @param isNetPictures true是网络图，false是本地路径
     */
    public void toLookBigPicture(List<String> photoList, int position, boolean isNetPictures) {
        // A null or empty list starts nothing.
        if (photoList != null && !photoList.isEmpty()) {
            Intent intent = new Intent(this, LookBigPictureActivity.class);
            // The list travels as a Serializable extra, so it must be a serializable
            // implementation such as ArrayList or this cast throws.
            intent.putExtra(PHOTO_LIST_KEY, (Serializable) photoList);
            intent.putExtra(POSITION_KEY, position);
            intent.putExtra(IS_NET_PICTURE, isNetPictures);
            startActivity(intent);
        }
    }

    /**
     * @param cout 数据的个数
     * @description 控制数据为null时的显示
     */
    public void noDataShow(int cout, View.OnClickListener listener) {
        // Screens without a no_data_rl layout are left alone. A count of 0 or less shows the
        // empty-state layout and attaches the optional retry listener; any positive count hides
        // it.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.no_data_rl);
        if (layout != null)
            if (cout <= 0) {
                TextView reBtn = (TextView) layout.findViewById(R.id.no_data_tv_text_btn);
                if (listener != null)
                    reBtn.setOnClickListener(listener);
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
    }

    /**
     * 系统虚拟键盘回收
     *
     * @param edit
     */
    public void methodManager(EditText edit) {
        // Hides the soft keyboard that belongs to this EditText's window; flags 0 means no special
        // hide options.
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 获取手机信息
     *
     * @return
     */
    public String getHandSetInfo() {
        // Example: brand "Acme" and model "X1" give "Acme X1"; it is sent as DeviceDescription.
        String handSetInfo = Build.BRAND + " " + android.os.Build.MODEL;// 手机品牌+型号
        return handSetInfo;
    }

    /**
     * 获取程序的版本号
     *
     * @return
     */
    public int getAppVersionCode() {
        // Returns 0 when the package info cannot be read, so callers see 0 rather than an
        // exception.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 根据账号情况显示对话框
     */
    public void showDialogByAccountStatus() {
        // The dialog cannot be dismissed by back or an outside touch, so the user has to press one
        // of its buttons.
        int status = getAccountStatus();
        AlertDialog dialog = new AlertDialog(this);
        AlertDialog builder = dialog.builder();
        builder.setCancelable(false);
        if (status == 0) {
            builder.setMsg("登录或者注册后并绑定学生到班级即可使用该软件全部功能").setTitle("请登录/注册")
                    .setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("立即登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 offers login; 4 is the mode value passed to LoginActivity.launch
                    // from this dialog, while setSsk passes 0 after a login expiry.
                    LoginActivity.launch(BaseActivity.this, 4);
                }
            });
        } else if (status == 1) {
            builder.setTitle("未绑定学生或学生审核中").setMsg("绑定学生到班级即可使用该软件全部功能")
                    .setPositiveButton("确定", null);
        }
        builder.show();
    }

    /**
     * 是否显示新手引导页
     *
     * @param context
     * @param className
     * @return
     */
    protected boolean isShowGuidedPage(Context context, String className) {
        // Keyed by class name and true by default, so each screen shows its guide until
        // setIsShowGuidedPage stores false.
        return PreferencesService.getSetting_Boo(context, className, true);
    }

    protected void setIsShowGuidedPage(Context context, String className, boolean bool) {
        PreferencesService.setSetting_Boo(context, className, bool);
    }

    protected void showGuidedPage(String className, int viewId, List<GuidedBean> listGuidedPages) {
        if (listGuidedPages != null) {
            // The guide overlays the FrameLayout that is the direct parent of the given view,
            // usually the content frame; if that parent is not a FrameLayout, nothing is shown and
            // the flag stays true.
            View view = this.getWindow().getDecorView().findViewById(viewId);
            if (view != null) {
                ViewParent viewParent = view.getParent();
                if (viewParent != null && viewParent instanceof FrameLayout) {
                    // The shown flag is cleared before the first page appears, so the guide is not
                    // shown again even if the user leaves partway through.
                    setIsShowGuidedPage(BaseActivity.this, className, false);
                    ParentApplication.getInstance().guideIsShowing = true;
                    FrameLayout frameLayout = (FrameLayout) viewParent;
                    // Only the first page is drawn here; the close handlers below remove it from
                    // the list and draw the next page.
                    startshowGuidedPage(listGuidedPages.get(0), frameLayout);
                }
            }
        }
    }

    /**
     * Draws one guide page as three stacked children of the root frame: a dimming overlay, the
     * content image and the close image. Either image's click removes all three, drops the first
     * list entry and recurses until the list is empty.
     */
    private void startshowGuidedPage(final GuidedBean guidedBean, final FrameLayout pageRootView) {
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // ARGB colour with alpha 0xB0 (176 of 255) over black, which gives a dark, partly
        // see-through overlay.
        relativeLayout.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // Returning true consumes every touch, so the page underneath cannot be used while a guide
        // page is shown.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        final ImageView contentImage = new ImageView(this);
        // With its own layout params, the content image goes inside the overlay; otherwise it is
        // added to the root frame at getPageImageLocation, or at (0,0) when no location is given.
        if (guidedBean.getLayoutParams() != null) {
            contentImage.setLayoutParams(guidedBean.getLayoutParams());
        } else {
            if (guidedBean.getPageImageLocation() == null) {// 没有给位置
                contentImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                contentImage.setX(0);
                contentImage.setY(0);
            } else {// 有位置
                contentImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                contentImage.setX(guidedBean.getPageImageLocation().x);
                contentImage.setY(guidedBean.getPageImageLocation().y);
            }
        }
        contentImage.setImageResource(guidedBean.getPageImageResourceId());
        final ImageView closeImage = new ImageView(this);
        closeImage.setContentDescription("我知道了");
        closeImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Close button at the bean's location, or at the top-left corner (0,0) when none is set.
        if (guidedBean.getCloseButtonImageLocation() == null) {
            closeImage.setX(0);
            closeImage.setY(0);
        } else {
            closeImage.setX(guidedBean.getCloseButtonImageLocation().x);
            closeImage.setY(guidedBean.getCloseButtonImageLocation().y);
        }
        closeImage.setScaleType(ImageView.ScaleType.MATRIX);
        closeImage.setImageResource(guidedBean.getCloseButtonImageResourceId());
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The optional per-page callback runs before the views are removed, so it still
                // sees the page on screen.
                if (guidedBean.getCloseButtonOnlickListener() != null) {
                    guidedBean.getCloseButtonOnlickListener().onClickCloseButton();
                }
                // The content image is removed from the root only when it was added there;
                // otherwise removing the overlay also removes it.
                pageRootView.removeView(closeImage);
                if (guidedBean.getLayoutParams() == null)
                    pageRootView.removeView(contentImage);
                pageRootView.removeView(relativeLayout);
                // Consumes the page just shown; guideIsShowing stays true until the last page is
                // closed.
                listGuidedPages.remove(0);
                if (listGuidedPages.size() > 0) {
                    startshowGuidedPage(listGuidedPages.get(0), pageRootView);
                } else {
                    ParentApplication.getInstance().guideIsShowing = false;
                }
            }
        });
        // 为图片设置点击关闭事件
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guidedBean.getCloseButtonOnlickListener() != null) {
                    guidedBean.getCloseButtonOnlickListener().onClickCloseButton();
                }
                pageRootView.removeView(closeImage);
                if (guidedBean.getLayoutParams() == null)
                    pageRootView.removeView(contentImage);
                pageRootView.removeView(relativeLayout);
                listGuidedPages.remove(0);
                if (listGuidedPages.size() > 0) {
                    startshowGuidedPage(listGuidedPages.get(0), pageRootView);
                } else {
                    ParentApplication.getInstance().guideIsShowing = false;
                }
            }
        });
        // Order of adding sets the drawing order: overlay at the bottom, then the content image,
        // then the close button on top.
        pageRootView.addView(relativeLayout);
        if (guidedBean.getLayoutParams() != null) {
            relativeLayout.addView(contentImage);
        } else {
            pageRootView.addView(contentImage);
        }
        pageRootView.addView(closeImage);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marked after super, so code reacting to destruction can check this flag.
        activityIsDestroy = true;
    }

    // 第三方Api分享
    public void showShare(String Ctitle, String URL, String summary, String imgRUL) {
        // Builds a ShareSDK one-key share panel; the same URL serves as the title link, content
        // URL and site URL, and the site name comes from app_name_name.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(Ctitle);
        oks.setTitleUrl(URL);
        oks.setText(summary);
        oks.setImageUrl(imgRUL);
        oks.setUrl(URL);
        oks.setSite(getString(R.string.app_name_name));
        oks.setSiteUrl(URL);
        oks.show(this);
    }

    public void httpGet(final int code, String method, Map<String, String> params, Map<String, String> head) {
        showProgress();
        String url = getWMClassRommUrl() + method;
        // ssk and app are written into the caller's map itself, so params must not be null here,
        // and the map holds both keys after the call.
        if (getSSK() != null)
            params.put("ssk", getSSK().getSsk());
        params.put("app", "phone.yj_ketang");
        HttpUtilsHelper.UpLoadGet(url, params, head, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG", responseInfo.result);
                getSuccess(code, responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG", msg);
                getFailur(code, error, msg);
            }
        });
    }

    /**
     * GET提交
     *
     * @param code   响应码
     * @param method 请求的方法
     * @param params 请求的参数
     * @param head   头信息
     * @param s
     */
    public void httpGet(final int code, String method, Map<String, String> params, Map<String, String> head,
                        final String... s) {
        // Same GET as above; the extra strings are passed back unchanged to the varargs getSuccess
        // or getFailur so the subclass can tell calls apart.
        showProgress();
        String url = getWMClassRommUrl() + method;
        if (getSSK() != null)
            params.put("ssk", getSSK().getSsk());
        params.put("app", "phone.yj_ketang");
        HttpUtilsHelper.UpLoadGet(url, params, head, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG", responseInfo.result);
                // Passing the array picks the varargs overload, which only closes the dialog and
                // skips the ssk refresh of the two-argument getSuccess.
                getSuccess(code, responseInfo.result, s);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG", msg);
                getFailur(code, error, msg, s);
            }
        });
    }

    public void httpGet(final int code, String method, Map<String, String> params, Map<String, String> head,
                        boolean isShowProgress) {
        // Same GET as the first overload, with the dialog shown only when the flag is true.
        if (isShowProgress)
            showProgress();
        String url = getWMClassRommUrl() + method;
        if (getSSK() != null)
            params.put("ssk", getSSK().getSsk());
        params.put("app", "phone.yj_ketang");
        HttpUtilsHelper.UpLoadGet(url, params, head, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG", responseInfo.result);
                getSuccess(code, responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TAG", msg);
                getFailur(code, error, msg);
            }
        });
    }

    /**
     * POST提交
     *
     * @param code   响应码
     * @param method 请求的方法
     * @param params 请求的参数
     * @param head   头信息
     */
    public void httpPostForm(final int code, String method, Map<String, String> params, Map<String, String> head) {
        // Form POST to the class-room base URL; the ssk is added to both the headers and, when
        // present, the params.
        showProgress();
        String url = getWMClassRommUrl() + method;
        FacilityLoginBean bean = getSSK();
        // No request is sent at all when head is null; when params is null the body gets neither
        // ssk nor app, but the headers still do.
        if (head != null) {// 请求头部不能为空
            if (bean != null)
                head.put("ssk", bean.getSsk());
            if (params != null) {// 只允许在params不为空的情况下添加ssk
                if (bean != null)
                    params.put("ssk", bean.getSsk());
                params.put("app", "phone.yj_ketang");
            }
            head.put("app", "phone.yj_ketang");
            // Success goes to the two-argument getSuccess, which may refresh the stored ssk from
            // the response.
            HttpUtilsHelper.UpLoadPostForm(url, params, head, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("TAG", responseInfo.result);
                    getSuccess(code, responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    getFailur(code, error, msg);
                }
            });
        }

    }

    public void httpPostForm(final int code, String method, Map<String, String> params, Map<String, String> head,
                             boolean isShowProgress) {
        if (isShowProgress)
            showProgress();
        String url = getWMClassRommUrl() + method;
        FacilityLoginBean bean = getSSK();
        if (head != null) {// 请求头部不能为空
            if (bean != null)
                head.put("ssk", bean.getSsk());
            if (params != null) {// 只允许在params不为空的情况下添加ssk
                if (bean != null)
                    params.put("ssk", bean.getSsk());
                params.put("app", "phone.yj_ketang");
            }
            head.put("app", "phone.yj_ketang");
            HttpUtilsHelper.UpLoadPostForm(url, params, head, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("TAG", responseInfo.result);
                    getSuccess(code, responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    getFailur(code, error, msg);
                }
            });
        }

    }

    /**
     * The mark strings are handed back with the result through the varargs hooks.
     */
    public void httpPostForm(final int code, String method, Map<String, String> params, Map<String, String> head,
                             boolean isShowProgress, final String... mark) {
        if (isShowProgress)
            showProgress();
        String url = getWMClassRommUrl() + method;
        FacilityLoginBean bean = getSSK();
        if (head != null) {// 请求头部不能为空
            if (bean != null)
                head.put("ssk", bean.getSsk());
            if (params != null) {// 只允许在params不为空的情况下添加ssk
                if (bean != null)
                    params.put("ssk", bean.getSsk());
                params.put("app", "phone.yj_ketang");
            }
            head.put("app", "phone.yj_ketang");
            HttpUtilsHelper.UpLoadPostForm(url, params, head, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("TAG", responseInfo.result);
                    getSuccess(code, responseInfo.result, mark);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    getFailur(code, error, msg, mark);
                }
            });
        }

    }

    /**
     * GET提交表单
     *
     * @param code   响应码
     * @param method 请求的方法
     * @param params 请求的参数
     * @param head   头信息
     */
    public void httpGetForm(final int code, String method, Map<String, String> params, Map<String, String> head) {
        // GET form request; nothing is sent when params is null, and headers are passed through
        // unchanged.
        showProgress();
        String url = getWMClassRommUrl() + method;
        if (params != null) {
            if (getSSK() != null)
                params.put("ssk", getSSK().getSsk());
            params.put("app", "phone.yj_ketang");
            HttpUtilsHelper.UpLoadGetForm(url, params, head, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("TAG", responseInfo.result);
                    getSuccess(code, responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    getFailur(code, error, msg);
                }
            });
        }

    }

    public void httpGetForm(final int code, String method, Map<String, String> params, Map<String, String> head,
                            boolean isShowProgress) {
        if (isShowProgress)
            showProgress();
        String url = getWMClassRommUrl() + method;
        if (params != null) {
            if (getSSK() != null)
                params.put("ssk", getSSK().getSsk());
            params.put("app", "phone.yj_ketang");
            HttpUtilsHelper.UpLoadGetForm(url, params, head, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("TAG", responseInfo.result);
                    getSuccess(code, responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    getFailur(code, error, msg);
                }
            });
        }

    }

    /**
     * POST提交到文件上传地址
     */
    public void httpPOST(final int code, String method, Map<String, String> params, Map<String, String> head) {
        showProgress();
        // Unlike the other helpers, this one builds its URL from the upload base returned by
        // getWMFileUploadUrl; nothing is sent when params is null.
        String url = getWMFileUploadUrl() + method;
        if (params != null) {
            if (getSSK() != null)
                params.put("ssk", getSSK().getSsk());
            params.put("app", "phone.yj_ketang");
            HttpUtilsHelper.UpLoadPOST(url, params, head, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("TAG", responseInfo.result);
                    getSuccess(code, responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    getFailur(code, error, msg);
                }
            });
        }
    }

    public void httpPOSTImage(final int code, String method, Map<String, String> params, Map<String, String> head,
                              boolean showProress, final String shapcode) {
        if (showProress)
            showProgress();
        String url = getWMFileUploadUrl() + method;
        if (params != null) {
            if (getSSK() != null)
                params.put("ssk", getSSK().getSsk());
            params.put("app", "phone.yj_ketang");
            // Goes to the upload base but is sent through UpLoadGet; shapcode returns in the
            // varargs hooks.
            HttpUtilsHelper.UpLoadGet(url, params, head, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("TAG", responseInfo.result);
                    getSuccess(code, responseInfo.result, shapcode);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    getFailur(code, error, msg, shapcode);
                }
            });
        }
    }

    /**
     * POST提交
     *
     * @param code
     * @param method
     * @param params
     * @param head
     */
    public void httpPOST(final int code, String method, Map<String, String> params, Map<String, String> head,
                         boolean showProress) {
        if (showProress)
            showProgress();
        // Same POST helper with an optional dialog, but it builds its URL from the class-room
        // base, not the upload base.
        String url = getWMClassRommUrl() + method;
        if (params != null) {
            if (getSSK() != null)
                params.put("ssk", getSSK().getSsk());
            params.put("app", "phone.yj_ketang");
            HttpUtilsHelper.UpLoadPOST(url, params, head, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("TAG", responseInfo.result);
                    getSuccess(code, responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    getFailur(code, error, msg);
                }
            });
        }
    }

    public void getSuccess(int code, String responseInfo) {
        closeProgress();
        // setSsk here is the boolean field declared further down; a subclass can set it false to
        // stop responses from being read as login data.
        if (setSsk)
            // 设置SSK，只需要在主要的获取方法中调用就可以了，不用每个网络都调用
            setSsk(responseInfo);
    }

    /**
     * Varargs success hook; the base version only closes the dialog and never reads or refreshes
     * the ssk.
     */
    public void getSuccess(int code, String responseInfo, final String... shapshortcode) {
        closeProgress();
    }

    /**
     * Both failure hooks only close the dialog; subclasses override them to report errors.
     */
    public void getFailur(int code, HttpException error, String msg, final String... shapcode) {
        closeProgress();
    }

    public void getFailur(int code, HttpException error, String msg) {
        closeProgress();

    }

    /**
     * Cached raw JSON of the login record; an empty string means it has not yet been read from
     * preferences.
     */
    private String ssk = "";

    /**
     * 获取登陆的SSK
     *
     * @return
     */
    public FacilityLoginBean getSSK() {
        FacilityLoginBean loginBean = null;
        // The cached string is parsed again on every call, so each caller gets a new object.
        // Returns null when nothing is stored under KEY_LOGIN_PARENT_FACILITY.
        if (!TextUtils.isEmpty(ssk)) {
            loginBean = gson.fromJson(ssk, FacilityLoginBean.class);
        } else {
            ssk = PreferencesService.getSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", "");
            if (!TextUtils.isEmpty(ssk)) {
                loginBean = gson.fromJson(ssk, FacilityLoginBean.class);
            }
        }
        return loginBean;
    }

    /**
     * Cached raw JSON of the user record, loaded once from KEY_USER_PARENT_INFOR_DATA and parsed
     * again on each call.
     */
    private String wMuserInfor;

    /**
     * 获取登陆的用户信息
     *
     * @return
     */
    public WMUserInforBean getWMUserInforDate() {
        WMUserInforBean userData = null;
        if (!TextUtils.isEmpty(wMuserInfor)) {
            userData = gson.fromJson(wMuserInfor, WMUserInforBean.class);
        } else {
            wMuserInfor = PreferencesService.getSetting_Str(this, "KEY_USER_PARENT_INFOR_DATA", "");
            if (!TextUtils.isEmpty(wMuserInfor)) {
                userData = gson.fromJson(wMuserInfor, WMUserInforBean.class);
            }
        }
        return userData;
    }

    private WMStudentInfoOfParentBean currentWmStudentInfo;

    public WMStudentInfoOfParentBean getCurrentWmStudentInfo() {
        String str;
        // While the field is null, the stored JSON is parsed and returned directly without being
        // cached, so each such call reads the preference again; a parse failure returns the field,
        // which is null.
        if (currentWmStudentInfo == null) {
            str = PreferencesService.getSetting_Str(this, "KEY_WM_CURRENT_STUDENT_INFO", "");
            if (!TextUtils.isEmpty(str)) {
                try {
                    return gson.fromJson(str, WMStudentInfoOfParentBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return currentWmStudentInfo;
    }

    /**
     * 设置当前学生输入信息
     *
     * @param yjStudentId 本系统中的学生ID
     * @return true表示正确设置了current student info
     */
    public boolean setCurrentWmStudentInfo(int yjStudentId) {
        StudentBean info = getUsetIfor();
        if (info == null) {
            return false;
        } else {
            // The student list is stored per parent; the key ends with the parent id, so parent
            // "17" reads "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId=17".
            String str = PreferencesService.getSetting_Str(this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId="
                    + info.getPARENTID(), "");
            if (!TextUtils.isEmpty(str)) {
                WMStudentInfoOfParentResponse res = (WMStudentInfoOfParentResponse) ParseUtils.parseWMJson(str,
                        WMStudentInfoOfParentResponse.class);
                // Only a response with status 0 and at least one entry is searched; anything else
                // leaves the stored current student unchanged and returns false.
                if (res != null && res.getStatus() == 0 && res.getData() != null && res.getData().size() > 0) {
                    for (WMStudentInfoOfParentBean bean : res.getData()) {
                        // The first entry whose outsideuid equals the given id is saved. Example:
                        // entries with outsideuid 3 and 5 and an id of 5 store the second entry
                        // and return true.
                        if (bean.getOutsideuid() == yjStudentId) {
                            PreferencesService.setSetting_Str(this, "KEY_WM_CURRENT_STUDENT_INFO", gson.toJson(bean));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Public switch read by the two-argument getSuccess; when true, each success body is checked
     * as possible login data.
     */
    public boolean setSsk = true;

    public void setSsk(String result) {
        // 设置Ssk
        if (TextUtils.isEmpty(result))
            return;
        try {
            // Every success body is parsed as a login record, so a body whose status is 401 or 405
            // ends the session wherever it comes from. Parse errors are ignored, and the local ssk
            // below is the stored record, not the field.
            FacilityLoginBean loginBean = gson.fromJson(result, FacilityLoginBean.class);
            FacilityLoginBean ssk = getSSK();
            if (loginBean != null) {
                // 判断是否登陆超时,假如超时，则重新登陆
                if(loginBean.getStatus() == 401 || loginBean.getStatus() == 405){
                    // 删除之前保存的登录信息
                    removeOldData();
                    // After removing the six login preferences, every registered activity is
                    // closed, a toast is shown and the login screen is opened with mode 0.
                    ParentApplication.finishAllActivity();
                    SysUtil.showShortToast(BaseActivity.this,"登陆失效，请重新登陆！");
                    LoginActivity.launch(BaseActivity.this,0);
                } else if (!TextUtils.isEmpty(loginBean.getSsk())) {
                    // A new non-empty ssk is saved when none is stored, or when it differs from
                    // the stored one; an equal ssk causes no write.
                    if (ssk == null || TextUtils.isEmpty(ssk.getSsk())) {
                        PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
                        this.ssk = result;
                    } else {
                        // 包含有ssk，判断是否比旧的一样
                        if (!ssk.getSsk().equals(loginBean.getSsk())) {
                            PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
                            this.ssk = result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * Clears exactly the six keys that hold login, user and student data; getUsetIfor and getSSK
     * may still return values already cached in memory.
     */
    private void removeOldData(){
        PreferencesService.removeSetting(this,"USER_PARENT_INFOR");
        PreferencesService.removeSetting(this,"KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
        PreferencesService.removeSetting(this,"USER_PARENT_STUDENTS_INFOR");
        PreferencesService.removeSetting(this,"KEY_WM_CURRENT_STUDENT_INFO");
        PreferencesService.removeSetting(this,"KEY_USER_PARENT_INFOR_DATA");
        PreferencesService.removeSetting(this,"KEY_LOGIN_PARENT_FACILITY");
    }

    /**
     * Cached class-room base URL; an empty value means it is not yet known, and the lookup is
     * repeated on each call until a non-empty URL is found.
     */
    private String wMIP = "";

    /**
     * 获取万明平台班级存储的URL
     *
     * @return
     */
    public String getWMClassRommUrl() {
        // 从毕业状况与URL数据中获取
        if (TextUtils.isEmpty(wMIP)) {
            StudentBean info = getUsetIfor();
            if (info != null) {
                // The graduation-and-URL record is stored per parent under a key ending in the
                // parent id, and holds one entry per bound student.
                String str = PreferencesService.getSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
                        + info.getPARENTID(), "");
                if (!TextUtils.isEmpty(str)) {
                    GraduationAndUrlResponse resGraduationAndUrlResponse = (GraduationAndUrlResponse) ParseUtils
                            .parseJson(str, GraduationAndUrlResponse.class);
                    if (resGraduationAndUrlResponse != null && resGraduationAndUrlResponse.getResponse() != null
                            && resGraduationAndUrlResponse.getResponse().size() > 0) {
                        GraduationAndUrlBean bean = null;
                        // Linear search for the entry whose FK_USERID equals the current
                        // student's; the first match wins.
                        for (int i = 0; i < resGraduationAndUrlResponse.getResponse().size(); i++) {
                            GraduationAndUrlBean bean1 = resGraduationAndUrlResponse.getResponse().get(i);
                            if (bean1.getFK_USERID() == info.getFK_USERID()) {
                                bean = bean1;
                                break;
                            }
                        }
                        // A missing match leaves wMIP empty, so request URLs become the bare
                        // method path until a record appears.
                        if (bean != null)
                            wMIP = bean.getWMURL();
                    }
                }
            }
        }
        // The cache is never cleared in this class, so after the current student changes this
        // instance keeps the URL it found first.
        return wMIP;
    }

    /**
     * 判断万明平台是否具有这些权限
     *
     * @return
     */
    public boolean isHaveWMPermission(int type) {
        // Repeats the per-parent lookup on every call with no caching; false whenever the user,
        // record or matching entry is missing.
        StudentBean info = getUsetIfor();
        if (info != null) {
            String str = PreferencesService.getSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
                    + info.getPARENTID(), "");
            if (!TextUtils.isEmpty(str)) {
                GraduationAndUrlResponse resGraduationAndUrlResponse = (GraduationAndUrlResponse) ParseUtils
                        .parseJson(str, GraduationAndUrlResponse.class);
                if (resGraduationAndUrlResponse != null && resGraduationAndUrlResponse.getResponse() != null
                        && resGraduationAndUrlResponse.getResponse().size() > 0) {
                    GraduationAndUrlBean bean = null;
                    for (int i = 0; i < resGraduationAndUrlResponse.getResponse().size(); i++) {
                        GraduationAndUrlBean bean1 = resGraduationAndUrlResponse.getResponse().get(i);
                        if (bean1.getFK_USERID() == info.getFK_USERID()) {
                            bean = bean1;
                            break;
                        }
                    }
                    // Without a match for the current student, no permission is granted.
                    if (bean == null)
                        return false;
                    String item = bean.getWMOPENITEMS();
                    if (!TextUtils.isEmpty(item)) {
                        // type 0~2、4~5 对应开通项字符串中的位置，3 对应是否已开通
                        switch (type) {
                            // Each case checks one character of WMOPENITEMS and grants only on
                            // "1". Example: "10110" gives type 0 true, 1 false, 2 true, 4 true
                            // (index 3) and 5 false (index 4).
                            case 0:
                                if (item.length() > 0) {
                                    if (item.substring(0, 1).equals("1"))
                                        return true;
                                }
                                break;
                            case 1:
                                if (item.length() > 1) {
                                    if (item.substring(1, 2).equals("1"))
                                        return true;
                                }
                                break;
                            case 2:
                                if (item.length() > 2) {
                                    if (item.substring(2, 3).equals("1"))
                                        return true;
                                }
                                break;
                            // Type 3 ignores the item string and checks the WMOPENED flag instead,
                            // but it is still reached only when WMOPENITEMS is non-empty.
                            case 3:
                                if (bean.getWMOPENED() == 1)
                                    return true;
                                break;
                            case 4:
                                if (item.length() > 3) {
                                    if (item.substring(3, 4).equals("1"))
                                        return true;
                                }
                                break;
                            case 5:
                                if (item.length() > 4) {
                                    if (item.substring(4, 5).equals("1"))
                                        return true;
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * Same per-parent lookup; true only when the current student's entry has GRADUATION equal to
     * 1.
     */
    public boolean isFinishSchool() {
        StudentBean info = getUsetIfor();
        if (info != null) {
            String str = PreferencesService.getSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
                    + info.getPARENTID(), "");
            if (!TextUtils.isEmpty(str)) {
                GraduationAndUrlResponse resGraduationAndUrlResponse = (GraduationAndUrlResponse) ParseUtils
                        .parseJson(str, GraduationAndUrlResponse.class);
                if (resGraduationAndUrlResponse != null && resGraduationAndUrlResponse.getResponse() != null
                        && resGraduationAndUrlResponse.getResponse().size() > 0) {
                    GraduationAndUrlBean bean = null;
                    for (int i = 0; i < resGraduationAndUrlResponse.getResponse().size(); i++) {
                        GraduationAndUrlBean bean1 = resGraduationAndUrlResponse.getResponse().get(i);
                        if (bean1.getFK_USERID() == info.getFK_USERID()) {
                            bean = bean1;
                            break;
                        }
                    }
                    if (bean != null && bean.getGRADUATION() == 1)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the current student's entry, or null when no entry matches or the user, record or
     * list is missing.
     */
    protected GraduationAndUrlBean getGraduationAndUrlData() {
        StudentBean info = getUsetIfor();
        if (info != null) {
            String str = PreferencesService.getSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
                    + info.getPARENTID(), "");
            if (!TextUtils.isEmpty(str)) {
                GraduationAndUrlResponse resGraduationAndUrlResponse = (GraduationAndUrlResponse) ParseUtils
                        .parseJson(str, GraduationAndUrlResponse.class);
                if (resGraduationAndUrlResponse != null && resGraduationAndUrlResponse.getResponse() != null
                        && resGraduationAndUrlResponse.getResponse().size() > 0) {
                    GraduationAndUrlBean bean = null;
                    for (int i = 0; i < resGraduationAndUrlResponse.getResponse().size(); i++) {
                        GraduationAndUrlBean bean1 = resGraduationAndUrlResponse.getResponse().get(i);
                        if (bean1.getFK_USERID() == info.getFK_USERID()) {
                            bean = bean1;
                            break;
                        }
                    }
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 获取文件上传的URL
     *
     * @return
     */
    public String getWMFileUploadUrl() {
        // Same lookup as getWMClassRommUrl, but not cached: the preference is read and parsed
        // again on every call.
        StudentBean info = getUsetIfor();
        if (info != null) {
            String str = PreferencesService.getSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
                    + info.getPARENTID(), "");
            if (!TextUtils.isEmpty(str)) {
                GraduationAndUrlResponse resGraduationAndUrlResponse = (GraduationAndUrlResponse) ParseUtils
                        .parseJson(str, GraduationAndUrlResponse.class);
                if (resGraduationAndUrlResponse != null && resGraduationAndUrlResponse.getResponse() != null
                        && resGraduationAndUrlResponse.getResponse().size() > 0) {
                    GraduationAndUrlBean bean = null;
                    for (int i = 0; i < resGraduationAndUrlResponse.getResponse().size(); i++) {
                        GraduationAndUrlBean bean1 = resGraduationAndUrlResponse.getResponse().get(i);
                        if (bean1.getFK_USERID() == info.getFK_USERID()) {
                            bean = bean1;
                            break;
                        }
                    }
                    // An empty string, not null, is returned when nothing is found, so callers
                    // that concatenate it get the bare method path.
                    String url = "";
                    if (bean != null)
                        url = bean.getWMUPLOADURL();
                    return url;
                }
            }
        }
        return "";
    }

    /**
     * 用于和JS交互的接口
     */
    public abstract class JavaScriptInterface {
        /**
         * Base for WebView script bridges; as a non-static inner class it calls the enclosing
         * activity's dialog and picker methods directly.
         */
        public void getStratDialog() {
            showProgress();
        }

        /**
         * dismiss 对话框
         */
        @JavascriptInterface
        public void getCloseProgress() {
            closeProgress();
        }

        /**
         * 调取系统摄像头
         *
         * @param isResize true 要裁剪图片
         */
        @JavascriptInterface
        public void getCamera(boolean isResize) {
            // Starts the outer activity's camera flow; the photo returns through its
            // onActivityResult and onPicturePath, not to the script.
            initCamera(isResize);
        }

        /**
         * 调取系统图库
         *
         * @param isResize true 要裁剪图片
         */
        @JavascriptInterface
        public void getPhoto(boolean isResize) {
            // Starts the gallery pick; a true argument sends the chosen image through crop before
            // onPicturePath receives it.
            openPohot(isResize);
        }

        /**
         * 是否显示右上角关闭对话框
         *
         * @param monentType
         * @param onintute
         */
        @JavascriptInterface
        abstract public void getTopCloseDialog(String monentType, String onintute);

        /**
         * 是否显示底部关闭对话框
         */
        @JavascriptInterface
        abstract public void getBottomCloseDialog();

        /**
         * 微信支付
         */
        @JavascriptInterface
        public void startWeiXinPay(String parameters) {

        }

        abstract public String getDocument();

        abstract public String getAndroidUser();


        abstract public String getMatter();

    }
}
