/*
 * Shows class album photos in a RecyclerView as a staggered grid. Each cell's height cycles
 * through four fractions of the screen height, the small-photo URL is loaded into the image, and
 * the rl_show overlay appears when the bean is checked. A tap reports the holder's position to a
 * RecycleItemsClickListener. replaceAll and addAll change the data, and a non-null list triggers a
 * redraw.
 */
package com.garnovo.parent.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.contacts.bean.RecycleItemsClickListener;
import com.garnovo.parent.personal_center.bean.ClassAlbumPhotoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ClassAlbumPhotoAdapter extends RecyclerView.Adapter<ClassAlbumPhotoAdapter.ClassAlbumView>{
	private Context context;
	private List<ClassAlbumPhotoBean> datas=new ArrayList<>();
	private List<Integer> math=new ArrayList<>();
	private RecycleItemsClickListener itemClickListener;
	private Random random=new Random();
	private int heigth;
	private int [] arr;

	public ClassAlbumPhotoAdapter(Context context,List<ClassAlbumPhotoBean> datas) {
		this.context=context;
		if(datas!=null){
			// The caller's list object is kept as it is, so later replaceAll and addAll calls
			// change that same list.
			this.datas=datas;
			notifyDataSetChanged();
		}
		heigth = ParentApplication.getScreenHeight();
		// Cell heights as 20, 30, 40 and 50 percent of the screen height; for example, 1920 px
		// gives 384, 576, 768 and 960.
		arr=new int[]{(int)(heigth*0.2),(int)(heigth*0.3),(int)(heigth*0.4),(int)(heigth*0.5)};
		notifyDataSetChanged();
	}
	public void setRecycleItemClickListener(RecycleItemsClickListener clickListener){
		itemClickListener=clickListener;
	}

	@Override
	public ClassAlbumView onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_class_album_photo,null);
		return new ClassAlbumView(view);
	}

	@Override
	public void onBindViewHolder(ClassAlbumView masonryView, final int i) {
		ClassAlbumPhotoBean mediaBean = datas.get(i);
		ViewGroup.LayoutParams lp = masonryView.imageView.getLayoutParams();
		ViewGroup.LayoutParams lprl = masonryView.rl_show.getLayoutParams();
		// staggered heights cycling through four screen fractions
		lp.height=arr[i%4];
		lprl.height=arr[i%4];
		masonryView.rl_show.setLayoutParams(lprl);
		masonryView.imageView.setLayoutParams(lp);
		ParentApplication.setBitmapEx(masonryView.imageView, mediaBean.getSMALLPHOTOURL(),R.drawable.bg_noimg);

		// Visibility is set in both branches because a recycled holder may still show the overlay
		// from an earlier item.
		if (mediaBean.isChecked()) {
			masonryView.rl_show.setVisibility(View.VISIBLE);
		}else{
			masonryView.rl_show.setVisibility(View.GONE);
		}
	}
	
	public void replaceAll(List<ClassAlbumPhotoBean> datas){
		// The old items are removed first, so the result holds only the new list.
		this.datas.clear();
		if (datas!=null){
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
		
	}
	public void addAll(List<ClassAlbumPhotoBean> datas){
		if (datas != null) {
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
		
	}


	@Override
	public int getItemCount() {
		return datas.size();
	}

	public  class ClassAlbumView extends RecyclerView.ViewHolder implements View.OnClickListener{
		private ImageView imageView;
		private RelativeLayout rl_show;
		public ClassAlbumView(View itemView) {
			super(itemView);
			imageView=(ImageView) itemView.findViewById(R.id.itemImage);
			rl_show=(RelativeLayout) itemView.findViewById(R.id.rl_show);
			itemView.setOnClickListener(this);
			
		}
		@Override
		public void onClick(View v) {
			if (itemClickListener!=null){
				// Only the adapter position is passed; the listener must look up the bean itself.
				itemClickListener.onItemClick(getPosition());
			}
		}
		
	}
}
