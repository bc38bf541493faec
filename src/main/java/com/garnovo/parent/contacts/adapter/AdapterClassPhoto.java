/*
 * Shows each photo album as a list row with its name, photo count and up to three thumbnails, and
 * sends taps to activities or callbacks. getView reuses rows through a ViewHander kept as the
 * view's tag. setVuler binds one album and keeps the bean and its photo list so onClick can use
 * them later. Tapping the count opens ClassAlbumPhotosActivity, and tapping a thumbnail passes the
 * photo list and an index to OnClickPhotoListener. On an empty album the first thumbnail calls the
 * onClickPhoto callback instead. A nested PhotoAlbum adapter draws grid cells whose height comes
 * from imageWith.
 */
package com.garnovo.parent.contacts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.LookBigPictureActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.contacts.activity.ClassAlbumPhotosActivity;
import com.garnovo.parent.contacts.bean.PhotoAlbum;
import com.garnovo.parent.contacts.bean.PhotoBean;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdapterClassPhoto extends SetBaseAdapter<PhotoBean> {
	private Context mContext;
	private onClickPhoto photoliser;
	/**
	 * Cell height in pixels for the nested grid adapter; zero leaves the layout's own height.
	 */
	private int imageWith=0;
	private OnClickPhotoListener onClickPhotoListener;
	/**
	 * Read when the count text is clicked, so a change applies to rows already on screen.
	 */
	private boolean userBoobelan=false;



	/**
	 * A null argument is ignored and the earlier callback stays, unlike setOnClickPhotoListener,
	 * which stores null.
	 */
	public void setClickPhotoListener(onClickPhoto objects){
		if (objects!=null){
			photoliser=objects;
		}
	}
	public void setUserBoobelan(boolean userBoobelan) {
		this.userBoobelan = userBoobelan;
	}


	public AdapterClassPhoto(Context mContext) {
		super();
		this.mContext = mContext;
		// A quarter of the screen width times 0.82; for example, 1080 px wide gives 270, times
		// 0.82 is 221.4, cast to 221.
		imageWith=(int) ((ParentApplication.getScreenWidth()/4)*0.82);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHander hander=null;
		// A new row is inflated only when there is nothing to recycle; otherwise the holder stored
		// in the tag is reused, and setVuler rebinds every field it uses.
		if (convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_class_photo, null);
			hander=new ViewHander(convertView);
			convertView.setTag(hander);
		}else{
			hander=(ViewHander) convertView.getTag();
		}
		PhotoBean object=(PhotoBean) getItem(position);
		hander.setVuler(object);
		return convertView;
	}
	
	
	
	class ViewHander implements AdapterView.OnItemClickListener,View.OnClickListener{
		private TextView photo_name_tv;
		private TextView add_date_tv;
		private ImageView itemImage_neo_iv;
		private ImageView itemImage_two_iv;
		private ImageView itemImage_three_iv;

		private LinearLayout id_ll;
		private  PhotoBean vaule;
		private List<PhotoAlbum> photo;


		public ViewHander(View view) {
			photo_name_tv=(TextView) view.findViewById(R.id.photo_name_tv);
			add_date_tv=(TextView) view.findViewById(R.id.add_date_tv);
			itemImage_neo_iv = (ImageView) view.findViewById(R.id.itemImage_neo_iv);
			itemImage_two_iv = (ImageView) view.findViewById(R.id.itemImage_two_iv);
			itemImage_three_iv = (ImageView) view.findViewById(R.id.itemImage_three_iv);
			id_ll=(LinearLayout) view.findViewById(R.id.id_ll);
			add_date_tv.setOnClickListener(this);
			itemImage_neo_iv.setOnClickListener(this);
			itemImage_two_iv.setOnClickListener(this);
			itemImage_three_iv.setOnClickListener(this);
		}

		/**
		 * A single photo hides the second row id_ll. Two photos show the row but make the third
		 * image INVISIBLE, so it keeps its space. Three or more show everything, and only the
		 * first three are loaded.
		 */
		public void setVuler(PhotoBean object) {
			vaule=object;
			photo_name_tv.setText(object.getALBUMNAME());
			add_date_tv.setText(object.getPHOTOCOUNT()+"张");
			photo = object.getCLASSALBUMPHOTO();
			// The album is stored on the first image, so a receiver of that view in onClickPhoto
			// can get it back through getTag.
			itemImage_neo_iv.setTag(object);
			if (photo!=null&&photo.size()>0){
				if (photo.size()==1){
					id_ll.setVisibility(View.GONE);
				}else if(photo.size()==2){
					id_ll.setVisibility(View.VISIBLE);
					itemImage_three_iv.setVisibility(View.INVISIBLE);
				}else{
					id_ll.setVisibility(View.VISIBLE);
					itemImage_three_iv.setVisibility(View.VISIBLE);
				}
				for (int i=0;i<photo.size();i++){
					if (i==0){
						// The scale type is set again because a recycled row may still have CENTER
						// from the empty-album placeholder.
						itemImage_neo_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						AsyncLoadImage.displayNetImage(itemImage_neo_iv,photo.get(i).getSMALLPHOTOURL(), R.drawable.bg_noimg);
					}else if(i==1){
						AsyncLoadImage.displayNetImage(itemImage_two_iv,photo.get(i).getSMALLPHOTOURL(), R.drawable.bg_noimg);
					}else if(i==2){
						AsyncLoadImage.displayNetImage(itemImage_three_iv,photo.get(i).getSMALLPHOTOURL(), R.drawable.bg_noimg);
					}

				}
			}else{
				// empty album: show the upload placeholder
				itemImage_neo_iv.setScaleType(ImageView.ScaleType.CENTER);
				itemImage_neo_iv.setImageResource(R.drawable.icon_upload_photo);
				id_ll.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.add_date_tv:
					if (vaule!=null){
						Intent	intent=new Intent(mContext,ClassAlbumPhotosActivity.class);
						intent.putExtra("checkedAlbum", vaule);
						intent.putExtra("userBoobelan", userBoobelan);
						mContext.startActivity(intent);
					}
					break;
				case R.id.itemImage_neo_iv:
					// On an album with photos the first image opens photo 0; on an empty album it
					// acts as the upload button.
					if (photo!=null &&photo.size()>0){
						if (onClickPhotoListener!=null){
							onClickPhotoListener.onClickPhoto(photo,0);
						}
					}else{
						if (photoliser != null) {
							photoliser.onClickPhoto(view);
						}
					}

					break;
				case R.id.itemImage_two_iv:
					if (onClickPhotoListener!=null){
						onClickPhotoListener.onClickPhoto(photo,1);
					}
					break;
				case R.id.itemImage_three_iv:
					if (onClickPhotoListener!=null){
						onClickPhotoListener.onClickPhoto(photo,2);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// Collects the full URLs of photos with a nonzero id and opens the viewer at the
			// tapped URL's place. If the URL is not in the list, the index stays 0; for example,
			// tapping the third of three valid photos gives index 2.
			Object object=parent.getItemAtPosition(position);
			if (object!=null){
				PhotoAlbum photo=(PhotoAlbum) object;
				if (photo.getCLASSALBUMPHOTOID()!=0){
					List<String> urlimage=new ArrayList<>();
					if (this.photo!=null){
						for (PhotoAlbum photo2:this.photo){
							if (photo2.getCLASSALBUMPHOTOID()!=0){
								urlimage.add(photo2.getPHOTOURL());
							}
						}
						int index=0;
						if (urlimage.indexOf(photo.getPHOTOURL())!=-1){
							index=urlimage.indexOf(photo.getPHOTOURL());
						}
						Intent intent=new Intent(mContext,LookBigPictureActivity.class);
						intent.putExtra("photoListKey", (Serializable)urlimage);
						intent.putExtra("position", index);
						intent.putExtra("isNetPicture", true);
						mContext.startActivity(intent);
					}
				}
			}
		}

	}
		
		/**
		 * Grid cells for single photos; a null item or one with id 0 shows the ico_photo_all icon
		 * instead of a network image.
		 */
		@SuppressLint("ViewHolder")
		class AdapterClassPhotoItme extends SetBaseAdapter<PhotoAlbum>{

		@Override
		  public View getView(int position, View convertView, ViewGroup parent) {
			  ImageView image=null;
			  if (convertView==null) {
				  convertView=LayoutInflater.from(mContext).inflate(R.layout.item_class_album,null);
				  image=(ImageView) convertView.findViewById(R.id.itemImage);
				  if (imageWith>0){
					  // The height is set only when a view is inflated; recycled views keep it.
					  image.getLayoutParams().height=imageWith;
				  }
				  convertView.setTag(image);
			  }else {
				  image=(ImageView) convertView.getTag();
			  };
			  PhotoAlbum object=(PhotoAlbum) getItem(position);

			  if (object!=null&&object.getCLASSALBUMPHOTOID()!=0){
				  AsyncLoadImage.displayNetImage(image,object.getSMALLPHOTOURL(), R.drawable.bg_noimg);
			  }else{
				  image.setImageResource(R.drawable.ico_photo_all);
			  }
			  return convertView;
		  }
		
	}

	public interface onClickPhoto{
		public void onClickPhoto(View view);
	}


	/**
	 * Receives the whole photo list of the album row plus the tapped position, 0 to 2.
	 */
	public interface OnClickPhotoListener {
		public void onClickPhoto(List<PhotoAlbum> photos, int index);
	}

	public void setOnClickPhotoListener(OnClickPhotoListener onClickPhotoListener) {
		this.onClickPhotoListener = onClickPhotoListener;
	}
}
