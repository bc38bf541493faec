/*
 * Holds the server routes for the app as string constants, plus a mutable base address IP and app
 * key APP_KRY. Each route is a relative path starting with "/" that selects an action through the
 * r query parameter. Most go through index.php, but HTTP_RESOURCE_RECOGNIZECARD uses "/?r=" with
 * no index.php. The routes fall into dsapi, esapi and teachingV3 groups. IP ends without a slash,
 * so putting IP in front of any route gives a full address with exactly one slash between them. IP
 * and APP_KRY are static and non-final, so a change made anywhere is seen by every later reader in
 * the process.
 */
package com.garnovo.parent.utils.http;

/**
 * 接口地址
 */
public class HttpWMpARENTUrl {

    /**
     * Static and non-final, so it acts as one process-wide switch that starts false and can be
     * flipped by any caller. Nothing in this class reads it.
     */
    public static boolean comment = false;
    /**
     * 获取年级、科目年级、科目、版本、教材
     */
    public static final String HTTP_system_getRelevance = "/index.php?r=dsapi/system/getRelevance";
    /**
     * 根据科目，年级，教材ID获取目录
     */
    public static final String HTTP_resource_catalog = "/index.php?r=dsapi/resource/catalog";
    /**
     * 资源列表
     *
     */
    public static final String HTTP_resource_search = "/index.php?r=dsapi/resource/search";
    /**
     * 识别卡片图片
     */
    public static final String HTTP_RESOURCE_RECOGNIZECARD = "/?r=card/recognizeImage";
    /**
     * 获取我的资源
     */
    public static final String HTTP_resource_getMyResource = "/index.php?r=dsapi/resource/getMyResource";
    /**
     * 家长登录
     */
    public static final String HTTP_WLOGIN = "/index.php?r=dsapi/user/login";
    /**
     * 应用标识
     */
    public static String APP_KRY = "YOUR_APP_KEY";
    /**
     * 资源图片预览接口
     */
    public static final String HTTP_RESOURCE_IMAGEDETAIL = "/index.php?r=dsapi/resource/imageDetail";
    /**
     * 资源语音预览接口
     */
    public static final String HTTP_RESOURCE_VOICEDETAIL = "/index.php?r=dsapi/resource/voiceDetail";
    /**
     * 资源视频预览接口
     */
    public static final String HTTP_RESOURCE_VIDEODETAI = "/index.php?r=dsapi/resource/videoDetail";
    /**
     * 获取班级成员
     */
    public static final String HTTP_CLASS_GETMEMBER = "/index.php?r=esapi/class/getMember";
    /**
     * 学生作业列表
     */
    public static final String HTTP_STUHOMEWORK_LIST = "/index.php?r=teachingV3/stuhomework/list";
    /**
     * 学生作业详情
     */
    public static final String HTTP_STUHOMEWORK_DETAIL = "/index.php?r=teachingV3/stuhomework/detail";
    /**
     * 学生作业完成项
     */
    public static final String HTTP_STUHOMEWORK_FINISHITEM = "/index.php?r=teachingV3/stuhomework/finishItem";
    /**
     * 作业成员列表
     */
    public static final String HTTP_homework_getMembersr = "/index.php?r=teachingV3/homework/getMembers";
    /**
     * 收藏资源
     */
    public static final String HTTP_RESOURCE_FAVORITE = "/index.php?r=dsapi/resource/favorite";
    /**
     * 添加批注
     */
    public static final String HTTP_RESOURCE_COMMENT_ADD = "/index.php?r=dsapi/comment/add";
    /**
     * 删除批注
     */
    public static final String HTTP_RESOURCE_COMMENT_DEL = "/index.php?r=dsapi/comment/del";
    /**
     * 批注列表
     */
    public static final String HTTP_RESOURCE_COMMENT_LIST = "/index.php?r=dsapi/comment/list";

    /**
     * 获取课本信息
     */
    public static final String HTTP_user_getTextbook = "/index.php?r=dsapi/user/getTextbook";
    /**
     * 设置课本信息
     */
    public final static String HTTP_user_setTextbook = "/index.php?r=dsapi/user/setTextbook";
    /**
     * 删除课本信息
     */
    public final static String HTTP_user_delTextbook = "/index.php?r=dsapi/user/delTextbook";
    /**
     * Belongs to the same dsapi/user textbook group as the get, set and delete routes above, and
     * keeps their "/index.php?r=dsapi/user/" prefix.
     */
    public final static String HTTP_user_getTextbookContent = "/index.php?r=dsapi/user/getTextbookContent";
    /**
     * 练习详情
     */
    public final static String HTTP_SJOB_GETEXERCISEDETAIL = "/index.php?r=dsapi/sjob/getExerciseDetail";
    /**
     * 签到
     */
    public static final String HTTP_SIGNIN = "/index.php?r=dsapi/user/signin";
    /*
     * 服务器地址
     */
    public static String IP = "http://server.example";
    /**
     * Unlike the routes around it, it sits in the dsapi exam group rather than stat or job. Its
     * value uses the same "/index.php?r=" form, so it can be joined to IP in the same way.
     */
    public static final String HTTP_exam_detailTopic = "/index.php?r=dsapi/exam/detailTopic";
    /**
     * 考试成绩分布
     */
    public static final String HTTP_stat_examScoreDistribution = "/index.php?r=teachingV3/stat/examScoreDistribution";
    /**
     * 老师评价列表
     */
    public static final String HTTP_job_teachAppraiseList = "/index.php?r=dsapi/job/teachAppraiseList";
    /**
     * 获取版本信息
     */
    public final static String HTTP_system_getVersion = "/index.php?r=dsapi/system/getVersion";
    /**
     * 获取最新标签
     */
    public final static String HTTP_system_lastTag = "/index.php?r=dsapi/system/lastTag";
    /**
     * 资源试题详情
     */
    public final static String HTTP_resource_examDetail = "/index.php?r=dsapi/resource/examDetail";
    /**
     * 提交试题
     */
    public final static String HTTP_sjob_submitExam2 = "/index.php?r=dsapi/sjob/submitExam2";
    /**
     * 错题本概况
     */
    public final static String HTTP_wrong_situation = "/index.php?r=dsapi/wrong/situation";
    /**
     * 错题本分析
     */
    public final static String HTTP_wrong_analysis = "/index.php?r=dsapi/wrong/analysis";
    /**
     * 错题本列表
     */
    public final static String HTTP_wrong_list = "/index.php?r=dsapi/wrong/list";
    /**
     * 错题本题目详情
     */
    public final static String HTTP_wrong_detail = "/index.php?r=dsapi/wrong/detail";
    /**
     * 错题本错题重做
     */
    public final static String HTTP_wrong_review = "/index.php?r=dsapi/wrong/review";
    /**
     * These private prefixes repeat the start of the public dsapi, esapi and teachingV3 routes.
     * The public constants write their prefixes out in full rather than building on these, so
     * editing a prefix here changes none of them.
     */
    private static final String WM_PREFIX = "/index.php?r=dsapi/";
    private static final String WM_ESAPI = "/index.php?r=esapi/";
    private static final String TEACHINGV3 = "/index.php?r=teachingV3/";

}
