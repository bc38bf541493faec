/*
 * Binds comment entries to list rows. Each row view is inflated once and reused with its cached
 * ComentHolder, which fills in the author, the message, a day label from TimeUtil and an avatar
 * loaded by AsyncLoadImage. The delete icon shows only when getSelf() is nonzero. Tapping it
 * passes the icon view to the ComentDeleleonClick supplied at construction, and the icon's tag
 * holds the bean bound last.
 */
package com.garnovo.parent.coursewarestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.coursewarestudy.bean.CommentListDataLsitBean;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.view.CircleImageView;

public class ComentListAdapter extends SetBaseAdapter<CommentListDataLsitBean> {

	private Context mContext;
	/**
	 * Receives delete taps; it may be null, and taps are then ignored.
	 */
	private ComentDeleleonClick comentDeleleonClick;

	public ComentListAdapter(Context context,ComentDeleleonClick comentDeleleonClick) {
		this.mContext = context;
		this.comentDeleleonClick = comentDeleleonClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ComentHolder holder = null;
		// A new row inflates the layout and stores its holder in the tag; a recycled row takes the
		// stored holder, so findViewById runs only once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_list_coment, null);
			holder = new ComentHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ComentHolder) convertView.getTag();
		}
		
		CommentListDataLsitBean name = (CommentListDataLsitBean) this.getItem(position);
		holder.setVule(name);

		return convertView;
	}

	class ComentHolder implements OnClickListener {

		private CircleImageView coment_avatar_civ;
		private TextView coment_name_tv;
		private TextView coment_item_tv;
		private ImageView coment_delele_iv;
		private TextView coment_content_tv;
		
		public ComentHolder(View v) {
			coment_avatar_civ = (CircleImageView) v
					.findViewById(R.id.coment_avatar_civ);
			coment_name_tv = (TextView) v
					.findViewById(R.id.coment_name_tv);
			coment_item_tv = (TextView) v
					.findViewById(R.id.coment_item_tv);
			coment_delele_iv = (ImageView) v
					.findViewById(R.id.coment_delele_iv);
			coment_content_tv = (TextView) v
					.findViewById(R.id.coment_content_tv);
			// One listener is set per row view; setVule changes only the icon's tag, not the
			// listener.
			coment_delele_iv.setOnClickListener(this);

		}


		public void setVule(CommentListDataLsitBean bean){
			// The tag is rewritten on every bind, so a recycled row reports the comment it shows
			// now, not the one it was created for.
			coment_delele_iv.setTag(bean);
			coment_name_tv.setText(bean.getAuthor());
			coment_content_tv.setText(bean.getMessage());
			coment_item_tv.setText(TimeUtil.getTodayOrYesterday(bean.getDate()));
			AsyncLoadImage.displayNetImage(coment_avatar_civ, bean.getPortrait(), R.drawable.bg_noimg);
			// Both branches set visibility because a recycled row may still hold the state left by
			// an earlier comment.
			if(bean.getSelf()==0){
				coment_delele_iv.setVisibility(View.GONE);
			}else{
				coment_delele_iv.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			if(comentDeleleonClick != null)
			comentDeleleonClick.comentDeleleonClick(v);
		}

	}
	
	/**
	 * The View argument is the delete icon, and its tag is the CommentListDataLsitBean of that
	 * row.
	 */
	public static interface ComentDeleleonClick{
		void comentDeleleonClick(View v);
	}
}
