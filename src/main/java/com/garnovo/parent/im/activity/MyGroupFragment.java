/*
 * Shows the user's chat groups in a two-section expandable list and opens a group chat when a row
 * is tapped. Each refresh asks the IM group manager for the group list, caches it in the
 * GroupFriendsInfor singleton, then requests detail info for those group ids.
 * GroupExpandableListAdapter.replaceAll then splits the details into class groups and other joined
 * groups by comparing each owner with the current user's class_group_owner. A refresh runs on
 * onStart, on pull-to-refresh, and when a student-change or IM-login-success broadcast arrives.
 * The two broadcast receivers are registered in inti during onActivityCreated and unregistered in
 * onDestroy.
 */
package com.garnovo.parent.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.garnovo.db.SQLManagement;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.utils.GroupFriendsInfor;
import com.garnovo.parent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.parent.personal_center.broad_case.IMLoginedBroadCastHandler;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的群聊页面
 */
public class MyGroupFragment extends BaseFrament implements CustomExpandableListView.OnRefreshListener, CustomExpandableListView.OnLoadMoreListener,  ChangeStudentBroadCastHandler.onReceiveStudentChangeListener ,IMLoginedBroadCastHandler.OnIMLoginedListener{
	/**
	 * Basic info for the user's groups, read by getGroup for their ids; seeded from the
	 * singleton's cached list in inti and replaced on each successful group-list fetch.
	 */
	private List<TIMGroupBaseInfo> iforList;
	private StudentBean bean;
	private ChangeStudentBroadCastHandler dBroadCastHandler;
	private IMLoginedBroadCastHandler iMLoginedBroadCastHandler;
	private CustomExpandableListView group_list_elv	;
	private GroupExpandableListAdapter adapter;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_group, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bean = getUsetIfor();
		// inti looks up views in the inflated layout, so it runs here, after onCreateView has
		// returned that layout.
		inti(getView()); 
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloads each time the fragment starts, not only on first creation.
		onRefresh();
	}

	private void inti(View view) {
		group_list_elv = ((CustomExpandableListView) view.findViewById(R.id.group_list_elv));
		adapter = new GroupExpandableListAdapter();
		group_list_elv.setAdapter(adapter);
		group_list_elv.setOnRefreshListener(this);
		group_list_elv.setOnLoadListener(this);
		iforList = GroupFriendsInfor.getInstance().getGrouplist();
		group_list_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {
				ImageView icon = (ImageView) view.findViewById(R.id.my_group_icon);
				if(icon!=null){
					// The icon is set from the state before the toggle: an expanded section is
					// about to collapse, so it gets the right arrow, and a collapsed one gets the
					// down arrow.
					if(group_list_elv.isGroupExpanded(groupPosition)){
						icon.setImageResource(R.drawable.ico_else_right);
					}else{
						icon.setImageResource(R.drawable.ico_else_bottom);
					}
				}
				// Returning false lets the list do its own expand or collapse after the icon
				// change.
				return false;
			}
		});
		// Requesting details for the cached groups can fill the adapter before the refresh started
		// in onStart has returned.
		getGroup();
		dBroadCastHandler = new ChangeStudentBroadCastHandler(getActivity());
		dBroadCastHandler.registerBroadCastReceiver(this);
		iMLoginedBroadCastHandler = new IMLoginedBroadCastHandler(getActivity());
		iMLoginedBroadCastHandler.registerBroadCastReceiver(this);
	}
	@Override
	public void onReceiveStudentChange(Context context, Intent intent) {
		onRefresh();
	} 
	/**
	 * Builds the id list from iforList and asks for detail info; with no cached groups the request
	 * is still sent, with an empty id list.
	 */
	private void getGroup() {
		List<String> lGroup= new ArrayList<>();
		if(iforList!=null&&iforList.size()>0){
			for(TIMGroupBaseInfo infor:iforList){
				lGroup.add(infor.getGroupId());
			}
		}
		TIMGroupManager.getInstance().getGroupDetailInfo(lGroup, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
			
			public void onSuccess(List<TIMGroupDetailInfo> arg0) {
				// A null or empty result leaves the adapter's previous sections in place rather
				// than clearing them.
				if(arg0!=null&&arg0.size()>0){
					adapter.replaceAll(arg0);
				}
			}
			
			public void onError(int arg0, String arg1) {
				
			}
		});
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Nothing more is fetched here; the load-more indicator is just closed.
		group_list_elv.onLoadMoreComplete();
	}
	/**
	 * 页面刷新
	 */
	@Override
	public void onRefresh() {
		// Fetched asynchronously; on success the result updates both the field and the singleton,
		// then chains into getGroup for the details.
		TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
			
			@Override
			public void onSuccess(List<TIMGroupBaseInfo> arg0) {
				iforList = arg0;
				GroupFriendsInfor.getInstance().setGroupMapList(arg0);
				GroupFriendsInfor.getInstance().setGrouplist(arg0);
				getGroup();
			}
			
			@Override
			public void onError(int arg0, String arg1) {
			}
		});
		// The refresh indicator closes after a fixed 1000 ms, whether the fetch has succeeded,
		// failed or not yet returned.
		group_list_elv.postDelayed(new Runnable() {  
			public void run() {  
				group_list_elv.onRefreshComplete();  
			}  
		},1000);  
	}
	
	
	@Override
	public void onReceiveIMLoginSucceed(Context context, Intent intent) {
		onRefresh();
	}
	@Override
	public void onReceiveIMLoginFail(Context context, Intent intent) {
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations made in inti; both handlers are created there, during
		// onActivityCreated.
		dBroadCastHandler.unRegisterReceiver();
		iMLoginedBroadCastHandler.unRegisterReceiver();
	}
	
	
	/**
	 * Holds two fixed sections, class groups first and other joined groups second, each mapped by
	 * its title to the detail list built by replaceAll.
	 */
	class GroupExpandableListAdapter extends BaseExpandableListAdapter {
		private String[] vulse = {"班级群","我加入的群"};
		private Map<String,List<TIMGroupDetailInfo>> infor = new HashMap<>();
		
		public void replaceAll(List<TIMGroupDetailInfo> arg0) {
			List<TIMGroupDetailInfo> className = new ArrayList<>();
			List<TIMGroupDetailInfo> jiarName = new ArrayList<>();
			if(arg0!=null&&arg0.size()>0){
				for(TIMGroupDetailInfo g:arg0){
					// A group is a class group when its owner id equals the current user's
					// class_group_owner turned into a string; all others go to the second section.
					// For example, with class_group_owner 1001, a group owned by "1001" lands in
					// the first section.
					if(g.getGroupOwner().equals(String.valueOf(getUsetIfor().class_group_owner))){
						className.add(g);
					}else{
						jiarName.add(g);
					}
				}
			}
			// Both keys are rewritten on every call, so a section with no matches holds an empty
			// list instead of keeping old entries.
			infor.clear();
			infor.put(vulse[0], className);
			infor.put(vulse[1], jiarName);
			notifyDataSetChanged();
		}
		@Override
		public Object getGroup(int groupPosition) { 
			return vulse[groupPosition].toString();
		}
		@Override
		public int getGroupCount() { 
			return vulse.length;
		}
		@Override
		public long getGroupId(int groupPosition) {    
			// Ids are a constant 0; hasStableIds returns false, so the list does not rely on them.
			return 0;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_group_item,null);
				holder = new GroupViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			} 
			holder.name.setText(getGroup(groupPosition).toString());
			// Shows the section's child count in parentheses, e.g. "(3)" for three groups.
			holder.tv_number.setText("("+getChildrenCount(groupPosition)+")");
			return convertView;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// Before the first replaceAll the map is empty, so both sections report 0 children.
			return infor.get(vulse[groupPosition])!=null?infor.get(vulse[groupPosition]).size():0;
		}
		@Override
		public Object getChild(int group, int child) {
			return infor.get(vulse[group]).get(child);
		}
		@Override
		public long getChildId(int group, int child) {
			return 0 ;
		} 
		@Override
		public View getChildView(int group, int child, boolean isLastChild,View convertView, ViewGroup parent) {
			ViewHdoer hoder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_item, null);
				hoder = new ViewHdoer(convertView);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHdoer) convertView.getTag();
			}
			TIMGroupDetailInfo vule = (TIMGroupDetailInfo) getChild(group, child);
			hoder.setVule(vule);
			return convertView;
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are not selectable; taps are handled by the row's own click listener in
			// ViewHdoer.
			return false;
		}
		
		/**
		 * Shared by all child rows to look up the avatar color stored for each group id.
		 */
		SQLManagement db = new SQLManagement(getActivity());
		
		 /**
		  * Binds one group row and opens that group's chat when the row's name area is tapped.
		  */
		 class ViewHdoer implements View.OnClickListener{
			int colors = 0;
			private CircleImageView iv_avatar;
			private TextView group_name_tv;
			private TextView unread_msg_num_tv;
			private RelativeLayout group_name_rl;

			public ViewHdoer(View view){
				group_name_rl = (RelativeLayout) view.findViewById(R.id.group_name_rl); 
				iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
				group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
				unread_msg_num_tv = (TextView) view.findViewById(R.id.unread_msg_num_tv);
				group_name_rl.setOnClickListener(this);
			}
			public void setVule(TIMGroupDetailInfo vule) {
				int colors = db.getColor(vule.getGroupId());
				// A placeholder bitmap is drawn from the group name and the stored color; the
				// network face image is requested only when that placeholder was produced, and the
				// placeholder is passed along with it.
				Bitmap map = ParentApplication.getBitmap(getActivity(), vule.getGroupName(), colors);
				if (map != null) {
					AsyncLoadImage.loadNetImage(iv_avatar, vule.getFaceUrl(), map);
				}
				group_name_tv.setText(vule.getGroupName());
				// The tag carries the bound group, so a recycled row opens the group it currently
				// shows, not the one it was first built for.
				group_name_rl.setTag(vule);
			}
			
			@Override
			public void onClick(View v) {
				TIMGroupDetailInfo date = (TIMGroupDetailInfo) v.getTag();
				if (date != null) {
					// Opens a group-type conversation titled with the group name.
					ChatActivity.launch(getActivity(), date.getGroupName(), date.getGroupId(), TIMConversationType.Group);
				}	
			}
		}
		 
		 class GroupViewHolder {
			TextView name;
			TextView tv_number;

			public GroupViewHolder(View convertView) {
				name = (TextView) convertView.findViewById(R.id.grader_class_name_tv);
				tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			};
		} 
	}
	/**
	 * Flat-list adapter over group details whose rows show only the group name, with no avatar or
	 * click handling.
	 */
	class GroupListAdapter extends SetBaseAdapter<TIMGroupDetailInfo> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHdoer hoder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_item, null);
				hoder = new ViewHdoer(convertView);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHdoer) convertView.getTag();
			}
			TIMGroupDetailInfo vule = (TIMGroupDetailInfo) getItem(position);
			hoder.setVule(vule);
			return convertView;
		}
		
		class ViewHdoer{
			private ImageView iv_avatar;
			private TextView group_name_tv;
			private TextView unread_msg_num_tv;

			public ViewHdoer(View view){
				iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
				group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
				unread_msg_num_tv = (TextView) view.findViewById(R.id.unread_msg_num_tv);
			}
			public void setVule(TIMGroupDetailInfo vule) {
				group_name_tv.setText(vule.getGroupName());
				
			}
		}
			
	}
}
