/*
 * Keeps one shared, in-memory cache of the signed-in user's messaging groups, the member IDs of
 * those groups and those members' profiles, and handles login results and forced sign-out. When
 * the login presenter reports success through onSuccess, setGrouplist fetches the groups. Each
 * group then triggers getGroupMembers, which adds its user IDs to infors and passes the whole list
 * to getUserGoupInfor, which stores each returned profile as a SortModel keyed by identifier.
 * Every fetch finishes asynchronously, so the getters can return empty or partial data until the
 * callbacks have run. setForceLogout must be called for a forced sign-out to open the dialog
 * activity.
 */
package com.garnovo.parent.im.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.garnovo.parent.activity.AlertDialogAcrtivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.activity.ImLogin;
import com.garnovo.parent.im.activity.LoginPresenter;
import com.garnovo.parent.im.bean.SortModel;
import com.garnovo.parent.personal_center.broad_case.IMLoginedBroadCastHandler;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupFriendsInfor implements Serializable, ImLogin {

	//腾讯云通信 SDK AppID 与账号类型（占位值）
	private static final int SDK_APPID = 0;
	private static final String ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";

	/**
	 * Single shared instance, created lazily on the first getInstance call.
	 */
	private static GroupFriendsInfor infor;

    /**
     * Milliseconds of the last forced-offline dialog, used to drop repeats that arrive within one
     * second.
     */
    private long lastForceOffline;//上次被强制下线的时间
	private Gson gson = new Gson();
	private StudentBean userBean;

	/**
	 * User IDs from all groups, without duplicates; it only grows, and setGrouplist does not clear
	 * it.
	 */
	private List<String> infors = new ArrayList<>();
	/**
	 * Profile cache keyed by user identifier, written by getUserGoupInfor and read by
	 * getUsersProfile.
	 */
	private Map<String, SortModel> dlelisInfor = new HashMap<>();
	private Map<String, TIMGroupBaseInfo> group = new HashMap<>();
	private List<TIMGroupBaseInfo> groupList = new ArrayList<>();
	private List<TIMGroupDetailInfo> groupDetail = new ArrayList<>();
	private IMLoginedBroadCastHandler iMLoginedBroadCastHandler;
	private LoginPresenter loginPresenter;
	private long unreadMessageNum;

	public List<TIMGroupDetailInfo> getGroupDetail() {
		return groupDetail;
	}

	public void setGroupDetail(List<TIMGroupDetailInfo> groupDetail) {
		this.groupDetail = groupDetail;
	}

	public static GroupFriendsInfor getInstance() {
		if (infor == null){
			infor = new GroupFriendsInfor();
		}
		return infor;
	}

    /**
     * The presenter receives this object as its ImLogin callback, and the stored user is loaded
     * from preferences.
     */
    public GroupFriendsInfor(){
        loginPresenter = new LoginPresenter(this);
		userBean = getUsetIfor();
        iMLoginedBroadCastHandler = new IMLoginedBroadCastHandler(ParentApplication.getContext());
    }

	/**
	 * 获取自己的群列表
	 */
	public void setGrouplist() {
		TIMGroupManager.getInstance().getGroupList(
				new TIMValueCallBack<List<TIMGroupBaseInfo>>() {

					@Override
					public void onError(int code, String desc) {
					}

					@Override
					public void onSuccess(List<TIMGroupBaseInfo> groups) {
						// Both collections are cleared first, so a repeated fetch replaces the
						// cached groups instead of appending to them.
						group.clear();
                        groupList.clear();
                        groupList.addAll( groups);
						for (TIMGroupBaseInfo tImfor : groups) {
							group.put(tImfor.getGroupId(), tImfor);
							// Starts one separate member request per group; their callbacks can
							// complete in any order.
							getGroupMembers(tImfor.getGroupId());
						}
					}

				});
	}

	public Map<String, TIMGroupBaseInfo> getGroupMapList() {
		return group;
	}

	public void setGroupMapList(List<TIMGroupBaseInfo> list) {
		this.group.clear();
		for (TIMGroupBaseInfo tImfor : list) {
			this.group.put(tImfor.getGroupId(), tImfor);
		}
	}

	public List<TIMGroupBaseInfo> getGrouplist() {
		
		return groupList;
	}

	/**
	 * Copies into the existing list, so a list obtained earlier from getGrouplist sees the new
	 * contents.
	 */
	public void setGrouplist(List<TIMGroupBaseInfo> grouplist) {
		groupList.clear();
		groupList.addAll(grouplist);
	}
	
	public void setUnReadSystem(long unRead){
		this.unreadMessageNum = unRead;
	}

	/**
	 * 获取自己的某个组的成员
	 */
	public void getGroupMembers(String groupID) {

		TIMGroupManager.getInstance().getGroupMembers(groupID,
				new TIMValueCallBack<List<TIMGroupMemberInfo>>() {

					@Override
					public void onError(int arg0, String arg1) {
						Log.e("TAG", "获取群的成员的USERid 失败" + arg1);
					}

					@Override
					public void onSuccess(List<TIMGroupMemberInfo> arg0) {
						for (TIMGroupMemberInfo tImfor : arg0) {
							// Linear contains check; it keeps each user ID once even when the user
							// belongs to several groups.
							if (!infors.contains(tImfor.getUser())) {
								infors.add(tImfor.getUser());
							}
						}
						Log.e("TAG", "获取群的成员的USERid 成功");
						// Requests profiles for the whole accumulated list, not just this group's
						// members. With three groups, the request runs three times over a growing
						// list, and later results overwrite earlier ones.
						getUserGoupInfor(infors);
					}
				});
	}

	public List<String> getListUserID() {
		return infors;
	}

	public void getUserGoupInfor(List<String> list) {
		TIMFriendshipManager.getInstance().getUsersProfile(list,
				new TIMValueCallBack<List<TIMUserProfile>>() {

					@Override
					public void onError(int arg0, String arg1) {
					}

					@Override
					public void onSuccess(List<TIMUserProfile> arg0) {
						for (TIMUserProfile fProfile : arg0) {
							SortModel sModel = new SortModel();
							sModel.setTIMUserProfile(fProfile);
							// put replaces any earlier SortModel for the same identifier, so the
							// newest profile wins.
							dlelisInfor.put(fProfile.getIdentifier(), sModel);
						}
					}
				});
	}

	/**
	 * Returns null for an unknown ID or before that profile has arrived.
	 */
	public SortModel getUsersProfile(String userid) {
		return dlelisInfor.get(userid);
	}
	
	/**
	 * 设置用户被强制下线的逻辑
	 */
	public void setForceLogout(final Context context){
		TIMUserStatusListener  listener = new TIMUserStatusListener() {
			
			@Override
			public void onUserSigExpired() {
				
			}
			
			@Override
			public void onForceOffline() {
				//弹出对话框
				if(System.currentTimeMillis() - lastForceOffline > 1000){

					lastForceOffline = System.currentTimeMillis();
					Intent intent = new Intent(context, AlertDialogAcrtivity.class);
					context.startActivity(intent);
				}
			}
		};
		TIMManager.getInstance().setUserStatusListener(listener);
	
	}

	/**
	 * 登录出错 重新登录
	 */
	public void LoginOut(final Context context, final String useRId, final String sing){

		TIMUser user = new TIMUser();
		user.setAccountType(ACCOUNT_TYPE);//账号类型
		user.setAppIdAt3rd(SDK_APPID + "");//appid
		user.setIdentifier(useRId + "");

		// Either outcome only shows a toast; no cached state changes here.
		TIMManager.getInstance().login(SDK_APPID, user, sing, new TIMCallBack() {
			@Override
			public void onError(int i, String s) {
				SysUtil.showShortToast(context, "重新登录失败！");

			}

			@Override
			public void onSuccess() {
				SysUtil.showShortToast(context, "重新登录成功！");
			}
		});
		
	}

	@Override
	public void onSuccess() {
		// Clears the cached user, starts the group and member chain, then broadcasts a successful
		// login.
		userBean = null;
        setGrouplist();
        iMLoginedBroadCastHandler.sendBroadCastOnIMLogined(true);
	}

	@Override
	public void onError(String message) {
        iMLoginedBroadCastHandler.sendBroadCastOnIMLogined(false);
	}
	public StudentBean getUsetIfor(){
		// An empty default means null is returned when no user JSON has been stored under this
		// key.
		String linjson = PreferencesService.getSetting_Str(ParentApplication.getContext(), "USER_PARENT_INFOR", "");
		StudentBean userBean = null;
		if(!TextUtils.isEmpty(linjson)){
			gson = new Gson();
			userBean = gson.fromJson(linjson, StudentBean.class);
		}
		return userBean;
	}
}
