/*
 * Lists the device's local image albums in a grid, each row showing the album's first image, its
 * name and its image count. Tapping an album opens PhototlImageActivity with that album's images,
 * the maximum pick count received in the "photoNum" extra, and the IMAGE_DYNAMIC request code.
 * When a RESULT_OK result carrying a non-empty "list" comes back, the list is passed on as this
 * activity's own result and the activity closes.
 */
package com.garnovo.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.ImageBucket;
import com.garnovo.parent.utils.AlbumHelper;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.io.Serializable;
import java.util.List;

public class PhototActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request code handed to PhototlImageActivity.launch for the image-picking step.
	 */
	private static final int IMAGE_DYNAMIC = 1;
	private GridView pic_gv;// 图片列表
	private TextView text_back, main_title;
	/**
	 * Stays 0 when the launching intent has no "photoNum" extra.
	 */
	private int photoNum = 0; // 最多可选图片个数
	private List<ImageBucket> dataList;
	private AlbumHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_photo);
		photoNum = getIntent().getIntExtra("photoNum", 0);
		// 获得图片专辑列表
		helper = AlbumHelper.getHelper();
		// The helper is initialised with the application context before the album list is read
		// from it.
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList(false);
		// inti assigns pic_gv, so it must run before the adapter is set on the grid.
		inti();
		MyPhototAdapter mAdapter = new MyPhototAdapter(PhototActivity.this, dataList, R.layout.item_image_bucket);
		pic_gv.setAdapter(mAdapter);
	}

	private void inti() {
		text_back = (TextView) findViewById(R.id.back_tv);
		main_title = (TextView) findViewById(R.id.title_centre_tv);
		text_back.setOnClickListener(this);
		main_title.setText("本地相册");
		pic_gv = (GridView) findViewById(R.id.pic_gv);
		pic_gv.setOnItemClickListener(this);
		text_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.text_back:
			onBackPressed();
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and empty or missing lists leave the album grid open.
		if (resultCode == RESULT_OK) {
			List<String> dataList = (List<String>) data.getSerializableExtra("list");
			if (dataList != null && dataList.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("list", (Serializable) dataList);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked item is the adapter's ImageBucket for that row.
		Object mObject = arg0.getItemAtPosition(arg2);
		if (mObject != null) {
			ImageBucket mBucket = (ImageBucket) mObject;
			if (mBucket != null) {
				PhototlImageActivity.launch(PhototActivity.this, photoNum, mBucket.imageList, IMAGE_DYNAMIC);
			}
		}
	}

	/**
	 * 功能：启动本界面
	 * 
	 * @param activity
	 * @param photoNum
	 *            图片数量
	 */
	public static void launch(Activity activity, int photoNum) {
		Intent intent = new Intent(activity, PhototActivity.class);
		intent.putExtra("photoNum", photoNum);
		activity.startActivity(intent);
	}

	private class MyPhototAdapter extends CommonAdapter<ImageBucket> {

		public MyPhototAdapter(Context context, List<ImageBucket> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, ImageBucket item) {
			holder.setText(R.id.count, "" + item.count).setText(R.id.name, item.bucketName);
			// 隐藏选中标记
			((ImageView) holder.getView(R.id.isselected)).setVisibility(View.GONE);
			ImageView iv = (ImageView) holder.getView(R.id.image);
			if (item.imageList != null && item.imageList.size() > 0) {
				String sourcePath = item.imageList.get(0).imagePath;
				// The placeholder is set first so a reused row does not keep showing the previous
				// album's cover while the new one loads.
				iv.setImageResource(R.drawable.bg_noimg);
				// 加载图片
				AsyncLoadImage.loadLocalImage(iv, sourcePath, 150, 150, R.drawable.bg_noimg);
			} else {
				// An album with no images keeps the placeholder and logs its name.
				iv.setImageResource(R.drawable.bg_noimg);
				Log.e("TAG", "no images in bucket " + item.bucketName);
			}

		}
	}
}
