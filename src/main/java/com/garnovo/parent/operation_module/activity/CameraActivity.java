/*
 * Lets the user take several photos in a row and returns all of them. onCreate starts from the
 * listPic passed in, or from an empty list. The surface callbacks open the camera once the preview
 * surface exists and release it when the surface goes away. Each shot is written to a JPEG file
 * and appended to the list, and the finish button returns the whole list under the "path" extra.
 */
package com.garnovo.parent.operation_module.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.operation_module.bean.ImageBean;
import com.garnovo.parent.utils.SysUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄答题卡：可连拍多张，完成后把全部照片（含传入的 listPic）以 path 返回
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback, View.OnClickListener {

	/**
	 * Null before the surface is created, after it is destroyed, or when opening failed; the shoot
	 * button checks for null.
	 */
	private Camera camera;
	private TextView tv_count;
	private List<ImageBean> listPic;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		// Photos passed in stay at the front of the list, so the count starts at their number.
		listPic = (List<ImageBean>) getIntent().getSerializableExtra("listPic");
		if (listPic == null) {
			listPic = new ArrayList<ImageBean>();
		}
		((SurfaceView) findViewById(R.id.sv_camera)).getHolder().addCallback(this);
		tv_count = (TextView) findViewById(R.id.tv_count);
		findViewById(R.id.back_tv).setOnClickListener(this);
		findViewById(R.id.shoot_bt).setOnClickListener(this);
		findViewById(R.id.finish_bt).setOnClickListener(this);
		tv_count.setText(listPic.size() + "张");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opens the default camera; any failure leaves camera null and shows a toast.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			SysUtil.showShortToast(this, "无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here frees the camera whenever the preview surface goes away, for example when
		// the screen is left.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			// Finishes without calling setResult, so the caller receives RESULT_CANCELED and none
			// of the new photos.
			finish();
			break;
		case R.id.shoot_bt:
			if (camera != null) {
				camera.takePicture(null, null, this);
			}
			break;
		case R.id.finish_bt:
			Intent data = new Intent();
			// Returns the existing and new photos together; the cast is needed because List itself
			// is not declared Serializable.
			data.putExtra("path", (Serializable) listPic);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	/**
	 * 照片存到缓存目录并加入列表，然后继续预览
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Named with the current time in milliseconds, so repeated shots get distinct files.
		File file = new File(getExternalCachePath(this), "scan_" + System.currentTimeMillis() + ".jpg");
		checkOrCreateDirectory(file.getPath());
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			ImageBean bean = new ImageBean();
			bean.setImagePath(file.getPath());
			listPic.add(bean);
			tv_count.setText(listPic.size() + "张");
		} catch (IOException e) {
			SysUtil.showShortToast(this, "保存照片失败");
		}
		// The camera stops its preview after takePicture, so the preview is restarted here for the
		// next shot; this also runs when saving failed.
		camera.startPreview();
	}
}
