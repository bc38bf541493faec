/*
 * Shows one wrong-answer record chosen by ID. onCreate binds the views and requests the details
 * with request code 0. A successful reply stores wrongQuestionDetailBean and sets the mode of the
 * function button, then loads the exercise page into a freshly built WebView. About 1.5 s later,
 * setCauseAndAnswer fills the chosen-cause grid and parseAnswers turns each item's myAnswer into
 * children of the expandable answer list. The button either opens the cause popup, whose save
 * sends request code 1 with the chosen causes as a JSON mark that redraws the causes, or it loads
 * the next wrong ID.
 */
package com.garnovo.parent.wrong_question.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.parent.operation_module.bean.subjectiveAnswerForShowBean;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.WebViewUtils;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.MyExpandableListView;
import com.garnovo.parent.view.PlayerSeekBar;
import com.garnovo.parent.view.poupwindows.PopForWrongQuestion;
import com.garnovo.parent.wrong_question.bean.WrongQuestionDetailBean;
import com.garnovo.parent.wrong_question.bean.WrongQuestionDetailBean.AnswerForShowBean;
import com.garnovo.parent.wrong_question.bean.WrongQuestionDetailBean.Item;
import com.garnovo.parent.wrong_question.bean.WrongTypeBean;
import com.garnovo.parent.wrong_question.response.CaseDataResponse;
import com.garnovo.parent.wrong_question.response.WrongQuestionDetailResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题详情
 */
public class WrongQuestionDetailsActivity extends BaseActivity implements View.OnClickListener, PopForWrongQuestion.OnSaveWrongTypeListener {

    /**
     * Read from the intent extra (0 when absent), then overwritten with the server's ID after
     * every successful detail load, so reload and review submission target the record currently
     * shown, including after moving to the next question.
     */
    private int wrongID;
    private Button btn_function;
    private GridViewEx gv_wrong_cause;//纠错类型
    private TextView tv_wrong_cause_note;//纠错类型备注
    private WrongCauseAdapter mWrongCauseAdapter;
    /**
     * Backing list of mWrongCauseAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter shows each change after notifyDataSetChanged.
     */
    private List<WrongTypeBean> listWrongTypeBean = new ArrayList<>();

    private FrameLayout fl_web_view;
    private WebView web_view;//习题
    private View rl_default_no_data;//默认页面
    private View sv_content;//内容

    private PopForWrongQuestion popForWrongQuestion;
    private WrongQuestionDetailBean wrongQuestionDetailBean;

    private MyExpandableListView elv_view;//答题
    private ExpandableAdapter answerAdapter;
    /**
     * Letters by option position: the option at index l of a question's option list is shown as
     * selectOptions[l], which covers positions 0 to 9.
     */
    private String[] selectOptions = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    private View ll_wrong_cause;
    private View ll_answer_details;

    /**
     * The same list object is handed to ExpandableAdapter in initExpandableView, so clearing and
     * refilling it here changes what the answer list shows.
     */
    private List<WrongQuestionDetailBean.Item> listShowAnswerItemData = new ArrayList<>();

    /**
     * Started for a result with request code 100; RESULT_OK is set only after a review submission
     * succeeds, so the caller can tell when data changed.
     */
    public static void launch(Activity activity, int wrongID) {
        Intent intent = new Intent(activity, WrongQuestionDetailsActivity.class);
        intent.putExtra("wrongID", wrongID);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question_details);
        // wrongID must be read before getNetData runs, and initViews must run before initEvents
        // and init because both use the views it looks up.
        getIntentData();
        initViews();
        initEvents();
        init();


        // Request code 0 routes the reply to onGetDetailsBack through getSuccess, and a failure to
        // the no-data branch of getFailur.
        getNetData("" + wrongID);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves 0, which is still sent to the server as the ID.
            wrongID = intent.getIntExtra("wrongID", 0);
        }
    }

    private void initViews() {
        fl_web_view = (FrameLayout) findViewById(R.id.fl_web_view);
        btn_function = (Button) findViewById(R.id.btn_function);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        sv_content = findViewById(R.id.sv_content);
        gv_wrong_cause = (GridViewEx) findViewById(R.id.gv_wrong_cause);
        tv_wrong_cause_note = (TextView) findViewById(R.id.tv_wrong_cause_note);
        ll_wrong_cause = findViewById(R.id.ll_wrong_cause);
        ll_answer_details = findViewById(R.id.ll_answer_details);
        elv_view = (MyExpandableListView) findViewById(R.id.elv_view);
    }

    private void initEvents() {
        btn_function.setOnClickListener(this);
        setBackListener();
        // but_reload reruns the detail request for the current wrongID.
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    private void init() {
        setDefinedTitle("错题详情");
        // The adapter is built once over listWrongTypeBean; later loads only change the list's
        // contents.
        mWrongCauseAdapter = new WrongCauseAdapter(this, listWrongTypeBean, R.layout.item_wrong_cause);
        gv_wrong_cause.setAdapter(mWrongCauseAdapter);
    }

    private void initExpandableView() {
        // Called on every successful detail load, so each record gets a new adapter whose
        // first-group auto-expand flag and registered player list start fresh.
        answerAdapter = new ExpandableAdapter(listShowAnswerItemData);
        elv_view.setAdapter(answerAdapter);
    }

    /**
     * Rebuilds the WebView, loads the exercise page, then schedules setCauseAndAnswer 1500 ms
     * later on the WebView's message queue. The runnable reads the wrongQuestionDetailBean field
     * when it runs, not the exerciseBean argument.
     */
    private void loadExerciseData(WrongQuestionDetailBean exerciseBean) {
        initWebView();
        // While isFistLoadHtml is true, the page has not yet finished its first analysis.html
        // pass, so the frame is kept INVISIBLE; unlike GONE, this keeps its layout space.
        if (isFistLoadHtml) {
            fl_web_view.setVisibility(View.INVISIBLE);
        } else {
            fl_web_view.setVisibility(View.VISIBLE);
        }

        web_view.clearHistory();
        web_view.loadUrl("about:blank");
        // The exercise URL is built only when both the SSK login bean and the detail exist;
        // otherwise the view stays on about:blank, though the cause and answer sections are still
        // filled by the delayed task.
        FacilityLoginBean ssk = getSSK();
        if (ssk != null && exerciseBean.getDetail() != null) {
            String host = getWMClassRommUrl();
            String url = WebViewUtils.getWmExerciseLocalHtml(ssk.getSsk(), host, "" + exerciseBean.getDetail().getId());
            web_view.loadUrl(url);
        }
        web_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCauseAndAnswer(wrongQuestionDetailBean);
            }
        }, 1500);
    }

    /**
     * Drives a two-pass load. On the first finished load of a URL containing "analysis.html", the
     * flag goes false, the same URL is reloaded and the frame stays hidden. On the second finish,
     * the frame is shown and the flag resets to true, so the next exercise repeats both passes.
     */
    private boolean isFistLoadHtml = true;

    /**
     * Each call discards the previous WebView from the frame and adds a new one, so no page state
     * carries over between records. JavaScript is on, zoom support is off and caching is disabled.
     */
    private void initWebView() {
        fl_web_view.removeAllViews();
        web_view = new WebView(this);
        fl_web_view.addView(web_view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        web_view.setLayoutParams(params);
        WebSettings settings = web_view.getSettings();
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.setVerticalScrollBarEnabled(false); //垂直不显示
        web_view.setVerticalScrollbarOverlay(false);
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setHorizontalScrollbarOverlay(false);

        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持js打开新窗口
        settings.setBuiltInZoomControls(true);  //显示放大缩小
        settings.setJavaScriptEnabled(true);//js支持
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finished loads whose URL lacks "analysis.html", such as about:blank, fall
                // through both branches and leave visibility unchanged.
                if (!TextUtils.isEmpty(url) && url.indexOf("analysis.html") != -1 && isFistLoadHtml) {
                    isFistLoadHtml = false;
                    view.loadUrl(url);
                    fl_web_view.setVisibility(View.INVISIBLE);
                } else if (!TextUtils.isEmpty(url) && url.indexOf("analysis.html") != -1 && !isFistLoadHtml) {
                    fl_web_view.setVisibility(View.VISIBLE);
                    isFistLoadHtml = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared by the first load, reload and "下一题"; the ID goes as the wrongID query parameter with
     * request code 0.
     */
    private void getNetData(String wrongId) {
        Map<String, String> map = new HashMap<>();
        map.put("wrongID", wrongId);
        httpGet(0, "/index.php?r=dsapi/wrong/detail", map, new HashMap());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.but_reload:
                getNetData("" + wrongID);
                break;
            case R.id.btn_function:
                // The button's text doubles as its mode: setViewData and onUploadReviewBack set
                // it, and this comparison picks the action.
                String str = btn_function.getText().toString();
                if (!TextUtils.isEmpty(str) && str.equals("下一题")) {
                    // "下一题" is set only when getNextWrongID() is non-empty, so this request
                    // carries a real ID.
                    getNetData(wrongQuestionDetailBean.getNextWrongID());
                } else if (!TextUtils.isEmpty(str) && str.equals("自我分析") && wrongQuestionDetailBean != null && wrongQuestionDetailBean.getAnalysis() != null
                        && wrongQuestionDetailBean.getAnalysis().getOptions() != null
                        && wrongQuestionDetailBean.getAnalysis().getOptions().size() > 0) {
                    // The popup is created lazily once and reused; this activity serves as both
                    // its context and its save listener.
                    if (popForWrongQuestion == null) {
                        popForWrongQuestion = new PopForWrongQuestion(this, this);
                    }
                    // Options are pushed again on every open, so a newly loaded record's analysis
                    // options replace the previous ones.
                    popForWrongQuestion.setListData(wrongQuestionDetailBean.getAnalysis().getOptions());
                    popForWrongQuestion.showAsDropDown(btn_function);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        // The parent handler runs first; only request code 0, the detail fetch, is handled here.
        super.getSuccess(code, result);
        switch (code) {
            case 0:
                onGetDetailsBack(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void getSuccess(int code, String result, String... mark) {
        super.getSuccess(code, result, mark);
        switch (code) {
            case 1:
                SimpleWMResponse res = ParseUtils.parseWMJson(result, SimpleWMResponse.class);
                // Only a parsed response with status 0 counts as success; anything else, including
                // a parse result of null, shows the failure toast.
                if (res != null && res.getStatus() == 0) {
                    // The UI is redrawn from mark, the locally built JSON of the saved causes, not
                    // from the server's reply.
                    onUploadReviewBack(mark);
                    setResult(RESULT_OK);
                } else {
                    SysUtil.showShortToast(this, "提交自我分析数据失败！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 自我分析回调
     */
    private void onUploadReviewBack(String[] mark) {
        // mark[0] is the CaseDataResponse JSON serialized in onSaveWrongClicked. With no mark,
        // only the button is hidden and the cause section keeps its current state.
        if (mark != null && mark.length > 0) {
            CaseDataResponse res = gson.fromJson(mark[0], CaseDataResponse.class);
            //还有下一道错题时
            if (!TextUtils.isEmpty(wrongQuestionDetailBean.getNextWrongID())) {
                btn_function.setVisibility(View.VISIBLE);
                btn_function.setText("下一题");
            } else {
                btn_function.setVisibility(View.GONE);
            }
            // The grid's list is cleared before refilling, so the popup's selection replaces the
            // causes shown from the server analysis.
            listWrongTypeBean.clear();
            if (res != null) {
                String note = res.getNote();
                if (!TextUtils.isEmpty(note)) {
                    tv_wrong_cause_note.setVisibility(View.VISIBLE);
                    tv_wrong_cause_note.setText(note);
                } else {
                    tv_wrong_cause_note.setVisibility(View.GONE);
                }

                // Unlike setCauseAndAnswer, every cause in the saved list is shown, with no
                // checked filter, because the popup's list is already the selection.
                if (res.getList() != null && res.getList().size() > 0) {
                    ll_wrong_cause.setVisibility(View.VISIBLE);
                    listWrongTypeBean.addAll(res.getList());
                    mWrongCauseAdapter.notifyDataSetChanged();
                } else {
                    ll_wrong_cause.setVisibility(View.GONE);
                }
            } else {
                ll_wrong_cause.setVisibility(View.GONE);
            }
        } else {
            btn_function.setVisibility(View.GONE);
        }
    }


    @Override
    public void getFailur(int code, HttpException e, String result) {
        // Only a failed detail fetch (code 0) swaps to the no-data view; a failed review request
        // changes nothing here.
        super.getFailur(code, e, result);
        switch (code) {
            case 0:
                rl_default_no_data.setVisibility(View.VISIBLE);
                sv_content.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    private void onGetDetailsBack(String result) {
        // A null parse or missing data shows the no-data view instead of the content.
        WrongQuestionDetailResponse res = ParseUtils.parseWMJson(result, WrongQuestionDetailResponse.class);
        if (res != null && res.getData() != null) {
            rl_default_no_data.setVisibility(View.GONE);
            sv_content.setVisibility(View.VISIBLE);
            // The adapter must exist before setViewData schedules setAnswerData, which calls
            // answerAdapter.notifyDataSetChanged.
            initExpandableView();
            // Stored in the field before setViewData, because the delayed runnable in
            // loadExerciseData reads this field.
            wrongQuestionDetailBean = res.getData();
            wrongID = wrongQuestionDetailBean.getWrongID();
            setViewData(wrongQuestionDetailBean);
        } else {
            rl_default_no_data.setVisibility(View.VISIBLE);
            sv_content.setVisibility(View.GONE);
        }
    }

    /**
     * Both detail sections start hidden and are revealed only by the delayed setCauseAndAnswer.
     * Reviewed 0 offers "自我分析", reviewed 1 with a next ID offers "下一题", and any other state hides
     * the button.
     */
    private void setViewData(WrongQuestionDetailBean bean) {
        ll_wrong_cause.setVisibility(View.GONE);
        ll_answer_details.setVisibility(View.GONE);
        if (bean.getReviewed() == 0) {
            btn_function.setVisibility(View.VISIBLE);
            btn_function.setText("自我分析");
            ll_wrong_cause.setVisibility(View.GONE);
        } else if (bean.getReviewed() == 1 && !TextUtils.isEmpty(bean.getNextWrongID())) {
            btn_function.setVisibility(View.VISIBLE);
            btn_function.setText("下一题");
        } else {
            btn_function.setVisibility(View.GONE);
        }
        loadExerciseData(bean);
    }

    /**
     * 赋值 纠错和答案
     */
    private void setCauseAndAnswer(WrongQuestionDetailBean bean) {

        // Only a reviewed record shows causes, and only the options the server marks with checked
        // == 1.
        if (bean.getReviewed() == 1) {
            listWrongTypeBean.clear();
            WrongQuestionDetailBean.Analysis analysis = bean.getAnalysis();
            if (analysis != null) {
                String note = analysis.getNote();
                if (!TextUtils.isEmpty(note)) {
                    tv_wrong_cause_note.setVisibility(View.VISIBLE);
                    tv_wrong_cause_note.setText(note);
                } else {
                    tv_wrong_cause_note.setVisibility(View.GONE);
                }
            }
            // When analysis is null or has no options, ll_wrong_cause stays GONE from setViewData
            // and the grid's list stays as it was.
            if (analysis != null && analysis.getOptions() != null && analysis.getOptions().size() > 0) {
                List<WrongTypeBean> options = analysis.getOptions();
                for (WrongTypeBean op : options) {
                    if (op.getChecked() == 1) {
                        listWrongTypeBean.add(op);
                    }
                }
                mWrongCauseAdapter.notifyDataSetChanged();
                if (listWrongTypeBean.isEmpty()) {
                    ll_wrong_cause.setVisibility(View.GONE);
                } else {
                    ll_wrong_cause.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ll_wrong_cause.setVisibility(View.GONE);
        }
        // Answers are filled whether or not the record has been reviewed.
        setAnswerData(bean);

    }

    /**
     * 设置答题数据
     */
    private void setAnswerData(WrongQuestionDetailBean bean) {
        // A missing detail or empty item list hides the answer section without touching
        // listShowAnswerItemData.
        if (bean.getDetail() == null || bean.getDetail().getItem() == null || bean.getDetail().getItem().size() == 0) {
            ll_answer_details.setVisibility(View.GONE);
        } else {
            ll_answer_details.setVisibility(View.VISIBLE);
            List<WrongQuestionDetailBean.Item> itemList = bean.getDetail().getItem();
            // parseAnswers changes the items in place and returns the same list, which is then
            // copied into the adapter's backing list.
            List<WrongQuestionDetailBean.Item> listItemAnswer = parseAnswers(itemList);
            listShowAnswerItemData.clear();
            listShowAnswerItemData.addAll(listItemAnswer);
            answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds each item's child list from its first question's myAnswer. A non-empty aexid with a
     * collection yields one child whose text is the letter string. A string is read as a JSON
     * array whose elements are each parsed into an AnswerForShowBean. No aexid, a null answer or
     * no questions yields one empty child, which setValue shows as unanswered.
     */
    private List<WrongQuestionDetailBean.Item> parseAnswers(List<WrongQuestionDetailBean.Item> list) {
        for (int i = 0; i < list.size(); i++) {
            WrongQuestionDetailBean.Item item = list.get(i);
            // Cleared first, so parsing the same items again does not append duplicate children.
            item.getListSubjectiveAnswer().clear();
            List<WrongQuestionDetailBean.Question> questionList = item.getQuestion();
            if (questionList != null && !questionList.isEmpty()) {
                // Only the first question of an item is read; any others are ignored.
                WrongQuestionDetailBean.Question question = questionList.get(0);
                Object myAnswer = question.getMyAnswer();
                if (!TextUtils.isEmpty(item.getAexid()) && myAnswer != null) {
                    if (myAnswer instanceof Collection) {
                        WrongQuestionDetailBean.AnswerForShowBean answerBean = new WrongQuestionDetailBean.AnswerForShowBean();
                        List<String> listSelect = (List<String>) myAnswer;
                        answerBean.setSelectOptions(checkAnswerIdToABC(listSelect, question.getOptions()));
                        item.getListSubjectiveAnswer().add(answerBean);
                    } else if (myAnswer instanceof String && item.getListSubjectiveAnswer().size() <= 0) {
                        String strJson = (String) myAnswer;
                        // An empty string, or an array that parses to null or empty, leaves the
                        // item with zero children, so its group expands to nothing.
                        if (!TextUtils.isEmpty(strJson)) {
                            // For example, a two-element array of JSON-object strings gives two
                            // children, labelled "小题1" and "小题2" by setValue because itemSize is
                            // 2.
                            List<String> listStr = ParseUtils.parse(strJson, List.class);
                            if (listStr != null && listStr.size() > 0) {
                                for (int j = 0; j < listStr.size(); j++) {
                                    String str = listStr.get(j);
                                    WrongQuestionDetailBean.AnswerForShowBean bean = ParseUtils.parse(str, WrongQuestionDetailBean.AnswerForShowBean.class);
                                    // An element that cannot be parsed still adds an empty bean,
                                    // so the children keep their count and numbering.
                                    if (bean == null) {
                                        bean = new WrongQuestionDetailBean.AnswerForShowBean();
                                    }
                                    item.getListSubjectiveAnswer().add(bean);
                                }
                            }
                        }
                    }
                } else {
                    WrongQuestionDetailBean.AnswerForShowBean answerBean = new WrongQuestionDetailBean.AnswerForShowBean();
                    item.getListSubjectiveAnswer().add(answerBean);
                }
            } else {
                WrongQuestionDetailBean.AnswerForShowBean answerBean = new WrongQuestionDetailBean.AnswerForShowBean();
                item.getListSubjectiveAnswer().add(answerBean);
            }
        }

        return list;
    }

    /**
     * 选择题里获取到选择的id 转换为ABCDE显示
     */
    private String checkAnswerIdToABC(List<String> listIds, List<WrongQuestionDetailBean.Options> listOptions) {
        // Starts with a fixed prefix, so the result is never empty and setValue always treats such
        // a child as a choice answer, even when no ID matches. With null options, only the prefix
        // is returned.
        String answer = "学生选择选项：";
        if (listOptions != null) {
            //学生答案
            for (int k = 0; k < listIds.size(); k++) {
                String option = listIds.get(k);
                //所有选项
                for (int l = 0; l < listOptions.size(); l++) {
                    WrongQuestionDetailBean.Options op = listOptions.get(l);
                    if (!TextUtils.isEmpty(option) && !TextUtils.isEmpty(op.getId()) && option.equals(op.getId())) {
                        answer += selectOptions[l] + " ";
                    }
                }
            }
        }
        return answer;
    }

    /**
     * 错题类型弹窗中 点击保存
     */
    @Override
    public void onSaveWrongClicked(List<WrongTypeBean> list, String note) {
        // Joins the selected IDs with commas and no trailing comma: IDs 3 and 7 give "3,7", and an
        // empty selection gives "".
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            WrongTypeBean bean = list.get(i);
            if (i == list.size() - 1) {
                ids += bean.getId();
            } else {
                ids += bean.getId() + ",";
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("wrongID", "" + wrongID);
        map.put("typeID", ids);
        map.put("note", note);

        // This Gson writes whole-valued doubles as integers, so 5.0 becomes 5 while 2.5 stays 2.5;
        // numeric fields in the mark JSON therefore do not gain a ".0" suffix.
        Gson gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
            @Override
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                if (src == src.longValue())
                    return new JsonPrimitive(src.longValue());
                return new JsonPrimitive(src);
            }
        }).create();
        // The same list and note sent to the server are packed as the mark, which
        // onUploadReviewBack reads back to redraw the cause section.
        CaseDataResponse res = new CaseDataResponse();
        res.setNote(note);
        res.setList(list);
        // Request code 1 sends the reply to the mark-carrying getSuccess variant, where mark[0] is
        // this JSON.
        httpGet(1, "/index.php?r=dsapi/wrong/review", map, new HashMap(), new String[]{gson.toJson(res)});
    }

    /**
     * Passes the URLs of all of the answer's pictures, plus the tapped position, to
     * toLookBigPicture.
     */
    private class PicItemClickListener implements AdapterView.OnItemClickListener {
        private List<subjectiveAnswerForShowBean.PicInfo> listPics;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // listPics is set by setValue right after construction; without it, taps do nothing.
            if (listPics != null) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < listPics.size(); i++) {
                    list.add(listPics.get(i).getUrl());
                }
                toLookBigPicture(list, position, true);
            }
        }
    }

    /**
     * Opens the single hand-drawn answer image at index 0; an empty path does nothing.
     */
    public class DrawImageClickListener implements View.OnClickListener {
        private String path;

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(path)) {
                List<String> list = new ArrayList<>();
                list.add(path);
                toLookBigPicture(list, 0, true);
            }
        }
    }


///////////纠错类型
private class WrongCauseAdapter extends CommonAdapter<WrongTypeBean> {
    public WrongCauseAdapter(Context context, List<WrongTypeBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, WrongTypeBean data) {
        // Each grid cell shows only the cause's text.
        holder.setText(R.id.tv_name, data.getText());
    }
}


    /////////答案Adapter	/////////////////////////////////////////////

    /**
     * 底下的图片
     */
    private class PicAdapter extends CommonAdapter<subjectiveAnswerForShowBean.PicInfo> {
        /**
         * Edge length in pixels of each square thumbnail, taken from ExpandableAdapter.picSize.
         */
        private int picSize;

        public PicAdapter(Context context, List<subjectiveAnswerForShowBean.PicInfo> datas, int layoutId, int picSize) {
            super(context, datas, layoutId);
            this.picSize = picSize;
        }

        @Override
        public void convert(ViewHolder holder, subjectiveAnswerForShowBean.PicInfo s) {
            ImageView iv_pic = holder.getView(R.id.iv_pic);
            iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A 5 dp margin on every side plus explicit square layout params keep the thumbnails
            // uniform; bg_noimg is the placeholder while the image loads.
            int margin = ScreanUtils.dip2px(mContext, 5);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picSize, picSize);
            layoutParams.setMargins(margin, margin, margin, margin);
            iv_pic.setLayoutParams(layoutParams);

            AsyncLoadImage.loadNetImage(iv_pic, s.getUrl(), picSize, picSize, R.drawable.bg_noimg);
        }
    }

    /**
     * When a player starts, every other registered player is stopped, so at most one answer
     * recording plays at a time; a stop click needs no action here.
     */
    private class MyOnClickStartOrStopButtonListener implements PlayerSeekBar.OnClickStartOrStopButtonListener {
        @Override
        public void onClickStartOrStopButton(boolean isStart, PlayerSeekBar playerSeekBar) {
            if (isStart) {
                for (PlayerSeekBar p : answerAdapter.listPlayerSeekBar) {
                    if (p != playerSeekBar) {
                        p.stop();
                    }
                }
            }
        }
    }

    /**
     * Groups are the question items and children are their AnswerForShowBean lists. Group and
     * child IDs are plain positions, with hasStableIds false.
     */
    private class ExpandableAdapter extends BaseExpandableListAdapter {
        /**
         * Every PlayerSeekBar bound so far is kept here. The start listener uses it to stop the
         * others, and setValue uses it to tell a recycled player view from a new one.
         */
        private List<PlayerSeekBar> listPlayerSeekBar = new ArrayList<>();
        /**
         * One-shot flag so group 0 is auto-expanded only the first time it is drawn, leaving later
         * collapsing to the user.
         */
        private boolean groupP = true;
        private List<Item> listShowAnswerItemData;
        private int picSize;
        private MyOnClickStartOrStopButtonListener onClickStartOrStopButtonListener;

        public ExpandableAdapter(List<Item> listShowAnswerItemData) {
            this.listShowAnswerItemData = listShowAnswerItemData;
            // Three thumbnails fit across the screen after 50 dp of padding. For example, a 1080
            // px width with 50 dp equal to 150 px gives (1080 - 150) / 3 = 310 px.
            picSize = (ParentApplication.getScreenWidth() - ScreanUtils.dip2px(WrongQuestionDetailsActivity.this, 50)) / 3;
            onClickStartOrStopButtonListener = new MyOnClickStartOrStopButtonListener();
        }

        @Override
        public int getGroupCount() {
            return listShowAnswerItemData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return listShowAnswerItemData.get(groupPosition).getListSubjectiveAnswer().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listShowAnswerItemData.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listShowAnswerItemData.get(groupPosition).getListSubjectiveAnswer().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_group_answer_for_wrong_question, null);
                GroupViewHolder holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Expanding from inside getGroupView works because groupP is cleared first, so the
            // redraw this triggers does not expand again.
            if (groupP && groupPosition == 0) {
                groupP = false;
                elv_view.expandGroup(groupPosition);
            }

            GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
            holder.setValue(groupPosition, listShowAnswerItemData.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_score_answer_for_wrong_question, null);
                ChildViewHolder holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            }
            // The holder's setValue gets the child count, so it can number the sub-answers only
            // when there is more than one.
            ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
            List<AnswerForShowBean> list = listShowAnswerItemData.get(groupPosition).getListSubjectiveAnswer();
            holder.setValue(groupPosition, childPosition, list.size(), list.get(childPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children do not take list clicks; their image, grid and player views handle taps
            // themselves.
            return false;
        }

        /**
         * 子View的格式
         */
        private class ChildViewHolder {
            private TextView tv_not_answer_tip;//未作答
            private TextView tv_item_tip;//小题N

            private View view_group_line;
            private View view_child_line;
            private View ll_answers;
            private View ll_text_answer;
            private TextView tv_text_answer;
            private View ll_draw_answer;
            private ImageView iv_draw_answer;
            private View ll_pic_answer;
            private GridViewEx gv_pic;
            private View ll_audio_answer;
            private PlayerSeekBar psb_player;

            public ChildViewHolder(View v) {
                tv_not_answer_tip = (TextView) v.findViewById(R.id.tv_not_answer_tip);
                tv_item_tip = (TextView) v.findViewById(R.id.tv_item_tip);

                view_group_line = v.findViewById(R.id.view_group_line);
                view_child_line = v.findViewById(R.id.view_child_line);
                ll_answers = v.findViewById(R.id.ll_answers);
                ll_text_answer = v.findViewById(R.id.ll_text_answer);
                tv_text_answer = (TextView) v.findViewById(R.id.tv_text_answer);
                ll_draw_answer = v.findViewById(R.id.ll_draw_answer);
                iv_draw_answer = (ImageView) v.findViewById(R.id.iv_draw_answer);
                ll_pic_answer = v.findViewById(R.id.ll_pic_answer);
                gv_pic = (GridViewEx) v.findViewById(R.id.gv_pic);
                ll_audio_answer = v.findViewById(R.id.ll_audio_answer);
                psb_player = (PlayerSeekBar) v.findViewById(R.id.psb_player);
            }

            /**
             * Divider rule: every child but the last in its group shows the child line, and the
             * last child shows the group line unless its group is the final one. For example, with
             * two groups and three children in group 0, children 0 and 1 show the child line,
             * child 2 shows the group line, and group 1's last child shows neither.
             */
            public void setValue(int groupPosition, int childPosition, int itemSize, AnswerForShowBean bean) {
                int groupSize = answerAdapter.listShowAnswerItemData.size();
                int childSize = answerAdapter.listShowAnswerItemData.get(groupPosition).getListSubjectiveAnswer().size();

                if (childPosition == (childSize - 1)) {
                    //小题最后一个
                    view_child_line.setVisibility(View.GONE);
                    if (groupPosition == (groupSize - 1)) {
                        //题最后一个
                        view_group_line.setVisibility(View.GONE);
                    } else {
                        view_group_line.setVisibility(View.VISIBLE);
                    }
                } else {
                    view_child_line.setVisibility(View.VISIBLE);
                    view_group_line.setVisibility(View.GONE);
                }

                // A non-empty selectOptions marks a choice-question answer: the letter string
                // replaces the sub-answer label, and both the content area and the unanswered tip
                // are hidden.
                if (!TextUtils.isEmpty(bean.getSelectOptions())) {
                    tv_item_tip.setVisibility(View.VISIBLE);
                    tv_item_tip.setText(bean.getSelectOptions());
                    tv_not_answer_tip.setVisibility(View.GONE);
                    ll_answers.setVisibility(View.GONE);
                } else {
                    if (itemSize > 1) {
                        tv_item_tip.setVisibility(View.VISIBLE);
                        tv_item_tip.setText("小题" + (childPosition + 1));
                    } else {
                        tv_item_tip.setVisibility(View.GONE);
                    }
                    // Without pictures, text, a drawn image or an audio URL, the child shows only
                    // the unanswered tip.
                    if (!litterItemIsAnswer(bean)) {
                        tv_not_answer_tip.setVisibility(View.VISIBLE);
                        ll_answers.setVisibility(View.GONE);
                    } else {
                        tv_not_answer_tip.setVisibility(View.GONE);
                        ll_answers.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.getText())) {
                            ll_text_answer.setVisibility(View.VISIBLE);
                            tv_text_answer.setText(bean.getText());
                        } else {
                            ll_text_answer.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getWriteImage())) {
                            ll_draw_answer.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = iv_draw_answer.getLayoutParams();
                            // The drawn image is forced to the thumbnail square. The placeholder
                            // is set before loading, so a recycled view does not briefly show the
                            // previous answer's image.
                            layoutParams.width = picSize;
                            layoutParams.height = picSize;
                            iv_draw_answer.setImageResource(R.drawable.bg_noimg);
                            iv_draw_answer.setLayoutParams(layoutParams);
                            AsyncLoadImage.loadNetImage(iv_draw_answer, bean.getWriteImage(), picSize, picSize, R.drawable.bg_noimg);
                            // A new listener is bound on every call so the click opens this bean's
                            // image, not the image of an earlier answer in a recycled view.
                            DrawImageClickListener drawImageClickListener = new DrawImageClickListener();
                            drawImageClickListener.path = bean.getWriteImage();
                            iv_draw_answer.setOnClickListener(drawImageClickListener);
                        } else {
                            ll_draw_answer.setVisibility(View.GONE);
                        }

                        if (bean.getPicUrl() != null && bean.getPicUrl().size() > 0) {
                            ll_pic_answer.setVisibility(View.VISIBLE);
                            PicItemClickListener itemListener = new PicItemClickListener();
                            itemListener.listPics = bean.getPicUrl();
                            gv_pic.setOnItemClickListener(itemListener);
                            // A new picture adapter and click listener per bind keep a recycled
                            // grid in step with this answer's pictures.
                            PicAdapter picAdapter = new PicAdapter(WrongQuestionDetailsActivity.this, bean.getPicUrl(), R.layout.item_score_pic_for_wrong_question, picSize);
                            gv_pic.setAdapter(picAdapter);
                        } else {
                            ll_pic_answer.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getVdeoURL())) {
                            ll_audio_answer.setVisibility(View.VISIBLE);
                            // The first time this player view is seen, it is registered, given the
                            // shared listener and path, and then every registered player is reset
                            // with pauseToStart. For an already registered, recycled view, only a
                            // changed URL stops it and swaps the path; the same URL keeps its
                            // playback state.
                            if (!listPlayerSeekBar.contains(psb_player)) {
                                psb_player.setVisibility(View.VISIBLE);
                                psb_player.setOnClickStartOrStopButtonListener(onClickStartOrStopButtonListener);
                                psb_player.setPath(bean.getVdeoURL());
                                listPlayerSeekBar.add(psb_player);

                                for (int i = 0; i < listPlayerSeekBar.size(); i++) {
                                    PlayerSeekBar seekBar = listPlayerSeekBar.get(i);
                                    seekBar.pauseToStart();
                                }
                            } else if (!bean.getVdeoURL().equals(psb_player.getPath())) {
                                psb_player.stop();
                                psb_player.setPath(bean.getVdeoURL());
                            }
                        } else {
                            ll_audio_answer.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        private class GroupViewHolder {
            private TextView tv_question_number;

            public GroupViewHolder(View rootView) {
                tv_question_number = (TextView) rootView.findViewById(R.id.tv_question_number);
            }

            public void setValue(int position, Item item) {
                // Questions are numbered from 1 by group position; the item itself is not read.
                tv_question_number.setText("问题" + (position + 1));
            }
        }
    }

    /**
     * True when any content is present: pictures, text, a drawn image or an audio URL.
     * selectOptions is not checked here because setValue handles choice answers before calling
     * this.
     */
    public boolean litterItemIsAnswer(AnswerForShowBean bean) {
        if ((bean.getPicUrl() != null && bean.getPicUrl().size() > 0) ||
                !TextUtils.isEmpty(bean.getText()) ||
                !TextUtils.isEmpty(bean.getWriteImage()) ||
                !TextUtils.isEmpty(bean.getVdeoURL())) {
            return true;
        } else {
            return false;
        }
    }
}
