/*
 * Lets the user pick students and teachers, then either invites them into an existing group or
 * creates a new private group from them. Two fragments in a ViewPager hold the two lists. The tab
 * buttons and page swipes both recolor the buttons, move the cursor image and flip the search
 * flag, so the search box filters whichever list is showing. Launch extras pick the mode: a blank
 * group name with a non-empty group ID means invite, anything else means create. Member IDs passed
 * in as "infors" are handed to both fragments once they are added.
 */
package com.garnovo.parent.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.im.utils.GroupFriendsInfor;
import com.garnovo.parent.study.activity.Franmet.StudentMemberFranmet;
import com.garnovo.parent.study.activity.Franmet.TeacherMemberFranmet;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.FragmentAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 选择成员组
 */
public class GroupMemberActivity extends BaseFranmetActivity implements
		View.OnClickListener,ViewPager.OnPageChangeListener {

	private Button student_bt ;                // 学生
	private Button  then_teacher_bt ;          // 老师
	private ImageView  cursor_iv ;             // 进图条
	private ViewPager  management_vp ;         // 滑动页面
	private EditText   search_et ;             // 搜索框
	private FragmentAdapter   adapter;         // 页面页脚
	private String    groupNmae = "" ;         // 群名称
	private String    filePath =  "" ;         // 群头像
	private int   classID  ;                   // 班级ID
    private  StudentMemberFranmet  studentFranmet ;   // 学生组
    private  TeacherMemberFranmet  teacherfranmet ;   // 老师组
    /**
     * True while the student page is showing, which routes search text to the student fragment;
     * false routes it to the teacher fragment.
     */
    private boolean   search = true ;                 // 记录搜索
	/**
	 * Half the display width, set in setProgressWidth; it is both the cursor width and the x
	 * position of the teacher tab, for example 540 on a 1080 px screen.
	 */
	private  int   offset ;                           // 屏幕的宽度
    private  String groupID = "" ;                    // 群id add用

	private List<String>  infors = new ArrayList<String>(); //群添加的群
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		inti();
	}

	/**
	 * 初始化变量
	 */
	private void inti() {
		classID =  getIntent().getIntExtra("bean", 0);
		groupNmae = getIntent().getStringExtra("groupName");
		filePath  =  getIntent().getStringExtra("filePath");
		groupID  =  getIntent().getStringExtra("groupID");
		// The extra is left out when launch was given a null list, so infors can become null here;
		// the check below relies on that.
		infors = (List<String>) getIntent().getSerializableExtra("infors");
		intiTilet(R.string.student_teacher_text,R.string.determine_text,0,this);
		student_bt = (Button) findViewById(R.id.student_bt);
		then_teacher_bt = (Button) findViewById(R.id.then_teacher_bt);
		cursor_iv  = (ImageView) findViewById(R.id.cursor_iv);
		management_vp = (ViewPager) findViewById(R.id.management_vp);
		search_et = (EditText) findViewById(R.id.search_et);
		adapter = new FragmentAdapter(getSupportFragmentManager());
		student_bt.setOnClickListener(this);
		then_teacher_bt.setOnClickListener(this);
		management_vp.setAdapter(adapter);
	    teacherfranmet =   new  TeacherMemberFranmet();
	    studentFranmet = new StudentMemberFranmet();
		// Adding order fixes the pages: students are page 0 and teachers page 1, matching
		// onPageSelected and the button handlers.
		adapter.addFragment(studentFranmet); // 增加班级主任界面
		adapter.addFragment(teacherfranmet); // 获得班级老师
		// Must run before any tab switch, because offset stays 0 until it is set here.
		setProgressWidth();
		management_vp.setOnPageChangeListener(this);
        // Gets the class ID read above, which is 0 when the "bean" extra is missing.
        studentFranmet.getGraderClass(classID);
        searchDate();
		if(infors != null && infors.size() > 0){
              studentFranmet.setStudentFranmet(infors);
              teacherfranmet.setTeacherfranmet(infors);
		}
	}

	/**
	 * 模糊查询
	 */
private void  searchDate(){
	//当输入框里面的值发生更改的时候
	search_et.addTextChangedListener(new TextWatcher() {
		// Each change sends the whole current text to only one fragment; switching tabs does not
		// reapply the text to the other list.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
                if(search){   // 搜索学生
					studentFranmet.setSearch(s.toString());
				}else{        // 搜索老师
					teacherfranmet.setSearch(s.toString());
				}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
				});
}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_tv:
			onBackPressed();
			break;
			case R.id.student_bt:
		    	 search =  true ;
		    	 setButtonColor(then_teacher_bt, student_bt);
		    	 // Animates from 0 to 0, so the cursor snaps back to the left half instead of
		    	 // sliding.
		    	 translateAnimation(0, 0, 0, 0);
				management_vp.setCurrentItem(0);
				break;
			case R.id.then_teacher_bt:
				 search =  false ;
				 setButtonColor(student_bt, then_teacher_bt);
			     // From offset to offset, so the cursor jumps to the right half; fillAfter keeps
			     // it there after the 200 ms run.
			     translateAnimation(offset, offset*1, 0, 0);
				management_vp.setCurrentItem(1);
				break;
		  case R.id.btn_function:
			 // For example, name "" with an ID invites into that group, while any non-empty name
			 // creates a new group even if an ID was passed.
			 if(TextUtils.isEmpty(groupNmae) && !TextUtils.isEmpty(groupID)){
			     addGroupMenber(groupID);
			 }else {
				 crateGroup(groupNmae);
			 }
				break;
		default:
			break;
		}
	}

    /**
     * 对群进行添加
     * @param groupID
     */
    private  void  addGroupMenber(final String groupID){
		// Joins the pending additions of both fragments; on error the screen stays open, on
		// success it closes.
		List<String>  infos =  new ArrayList<String>();
		infos.addAll(studentFranmet.getAddUser());
		infos.addAll(teacherfranmet.getAddUser());
		TIMGroupManager.getInstance().inviteGroupMember(groupID, infos, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
			@Override
			public void onError(int i, String s) {
				SysUtil.showShortToast(GroupMemberActivity.this, " 添加成员失败!");
			}
			@Override
			public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
				GroupMemberActivity.this.finish();
			}
		});
	}
	
	/***
	 * 创建群聊
	 * @param groupNmae 群名称
     */
	private void  crateGroup(final String  groupNmae){
          // With nothing selected in either list, no request is made and a toast asks for members.
          if(getSelectVuleBooelan()){
			  try{
				  List<TIMGroupMemberInfo> infos = new ArrayList<TIMGroupMemberInfo>();
				  TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstanceById(getUsetIfor().getUSERSIG()).new CreateGroupParam();
				  param.setGroupType("Private");
				  param.setGroupName(groupNmae);
				  // The class ID is stored as the group introduction text, and the avatar path as
				  // the face URL.
				  param.setIntroduction(String.valueOf(classID));
				  param.setFaceUrl(filePath);
				  param.setMaxMemberNum(1000);
				  infos.addAll(studentFranmet.getSelectVule()) ;
				  infos.addAll(teacherfranmet.getSelectVule()) ;
		          // The combined selection must be under 200: 199 members go through, while 200
		          // are refused with a toast.
		          if(infos.size() < 200){
		        	   param.setMembers(infos);
					   //创建群组
					   TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
						   @Override
						   public void onError(int i, String s) {
							   SysUtil.showShortToast(GroupMemberActivity.this, " 创建群失败!");
						   }
						   @Override
						   public void onSuccess(String s) {
							   // Refreshes the cached group list, then opens the chat for the new
							   // group ID s and finishes this screen so back skips it.
							   GroupFriendsInfor.getInstance().setGrouplist();
							   SysUtil.showShortToast(GroupMemberActivity.this, " 创建群成功!");
							   ChatActivity.launch(GroupMemberActivity.this, groupNmae, s, TIMConversationType.Group);
							   GroupMemberActivity.this.finish();
						   }
					   });
				   }else{
					   SysUtil.showShortToast(GroupMemberActivity.this,"群成员不能超过200人");
				   }
			  }catch (Exception e){
				 e.printStackTrace();
			  }
		}else {
			  SysUtil.showShortToast(GroupMemberActivity.this, "请选择成员!");
		}
		
	}
	//是否有选中的条目
	private  boolean  getSelectVuleBooelan(){
		   // True when at least one fragment has a non-null, non-empty selection.
		   if((studentFranmet.getSelectVule() != null && studentFranmet.getSelectVule().size() > 0 ) || (teacherfranmet.getSelectVule() != null && teacherfranmet.getSelectVule().size() > 0)){
			   return true ;
		   }
		return false;
	}
	/***
	 * 设置进图条长度
	 */
	private void setProgressWidth() {
		ViewGroup.LayoutParams mParamsa = cursor_iv.getLayoutParams();
		offset=getWindowManager().getDefaultDisplay().getWidth()/2;
		mParamsa.width = offset;
		cursor_iv.setLayoutParams(mParamsa);
		Matrix mMatrix = new Matrix();
		// Shifts the cursor image within its own view by one half-width.
		mMatrix.postTranslate(offset, 0);
		cursor_iv.setImageMatrix(mMatrix);
	}

	/**
	 * 进图条跟着滑动
	 */
	private void translateAnimation(int x, int y, int sx, int sy) {
		// Arguments are from-x, to-x, from-y, to-y, all in pixels.
		Animation anim = new TranslateAnimation(x, y, sx, sy);
		anim.setFillAfter(true);
		anim.setDuration(200);
		cursor_iv.startAnimation(anim);
	}
	
	/**
	 * 设置button 颜色
	 * @param hei_grayn   hei_grayn
	 * @param cyan        cyan
	 */
    private void  setButtonColor(Button hei_grayn ,Button cyan){
    	  // The first button turns grey and the second gets the highlight color.
    	  hei_grayn.setTextColor(getResources().getColor(R.color.text_hei_grayn));
    	  cyan.setTextColor(getResources().getColor(R.color.text_cyan_tv));
    } 
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

		/**
		 * 页面选中
		 */
		@Override
		public void onPageSelected(int position) {
			// Mirrors the button handlers but does not call setCurrentItem, since the pager has
			// already moved.
			if(position == 0){
			 setButtonColor(then_teacher_bt,student_bt);
			 translateAnimation(0, 0, 0, 0);
			 search =  true ;
			}else{
				search =  false ;
				setButtonColor(student_bt,then_teacher_bt);
				translateAnimation(offset, offset*1, 0, 0);
			}
		}

	/**
	 * 启动当前Activity
	 * @param mActivity mActivity
	 * @param bean      班级ID
	 * @param groupName         群名称
	 * @param filePath  群头像
	 */
	public static void launch(Activity mActivity, int bean, String groupName,
			String filePath ,String  groupID , List<String> infors) {
		Intent mIntent = new Intent(mActivity,GroupMemberActivity.class);
		mIntent.putExtra("bean", bean);
		mIntent.putExtra("groupName", groupName);
		mIntent.putExtra("filePath", filePath);
		mIntent.putExtra("groupID", groupID);
		// A null list leaves the extra out, so the receiver reads null.
		if(infors != null){
			mIntent.putExtra("infors", (Serializable)infors);
		}
		mActivity.startActivity(mIntent);

	}

}
