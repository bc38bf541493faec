/*
 * Shows the cached chat images as a full-screen gallery you can swipe through, opening on a chosen
 * image. launch starts it with an image URL. onCreate copies the image list from ImageCache,
 * reverses it, loads it into a ViewPager adapter and jumps to that URL's index. Each page is a
 * TouchImageView loaded through ParentApplication.setBitmapEx with a placeholder, and tapping any
 * page closes the activity.
 */
package com.garnovo.parent.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.utils.ImageCache;
import com.garnovo.parent.view.TouchImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageViewActivity extends Activity {
    private ViewPager view_pager;
    private TextView page_tv;
    private String url;
    private List<String> listImage = new ArrayList<>();
    /**
     * This is the page to open first. It stays 0 when the URL is empty or not in the list.
     */
    int idex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        listImage.clear();
        listImage.addAll(ImageCache.getintis().getlistImage());
        // The pages run in reverse of the cache order. For example, cache [a, b, c] is shown as c,
        // b, a, so launching with a opens index 2.
        Collections.reverse(listImage);
        // Despite the key's name, the extra holds an image URL (see launch). It is matched against
        // the list by exact string equality.
        url = getIntent().getStringExtra("POSITION");
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        page_tv = (TextView) findViewById(R.id.page_tv);
        ImageViewAdapter adapter = new ImageViewAdapter();
        view_pager.setAdapter(adapter);
        adapter.addAll(listImage);
        if (!TextUtils.isEmpty(url) && listImage.size() > 0) {
            if (listImage.indexOf(url) != -1) {
                idex = listImage.indexOf(url);
            }
        }
        // With no images the activity closes, though the rest of the setup still runs on the empty
        // adapter.
        if (listImage.size() == 0) {
            finish();
        }
        view_pager.setCurrentItem(idex);
        adapter.notifyDataSetChanged();
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: selecting index 2 of 3 images shows "3 / 3".
                page_tv.setText((position + 1) + " / " + listImage.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listImage.clear();
    }

    private class ImageViewAdapter extends PagerAdapter implements View.OnClickListener {
        private List<String> listPhotos = new ArrayList<>();

        /**
         * This replaces the list rather than appending, and notifies the pager so getCount
         * reflects the new list.
         */
        public void addAll(List<String> listPhotos) {
            this.listPhotos.clear();
            this.listPhotos.addAll(listPhotos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listPhotos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A fresh view is built for each page the pager asks for. isViewFromObject relies on
            // the returned page object being this view.
            TouchImageView img = new TouchImageView(container.getContext());
            img.setOnClickListener(this);
            ParentApplication.setBitmapEx(img, listPhotos.get(position), R.drawable.bg_noimg);
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private TouchImageView mCurrentView;
        private boolean title_LLboolean;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (TouchImageView) object;
        }

        public TouchImageView getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public void onClick(View view) {
            // A tap on any page closes the gallery.
            ImageViewActivity.this.finish();
        }
    }


    /**
     * page is the URL of the image to open on. It goes under the "POSITION" key that onCreate
     * reads.
     */
    public static void launch(Context activity, String page) {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putExtra("POSITION", page);
        activity.startActivity(intent);
    }
}
