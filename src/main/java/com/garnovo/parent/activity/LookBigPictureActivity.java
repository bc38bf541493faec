/*
 * Shows a swipeable full-screen gallery of photo paths passed in by intent, starting at a given
 * position, with a "current/total" counter. Each page is a new TouchImageView loaded either from
 * the network or from a local file, depending on the isNetPicture extra. Tapping any image fades
 * the title bar in or out. The save button takes the image the pager last marked as primary and
 * writes it to the album under a timestamp name.
 */
package com.garnovo.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.FileUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.view.TouchImageView;

import java.util.List;

public class LookBigPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private LookBigPictureAdapter mAdapter;
	private TextView tvTipNum;
	private View rlTitleBar;
	private List<String> listPhotos;
	private Button btn_function;
	private int firstPage;
	private ViewPager viewPager;
	private TextView title_centre_tv;
	/** 是否是网络图片 true：网络 false:本地图片 */
	private boolean isNetPicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_big_picture);

		// getIntentData must run before init, which reads listPhotos and firstPage; callers must
		// supply "photoListKey", since init and getCount call size() on it.
		getIntentData();
		initViews();
		initEvents();
		init();
	}

	// 获取intent
	@SuppressWarnings("unchecked")
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			listPhotos = (List<String>) intent.getSerializableExtra("photoListKey");
			firstPage = intent.getIntExtra("position", 0);
			// A missing extra defaults to true, so images are treated as network URLs.
			isNetPicture = intent.getBooleanExtra("isNetPicture", true);
		}
	}

	private void initViews() {
		tvTipNum = (TextView) findViewById(R.id.tv_tip_num);
		title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
		btn_function = (Button) findViewById(R.id.btn_function);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		findViewById(R.id.back_tv).setOnClickListener(this);
		rlTitleBar = findViewById(R.id.title_bar);
	}

	private void initEvents() {
		viewPager.setOnPageChangeListener(this);
		btn_function.setOnClickListener(this);
	}

	private void init() {
		title_centre_tv.setText("查看大图");
		btn_function.setVisibility(View.VISIBLE);
		btn_function.setText("保存");
		mAdapter = new LookBigPictureAdapter(listPhotos);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(firstPage);
		// The counter is one-based: with firstPage 0 and 5 photos it reads "1/5".
		tvTipNum.setText(firstPage + 1 + "/" + listPhotos.size());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping to the third of 5 photos (position 2) shows "3/5".
		tvTipNum.setText(position + 1 + "/" + listPhotos.size());

	}

	/**
	 * Keeps its own reference to the list from the activity and records the primary page for
	 * saving.
	 */
	private class LookBigPictureAdapter extends PagerAdapter implements View.OnClickListener {
		private List<String> listPhotos;
		private TouchImageView mCurrentView;

		public LookBigPictureAdapter(List<String> listPhotos) {
			this.listPhotos = listPhotos;
		}

		@Override
		public int getCount() {
			return listPhotos.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A fresh view is built for each page; destroyItem removes it from the container when
			// the pager drops the page.
			TouchImageView img = new TouchImageView(container.getContext());
			img.setOnClickListener(this);
			// Both loaders request a target size taken from half the screen and fall back to
			// bg_noimg.
			if (isNetPicture)
				ParentApplication.setBitmapUseAnimation(img, listPhotos.get(position), ParentApplication.getScreenWidth() / 2,
						ParentApplication.getScreenHeight() / 2, R.drawable.bg_noimg);
			else
				AsyncLoadImage.loadLocalImage(img, listPhotos.get(position), ParentApplication.getScreenWidth() / 2,
						ParentApplication.getScreenWidth() / 2, R.drawable.bg_noimg);
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The pager reports its current page here; savePic reads it through getPrimaryItem,
			// and it stays null until the pager first calls this.
			mCurrentView = (TouchImageView) object;
		}

		public TouchImageView getPrimaryItem() {
			return mCurrentView;
		}

		@Override
		public void onClick(View v) {
			// Only VISIBLE and INVISIBLE toggle; any other visibility leaves the bar unchanged.
			if (rlTitleBar.getVisibility() == View.INVISIBLE) {
				startAlmation(0.f, 1.f);
				rlTitleBar.setVisibility(View.VISIBLE);
			} else if (rlTitleBar.getVisibility() == View.VISIBLE) {
				startAlmation(1.f, 0.0f);
				rlTitleBar.setVisibility(View.INVISIBLE);
			}

		}
	}

	private void startAlmation(float from, float to) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		// 300 ms fade; setFillAfter keeps the final alpha once the animation ends, alongside the
		// visibility change.
		animation.setDuration(300);
		animation.setFillAfter(true);
		rlTitleBar.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.btn_function:
			savePic();
			break;
		}

	}

	private void savePic() {
		TouchImageView mCurrentView = mAdapter.getPrimaryItem();
		// The file name is the current time in milliseconds, so successive saves get distinct
		// names.
		boolean boo = FileUtils.saveImageToAlbum(this, mCurrentView, "DCIM", System.currentTimeMillis() + "");
		if(boo){
			SysUtil.showShortToast(this, "保存成功！");
		}else{
			SysUtil.showShortToast(this, "保存失败！");
		}
	}
}
