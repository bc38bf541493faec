package com.garnovo.parent.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garnovo.parent.activity.bean.ImageBucket;
import com.garnovo.parent.activity.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统图库，按相册（文件夹）分组
 */
public class AlbumHelper {

	private static final AlbumHelper instance = new AlbumHelper();
	private Context context;
	private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean loaded = false;

	public static AlbumHelper getHelper() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * @param refresh 是否重新读取图库，否则用上次读取的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !loaded) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void buildImagesBucketList() {
		buckets.clear();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageBucket bucket = buckets.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					buckets.put(cursor.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		loaded = true;
	}
}
