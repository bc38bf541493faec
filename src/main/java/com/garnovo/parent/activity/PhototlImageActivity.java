/*
 * Shows the caller's image items in a grid, lets the user toggle a selection capped at photoNum,
 * and returns the chosen paths. launch() packs the cap and item list into an intent and starts
 * this screen for a result, and onCreate reads both back under the same keys. Taps go through
 * onItemClick, which checks the cap before asking the adapter to toggle. The adapter's path list
 * is the one record of selection: the grid cells read it to draw overlays, and the finish button
 * returns it under "list" with RESULT_OK.
 */
package com.garnovo.parent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.ImageItem;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhototlImageActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	private TextView text_back;
	private TextView main_title;
	private Button btn_function;
	private PhototlImageAdapter adapter;
	private GridView pic_gv;
	private List<ImageItem> dataList;
	private int photoNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_photot_image);
		// Defaults to 0 when the extra is absent; then 0 > size is never true, so taps can add
		// nothing and only show the limit message.
		photoNum = getIntent().getIntExtra("photoNum", 0);
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				"bucketList");
		intt();
	}

	private void intt() {
		text_back = (TextView) findViewById(R.id.back_tv);
		main_title = (TextView) findViewById(R.id.title_centre_tv);
		btn_function = (Button) findViewById(R.id.btn_function);

		btn_function.setVisibility(View.VISIBLE);
		btn_function.setText("完成");
		main_title.setText("选择相册");

		pic_gv = (GridView) findViewById(R.id.gridview);
		adapter = new PhototlImageAdapter();
		pic_gv.setAdapter(adapter);
		adapter.replaceAll(dataList);

		text_back.setOnClickListener(this);
		btn_function.setOnClickListener(this);
		pic_gv.setOnItemClickListener(this);
		// With both flags true, ImageLoader pauses its loading while the grid scrolls and while it
		// flings.
		pic_gv.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));

	}

	/**
	 * IMAGE_DYNAMIC is the request code the calling activity will see in onActivityResult.
	 */
	public static void launch(Activity activity, int photoNum,
			List<ImageItem> imageList, int IMAGE_DYNAMIC) {
		Intent intent = new Intent(activity, PhototlImageActivity.class);
		intent.putExtra("photoNum", photoNum);
		intent.putExtra("bucketList", (Serializable) imageList);
		activity.startActivityForResult(intent, IMAGE_DYNAMIC);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			onBackPressed();
			break;
		case R.id.btn_function:
			// An empty selection keeps the screen open and shows a prompt toast instead of
			// returning.
			if (adapter.getImageList().size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("list", (Serializable) adapter.getImageList());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(PhototlImageActivity.this, "请选择照片",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object itme = parent.getItemAtPosition(position);

		// Example with photoNum 3: with 2 selected, 3 > 2, so any tap toggles. With 3 selected,
		// only a tap on an already selected item passes isChecked and removes it; any other tap
		// shows "at most 3".
		if (photoNum > adapter.getImageList().size()) {
			if (itme != null) {
				ImageItem image = (ImageItem) itme;
				adapter.setSelected(image);
			}
		} else {
			ImageItem image = (ImageItem) itme;
			if (adapter.isChecked(image)) {
				adapter.setSelected(image);
			} else {
				Toast.makeText(PhototlImageActivity.this,
						"最多选取" + photoNum + "张", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@SuppressLint("InflateParams")
	class PhototlImageAdapter extends SetBaseAdapter<ImageItem> {

		/**
		 * Selected image paths in tap order; toggling removes an existing path rather than adding
		 * it again.
		 */
		private List<String> sList = new ArrayList<String>();

		public PhototlImageAdapter() {

		}

		public void setSelected(ImageItem itme) {
			if (itme != null) {
				// Matching is by path string, so items that share a path share one selection
				// state.
				if (sList.indexOf(itme.imagePath) != -1) {
					sList.remove(itme.imagePath);
				} else {
					sList.add(itme.imagePath);
				}
				// Redraws the visible cells so their overlays follow the new selection.
				notifyDataSetChanged();
			}
		}

		public boolean isChecked(ImageItem itme) {
			if (itme != null) {
				if (sList.indexOf(itme.imagePath) != -1) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}

		public List<String> getImageList() {
			return sList;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHoder hoder = null;
			if (view == null) {
				view = LayoutInflater.from(PhototlImageActivity.this).inflate(
						R.layout.adapter_phototl_image, null);
				hoder = new ViewHoder(view);
				view.setTag(hoder);
			} else {
				hoder = (ViewHoder) view.getTag();
			}
			ImageItem itme = (ImageItem) getItem(position);
			hoder.setVule(itme);
			return view;
		}

		class ViewHoder {
			private ImageView pic_iv;
			private FrameLayout bg_white_iv;

			public ViewHoder(View view) {
				pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
				bg_white_iv = (FrameLayout) view.findViewById(R.id.bg_white_iv);
			}

			public void setVule(ImageItem itme) {
				// Resetting to the placeholder first stops a recycled cell from showing its
				// previous image while the 120x120 load runs.
				pic_iv.setImageResource((R.drawable.bg_noimg));
				AsyncLoadImage.loadLocalImage(pic_iv, itme.imagePath, 120, 120,
						R.drawable.bg_noimg);
				// The overlay frame is shown only when this cell's path is in the selection list.
				if (sList.indexOf(itme.imagePath) != -1) {
					bg_white_iv.setVisibility(View.VISIBLE);
				} else {
					bg_white_iv.setVisibility(View.GONE);
				}
			}

		}
	}
}
