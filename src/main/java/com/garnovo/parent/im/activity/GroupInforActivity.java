/*
 * Shows a Tencent IM group's details: its name, avatar and member count, avatars of its first
 * members, a mute toggle and a quit button. onCreate first reads the group ID and name from the
 * intent in inti. It then starts three independent asynchronous requests: getSelfInfo sets the
 * toggle, getGroupDetailInfo picks the owner or member layout, and getGroupMembers fills the
 * member ID list and fetches profiles for the grid. The out_dissmss_group flag, written by the
 * detail callback, decides whether a click on the button quits the group. A message listener lives
 * from onCreate to onDestroy and closes this screen and the chat screen when the user is removed
 * from a group.
 */
package com.garnovo.parent.im.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.TIMCallBack;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupSelfInfo;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.garnovo.db.SQLManagement;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.utils.PushAppUtil;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.GridViewEx;

import java.util.ArrayList;
import java.util.List;

public class GroupInforActivity extends BaseActivity implements View.OnClickListener {

    private StudentBean userBean;    //用户
    private ToggleButton my_tole_bt; //开启或者关闭消息提示
    private Button out_dissolve_bt;     //退出群组或者解散群组
    /**
     * Holds "1" when the current user owns the group and "2" otherwise. It stays empty until the
     * group details arrive, so a click on the button before then does nothing.
     */
    private String  out_dissmss_group = "";      // 退出或者解散标示
    private CircleImageView avatar_iv ;          // 群头像
    private TextView  group_name_tv ;            // 群名称
    private TextView  group_population_tv ;      // 群人数
    private RelativeLayout   add_member_Rll ;    // 添加成员按钮
    private GridViewEx  population_group_gv ;    // 群组成员
    private GroupInforAdapter adapter ;          // 群成员适配器
    /**
     * Both values come from the intent extras in inti. The group ID must be set before Guanxin and
     * loadGroupMember run, because every request here is keyed by it.
     */
    private String  mStrGroupName ,mStrGroupID ; // 群名称 ，群ID
    private SQLManagement   db ;                  // 数据库
    /**
     * Filled with the group introduction each time the group details load.
     */
    private String   custom = "" ;                // 群简介
    /**
     * Holds the identifier of every member, rebuilt on each member load and passed to
     * MemberListActivity when the count is tapped.
     */
    private List<String>  infors  = new ArrayList<String>();    //群组成员
    List<TIMUserProfile>  user_infor  = new ArrayList<TIMUserProfile>();
    /**
     * Set to the current instance in onCreate and used as the dialog context inside the message
     * listener.
     */
    public static GroupInforActivity   activity = null ;         // 实例化
    private TIMMessageListener  mMessageListener ;               // 群消息监听
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The progress indicator closes when the member request succeeds or fails, or when the
            // self-info or detail request fails.
            showProgress();
            GroupInforActivity.activity =  this ;
            db = new SQLManagement(this);
            userBean =  getUsetIfor();
            setContentView(R.layout.acitivty_group_infor);
            // inti must run before Guanxin and loadGroupMember, since it binds the views their
            // callbacks write to and reads the group ID they send.
            inti();
            Guanxin();
            loadGroupMember();
            // The listener is kept in a field so onDestroy can unregister the same instance.
            TIMManager.getInstance().addMessageListener(mMessageListener = new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> msgs) {
                    // Only the first element of the first message in each batch is checked, so any
                    // later messages in the same batch are not examined.
                    if(msgs.size() > 0){
                       final  TIMMessage  msg =  msgs.get(0);
                       if(msg.getElementCount() > 0){
                           TIMElem  timElem = msg.getElement(0);
                           if(timElem.getType() == TIMElemType.GroupSystem ){
                               TIMGroupSystemElem tipsElem = (TIMGroupSystemElem)timElem;
                               if(tipsElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE){
                                   new AlertDialog.Builder(activity)
                                           .setTitle("通知！")
                                           .setMessage("您已经被移除群？")
                                           .setPositiveButton(" 确定 ",new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                   // Closes the chat screen as well as this one, so the
                                                   // user does not land back in a group they were
                                                   // removed from.
                                                   ChatActivity.activity.finish();
                                                   finish();
                                               }
                                           }).show();
                               }
                           }
                       }
                    }
                    return false;
                }
            });
        }

        /**
         * 获取消息提示设置
         */
        private void Guanxin(){
            TIMGroupManager.getInstance().getSelfInfo(mStrGroupID, new TIMValueCallBack<TIMGroupSelfInfo>() {
                @Override
                public void onError(int i, String s) {
                    closeProgress();
                }
                @Override
                public void onSuccess(TIMGroupSelfInfo selfInfo) {
                    // ReceiveNotNotify maps to checked (muted) and ReceiveAndNotify to unchecked;
                    // any other option leaves the toggle as it is. A real change of state here
                    // also fires the listener set in inti, which sends the same option back to the
                    // server.
                    switch (selfInfo.getRecvOpt()){
                        case ReceiveAndNotify:
                            my_tole_bt.setChecked(false);
                            break;
                        case ReceiveNotNotify:
                            my_tole_bt.setChecked(true);
                            break;
                    }
                }
            });

        }
        /**
         * 初始化
         */
        private void  inti(){
            intiTilet("群组详情", "", 0, this);
            mStrGroupID = getIntent().getStringExtra("groupID");
            mStrGroupName = getIntent().getStringExtra("groupName");
            avatar_iv  = (CircleImageView) findViewById(R.id.avatar_iv);
            group_name_tv  = (TextView) findViewById(R.id.group_name_tv);
            group_population_tv  = (TextView) findViewById(R.id.group_population_tv);
            add_member_Rll  = (RelativeLayout) findViewById(R.id.add_member_Rll);
            out_dissolve_bt  = (Button) findViewById(R.id.out_dissolve_bt);
            my_tole_bt        =  (ToggleButton) findViewById(R.id.my_tole_bt);
            population_group_gv  = (GridViewEx) findViewById(R.id.population_group_gv);
            adapter  = new GroupInforAdapter();
            population_group_gv.setAdapter(adapter);
            group_name_tv.setText(mStrGroupName);
            group_population_tv.setOnClickListener(this);
            add_member_Rll.setOnClickListener(this);
            out_dissolve_bt.setOnClickListener(this);
            my_tole_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked means messages are still received but without notification;
                    // unchecked means they are received with notification.
                    if (isChecked) {
                        modifyReceiveMessageOpt(mStrGroupID,TIMGroupReceiveMessageOpt.ReceiveNotNotify);
                    }else {
                        modifyReceiveMessageOpt(mStrGroupID,TIMGroupReceiveMessageOpt.ReceiveAndNotify);
                    }
                }
            });
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            // Reloads when the user comes back, for example from MemberListActivity, so the count
            // and the avatars match the current membership.
            loadGroupMember();
        }

        @Override
        protected void onDestroy() {
            if(mMessageListener != null){
                TIMManager.getInstance().removeMessageListener(mMessageListener);
                mMessageListener = null;
            }
            super.onDestroy();
        }
    /**
     *  接收群消息的属性
     * @param opt
     */
        private void modifyReceiveMessageOpt(String Id, final TIMGroupReceiveMessageOpt opt){
            // The result changes nothing on screen: both success branches are empty and errors are
            // ignored, so the toggle keeps whatever the user set.
            TIMGroupManager.getInstance().modifyReceiveMessageOpt(Id,opt, new TIMCallBack() {
                @Override
                public void onSuccess() {
                    switch (opt) {
                        case ReceiveAndNotify:
                            break;
                        case ReceiveNotNotify:
                            break;
                    }
                }
                @Override
                public void onError(int i, String s) {
                }
            });
        }
        @Override
        public void onClick(View arg0) {
             switch (arg0.getId()) {
                 case R.id.group_population_tv:
                     MemberListActivity.launch(this,infors);
                     break;
                 case R.id.out_dissolve_bt:
                     // Only a non-owner (flag "2") can quit. For the owner the button is hidden
                     // and the flag is "1".
                     if(!TextUtils.isEmpty(out_dissmss_group) && out_dissmss_group.equals("2")){
                          TIMGroupManager.getInstance().quitGroup(mStrGroupID, new TIMCallBack() {
                              @Override
                              public void onError(int i, String s) {
                                  SysUtil.showShortToast(GroupInforActivity.this,"退出该群了失败");
                              }
                              @Override
                              public void onSuccess() {
                                  // Resets the shared PushAppUtil.refreshMessag flag, then closes
                                  // the chat screen if it is open, and finally closes this screen.
                                  PushAppUtil.refreshMessag  = false ;
                                  SysUtil.showShortToast(GroupInforActivity.this,"已经退出该群了");
                                  if(ChatActivity.activity !=  null){
                                      ChatActivity.activity.finish();
                                  }
                                  GroupInforActivity.this.finish();
                              }
                          });
                     }
                     break;
                 case R.id.back_tv:
                     finish();
                     break;
            }
        }

        private void  loadGroupMember(){
            // The detail API takes a list, so the single group ID is wrapped and the result is
            // read from index 0.
            List<String>  lGroup = new ArrayList<String>();
            lGroup.add(mStrGroupID);
            //拉取群
            TIMGroupManager.getInstance().getGroupDetailInfo(lGroup, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                @Override
                public void onError(int i, String s) {
                    closeProgress();
                }
                @Override
                public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                    if(timGroupDetailInfos.size()  > 0){
                        TIMGroupDetailInfo  info =  timGroupDetailInfos.get(0);
                        if(info != null){
                            custom =  info.getGroupIntroduction();
                            // The index from db.setColors for the group ID, together with the
                            // group name, selects the placeholder bitmap passed with the face URL.
                            // If no bitmap is returned, the avatar is not loaded.
                            int index =  db.setColors(mStrGroupID);
                            Bitmap bitmap = ParentApplication.getBitmap(GroupInforActivity.this, mStrGroupName, index);
                            if(bitmap != null){
                                AsyncLoadImage.loadNetImage(avatar_iv, info.getFaceUrl(), bitmap);
                            }
                            // With no user bean the count is not shown and the flag stays empty,
                            // so the quit button does nothing.
                            if(userBean != null){
                                // Compares the user's class_group_owner with the group owner as a
                                // string. For the owner the shown count leaves one member out, so
                                // 30 members show as 29, and both the quit button and the add row
                                // are hidden. A non-owner sees the full count and the quit button.
                                // The add row is hidden in both cases.
                                if(userBean.class_group_owner.equals(info.getGroupOwner()+"")){
                                    group_population_tv.setText(info.getMemberNum() - 1 + "");
                                    out_dissmss_group = "1" ;
                                    out_dissolve_bt.setVisibility(View.GONE);
                                    add_member_Rll.setVisibility(View.GONE);
                                }else{
                                    group_population_tv.setText(info.getMemberNum() + "");
                                    out_dissmss_group = "2" ;
                                    out_dissolve_bt.setVisibility(View.VISIBLE);
                                    add_member_Rll.setVisibility(View.GONE);
                                    out_dissolve_bt.setText(R.string.out_group);
                                }
                            }
                        }
                    }
                }
            });

            // Runs alongside the detail request, so the two callbacks may arrive in either order.
            // Neither callback depends on the other's result.
            TIMGroupManager.getInstance().getGroupMembers(mStrGroupID, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onError(int i, String s) {
                    closeProgress();
                }

                @Override
                public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                    closeProgress();
                    // Cleared before refilling, so a reload from onRestart does not duplicate IDs.
                    infors.clear();
                    List<String>  users = new ArrayList<String>();
                    // On a null or empty result the profile lookup is skipped and the grid keeps
                    // its previous contents.
                    if(timGroupMemberInfos != null && timGroupMemberInfos.size() > 0){
                        for (int i = 0; i <timGroupMemberInfos.size() ; i++) {
                            // Only the first seven IDs go to the profile lookup, while infors gets
                            // every ID. With 12 members, users holds 7 and infors holds 12, so the
                            // grid shows at most seven avatars.
                            if(i < 7){
                                users.add(timGroupMemberInfos.get(i).getUser());
                            }
                            infors.add(timGroupMemberInfos.get(i).getUser());
                        }
                        getUserGoupInfor(users);
                    }
                }
            });
        }

     /**
      * 获得群详情成员信息
      * @param users
      */
     private  void  getUserGoupInfor(List<String> users){
         // On error the grid is left as it was.
         TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
             @Override
             public void onError(int i, String s) {
             }
             @Override
             public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                 // The returned profiles are handed to the grid adapter, whose getView reads them
                 // back by position.
                 adapter.replaceAll(timUserProfiles);
             }
         });
     }

        /**
         * 启动当前Activity
         *
         * @param mActivity mActivity
         */
        public static void launch(Activity mActivity, String id, String name) {
            // The extra keys must match the "groupID" and "groupName" keys that inti reads.
            Intent mIntent = new Intent(mActivity, GroupInforActivity.class);
            mIntent.putExtra("groupName", name);
            mIntent.putExtra("groupID", id);
            mActivity.startActivity(mIntent);
        }

    /**
     * Builds one avatar cell per member profile for the member grid.
     */
    @SuppressLint("InflateParams")
    class  GroupInforAdapter  extends SetBaseAdapter<TIMUserProfile > {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ObtainDecorationHodler hodler = null;
            // The cell layout is inflated once per new view and its holder is kept in the tag, so
            // recycled views skip the lookup by ID.
            if (convertView == null) {
                convertView = LayoutInflater.from(GroupInforActivity.this)
                        .inflate(R.layout.adapter_group_infor, null);
                hodler = new ObtainDecorationHodler();
                hodler.avatar_image_iv = (CircleImageView) convertView.findViewById(R.id.avatar_image_iv);
                convertView.setTag(hodler);
            } else {
                hodler = (ObtainDecorationHodler) convertView.getTag();
            }
                    TIMUserProfile info = (TIMUserProfile) getItem(position);
                    // Uses the same placeholder scheme as the group avatar, keyed by the member
                    // identifier and nickname.
                    int   index =  db.setColors(info.getIdentifier());
                    Bitmap bitmap = ParentApplication.getBitmap(GroupInforActivity.this, info.getNickName(), index);
                    if(bitmap != null){
                        AsyncLoadImage.loadNetImage(hodler.avatar_image_iv, info.getFaceUrl(), bitmap);
                    }
            return convertView;

        }

        /**
         * Caches the avatar view of one grid cell.
         */
        class ObtainDecorationHodler {
            public CircleImageView avatar_image_iv;
        }
    }



}
