/*
 * Lists contact members with a tick showing whether each one is selected, keeping the selection in
 * its own list apart from the displayed items. setOkOffAll replaces the selection, setOkOffItme
 * toggles one member and getSelectDate exposes it; each change redraws the list so the ticks
 * follow.
 */
package com.garnovo.parent.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.contacts.bean.ContactGroupChildDataBean;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人分组下的用户
 */
public class MemberAdapter extends SetBaseAdapter<ContactGroupChildDataBean> {
	private Context mContext;
	/**
	 * Selected members; membership is tested with indexOf, so it follows
	 * ContactGroupChildDataBean.equals.
	 */
	private List<ContactGroupChildDataBean> vuleList = new ArrayList<>();
	
	public MemberAdapter(Context context) {
		super();
		mContext = context;
	}

	/**
	 * A null list clears the selection; otherwise the selection becomes exactly the given entries.
	 */
	public void setOkOffAll(List<ContactGroupChildDataBean> list) {
		if(list!=null){
			vuleList.clear();
			vuleList.addAll(list);
		}else{
			vuleList.clear();
		}
		this.notifyDataSetChanged();
	}
	
	public List<ContactGroupChildDataBean> getSelectDate() {
		// Returns the live selection list, so a caller that changes it also changes which rows
		// show as ticked.
		return vuleList;
	}
	
	/**
	 * Toggles a member: removes it if already selected, otherwise adds it; a null bean only
	 * triggers a redraw.
	 */
	public void setOkOffItme(ContactGroupChildDataBean bean) {
		if(bean!=null){
			if(vuleList.indexOf(bean)!=-1){
				vuleList.remove(bean);
			}else{
				vuleList.add(bean);
			}
		}
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_menmber, null);
			hoder = new ViewHoder(convertView);
			convertView.setTag(hoder);
		}else{
			hoder = (ViewHoder) convertView.getTag();
		}
		ContactGroupChildDataBean object = (ContactGroupChildDataBean) getItem(position);
		hoder.setVule(object);
		return convertView;
	}
	

	class ViewHoder{
		private ImageView ok_off_iv;
		private CircleImageView user_avatar_iv;
		private TextView user_name_tv;
		public ViewHoder(View view) {
			ok_off_iv = ((ImageView) view.findViewById(R.id.ok_off_iv));
			user_avatar_iv = ((CircleImageView) view.findViewById(R.id.user_avatar_iv));
			user_name_tv = ((TextView) view.findViewById(R.id.user_name_tv));
		}
		public void setVule(ContactGroupChildDataBean object) {
			user_name_tv.setText(object.getNAME());
			MediaUtils.displayImageHeadicon(mContext, user_avatar_iv, ""+object.getFK_USERID(), object.getNAME(), object.getPHOTOURL());
			// The tick is set on every bind, so a recycled view does not keep the previous row's
			// state.
			if(vuleList.indexOf(object)!=-1){
				ok_off_iv.setImageResource(R.drawable.ico_select_on);
			}else{
				ok_off_iv.setImageResource(R.drawable.ico_select);
			}
		}
		
		
	}

}
