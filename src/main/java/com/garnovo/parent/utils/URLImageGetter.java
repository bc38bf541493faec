/*
 * Supplies images for Html.fromHtml text in a TextView: for each img source it returns a
 * placeholder drawable sized from that tag's width and height, then fetches the picture with
 * Universal Image Loader and swaps it in. getDrawable ties the steps together: getImgParameters
 * scans the stored HTML string for the size, URLDrawable holds the placeholder and the fixed
 * bounds, and loadPosterNetImage fills the drawable asynchronously and invalidates the view.
 */
package com.garnovo.parent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garnovo.parent.R;

import java.io.Serializable;

public class URLImageGetter implements Html.ImageGetter {
	private Context context;
	private TextView textView;
	private String htmlStr;
	/**
	 * Fallback bounds and decode size, used whenever no usable size is found in the tag.
	 */
	private int defaultWidth = 120;
	private int defaultHeight = 120;
	
	public URLImageGetter(Context context, TextView textView, String htmlStr) {
		this.context = context;
		this.textView = textView;
		this.htmlStr = htmlStr;
	}
	
	/**
	 * 图片宽高参数
	 */
	public static class ImageParameters implements Serializable{
		public String src;
		public int width;
		public int height;
		public ImageParameters(String src,int width,int height){
			this.src=src;
			this.width = width;
			this.height = height;
		}
	}
	
	/**
	 * Returns null when either string is empty, no tag contains src, or a width or height is
	 * missing or zero; otherwise each dimension is raised to at least the given minimum.
	 */
	private ImageParameters getImgParameters(String htmlstr,String src,int defaultWidth,int defaultHeight){
		if(TextUtils.isEmpty(htmlstr)||TextUtils.isEmpty(src)){
			return null;
		}
		String tag="img";
		String parseStr=new String(htmlstr);
		parseStr.toLowerCase();
		int index;
		String img="";
		// Cuts the text one tag at a time, from each "img" up to the next ">", until a piece
		// contains the source URL.
		do{
			index=parseStr.indexOf(tag);
			if(index==-1){
				return null;
			}
			parseStr=parseStr.substring(index,parseStr.length());
			index=parseStr.indexOf(">");
			img=parseStr.substring(0,index+1);
			parseStr=parseStr.substring(index+1,parseStr.length());
			Log.i("TAG",img);
		} while(img.indexOf(src)==-1);
		// Strips "img", spaces and quotes, so <img src="a" width="300" height="200"> becomes
		// <src=awidth=300height=200>, leaving each number directly after its key.
		img=img.replaceAll(tag, "");
		img=img.replaceAll(" ", "");
		img=img.replaceAll("'", "");
		img=img.replaceAll("\"", "");
		Log.i("TAG",img);
		index=img.indexOf("width=");
		int indexHeight = img.indexOf("height=");
		String widthStr = "", heightStr = "";
		int width = 0, height = 0;
		// Falls back to inline style keys such as width:300px;height:200px when either attribute
		// form is absent.
		if(index == -1 || indexHeight == -1){
			index = img.indexOf("width:");
			indexHeight = img.indexOf("height:");
		}	
		if(index != -1 && indexHeight != -1){
			String widthTemp = img.substring(index + 6, img.length());
			String heightTemp = img.substring(indexHeight + 7, img.length());
			Log.i("TAG","strWidthTemp="+widthTemp+"  strHeightTemp="+heightTemp);
			try{
				// 逐个读取数字，遇到非数字字符时抛出异常结束
				String value = null;
				// Ends only by an exception, either from parseInt on a non-digit or from substring
				// once the text runs out, so the result is built in the catch blocks. For
				// "300height=200>" this reads 300 and stops at 'h'.
				while(null != (value = widthTemp.substring(0,1))){					
					widthTemp = widthTemp.substring(1,widthTemp.length());
					Integer.parseInt(value);
					widthStr = widthStr + value;	
				}
			}catch(Exception e){
				if(widthStr.length() > 0){
					width = Integer.parseInt(widthStr);
				}
				try{
					String value = null;
					while(null != (value = heightTemp.substring(0,1))){					
						heightTemp = heightTemp.substring(1,heightTemp.length());
						Integer.parseInt(value);
						heightStr = heightStr + value;	
					}
				}catch(Exception e1){
					if(heightStr.length() > 0){
						height = Integer.parseInt(heightStr);
					}
					Log.i("TAG","width="+width+"  height="+height);
					// A zero or unreadable dimension discards the size so that the constructor's
					// default bounds apply.
					if(width <= 0 || height <= 0){
						return null;
					}
					if(width < defaultWidth){
						width = defaultWidth;
					}
					if(height < defaultHeight){
						height = defaultHeight;
					}
					return new ImageParameters(src,width,height);
				}
			}
		}
		return null;
	}

	@Override
	public Drawable getDrawable(String source) {
		Log.i("TAG",source);
		// Html calls this once per img tag; the minimum passed for both sides is
		// ScreanUtils.dip2px of 17.
		ImageParameters params = getImgParameters(htmlStr,source,ScreanUtils.dip2px(context, 17),ScreanUtils.dip2px(context, 17));
		URLDrawable urlDrawable = new URLDrawable(context, params);
		loadPosterNetImage(context, textView, urlDrawable, source, params);
		return urlDrawable;
	}

	/**
	 * Its own bounds stay fixed for its whole life, so the loaded bitmap is stretched to the
	 * parsed or default size and text layout does not shift.
	 */
	public class URLDrawable extends BitmapDrawable {
		protected Drawable drawable;
		private ImageParameters parameters;

		public URLDrawable(Context context,ImageParameters parameters) {
			this.parameters=parameters;
			// Placeholder shown until update replaces it.
			drawable = context.getResources().getDrawable(R.drawable.bg_noimg);
			if(this.parameters != null){
				setBounds(new Rect(0, 0, parameters.width, parameters.height));
				drawable.setBounds(new Rect(0,0,parameters.width,parameters.height));
			}else{
				setBounds(new Rect(0, 0, defaultWidth, defaultHeight));
				drawable.setBounds(new Rect(0,0,defaultWidth,defaultHeight));
			}
			setGravity(Gravity.CENTER);
		}

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				if(this.parameters != null){
					// Set again on every draw because a drawable swapped in by update arrives
					// without bounds.
					drawable.setBounds(new Rect(0,0,parameters.width,parameters.height));
				}else{
					drawable.setBounds(new Rect(0,0,defaultWidth,defaultHeight));
				}
				drawable.draw(canvas);
			}
		}

		private void update(View v, Drawable drawable) {
			this.drawable = drawable;
			// The TextView must redraw for the new bitmap to appear.
			v.invalidate();
		}

	}

	public void loadPosterNetImage(final Context context, final TextView tv, final URLDrawable urlDrawable, String url,ImageParameters parameters) {
		// With no URL the placeholder is left in place.
		if (TextUtils.isEmpty(url))
			return;
		
	    ImageSize mImageSize;
	    if(parameters != null){
	    	// Target size the loader decodes toward, matching the drawable's bounds.
	    	mImageSize = new ImageSize(parameters.width, parameters.height);
	    }else{
	    	mImageSize = new ImageSize(defaultWidth, defaultHeight);
	    }
	    
		DisplayImageOptions Options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).
				cacheOnDisk(true).
				considerExifParams(true).
				bitmapConfig(Bitmap.Config.RGB_565).
			    build();
		
		ImageLoader.getInstance().loadImage(url, mImageSize, Options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						BitmapDrawable bitmapDrawable = new BitmapDrawable(
								context.getResources(), loadedImage);
						urlDrawable.update(tv, bitmapDrawable);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// On failure the placeholder stays visible.
						super.onLoadingFailed(imageUri, view, failReason);
					}

				});

	}

}
