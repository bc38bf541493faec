package com.garnovo.parent.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.db.SQLManagement;
import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.modle.Conversation;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.CircleTextView;
import com.garnovo.parent.view.SwipeMenuLayout;

import java.util.List;

@SuppressLint("NewApi")
public class ConversationAdapter extends ArrayAdapter<Conversation> {

	private ViewHolder viewHolder;
	private int resourceId;
	private View view;
	private OnItemClickListener listener;
	private OnItemClickDeleteListener deleteListener;
	private Context mContext;
	
	public ConversationAdapter(Context context, int resource, List<Conversation> objects) {
		super(context, resource, objects);
		db = new SQLManagement(context);
		resourceId = resource;
	}
	private SQLManagement db;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Conversation data = getItem(position);

		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) view.findViewById(R.id.name);
			viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
			viewHolder.lastMessage = (TextView) view.findViewById(R.id.last_message);
			viewHolder.time = (TextView) view.findViewById(R.id.message_time);
			viewHolder.unread = (CircleTextView) view.findViewById(R.id.unread_num);
			viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			viewHolder.delete_view = (SwipeMenuLayout) view.findViewById(R.id.delete_view);
			viewHolder.ll_contentView = (LinearLayout) view.findViewById(R.id.ll_contentView);
			view.setTag(viewHolder);
		}
		viewHolder.ll_contentView.setTag(data);
		viewHolder.tv_delete.setTag(data);
		viewHolder.tvName.setText(data.getName());
		int colr = db.getColor(data.getIdentify());
		Bitmap map = ParentApplication.getBitmap(mContext, data.getName(), colr);
		
		AsyncLoadImage.loadNetImage(viewHolder.avatar, data.getAvatar(), map);
		viewHolder.lastMessage.setText(data.getLastMessageSummary());
		viewHolder.time.setText(TimeUtil.getTodayOrYesterday(data.getLastMessageTime()*1000L));
		viewHolder.unread.setBackgroundColor(viewHolder.unread.getContext().getResources().getColor(R.color.red));
		long unRead = data.getUnreadNum();
		if (unRead <= 0) {
			viewHolder.unread.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.unread.setVisibility(View.VISIBLE);
			String unReadStr = String.valueOf(unRead);
			if(unRead>99){
				unReadStr = "99+";
			}
			viewHolder.unread.setText(unReadStr);
		}
		viewHolder.ll_contentView.setOnClickListener(viewHolder);
		viewHolder.tv_delete.setOnClickListener(viewHolder);
		return view;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	public void setOnItemClickDeleteListener(OnItemClickDeleteListener listener) {
		this.deleteListener = listener;
	}
	
	public class ViewHolder implements View.OnClickListener{
		public TextView tvName, lastMessage, time;
		public CircleImageView avatar;
		public CircleTextView unread;
		public TextView tv_delete;
		public LinearLayout ll_contentView;
		public SwipeMenuLayout delete_view;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_contentView:
				Conversation data = (Conversation) ll_contentView.getTag();
				if(data!=null&&listener!=null){
					listener.onItemClick(0, data);
				}
				break;
			case R.id.tv_delete:
				Conversation datas = (Conversation) tv_delete.getTag();
				if(datas!=null&&deleteListener!=null){
					deleteListener.onItemClickDelete(0, datas);;
				}
				if(delete_view!=null){
					delete_view.quickClose();
				}
				break;
			}
		}
	}
	
	public interface  OnItemClickDeleteListener {
		void onItemClickDelete(int i,Conversation conversation);
	}
	public interface OnItemClickListener {
		void onItemClick(int i, Conversation conversation);
	}
}
