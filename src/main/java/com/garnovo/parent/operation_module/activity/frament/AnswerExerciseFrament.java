/*
 * Shows one exercise in an answering screen. A WebView renders the question from a bundled HTML
 * page, and the fragment builds native answer controls for the item types it receives. Answers
 * live in the exercise object passed to setBeanData, as ExamDetailBean.Answer entries keyed by
 * exercise item ID; each entry holds either chosen option IDs or sub-answers whose text is an
 * AnswerBean serialized to JSON. Input comes from list taps, editor activities returning through
 * getDate, the drawing EventBus event and upload callbacks. Each path reads the stored AnswerBean,
 * changes it, writes it back and refreshes the preview or the adapters. setBeanData must run
 * before onActivityCreated, because the WebView URL, the detail request and the list view's pager
 * all read what it stores.
 */
package com.garnovo.parent.operation_module.activity.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.activity.bean.FacilityLoginBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.operation_module.activity.AnswerExerciseOptionActivity;
import com.garnovo.parent.operation_module.activity.DrawPicForAnswerExamActivity;
import com.garnovo.parent.operation_module.activity.EditTextJobActvity;
import com.garnovo.parent.operation_module.adapter.DuoDaoHorizontalListViewAdapter;
import com.garnovo.parent.operation_module.adapter.QuestionHorizontalListViewAdapter;
import com.garnovo.parent.operation_module.bean.AnswerBean;
import com.garnovo.parent.operation_module.bean.AnswerExerciseDataBean;
import com.garnovo.parent.operation_module.bean.AnswerExercisePoints;
import com.garnovo.parent.operation_module.bean.AnswerExerciseQuestion;
import com.garnovo.parent.operation_module.bean.AnswerExerciseResource;
import com.garnovo.parent.operation_module.bean.AnswerExerciseitemBean;
import com.garnovo.parent.activity.bean.Bean;
import com.garnovo.parent.operation_module.bean.ExamDetailBean;
import com.garnovo.parent.operation_module.bean.subjectiveAnswerBean;
import com.garnovo.parent.operation_module.event.DrawAnswerSucceedEvent;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpUtilsHelper;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.HorizontalListView;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.dialog.MultimediaDialog;
import com.garnovo.parent.view.poupwindows.AnswerEnamPoupwindows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

/**
 * Listens for taps on the shared horizontal list, whose adapter changes with the item type, and
 * for clicks on the input buttons and answer-preview controls.
 */
public class AnswerExerciseFrament extends BaseFrament implements AdapterView.OnItemClickListener ,View.OnClickListener{
    //题型布局
    private HorizontalListViewAdapter adapter;
    private WebView exercise_dateils_wv;
    /**
     * One list view shows three different adapters: option letters, fill-in sub-questions or the
     * exercise items of a multi-item exercise. onItemClick tells them apart by the class of the
     * tapped item.
     */
    private HorizontalListView radio_job_HSV;

    //底部布局
    private LinearLayout input_pic_photo_LL;
    private RelativeLayout answer_LL;
    private Button input_bt;
    private Button icon_pic_bt;
    private Button icon_photo_bt;
    private Button icon_voice_job_bt;
    private Button icon_draw_bt;

    /**
     * Login data from getSSK. Both the WebView URL and the detail request are skipped while it is
     * null.
     */
    private FacilityLoginBean ssk;
    /**
     * Shared answer store. Its getListAnswer() list is read and rewritten by nearly every method
     * here, so changes made in one path are seen by the others and by the popup that receives it
     * in setUpopWindows.
     */
    private ExamDetailBean.Exercise beanData;
    private QuestionHorizontalListViewAdapter questionAdapter;
    private AnswerEnamPoupwindows enamWindows;
    private DuoDaoHorizontalListViewAdapter duoXunAdapter;
    /**
     * The exercise item being answered. Most answer methods compare stored entries against its
     * exercise item ID, so setUiSingleItem or setAnswerExerciseitem must have set it before any
     * answer is read or written.
     */
    private AnswerExerciseitemBean answerBean;
    /**
     * First question of a single-item exercise. setAnswerData uses its ID as the sub-answer key,
     * so it must be set before that method runs; the choice types do not set it, because they
     * declare a local variable with the same name.
     */
    private AnswerExerciseQuestion questions;
    /**
     * The sub-question whose editor was opened last. setMorevacanAnswer(AnswerBean, String) flips
     * its answered flag when the result returns.
     */
    private AnswerExerciseQuestion morevacanQuestion;
    private ViewPager page_vp;
    /**
     * Scratch reference used only inside getQuestionAnswerBean, which sets it back to null before
     * returning.
     */
    private ExamDetailBean.QuestionAnswer morevacanQuestionAnswer;

    private TextView answer_text_content_tv;
    private RelativeLayout answer_text_content_RL;
    private LinearLayout answer_L_LL;
    private LinearLayout answer_b_LL;
    private GridViewEx pic_gv;
    private TextView answer_vdeo_tv;
    private RelativeLayout answer_pic_RL;
    private RelativeLayout answer_RL;
    private RelativeLayout answer_vdeo_RL;
    /**
     * Picture thumbnails of the current answer. Its rows delete a picture straight from the stored
     * answer.
     */
    private AnswerExerciseOptionAdapter imageAdapter;
    private TextView amount_tv;
    private RelativeLayout writeImage_rl;
    private ImageView write_pic_image_iv;
    private ImageButton text_del_IBT;
    private ImageButton vdeo_del_IBT;
    private ImageButton pic_del_IBT;
    private ImageButton write_pic_del_IBT;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout. Views are bound later in onActivityCreated, after getView() is
        // available.
        return inflater.inflate(R.layout.frament_answer_exercise, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ssk has to be read before inti, because inti builds the WebView URL from it.
        ssk = getSSK();
        inti(getView());
        answerInti(getView());

        // Without both the login data and the exercise, no detail request is sent and the native
        // answer area stays unfilled. Request code 1 is what routes the response to case 1 of
        // getSuccess.
        if (ssk != null && beanData != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("exerciseId", beanData.getId() + "");
            map.put("aqid", "");
            httpGet(1, "/index.php?r=dsapi/sjob/getExerciseDetail", map, null);
        }
    }

    /**
     * Binds the answer preview (text, pictures, voice, handwriting) and registers with EventBus;
     * onDestroy unregisters. The voice area opens the recording dialog. Tapping the picture area
     * asks to delete all pictures, while the other delete buttons each clear one part.
     */
    private void answerInti(View v) {
        EventBus.getDefault().register(this);
        answer_b_LL = (LinearLayout) v.findViewById(R.id.answer_b_LL);
        answer_L_LL = (LinearLayout) v.findViewById(R.id.answer_L_LL);
        answer_text_content_RL = (RelativeLayout) v.findViewById(R.id.answer_text_content_RL);
        answer_text_content_tv = (TextView) v.findViewById(R.id.answer_text_content_tv);
        text_del_IBT= (ImageButton) v.findViewById(R.id.text_del_IBT);
        answer_pic_RL = (RelativeLayout) v.findViewById(R.id.answer_pic_RL);
        pic_del_IBT= (ImageButton) v.findViewById(R.id.pic_del_IBT);
        pic_gv = (GridViewEx) v.findViewById(R.id.pic_gv);
        imageAdapter = new AnswerExerciseOptionAdapter();
        pic_gv.setAdapter(imageAdapter);
        answer_vdeo_RL = (RelativeLayout) v.findViewById(R.id.answer_vdeo_RL);
        answer_RL = (RelativeLayout) v.findViewById(R.id.answer_RL);
        vdeo_del_IBT= (ImageButton) v.findViewById(R.id.vdeo_del_IBT);
        answer_vdeo_tv = (TextView) v.findViewById(R.id.answer_vdeo_tv);
        amount_tv = (TextView) v.findViewById(R.id.amount_tv);
        writeImage_rl = (RelativeLayout) v.findViewById(R.id.writeImage_rl);
        write_pic_image_iv = (ImageView) v.findViewById(R.id.write_pic_image_iv);

        write_pic_del_IBT= (ImageButton) v.findViewById(R.id.write_pic_del_IBT);
        write_pic_del_IBT.setOnClickListener(this);

        answer_RL.setOnClickListener(this);
        vdeo_del_IBT.setOnClickListener(this);
        answer_pic_RL.setOnClickListener(this);
        text_del_IBT.setOnClickListener(this);
    }

    /**
     * Bridge the bundled page reaches as "yjketang". getURL hands the page the same host that inti
     * put into the URL fragment; the reported content height is ignored.
     */
    class ExerciseJavaScriptInterfa {
        @JavascriptInterface
        public String getURL() {
            String getHttpUrl = getWMClassRommUrl();
            return getHttpUrl;
        }

        @JavascriptInterface
        public void getContentHeight(int height) {
        }

    }

    private void inti(View v) {
        exercise_dateils_wv = (WebView) v.findViewById(R.id.exercise_dateils_wv);
        answer_LL = (RelativeLayout) v.findViewById(R.id.answer_LL);
        input_pic_photo_LL = (LinearLayout) v.findViewById(R.id.input_pic_photo_LL);

        radio_job_HSV = (HorizontalListView) v.findViewById(R.id.horizon_listview);
        // Passes the pager stored by setBeanData, which is still null if setBeanData was not
        // called first.
        radio_job_HSV.setViewPage(page_vp);
        adapter = new HorizontalListViewAdapter();

        input_bt = (Button) v.findViewById(R.id.input_bt);
        icon_pic_bt = (Button) v.findViewById(R.id.icon_pic_bt);
        icon_photo_bt = (Button) v.findViewById(R.id.icon_photo_bt);
        icon_voice_job_bt = (Button) v.findViewById(R.id.icon_voice_job_bt);
        icon_draw_bt = (Button) v.findViewById(R.id.icon_draw_bt);

        duoXunAdapter = new DuoDaoHorizontalListViewAdapter(getActivity());
        questionAdapter = new QuestionHorizontalListViewAdapter(getActivity());

        WebSettings settings = exercise_dateils_wv.getSettings();
        // JavaScript is enabled because the bundled page runs script and calls back through the
        // interface added below.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        exercise_dateils_wv.setVerticalScrollbarOverlay(true);
        exercise_dateils_wv.addJavascriptInterface(new ExerciseJavaScriptInterfa(), "yjketang");
        String url = "";
        if (ssk != null && beanData != null) {
            String hhtp = getWMClassRommUrl();
            url = "file:///android_asset/exercise/exercise.html" + "#host=" + hhtp + "&ssk=" + ssk.getSsk() + "&app=phone.yj_ketang" + "&exerciseId=" + beanData.getId() + "&aqid=" + "''";
        }
        exercise_dateils_wv.loadUrl(url);
        radio_job_HSV.setOnItemClickListener(this);

        input_bt.setOnClickListener(this);
        icon_pic_bt.setOnClickListener(this);
        icon_photo_bt.setOnClickListener(this);
        icon_voice_job_bt.setOnClickListener(this);
        icon_draw_bt.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in answerInti, so the fragment stops receiving drawing events
        // once destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives results from the editors this fragment launched: DATA1 is the edited AnswerBean and
     * subjectiID the sub-question it belongs to. The type extras this fragment sends are "1" from
     * input_bt, "2" for a tapped fill-in sub-question and "3" from setAnswerExerciseitem. When
     * DATA1 is present, type must not be null, because a Java switch on a null String throws
     * NullPointerException.
     */
    @Override
    public void getDate(Intent date) {
        super.getDate(date);
        if (date != null) {
            AnswerBean datas = (AnswerBean) date.getSerializableExtra("DATA1");
            final String subjectiID = date.getStringExtra("subjectiID");
            String type = date.getStringExtra("type");
            if (datas != null) {
                switch (type) {
                    case "1":
                        setAnswerData(datas);
                        break;
                    case "2":
                        setMorevacanAnswer(datas, subjectiID);
                        break;
                    case "3":
                        setMorevacanDataUi(datas, subjectiID);
                        break;
                    case "4":
                        setAnswerDataUi(datas, subjectiID);
                        break;
                }
            } else {
                // A result without an answer hides the whole answer preview.
                answer_L_LL.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Stores the edited sub-answer JSON under the current item and the given sub-question ID. If
     * that sub-answer has any content, the item is marked answered; the flag is only ever set to
     * true here, never cleared. The strip adapter is then refreshed.
     */
    private void setMorevacanDataUi(AnswerBean datas, final String subjectiID) {
        String data = gson.toJson(datas);

        for (ExamDetailBean.Answer an : beanData.getListAnswer()) {
            if (an.getExerciseItemID().equals(answerBean.getExerciseItemID())) {
                for (ExamDetailBean.QuestionAnswer quse : an.getAnswers()) {
                    if (quse.getSubjectiveID().equals(subjectiID)) {
                        quse.setAnswer(data);
                        if (questionIsAnswer(quse)) {
                            answerBean.setWhether(true);
                        }
                    }
                }
            }
        }
        duoXunAdapter.notifyDataSetChanged();
    }

    /**
     * Like setMorevacanDataUi, but the item counts as answered only when the number of stored
     * sub-answers equals its number of questions and any of them has content. For example, three
     * questions with two stored sub-answers leave the flag unchanged. An open popup is asked to
     * refresh its items as well.
     */
    private void setAnswerDataUi(AnswerBean datas, final String subjectiID) {
        String data = gson.toJson(datas);
        for (ExamDetailBean.Answer an : beanData.getListAnswer()) {
            if (an.getExerciseItemID().equals(answerBean.getExerciseItemID())) {
                for (ExamDetailBean.QuestionAnswer quse : an.getAnswers()) {
                    if (quse.getSubjectiveID().equals(subjectiID)) {
                        quse.setAnswer(data);
                        if (an.getAnswers().size() == answerBean.getQuestion().size()) {
                            if (questionIsAnswer(an)) {
                                answerBean.setWhether(true);
                            }
                        }
                        if(enamWindows != null){
                            enamWindows.setExerciseItem();
                        }
                        duoXunAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Single-item save: refreshes the preview, then replaces the whole answer list with one Answer
     * that holds this JSON under the current question's ID. Any other entries in the list are
     * discarded, so this suits only exercises with one item.
     */
    public void setAnswerData(AnswerBean answerData) {
        setDataUI(answerData);

        String data = gson.toJson(answerData);
        ExamDetailBean.Answer answer = new ExamDetailBean.Answer();
        answer.setExerciseItemID(answerBean.getExerciseItemID());

        ExamDetailBean.QuestionAnswer questionAnswer = new ExamDetailBean.QuestionAnswer();
        questionAnswer.setSubjectiveID(questions.getId() + "");
        questionAnswer.setAnswer(data);

        answer.getAnswers().add(questionAnswer);
        // Clearing before adding keeps the store at exactly one entry for the single-item layout.
        beanData.getListAnswer().clear();
        beanData.getListAnswer().add(answer);
    }

    @Override
    public void onClick(View v) {
        // Every delete asks for confirmation first. The "确定" (confirm) text sits on the negative
        // button and carries the delete, while "取消" (cancel) does nothing. Each delete reloads the
        // stored answer, blanks one part and saves it back through setAnswerData, which also
        // updates the preview.
        switch (v.getId()) {
            case R.id.text_del_IBT:
                new AlertDialog(getActivity()).builder().setTitle("文字").setMsg("是否确定删除吗？").setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerBean answerText = getAnswerBean();
                        answerText.setText("");
                        setAnswerData(answerText);
                    }
                }).setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.write_pic_del_IBT:
                new AlertDialog(getActivity()).builder().setTitle("手写").setMsg("是否确定删除吗？").setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerBean answerWrite = getAnswerBean();
                        answerWrite.setWriteImage("");
                        setAnswerData(answerWrite);
                    }
                }).setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            // Tapping the picture area clears every picture, not a single one; single pictures are
            // removed from the grid rows.
            case R.id.answer_pic_RL:
                new AlertDialog(getActivity()).builder().setTitle("图片").setMsg("是否确定删除吗？").setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerBean answerPic = getAnswerBean();
                        answerPic.getPicUrl().clear();
                        setAnswerData(answerPic);
                    }
                }).setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.vdeo_del_IBT:
                new AlertDialog(getActivity()).builder().setTitle("语音").setMsg("是否确定删除吗？").setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerBean answers = getAnswerBean();
                        answers.setVdeoURL("");
                        setAnswerData(answers);
                    }
                }).setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.answer_RL:
                setMultimediaDialog();
                break;
            case R.id.input_bt:
                // The editor gets the current answer and request code 15007; its result comes back
                // through getDate with type "1".
                AnswerBean answer = getAnswerBean();
                Intent intent = new Intent(getActivity(), EditTextJobActvity.class);
                intent.putExtra("answer", answer);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 15007);
                break;
            case R.id.icon_pic_bt:
                openPohot(false);
                break;
            case R.id.icon_photo_bt:
                initCamera(true);
                break;
            case R.id.icon_voice_job_bt:
                setMultimediaDialog();
                break;
            case R.id.icon_draw_bt:
                // The drawing result does not come back as an activity result. It arrives as a
                // DrawAnswerSucceedEvent carrying the same type "1" and item ID.
                DrawPicForAnswerExamActivity.launch(getActivity(), "1", answerBean.getExerciseItemID());
                break;
        }
    }


    /**
     * Without a threadMode, greenrobot EventBus uses POSTING, so this runs on the poster's thread
     * whatever its name says. Events for another item or type are ignored, so only this fragment's
     * drawing updates the handwriting image.
     */
    @Subscribe
    public void onEventMainThread(DrawAnswerSucceedEvent event) {
        if (event != null && answerBean != null) {
            if (event.getType().equals("1") && answerBean.getExerciseItemID().equals(event.getId())) {
                AnswerBean answerData = getAnswerBean();
                answerData.setWriteImage(event.getPicPath());
                setAnswerData(answerData);
            }
        }
    }

    /**
     * Reports whether any stored Answer has the given exercise item ID; it returns true at the
     * first match, and false otherwise.
     */
    private boolean getAnswerBean(String id) {
        boolean z = false;
        for (ExamDetailBean.Answer as : beanData.getListAnswer()) {
            if (as.getExerciseItemID().equals(id)) {
                return true;
            }
        }
        return z;
    }

    /**
     * Uploads a chosen picture. onStarted puts the local path at the front of the list so it shows
     * at once, onSuccess swaps it for the server address, and onError drops it. For example,
     * [a.jpg] plus /sdcard/x.jpg gives [/sdcard/x.jpg, a.jpg]; a reply message of u/x.jpg then
     * gives [u/x.jpg, a.jpg].
     */
    @Override
    protected void onPicturePath(final String filePath) {
        super.onPicturePath(filePath);
        String url = getWMClassRommUrl() + "/index.php?r=file/upload";
        HttpUtilsHelper.UpLoadForm(url, filePath, "answerExercise", new Callback.ProgressCallback<String>() {
            // Captured in onStarted and reused by the later callbacks, so they edit the same bean
            // that was saved with the local path.
            private AnswerBean answerData;

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                showProgress();
                answerData = getAnswerBean();
                // An empty path is not added, but the answer is still saved and the preview
                // redrawn.
                if (!TextUtils.isEmpty(filePath)) {
                    answerData.getPicUrl().add(0, filePath);
                }
                setAnswerData(answerData);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String s) {
                closeProgress();
                // If the reply carries no address, the local path stays in the list and is saved
                // again as is.
                if (!TextUtils.isEmpty(s)) {
                    Bean bean = gson.fromJson(s, Bean.class);
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.getMsg())) {
                            // replace the local path with the uploaded address
                            answerData.getPicUrl().remove(filePath);
                            answerData.getPicUrl().add(0, bean.getMsg());
                        }
                        setAnswerData(answerData);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                closeProgress();
                // The bean is null if the failure is reported before onStarted ran, and then there
                // is nothing to roll back.
                if (answerData != null) {
                    answerData.getPicUrl().remove(filePath);
                    setAnswerData(answerData);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Progress is closed here as well as in onSuccess and onError, so it also closes
                // after a cancel.
                closeProgress();
            }
        });
    }

    /**
     * One item gets its own answer controls; more than one gets a strip of items, each opened
     * separately; an empty item list leaves the screen unchanged.
     */
    private void setUiData(AnswerExerciseDataBean bean) {
        if (bean.getItem().size() == 1) {
            setUiSingleItem(bean.getItem().get(0));
        } else if (bean.getItem().size() > 1) {
            setUiSingleItemsyte(bean);
        }
    }

    /**
     * Chooses controls by the item's type code: 1 single choice, 2 fill-in, 3/4/8 free answer with
     * text, picture, voice and drawing, 6 multiple choice, 7 true/false. Any other code only sets
     * answerBean. singleItem decides in setAnswerExercisePoints whether a tap replaces or toggles
     * the chosen option.
     */
    private void setUiSingleItem(AnswerExerciseitemBean bean) {
        answerBean = bean;
        String type = bean.getType();
        switch (type) {
            case "1"://单选
                radio_job_HSV.setVisibility(View.VISIBLE);
                radio_job_HSV.setAdapter(adapter);
                bean.setSingleItem(true);

                input_pic_photo_LL.setVisibility(View.GONE);
                answer_b_LL.setVisibility(View.GONE);

                if (bean.getQuestion() != null) {
                    List<AnswerExerciseQuestion> listBean = bean.getQuestion();
                    if (listBean != null && listBean.size() > 0) {
                        AnswerExerciseQuestion questions = listBean.get(0);
                        if (questions != null && questions.getOptions() != null) {
                            setUiSingleItemABC(questions.getOptions());
                        }
                    }
                }
                break;
            case "2"://填空
                radio_job_HSV.setVisibility(View.VISIBLE);
                radio_job_HSV.setAdapter(questionAdapter);

                List<AnswerExerciseQuestion> listBeanQuestion = bean.getQuestion();
                // A fill-in with one blank behaves like a free answer. With several blanks, the
                // list shows the sub-questions and the count text reads "共 N 题" (N questions in
                // total).
                if (listBeanQuestion.size() == 1) {
                    questions = listBeanQuestion.get(0);
                    AnswerBean answer = getAnswerBean();
                    if (answer != null) {
                        setDataUI(answer);
                    }
                    radio_job_HSV.setVisibility(View.GONE);
                    input_pic_photo_LL.setVisibility(View.VISIBLE);
                    answer_b_LL.setVisibility(View.GONE);

                } else {
                    answer_b_LL.setVisibility(View.VISIBLE);
                    amount_tv.setText("共 " + listBeanQuestion.size() + " 题");
                    // This runs before the check below. When the answer list is empty it seeds an
                    // entry for this item, and the check then finds it and adds nothing.
                    setMorevacanAnswer(listBeanQuestion);
                    questionAdapter.replaceAll(listBeanQuestion);

                    // True when no stored Answer exists for this item. An empty answer JSON is
                    // then created for each blank, so every sub-question has an entry to update.
                    boolean boolea = true;
                    for (ExamDetailBean.Answer answe : beanData.getListAnswer()) {
                        if (answe.getExerciseItemID().equals(answerBean.getExerciseItemID())) {
                            boolea = false;
                        }
                    }
                    if (boolea) {
                        ExamDetailBean.Answer answer = new ExamDetailBean.Answer();
                        answer.setExerciseItemID(answerBean.getExerciseItemID());
                        for (AnswerExerciseQuestion question : listBeanQuestion) {
                            ExamDetailBean.QuestionAnswer questionAnswer = new ExamDetailBean.QuestionAnswer();
                            questionAnswer.setSubjectiveID(question.getId());
                            AnswerBean beans = new AnswerBean();
                            String json = gson.toJson(beans);
                            questionAnswer.setAnswer(json);
                            answer.getAnswers().add(questionAnswer);
                        }
                        beanData.getListAnswer().add(answer);
                    }
                }
                break;
            case "3":
            case "4":
            case "8":
                if (bean.getQuestion() != null) {
                    List<AnswerExerciseQuestion> listBean = bean.getQuestion();
                    if (listBean != null && listBean.size() > 0) {
                        this.questions = listBean.get(0);
                    }
                }
                AnswerBean answer = getAnswerBean();
                if (answer != null) {
                    setDataUI(answer);
                }
                radio_job_HSV.setVisibility(View.GONE);
                input_pic_photo_LL.setVisibility(View.VISIBLE);
                break;
            case "6"://多选
                radio_job_HSV.setAdapter(adapter);
                bean.setSingleItem(false);

                radio_job_HSV.setVisibility(View.VISIBLE);
                input_pic_photo_LL.setVisibility(View.GONE);
                answer_b_LL.setVisibility(View.GONE);

                if (bean.getQuestion() != null) {
                    List<AnswerExerciseQuestion> listBean = bean.getQuestion();
                    if (listBean != null && listBean.size() > 0) {
                        AnswerExerciseQuestion questions = listBean.get(0);
                        if (questions != null && questions.getOptions() != null) {
                            setUiSingleItemABC(questions.getOptions());
                        }
                    }
                }
                break;
            case "7"://判断
                radio_job_HSV.setAdapter(adapter);
                bean.setSingleItem(true);

                radio_job_HSV.setVisibility(View.VISIBLE);
                input_pic_photo_LL.setVisibility(View.GONE);
                answer_b_LL.setVisibility(View.GONE);

                if (bean.getQuestion() != null) {
                    List<AnswerExerciseQuestion> listBean = bean.getQuestion();
                    if (listBean != null && listBean.size() > 0) {
                        AnswerExerciseQuestion questions = listBean.get(0);
                        if (questions != null && questions.getOptions() != null) {
                            setUiSingleItemABC(questions.getOptions());
                        }
                    }
                }
                break;
        }
    }

    /**
     * The size must be set before the items, because each row holder reads it when it is created
     * to size its cell.
     */
    public void setUiSingleItemABC(List<AnswerExercisePoints> points) {
        adapter.setSize(points.size());
        adapter.replaceAll(points);
    }

    /**
     * Multi-item layout: each item is marked answered if its stored Answer has chosen options, or
     * if it holds one sub-answer per question and any of them has content. The count text shows
     * the number of items.
     */
    public void setUiSingleItemsyte(AnswerExerciseDataBean uiSingleItemsyte) {
        radio_job_HSV.setVisibility(View.GONE);
        input_pic_photo_LL.setVisibility(View.GONE);

        radio_job_HSV.setVisibility(View.VISIBLE);
        radio_job_HSV.setAdapter(duoXunAdapter);
        for (ExamDetailBean.Answer an : beanData.getListAnswer()) {
            for (AnswerExerciseitemBean bean : uiSingleItemsyte.getItem()) {
                if (an.getExerciseItemID().equals(bean.getExerciseItemID())) {
                    if (an.getOption().size() > 0) {
                        bean.setWhether(true);
                    }
                    if (an != null) {
                        if (an.getAnswers().size() == bean.getQuestion().size()) {
                            if (questionIsAnswer(an)) {
                                bean.setWhether(true);
                            }
                        }
                    }
                }
            }
        }
        answer_b_LL.setVisibility(View.VISIBLE);
        amount_tv.setText("共 " + uiSingleItemsyte.getItem().size() + " 题");
        duoXunAdapter.replaceAll(uiSingleItemsyte.getItem());
    }

    /**
     * Code 1 is the exercise-detail request from onActivityCreated. The parsed data drives the
     * whole native answer area.
     */
    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        switch (code) {
            case 1:
                if (!TextUtils.isEmpty(result)) {
                    AnswerExerciseResource res = gson.fromJson(result, AnswerExerciseResource.class);
                    if (res.getData() != null) {
                        setUiData(res.getData());
                    }
                }
                break;
        }
    }

    /**
     * Records a tapped option. For single choice and true/false, the new option list holds just
     * this ID. For multiple choice, the option list of the first stored Answer is edited in place:
     * the ID is added when indexOf reports -1, otherwise its string form is removed. The list is
     * then copied into the new entry. Either way, the store is replaced by this one Answer and the
     * letters are redrawn to show the highlight.
     */
    public void setAnswerExercisePoints(AnswerExercisePoints points) {
        ExamDetailBean.Answer answer = new ExamDetailBean.Answer();
        answer.setExerciseItemID(answerBean.getExerciseItemID());
        if (answerBean.isSingleItem()) {
            answer.getOption().clear();
            answer.getOption().add(points.getId() + "");
        } else {
            List<String> list = null;
            if (beanData.getListAnswer().size() > 0) {
                list = beanData.getListAnswer().get(0).getOption();
            }
            if (list != null) {
                if (list.indexOf(points.getId()) == -1) {
                    list.add(points.getId() + "");
                } else {
                    list.remove(points.getId() + "");
                }
            } else {
                list = new ArrayList<String>();
                list.add(points.getId() + "");
            }
            answer.getOption().addAll(list);
        }

        beanData.getListAnswer().clear();
        beanData.getListAnswer().add(answer);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles a tap on an item in the multi-item strip. Free-answer items and one-blank fill-ins
     * open the option editor for their first question with type "3"; results return to
     * setMorevacanDataUi. Other fill-ins and choice items open a popup titled with the kind of
     * question (fill-in, true/false, multiple choice, single choice). Only the fill-in and
     * multiple-choice popups get the "取消" (cancel) text.
     */
    public void setAnswerExerciseitem(final AnswerExerciseitemBean answerExerciseitem, int position) {
        String type = answerExerciseitem.getType();
        switch (type) {
            case "8":
            case "4":
            case "3":
                answerBean = answerExerciseitem;
                List<AnswerExerciseQuestion> listBean = answerExerciseitem.getQuestion();
                if (listBean.size() > 0) {
                    morevacanQuestion = listBean.get(0);
                    AnswerBean answer = getSmallQuestionAnswerBean(answerExerciseitem, morevacanQuestion.getId());
                    Intent intent = new Intent(getActivity(), AnswerExerciseOptionActivity.class);
                    intent.putExtra("answer", answer);
                    intent.putExtra("subjectiID", morevacanQuestion.getId());
                    intent.putExtra("type", "3");
                    startActivityForResult(intent, 15007);
                }
                break;
            case "2"://填空
                answerBean = answerExerciseitem;
                List<AnswerExerciseQuestion> listBeanQuestion = answerExerciseitem.getQuestion();
                if (listBeanQuestion.size() == 1) {
                    morevacanQuestion = listBeanQuestion.get(0);
                    AnswerBean answer = getSmallQuestionAnswerBean(answerExerciseitem, morevacanQuestion.getId());
                    Intent intent = new Intent(getActivity(), AnswerExerciseOptionActivity.class);
                    intent.putExtra("answer", answer);
                    intent.putExtra("subjectiID", morevacanQuestion.getId());
                    intent.putExtra("type", "3");
                    startActivityForResult(intent, 15007);
                } else {
                    setUpopWindows(answerExerciseitem, "填空题", "取消", position);
                }
                break;
            case "7":
                setUpopWindows(answerExerciseitem, "判断题", "", position);
                break;
            case "6":
                setUpopWindows(answerExerciseitem, "多选题", "取消", position);
                break;
            case "1":
                setUpopWindows(answerExerciseitem, "单选题", "", position);
                break;
        }
    }

    /**
     * Returns the stored AnswerBean for one sub-question of an item. The last match wins if
     * several exist. When none is found, a new bean with that ID is returned and a fresh Answer
     * holding it is appended, even if an Answer for the item already exists. The item type must be
     * numeric text, or Integer.parseInt throws NumberFormatException.
     */
    private AnswerBean getSmallQuestionAnswerBean(AnswerExerciseitemBean answerExerciseitem, String id) {
        AnswerBean bean = null;
        for (ExamDetailBean.Answer an : beanData.getListAnswer()) {
            if (an.getExerciseItemID().equals(answerExerciseitem.getExerciseItemID())) {
                for (ExamDetailBean.QuestionAnswer answer : an.getAnswers()) {
                    if (answer.getSubjectiveID().equals(id)) {
                        bean = gson.fromJson(answer.getAnswer(), AnswerBean.class);
                    }
                }
            }
        }
        if (bean == null) {
            bean = new AnswerBean();
            bean.setId(id);
            String str = gson.toJson(bean);
            ExamDetailBean.QuestionAnswer qu = new ExamDetailBean.QuestionAnswer();
            qu.setSubjectiveID(id);
            qu.setAnswer(str);

            ExamDetailBean.Answer an = new ExamDetailBean.Answer();
            an.setExerciseItemID(answerExerciseitem.getExerciseItemID());
            an.setType(Integer.parseInt(answerExerciseitem.getType()));

            an.getAnswers().add(qu);
            beanData.getListAnswer().add(an);
        }
        return bean;
    }

    /**
     * Opens the answering popup for one item. It shares beanData and the item with the popup, so
     * answers made there land in the same store. Kept in enamWindows so setAnswerDataUi can ask it
     * to refresh. The callbacks copy the answered flag back to the item, refresh the strip and
     * make the item current. The number shown is one-based, so position 0 is shown as 1.
     */
    private void setUpopWindows(final AnswerExerciseitemBean answerExerciseitem, String text, String cancel, int position) {
        enamWindows = new AnswerEnamPoupwindows(getActivity());
        enamWindows.setData(beanData, answerExerciseitem);
        enamWindows.setAdapterDate(answerExerciseitem.getType());
        enamWindows.setUpateAdater(new AnswerEnamPoupwindows.updateDataLiser() {
            @Override
            public void uptateData(AnswerExerciseQuestion answerQuestion, ExamDetailBean.Exercise data) {
                answerExerciseitem.setWhether(answerQuestion.isWhether());
                duoXunAdapter.notifyDataSetChanged();
            }

            @Override
            public void uptateData(AnswerExerciseitemBean exerciseitemBean) {
                answerBean = answerExerciseitem;
            }
        });
        enamWindows.setTypeText(text, cancel, position + 1);
        enamWindows.getFrament(this);
        enamWindows.show();
    }

    /**
     * Must be called before the fragment reaches onActivityCreated. The exercise object is kept by
     * reference, so answers written here change the caller's object.
     */
    public void setBeanData(ExamDetailBean.Exercise beanData, ViewPager page_vp) {
        this.beanData = beanData;
        this.page_vp = page_vp;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The class of the tapped item shows which adapter is attached: option letters, exercise
        // items or fill-in sub-questions.
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            if (item instanceof AnswerExercisePoints) {
                setAnswerExercisePoints(((AnswerExercisePoints) item));
            } else if (item instanceof AnswerExerciseitemBean) {
                AnswerExerciseitemBean bean = (AnswerExerciseitemBean) item;
                setAnswerExerciseitem(bean, position);
            } else if (item instanceof AnswerExerciseQuestion) {
                morevacanQuestion = (AnswerExerciseQuestion) item;
                // Fetching the bean also adds an empty entry for this sub-question when the first
                // stored Answer lacks one. The editor result returns with type "2" and is handled
                // by setMorevacanAnswer(AnswerBean, String).
                AnswerBean answer = getQuestionAnswerBean(morevacanQuestion.getId());
                Intent intent = new Intent(getActivity(), AnswerExerciseOptionActivity.class);
                intent.putExtra("answer", answer);
                intent.putExtra("subjectiID", morevacanQuestion.getId());
                intent.putExtra("type", "2");
                startActivityForResult(intent, 15007);
            }
        }
    }

    /**
     * Marks sub-questions whose stored answer has content. If the answer list is empty, the first
     * pass seeds it with empty sub-answers, so the following questions are checked against those
     * entries and stay unmarked. The adapter is refreshed once per question.
     */
    private void setMorevacanAnswer(List<AnswerExerciseQuestion> listBeanQuestion) {
        for (AnswerExerciseQuestion ex : listBeanQuestion) {
            if (beanData.getListAnswer().size() > 0) {
                ExamDetailBean.Answer morevacan = beanData.getListAnswer().get(0);
                for (ExamDetailBean.QuestionAnswer an : morevacan.getAnswers()) {
                    if (ex.getId().equals(an.getSubjectiveID())) {
                        if (questionIsAnswer(an)) {
                            ex.setWhether(true);
                        }
                    }
                }
            } else {
                getExamDetailBeanAnswerData(listBeanQuestion);
            }
            questionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A sub-answer counts as answered when its JSON parses to a bean with at least one picture, a
     * voice URL, text or a handwriting image. Empty JSON, or JSON that parses to null, counts as
     * unanswered.
     */
    private boolean questionIsAnswer(ExamDetailBean.QuestionAnswer answer) {
        if (answer != null) {
            String str = answer.getAnswer();
            if (!TextUtils.isEmpty(str)) {
                subjectiveAnswerBean bean = ParseUtils.parse(str, subjectiveAnswerBean.class);
                if (bean != null) {
                    if ((bean.getPicUrl() != null && bean.getPicUrl().size() > 0) || !TextUtils.isEmpty(bean.getVdeoURL()) || !TextUtils.isEmpty(bean.getText()) || !TextUtils.isEmpty(bean.getWriteImage())) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * An item counts as answered when it has any chosen option ID, or when any of its sub-answers
     * has content by the same test as the single sub-answer overload.
     */
    private boolean questionIsAnswer(ExamDetailBean.Answer answer) {
        boolean z = false;
        if (answer == null) {
            return false;
        } else if (answer.getOption().size() > 0) {
            return true;
        } else {
            List<ExamDetailBean.QuestionAnswer> answers = answer.getAnswers();
            if (answers != null && answers.size() > 0) {
                for (int j = 0; j < answers.size(); j++) {
                    String str = answers.get(j).getAnswer();
                    if (!TextUtils.isEmpty(str)) {
                        subjectiveAnswerBean bean = ParseUtils.parse(str, subjectiveAnswerBean.class);
                        if (bean != null) {
                            if ((bean.getPicUrl() != null && bean.getPicUrl().size() > 0) || !TextUtils.isEmpty(bean.getVdeoURL()) || !TextUtils.isEmpty(bean.getText()) || !TextUtils.isEmpty(bean.getWriteImage())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return z;
    }


    /**
     * Returns the first stored Answer, creating one with no sub-answers for the current item when
     * the list is empty.
     */
    private ExamDetailBean.Answer getExamDetailBeanAnswerData() {
        ExamDetailBean.Answer morevacan = null;
        if (beanData.getListAnswer().size() > 0) {
            morevacan = beanData.getListAnswer().get(0);
        }
        if (morevacan == null) {
            morevacan = new ExamDetailBean.Answer();
            morevacan.setExerciseItemID(answerBean.getExerciseItemID());
            beanData.getListAnswer().clear();
            beanData.getListAnswer().add(morevacan);
        }
        return morevacan;
    }

    /**
     * Like the overload without arguments, but a new entry is seeded with one sub-answer per
     * question, each holding JSON for a bean whose ID is the question's answer-subjective ID.
     */
    private ExamDetailBean.Answer getExamDetailBeanAnswerData(List<AnswerExerciseQuestion> listBeanQuestion) {
        ExamDetailBean.Answer morevacan = null;
        if (beanData.getListAnswer().size() > 0) {
            morevacan = beanData.getListAnswer().get(0);
        }
        if (morevacan == null) {
            morevacan = new ExamDetailBean.Answer();
            if (listBeanQuestion != null && listBeanQuestion.size() > 0) {
                for (AnswerExerciseQuestion question : listBeanQuestion) {

                    ExamDetailBean.QuestionAnswer questionAnswer = new ExamDetailBean.QuestionAnswer();
                    questionAnswer.setSubjectiveID(question.getId());
                    subjectiveAnswerBean bean = new subjectiveAnswerBean();
                    bean.setId(question.getAnswerSubjectiveID());
                    questionAnswer.setAnswer(gson.toJson(bean));

                    morevacan.getAnswers().add(questionAnswer);
                }
            }
            morevacan.setExerciseItemID(answerBean.getExerciseItemID());
            beanData.getListAnswer().clear();
            beanData.getListAnswer().add(morevacan);
        }
        return morevacan;
    }

    /**
     * Saves a returned fill-in answer into the first stored Answer. An answer with no pictures,
     * text, voice or drawing removes that sub-answer and unmarks the question; otherwise the new
     * JSON is stored and the question is marked. The iterator allows removal during the loop. For
     * example, with two sub-answers stored, blanking one leaves one; blanking the other then
     * clears the whole answer list. The pictures list of datas must not be null.
     */
    private void setMorevacanAnswer(AnswerBean datas, String subjectiID) {
        String data = gson.toJson(datas);
        ExamDetailBean.Answer morevacan = getExamDetailBeanAnswerData();

        Iterator<ExamDetailBean.QuestionAnswer> squestionAnswer = morevacan.getAnswers().iterator();
        while (squestionAnswer.hasNext()) {
            ExamDetailBean.QuestionAnswer questionAnswer = squestionAnswer.next();
            if (questionAnswer.getSubjectiveID().equals(subjectiID)) {
                if (datas.getPicUrl().size() == 0 && TextUtils.isEmpty(datas.getText()) && TextUtils.isEmpty(datas.getVdeoURL()) && TextUtils.isEmpty(datas.getWriteImage())) {
                    squestionAnswer.remove();
                    morevacanQuestion.setWhether(false);
                } else {
                    questionAnswer.setAnswer(data);
                    morevacanQuestion.setWhether(true);
                }
            }
        }
        // An Answer with no sub-answers left is dropped by clearing the list, so the exercise
        // reads as unanswered.
        if (morevacan.getAnswers().size() == 0) {
            beanData.getListAnswer().clear();
        }
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Looks the sub-question up in the first stored Answer only, and the last match wins. A
     * missing sub-answer gets an empty entry appended so later saves have a slot for it. If
     * nothing is parsed, a new bean carrying the sub-question ID is returned.
     */
    private AnswerBean getQuestionAnswerBean(String subjectiveID) {
        AnswerBean answer = null;
        if (beanData.getListAnswer().size() > 0) {
            ExamDetailBean.Answer morevacan = beanData.getListAnswer().get(0);
            for (ExamDetailBean.QuestionAnswer questionAnswer : morevacan.getAnswers()) {
                if (questionAnswer.getSubjectiveID().equals(subjectiveID)) {
                    morevacanQuestionAnswer = questionAnswer;
                    answer = gson.fromJson(questionAnswer.getAnswer(), AnswerBean.class);
                }
            }
            if (morevacanQuestionAnswer == null) {
                morevacanQuestionAnswer = new ExamDetailBean.QuestionAnswer();
                morevacanQuestionAnswer.setSubjectiveID(subjectiveID + "");
                morevacan.getAnswers().add(morevacanQuestionAnswer);
            }
        }
        if (answer == null) {
            answer = new AnswerBean();
            answer.setId(subjectiveID);
        }
        // Resetting the scratch field keeps a match from this call from hiding a missing entry on
        // the next call.
        morevacanQuestionAnswer = null;
        return answer;
    }

    /**
     * Writes the answer JSON into the first sub-answer of every stored Answer for the current
     * item. It does not redraw the preview, so callers update the views themselves.
     */
    private void getAnswerBean(AnswerBean answer) {

        String data = gson.toJson(answer);

        for (ExamDetailBean.Answer as : beanData.getListAnswer()) {
            if (as.getExerciseItemID().equals(answerBean.getExerciseItemID())) {
                if (as.getAnswers().size() > 0) {
                    ExamDetailBean.QuestionAnswer questionAnswer = as.getAnswers().get(0);
                    if (questionAnswer != null) {
                        questionAnswer.setAnswer(data);
                    }
                }

            }
        }
    }

    /**
     * Reads the current item's answer from the first sub-answer of the matching stored Answer, and
     * the last match wins. Empty JSON is skipped and a new blank bean is returned instead. The
     * stored answer text must not be null, because equals is called on it.
     */
    private AnswerBean getAnswerBean() {
        AnswerBean answer = null;
        for (ExamDetailBean.Answer as : beanData.getListAnswer()) {
            if (as.getExerciseItemID().equals(answerBean.getExerciseItemID())) {
                if (as.getAnswers().size() > 0) {
                    ExamDetailBean.QuestionAnswer questionAnswer = as.getAnswers().get(0);
                    if (!questionAnswer.getAnswer().equals("")) {
                        answer = gson.fromJson(questionAnswer.getAnswer(), AnswerBean.class);
                    }
                }
            }
        }
        if (answer == null) {
            answer = new AnswerBean();
        }
        return answer;
    }

    private void setDataUI(AnswerBean answerData) {

        // The whole preview is shown when any part has content, and each part then shows or hides
        // its own section below.
        if (answerData.getPicUrl().size() > 0 || !TextUtils.isEmpty(answerData.getText()) || !TextUtils.isEmpty(answerData.getVdeoURL()) || !TextUtils.isEmpty(answerData.getWriteImage())) {
            if (answer_L_LL.getVisibility() == View.GONE) {
                answer_L_LL.setVisibility(View.VISIBLE);
            }
        } else {
            answer_L_LL.setVisibility(View.GONE);
        }
        if (answerData.getText() != null && !TextUtils.isEmpty(answerData.getText())) {
            answer_text_content_RL.setVisibility(View.VISIBLE);
            answer_text_content_tv.setText(answerData.getText());
        } else {
            answer_text_content_RL.setVisibility(View.GONE);
        }
        if (answerData.getPicUrl().size() > 0) {
            answer_pic_RL.setVisibility(View.VISIBLE);
            imageAdapter.replaceAll(answerData.getPicUrl());
        } else {
            answer_pic_RL.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(answerData.getVdeoURL())) {
            // The tag and vPathe let the recording dialog and its click handler know which voice
            // file is already saved.
            answer_RL.setTag(answerData.getVdeoURL());
            vPathe = answerData.getVdeoURL();
            answer_vdeo_RL.setVisibility(View.VISIBLE);
        } else {
            vPathe = "";
            answer_vdeo_RL.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(answerData.getWriteImage())) {
            writeImage_rl.setVisibility(View.VISIBLE);
            ParentApplication.setBitmapEx(write_pic_image_iv, answerData.getWriteImage(), 0);

        } else {
            writeImage_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Path or URL of the voice answer now shown. The dialog skips the upload when the picked
     * recording equals it; setDataUI and a successful upload reset it.
     */
    private String vPathe = "";

    /**
     * Opens the recording dialog for the current answer. The clicked view's tag holds the picked
     * recording path. The same path as vPathe just closes the dialog. A new path shows its
     * duration, stores it in the captured answer and uploads the file; on success the server
     * address becomes the voice URL and the answer is saved. Without an address, the answer is
     * saved with the new duration and the earlier URL.
     */
    private void setMultimediaDialog() {

        AnswerBean answerVdeo = getAnswerBean();
        final AnswerBean finalAnswerVdeo = answerVdeo;
        final MultimediaDialog dialog = new MultimediaDialog(getActivity());
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = (String) v.getTag();
                if (path == null || TextUtils.isEmpty(path)) {
                } else {
                    if (path.equals(vPathe)) {

                    } else {
                        vPathe = (String) v.getTag();

                        answer_vdeo_tv.setText(dialog.getDurationVioceTime() + " '(点击播放)");
                        finalAnswerVdeo.setVdeoImte(dialog.getDurationVioceTime() + "");
                        String url = getWMClassRommUrl() + "/index.php?r=file/upload";
                        HttpUtilsHelper.UpLoadForm(url, vPathe, "answerexercisevoice", new Callback.ProgressCallback<String>() {

                            @Override
                            public void onWaiting() {
                            }

                            @Override
                            public void onStarted() {
                                showProgress();
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {
                            }

                            @Override
                            public void onSuccess(String s) {
                                closeProgress();
                                if (!TextUtils.isEmpty(s)) {
                                    Bean bean = gson.fromJson(s, Bean.class);
                                    if (bean != null) {
                                        if (!TextUtils.isEmpty(bean.getMsg())) {
                                            vPathe = bean.getMsg();
                                            finalAnswerVdeo.setVdeoURL(vPathe);
                                            setAnswerData(finalAnswerVdeo);
                                        }
                                        setAnswerData(finalAnswerVdeo);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                closeProgress();
                            }

                            @Override
                            public void onCancelled(CancelledException e) {
                            }

                            @Override
                            public void onFinished() {
                                closeProgress();
                            }
                        });
                    }
                }
                dialog.dismiss();
            }
        });
        // The existing voice answer is handed to the dialog only when one is set.
        if (!TextUtils.isEmpty(vPathe)) {
            dialog.setPath(true, vPathe);
        }
        dialog.show();
    }

    /**
     * Letter cells for choice options. Positions 0 to 11 map to A through L, so an option list
     * longer than twelve indexes past the letter array.
     */
    class HorizontalListViewAdapter extends SetBaseAdapter<AnswerExercisePoints> {
        String[] xuanz = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",};
        private int size = 0;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_answer_exercise_judge, null);
                holder = new HolderView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            AnswerExercisePoints bean = (AnswerExercisePoints) getItem(position);
            holder.setVaule(bean, position);
            return convertView;
        }

        public void setSize(int size) {
            this.size = size;
        }

        class HolderView {
            private TextView c_tv;
            private RelativeLayout answer_exercise_RL;

            public HolderView(View v) {
                c_tv = (TextView) v.findViewById(R.id.c_tv);
                answer_exercise_RL = (RelativeLayout) v.findViewById(R.id.answer_exercise_RL);
                // Either branch gives a cell a quarter of the screen width, e.g. 270 px on a 1080
                // px screen.
                if (size == 4) {
                    answer_exercise_RL.getLayoutParams().width = ParentApplication.getScreenWidth() / size;
                } else {
                    answer_exercise_RL.getLayoutParams().width = ParentApplication.getScreenWidth() / 4;
                }
            }

            /**
             * A letter is highlighted when its option ID appears in the option list of any stored
             * Answer.
             */
            public void setVaule(AnswerExercisePoints bean, int position) {
                boolean dianji = false;
                for (ExamDetailBean.Answer listAn : beanData.getListAnswer()) {
                    for (String id : listAn.getOption()) {
                        if (id.equals(bean.getId())) {
                            dianji = true;
                        }
                    }
                }
                if (dianji) {
                    c_tv.setBackgroundResource(R.drawable.horizontal_blau_list);
                    c_tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    c_tv.setBackgroundResource(R.drawable.answer_abc);
                    c_tv.setTextColor(getResources().getColor(R.color.text_black_tv));
                }
                c_tv.setText(xuanz[position]);
            }
        }
    }

    /**
     * Thumbnails of the current answer's pictures. Each delete button is tagged with its picture's
     * URL so the click knows which one to remove.
     */
    class AnswerExerciseOptionAdapter extends SetBaseAdapter<String> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoLder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_answer_exercise_option, null);
                holder = new ViewHoLder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoLder) convertView.getTag();
            }
            String url = (String) getItem(position);
            holder.setVaule(url);
            return convertView;
        }

        class ViewHoLder implements View.OnClickListener {
            private ImageView image_pic;
            private ImageButton image_del;

            public ViewHoLder(View v) {
                image_pic = (ImageView) v.findViewById(R.id.image_pic);
                image_del = (ImageButton) v.findViewById(R.id.image_del);
                image_del.setOnClickListener(this);
            }

            public void setVaule(String vaule) {
                image_del.setTag(vaule);
                ParentApplication.setBitmapEx(image_pic, vaule, 0);
            }

            /**
             * Removes the tagged picture from the grid and from the stored answer, then writes it
             * back with getAnswerBean(AnswerBean). The picture section is shown or hidden here
             * from the remaining count, because the write-back does not redraw the preview.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image_del:
                        AnswerBean answerData = getAnswerBean();
                        String url = (String) v.getTag();
                        if (!TextUtils.isEmpty(url)) {
                            List<String> listUrl = imageAdapter.getAllItem();
                            if (listUrl != null && listUrl.indexOf(url) != -1) {
                                imageAdapter.removeItem(url);
                            }
                            answerData.getPicUrl().remove(url);
                            getAnswerBean(answerData);
                        }
                        if (imageAdapter.getCount() > 0) {
                            answer_pic_RL.setVisibility(View.VISIBLE);
                        } else {
                            answer_pic_RL.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }
}
