/*
 * Shows a child's wrong-question list, filtered by time range, subject and review state, with
 * pull-down refresh and pull-up paging. onCreate binds views, wires listeners, builds the fixed
 * time and review choices, then requests the subject list. The first subject in that response
 * becomes the default, which starts the first question request. Changing any filter, pulling down,
 * or returning with RESULT_OK resets currentPage to 0 and reloads. Request code 0 (subjects) and 1
 * (questions) are told apart in getSuccess and getFailur. The three filter tabs share one overlay
 * list, whose current adapter decides which filter a tap changes.
 */
package com.garnovo.parent.wrong_question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircularImage;
import com.garnovo.parent.view.ListViewHeightEx;
import com.garnovo.parent.wrong_question.bean.SubjectBean;
import com.garnovo.parent.wrong_question.bean.WrongQuestionListBean;
import com.garnovo.parent.wrong_question.response.SubjectResponse;
import com.garnovo.parent.wrong_question.response.WrongQuestionListResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the tabs, back, reload and statistics button, and its
 * own refresh listener for the pull-to-refresh list.
 */
public class WrongQuestionListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Refreshed from getCurrentWmStudentInfo on each subject request; a null student means no
     * request is sent.
     */
    private WMStudentInfoOfParentBean currentWmStudentInfo;
    private PullToRefreshListView plv_content;
    /**
     * The four time-range choices, built once in initParameterData and backed by mDateAdapter.
     */
    private List<DateParameterBean> listDate = new ArrayList<>();
    /**
     * Filled only from the subject response; the subject tab refuses to open while this is empty.
     */
    private List<SubjectBean.Situation> listSubject = new ArrayList<>();
    /**
     * Holds only the two review choices built in initParameterData, with types 1 and 2.
     */
    private List<ReviewBean> listReview = new ArrayList<>();
    /**
     * Backing list of mQuestionAdapter; cleared only when a first-page response has rows,
     * otherwise later pages are appended.
     */
    private List<WrongQuestionListBean.Question> listQuestion = new ArrayList<>();
    private View ll_date;
    private TextView tv_date;
    private ImageView iv_date;
    private View ll_subject;
    private TextView tv_subject;
    private ImageView iv_subject;
    private View ll_is_review;
    private TextView tv_is_review;
    private ImageView iv_is_review;
    /**
     * Empty-state view, shown in place of plv_content whenever nothing can be listed.
     */
    private View rl_default_no_data;
    private SubjectAdapter mSubjectAdapter;
    private ReviewAdapter mReviewAdapter;
    private DateAdapter mDateAdapter;
    private QuestionListAdapter mQuestionAdapter;
    /**
     * Overlay holding the shared choice list; its visibility tells whether a filter panel is open.
     */
    private FrameLayout fl_check_parameters;
    /**
     * One list reused for all three filters; clickCheck swaps its adapter, and
     * onItemClickParameter reads it back to learn which filter was tapped.
     */
    private ListViewHeightEx lv_check_parameters;
    private Button btn_function;
    /**一天的时间戳*/
    private long oneDayTimestamp;
    /**当前日期的起始时间戳*/
    private long todayStartTime;
    /**
     * Zero-based page of the next question request; increased only after a non-empty page arrives.
     */
    private int currentPage = 0;
    private int pageSize = 10;
    /**
     * Date-only pattern with the default time zone, used by init to drop the time of day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initEvent and init use the view fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question_list);

        initView();
        initEvent();
        init();
        // Runs after init has set currentDateBean and currentReviewBean, which the chained
        // question request needs.
        getSubjectData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK leaves the list unchanged.
        if(resultCode == RESULT_OK){
            currentPage = 0;
            getWrongQuestionData();
        }
    }

    private void getSubjectData(){
        currentWmStudentInfo = getCurrentWmStudentInfo();
        if (currentWmStudentInfo != null) {
            Map<String, String> map = new HashMap<>();
            // The subject list is requested per child, so it depends on the current student's ID.
            map.put("uid", currentWmStudentInfo.getId());
            String uriStr = "/index.php?r=dsapi/wrong/situation";
            // Request code 0 is handled by case 0 in getSuccess and getFailur.
            httpGet(0, uriStr, map, new HashMap<String, String>());
        }
    }

    private void getWrongQuestionData(){
        // 请求错题列表 入参uid（孩子id） reviewed：1未复习，2已复习 start：起始位置，第一页start=0 len：每页条数
        WMStudentInfoOfParentBean wmStudentInfo = getCurrentWmStudentInfo();
        // Without a student or any of the three current filters there is nothing to ask for, so
        // the empty state is shown instead.
        if (wmStudentInfo == null || currentDateBean == null || currentSubject == null || currentReviewBean == null) {
            rl_default_no_data.setVisibility(View.VISIBLE);
            plv_content.setVisibility(View.GONE);
            // Posted to the list's message queue, so any running pull gesture is ended after the
            // current event has been handled.
            plv_content.post(new Runnable() {
                @Override
                public void run() {
                    plv_content.onRefreshComplete();
                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("uid", wmStudentInfo.getId());
            // Review type 1 or 2 from the selected ReviewBean.
            map.put("reviewed", "" + currentReviewBean.getType());
            // Offset of the first row; for example, currentPage 2 with pageSize 10 sends start 20.
            map.put("start", "" + (pageSize * currentPage));
            map.put("len", "" + pageSize);
            map.put("subjectID", currentSubject.getSubjectID());
            long beginTime = getBeginTime();
            // A zero bound means no limit, so type 0 (all time) sends neither begin nor end.
            if (beginTime != 0) {
                map.put("begin", "" + beginTime);
            }
            long endTime = getEndTime();
            if (endTime != 0) {
                map.put("end", "" + endTime);
            }
            String uriStr = "/index.php?r=dsapi/wrong/list";
            httpGet(1, uriStr, map, new HashMap<String, String>());
        }
    }

    /**
     * 获取 时间范围 起始时间戳
     */
    private long getBeginTime() {
        // Returns milliseconds since the epoch, or 0 for the all-time choice and for any unknown
        // type.
        long beginTime = 0;
        int type = currentDateBean.getType();
        switch (type) {
            case 0: // 全部时间
                // 不传
                beginTime = 0;
                break;
            case 1: // 今天
                // 当天起始时间
                beginTime = todayStartTime;
                break;
            case 2: // 最近一周
                // Rolling window: 7 × 86,400,000 = 604,800,000 ms before now, not aligned to
                // midnight.
                beginTime = System.currentTimeMillis() - oneDayTimestamp * 7;
                break;
            case 3: // 最近一月
                // 30 × 86,400,000 = 2,592,000,000 ms; this exceeds the int range, but
                // oneDayTimestamp is a long, so the product is computed as long.
                beginTime = System.currentTimeMillis() - oneDayTimestamp * 30;
                break;
        }
        return beginTime;
    }

    /**
     * 获取 时间范围 结束时间戳
     */
    private long getEndTime() {
        // Paired with getBeginTime; 0 again means no bound is sent.
        long endTime = 0;
        int type = currentDateBean.getType();
        switch (type) {
            case 0: // 全部时间
                // 不传
                endTime = 0;
                break;
            case 1: // 今天
                // 当天结束时间
                endTime = todayStartTime + oneDayTimestamp;
                break;
            case 2: // 最近一周
                // Both rolling windows end at the moment of the request.
                endTime = System.currentTimeMillis();
                break;
            case 3: // 最近一月
                endTime = System.currentTimeMillis();
                break;
        }
        return endTime;
    }

    private void init() {
        // 86,400,000 ms, small enough for the int product before it is widened into the long
        // field.
        oneDayTimestamp = 1000 * 60 * 60 * 24;
        // 获取当前日期
        try {
            // Formatting to yyyy-MM-dd and parsing back gives local midnight of the current day;
            // if parsing fails, todayStartTime stays 0.
            String today = dateFormat.format(new Date());
            // 当前时间 转换成 当前日期 起始时间戳
            Date todayStart = dateFormat.parse(today);
            todayStartTime = todayStart.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Must run before any question request, since it sets the default time and review filters.
        initParameterData();

        setDefinedTitle("错题本");
        btn_function.setText("错因统计");
        btn_function.setVisibility(View.VISIBLE);

        // All three filter adapters use the same row layout, and each marks its selected row
        // through isSelect.
        mDateAdapter = new DateAdapter(this, listDate, R.layout.item_check_wrong_question_parameter);
        mSubjectAdapter = new SubjectAdapter(this, listSubject, R.layout.item_check_wrong_question_parameter);
        mReviewAdapter = new ReviewAdapter(this, listReview, R.layout.item_check_wrong_question_parameter);
        mQuestionAdapter = new QuestionListAdapter(this, listQuestion, R.layout.item_wrong_question);
        plv_content.setAdapter(mQuestionAdapter);
    }

    private void initParameterData() {
        // Types 0 to 3, with type 0 (all time) selected by default.
        for (int i = 0; i < 4; i++) {
            DateParameterBean dateBean = new DateParameterBean();
            if(i == 0){
                dateBean.setSelect(true);
                currentDateBean = dateBean;
                tv_date.setText("全部时间");
            }
            dateBean.setType(i);
            listDate.add(dateBean);
        }
        // Types are i + 1, so the list holds 1 (not reviewed, the default) and 2 (reviewed).
        for (int i = 0; i < 2; i++) {
            ReviewBean bean = new ReviewBean();
            if(i == 0){
                bean.setSelect(true);
                currentReviewBean = bean;
                tv_is_review.setText("未复习");
            }
            bean.setType(i + 1);
            listReview.add(bean);
        }
    }

    private void initEvent() {
        findViewById(R.id.but_reload).setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
        ll_date.setOnClickListener(this);
        ll_is_review.setOnClickListener(this);
        ll_subject.setOnClickListener(this);
        fl_check_parameters.setOnClickListener(this);
        btn_function.setOnClickListener(this);
        plv_content.setOnRefreshListener(this);

        lv_check_parameters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickParameter(position);
            }
        });
        plv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list reports positions that include its leading header row,
                // so position - 1 indexes listQuestion.
                WrongQuestionDetailsActivity.launch(WrongQuestionListActivity.this, listQuestion.get(position - 1).getWrongID());
            }
        });
    }

    /**
     * 选择项 点击事件
     */
    private void onItemClickParameter(int position) {
        // The panel closes on every pick, even when the pick changes nothing.
        closeChooseView();
        // The adapter left by clickCheck tells which filter this position belongs to.
        ListAdapter adapter = lv_check_parameters.getAdapter();
        if(adapter instanceof DateAdapter){
            DateParameterBean dateParameterBean = mDateAdapter.setSelect(position);
            // setSelect returns the same object already held when the user re-picks the current
            // row, so reference equality skips a needless reload; a null return also ends here.
            if (currentDateBean == null || currentDateBean == dateParameterBean){
                return; // 无变化
            }
            currentDateBean = dateParameterBean;
            tv_date.setText(mDateAdapter.getDateText(currentDateBean.getType()));
            // A new filter always restarts at the first page, so the next response replaces the
            // list.
            currentPage = 0;
            getWrongQuestionData();
        } else if(adapter instanceof SubjectAdapter){
            SubjectBean.Situation situation = mSubjectAdapter.setSelect(position);
            if(currentSubject == null || currentSubject == situation){
                return; // 无变化
            }
            currentSubject = situation;
            tv_subject.setText(currentSubject.getSubject());
            currentPage = 0;
            getWrongQuestionData();
        } else if(adapter instanceof ReviewAdapter){
            ReviewBean reviewBean = mReviewAdapter.setSelect(position);
            if(currentReviewBean == null || currentReviewBean == reviewBean){
                return; // 无变化
            }
            currentReviewBean = reviewBean;
            tv_is_review.setText(mReviewAdapter.getReviewText(currentReviewBean.getType()));
            currentPage = 0;
            getWrongQuestionData();
        }
    }

    private void initView() {
        ll_date = findViewById(R.id.ll_date);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_date = (ImageView) findViewById(R.id.iv_date);
        ll_subject = findViewById(R.id.ll_subject);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        iv_subject = (ImageView) findViewById(R.id.iv_subject);
        ll_is_review = findViewById(R.id.ll_is_review);
        tv_is_review = (TextView) findViewById(R.id.tv_is_review);
        iv_is_review = (ImageView) findViewById(R.id.iv_is_review);
        plv_content = (PullToRefreshListView) findViewById(R.id.plv_content);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        lv_check_parameters = (ListViewHeightEx) findViewById(R.id.lv_check_parameters);
        fl_check_parameters = (FrameLayout) findViewById(R.id.fl_check_parameters);
        btn_function = (Button) findViewById(R.id.btn_function);
    }

    @Override
    public void onClick(View v) {
        // Tab indexes passed to clickCheck are 0 for time, 1 for subject and 2 for review.
        switch (v.getId()) {
            case R.id.ll_subject:
                clickCheck(1);
                break;
            case R.id.ll_date:
                clickCheck(0);
                break;
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.ll_is_review:
                clickCheck(2);
                break;
            case R.id.fl_check_parameters:
                closeChooseView();
                break;
            case R.id.but_reload:
                // With no subject yet the subject list itself has to be fetched again, because
                // question requests need a subject.
                if (currentSubject == null) {
                    getSubjectData();
                } else {
                    getWrongQuestionData();
                }
                break;
            case R.id.btn_function:
                //错因统计界面
                if (currentSubject != null){
                    // The statistics screen is opened for the currently selected subject only.
                    WrongCauseStatisticActivity.launch(this, currentSubject.getSubjectID());
                }else{
                    SysUtil.showShortToast(this,"暂无错题数据！");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With the filter panel open, back only closes the panel.
        if(fl_check_parameters.getVisibility() == View.VISIBLE){
            closeChooseView();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void getSuccess(int what, String response) {
        super.getSuccess(what, response);
        switch (what){
            case 0: // 获取可选择学科数据
                getSubjectBack(response);
                break;
            case 1: // 获取错题数据
                // The pull gesture ends before parsing, so it ends even when the response has no
                // rows.
                plv_content.onRefreshComplete();
                getQuestionBack(response);
                break;
        }
    }

    private void getQuestionBack(String response) {
        WrongQuestionListResponse res =  (WrongQuestionListResponse)ParseUtils.parseWMJson(response, WrongQuestionListResponse.class);
        // Any missing level, or an empty list, counts as no data.
        if (res != null && res.getData() != null && res.getData().getList() != null && res.getData().getList().size() > 0) {
            rl_default_no_data.setVisibility(View.GONE);
            plv_content.setVisibility(View.VISIBLE);
            // A first-page response replaces the rows, and later pages are appended.
            if(currentPage == 0){
                listQuestion.clear();
            }
            listQuestion.addAll(res.getData().getList());
            mQuestionAdapter.notifyDataSetChanged();
            // Advanced only after rows arrive, so a pull-up after an empty page asks for the same
            // offset again.
            currentPage ++;
        }else{
            // An empty first page shows the empty view, while an empty later page keeps the loaded
            // rows and shows a toast.
            if(currentPage == 0){ // 首页无数据
                rl_default_no_data.setVisibility(View.VISIBLE);
                plv_content.setVisibility(View.GONE);
            }else{
                SysUtil.showShortToast(this, "暂无更多数据！");
            }
        }
    }

    @Override
    public void getFailur(int what, HttpException error, String response) {
        super.getFailur(what, error, response);
        switch (what){
            case 0: // 获取可选择学科数据
                rl_default_no_data.setVisibility(View.VISIBLE);
                plv_content.setVisibility(View.GONE);
                break;
            case 1: // 获取错题数据
                // A failed later page keeps the rows already shown.
                if(currentPage == 0){
                    rl_default_no_data.setVisibility(View.VISIBLE);
                    plv_content.setVisibility(View.GONE);
                }
                plv_content.onRefreshComplete();
                break;
        }
    }

    private void getSubjectBack(String response) {
        SubjectResponse res = (SubjectResponse)ParseUtils.parseWMJson(response, SubjectResponse.class);
        // Same no-data rule as for questions; with no subjects the question list is never
        // requested.
        if (res != null && res.getData() != null && res.getData().getSituation() != null && res.getData().getSituation().size() > 0) {
            listSubject.addAll(res.getData().getSituation());
            // The first subject becomes the default and is marked selected before the list is
            // loaded for it.
            currentSubject = listSubject.get(0);
            currentSubject.setSelect(true);
            tv_subject.setText(currentSubject.getSubject());
            getWrongQuestionData();
        }else{
            rl_default_no_data.setVisibility(View.VISIBLE);
            plv_content.setVisibility(View.GONE);
        }
    }

    /**
     * 选择项 点击
     * @param index 0：时间；1：学科；2：是否复习
     */
    private void clickCheck(int index) {
        // Tapping the tab whose panel is already open acts as a toggle and closes it.
        if(fl_check_parameters.getVisibility() == View.VISIBLE){
            ListAdapter adapter = lv_check_parameters.getAdapter();
            if(adapter instanceof DateAdapter && index == 0){
                closeChooseView();
                return;
            }else if(adapter instanceof SubjectAdapter && index == 1){
                closeChooseView();
                return;
            }else if(adapter instanceof ReviewAdapter && index == 2){
                closeChooseView();
                return;
            }
        }
        // Opening a panel swaps the shared list's adapter and highlights only the chosen tab's
        // text and arrow.
        switch (index){
            case 0:
                fl_check_parameters.setVisibility(View.VISIBLE);
                lv_check_parameters.setAdapter(mDateAdapter);
                tv_date.setSelected(true);
                iv_date.setSelected(true);
                tv_subject.setSelected(false);
                iv_subject.setSelected(false);
                tv_is_review.setSelected(false);
                iv_is_review.setSelected(false);
                break;
            case 1:
                // The subject panel opens only after subjects have loaded.
                if(listSubject.size() > 0){
                    fl_check_parameters.setVisibility(View.VISIBLE);
                    lv_check_parameters.setAdapter(mSubjectAdapter);
                    tv_date.setSelected(false);
                    iv_date.setSelected(false);
                    tv_subject.setSelected(true);
                    iv_subject.setSelected(true);
                    tv_is_review.setSelected(false);
                    iv_is_review.setSelected(false);
                }else{
                    SysUtil.showShortToast(this, "未获取到学科数据！");
                }
                break;
            case 2:
                fl_check_parameters.setVisibility(View.VISIBLE);
                lv_check_parameters.setAdapter(mReviewAdapter);
                tv_date.setSelected(false);
                iv_date.setSelected(false);
                tv_subject.setSelected(false);
                iv_subject.setSelected(false);
                tv_is_review.setSelected(true);
                iv_is_review.setSelected(true);
                break;
        }
    }

    /**
     * Hides the overlay and clears the highlight on all three tabs, whichever one was open.
     */
    private void closeChooseView(){
        fl_check_parameters.setVisibility(View.GONE);
        tv_date.setSelected(false);
        iv_date.setSelected(false);
        tv_subject.setSelected(false);
        iv_subject.setSelected(false);
        tv_is_review.setSelected(false);
        iv_is_review.setSelected(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from the first page, which replaces the list.
        currentPage = 0;
        getWrongQuestionData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps currentPage, so it requests the page after the last non-empty one.
        getWrongQuestionData();
    }


    /**
     * One review-state choice; isSelect drives the row highlight in ReviewAdapter.
     */
    public static class ReviewBean implements Serializable{
        private int type; // 0：全部；1：未复习；2：已复习
        private boolean isSelect;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * Binds each wrong question to a row with its HTML title, a subject icon and a display date.
     */
    private class QuestionListAdapter extends CommonAdapter<WrongQuestionListBean.Question>{
        public QuestionListAdapter(Context context, List<WrongQuestionListBean.Question> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WrongQuestionListBean.Question bean) {
            TextView tv_title = (TextView)holder.getView(R.id.tv_title); // 标题
            // The question text is rendered as HTML, not as plain text.
            tv_title.setText(Html.fromHtml(bean.getText()));
            CircularImage civ_icon = (CircularImage) holder.getView(R.id.civ_icon);
            MediaUtils.displayImageHeadicon(mContext, civ_icon, bean.getSubjectID() + "", bean.getSubjectName(), "");
            holder.setText(R.id.tv_date, TimeUtil.getTodayOrYesterday(bean.getDate()));
        }
    }

    /**
     * One time-range choice; the type is read by getBeginTime and getEndTime to build the request
     * window.
     */
    public class DateParameterBean implements Serializable{
        private int type; // 0：全部时间；1：今天；2：最近一周；3：最近一月
        private boolean isSelect;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * Lists the review choices and keeps exactly one of them marked selected.
     */
    private class ReviewAdapter extends CommonAdapter<ReviewBean>{
        public ReviewAdapter(Context context, List<ReviewBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ReviewBean bean) {
            TextView tv_name = (TextView)holder.getView(R.id.tv_name);
            tv_name.setSelected(bean.isSelect());
            tv_name.setText(getReviewText(bean.getType()));
        }
        /**
         * Also used for the tab label; an unknown type gives an empty string.
         */
        public String getReviewText(int type) {
            String text = "";
            if (type == 0) {
                text = "全部";
            } else if (type == 1) {
                text = "未复习";
            } else if (type == 2) {
                text = "已复习";
            }
            return text;
        }

        /**
         * Marks only the row at position as selected and returns it; an out-of-range position
         * returns null and leaves the marks unchanged.
         */
        public ReviewBean setSelect(int position) {
            ReviewBean bean = null;
            // With an in-range position, every row is visited so the previous selection is
            // cleared.
            if (position < mDatas.size()) {
                for (int i = 0; i < mDatas.size(); i++) {
                    ReviewBean parameterBean = mDatas.get(i);
                    if (i == position) {
                        parameterBean.setSelect(true);
                        bean = parameterBean;
                    } else {
                        parameterBean.setSelect(false);
                    }
                }
            }
            notifyDataSetChanged();
            return bean;
        }
    }

    /**
     * Lists the subjects from the server, highlighting the selected one.
     */
    private class SubjectAdapter extends CommonAdapter<SubjectBean.Situation>{
        public SubjectAdapter(Context context, List<SubjectBean.Situation> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, SubjectBean.Situation bean) {
            TextView tv_name = (TextView)holder.getView(R.id.tv_name);
            tv_name.setSelected(bean.isSelect());
            tv_name.setText(bean.getSubject());
        }

        /**
         * Same single-selection rule as ReviewAdapter.setSelect, returning the subject object
         * itself so the caller can compare by reference.
         */
        public SubjectBean.Situation setSelect(int position) {
            SubjectBean.Situation bean = null;
            if (position < mDatas.size()) {
                for (int i = 0; i < mDatas.size(); i++) {
                    SubjectBean.Situation parameterBean = mDatas.get(i);
                    if (i == position) {
                        parameterBean.setSelect(true);
                        bean = parameterBean;
                    } else {
                        parameterBean.setSelect(false);
                    }
                }
            }
            notifyDataSetChanged();
            return bean;
        }
    }

    /**
     * Lists the four time ranges, highlighting the selected one.
     */
    private class DateAdapter extends CommonAdapter<DateParameterBean>{
        public DateAdapter(Context context, List<DateParameterBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, DateParameterBean bean) {
            TextView tv_name = (TextView)holder.getView(R.id.tv_name);
            tv_name.setSelected(bean.isSelect());
            tv_name.setText(getDateText(bean.getType()));
        }

        /**
         * Also used for the date tab label; an unknown type gives an empty string.
         */
        public String getDateText(int type) {
            String text = "";
            // 0：全部时间；1：今天；2：最近一周；3：最近一月
            switch (type){
                case 0:
                    text = "全部时间";
                    break;
                case 1:
                    text = "今天";
                    break;
                case 2:
                    text = "最近一周";
                    break;
                case 3:
                    text = "最近一月";
                    break;
            }
            return text;
        }

        /**
         * Same single-selection rule as the other adapters; the returned bean is compared with
         * currentDateBean by reference.
         */
        public DateParameterBean setSelect(int position) {
            DateParameterBean bean = null;
            if (position < mDatas.size()) {
                for (int i = 0; i < mDatas.size(); i++) {
                    DateParameterBean parameterBean = mDatas.get(i);
                    if (i == position) {
                        parameterBean.setSelect(true);
                        bean = parameterBean;
                    } else {
                        parameterBean.setSelect(false);
                    }
                }
            }
            notifyDataSetChanged();
            return bean;
        }
    }

    /**
     * Current filters. The review and date filters are set in initParameterData, and the subject
     * only when a subject response has rows; getWrongQuestionData sends nothing while any of them
     * is null.
     */
    private ReviewBean currentReviewBean;
    private SubjectBean.Situation currentSubject;
    private DateParameterBean currentDateBean;

}
