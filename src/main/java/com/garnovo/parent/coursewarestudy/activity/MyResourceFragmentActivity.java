/*
 * Shows the user's resources on two swipeable pages, uploaded and collected, under a custom
 * two-tab title bar. onCreate reads the channel JSON extra, builds the views, wires the listeners
 * and then creates the pages. That order matters because initEvents uses the tab views that
 * initTitleView inflates. Tab clicks move the pager and page changes update the tab highlight, so
 * the two stay in step. Both pages get the same channel data and differ only by own type.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.coursewarestudy.activity.fragment.MyResourceFragment;
import com.garnovo.parent.utils.ScreanUtils;

import java.util.ArrayList;
import java.util.List;

public class MyResourceFragmentActivity extends BaseFranmetActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private RelativeLayout title_rl;

	private ViewPager view_pager;
	private PagerAdapter mPagerAdapter;
	private List<BaseFrament> listFragments = new ArrayList<BaseFrament>();
	
	private TextView tv_my_upload, tv_my_collect;
	/**
	 * Channel JSON passed in by launch. It is null if the extra is missing, and it is handed
	 * unchanged to both fragments.
	 */
	private String channelJsonData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_my_resource);
		getIntentData();
		initViews();
		initEvents();
		init();
	}
	
	/**
	 * Starts this screen, storing data under the "channelJsonData" key that getIntentData reads
	 * back.
	 */
	public static void launch(Activity from, String data) {
		Intent in = new Intent(from, MyResourceFragmentActivity.class);
		in.putExtra("channelJsonData", data);
		from.startActivity(in);
	}
	
	private void getIntentData() {
		Intent in = getIntent();
		if (in != null) {
			channelJsonData = in.getStringExtra("channelJsonData");
		}
	}

	private void initViews() {
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		initTitleView();
	}

	/**
	 * Must run after initViews, because the tab views are only assigned when initTitleView
	 * inflates the title bar.
	 */
	private void initEvents() {
		tv_my_collect.setOnClickListener(this);
		tv_my_upload.setOnClickListener(this);
		view_pager.setOnPageChangeListener(this);
	}
	
	private void init() {
		setBackListener();
		initViewPager();
	}

	private void initViewPager() {
		// own type 1: uploaded resources, 2: collected resources
		MyResourceFragment myUploadResourceFragment = new MyResourceFragment();
		myUploadResourceFragment.setOwnType(1);
		myUploadResourceFragment.setChannelJsonData(channelJsonData);
		
		MyResourceFragment myCollectResourceFragment = new MyResourceFragment();
		myCollectResourceFragment.setOwnType(2);
		myCollectResourceFragment.setChannelJsonData(channelJsonData);

		// The order of addition sets the page indices: upload is page 0 and collect is page 1,
		// matching onClick and onPageSelected.
		listFragments.add(myUploadResourceFragment);
		listFragments.add(myCollectResourceFragment);
		
		mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
		view_pager.setAdapter(mPagerAdapter);
	}

	private void initTitleView() {
		View layout = getLayoutInflater().inflate(R.layout.title_bar_for_my_resource, null);
		tv_my_upload = (TextView) layout.findViewById(R.id.tv_my_upload);
		tv_my_collect = (TextView) layout.findViewById(R.id.tv_my_collect);
		tv_my_upload.setSelected(true);
		tv_my_collect.setSelected(false);
		
		// Gives the tab bar a fixed size of 180 by 30 dp, converted to pixels for the device, and
		// centres it in title_rl.
		RelativeLayout.LayoutParams layoutPrams = new RelativeLayout.LayoutParams(ScreanUtils.dip2px(this, 180),
				ScreanUtils.dip2px(this, 30));
		layoutPrams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(layoutPrams);
		// Clears title_rl first so the custom tab bar replaces whatever the layout put there.
		title_rl.removeAllViews();
		title_rl.addView(layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_upload:
			tv_my_upload.setSelected(true);
			tv_my_collect.setSelected(false);
			// If the page actually changes, the pager then calls onPageSelected, which sets the
			// same highlight again.
			view_pager.setCurrentItem(0);
			break;
		case R.id.tv_my_collect:
			tv_my_upload.setSelected(false);
			tv_my_collect.setSelected(true);
			view_pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Mirrors onClick so that swiping keeps the tab highlight in step. Positions other than 0
		// or 1 leave the tabs unchanged.
		if (position == 0) {
			tv_my_upload.setSelected(true);
			tv_my_collect.setSelected(false);
		} else if (position == 1) {
			tv_my_upload.setSelected(false);
			tv_my_collect.setSelected(true);
		}
	}
	
	/**
	 * Serves fragments directly from listFragments, so the page count is the list size, which is
	 * two after initViewPager.
	 */
	private class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return listFragments.get(position);
		}

		@Override
		public int getCount() {
			return listFragments.size();
		}
	}
}
