/*
 * Shared base for the app's fragments. On creation it loads the logged-in student record from
 * preferences and prepares a progress dialog and an HttpRunnme event channel. Requests go out two
 * ways. pushEvent goes through HttpRunnme, which reports back via onEventRunEnd and
 * onExceptionEolor. The httpGet/httpPOST family prefixes the per-parent gateway URL, adds ssk and
 * app values and hands each response to getSuccess or getFailur. Every successful response passes
 * through setSsk, which stores a new session key or clears login data on an expired session.
 * Camera, gallery, crop and picker launches are routed back by request code in onActivityResult to
 * the onPicturePath hooks that subclasses override.
 */
package com.garnovo.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正常所有Fragment的父类
 * <p>
 * 该类放公用的东西
 */
public class BaseFrament extends Fragment implements OnEventListener {
	/**
	 * One Gson instance reused for every JSON parse in this class, including session, user and
	 * student records.
	 */
	public Gson gson = new Gson();
	/**
	 * Request codes for startActivityForResult; each launch below uses one of them and
	 * onActivityResult branches on the same value, so they must stay distinct.
	 */
	protected final static int REQUESTCODE_LAUNCHCAMERA = 15000;
	protected final static int REQUESTCODE_LAUNCHCHOOSEFILE = 15001;
	protected final static int REQUESTCODE_LAUNCHCHOOSEPICTURE = 15002;
	protected final static int REQUESTCODE_LAUNCHCHOOSEVIDEO = 15003;
	protected final static int REQUESTCODE_HANDCHOOSEDIMG = 15004;
	protected final static int REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP = 15005;
	protected final static int CHOOSEPHOTO_CODE = 15006;
    public final static int CHOOSEPHOTO_DATA = 15007;
	/**
	 * Set by initCamera to the file handed to the camera as EXTRA_OUTPUT, and read back by
	 * onCameraResult once the camera returns.
	 */
	private String imagePath;
	/**
	 * Created in onCreate, so pushEvent and reportInforMation must not be called before onCreate
	 * has run.
	 */
	private HttpRunnme runnme;
	protected ProgressDialog progress;
	/*** 学生的基本数据* */
	protected StudentBean userInfo;

	protected int pageNO = 0;
	protected int pageSize = 10;
	protected int backPageSize = 0;
	protected int pageCount = 0;
	/*** 判断是否是刷新 刷新的列表没数据时 添加没数据提示 * */
	protected boolean isRefresh = false;
	/**
	 * Raw JSON of the last stored FacilityLoginBean; an in-memory copy of the
	 * KEY_LOGIN_PARENT_FACILITY preference, filled lazily by getSSK and replaced by setSsk.
	 */
	private String ssk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("TAG", "当前fragment=" + this);
		// The listener is registered before any request can be pushed so HttpRunnme results reach
		// onEventRunEnd and onExceptionEolor here.
		runnme = new HttpRunnme();
		runnme.setOnEventListener(this);
		// The dialog needs the activity context, so it is built here rather than in a field
		// initializer.
		progress = new ProgressDialog(getActivity());
		getUsetIfor();
	}


	/**
	 * Parses USER_PARENT_INFOR only while userInfo is null; once set, later changes to that
	 * preference are not picked up by this fragment.
	 */
	public StudentBean getUsetIfor() {
		if (userInfo == null) {
			String pss = PreferencesService.getSetting_Str(getActivity(),
					"USER_PARENT_INFOR", "");
			userInfo = gson.fromJson(pss, StudentBean.class);
		}
		return userInfo;
	}

    /**
     * Unlike getUsetIfor, reads the preference afresh on each call, caches nothing and returns
     * null when nothing is stored.
     */
    public StudentBean initLocalUserInfo(){
        StudentBean info = null;
        String beanStr = PreferencesService.getSetting_Str(getActivity(),
                "USER_PARENT_INFOR", "");
        if (!TextUtils.isEmpty(beanStr)) {
            info = gson.fromJson(beanStr, StudentBean.class);
        }
        return info;
    }

	/** 上报信息 */
	public void reportInforMation(int AppCode, int id) {
		// Skipped silently when no student record is loaded; sent under code 999 without showing
		// the progress dialog.
		if (userInfo != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", String.valueOf(userInfo.getFK_USERID()));
			map.put("UserType", "0");
			map.put("AppCode", String.valueOf(AppCode));
			map.put("ID", String.valueOf(id));
			runnme.pushEvent(999, HttpURL.HTTP_AccountNumber, map);
		}
	}

	public void pushEvent(int code, String URL, Map<String, String> event) {
		// The dialog is shown only if not already visible; it is dismissed again in onEventRunEnd
		// or onExceptionEolor.
		if (progress != null && !progress.isShowing())
			progress.show();
		runnme.pushEvent(code, URL, event);
	}

	public void pushEvent(int code, boolean progressShow, String URL,
			Map<String, String> event) {

		if (progressShow && progress != null && !progress.isShowing()) {
			progress.show();
		}
		runnme.pushEvent(code, URL, event);
	}

	public void showProgress() {
		if (progress != null && !progress.isShowing())
			progress.show();
	}

	public void closeProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	public void pushEvent(int code, String URL, List<String> params) {
		// This list-parameter variant never shows the progress dialog.
		runnme.pushEvent(code, URL, params);
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		if (progress != null && progress.isShowing())
			progress.dismiss();
		try {
			// The error text is expected to be a JSON object with a "msg" field; otherwise the
			// JSONException is caught and only printed, and no toast appears.
			JSONObject obj = new JSONObject(event);
			String vulse = obj.getString("msg");
			Toast.makeText(getActivity(), vulse, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动相机
	 * 
	 * @param crop
	 */
	protected void initCamera(boolean crop) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds, giving a new file per capture; its
		// DCIM parent is created first so the camera app can write there.
		imagePath = getCameraSaveFilePath();
		checkOrCreateDirectory(imagePath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(imagePath)));

		if (crop) {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCAMERA);
		} else {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEPICTURE);
		}
	}

	/**
	 * With crop true the pick result comes back as REQUESTCODE_HANDCHOOSEDIMG and is cropped;
	 * otherwise it comes back as REQUESTCODE_LAUNCHCHOOSEVIDEO and the file path goes straight to
	 * onPicturePath.
	 */
	protected void openPohot(boolean crop) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		if (crop) {
			startActivityForResult(intent, REQUESTCODE_HANDCHOOSEDIMG);
		} else {
			startActivityForResult(intent, REQUESTCODE_LAUNCHCHOOSEVIDEO);
		}
	}

	/**
	 * A null bundle is allowed and simply adds no extras.
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);

	}

	/**
	 * 启动相册
	 */
	protected void onPicList(int page) {
		// PhototActivity receives the caller's page value as "photoNum"; its result carries the
		// chosen paths as a list under "list", handled by the CHOOSEPHOTO_CODE branch.
		Intent intent = new Intent(getActivity(), PhototActivity.class);
		intent.putExtra("from", "HOMEWORK");
		intent.putExtra("photoNum", page);
		startActivityForResult(intent, CHOOSEPHOTO_CODE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 需要对返回码进行判断
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUESTCODE_LAUNCHCAMERA) {
				onCameraResult(data, false);
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEPICTURE) {
				onCameraResult(data, true);
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEFILE) {
				// Crop results use return-data, so the cropped image arrives as a Parcelable under
				// "data" rather than as a file.
				getSystmePicCorp(data.getParcelableExtra("data"));
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO) {
				Uri uri = data.getData();
				onSystmePic(uri, false);
			} else if (requestCode == REQUESTCODE_HANDCHOOSEDIMG) {
				Uri uri = data.getData();
				onSystmePic(uri, true);
			} else if (requestCode == REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP) {
				getSystmePicCorp(data.getParcelableExtra("data"));
			} else if (requestCode == CHOOSEPHOTO_CODE) {
				List<String> list = (List<String>) data.getSerializableExtra("list");
				onPicturePath(list);
			} else if(requestCode == CHOOSEPHOTO_DATA){
			    getDate(data);
            }
		}
	}

    /**
     * Hook for results returned under the public CHOOSEPHOTO_DATA code; the base does nothing.
     */
    public void getDate(Intent date){

    }

	private void onSystmePic(Uri uri, boolean crop) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Resolves the content URI to a file path by querying its DATA column and reading the
		// first row.
		Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		if (crop) {
			// The crop result returns under REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP and is saved by
			// getSystmePicCorp.
			crop(Uri.fromFile(new File(path)), REQUESTCODE_LAUNCHCHOOSEVIDEO_CROP);
		} else {
			if (uri != null) {
				onPicturePath(path);
			}
		}
	}

	/**
	 * Handles only Bitmap payloads; any other Parcelable type is ignored without a callback.
	 */
	private void getSystmePicCorp(Parcelable parcelable) {
		if (parcelable != null) {
			Parcelable dataPortrait = parcelable;
			if (dataPortrait == null) {
				return;
			} else {
				if (dataPortrait instanceof Bitmap) {
					Bitmap bmp = (Bitmap) dataPortrait;
					// The bitmap is written to one fixed file, choose.jpg in the external cache,
					// after the previous copy is deleted, so each new crop overwrites the last.
					String path = getPictureChooseFilePath();
					delete(path);
					saveBitmapToFile(path, bmp);
					onPicturePath(path);
					// The bitmap is recycled after onPicturePath returns, so hooks must work from
					// the file path and not keep the bitmap.
					bmp.recycle();
				}
			}
		}
	}

	/**
	 * data is not read: the camera wrote its image to imagePath via EXTRA_OUTPUT. When cope is
	 * true that file is sent to the crop screen under REQUESTCODE_LAUNCHCHOOSEFILE.
	 */
	private void onCameraResult(Intent data, boolean cope) {
		if (cope) {
			crop(Uri.fromFile(new File(imagePath)),
					REQUESTCODE_LAUNCHCHOOSEFILE);
		} else {
			onPicturePath(imagePath);
		}
	}

	/**
	 * Hook called with one image file path after a camera, gallery or crop flow; the base does
	 * nothing.
	 */
	protected void onPicturePath(String filePath) {

	}

	/**
	 * Hook called with the list of paths returned from PhototActivity; the base does nothing.
	 */
	protected void onPicturePath(List<String> filePath) {

	}

	/**
	 * 检查是否存在这样的目录，没有则创建一个
	 * 
	 * @param path
	 */
	public void checkOrCreateDirectory(String path) {
		// path names a file; only its parent directory is created, and only when the file itself
		// is absent. For example ".../DCIM/123.jpg" creates ".../DCIM" if missing.
		File file = new File(path);
		if (file.exists() == false) {
			File parent = file.getParentFile();
			if (parent.exists() == false) {
				parent.mkdirs();
			}
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	protected void crop(Uri uri, int code) {
		// Requests a square crop scaled to 250 by 250 pixels with return-data true, so the result
		// comes back as an in-memory bitmap in the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, code);
	}

	public String getCameraSaveFilePath() {
		// For example a capture at millisecond time 1000 yields "<external
		// storage>/DCIM/1000.jpg".
		return Environment.getExternalStorageDirectory().getPath() + "/DCIM"
				+ File.separator + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 删除文件或文件夹
	 * 
	 * @param path
	 */
	public void delete(String path) {
		// Uses File.delete, which removes a file or an empty directory; its boolean result is
		// ignored.
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	public boolean isFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public String getPictureChooseFilePath() {
		// The old choose.jpg is deleted before the same path is returned, so callers get a path
		// with no file behind it.
		delete(getExternalCachePath(ParentApplication.getInstance())
				+ File.separator + "choose.jpg");
		return getExternalCachePath(ParentApplication.getInstance())
				+ File.separator + "choose.jpg";
	}

	public String getExternalCachePath(Context ctx) {
		// Builds "<external storage>/Android/data/<package>/cache" from the given context;
		// getExternalCachePaths below returns the same string.
		return Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + ctx.getPackageName() + "/cache";
	}

	public String getExternalCachePaths(Context ctx) {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/" + ctx.getPackageName() + "/cache";
	}

	/**
	 * Bitmap保存到本地
	 * 
	 * @param pathDst
	 * @param bmp
	 */
	public void saveBitmapToFile(String pathDst, Bitmap bmp) {
		// JPEG quality 80 is used when the caller gives none.
		saveBitmapToFile(pathDst, bmp, 80);
	}

	/**
	 * Bitmap保存到本地
	 * 
	 * @param pathDst
	 * @param bmp
	 * @param quality
	 */
	public void saveBitmapToFile(String pathDst, Bitmap bmp, int quality) {
		// Any failure, including a stream that could not be opened, ends in the catch, is printed
		// and swallowed, so callers get no signal that the write failed.
		try {
			FileOutputStream fos = createFileOutputStream(pathDst);
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FileOutputStream createFileOutputStream(String strPath)
			throws Exception {
		// On the first failure the parent directories are created and the open is retried once.
		// The result is null if the parent already existed or mkdirs failed; an exception from the
		// retry propagates.
		FileOutputStream fos = null;
		File file = new File(strPath);
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			// 如果有异常发生，尝试创建此file的上级目录
			File fileParent = file.getParentFile();
			if (!fileParent.exists()) {
				if (fileParent.mkdirs()) {
					fos = new FileOutputStream(file);
				}
			}
		}
		return fos;
	}

	public void noDataShow(View view, int number, View.OnClickListener listener) {
		// Looks for the no-data block inside the given view; if the layout lacks it, nothing
		// happens.
		RelativeLayout no_data_rl = (RelativeLayout) view
				.findViewById(R.id.no_data_rl);
		if (no_data_rl != null) {
			// A count of zero or less shows the block and, when given, wires the listener to its
			// retry text; any positive count hides it.
			if (number <= 0) {
				TextView reBtn = (TextView) no_data_rl
						.findViewById(R.id.no_data_tv_text_btn);
				if (listener != null) {
					reBtn.setOnClickListener(listener);
				}
				no_data_rl.setVisibility(View.VISIBLE);
			} else {
				no_data_rl.setVisibility(View.GONE);
			}
		}
	}

	/***************************** 请求封装方法 ********************************/

	/**
	 * 源方法主要使用get方法 需要传值
	 * 
	 * @param code
	 *            标识
	 * @param url
	 *            请求地址
	 * @param uploadhead
	 *            head类型
	 * @param requestData
	 *            请求数据体
	 * */
	public void httpGet(final int code, String url,
			Map<String, String> uploadhead, Map<String, String> requestData) {
		showProgress();

		// Plain concatenation: url is appended to the gateway from getWMClassRommUrl, which is
		// empty until that lookup succeeds, leaving url on its own.
		String s1 = getWMClassRommUrl() + url;
		// uploadhead must be non-null here, since values are put into it without a check; ssk is
		// added only when a session is stored, and app every time.
		if (getSSK() != null) {
			uploadhead.put("ssk", getSSK().getSsk());
		}
		uploadhead.put("app", "phone.yj_ketang");
		HttpUtilsHelper.UpLoadGet(s1, uploadhead, requestData,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("TAG", responseInfo.result);
						// The caller's code is echoed back so one getSuccess or getFailur override
						// can tell its requests apart.
						getSuccess(code, responseInfo.result);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.i("TAG", s);
						getFailur(code, e, s);
					}
				});
	}

	public void httpGet(final int code, String url,
			Map<String, String> uploadhead, Map<String, String> requestData,
			boolean isShowProgress) {

		// Same as the method above except the dialog is optional; getSuccess and getFailur still
		// call closeProgress, which does nothing if the dialog is not showing.
		if (isShowProgress) {
			showProgress();
		}

		String s1 = getWMClassRommUrl() + url;
		if (getSSK() != null) {
			uploadhead.put("ssk", getSSK().getSsk());
		}
		uploadhead.put("app", "phone.yj_ketang");
		HttpUtilsHelper.UpLoadGet(s1, uploadhead, requestData,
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
	 * 源方法主要使用post方法 需要传递json
	 * 
	 * @param code
	 *            标识
	 * @param url
	 *            请求地址
	 * @param uploadhead
	 *            head类型
	 * @param requestData
	 *            请求数据体
	 * */
	public void httpPOST(final int code, String url,
			Map<String, String> uploadhead, Map<String, String> requestData) {
		showProgress();
		String s1 = getWMClassRommUrl() + url;
		// When uploadhead is null nothing is sent and neither getSuccess nor getFailur runs.
		if (uploadhead != null) {
			if (getSSK() != null) {
				uploadhead.put("ssk", getSSK().getSsk());
			}
			uploadhead.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPOST(s1, uploadhead, requestData,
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
	 * POST variant with an optional dialog; a null uploadhead again means no request and no
	 * callback.
	 */
	public void httpPOST(final int code, String url,
			Map<String, String> uploadhead, Map<String, String> requestData,
			boolean isShowProgres) {
		if (isShowProgres) {
			showProgress();
		}
		String s1 = getWMClassRommUrl() + url;
		if (uploadhead != null) {
			if (getSSK() != null) {
				uploadhead.put("ssk", getSSK().getSsk());
			}
			uploadhead.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPOST(s1, uploadhead, requestData,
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
	 * 源方法主要使用post方法 需要传递表格类型
	 * 
	 * @param code
	 *            标识
	 * @param url
	 *            请求地址
	 * @param uploadhead
	 *            head类型
	 * @param requestData
	 *            请求数据体
	 * */
	public void httpPostForm(final int code, String url,
			Map<String, String> uploadhead, Map<String, String> requestData) {
		showProgress();
		String s1 = getWMClassRommUrl() + url;
		FacilityLoginBean ssk = getSSK();
		// The form variant puts ssk and app into the form body too; a null requestData sends
		// nothing, while a null uploadhead only skips the header values.
		if (requestData != null) {
			if (ssk != null) {
				requestData.put("ssk", ssk.getSsk());
			}
			if (uploadhead != null) {
				if (ssk != null) {
					uploadhead.put("ssk", ssk.getSsk());
				}
				uploadhead.put("app", "phone.yj_ketang");
			}
			requestData.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPostForm(s1, uploadhead, requestData,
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
	 * Same as the form POST above, with the progress dialog optional.
	 */
	public void httpPostForm(final int code, String url,
			Map<String, String> uploadhead, Map<String, String> requestData,
			boolean isShowProgres) {

		if (isShowProgres) {
			showProgress();
		}

		String s1 = getWMClassRommUrl() + url;
		FacilityLoginBean ssk = getSSK();
		if (requestData != null) {
			if (ssk != null) {
				requestData.put("ssk", ssk.getSsk());
			}
			if (uploadhead != null) {
				if (ssk != null) {
					uploadhead.put("ssk", ssk.getSsk());
				}
				uploadhead.put("app", "phone.yj_ketang");
			}
			requestData.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadPostForm(s1, uploadhead, requestData,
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
	 * 源方法主要使用get方法 需要传递表格类型
	 * 
	 * @param code
	 *            标识
	 * @param url
	 *            请求地址
	 * @param uploadhead
	 *            head类型
	 * @param requestData
	 *            请求数据体
	 * */
	public void httpGetForm(final int code, String url,
			Map<String, String> uploadhead, Map<String, String> requestData) {
		showProgress();
		String s1 = getWMClassRommUrl() + url;
		// As with httpPOST, a null uploadhead sends no request and triggers no callback.
		if (uploadhead != null) {
			if (getSSK() != null) {
				uploadhead.put("ssk", getSSK().getSsk());
			}
			uploadhead.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadGetForm(s1, uploadhead, requestData,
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
	 * GET-form variant with an optional dialog; same null rule for uploadhead.
	 */
	public void httpGetForm(final int code, String url,
			Map<String, String> uploadhead, Map<String, String> requestData,
			boolean isShowProgres) {

		if (isShowProgres) {
			showProgress();
		}
		String s1 = getWMClassRommUrl() + url;
		if (uploadhead != null) {
			if (getSSK() != null) {
				uploadhead.put("ssk", getSSK().getSsk());
			}
			uploadhead.put("app", "phone.yj_ketang");
			HttpUtilsHelper.UpLoadGetForm(s1, uploadhead, requestData,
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
	 * 所有接口返回
	 * 
	 * @param result
	 */
	public void getSuccess(int code, String result) {
		// Every response is passed to setSsk; subclasses overriding this should call super so the
		// dialog closes and session tracking continues.
		closeProgress();
		setSsk(result);
	}

	/**
	 * 所有失败的返回叽
	 * 
	 * @param result
	 */
	public void getFailur(int code, HttpException e, String result) {
		// The base only closes the dialog; the error is left to overrides.
		closeProgress();
	}

	/**
	 * 自动储存skk
	 * 
	 * @param result
	 */
	public void setSsk(String result) {
		// Each response is tried as a FacilityLoginBean; responses of another shape fail to parse
		// and are ignored by the empty catch.
		if (!TextUtils.isEmpty(result)) {
			try {
				FacilityLoginBean bean = gson.fromJson(result,
						FacilityLoginBean.class);
				FacilityLoginBean ssk = getSSK();
				if (bean != null) {

					// Status 401 or 405 clears the stored login data, finishes every activity and
					// opens the login screen.
					if (bean.getStatus() == 401 || bean.getStatus() == 405) {
						removeOldData();
						ParentApplication.finishAllActivity();
						SysUtil.showShortToast(getActivity(), "登陆失效，请重新登陆！");
						LoginActivity.launch(getActivity(), 0);
					} else if (!TextUtils.isEmpty(bean.getSsk())) {
						// The whole response JSON is stored only when it carries an ssk that
						// differs from the stored one. Stored "a" and response "b" rewrite the
						// preference and field; a second "b" writes nothing.
						if (ssk == null || TextUtils.isEmpty(ssk.getSsk())
								|| !ssk.getSsk().equals(bean.getSsk())) {
							PreferencesService.setSetting_Str(getActivity(),
									"KEY_LOGIN_PARENT_FACILITY", result);
							this.ssk = result;
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes the six preference keys holding user, student, current-student, user-data and
	 * session records.
	 */
	private void removeOldData() {
		PreferencesService.removeSetting(getActivity(), "USER_PARENT_INFOR");
		PreferencesService.removeSetting(getActivity(),
				"KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
		PreferencesService.removeSetting(getActivity(),
				"USER_PARENT_STUDENTS_INFOR");
		PreferencesService.removeSetting(getActivity(),
				"KEY_WM_CURRENT_STUDENT_INFO");
		PreferencesService.removeSetting(getActivity(),
				"KEY_USER_PARENT_INFOR_DATA");
		PreferencesService.removeSetting(getActivity(),
				"KEY_LOGIN_PARENT_FACILITY");
	}

	/**
	 * 获取ssk
	 * 
	 * @return
	 */
	public FacilityLoginBean getSSK() {
		// Uses the in-memory JSON first and falls back to the preference. It parses on every call
		// and returns null when no session is stored.
		FacilityLoginBean bean = null;
		if (!TextUtils.isEmpty(ssk)) {
			bean = gson.fromJson(ssk, FacilityLoginBean.class);
		} else {
			ssk = PreferencesService.getSetting_Str(getActivity(),
					"KEY_LOGIN_PARENT_FACILITY", "");
			if (!TextUtils.isEmpty(ssk)) {
				bean = gson.fromJson(ssk, FacilityLoginBean.class);
			}
		}
		return bean;
	}

	/**
	 * Raw JSON cache for getWMUserInforDate, empty until first loaded from
	 * KEY_USER_PARENT_INFOR_DATA.
	 */
	private String wMuserInfor = "";

	/**
	 * 获取微米登陆者个人信息
	 * 
	 * @return
	 */
	public WMUserInforBean getWMUserInforDate() {
		WMUserInforBean userData = null;
		if (!TextUtils.isEmpty(wMuserInfor)) {
			userData = gson.fromJson(wMuserInfor, WMUserInforBean.class);
		} else {
			wMuserInfor = PreferencesService.getSetting_Str(getActivity(),
					"KEY_USER_PARENT_INFOR_DATA", "");
			if (!TextUtils.isEmpty(wMuserInfor)) {
				userData = gson.fromJson(wMuserInfor, WMUserInforBean.class);
			}
		}
		return userData;
	}

	private WMStudentInfoOfParentBean currentWmStudentInfo;

	/**
	 * 获取当前服务号
	 */
	public WMStudentInfoOfParentBean getCurrentWmStudentInfo() {
		// While the field is null, the preference is parsed on each call and that result returned.
		// The field's value is returned only when the preference is empty or parsing fails.
		if (currentWmStudentInfo == null) {
			String str = PreferencesService.getSetting_Str(getActivity(),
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
		return this.currentWmStudentInfo;
	}

	private String wMIP = "";

	/**
	 * 获取微米的网关
	 * 
	 * @return
	 */
	public String getWMClassRommUrl() {
		if (TextUtils.isEmpty(wMIP)) {
			userInfo = getUsetIfor();
			if (userInfo != null) {
				String str = PreferencesService.getSetting_Str(getActivity(),
						"KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
								+ userInfo.getPARENTID(), "");
				if(!TextUtils.isEmpty(str)){
					GraduationAndUrlResponse res = (GraduationAndUrlResponse) ParseUtils
							.parseJson(
									str,
									GraduationAndUrlResponse.class);
					if (res != null && res.getResponse() != null
							&& res.getResponse().size() > 0) {
						GraduationAndUrlBean bean = null;
						for (int i = 0; i < res.getResponse().size(); i++) {
							GraduationAndUrlBean urlBean = res
									.getResponse().get(i);
							// The first entry whose FK_USERID matches the loaded student wins;
							// with no match wMIP stays empty and "" is returned.
							if (urlBean.getFK_USERID() == userInfo.getFK_USERID()) {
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
	 * 获取微米是否开通以及开通的模块
	 * 
	 * @param type
	 *            0 班级群 1 语音 2 成绩 3 开通服务
	 */
	public boolean isHaveWMPermission(int type) {
		userInfo = getUsetIfor();
		if (userInfo != null) {
			String str = PreferencesService.getSetting_Str(getActivity(),
					"KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
							+ userInfo.getPARENTID(), "");
			if(!TextUtils.isEmpty(str)){
				GraduationAndUrlResponse res = (GraduationAndUrlResponse) ParseUtils
						.parseJson(
								str,
								GraduationAndUrlResponse.class);
				if (res != null && res.getResponse() != null
						&& res.getResponse().size() > 0) {
					GraduationAndUrlBean bean = null;
					for (int i = 0; i < res.getResponse().size(); i++) {
						GraduationAndUrlBean urlBean = res
								.getResponse().get(i);
						if (urlBean.getFK_USERID() == userInfo.getFK_USERID()) {
							bean = urlBean;
							break;
						}
					}
					if (bean == null) {
						return false;
					} else {
						String item = bean.getWMOPENITEMS();
						if (!TextUtils.isEmpty(item)) {
							// For types 0 to 2, WMOPENITEMS is read as one character flag per
							// type: "101" gives true for 0 and 2 and false for 1. Type 3 checks
							// WMOPENED instead but still requires a non-empty flag string, and
							// other types return false.
							switch (type) {
							case 0:// 班级群
								if (item.length() > 0
										&& item.substring(0, 1).equals("1")) {
									return true;
								}
								break;
							case 1:// 语音
								if (item.length() > 1
										&& item.substring(1, 2).equals("1")) {
									return true;
								}
								break;
							case 2:// 成绩
								if (item.length() > 2
										&& item.substring(2, 3).equals("1")) {
									return true;
								}
								break;
							case 3:// 开通服务
								if (bean.getWMOPENED() == 1) {
									return true;
								}
								break;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same parent-keyed lookup; true only when the matching entry's GRADUATION equals 1.
	 */
	public boolean isFinishSchool() {
		userInfo = getUsetIfor();
		if (userInfo != null) {
			String str = PreferencesService.getSetting_Str(getActivity(),
					"KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
							+ userInfo.getPARENTID(), "");
			if(!TextUtils.isEmpty(str)){
				GraduationAndUrlResponse res = (GraduationAndUrlResponse) ParseUtils
						.parseJson(
								str,
								GraduationAndUrlResponse.class);
				if (res != null && res.getResponse() != null
						&& res.getResponse().size() > 0) {
					GraduationAndUrlBean bean = null;
					for (int i = 0; i < res.getResponse().size(); i++) {
						GraduationAndUrlBean urlBean = res
								.getResponse().get(i);
						if (urlBean.getFK_USERID() == userInfo.getFK_USERID()) {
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

	/**
	 * 获取微米文件上传地址
	 * 
	 * @return
	 */
	public String getWMFileUploadUrl() {
		String url = "";
		userInfo = getUsetIfor();
		if (userInfo != null) {
			String str = PreferencesService.getSetting_Str(getActivity(),
					"KEY_GET_GRADUATION_PARENT_AND_URL?parentId="
							+ userInfo.getPARENTID(), "");
			if(!TextUtils.isEmpty(str)){
				GraduationAndUrlResponse res = (GraduationAndUrlResponse) ParseUtils
						.parseJson(
								str,
								GraduationAndUrlResponse.class);
				if (res != null && res.getResponse() != null
						&& res.getResponse().size() > 0) {
					GraduationAndUrlBean bean = null;
					for (int i = 0; i < res.getResponse().size(); i++) {
						GraduationAndUrlBean urlBean = res
								.getResponse().get(i);
						if (urlBean.getFK_USERID() == userInfo.getFK_USERID()) {
							bean = urlBean;
							break;
						}
					}
					if (bean != null) {
						url = bean.getWMUPLOADURL();
					}
				}
			}
		}
		return url;
	}
}
