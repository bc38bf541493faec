/*
 * A base ActivityGroup that loads the stored parent user profile and sends network requests
 * through HttpRunnme, showing a progress dialog until a result callback dismisses it. It also runs
 * the camera, gallery, crop and custom picker flows. Each flow starts an activity with a request
 * code, and onActivityResult dispatches on that code, sometimes chaining into a crop under a
 * second code. Every flow ends in an onPicturePath hook that subclasses override. The camera path
 * is kept in imagePath between initCamera and the result, so initCamera must run in the same
 * instance before its result arrives.
 */
package com.garnovo.parent.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.http.HttpRunnme;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.OnEventListener;
import com.garnovo.parent.view.dialog.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses override the onPicturePath hooks to receive chosen images, and the two callbacks to
 * handle responses by request code.
 */
public class BaseActivityGroup extends ActivityGroup implements OnEventListener {

	public Gson gson = new Gson();
	/** 当前用户信息 */
	protected StudentBean userInfo;
	/** 进度条 */
	private ProgressDialog progress;
	private HttpRunnme runnme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance in the application's shared activity list.
		ParentApplication.mList.add(this);
		runnme = new HttpRunnme();
		// Registers this instance so request results come back through onEventRunEnd and
		// onExceptionEolor.
		runnme.setOnEventListener(this);
		progress = new ProgressDialog(this);
		// Loads userInfo eagerly so that reportInforMation can use it without a separate call.
		getUsetIfor();
	}

	// 获取用户信息
	public StudentBean getUsetIfor() {
		// Reads preferences only on the first call; later calls return the cached object, even if
		// the stored profile has changed since.
		if (userInfo == null) {
			String pss = PreferencesService.getSetting_Str(BaseActivityGroup.this, "USER_PARENT_INFOR", "");
			userInfo = gson.fromJson(pss, StudentBean.class);
		}
		return userInfo;
	}

	/**
	 * Unlike getUsetIfor, this re-reads preferences on every call, skips Gson for an empty string,
	 * returns null in that case and never updates userInfo.
	 */
	public StudentBean initLocalUserInfo() {
		StudentBean info = null;
		String beanStr = PreferencesService.getSetting_Str(BaseActivityGroup.this, "USER_PARENT_INFOR", "");
		if (!TextUtils.isEmpty(beanStr)) {
			info = gson.fromJson(beanStr, StudentBean.class);
		}
		return info;
	}

	/**
	 * 功能：网络请求传递参数
	 * 
	 * @param code
	 *            请求标示
	 * @param URL
	 *            请求地址
	 * @param event
	 *            请求参数
	 */
	public void pushEvent(int code, String URL, Map<String, String> event) {
		// Shows the dialog only if it is not already visible, so overlapping requests share one
		// dialog, and the first callback to finish dismisses it.
		if (progress != null && !progress.isShowing()) {
			progress.show();
		}
		runnme.pushEvent(code, URL, event);
	}

	// 上报
	public void reportInforMation(int AppCode, int id) {
		// Does nothing when no user profile is stored.
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", String.valueOf(userInfo.getFK_USERID()));
			map.put("UserType", "0");
			map.put("AppCode", String.valueOf(AppCode));
			map.put("ID", String.valueOf(id));
			// Sent under code 999 without a progress dialog; its response still reaches the
			// callbacks, where the base onEventRunEnd would toast the response text.
			runnme.pushEvent(999, HttpURL.HTTP_AccountNumber, map);
		}
	}

	/**
	 * 请求添加一个进度条
	 * 
	 * @param code
	 * @param progressShow
	 * @param URL
	 * @param event
	 */
	public void pushEvent(int code, boolean progressShow, String URL, Map<String, String> event) {
		if (progressShow && progress != null && !progress.isShowing()) {
			progress.show();
		}
		runnme.pushEvent(code, URL, event);
	}

	/**
	 * 功能：提交文件列表
	 * 
	 * @param code
	 *            请求标示
	 * @param URL
	 *            请求地址
	 * @param list
	 *            文件列表
	 */
	public void pushEvent(int code, String URL, List<String> list) {
		// File uploads never show the dialog, but their callbacks still dismiss one left open by
		// another request.
		runnme.pushEvent(code, URL, list);
	}

	/* 接口回调 */
	@Override
	public void onEventRunEnd(int code, String event) {
		// 取消进度条
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		// The base handler toasts the raw response text for every code; subclasses that parse
		// responses must override this.
		Toast.makeText(this, event, Toast.LENGTH_SHORT).show();
	}

	/* 接口回调 */
	@Override
	public void onExceptionEolor(int code, String event) {
		// 取消进度条
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		try {
			// Expects a JSON object with a "msg" field; any other text lands in the catch and no
			// toast is shown.
			JSONObject backStr = new JSONObject(event);
			String vulse = backStr.getString("msg");
			Toast.makeText(this, vulse, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Distinct request codes from 15000 to 15006, matched in onActivityResult. Several are reused
	 * for gallery and crop steps rather than the flows their names suggest.
	 */
	protected static final int REQUESTCODE_LAUNCHCAMERA = 15000;
	protected static final int REQUESTCODE_LAUNCHCHOOSEFILE = 15001;
	protected static final int REQUESTCODE_LAUNCHCHOOSEPICTURE = 15002;
	protected static final int REQUESTCODE_LAUNCHCHOOSEVIDEO = 15003;
	protected static final int REQUESTCODE_HANDCHOOSEDIMG = 15004;
	protected static final int REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP = 15005;
	protected final static int CHOOSEPHOTO_CODE = 15006;

	private String imagePath; // 图片路径

	protected void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public void choosePhoto() {
	}

	/**
	 * 功能：打开相机
	 * 
	 * @param crop
	 *            true:以REQUESTCODE_LAUNCHCAMERA启动，拍照后直接返回路径。false：以REQUESTCODE_LAUNCHCHOOSEPICTURE启动，拍照后裁剪
	 */
	protected void initCamera(boolean crop) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");// 调用相机的Action
		// Always the same camera.jpg in the external cache folder, so each capture overwrites the
		// previous one.
		imagePath = getCameraSaveFilePath();
		checkOrCreateDirectory(imagePath);
		// EXTRA_OUTPUT makes the camera write the full image to imagePath, which is why
		// onCameraResult ignores the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
		if (crop) {
			// Trace: crop true starts code 15000, which goes straight to onPicturePath(imagePath);
			// crop false starts code 15002, which crops the image and returns under 15001 as a
			// bitmap.
			startActivityForResult(intent, REQUESTCODE_LAUNCHCAMERA);
		} else {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEPICTURE);
		}
	}

	/**
	 * 功能：打开相册
	 * 
	 * @param crop
	 *            true:选择后调用系统裁剪。false：选择后直接返回路径
	 */
	protected void openPohot(boolean crop) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		if (crop) {
			// Trace: crop true starts code 15004, then onSystmePic crops and returns under 15005;
			// crop false starts code 15003 and passes the resolved path directly.
			startActivityForResult(intent, REQUESTCODE_HANDCHOOSEDIMG);
		} else {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEVIDEO);
		}

	}

	/**
	 * 添加自定义的图片选择器
	 */
	protected void onPicList(int page) {
		Intent intent = new Intent(this, PhototActivity.class);
		intent.putExtra("from", "HOMEWORK");
		// The page argument is passed as the "photoNum" extra; the picker's result returns under
		// CHOOSEPHOTO_CODE as a "list" extra.
		intent.putExtra("photoNum", page);
		startActivityForResult(intent, CHOOSEPHOTO_CODE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so no hook is called.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE_LAUNCHCAMERA) {
				onCameraResult(data, false);
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEPICTURE) {
				onCameraResult(data, true);
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEFILE) {
				if (data != null) {
					// Crop results carry a Bitmap in the "data" extra because crop() sets
					// return-data to true.
					getSystmePicCorp(data.getParcelableExtra("data"));
				}
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO) {
				if (data != null) {
					onSystmePic(data.getData(), false);
				}
			} else if (requestCode == REQUESTCODE_HANDCHOOSEDIMG) {
				if (data != null) {
					onSystmePic(data.getData(), true);
				}
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP) {
				if (data != null) {
					getSystmePicCorp(data.getParcelableExtra("data"));
				}
			} else if (requestCode == CHOOSEPHOTO_CODE) {
				if (data != null) {
					List<String> dataList = (List<String>) data.getSerializableExtra("list");
					onPicturePath(dataList);
				}
			}

		}
	}

	/**
	 * 功能：对于二次编辑的图片，获取剪切后的图片
	 * 
	 * @param parcelable
	 *            剪切后的数据
	 */
	private void getSystmePicCorp(Parcelable parcelable) {
		if (parcelable != null) {
			Object obj = (Object) parcelable;
			// Only a Bitmap is handled. It is saved as a JPEG at quality 80 to choose.jpg, and
			// that path goes to the hook even if saving failed.
			if (obj != null && obj instanceof Bitmap) {
				Bitmap bmp = (Bitmap) obj;
				String choosePath = getPictureChooseFilePath();
				saveBitmapToFile(choosePath, bmp);
				onPicturePath(choosePath);
			}
		}
	}

	/**
	 * 功能：三方定位相册的结果
	 * 
	 * @param data
	 *            回调结果
	 */
	private void onSystmePic(Uri data, boolean crop) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Resolves the MediaStore content URI to a file path by reading the DATA column of the
		// first row.
		Cursor cursor = managedQuery(data, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		if (crop) {
			// The crop result returns under 15005 and is handled like the camera crop.
			crop(Uri.fromFile(new File(path)), REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP);
		} else {
			if (data != null)
				onPicturePath(path);
		}
	}

	/**
	 * 功能：相机启动完毕的回调
	 * 
	 * @param data
	 *            结果
	 * @param cope
	 *            true:调用系统裁剪后返回 false:直接返回图片路径
	 */
	private void onCameraResult(Intent data, boolean cope) {
		if (cope) {
			crop(Uri.fromFile(new File(imagePath)), REQUESTCODE_LAUNCHCHOOSEFILE);
		} else {
			onPicturePath(imagePath);
		}
	}

	protected void onPicturePath(String filePath) {
	}

	protected void onPicturePath(List<String> filePath) {
	}

	/**
	 * 功能：检查路径，创建文件
	 */
	public void checkOrCreateDirectory(String path) {
		// Creates only the missing parent folders; the file itself is left for the camera to
		// write.
		File file = new File(path);
		if (!file.exists()) {
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
		}
	}

	/**
	 * 功能：裁剪图片
	 * 
	 * @param uri
	 */
	protected void crop(Uri uri, int code) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Requests a square 1:1 crop scaled to 250 by 250 pixels, returned inline as a bitmap
		// rather than written to a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, code);
	}

	// 得到照相机数据保存的路径：私有路径下的cache路径
	public String getCameraSaveFilePath() {
		return getExternalCachePath(ParentApplication.getInstance()) + File.separator + "camera.jpg";
	}

	// 删除存在的文件
	public void delete(String pPath) {
		File lFile = new File(pPath);
		if (lFile.exists()) {
			lFile.delete();
		}
	}

	public boolean isFileExists(String path) {
		File lFile = new File(path);
		return lFile.exists();
	}

	// 得到私有路径下的cache路径
	public String getExternalCachePath(Context context) {
		// Builds the app's external cache folder from the storage root and package name, for
		// example <root>/Android/data/<package>/cache.
		return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache";
	}

	public String getPictureChooseFilePath() {
		String delpath = getExternalCachePath(ParentApplication.getInstance()) + File.separator + "choose.jpg";
		// Removes the old choose.jpg so the next save writes a fresh file at the same path.
		delete(delpath);
		return getExternalCachePath(ParentApplication.getInstance()) + File.separator + "choose.jpg";
	}

	/**
	 * Returns the same path as getExternalCachePath.
	 */
	public String getExternalCachePaths(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache";
	}

	public void saveBitmapToFile(String pathDst, Bitmap bmp) {
		saveBitmapToFile(pathDst, bmp, 80);
	}

	public void saveBitmapToFile(final String pathDst, final Bitmap bmp, final int nQuality) {
		try {
			FileOutputStream fos = createFileOutputStream(pathDst);
			// Any exception, including a null stream when the file cannot be opened, is printed
			// and swallowed.
			bmp.compress(Bitmap.CompressFormat.JPEG, nQuality, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FileOutputStream createFileOutputStream(String strPath) throws Exception {
		File f = new File(strPath);
		FileOutputStream fos = null;
		try {
			// Tries to open the file directly. On failure it creates the missing parent folders
			// and retries once; if the parent already exists or mkdirs fails, it returns null.
			fos = new FileOutputStream(f);
		} catch (Exception e) {
			File fileParent = f.getParentFile();
			if (!fileParent.exists()) {
				if (fileParent.mkdirs()) {
					fos = new FileOutputStream(f);
				}
			}
		}
		return fos;
	}
}
