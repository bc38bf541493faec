/*
 * Shows the parent's personal center: a list of the account's children, a set of menu entries, and
 * switching of the current child. Selecting another child logs the IM session out and back in as
 * that child, then sets push alias and tags. switchSuccess then saves the child to preferences and
 * broadcasts the change. Each resume requests per-child message counts to mark list rows. A newly
 * added child triggers a chain of requests: graduation info (code 5), device login (0), sign-in
 * (2), then the linked-student list (6). The chain ends by storing the entry that matches the
 * current child. Results are matched by request code in onEventRunEnd and getSuccess, and the
 * selection state is shared through userInfo, oldUserInfo and the adapter's selectId.
 */
package com.garnovo.parent.personal_center.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.tencent.TIMManager;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.DrumStatisticsBean;
import com.garnovo.parent.activity.bean.DrumStatisticsNew;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.activity.bean.GraduationAndUrlResponse;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.activity.bean.UserInfoBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.parent.activity.bean.WMUserInforBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.coursewarestudy.activity.ManageBookActivity;
import com.garnovo.parent.im.activity.ImLogin;
import com.garnovo.parent.im.activity.LoginPresenter;
import com.garnovo.parent.im.utils.GroupFriendsInfor;
import com.garnovo.parent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.parent.personal_center.interfaces.UserCenterStudentItemClick;
import com.garnovo.parent.utils.MD5Utils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircularImage;
import com.garnovo.parent.view.ListViewEx;
import com.garnovo.parent.view.dialog.OneDayFirstLoginTipDialog;
import com.garnovo.parent.view.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener,ImLogin,TagAliasCallback,UserCenterStudentItemClick,ChangeStudentBroadCastHandler.onReceiveStudentChangeListener{

	private LinearLayout syllabusLl;//日历
	private LinearLayout classCircleLl;//班级圈
	private LinearLayout classaPhotoLL;//班级相册
	private RelativeLayout rlParentInfo;//家长信息
	private TextView title;
	private LinearLayout stuAdd;//添加学生
	public static final String TO_USER_INFO_ACTIVITY_KRY="to_user_info_key";
	private static final int REQUEST_TO_ADD_CHILE=212;//添加孩子
	private static final int REQUEST_USER_INFO=111;//请求修改孩子信息
	public  static final String TO_INTEGRAL_AMLL_ACTIVITY_KEY="TO_INTEGRAL_AMLL_ACTIVITY_KEY";//跳转积分商场的标记字段
	private static final int IM_ACCOUNT_TYPE=0;//在此填入IM账号类型
	private static final int IM_SDK_APP_ID=0;//在此填入IM应用的SdkAppId

	/**
	 * Set to this in findView; the adapter uses it to inflate rows and the callbacks use it for
	 * toasts.
	 */
	private Context context;

	/**孩子列表容器*/
	private LinearLayout stuLL;
	/**孩子列表视图*/
	private ListViewEx students;
	private StudentAdapter studentAdapter;
	/**
	 * The child currently in use; when null, refreshStudentView builds nothing and the list stays
	 * empty.
	 */
	private StudentBean userInfo;//当前学生的信息
	private LoginPresenter loginPresenter;
	/**
	 * The selection before a switch began, restored by loginFailIM if the IM login fails.
	 */
	private StudentBean oldUserInfo;
	/**
	 * Loaded in refreshStudentView; its items are updated in place by the message-count result and
	 * by the edit-child result.
	 */
	private List<StudentBean> studentBeans;
	private ProgressDialog progress;
	private ChangeStudentBroadCastHandler changeStudentBroadCastHandler;
	/**
	 * -1 means no preferred child id, so initStuInfor only matches a child when the value is not
	 * -1.
	 */
	private int currentUserId=-1;
	private AccountBean accountBean;
	/**
	 * Row position of the child whose head icon opened UserInfoActivity, so the returned edits go
	 * back to the same bean.
	 */
	private int currentToUserInfoActivityPosition;
	/**
	 * Filled by getMacAddress, possibly later from a background thread, and sent with the device
	 * login request.
	 */
	private String mac;
	private boolean activityIsPause=true;
	private OneDayFirstLoginTipDialog oneDayFirstLoginTipDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userren);
		findView();
		setListener();
		initData();
		getMacAddress(getApplication());
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityIsPause=false;
		loadDrumStatistics();

	}

	@Override
	protected void onPause() {
		activityIsPause=true;
		super.onPause();
		// A tip dialog still showing when the screen leaves the foreground is dismissed here.
		if(oneDayFirstLoginTipDialog != null && oneDayFirstLoginTipDialog.isShowing()){
			oneDayFirstLoginTipDialog.dismiss();
		}
	}

	/**
	 * 加载鼓励消息
	 */
	private void loadDrumStatistics(){
		if(!ValidateUtil.isEmpty(studentBeans)){
			Map<String, String> event = new HashMap<String, String>();
			String UserArray=gson.toJson(getStudentIds());
			event.put("UserArray", UserArray);
			event.put("UserType", String.valueOf(0));
			pushEvent(1,false, HttpURL.HTTP_NewAccountNumber,event);
		}
	}

	/**得到孩子的id*/
	private List<Integer> getStudentIds(){
		List<Integer> studentIds=new ArrayList<Integer>();
		for(StudentBean bean:studentBeans){
			studentIds.add(bean.getFK_USERID());
		}
		return studentIds;
	}

	/**初始化数据*/
	private void initData() {
		title.setText("个人中心");
		userInfo=getUsetIfor();
		changeStudentBroadCastHandler=new ChangeStudentBroadCastHandler(this);
		changeStudentBroadCastHandler.registerBroadCastReceiver(this);
		refreshStudentView();
	}

	/**设置视图监听事件*/
	private void setListener() {
		syllabusLl.setOnClickListener(this);
		classCircleLl.setOnClickListener(this);
		classaPhotoLL.setOnClickListener(this);
		rlParentInfo.setOnClickListener(this);
		stuAdd.setOnClickListener(this);
		findViewById(R.id.rl_system_message).setOnClickListener(this);
	}

	/**绑定视图*/
	private void findView() {
		context=this;
		title=(TextView) findViewById(R.id.title);
		syllabusLl=(LinearLayout) findViewById(R.id.personal_ll_syllabus);
		classCircleLl=(LinearLayout) findViewById(R.id.personal_ll_classcircle);
		classaPhotoLL=(LinearLayout) findViewById(R.id.personal_ll_classaPhoto);
		rlParentInfo=(RelativeLayout) findViewById(R.id.rl_parent_info);
		stuAdd=(LinearLayout) findViewById(R.id.user_center_ll_stu_add);//添加学生
		stuLL=(LinearLayout) findViewById(R.id.user_center_ll_stu);
		students=(ListViewEx) findViewById(R.id.user_center_lv_stu);
		findViewById(R.id.rl_account_manage).setOnClickListener(this);
		findViewById(R.id.rl_about_us_and_help).setOnClickListener(this);
		findViewById(R.id.rl_my_collect).setOnClickListener(this);
		findViewById(R.id.ll_integral).setOnClickListener(this);
		findViewById(R.id.ll_book_manage).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Adding a child, system messages, parent info and account management are gated: when
		// getAccountStatus returns 0, a dialog is shown instead of the target screen.
		switch (v.getId()) {
		case R.id.user_center_ll_stu_add:
			int accountStatus=getAccountStatus();
			if(accountStatus==0){
				showDialogByAccountStatus();
			}else{
				Intent intent=new Intent(this,AddChildActivity.class);
				startActivityForResult(intent,REQUEST_TO_ADD_CHILE);
			}

			break;
		case R.id.personal_ll_syllabus://日历
			SysUtil.showShortToast(this, "敬请期待！");
			break;
		case R.id.rl_my_collect://我的收藏
			openActivity(MyCollectActivity.class);
			break;
			case R.id.rl_system_message://系统消息
				int accountStatus1=getAccountStatus();
				if(accountStatus1==0){
					showDialogByAccountStatus();
				}else{
					openActivity(SystemMessageActivity.class);
				}

				break;
		case R.id.rl_parent_info://家长信息
			int accountStatus4=getAccountStatus();
			if(accountStatus4==0){
				showDialogByAccountStatus();
			}else{
				openActivity(ParentCenterActivity.class);
			}

			break;
		case R.id.rl_account_manage://账户管理
			int accountStatus5=getAccountStatus();
			if(accountStatus5==0){
				showDialogByAccountStatus();
			}else{
				openActivity(AccountManageActivity.class);
			}

			break;
		case R.id.rl_about_us_and_help://关于我们和帮助
			openActivity(AboutUsAndHelpActivity.class);
			break;
		case R.id.ll_book_manage:
			// Book management opens only with permission 1; otherwise a toast says there is no
			// permission.
			if(isHaveWMPermission(1)){
				openActivity(ManageBookActivity.class);
			}else{
				SysUtil.showShortToast(this,"您暂无此操作权限！");
			}
			break;
		case R.id.ll_integral:
			// The points mall needs a current child; without one the account dialog is shown.
			if(userInfo!=null){
				openActivity(IntegralMallActivity.class);
			}else{
				showDialogByAccountStatus();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickHeadIconListener(View v, StudentBean bean,int position) {
		currentToUserInfoActivityPosition=position;
		Intent intent=new Intent(this,UserInfoActivity.class);
		intent.putExtra(TO_USER_INFO_ACTIVITY_KRY,bean);
		startActivityForResult(intent, REQUEST_USER_INFO);
	}

	//获取mac地址
	public void getMacAddress(Application app) {
		final WifiManager wm = (WifiManager) app
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		if (info != null && info.getMacAddress() != null) {
			mac = info.getMacAddress();
		} else {
			if (!wm.isWifiEnabled()) {
				wm.setWifiEnabled(true);
			}
			// Polls up to 10 times, 300 ms apart, so it stops after about 3 seconds; if no address
			// appears, mac is left unset.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 防止获取不到mac地址做10次重试
					for (int i = 0; i < 10; i++) {
						WifiInfo info = wm.getConnectionInfo();
						if (info != null && info.getMacAddress() != null) {
							mac = info.getMacAddress();
							break;
						}
						SystemClock.sleep(300);
					}
				}
			}).start();
		}
	}

	@Override
	public void onClickBodyListener(View v, StudentBean bean,int position) {
		if(bean!=null && userInfo!=null){
			if(bean.getFK_USERID()!=userInfo.getFK_USERID()){
				showMyselfProgress();
				oldUserInfo=userInfo;
				userInfo=bean;
				studentAdapter.setSelectId(userInfo.getFK_USERID());
				studentAdapter.notifyDataSetChanged();

				//切换IM
				TIMManager.getInstance().logout();
				// Logs the IM session in as the new child using that child's user signature; the
				// previous session was ended just above.
				loginPresenter.setUser(String.valueOf(IM_ACCOUNT_TYPE),String.valueOf(IM_SDK_APP_ID),String.valueOf(userInfo.getFK_USERID()));
				loginPresenter.longin(IM_SDK_APP_ID, userInfo.getUSERSIG());
			}
		}else{
			SysUtil.showShortToast(context, R.string.data_eorr_);
		}
	}
	@Override
	public void onEventRunEnd(int evenCode, String result) {
		super.onEventRunEnd(evenCode, result);
		switch (evenCode) {
			//鼓励
			case 1:
				DrumStatisticsNew newBean=gson.fromJson(result, DrumStatisticsNew.class);
				if(newBean!=null && 200== newBean.code){
					if(!ValidateUtil.isEmpty(newBean.response)){
						List<DrumStatisticsBean> beans=newBean.response;
						if(!ValidateUtil.isEmpty(studentBeans)){
							// For each count entry, the first child with the same id is flagged:
							// COUNTNUM 3 for child 15 shows "有新消息" on that row, and COUNTNUM 0
							// clears the flag. Children with no entry keep their previous flag.
							for (DrumStatisticsBean drumStatisticsBean : beans) {
								for (int i = 0; i < studentBeans.size(); i++) {
									if(drumStatisticsBean.getUSERID()==studentBeans.get(i).getFK_USERID()){//是同一个孩子
										if(drumStatisticsBean.getCOUNTNUM()>0){
											studentBeans.get(i).setHaveMsg(true);
										}else{
											studentBeans.get(i).setHaveMsg(false);
										}
										break;
									}
								}
							}
							studentAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 4:
				UserInfoBean infoBean=gson.fromJson(result, UserInfoBean.class);
				// Only a 200 reply with a non-empty ALLSTUDENT list is used. initStuInfor runs
				// first because it may reassign userInfo, and that userInfo is what gets saved and
				// logged into IM.
				if(infoBean!=null && infoBean.code==200 && (infoBean.response!=null && !ValidateUtil.isEmpty(infoBean.response.ALLSTUDENT))){
					PreferencesService.setSetting_Str(this,"USER_PARENT_STUDENTS_INFOR",gson.toJson(initStuInfor(infoBean)));
					//存储当前学生信息
					PreferencesService.setSetting_Str(this, "USER_PARENT_INFOR", gson.toJson(userInfo));
					//切换IM
					TIMManager.getInstance().logout();
					loginPresenter.setUser(String.valueOf(IM_ACCOUNT_TYPE),String.valueOf(IM_SDK_APP_ID),String.valueOf(userInfo.getFK_USERID()));
					loginPresenter.longin(IM_SDK_APP_ID, userInfo.getUSERSIG());

					refreshStudentView();
				}
				break;
			case 5:
				getGraduationAndUrlBack(result);//处理 毕业和登录网盘账号密码
				break;
			default:
				break;
		}
	}

	/**处理学校和网盘地址信息*/
	private void getGraduationAndUrlBack(String result) {
		StudentBean info=initLocalUserInfo();
		GraduationAndUrlResponse res=(GraduationAndUrlResponse) ParseUtils.parseJson(result, GraduationAndUrlResponse.class);
		if(res!=null && res.getResponse()!=null && res.getResponse().size()>0 && info!=null){
			PreferencesService.setSetting_Str(this, "KEY_GET_GRADUATION_PARENT_AND_URL?parentId="+info.getPARENTID(), result);
			if (isHaveWMPermission(3)) {
				//清除设备登录缓存后重新获取
				PreferencesService.removeSetting(this, "KEY_LOGIN_PARENT_FACILITY");
				getFacilityLoginSSK();
			}
		}
	}

	/**获取设备登录的SSK*/
	private void getFacilityLoginSSK() {
		Map<String,String> map=new HashMap<>();
		map.put("ua",System.getProperty("http.agent"));
		map.put("mac",mac);
		httpGet(0,"/index.php?r=dsapi/user/login",map,null,false);
	}

	/**
	 * 刷新学生列表
	 */
	private void refreshStudentView() {
		if(userInfo!=null){
			loginPresenter=new LoginPresenter(this);
			progress=new ProgressDialog(context);
			progress.setText("切换中...");
			studentAdapter=new StudentAdapter();
			studentAdapter.setItemClick(this);
			studentAdapter.setSelectId(userInfo.getFK_USERID());
			students.setAdapter(studentAdapter);
			studentBeans=getStudentsInfor();
			if(!ValidateUtil.isEmpty((studentBeans))){
				studentAdapter.replaceAll(studentBeans);
			}

		}
	}

	/**
	 * Copies the class owner and the account's name and password into every child. The child
	 * matching currentUserId becomes current; an existing userInfo is otherwise kept, and the
	 * first child is used only when none is set.
	 */
	private List<StudentBean> initStuInfor(UserInfoBean infoBean) {
		//初始化学生信息
		List<StudentBean> studentList=infoBean.response.ALLSTUDENT;
		for (StudentBean studentBean : studentList) {
			studentBean.class_group_owner=infoBean.response.class_group_owner;
			studentBean.setACCOUNT(accountBean.getUserName());
			studentBean.setPASSWROD(accountBean.getPasswd());
			if(currentUserId!=-1 && (currentUserId==studentBean.getFK_USERID())){
				userInfo=studentBean;
			}
		}
		if(userInfo==null){
			userInfo=studentList.get(0);
		}
		return studentList;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_USER_INFO://修改个人信息
				if(data!=null){
					StudentBean info=(StudentBean) data.getSerializableExtra(TO_USER_INFO_ACTIVITY_KRY);
					if(info!=null){
						// Only the listed profile fields are copied from the returned bean into
						// the list item at the remembered position.
						StudentBean bean=studentBeans.get(currentToUserInfoActivityPosition);
						bean.setPHOTOURL(info.getPHOTOURL());
						bean.setADDRESS(info.getADDRESS());
						bean.setACCOUNT(info.getACCOUNT());
						bean.setNAME(info.getNAME());
						bean.setGENDER(info.getGENDER());
						bean.setBIRTHDAY(info.getBIRTHDAY());
						bean.setENROLLTIME(info.getENROLLTIME());
						bean.setGRADUATEDSCHOOL(info.getGRADUATEDSCHOOL());
						studentAdapter.notifyDataSetChanged();
					}
				}
				break;
			case REQUEST_TO_ADD_CHILE:
				// Worked case: with no current child and an empty cache, adding child 20 makes
				// userInfo child 20. Its id then matches the added one, so an IM switch to 20
				// starts. If a current child is still in the list, it stays selected and no switch
				// happens.
				if(data!=null){//添加孩子后进行刷新
					StudentBean studentBean=(StudentBean) data.getSerializableExtra("student_info");
					if(studentBean!=null){
						List<StudentBean> studentsInfor=getStudentsInfor();
						if(studentsInfor!=null){
							studentsInfor.add(studentBean);
						}else{
							studentsInfor=new ArrayList<>();
							studentsInfor.add(studentBean);
						}
						//重新初始化当前孩子
						if(userInfo!=null){
							boolean isHaveCurrentUser=false;
							for (int i = 0; i < studentsInfor.size(); i++) {
								StudentBean student=studentsInfor.get(i);
								if(student.getFK_USERID()==userInfo.getFK_USERID()){//是否存在当前用户
									isHaveCurrentUser=true;
									break;
								}
							}
							if(!isHaveCurrentUser){//不存在当前用户
								userInfo=studentsInfor.get(0);
							}
						}

						if(userInfo==null){
							userInfo=studentsInfor.get(0);
						}
						PreferencesService.setSetting_Str(this,"USER_PARENT_STUDENTS_INFOR",gson.toJson(studentsInfor));
						refreshStudentView();
						if(studentBean.getFK_USERID()==userInfo.getFK_USERID()){//切换身份
							showMyselfProgress();
							TIMManager.getInstance().logout();
							loginPresenter.setUser(String.valueOf(IM_ACCOUNT_TYPE),String.valueOf(IM_SDK_APP_ID),String.valueOf(userInfo.getFK_USERID()));
							loginPresenter.longin(IM_SDK_APP_ID, userInfo.getUSERSIG());
						}
						getGraduationAndUrl();//获取毕业和登录网盘账号密码
					}
				}
				break;

			default:
				break;
		}
	}

	/**加载毕业学校和网盘登录地址信息*/
	private void getGraduationAndUrl() {
		stuLL.postDelayed(new Runnable() {
			@Override
			public void run() {
				StudentBean info=initLocalUserInfo();
				if(info!=null){
					Map<String, String> event = new HashMap<String, String>();
					event.put("UserType", "0");
					event.put("UserID_ParentID", info.getPARENTID()+"");
					pushEvent(5,false, HttpURL.HTTP_GetGraduationAndUrl,event);
				}else{
					int pareentID=getParentId();
					if(pareentID!=-1){
						Map<String, String> event = new HashMap<String, String>();
						event.put("UserType", "0");
						event.put("UserID_ParentID", pareentID+"");
						pushEvent(5,false, HttpURL.HTTP_GetGraduationAndUrl,event);
					}
				}
			}
		},2000);

	}

	/**请求学生列表信息*/
	private void getStudentsInfoOfParent(String id) {
		WMUserInforBean userInfoBean=getWMUserInforDate();
		if(userInfoBean!=null && userInfoBean.getData()!=null){
			Map<String, String> param	= new HashMap<String, String>();//请求字段
			param.put("uid",id);
			httpGet(6,"/index.php?r=dsapi/system/getRelevance", param, new HashMap<>());
		}
	}

	@Override
	public void getSuccess(int requestCode, String result) {
		super.getSuccess(requestCode, result);
		switch (requestCode) {
			case 0:
				adviceLoginWmBack(result);
				break;
			case 2:
				userLoginWmBack(result);
				break;
			case 6:
				getStudentInfoOfParentBack(result);
				break;
			default:
				break;
		}
	}

	/**处理网盘登录返回*/
	private void userLoginWmBack(String result) {
		try {
			WMUserInforBean userInforBean=gson.fromJson(result, WMUserInforBean.class);
			if(userInforBean!=null && userInforBean.getStatus()==0){
				PreferencesService.setSetting_Str(this, "KEY_USER_PARENT_INFOR_DATA",result);
				if(userInforBean.getData()!=null){
					getStudentsInfoOfParent(userInforBean.getData().getId()+"");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**处理设备登录返回*/
	private void adviceLoginWmBack(String result) {
		try {
			if(!TextUtils.isEmpty(result)){
				FacilityLoginBean bean=gson.fromJson(result, FacilityLoginBean.class);

				FacilityLoginBean beanSk = getSSK();
				if(beanSk==null || TextUtils.isEmpty(beanSk.getSsk())){//缓存信息没有SK
					PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
				}else{
					//相同就不更新 不相同更新缓存
					if(bean!=null && !beanSk.getSsk().equals(bean.getSsk())){
						PreferencesService.setSetting_Str(this, "KEY_LOGIN_PARENT_FACILITY", result);
					}
				}
			}
			loginToWMService();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**登录网盘*/
	private void loginToWMService() {
		AccountBean account=getUserAccount();
		if(account!=null){
			Map<String, String> param	= new HashMap<String, String>();//请求字段
			param.put("name",account.getUserName());
			param.put("pwd",MD5Utils.getMD5(account.getPasswd()).toUpperCase());//密码MD5后转成大写
			param.put("rememberme","0");
			param.put("type","0");
			httpPOST(2,"/index.php?r=dsapi/user/signin", new HashMap<>(),param, false);
		}
	}

	/**处理返回学生列表解析和保存*/
	private void getStudentInfoOfParentBack(String result) {
		StudentBean bean=initLocalUserInfo();
		if(bean!=null){
			WMStudentInfoOfParentResponse response=(WMStudentInfoOfParentResponse) ParseUtils.parseWMJson(result,WMStudentInfoOfParentResponse.class);
			if(response!=null && response.getStatus()==0 && response.getData()!=null && response.getData().size()>0){
				PreferencesService.setSetting_Str(this, "KEY_WM_STUDENT_LIST_INFO_OR_PARENT?parentId="+ bean.getPARENTID(),result);
				saveWmStudentInfo(response.getData(), bean.getFK_USERID());
			}
		}
	}

	/**保存学生信息本地*/
	private void saveWmStudentInfo(List<WMStudentInfoOfParentBean> data,int userID) {
		for (WMStudentInfoOfParentBean bean:data) {
			if(bean.getOutsideuid()== userID){
				PreferencesService.setSetting_Str(this, "KEY_WM_CURRENT_STUDENT_INFO", gson.toJson(bean));
				break;
			}
		}
	}

	@Override
	public void onSuccess() {
		System.out.println("IM登录成功：");
		if(!ValidateUtil.isEmpty(getToken())){//有token时设置推送别名和标签
			loginPresenter.setAliasAndTags(userInfo, this, this);
		}else{
			SysUtil.showShortToast(context, R.string.jg_reg_fail);
			closeMyselfProgress();
			switchSuccess();
		}
	}

	@Override
	public void onError(String errorString) {
		closeMyselfProgress();
		loginFailIM();
	}
	@Override
	public void gotResult(int stateCode, String alias, Set<String> tags) {
		System.out.println("-----执行gotResult:"+stateCode);
		closeMyselfProgress();
		switchSuccess();
		if(stateCode==0){//表示成功
			System.out.println("----设置标签和别名成功："+alias);
			SysUtil.showShortToast(context, "切换成功!");
		}else{
			SysUtil.showShortToast(context, R.string.jg_reg_fail);
		}
	}

	/**切换成功后需要做的事*/
	private void switchSuccess() {
		//重新加载聊天人数据
		GroupFriendsInfor.getInstance().setGrouplist();
		//APP本地数据存储
		PreferencesService.setSetting_Int(context, "PARENT_CURRENT_USERID", userInfo.getFK_USERID());//存储当前用户信息
		PreferencesService.removeSetting(context, "USER_PARENT_INFOR");
		PreferencesService.setSetting_Str(context, "USER_PARENT_INFOR", gson.toJson(userInfo));//存储用户的信息
		PreferencesService.removeSetting(getApplication(), "contacts_data_STU");//清除联系人缓存
		//删除网盘缓存信息
		PreferencesService.removeSetting(this, "KEY_WM_CURRENT_STUDENT_INFO");
		setCurrentWmStudentInfo(userInfo.getFK_USERID());
		//发送广播通知主界面
		changeStudentBroadCastHandler.sendBroadCastOnStudentChange();
		uploadDeviceInfo();
		loadDrumStatistics();// 切换孩子刷新鼓励消息
	}

	/**切换IM登录失败*/
	private void loginFailIM() {
		if(oldUserInfo!=null){
			userInfo=oldUserInfo;
			studentAdapter.setSelectId(userInfo.getFK_USERID());
			studentAdapter.notifyDataSetChanged();
		}

		if(oldUserInfo==null){//没有切换前的学生信息
			userInfo=null;
			studentAdapter.setSelectId(-1);
			studentAdapter.notifyDataSetChanged();
		}
		SysUtil.showShortToast(context, "切换失败，请重试");
	}

	@Override
	public void onReceiveStudentChange(Context context, Intent intent) {
		StudentBean localUser=initLocalUserInfo();
		if(localUser!=null && userInfo!=null && localUser.getFK_USERID()!=userInfo.getFK_USERID()){
			userInfo=localUser;
			studentAdapter.setSelectId(userInfo.getFK_USERID());
			studentAdapter.notifyDataSetChanged();
			loadDrumStatistics();//切换孩子刷新鼓励信息
		}
	}
	/**
	 * The show and dismiss checks keep repeated calls from showing or dismissing the dialog twice.
	 */
	private void showMyselfProgress(){
		if(progress!=null && !progress.isShowing()){
			progress.show();
		}
	}
	private void closeMyselfProgress(){
		if(progress!=null && progress.isShowing()){
			progress.dismiss();
		}
	}

	/**学生选择列表适配器（holder复用）*/
	class StudentAdapter extends SetBaseAdapter<StudentBean>{
		UserCenterStudentItemClick itemClick;
		int selectId=-1;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: the holder built for a new view is kept in its tag and reused on
			// later binds.
			if(convertView==null){
				convertView=View.inflate(context, R.layout.item_user_center_select_student, null);
				holder=new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			StudentBean bean=(StudentBean) getItem(position);
			if(bean!=null ){
				holder.setValue(bean,position);
			}
			return convertView;
		}

		public int getSelectId() {
			return selectId;
		}

		public void setSelectId(int selectId) {
			this.selectId = selectId;
		}
		public void setItemClick(UserCenterStudentItemClick itemClick) {
			this.itemClick = itemClick;
		}
		class ViewHolder implements View.OnClickListener{
			CircularImage headIcon;
			LinearLayout body;
			TextView name;
			ImageView selectIcon;
			TextView other;
			StudentBean bean;
			int position;
			public ViewHolder(View convertView) {
				headIcon=(CircularImage) convertView.findViewById(R.id.item_user_center_stu_iv_head);
				body=(LinearLayout) convertView.findViewById(R.id.item_user_center_stu_ll_body);
				selectIcon=(ImageView) convertView.findViewById(R.id.item_user_center_stu_iv_select);
				name=(TextView) convertView.findViewById(R.id.item_user_center_stu_tv_name);
				other=(TextView) convertView.findViewById(R.id.item_user_center_stu_tv_other);
				headIcon.setOnClickListener(this);
				body.setOnClickListener(this);
			}
			@SuppressLint("NewApi")
			public void setValue(StudentBean bean, int position) {
				this.bean=bean;
				this.position=position;
				MediaUtils.displayImageHeadicon(context, headIcon, bean.getFK_USERID()+"", bean.getNAME(), bean.getPHOTOURL());
				name.setText(bean.getNAME()+"");
				if(bean.getFK_USERID()==StudentAdapter.this.selectId){//正在使用
					selectIcon.setVisibility(View.VISIBLE);
					other.setTextColor(getResources().getColor(R.color.text_green_tv));
					other.setText("当前学生");
					other.setVisibility(View.VISIBLE);
				}else{
					selectIcon.setVisibility(View.INVISIBLE);
					if(bean.isHaveMsg()){
						other.setTextColor(getResources().getColor(R.color.text_red_tv));
						other.setText("有新消息");
					}else{
						other.setTextColor(getResources().getColor(R.color.text_hei_grayn));
						other.setText("暂无信息");
					}

				}
			}
			@Override
			public void onClick(View v) {//点击孩子头像或条目
				switch (v.getId()) {
					case R.id.item_user_center_stu_iv_head://头像
						if(itemClick!=null){
							itemClick.onClickHeadIconListener(v, bean,position);
						}
						break;
					case R.id.item_user_center_stu_ll_body://请求切换
						if(itemClick!=null){
							itemClick.onClickBodyListener(v, bean,position);
						}
						break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		changeStudentBroadCastHandler.unRegisterReceiver();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the app's guide is showing.
		if(!ParentApplication.getInstance().guideIsShowing){
			super.onBackPressed();
		}
	}
}
