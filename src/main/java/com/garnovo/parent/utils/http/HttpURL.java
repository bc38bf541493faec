/*
 * Holds the full request addresses the client uses to reach its backend API, along with two intent
 * action strings and a few shared flags. Each address is a static string built once, when the
 * class is initialized, by appending an endpoint name to PREFIX. PREFIX is built from IP, which is
 * read from the "parent.api.host" system property or falls back to a built-in default. That
 * property must be set before the class is first touched, because setting it afterwards leaves the
 * already-built strings unchanged. Field names do not always match the path segment they hold
 * (HTTP_SubmitClassDynamic ends in "SubmitDynamic", HTTP_UploadFile ends in "AppUploadFile"), so
 * the string literal is what identifies the endpoint.
 */
package com.garnovo.parent.utils.http;

/**
 * Every member is static, so callers read the addresses as HttpURL.HTTP_LOGIN and so on without
 * creating an instance.
 */
public class HttpURL {

	/**
	 * Intent action strings in the platform's android.intent.action form; a sender and a receiver
	 * match only if both use exactly these values, so keep the literals unchanged once they are in
	 * use.
	 */
	public static final String UI_TELT = "android.intent.action.CLASSCR";
	public static final String UI_DATE_REFRESH = "android.intent.action.DATEREFRESH";
	/**
	 * The only mutable flag here, shared process-wide; none of the addresses depend on it, so
	 * changing it at runtime does not change PREFIX or any HTTP_ field.
	 */
	public static boolean isServer = true;

	private static String IP = System.getProperty("parent.api.host", "api.parent-portal.example:8082");

	/**
	 * Compile-time int constants, which Java inlines into the classes that use them, so a changed
	 * value takes effect in those classes only after they are recompiled.
	 */
	public static final int SDK_APPID = 0;
	public static final int ACCOUNT_TYPE = 0;
	private static final String PREFIX = "http://" + IP + "/api/";

	/**
	 * 登陆
	 */
	public final static String HTTP_LOGIN = PREFIX + "Login";

	/**
	 * 版本检测
	 */
	public final static String HTTP_CHECKVERSION = PREFIX + "CheckVersion";

	/**
	 * 上报移动设备信息
	 */
	public final static String HTTP_ReportDeviceInfo = PREFIX + "ReportDeviceInfo";

	/**
	 * 获取群组信息
	 */
	public final static String HTTP_GetGroupData = PREFIX + "GetGroupData";

	/**
	 * 获取老师和班级的角色
	 */
	public final static String HTTP_TEACHERCLASSROLE = PREFIX + "TeacherClassRole";

	/**
	 * 得到班级中的学生
	 */
	public final static String HTTP_StudentInClass = PREFIX + "StudentInClass";

	/**
	 * 得到班级中的老师
	 */
	public final static String HTTP_TeacherInClass = PREFIX + "TeacherInClass";

	/**
	 * 作业的详情通过作业id
	 */
	public final static String HTTP_GetContentByHomeworkID = PREFIX + "GetContentByHomeworkID";

	/**
	 * 得到所有的作业
	 */
	public final static String HTTP_GetAllHomeworkList = PREFIX + "GetAllHomeworkList";

	/**
	 * 家长提交作业
	 */
	public final static String HTTP_SubmitHomework = PREFIX + "SubmitHomework";

	/**
	 * 完成作业通过学生ID
	 */
	public final static String HTTP_FinishedHomeworkWithStudentID = PREFIX + "FinishedHomeworkWithStudentID";

	/**
	 * 得到教育专题
	 */
	public final static String HTTP_GetEducationTopic = PREFIX + "GetEducationTopic";

	/**
	 * 教育文章通过专题ID
	 */
	public final static String HTTP_GetEducationArticleWithTopicID = PREFIX + "GetEducationArticleWithTopicID";

	/**
	 * 教育文章详情通过文章ID
	 */
	public final static String HTTP_GetEducationArticleDetailWithArticleID = PREFIX + "GetEducationArticleDetailWithArticleID";

	/**
	 * 考勤
	 */
	public final static String HTTP_UserSign = PREFIX + "UserSign";

	/**
	 * 修改密码
	 */
	public final static String HTTP_modifyPassword = PREFIX + "modifyPassword";

	/**
	 * 修改学生信息
	 */
	public final static String HTTP_ModifyStudentInfo = PREFIX + "ModifyStudentInfo";

	/**
	 * 修改头像
	 */
	public final static String HTTP_UpdateUserHeader = PREFIX + "UpdateUserHeader";

	/**
	 * 提交请假信息
	 */
	public final static String HTTP_SubmitLeave = PREFIX + "SubmitLeave";
	/**
	 * A separate endpoint from HTTP_SubmitLeave; the two paths differ only by the trailing 2, so a
	 * caller picks one by which constant it passes.
	 */
	public final static String HTTP_SubmitLeave2 = PREFIX + "SubmitLeave2";

	/**
	 * 请假列表通过学生ID
	 */
	public final static String HTTP_LeavesWithStudentID = PREFIX + "LeavesWithStudentID";

	/**
	 * 请假详情通过请假ID
	 */
	public final static String HTTP_GetLeaveByID = PREFIX + "GetLeaveByID";

	/**
	 * 得到班级相册通过班级Id
	 */
	public final static String HTTP_GetClassAlbumWithClassID = PREFIX + "GetClassAlbumWithClassID";


	/**
	 * The path segment ends in "ClassID3" while the field name ends in "2"; the request goes to
	 * whatever this string holds, whatever the field is called.
	 */
	public final static String HTTP_GetClassAlbumWithClassID2 = PREFIX + "GetClassAlbumWithClassID3";


	/**
	 * 班级相册照片通过ID
	 */
	public final static String HTTP_GetClassAlbumPhotosWithClassAlbumID = PREFIX + "GetClassAlbumPhotosWithClassAlbumID";

	/**
	 * 上传相册照片
	 */
	public final static String HTTP_UploadClassAlbumPhoto = PREFIX + "UploadAlbumPhoto";

	/**
	 * 班动态通过id得到列表
	 */
	public final static String HTTP_GetClassDynamic = PREFIX + "GetClassDynamicWithClassID2";

	/**
	 * 提交班级动态
	 */
	public final static String HTTP_SubmitClassDynamic = PREFIX + "SubmitDynamic";

	/**
	 * 赞班级动态
	 */
	public final static String HTTP_PraiseClassDynamic = PREFIX + "PraiseClassDynamic";

	/**
	 * 取消赞班级动态
	 */
	public final static String HTTP_UnpraiseClassDynamic = PREFIX + "UnpraiseClassDynamic";

	/**
	 * 评论班级动态
	 */
	public final static String HTTP_CommentClassDynamic2 = PREFIX + "CommentClassDynamic2";

	/**
	 * 对班级动态评论
	 */
	public final static String HTTP_CommentClassDynamic = PREFIX + "CommentClassDynamic";


	/**
	 * 取消对班级动态评论
	 */
	public final static String HTTP_UncommentClassDynamic = PREFIX + "UncommentClassDynamic";


	/**
	 * 删除班级动态
	 */
	public final static String HTTP_DeleteClassDynamic = PREFIX + "DeleteClassDynamic";


	/**
	 * 得到接收到的公告
	 */
	public final static String HTTP_GetReceivedNotice = PREFIX + "GetReceivedNotice";

	/**
	 * 得到公告内容
	 */
	public final static String HTTP_GetNoticeContent = PREFIX + "GetNoticeContent";

	/**
	 * 得到发布的公告
	 */
	public final static String HTTP_GetPublishedNotice = PREFIX + "GetPublishedNotice";
	/**
	 * 公告已读
	 */
	public final static String HTTP_ReportNoticeIsRead = PREFIX + "ReportNoticeIsRead";

	/**
	 * 删除收到的公告
	 */
	public final static String HTTP_DeleteNotice = PREFIX + "DeleteNotice";

	/**
	 * 注册获取班级信息
	 */
	public final static String HTTP_GetRegisterClassInfo = PREFIX + "GetRegisterClassInfo";

	/**
	 * 注册验证学校信息
	 */
	public final static String HTTP_VerifyRegisterInfo = PREFIX + "VerifyRegisterInfo";

	/**
	 * 注册发送验证码
	 */
	public final static String HTTP_requestSMS = PREFIX + "RequestSMS";

	/**
	 * 注册家长
	 */
	public final static String HTTP_RegisterParent = PREFIX + "RegisterParent";
	/**
	 * A separate endpoint from HTTP_RegisterParent; the path carries the "New" prefix.
	 */
	public final static String HTTP_NewRegisterParent = PREFIX + "NewRegisterParent";

	/**
	 * 修改家长信息
	 */
	public final static String HTTP_ModifyParentInfo = PREFIX + "ModifyParentInfo";

	/**
	 * 解锁或忘记密码
	 */
	public final static String HTTP_ModifyPasswordWithSMS = PREFIX + "ModifyPasswordWithSMS";

	/**
	 * 得到家长信息
	 */
	public final static String HTTP_GetParentInfo = PREFIX + "GetParentInfo";

	/**
	 * 提交意见反馈
	 */
	public final static String HTTP_SubmitFeedback = PREFIX + "SubmitFeedback";

	/**
	 * 获取用户信息
	 */
	public final static String HTTP_GetUserWithID = PREFIX + "GetUserWithID";

	/**
	 * 设置班级头像
	 */
	public final static String HTTP_SetGroupAvatar = PREFIX + "SetGroupAvatar";

	/**
	 * 考试安排
	 */
	public final static String HTTP_ExamQuery = PREFIX + "ExamQuery";



	/**
	 * 学生考试档案
	 */
	public final static String HTTP_ExamQueryEND = PREFIX + "ExamQueryEND";


	/**
	 * Built like the others: the endpoint name appended to PREFIX.
	 */
	public final static String HTTP_GetAppBanner = PREFIX + "GetAppBanner";


	/**
	 * 绑定手机
	 */
	public final static String HTTP_BindingPhone = PREFIX + "BindingPhone";

	/**
     * 获取二维码
     */
	public final static String HTTP_GetTwoDimenCode = PREFIX + "GetTwoDimenCode";

	/**
	 * 账号不存在上报
	 */
	public final static String HTTP_AccountNumber = PREFIX + "AccountNumber";

	/**
	 * 新验证账号不存在上报
	 */
	public final static String HTTP_NewAccountNumber = PREFIX + "NewAccountNumber";


	/**
	 * 上报教育专题
	 */
	public final static String HTTP_ReportEducationTopic = PREFIX + "ReportEducationTopic";


	/**
	 * 解锁账户
	 */
	public final static String HTTP_UnlockAccount = PREFIX + "UnlockAccount";


	/**
	 * 家长添加学生
	 */
	public final static String HTTP_ParentAddStudent = PREFIX + "ParentAddStudent";


	/**
	 * 获取积分信息
	 */
	public final static String HTTP_GetIntegration2 = PREFIX + "GetIntegration2";


	/**
	 * 获取模块未读
	 */
	public final static String HTTP_GetAppModel = PREFIX + "GetAppModel";


	/**
	 * 获取未读信息
	 */
	public final static String HTTP_GetNotReadInfo = PREFIX + "GetNotReadInfo";


	/**
	 * 获取积分规则范文
	 */
	public final static String HTTP_GetIntegralRule = PREFIX + "GetIntegralRule";

	/**
	 * 获取积分历史
	 */
	public final static String HTTP_GetIntegralHistory = PREFIX + "GetIntegralHistory";


	/**
	 * 获取孩子信息
	 */
	public final static String GetStudentByParentID = PREFIX + "GetStudentByParentID";


	/**
	 * 添加收藏
	 */
	public final static String HTTP_AddCollection = PREFIX + "AddCollection";


	/**
	 * 获取收藏
	 */
	public final static String HTTP_GetCollection = PREFIX + "GetCollection";


	/**
	 * 获取系统消息
	 */
	public final static String HTTP_GetSystemMsg = PREFIX + "GetSystemMsg";


	/**
	 * 请求绑定学生
	 */
	public final static String HTTP_ApplyBindingStudent = PREFIX + "ApplyBindingStudent";

	/**
	 * 问卷调查是否已读
	 */
	public final static String HTTP_IsReadReport = PREFIX + "IsReadReport";

	/**
	 * 意见反馈
	 * 查看意见反馈记录
	 */
	public final static String HTTP_GetFeedback = PREFIX + "GetFeedback";

	/**
	 * 上报崩溃信息
	 */
	public final static String HTTP_UpCollapseLog = PREFIX + "UpCollapseLog";


	/**
	 * 发现页地址
	 */
	public final static String HTTP_GetDiscoverUrl = PREFIX + "GetDiscoverUrl";


	/**
	 * 上传文章文件
	 */
	public final static String HTTP_UploadFile_Essay = PREFIX + "UploadFile";

	/**
	 * 文件上传
	 */
	public final static String HTTP_UploadFile = PREFIX + "AppUploadFile";

	/**
	 * 刪除作业
	 */
	public final static String HTTP_DeleteHomework = PREFIX + "DeleteHomework";

	/**
	 * 获取最近作业
	 */
	public final static String HTTP_GetRecentHomeWork = PREFIX + "GetRecentHomeWork";

	/**
	 * 查询历史作业日期
	 */
	public final static String HTTP_GetHistoryHomeWorkTime = PREFIX + "GetHistoryHomeWorkTime";


	/**
	 * 根据历史时间得到作业数据
	 */
	public final static String HTTP_GetHomeWorkByHistiryTime = PREFIX + "GetHomeWorkByHistiryTime";


	/**
	 * 作业详情
	 */
	public final static String HTTP_GetContentByHomeworkIDWithStudent = PREFIX + "GetContentByHomeworkIDWithStudent";


	/**
	 * 获取模块红点
	 */
	public final static String HTTP_GetAppModel2 = PREFIX + "GetAppModel2";


	/**
	 * 社交未读
	 */
	public final static String HTTP_GetAppModel3 = PREFIX + "GetAppModel3";

	/**
	 * 上报模块化数据
	 */
	public final static String HTTP_ReportAppModel = PREFIX + "ReportAppModel";


	/**
	 * 修改头像
	 */
	public final static String HTTP_UpdateUserHeader2 = PREFIX + "UpdateUserHeader2";


	/**
	 * 测评历史记录
	 */
	public final static String HTTP_GetReviewDetails = PREFIX + "GetReviewDetails";


	/**
	 * 获取测评跳转网址
	 */
	public final static String HTTP_GetEducationUrl = PREFIX + "GetEducationUrl";

	/**
	 * 启动页广告
	 */
	public final static String HTTP_GetAdver = PREFIX + "GetAdver";


	/**
	 * 增加文件点击链接数
	 */
	public final static String HTTP_AddClickCount = PREFIX + "AddClickCount";


	/**
	 * 获取家长考勤记录
	 */
	public final static String HTTP_GetAttendInfoWithStudent = PREFIX + "GetAttendInfoWithStudent";


	/**
	 * 绑定考勤卡
	 */
	public final static String HTTP_BindAttendCard = PREFIX + "BindAttendCard";


	/**
	 * 获取家长考勤统计
	 */
	public final static String HTTP_GetAttendStatisWithStudent = PREFIX + "GetAttendStatisWithStudent";


	/**
	 * 获取家长考勤明细
	 */
	public final static String HTTP_GetAttendDetailsByTimeAndStudent = PREFIX + "GetAttendDetailsByTimeAndStudent";


	// 收到的评论
	public final static String HTTP_GetCommentWithUserID = PREFIX +	"GetCommentWithUserID";

	// 收到的赞
	public final static String HTTP_GetDynamicWithUserID = PREFIX + "GetDynamicWithUserID";

	// 获取学生照片
	public final static String HTTP_GetPhotoWithStudentUserID = PREFIX +
			"GetPhotoWithStudentUserID";


	// 获取相册
	public final static String HTTP_GetMyAlbumWithClassID = PREFIX + "GetMyAlbumWithClassID";

	// 获取孩子相册图片
	public final static String HTTP_GetMyPhotosWithAlbum = PREFIX + "GetMyPhotosWithAlbum";

	// 获取动态
	public final static String HTTP_GetDynamicByID = PREFIX + "GetDynamicByID";

	// 相册上报已读
	public final static String HTTP_ReportPhotoRead = PREFIX + "ReportPhotoRead";

	// 评论上报已读
	public final static String HTTP_ReportCommentRead = PREFIX + "ReportCommentRead";

	// 获取评测专题
	public final static String HTTP_GetEdtTopice =  PREFIX + "GetEdtTopice";

	// 获取评测文章
	public final static String HTTP_GetArticleByTopic =  PREFIX + "GetArticleByTopic";

	// 获取评测文章详情
	public final static String HTTP_GetArticleDetail =  PREFIX + "GetArticleDetail";


	// 获取学校列表
	public final static String HTTP_GetSchoolList =  PREFIX + "GetSchoolList";

	// 获取升学信息
	public final static String HTTP_GetGraduationAndUrl =  PREFIX + "GetGraduationAndUrl";

	// 全局搜索
	public final static String HTTP_SearchByGloble =  PREFIX + "SearchByGloble";

}
