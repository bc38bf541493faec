/*
 * Shows one student's submitted answers to the exercises handed over by the launching screen, one
 * exercise at a time. onCreate reads the extras, builds the views and the expandable adapter, then
 * getNetData requests the appraisal list for the current exercise. getSuccess passes the JSON to
 * getAnswerBack, which finds the entry whose uid matches the student, turns each item's answer
 * into child rows through parseAnswers, and refreshes the adapter. Groups are questions with a
 * score header; children are selected options or text, drawing, picture and media parts. The
 * activity and its adapter share one item list and one list of players, which onPause rewinds and
 * onDestroy releases.
 */
package com.garnovo.parent.operation_module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.operation_module.bean.AnswerExamDetailsBean;
import com.garnovo.parent.operation_module.bean.TeachAppraiseListBean;
import com.garnovo.parent.operation_module.bean.subjectiveAnswerForShowBean;
import com.garnovo.parent.operation_module.response.TeachAppraiseListResponse;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.PlayerSeekBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseScoreInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Maps an option's position in its question's option list to a letter, so index 0 shows as A;
     * checkAnswerIdToABC reads it.
     */
    private String[] selectOptions = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    /**
     * Every exercise the student can step through; currentExercisePosition indexes into it.
     */
    private List<AnswerExamDetailsBean.Exercise> listExercises;
    private String classId;
    private String studentId;
    private String examID;
    /**
     * Zero-based index into listExercises; the title shows it plus one, so index 2 of 10 reads
     * "3/10".
     */
    private int currentExercisePosition;
    private TextView tv_name;
    private ExpandableListView elv_answer;
    private String assignmentItemID;
    /**
     * Last successful response body, kept so checkAnswerIdToABC can look up option ids while child
     * rows are bound.
     */
    private TeachAppraiseListBean appraiseListBean;
    /**
     * Reassigned on every pass of the loop in getAnswerBack, so afterwards it holds the last
     * situation in the response, whether or not it matched the student.
     */
    private TeachAppraiseListBean.Situation currentSituation;
    /**
     * The same list instance is handed to ExpandableAdapter, so clearing or filling it here
     * changes what the adapter shows once notifyDataSetChanged runs.
     */
    private List<TeachAppraiseListBean.Item> listShowAnswerItemData = new ArrayList<>();
    private ExpandableAdapter answerAdapter;
    private View ll_content;
    private View rl_default_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: extras must be read before init builds the "n/total" title, the list
        // view must be found before the adapter is attached, and the adapter must exist before the
        // response arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_score_info);
        getIntentData();
        initViews();
        initEvents();
        init();

        getNetData();

    }

    private void getNetData() {
        Map<String, String> params = new HashMap<>();
        // The request is for the exercise at currentExercisePosition, so that index must already
        // be valid in listExercises.
        params.put("eid", "" + listExercises.get(currentExercisePosition).getId());
        params.put("classID", classId);
        params.put("examID", examID);
        params.put("assignmentItemID", assignmentItemID);
        // Task id 0 routes the response to case 0 of getSuccess or getFailur; every call here,
        // whether first load, next or reload, uses that id.
        httpGet(0, "/index.php?r=dsapi/job/teachAppraiseList", params, new HashMap<>());
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is written by launch as a Serializable list and cast back here without a
            // check.
            listExercises = (List<AnswerExamDetailsBean.Exercise>) intent.getSerializableExtra("listExercises");
            classId = intent.getStringExtra("classId");
            // Defaults to the first exercise when the extra is absent.
            currentExercisePosition = intent.getIntExtra("currentExercisePosition", 0);
            studentId = intent.getStringExtra("studentId");
            examID = intent.getStringExtra("examID");
            assignmentItemID = intent.getStringExtra("assignmentItemID");


        } else {
            SysUtil.showShortToast(this, "初始化失败！");
            finish();
        }
    }

    private void initViews() {
        ll_content = findViewById(R.id.ll_content);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        tv_name = (TextView) findViewById(R.id.tv_name);
        elv_answer = (ExpandableListView) findViewById(R.id.elv_answer);
    }

    private void initEvents() {
        findViewById(R.id.but_next).setOnClickListener(this);
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    private void init() {
        setBackListener();
        // For example, position 0 in a list of 5 gives the title "1/5".
        setDefinedTitle((currentExercisePosition + 1) + "/" + listExercises.size());

        // The adapter keeps a reference to listShowAnswerItemData rather than a copy, which lets
        // getAnswerBack refresh it in place.
        answerAdapter = new ExpandableAdapter(listShowAnswerItemData);
        elv_answer.setAdapter(answerAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rewinds every player the adapter has bound, so no clip keeps playing while the screen is
        // not in front.
        for (int i = 0; i < answerAdapter.listPlayerSeekBar.size(); i++) {
            PlayerSeekBar playerSeekBar = answerAdapter.listPlayerSeekBar.get(i);
            if (playerSeekBar != null) {
                playerSeekBar.pauseToStart();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player bound so far, then empties the list, which is not cleared anywhere
        // else.
        for (int i = 0; i < answerAdapter.listPlayerSeekBar.size(); i++) {
            PlayerSeekBar playerSeekBar = answerAdapter.listPlayerSeekBar.get(i);
            if (playerSeekBar != null) {
                playerSeekBar.release();
            }
        }

        answerAdapter.listPlayerSeekBar.clear();
    }

    /**
     * 启动当前Activity
     *
     * @param context
     */
    public static void launch(Activity context, List<AnswerExamDetailsBean.Exercise> listExercises, String classId, String assignmentItemID, String examID, String studentId, int currentExercisePosition) {

        Intent intent = new Intent(context, ExerciseScoreInfoActivity.class);

        // The cast throws ClassCastException unless the list passed in implements Serializable, as
        // ArrayList does.
        intent.putExtra("listExercises", (Serializable) listExercises);
        intent.putExtra("classId", classId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("examID", examID);
        intent.putExtra("currentExercisePosition", currentExercisePosition);
        intent.putExtra("assignmentItemID", assignmentItemID);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                //下一题
                if (currentExercisePosition + 1 < listExercises.size()) {
                    currentExercisePosition++;
                    setDefinedTitle((currentExercisePosition + 1) + "/" + listExercises.size());
                    // Fetches the new exercise; the rows already on screen stay until the response
                    // is handled in getAnswerBack.
                    getNetData();


                } else {
                    SysUtil.showShortToast(this, "已经到最后一题啦！");
                }
                break;
            case R.id.but_reload:
                // Requests the same exercise again, for example after a failure has switched to
                // the no-data view.
                getNetData();
                break;

            default:
                break;
        }
    }

    @Override
    public void getSuccess(int task, String json) {
        super.getSuccess(task, json);
        switch (task) {
            case 0:
                //获取学生答案回调
                getAnswerBack(json);

                break;

            default:
                break;
        }
    }

    @Override
    public void getFailur(int task, HttpException error, String json) {
        super.getFailur(task, error, json);
        switch (task) {
            case 0:
                //获取学生答案回调
                ll_content.setVisibility(View.GONE);
                rl_default_no_data.setVisibility(View.VISIBLE);
                break;

            case 1:
                //评分

                SysUtil.showShortToast(this, "评分失败！");
                break;

            default:
                break;
        }
    }

    /**
     * Expects a response holding at least one situation; a null parse result, missing data, or an
     * empty situation list switches to the no-data view and returns.
     */
    private void getAnswerBack(String json) {
        TeachAppraiseListResponse res = (TeachAppraiseListResponse) ParseUtils.parseWMJson(json, TeachAppraiseListResponse.class);


        if (res == null || res.getData() == null || res.getData().getSituation() == null || res.getData().getSituation().size() <= 0) {
            ll_content.setVisibility(View.GONE);
            rl_default_no_data.setVisibility(View.VISIBLE);
            return;
        }

        appraiseListBean = res.getData();
        ll_content.setVisibility(View.VISIBLE);
        rl_default_no_data.setVisibility(View.GONE);


        // Clearing and notifying before the search removes the previous exercise's rows even when
        // no situation belongs to this student.
        listShowAnswerItemData.clear();
        answerAdapter.notifyDataSetChanged();
        for (int i = 0; i < res.getData().getSituation().size(); i++) {
            currentSituation = res.getData().getSituation().get(i);
            // Only the situation whose uid equals the student id is shown; if several match, each
            // clears the list again, so the last one wins.
            if (!TextUtils.isEmpty(currentSituation.getUid()) && currentSituation.getUid().equals(studentId)) {
                tv_name.setText(currentSituation.getUname());
                listShowAnswerItemData.clear();
                if (currentSituation.getItem() != null) {
                    // parseAnswers fills each item's sub-answer list and returns the same list it
                    // was given.
                    List<TeachAppraiseListBean.Item> items = parseAnswers(currentSituation.getItem());

                    listShowAnswerItemData.addAll(items);
                }


                answerAdapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * Builds the child rows for each item by appending beans to its getListSubjectiveAnswer list,
     * and returns the input list unchanged in identity. An item with no aexid, or with neither
     * option id nor answer, gets one empty bean, which later shows as not answered. An item with
     * an option id gets one bean carrying that id. Both rules can apply to one item: no aexid plus
     * option "3" yields two children, the empty one first.
     */
    private List<TeachAppraiseListBean.Item> parseAnswers(List<TeachAppraiseListBean.Item> list) {

        for (int i = 0; i < list.size(); i++) {
            TeachAppraiseListBean.Item item = list.get(i);

            if (TextUtils.isEmpty(item.getAexid()) || (TextUtils.isEmpty(item.getOptionID()) && TextUtils.isEmpty(item.getAnswer()))) {
                //创建的一个空对象
                subjectiveAnswerForShowBean bean = new subjectiveAnswerForShowBean();
                item.getListSubjectiveAnswer().add(bean);
            }

            if (!TextUtils.isEmpty(item.getOptionID())) {
                subjectiveAnswerForShowBean bean = new subjectiveAnswerForShowBean();
                bean.setOptionId(item.getOptionID());
                item.getListSubjectiveAnswer().add(bean);
            }

            // Any item that already has children is done; only answered items without an option id
            // reach the JSON parsing below.
            if (item.getListSubjectiveAnswer().size() > 0) {
                continue;
            }

            String strJson = item.getAnswer();
            if (!TextUtils.isEmpty(strJson)) {
                // The answer is a JSON array of strings, and each string is itself a JSON object
                // for one sub-answer. For example, two strings give two children. If the array is
                // empty or fails to parse, the item ends with no children.
                List<String> listStr = (List<String>) ParseUtils.parse(strJson, List.class);
                if (listStr != null && listStr.size() > 0) {
                    for (int i1 = 0; i1 < listStr.size(); i1++) {
                        strJson = listStr.get(i1);

                        subjectiveAnswerForShowBean bean = (subjectiveAnswerForShowBean) ParseUtils.parse(strJson, subjectiveAnswerForShowBean.class);
                        // A string that fails to parse still gets an empty bean, so the number of
                        // children still matches the array length.
                        if (bean == null) {
                            bean = new subjectiveAnswerForShowBean();
                        }

                        item.getListSubjectiveAnswer().add(bean);
                    }

                }
            }

        }


        return list;
    }


    /**
     * Counts an item as answered only when it has an aexid and either an option id or at least one
     * child with pictures, text, a drawing image or a media URL; the group header uses this to
     * decide whether to show the score.
     */
    public boolean itemIsAnswer(TeachAppraiseListBean.Item item) {
        if (!TextUtils.isEmpty(item.getAexid())) {
            if (!TextUtils.isEmpty(item.getOptionID())) {
                return true;
            }

            for (int i = 0; i < item.getListSubjectiveAnswer().size(); i++) {
                subjectiveAnswerForShowBean bean = item.getListSubjectiveAnswer().get(i);
                if ((bean.getPicUrl() != null && bean.getPicUrl().size() > 0)
                        || !TextUtils.isEmpty(bean.getText())
                        || !TextUtils.isEmpty(bean.getWriteImage())
                        || !TextUtils.isEmpty(bean.getVdeoURL())) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Same content test as itemIsAnswer, applied to one child bean: true when it has any picture,
     * non-empty text, a drawing image or a media URL.
     */
    public boolean litterItemIsAnswer(subjectiveAnswerForShowBean bean) {

        if ((bean.getPicUrl() != null && bean.getPicUrl().size() > 0)
                || !TextUtils.isEmpty(bean.getText())
                || !TextUtils.isEmpty(bean.getWriteImage())
                || !TextUtils.isEmpty(bean.getVdeoURL())) {
            return true;
        }


        return false;

    }

    /**
     * Groups are the items of listShowAnswerItemData and children are each item's sub-answer
     * beans. Group views are recycled through GroupViewHolder. Child views are inflated anew on
     * every call, so each bound media child brings a new PlayerSeekBar into listPlayerSeekBar.
     */
    private class ExpandableAdapter extends BaseExpandableListAdapter {
        private List<TeachAppraiseListBean.Item> listShowAnswerItemData;
        private int picSize;
        private MyOnClickStartOrStopButtonListener onClickStartOrStopButtonListener;
        /**
         * Every player bound so far. The start listener uses it to stop the others, and the
         * activity uses it to rewind and release them.
         */
        private List<PlayerSeekBar> listPlayerSeekBar = new ArrayList<>();
        /**
         * True until the first group view is built, so group 0 is expanded only once; it is never
         * set back, so later loads are not auto-expanded.
         */
        private boolean groupP = true;


        public ExpandableAdapter(List<TeachAppraiseListBean.Item> listShowAnswerItemData) {
            this.listShowAnswerItemData = listShowAnswerItemData;
            // 获取图片大小

            picSize = (ParentApplication.getScreenWidth() - ScreanUtils.dip2px(ExerciseScoreInfoActivity.this, 50.0f)) / 3;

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
            // Ids are plain positions and hasStableIds reports false, so an id only holds until
            // the data changes.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_group_answer, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            }

            // 首次显示时展开第一组
            if (groupP && groupPosition == 0) {
                groupP = false;
                // Expanding inside getGroupView makes the list ask for group 0's children on the
                // next layout pass.
                elv_answer.expandGroup(groupPosition);
            }

            holder = (GroupViewHolder) convertView.getTag();
            holder.setValue(groupPosition, listShowAnswerItemData.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // convertView is ignored, so each child row gets a fresh layout and a fresh holder.
            View view = getLayoutInflater().inflate(R.layout.item_score_answer, null);

            ChildViewHolder holder = new ChildViewHolder(view);
            List<subjectiveAnswerForShowBean> list = listShowAnswerItemData.get(groupPosition).getListSubjectiveAnswer();

            holder.setValue(groupPosition, childPosition, list.size(), list.get(childPosition));

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * 每个小问题的viewHolder
         */
        private class ChildViewHolder {
            /**
             * Holds one child row's views; setValue picks which answer blocks are visible for the
             * bean it is given.
             */
            private TextView tv_item_tip, tv_not_answer_tip;
            private View view_group_line, view_child_line, ll_answers, ll_text_answer;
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
             * Reads sizes from answerAdapter rather than the itemSize argument to place the
             * divider lines.
             */
            public void setValue(int groupPosition, int childPosition, int itemSize, subjectiveAnswerForShowBean bean) {

                int groupSize = answerAdapter.listShowAnswerItemData.size();
                int childSize = answerAdapter.listShowAnswerItemData.get(groupPosition).getListSubjectiveAnswer().size();


                // The child line separates rows inside a group, and the group line follows only
                // the last child of a group that is not last. With two groups of three children,
                // rows 0 and 1 show the child line, row 2 of group 0 shows the group line, and row
                // 2 of group 1 shows neither.
                if (childPosition == childSize - 1) {
                    view_child_line.setVisibility(View.GONE);

                    if (groupPosition == groupSize - 1) {
                        view_group_line.setVisibility(View.GONE);
                    } else {
                        view_group_line.setVisibility(View.VISIBLE);
                    }

                } else {
                    view_child_line.setVisibility(View.VISIBLE);
                    view_group_line.setVisibility(View.GONE);
                }


                // A child carrying an option id is a choice answer: its header lists the chosen
                // letters and the answer blocks stay hidden.
                if (!TextUtils.isEmpty(bean.getOptionId())) {
                    tv_item_tip.setVisibility(View.VISIBLE);
                    tv_item_tip.setText(checkAnswerIdToABC(bean.getOptionId(), appraiseListBean));

                    tv_not_answer_tip.setVisibility(View.GONE);
                    ll_answers.setVisibility(View.GONE);
                } else {
                    tv_item_tip.setText("小题 " + (childPosition + 1));

                    // 每个小题都判断是否答题了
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
                            // Sets the placeholder image and square size before the async load so
                            // a row never shows a stale image while loading.
                            ViewGroup.LayoutParams layoutParams = iv_draw_answer.getLayoutParams();
                            layoutParams.width = picSize;
                            layoutParams.height = picSize;
                            iv_draw_answer.setImageResource(R.drawable.bg_noimg);
                            iv_draw_answer.setLayoutParams(layoutParams);

                            AsyncLoadImage.loadNetImage(iv_draw_answer, bean.getWriteImage(), picSize, picSize, R.drawable.bg_noimg);


                            // Each binding gets its own listener holding this bean's drawing path,
                            // so a tap opens the correct image.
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

                            // A new PicAdapter is set on every binding, with the same square size
                            // as the drawing.
                            PicAdapter picAdapter = new PicAdapter(ExerciseScoreInfoActivity.this, bean.getPicUrl(), R.layout.item_score_pic, picSize);
                            gv_pic.setAdapter(picAdapter);


                        } else {
                            ll_pic_answer.setVisibility(View.GONE);
                        }


                        if (!TextUtils.isEmpty(bean.getVdeoURL())) {
                            ll_audio_answer.setVisibility(View.VISIBLE);
                            psb_player.setVisibility(View.VISIBLE);
                            psb_player.setOnClickStartOrStopButtonListener(onClickStartOrStopButtonListener);
                            // The path is replaced only when it changes, stopping any playback of
                            // the old one first.
                            if (!bean.getVdeoURL().equals(psb_player.getPath())) {
                                psb_player.stop();
                                psb_player.setPath(bean.getVdeoURL());
                            }
                            // contains prevents the same player from being added twice when a row
                            // is bound again.
                            if (!listPlayerSeekBar.contains(psb_player)) {
                                listPlayerSeekBar.add(psb_player);
                            }

                            // Binding any media child rewinds every registered player, including
                            // ones in other rows.
                            for (int i = 0; i < listPlayerSeekBar.size(); i++) {
                                PlayerSeekBar playerSeekBar = listPlayerSeekBar.get(i);
                                playerSeekBar.pauseToStart();
                            }

                        } else {
                            ll_audio_answer.setVisibility(View.GONE);
                        }


                    }
                }


            }
        }

        /**
         * Lets only one clip play at a time: when a player reports a start, every other registered
         * player is stopped, while stop events are ignored.
         */
        private class MyOnClickStartOrStopButtonListener implements PlayerSeekBar.OnClickStartOrStopButtonListener {
            @Override
            public void onClickStartOrStopButton(boolean isStart, PlayerSeekBar playerSeekBar) {
                if (isStart) {

                    for (PlayerSeekBar p : listPlayerSeekBar) {
                        // Compared by reference, so only the exact player that started keeps
                        // playing.
                        if (p == playerSeekBar) {
                        } else {
                            p.stop();
                        }
                    }


                }

            }
        }

        private class GroupViewHolder {
            private TextView tv_question_number, tv_score;

            public GroupViewHolder(View rootView) {
                tv_question_number = (TextView) rootView.findViewById(R.id.tv_question_number);
                tv_score = (TextView) rootView.findViewById(R.id.tv_score);
            }

            /**
             * Unanswered items without a score show only "问题n" and hide the score. Answered or
             * scored items add the full mark, for example "问题2 (满分5分)" for position 1.
             */
            public void setValue(int position, TeachAppraiseListBean.Item item) {
                // Clears the hint on every binding, since the view may be recycled from another
                // group.
                tv_score.setHint("");
                boolean isAnswer = itemIsAnswer(item);

                if (isAnswer || !TextUtils.isEmpty(item.getScore())) {
                    tv_question_number.setText("问题" + (position + 1) + " (满分" + item.getItemScore() + "分)");
                    tv_score.setVisibility(View.VISIBLE);
                } else {
                    tv_score.setVisibility(View.GONE);
                    tv_question_number.setText("问题" + (position + 1));
                    return;
                }

                // Types 1, 6 and 7 show the item's score field. Every other type shows the teacher
                // score, or "未批改" when that is empty.
                if (item.getType() == 1 || item.getType() == 6 || item.getType() == 7) {
                    tv_score.setText(item.getScore());

                } else {

                    if (TextUtils.isEmpty(item.getTscore())) {
                        tv_score.setText("未批改");
                    } else {
                        tv_score.setText(item.getTscore());
                    }


                }

            }
        }
    }

    /**
     * Turns the tapped grid's PicInfo list into plain URLs and opens them in the large-picture
     * viewer at the tapped position.
     */
    private class PicItemClickListener implements AdapterView.OnItemClickListener {

        private List<subjectiveAnswerForShowBean.PicInfo> listPics;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
     * Opens a single drawing image in the large-picture viewer at index 0; taps with an empty path
     * are ignored.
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

    /**
     * Binds each picture as a center-cropped square of picSize with a 5-dip margin on every side,
     * loaded asynchronously with the no-image placeholder.
     */
    private class PicAdapter extends CommonAdapter<subjectiveAnswerForShowBean.PicInfo> {
        private int picSize;

        public PicAdapter(Context context, List<subjectiveAnswerForShowBean.PicInfo> datas, int layoutId, int picSize) {
            super(context, datas, layoutId);

            this.picSize = picSize;

        }

        @Override
        public void convert(ViewHolder holder, subjectiveAnswerForShowBean.PicInfo s) {
            ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
            iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int margin = ScreanUtils.dip2px(mContext, 5.0f);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picSize, picSize);
            layoutParams.setMargins(margin, margin, margin, margin);
            iv_pic.setLayoutParams(layoutParams);


            AsyncLoadImage.loadNetImage(iv_pic, s.getUrl(), picSize, picSize, R.drawable.bg_noimg);
        }
    }


    /**
     * Serializable holder for one answer's text, media URL, drawing image and picture URLs, with
     * plain getters and setters.
     */
    public static class AnswerBean implements Serializable {
        private String text, vdeoURL, writeImage;
        private List<String> picUrl;

        public List<String> getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(List<String> picUrl) {
            this.picUrl = picUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getVdeoURL() {
            return vdeoURL;
        }

        public void setVdeoURL(String vdeoURL) {
            this.vdeoURL = vdeoURL;
        }

        public String getWriteImage() {
            return writeImage;
        }

        public void setWriteImage(String writeImage) {
            this.writeImage = writeImage;
        }


    }

    /**
     * Builds the choice label by prefixing letters to "学生选择选项：". The id string is split on commas,
     * and parts that are not integers are skipped. Every selected id is then compared with the
     * options of each question in the exercise, and each match adds the letter for that option's
     * index, in selection order. For example, "12,15" against option ids 11, 12, 13, 15 gives
     * "学生选择选项：B D ". With no match, or no exercise data, only the prefix is returned.
     */
    private String checkAnswerIdToABC(String srtOptions, TeachAppraiseListBean bean) {
        String answer = "学生选择选项：";
        if (!TextUtils.isEmpty(srtOptions) && bean != null && bean.getExercise() != null) {


            String[] split = srtOptions.split(",");

            List<Integer> listInt = new ArrayList<>();
            for (int i1 = 0; i1 < split.length; i1++) {

                try {
                    listInt.add(Integer.parseInt(split[i1]));
                } catch (Exception e) {
                }

            }


            TeachAppraiseListBean.Exercise exercise = bean.getExercise();

            List<TeachAppraiseListBean.QuestionItem> item = exercise.getItem();


            if (item != null) {
                for (int i = 0; i < item.size(); i++) {
                    TeachAppraiseListBean.QuestionItem questionItem = item.get(i);


                    List<TeachAppraiseListBean.Question> question = questionItem.getQuestion();

                    if (question != null) {
                        for (int i1 = 0; i1 < question.size(); i1++) {
                            TeachAppraiseListBean.Question q = question.get(i1);


                            List<TeachAppraiseListBean.Options> options = q.getOptions();

                            if (options != null) {


                                for (int i2 = 0; i2 < listInt.size(); i2++) {
                                    int option = listInt.get(i2);


                                    for (int i3 = 0; i3 < options.size(); i3++) {
                                        TeachAppraiseListBean.Options op = options.get(i3);

                                        // Ids are compared as ints, so "012" and "12" both match
                                        // an option id of 12.
                                        if (op.getId() == option) {
                                            answer = answer + selectOptions[i3] + " ";
                                        }

                                    }
                                }

                            }


                        }
                    }


                }
            }


        }


        return answer;
    }


}
