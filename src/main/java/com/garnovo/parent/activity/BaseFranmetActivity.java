/*
 * Base activity that the app's screens extend to share session data, network calls and photo
 * picking. On creation it registers itself in the application's activity list, wires an HttpRunnme
 * whose results come back through onEventRunEnd or onExceptionEolor, and builds one progress
 * dialog that most request helpers show and the result handlers dismiss. The xUtils-based http*
 * helpers prefix the path with the cached class-board URL, inject the session token and app tag,
 * and route replies to getSuccess. getSuccess refreshes the stored session or, on status 401 or
 * 405, wipes stored login data and restarts at login. Camera, gallery and crop intents return
 * through onActivityResult, which funnels a file path or path list into the overridable
 * onPicturePath hooks, while several lookups cache JSON from preferences in fields on first use.
 */
package com.garnovo.parent.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.activity.bean.WMUserInforBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.utils.GroupFriendsInfor;
import com.garnovo.parent.jgpush.PushBroadcastReceiver;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpRunnme;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.HttpUtilsHelper;
import com.garnovo.parent.utils.http.OnEventListener;
import com.garnovo.parent.view.dialog.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses receive results by overriding onPicturePath, onReceive, onEventRunEnd, getSuccess and
 * getFailur; an override of getSuccess or onEventRunEnd that skips super loses the progress
 * dismissal, and for getSuccess also the session handling done there.
 */
public class BaseFranmetActivity extends FragmentActivity implements
		OnEventListener {
	/**
	 * Shared dialog shown by pushEvent, showProgress and the http* helpers and dismissed by
	 * closeProgress and the result callbacks; the isShowing checks make repeated show or dismiss
	 * calls harmless.
	 */
	protected ProgressDialog progress;
	/**
	 * Created in onCreate with this activity as its listener, so pushEvent must not be called
	 * before onCreate has run.
	 */
	private HttpRunnme runnme;
	// 拍照结果（不裁剪）
	protected static final int REQUESTCODE_LAUNCHCAMERA = 15000;
	// 拍照后裁剪结果
	protected static final int REQUESTCODE_LAUNCHCHOOSEFILE = 15001;
	// 拍照结果（需裁剪）
	protected static final int REQUESTCODE_LAUNCHCHOOSEPICTURE = 15002;
	// 系统相册结果（不裁剪）
	protected static final int REQUESTCODE_LAUNCHCHOOSEVIDEO = 15003;
	// 系统相册结果（需裁剪）
	protected static final int REQUESTCODE_HANDCHOOSEDIMG = 15004;
	// 自己的相册选择结果
	protected static final int CHOOSEPHOTO_CODE = 15006;

	/**
	 * Extra keys under which toLookBigPicture passes the image list and start index, alongside
	 * IS_NET_PICTURE.
	 */
	public static final String PHOTO_LIST_KEY = "photoListKey";
	public static final String POSITION_KEY = "position";
	// 系统相册裁剪结果
	protected static final int REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP = 15005;
	/**
	 * Set by initCamera before launching the camera and read by onCameraResult afterwards, since
	 * the camera writes to this file rather than returning the image in the result intent.
	 */
	private String imagePath;

	/**
	 * Used for the Gson parses of the stored user, session and student JSON strings in this class.
	 */
	public Gson gson = new Gson();
	/**
	 * Created in onStart only when enabledRegisterReceiver(true) was called earlier, and
	 * unregistered in onStop.
	 */
	private PushBroadcastReceiver receiver;
	private StudentBean bean;
	// 是否注册广播接收者
	private boolean isRegisterReceiver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("TAG", "当前activity=" + this);
		// Registers this screen in ParentApplication.mList; setSsk later calls
		// ParentApplication.finishAllActivity when the session expires.
		ParentApplication.mList.add(this);
		// Must exist before any pushEvent call; this activity receives its completion and error
		// callbacks.
		runnme = new HttpRunnme();
		runnme.setOnEventListener(this);
		progress = new ProgressDialog(this);
		// Warms the userInfo cache from preferences so later lookups such as getWMClassRommUrl and
		// reportInforMation find it.
		getUsetIfor();
		GroupFriendsInfor.getInstance().setForceLogout(this);
	}
	/**
	 * Parsed once from the USER_PARENT_INFOR preference and reused; stays null while that
	 * preference is absent.
	 */
	protected StudentBean userInfo;

	/**
	 * Lazily parses the stored parent JSON. With the empty default string Gson returns null, so
	 * the field stays null and the next call reads preferences again.
	 */
	public StudentBean getUsetIfor() {

		if (userInfo == null) {
			String pss = PreferencesService.getSetting_Str(this,
					"USER_PARENT_INFOR", "");

			userInfo = gson.fromJson(pss, StudentBean.class);
		}
		return userInfo;
	}
	
	/**
	 * Returns -1 when no parent id has been stored under that key.
	 */
	public int getParentId(){
		
		return PreferencesService.getSetting_Int(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT", -1);
	}


	// 获取用户信息
	public StudentBean initLocalUserInfo() {
		// Unlike getUsetIfor this reads preferences on each call and neither uses nor fills the
		// userInfo cache, so it reflects the latest stored value; it returns null when nothing is
		// stored.
		StudentBean info = null;
		String beanStr = PreferencesService.getSetting_Str(this,
				"USER_PARENT_INFOR", "");
		if (!TextUtils.isEmpty(beanStr)) {
			info = (StudentBean) gson.fromJson(beanStr, StudentBean.class);
		}
		return info;
	}

	/**
	 * 上报用户使用信息
	 */
	public void reportInforMation(int AppCode, int id) {
		// Does nothing until userInfo has been loaded, as onCreate does. The report goes through
		// runnme with code 999 and no dialog, so its reply reaches onEventRunEnd or
		// onExceptionEolor under that code.
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", String.valueOf(userInfo.getFK_USERID()));
			map.put("UserType", "0");
			map.put("AppCode", String.valueOf(AppCode));
			map.put("ID", String.valueOf(id));
			runnme.pushEvent(999,
					HttpURL.HTTP_AccountNumber, map);
		}
	}

	/**
	 * Fills the shared title bar, so the current layout must contain back_tv, title_centre_tv,
	 * btn_function and btn_roomuser and this must run after setContentView. One listener handles
	 * all three clickable views and must tell them apart by view id. A zero image or button
	 * resource leaves that view at its layout visibility.
	 */
	public void intiTilet(int title, int button, final int image,
			View.OnClickListener listener) {
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		Button btn_function = (Button) findViewById(R.id.btn_function);
		final ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		btn_function.setOnClickListener(listener);
		btn_roomuser.setOnClickListener(listener);
		text_back.setOnClickListener(listener);
		title_centre_tv.setText(title);
		if (image != 0) {
			btn_roomuser.setVisibility(View.VISIBLE);
			btn_roomuser.setImageResource(image);
		}
		if (button != 0) {
			btn_function.setVisibility(View.VISIBLE);
			btn_function.setText(button);
		}

	}

	/**
	 * Same as the resource-id version, but the right button takes a string and is shown only when
	 * that string is non-empty.
	 */
	public void intiTilet(int title, String button, final int image,
			View.OnClickListener listener) {
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		Button btn_function = (Button) findViewById(R.id.btn_function);
		final ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		btn_function.setOnClickListener(listener);
		btn_roomuser.setOnClickListener(listener);
		text_back.setOnClickListener(listener);
		title_centre_tv.setText(title);
		if (image != 0) {
			btn_roomuser.setVisibility(View.VISIBLE);
			btn_roomuser.setImageResource(image);
		}
		if (!TextUtils.isEmpty(button)) {
			btn_function.setVisibility(View.VISIBLE);
			btn_function.setText(button);
		}

	}

	/**
	 * Also replaces the back label when brack is non-empty; the title is set even when it is null
	 * or empty.
	 */
	public void intiTilet(String brack, String title, String button,
			final int image, View.OnClickListener listener) {
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		if (!TextUtils.isEmpty(brack)) {
			text_back.setText(brack);
		}
		TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		Button btn_function = (Button) findViewById(R.id.btn_function);
		final ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		btn_function.setOnClickListener(listener);
		btn_roomuser.setOnClickListener(listener);
		text_back.setOnClickListener(listener);
		title_centre_tv.setText(title);
		if (image != 0) {
			btn_roomuser.setVisibility(View.VISIBLE);
			btn_roomuser.setImageResource(image);
		}
		if (!TextUtils.isEmpty(button)) {
			btn_function.setVisibility(View.VISIBLE);
			btn_function.setText(button);
		}
	}

	/**
	 * String-title variant; the back label keeps its text from the layout.
	 */
	public void intiTilet(String title, String button, final int image,
			View.OnClickListener listener) {
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		TextView title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		Button btn_function = (Button) findViewById(R.id.btn_function);
		final ImageView btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
		btn_function.setOnClickListener(listener);
		btn_roomuser.setOnClickListener(listener);
		text_back.setOnClickListener(listener);
		title_centre_tv.setText(title);
		if (image != 0) {
			btn_roomuser.setVisibility(View.VISIBLE);
			btn_roomuser.setImageResource(image);
		}
		if (!TextUtils.isEmpty(button)) {
			btn_function.setVisibility(View.VISIBLE);
			btn_function.setText(button);
		}

	}

	/**
	 * Replaces any back listener set by intiTilet, so call it after intiTilet when the back view
	 * should simply finish this screen.
	 */
	public void setBackListener() {
		TextView text_back = (TextView) findViewById(R.id.back_tv);
		text_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows the dialog and hands the request to runnme; the dialog is closed in onEventRunEnd or
	 * onExceptionEolor when the reply for this code arrives.
	 */
	public void pushEvent(int code, String URL, Map<String, String> event) {
		if (progress != null && progress.isShowing() == false) {
			progress.show();
		}
		runnme.pushEvent(code, URL, event);

	}
	public void closeProgress(){
		if (progress != null && progress.isShowing() == true) {
			progress.dismiss();
		}
	}
	
	public void showProgress(){
		if (progress != null && progress.isShowing() == false) {
			progress.show();
		}
	}

	/**
	 * Lets the caller skip the dialog, for example for background refreshes; the result callbacks
	 * still dismiss it if another request showed it.
	 */
	public void pushEvent(int code, boolean progressShow, String URL,
			Map<String, String> event) {
		if (progressShow && progress != null && progress.isShowing() == false) {
			progress.show();
		}
		runnme.pushEvent(code, URL, event);

	}

	/**
	 * List-parameter variant that shows no dialog.
	 */
	public void pushEvent(int code, String URL, List<String> params) {
		runnme.pushEvent(code, URL, params);
	}

	/**
	 * Base handling only closes the dialog; subclasses override this to read the reply for their
	 * request code.
	 */
	@Override
	public void onEventRunEnd(int code, String event) {
		if (progress != null && progress.isShowing() == true) {
			progress.dismiss();
		}

	}

	/**
	 * Expects the error body to be JSON with a msg field and toasts that text; a non-JSON body or
	 * a missing msg throws JSONException, which is only printed, so no toast appears.
	 */
	@Override
	public void onExceptionEolor(int code, String event) {

		if (progress != null && progress.isShowing() == true) {
			progress.dismiss();
		}

		try {
			JSONObject json = new JSONObject(event);
			String vulse = json.getString("msg");
			Toast.makeText(this, vulse, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void choosePhoto() {
	}

	/**
	 * Asks the camera to write a full-size image to a fresh timestamped path under DCIM; the path
	 * is kept in imagePath because the result intent does not carry it. The crop flag only picks
	 * the request code that onActivityResult maps back to onCameraResult.
	 */
	protected void initCamera(boolean crop) {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imagePath = getCameraSaveFilePath();
		// Makes sure the DCIM folder exists so the camera can write there.
		checkOrCreateDirectory(imagePath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				imagePath)));
		if (crop) {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCAMERA);
		} else {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEPICTURE);
		}

	}

	/**
	 * Opens the gallery picker filtered to images; the chosen content Uri comes back to
	 * onSystmePic, and the crop flag picks between the direct path and a crop step.
	 */
	protected void openPohot(boolean crop) {
		final Intent intent = new Intent(Intent.ACTION_PICK,
				null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		if (crop) {
			startActivityForResult(intent, REQUESTCODE_HANDCHOOSEDIMG);
		} else {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEVIDEO);
		}

	}

	/**
	 * Launches the in-app picker with from set to HOMEWORK and page passed as photoNum; its
	 * selected paths come back as a list extra and go to onPicturePath(List).
	 */
	protected void onPicList(int page) {
		Intent intent = new Intent(this, PhototActivity.class);
		intent.putExtra("from", "HOMEWORK");
		intent.putExtra("photoNum", page);
		startActivityForResult(intent, CHOOSEPHOTO_CODE);

	}

	/**
	 * Dispatches each request code to its handler only for RESULT_OK, so cancelled results never
	 * reach the hooks. The gallery, crop and multi-picker branches read the result intent, while
	 * the camera branches use imagePath instead.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE_LAUNCHCAMERA) {
				onCameraResult(data, false);

			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEPICTURE) {
				onCameraResult(data, true);

			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEFILE) {
				// 系統裁剪结果
				getSystmePicCorp((Parcelable) data.getParcelableExtra("data"));

			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO) {
				// 系統相册結果
				onSystmePic(data.getData(), false);

			} else if (requestCode == REQUESTCODE_HANDCHOOSEDIMG) {
				// 系統相册結果 手动裁剪
				onSystmePic(data.getData(), true);

			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP) {
				// 系統相册裁剪结果
				getSystmePicCorp((Parcelable) data.getParcelableExtra("data"));
			} else if (requestCode == CHOOSEPHOTO_CODE) {

				// The picker returns its paths as a serializable extra under list; the cast to
				// List<String> is unchecked.
				List<String> dataList = (List<String>) data
						.getSerializableExtra("list");
				onPicturePath(dataList);
			}
		}
	}

	/**
	 * 系統相册選擇 相册回调
	 * 
	 * @param data
	 */
	private void onSystmePic(Uri data, boolean crop) {

		try {
			// Resolves the picked content Uri to a file path through the media store's DATA
			// column; managedQuery ties the cursor to this activity's lifecycle. Any failure, such
			// as no row or a null path, is caught and printed and no callback fires.
			String[] proj = { MediaStore.Images.Media.DATA };

			Cursor cursor = managedQuery(data, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(proj[0]);
			// Only the first row is read, since a picked Uri names one image.
			cursor.moveToFirst();
			// 获取到相册的路径
			String path = cursor.getString(column_index);
			// The crop branch hands the resolved file to the system cropper, whose bitmap returns
			// under REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP to getSystmePicCorp.
			if (crop) {
				// 系统相册裁剪
				crop(Uri.fromFile(new File(path)),
						REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP);
			} else {
				if (data != null) {
					onPicturePath(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 相册裁剪 和系统裁剪的回调结果
	 * 
	 * @param parcelable
	 */
	private void getSystmePicCorp(Parcelable parcelable) {
		// The cropper returns the image inline as a Bitmap in the data extra because crop asks for
		// return-data; anything else is ignored. Each crop is written as JPEG to the same
		// choose.jpg cache file and only that path is passed on, so a hook that keeps the path
		// sees the next crop's image later.
		if (parcelable == null)
			return;
		Parcelable extra = parcelable;
		if (extra != null) {
			if ((extra instanceof Bitmap)) {
				Bitmap bmp = (Bitmap) extra;
				String path = getPictureChooseFilePath();

				delete(path);
				saveBitmapToFile(path, bmp);
				onPicturePath(path);
				// Recycled after saving because only the file, not the bitmap, is handed to the
				// hook.
				bmp.recycle();
			}
		}
	}

	/**
	 * 拍照的結果回调
	 * 
	 * @param data
	 * @param cope
	 *            true 裁剪 false 不裁剪
	 */
	private void onCameraResult(Intent data, boolean cope) {
		// Works from imagePath rather than data, since with EXTRA_OUTPUT the camera writes the
		// file itself. In the cropping branch the same file is both crop input and output, and the
		// crop reply returns under REQUESTCODE_LAUNCHCHOOSEFILE.
		if (cope) {
			crop(Uri.fromFile(new File(imagePath)),
					REQUESTCODE_LAUNCHCHOOSEFILE);
		} else {
			// 照相 自定义的照相
			onPicturePath(imagePath);
		}

	}

	/**
	 * 图片路径回调
	 * 
	 * @param filePath
	 */
	protected void onPicturePath(String filePath) {

	}

	/**
	 * Empty here; subclasses using onPicList override it to receive the chosen paths.
	 */
	protected void onPicturePath(List<String> filePath) {
	}

	/**
	 * 检查文件的父目录，不存在则创建
	 * 
	 * @param path
	 */
	public void checkOrCreateDirectory(String path) {
		// Creates only missing parent folders; the file itself is not created, and an already
		// existing file skips the check entirely.
		File file = new File(path);
		if (!file.exists()) {
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
		}
	}

	// 截图
	protected void crop(Uri uri, int code) {

		// Asks a crop activity for a square 1:1 crop scaled to 250 by 250, writing back to the
		// same Uri and also returning the bitmap inline via return-data, which getSystmePicCorp
		// reads. The caller's code picks which branch of onActivityResult handles the reply.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("output", uri);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, code);
	}

	/**
	 * 拍照保存文件
	 * 
	 * @return
	 */
	public String getCameraSaveFilePath() {
		// Builds a new .jpg name under the external DCIM folder from System.currentTimeMillis on
		// each call; nothing is created on disk here.
		String photoPath = Environment.getExternalStorageDirectory().getPath()
				+ "/DCIM" + File.separator + System.currentTimeMillis() + ".jpg";

		return photoPath;
	}

	/**
	 * Removes the file if present; whether the deletion succeeded is ignored.
	 */
	public void delete(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	public boolean isFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Builds the app-specific cache folder path under external storage from the package name; the
	 * folder is not created here, but createFileOutputStream creates it on the first write.
	 */
	public String getExternalCachePath(Context context) {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + context.getPackageName() + "/cache";
	}

	/**
	 * 图片裁剪 保存
	 * 
	 * @return
	 */
	public String getPictureChooseFilePath() {
		// Deletes any previous choose.jpg and then returns that same fixed path, so each crop
		// result replaces the last one.
		delete(getExternalCachePath(ParentApplication.getInstance())
				+ File.separator + "choose.jpg");
		return getExternalCachePath(ParentApplication.getInstance())
				+ File.separator + "choose.jpg";
	}

	/**
	 * Returns the same path as getExternalCachePath.
	 */
	public String getExternalCachePaths(Context context) {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + context.getPackageName() + "/cache";
	}

	/**
	 * 将Bitmap以JPEG格式保存到文件
	 * 
	 * @param pathDst
	 * @param bmp
	 */
	public void saveBitmapToFile(String pathDst, Bitmap bmp) {
		// Default JPEG quality is 80 on the 0 to 100 scale.
		saveBitmapToFile(pathDst, bmp, 80);
	}

	/**
	 * Errors, including a null stream from createFileOutputStream, are caught and printed, so the
	 * caller cannot tell whether the file was written.
	 */
	public void saveBitmapToFile(String pathDst, Bitmap bmp, int nQuality) {
		try {
			FileOutputStream fos = createFileOutputStream(pathDst);
			bmp.compress(Bitmap.CompressFormat.JPEG, nQuality, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file directly; if that fails it creates the missing parent folders and retries
	 * once. It returns null when the parent already existed or could not be created, and an error
	 * from the retry propagates to the caller.
	 */
	public FileOutputStream createFileOutputStream(String strPath)
			throws Exception {
		File file = new File(strPath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			File fileParent = file.getParentFile();
			if (!fileParent.exists() && fileParent.mkdirs()) {
				fos = new FileOutputStream(file);
			} else {
				fos = null;
			}
		}
		return fos;
	}

	/**
	 * Registers the push receiver only if enabledRegisterReceiver(true) was called before the
	 * activity starts, for example in a subclass's onCreate; a new receiver is made on each start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (isRegisterReceiver) {

			receiver = new PushBroadcastReceiver(this);
		}
	}

	/**
	 * Unregisters the receiver onStart created, pairing each start with a stop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			receiver.unregisterReceiver();
		}
	}

	// 接受广播
	public void onReceive(Context context, Intent intent) {

	}

	/**
	 * 是否注册广播接收者
	 * 
	 * @param isRegisterReceiver
	 */
	public void enabledRegisterReceiver(boolean isRegisterReceiver) {
		// Takes effect at the next onStart, not immediately.
		this.isRegisterReceiver = isRegisterReceiver;
	}

	/**
	 * 取消通知
	 */
	public void cancelNotification(int id) {
		// Removes this app's posted notification with that id.
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancel(id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Subclasses overriding onPause or onResume must call super to keep these JPush calls.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * 查看大图
	 * 
	 * @param list
	 * @param position
	 * @param isNetPicture
	 *            //是否是网络图片
	 */
	public void toLookBigPicture(List<String> list, int position,
			boolean isNetPicture) {
		// The list is passed as a Serializable extra, so it must be a serializable List
		// implementation such as ArrayList.
		Intent intent = new Intent(this, LookBigPictureActivity.class);
		intent.putExtra(PHOTO_LIST_KEY, (Serializable) list);
		intent.putExtra(POSITION_KEY, position);
		intent.putExtra(IS_NET_PICTURE, isNetPicture);
		startActivity(intent);
	}

	public static final String IS_NET_PICTURE = "isNetPicture";

	/**
	 * 打开Activity
	 * 
	 * @param pClass
	 */
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	/**
	 * 打开Activity
	 * 
	 * @param pClass
	 * @param pBundle
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		// A null bundle starts the activity with no extras.
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * 打开Activity
	 * 
	 * @param pClass
	 * @param pBundle
	 * @param requestCode
	 */
	protected void openActivityForResult(Class<?> pClass, Bundle pBundle,
			int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 
	 * @param count
	 *            // 标签总个数
	 * @return 返回当前cursor宽度
	 */
	public int initCursor(ImageView cursor, int count) {
		// Makes the tab indicator one tab wide and shifts its image matrix by that width; for
		// example a 1080 pixel screen with 3 tabs gives 360. A count of zero throws
		// ArithmeticException.
		int offset = 0;
		// 获取cursor的宽
		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		offset = ParentApplication.getScreenWidth() / count;
		lp.width = offset;
		cursor.setLayoutParams(lp);

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// 将位移矩阵应用到cursor
		cursor.setImageMatrix(matrix);

		return offset;
	}

	/**
	 * 
	 * @param url
	 * @param params
	 *            //url中的拼接参数，不能为空
	 * @param other
	 *            //body
	 */
	public void httpGet(final int code, String url,
			Map<String, String> params, Map<String, String> other) {
		// params must be non-null because the token and app tag are put into it directly; the
		// caller's map is modified in place. The path is appended to the class-board base URL from
		// getWMClassRommUrl.
		showProgress();
		String mUrl = getWMClassRommUrl() + url;
		if (getSSK() != null) {
			// getSSK parses the stored session on each call, so this test-then-read parses it
			// twice.
			params.put("ssk", getSSK().getSsk());
		}
		
		params.put("app", "phone.yj_ketang");
		// Both callbacks funnel into getSuccess or getFailur with the caller's code, which close
		// the dialog; subclasses tell requests apart by that code.
		HttpUtilsHelper.UpLoadGet(mUrl, params, other,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("TAG", responseInfo.result);
						getSuccess(code, responseInfo.result);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.i("TAG", s);
						getFailur(code, e, s);
					}
				});

	}

	/**
	 * Same as httpGet but lets the caller skip the dialog; getSuccess and getFailur still try to
	 * close it.
	 */
	public void httpGet(final int code, String url,
			Map<String, String> params, Map<String, String> other,
			boolean isShowProgress) {
		if (isShowProgress) {
			showProgress();
		}

		String mUrl = getWMClassRommUrl() + url;
		if (getSSK() != null) {
			params.put("ssk", getSSK().getSsk());
		}
		
		params.put("app", "phone.yj_ketang");
		HttpUtilsHelper.UpLoadGet(mUrl, params, other,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("TAG", responseInfo.result);
						getSuccess(code, responseInfo.result);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.i("TAG", s);
						getFailur(code, e, s);
					}
				});

	}

	/**
	 * 
	 * @param code
	 * @param url
	 *            //接口路径
	 * @param params
	 *            //拼接参数
	 * @param other
	 *            //body
	 */
	public void httpPOST(final int code, String url,
			Map<String, String> params, Map<String, String> other) {
		// A null params map means no request is sent and neither getSuccess nor getFailur runs.
		showProgress();
		String mUrl = getWMClassRommUrl() + url;
		if (params != null) {
			if (getSSK() != null) {
				params.put("ssk", getSSK().getSsk());
			}
			
			params.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPOST(mUrl, params, other,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("TAG", responseInfo.result);
							getSuccess(code, responseInfo.result);
						}

						@Override
						public void onFailure(HttpException e, String s) {

							getFailur(code, e, s);
						}
					});
		}

	}

	/**
	 * Variant with an optional dialog; the same null rule for params applies.
	 */
	public void httpPOST(final int code, String url,
			Map<String, String> params, Map<String, String> other,
			boolean isShowPrgress) {
		if (isShowPrgress) {
			showProgress();
		}
		String mUrl = getWMClassRommUrl() + url;
		if (params != null) {
			if (getSSK() != null) {
				params.put("ssk", getSSK().getSsk());
			}
			
			params.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPOST(mUrl, params, other,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("TAG", responseInfo.result);
							getSuccess(code, responseInfo.result);
						}

						@Override
						public void onFailure(HttpException e, String s) {

							getFailur(code, e, s);
						}
					});
		}

	}

	/**
	 * 
	 * @param code
	 * @param url
	 * @param params
	 *            //url中的拼接参数
	 * @param other
	 *            //表单参数，为空时不发请求
	 */
	public void httpPostForm(final int code, String url,
			Map<String, String> params, Map<String, String> other) {
		// Form post that is sent only when the form map other is non-null; the token and app tag
		// go into the form and, when params is present, into the URL parameters too.
		showProgress();
		String MUrl = getWMClassRommUrl() + url;

		// Session read once into a local, so both maps receive the same token.
		FacilityLoginBean bean = getSSK();

		if (other != null) {
			if (bean != null) {
				other.put("ssk", bean.getSsk());
			}
			if (params != null) {
				if (bean != null) {
					params.put("ssk", bean.getSsk());
				}
				
				params.put("app", "phone.yj_ketang");
			}
			other.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPostForm(MUrl, params, other,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("TAG", responseInfo.result);
							getSuccess(code, responseInfo.result);
						}

						@Override
						public void onFailure(HttpException e, String s) {

							getFailur(code, e, s);
						}
					});
		}

	}

	/**
	 * Variant with an optional dialog; the same non-null rule for other applies.
	 */
	public void httpPostForm(final int code, String url,
			Map<String, String> params, Map<String, String> other,
			boolean isShowProgress) {
		if (isShowProgress) {
			showProgress();
		}
		String MUrl = getWMClassRommUrl() + url;

		FacilityLoginBean bean = getSSK();
		if (other != null) {
			if (bean != null) {
				other.put("ssk", bean.getSsk());
			}
			if (params != null) {
				if (bean != null) {
					params.put("ssk", bean.getSsk());
				}
				
				params.put("app", "phone.yj_ketang");
			}
			
			other.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPostForm(MUrl, params, other,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("TAG", responseInfo.result);
							getSuccess(code, responseInfo.result);
						}

						@Override
						public void onFailure(HttpException e, String s) {

							getFailur(code, e, s);
						}
					});
		}

	}

	/**
	 * 
	 * @param code
	 * @param url
	 * @param params
	 *            //url中的拼接参数，为空时不发请求
	 * @param other
	 *            //表单参数
	 */
	public void httpGetForm(final int code, String url,
			Map<String, String> params, Map<String, String> other) {
		// Sent only when params is non-null; the token and app tag go into params only, and other
		// is passed through unchanged.
		showProgress();
		String MUrl = getWMClassRommUrl() + url;
		if (params != null) {
			if (getSSK() != null) {
				params.put("ssk", getSSK().getSsk());
			}
			
			params.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadGetForm(MUrl, params, other,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("TAG", responseInfo.result);
							getSuccess(code, responseInfo.result);
						}

						@Override
						public void onFailure(HttpException e, String s) {

							getFailur(code, e, s);
						}
					});
		}

	}

	/**
	 * Variant with an optional dialog; the same non-null rule for params applies.
	 */
	public void httpGetForm(final int code, String url,
			Map<String, String> params, Map<String, String> other,
			boolean isShowProgress) {
		if (isShowProgress) {
			showProgress();
		}
		String MUrl = getWMClassRommUrl() + url;
		if (params != null) {
			if (getSSK() != null) {
				params.put("ssk", getSSK().getSsk());
			}
			
			params.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadGetForm(MUrl, params, other,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("TAG", responseInfo.result);
							getSuccess(code, responseInfo.result);
						}

						@Override
						public void onFailure(HttpException e, String s) {

							getFailur(code, e, s);
						}
					});
		}

	}

	/**
	 * Each successful reply is also read as a session object, so any response carrying status or
	 * ssk fields can refresh or expire the login.
	 */
	public void getSuccess(int code, String result) {
		closeProgress();
		setSsk(result);

	}

	/**
	 * Base handling only closes the dialog; subclasses override this to react to failures by code.
	 */
	public void getFailur(int code, HttpException e, String result) {
		closeProgress();

	}

	/**
	 * Parses the reply as a FacilityLoginBean; a reply without a non-empty ssk and without status
	 * 401 or 405 changes nothing, and parse errors are swallowed.
	 */
	public void setSsk(String result) {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {
			FacilityLoginBean bean = gson.fromJson(result,
					FacilityLoginBean.class);
			FacilityLoginBean oldBean = getSSK();
			if (bean != null) {
				// 401/405 表示登录失效，清除本地数据并重新登录
				if (bean.getStatus() == 401 || bean.getStatus() == 405) {
					// Stored login data is cleared before all activities are finished and login is
					// opened, so the next screens start without a stored session.
					removeOldData();
					ParentApplication.finishAllActivity();
					SysUtil.showShortToast(this, "登陆失效，请重新登陆！");
					LoginActivity.launch(this, 0);
				} else {
					// Stores the whole reply, not just the token, when it carries a new non-empty
					// ssk: with stored token A, a reply with token B is saved, a reply with A
					// again is skipped, and an empty token never overwrites. The field is updated
					// too so getSSK sees it without reading preferences.
					if (!TextUtils.isEmpty(bean.getSsk())
							&& (oldBean == null
									|| TextUtils.isEmpty(oldBean.getSsk()) || !oldBean
									.getSsk().equals(bean.getSsk()))) {
						PreferencesService
								.setSetting_Str(
										this,
										"KEY_LOGIN_PARENT_FACILITY",
										result);
						ssk = result;

					}
				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Removes each stored login-related preference, including the session JSON read by getSSK;
	 * cached fields in open activities are not touched here.
	 */
	private void removeOldData() {
		PreferencesService.removeSetting(this, "USER_PARENT_INFOR");
		PreferencesService.removeSetting(this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
		PreferencesService.removeSetting(this, "USER_PARENT_STUDENTS_INFOR");
		PreferencesService.removeSetting(this, "KEY_WM_CURRENT_STUDENT_INFO");
		PreferencesService.removeSetting(this, "KEY_USER_PARENT_INFOR_DATA");
		PreferencesService.removeSetting(this, "KEY_LOGIN_PARENT_FACILITY");
	}
	/**
	 * Holds the whole stored session JSON, not only the token; getSSK parses it into a
	 * FacilityLoginBean on each call.
	 */
	private String ssk;

	/**
	 * Uses the field if set, else loads it from preferences; if nothing is stored it stays empty,
	 * the next call reads again, and null is returned.
	 */
	public FacilityLoginBean getSSK() {

		FacilityLoginBean bean = null;
		if (!TextUtils.isEmpty(ssk)) {
			bean = gson.fromJson(ssk, FacilityLoginBean.class);
		} else {
			ssk = PreferencesService.getSetting_Str(this,
					"KEY_LOGIN_PARENT_FACILITY", "");
			if (!TextUtils.isEmpty(ssk)) {
				bean = gson.fromJson(ssk, FacilityLoginBean.class);
			}
		}
		return bean;
	}

	/**
	 * Raw user JSON, filled from preferences on the first read that finds it.
	 */
	private String wMuserInfor;

	/**
	 * 获取WM用户信息
	 * 
	 * @return
	 */
	public WMUserInforBean getWMUserInforDate() {
		// Same lazy pattern as getSSK over KEY_USER_PARENT_INFOR_DATA; returns null while nothing
		// is stored.
		WMUserInforBean userData = null;
		if (!TextUtils.isEmpty(wMuserInfor)) {
			userData = gson.fromJson(wMuserInfor, WMUserInforBean.class);
		} else {
			wMuserInfor = PreferencesService.getSetting_Str(this,
					"KEY_USER_PARENT_INFOR_DATA", "");
			if (!TextUtils.isEmpty(wMuserInfor)) {
				userData = gson.fromJson(wMuserInfor, WMUserInforBean.class);
			}
		}

		return userData;
	}

	private WMStudentInfoOfParentBean currentWmStudentInfo;

	/**
	 * 获取WM当前学生信息
	 * 
	 * @return
	 */
	public WMStudentInfoOfParentBean getCurrentWmStudentInfo() {
		// Parses the stored current student on each call and returns it without keeping it in the
		// field; missing data or a parse error, which is printed, returns the field, which this
		// class never assigns.
		if (currentWmStudentInfo == null) {
			String str = PreferencesService.getSetting_Str(this,
					"KEY_WM_CURRENT_STUDENT_INFO", "");
			if (!TextUtils.isEmpty(str)) {
				try {

					return gson.fromJson(str,
							WMStudentInfoOfParentBean.class);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
		return currentWmStudentInfo;
	}

	private String wMIP;

	/**
	 * 获取班牌URL
	 * 
	 * @return
	 */
	public String getWMClassRommUrl() {
		// Reads the stored graduation-and-URL reply for this parent, picks the entry whose user id
		// matches the logged-in user, and caches its WMURL in wMIP. Returns null when user info,
		// the stored reply or a matching entry is missing, and the lookup is retried on the next
		// call.
		if (TextUtils.isEmpty(wMIP)) {
			StudentBean info = getUsetIfor();
			if (info != null) {
				String str = PreferencesService.getSetting_Str(this,
						"KEY_GET_GRADUATION_PARENT_AND_URL" + "?"
								+ "parentId=" + info.getPARENTID(), "");
				if (!TextUtils.isEmpty(str)) {
					GraduationAndUrlResponse res = (GraduationAndUrlResponse) ParseUtils
							.parseJson(str, GraduationAndUrlResponse.class);
					if (res != null && res.getResponse() != null
							&& res.getResponse().size() > 0) {
						GraduationAndUrlBean bean = null;
						for (int i = 0; i < res.getResponse().size(); i++) {
							GraduationAndUrlBean urlBean = res.getResponse()
									.get(i);
							// The first entry with the logged-in user's id is taken; later ones
							// are ignored.
							if (urlBean.getFK_USERID() == info.getFK_USERID()) {
								bean = urlBean;
								break;
							}
						}
						if (bean != null) {
							wMIP = bean.getWMURL();
						}
					}
				}
			}
		}
		return wMIP;
	}

	/**
	 * 0:通知权限； 1:作业批改权限； 2:审核权限； 3:是否开通
	 * 
	 * @param type
	 * @return
	 */
	public boolean isHaveWMPermission(int type) {
		// Reads the same stored per-parent reply as getWMClassRommUrl, on each call and without
		// caching. Types 0 to 2 test one character of WMOPENITEMS, so "101" grants types 0 and 2
		// but not 1, and a string too short for the position denies. Type 3 checks WMOPENED
		// instead but is reached only when WMOPENITEMS is non-empty. Any other type, missing data
		// or no matching entry gives false.
		StudentBean info = getUsetIfor();
		if (info != null) {
			String str = PreferencesService.getSetting_Str(this,
					"KEY_GET_GRADUATION_PARENT_AND_URL" + "?"
							+ "parentId=" + info.getPARENTID(), "");
			if (!TextUtils.isEmpty(str)) {
				GraduationAndUrlResponse res = (GraduationAndUrlResponse) ParseUtils
						.parseJson(str, GraduationAndUrlResponse.class);
				if (res != null && res.getResponse() != null
						&& res.getResponse().size() > 0) {
					GraduationAndUrlBean bean = null;
					for (int i = 0; i < res.getResponse().size(); i++) {
						GraduationAndUrlBean urlBean = res.getResponse()
								.get(i);
						if (urlBean.getFK_USERID() == info.getFK_USERID()) {
							bean = urlBean;
							break;
						}
					}
					if (bean == null) {
						return false;
					}

					// 每一位对应一项权限，"1" 表示开通
					String item = bean.getWMOPENITEMS();

					if (!TextUtils.isEmpty(item)) {
						switch (type) {
						case 0:// 通知约束
							if (item.length() > 0
									&& item.substring(0, 1).equals("1")) {
								return true;
							}
							break;
						case 1:// 批改约束
							if (item.length() > 1
									&& item.substring(1, 2).equals("1")) {
								return true;
							}
							break;
						case 2:// 审核约束
							if (item.length() > 2 && item.substring(2, 3).equals("1")) {
								return true;
							}
							break;
						// When WMOPENED is not 1 this falls through to default, which breaks to
						// the final return false.
						case 3:
							if (bean.getWMOPENED() == 1) {
								return true;
							}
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
	 * 是否毕业
	 * 
	 * @return
	 */
	public boolean isFinishSchool() {
		// True only when the matching entry has GRADUATION equal to 1; missing data or no matching
		// entry gives false.
		StudentBean info = getUsetIfor();
		if (info != null) {
			String str = PreferencesService.getSetting_Str(this,
					"KEY_GET_GRADUATION_PARENT_AND_URL" + "?"
							+ "parentId=" + info.getPARENTID(), "");
			if (!TextUtils.isEmpty(str)) {
				GraduationAndUrlResponse res = (GraduationAndUrlResponse) ParseUtils
						.parseJson(str, GraduationAndUrlResponse.class);
				if (res != null && res.getResponse() != null
						&& res.getResponse().size() > 0) {
					GraduationAndUrlBean bean = null;
					for (int i = 0; i < res.getResponse().size(); i++) {
						GraduationAndUrlBean urlBean = res.getResponse()
								.get(i);
						if (urlBean.getFK_USERID() == info.getFK_USERID()) {
							bean = urlBean;
							break;
						}
					}
					if (bean != null && bean.getGRADUATION() == 1) {
						return true;
					}
				}

			}

		}

		return false;
	}

	public String getWMFileUploadUrl() {
		// Returns the matching entry's WMUPLOADURL, or an empty string when user info, the stored
		// reply or a matching entry is missing.
		String url = "";
		StudentBean info = getUsetIfor();
		if (info != null) {
			String str = PreferencesService.getSetting_Str(this,
					"KEY_GET_GRADUATION_PARENT_AND_URL" + "?"
							+ "parentId=" + info.getPARENTID(), "");
			if (!TextUtils.isEmpty(str)) {
				GraduationAndUrlResponse res = (GraduationAndUrlResponse) ParseUtils
						.parseJson(str, GraduationAndUrlResponse.class);
				if (res != null && res.getResponse() != null
						&& res.getResponse().size() > 0) {
					GraduationAndUrlBean bean = null;
					for (int i = 0; i < res.getResponse().size(); i++) {
						GraduationAndUrlBean urlBean = res.getResponse()
								.get(i);
						if (urlBean.getFK_USERID() == info.getFK_USERID()) {
							bean = urlBean;
							break;
						}
					}
					if (bean != null) {
						url = bean.getWMUPLOADURL();
					}

					return url;
				}

			}
		}
		return url;
	}
	
}
