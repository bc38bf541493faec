/*
 * Shows one homework assignment to a parent: it loads the assignment detail by the id passed in
 * the launching intent and lists its items, answerable items (resource type 7) first and all
 * others after. Opening an item routes by resource type to a file preview, picture viewer, media
 * player or score page, and reports that item as finished through the finishItem request. A
 * successful finishItem response posts a status-1 CommitAnswerSucceedEvent, while a status-0 event
 * received here resets the group-label flags and reloads the detail. The deadline kept in
 * finishTime decides whether the paper buttons for type-7 rows are shown and usable.
 */
package com.garnovo.parent.operation_module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.GraduationAndUrlBean;
import com.garnovo.parent.activity.bean.NetworkFileBean;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.operation_module.bean.JobDetailsBean;
import com.garnovo.parent.operation_module.bean.JobDetailsListBean;
import com.garnovo.parent.operation_module.bean.JobDetailsResource;
import com.garnovo.parent.operation_module.bean.StuhomeworkBean;
import com.garnovo.parent.operation_module.event.CommitAnswerSucceedEvent;
import com.garnovo.parent.study.activity.NotificationFileShowActivity;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.ListViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作业详情
 */
public class JobDetailsActvity extends BaseActivity implements View.OnClickListener {
    /**
     * Assignment passed in through the "DetailsBean" extra; its id keys every detail request and
     * its subject drives the avatar.
     */
    private StuhomeworkBean bean;
    private CircleImageView subject_avtate_iv;
    private TextView subject_name_tv, complete_item_tv, content_text_tv, publish_tiem_tv;
    private ListViewEx correcting_job_LV;
    private AdapterJobDetails adapter;
    /**
     * Row bean taken from the manual-entry button's tag on its last click.
     */
    private JobDetailsListBean beands;
    private WMStudentInfoOfParentBean userInfor;
    /**
     * Set to false once the first type-7 item gets the "需要答题" label; must be true again before
     * each reload so the new list is labelled.
     */
    private boolean mendTexts=true;
    /**
     * Same rule as mendTexts for the first non-type-7 item and its "无需答题" label.
     */
    private boolean amendText=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_job_details);
        // userInfor supplies the uid for both the detail and finishItem requests.
        userInfor = getCurrentWmStudentInfo();
        bean = (StuhomeworkBean) getIntent().getSerializableExtra("DetailsBean");
        intiView();
        // Without the extra no request is sent and the list stays empty.
        if (bean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", "" + userInfor.getId());
            map.put("assignmentID", "" + bean.getId());
            // Request code 1 routes the response to the detail branch of getSuccess.
            map.put("resourceInfo", "1");
            httpGet(1, "/index.php?r=teachingV3/stuhomework/detail", map, null);
        }
        // Registered until onDestroy so reload events from answer screens reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void intiView() {
        intiTilet("作业详情", "", 0, this);
        subject_avtate_iv = (CircleImageView) findViewById(R.id.subject_avtate_iv);
        subject_name_tv = (TextView) findViewById(R.id.subject_name_tv);
        complete_item_tv = (TextView) findViewById(R.id.complete_item_tv);
        content_text_tv = (TextView) findViewById(R.id.content_text_tv);
        publish_tiem_tv = (TextView) findViewById(R.id.publish_tiem_tv);
        correcting_job_LV = (ListViewEx) findViewById(R.id.correcting_job_LV);
        adapter = new AdapterJobDetails();
        correcting_job_LV.setAdapter(adapter);
        correcting_job_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item != null) {
                    JobDetailsListBean bean = (JobDetailsListBean) item;
                    // Types 18, 17/30, 37, 2, 7 and 24 to 27 each open a different viewer; any
                    // other type opens nothing but still falls through to the status update below.
                    switch (bean.getResourceType()) {
                        case 18://ppt
                            startFilePreviewActivity(bean, 5);
                            break;
                        case 30:
                        case 17://word
                            startFilePreviewActivity(bean, 1);
                            break;
                        case 37://图片
                            // Marks the item finished on the server before showing the pictures;
                            // for this type getUrl holds a list of picture addresses rather than
                            // one string.
                            stuhomework("" + bean.getAssignmentItemID());
                            if (bean.getUrl() != null) {
                                toLookBigPicture((List<String>) bean.getUrl(), 0, true);
                            }
                            break;
                        case 2://音频
                            stuhomework("" + bean.getAssignmentItemID());
                            Intent intent = new Intent(JobDetailsActvity.this, VdeoActivity.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("url", (String) bean.getUrl());
                            intent.putExtra("thumb", bean.getThumb());
                            intent.putExtra("name", bean.getTitle());
                            startActivity(intent);
                            break;
                        case 7:
                            // A type-7 item opens its score details only when its status is not 0,
                            // that is once an answer exists.
                            if (bean.getStatus() != 0) {
                                // 跳转到考试成绩详情页
                                StudentExamScoreInfoActivity.launch(
                                        JobDetailsActvity.this,
                                        bean.getAssignmentItemID(),
                                        bean.getExamID());
                            }
                            break;
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            //微课
                            stuhomework("" + bean.getAssignmentItemID());
                            Intent intentVdeo = new Intent(JobDetailsActvity.this, VdeoActivity.class);
                            intentVdeo.putExtra("type", "1");
                            intentVdeo.putExtra("url", (String) bean.getUrl());
                            intentVdeo.putExtra("thumb", bean.getThumb());
                            intentVdeo.putExtra("name", bean.getTitle());
                            startActivity(intentVdeo);
                            break;
                    }
                    // Every opened item except exam papers is shown as done at once by updating
                    // the local bean, without waiting for the server reply; type 7 keeps its
                    // status until the server reports it.
                    if (bean.getResourceType() != 7)
                        bean.setStatus(1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 文件详情
     *
     * @param introBean
     * @param fileType  //文件类型1word,2PDF,3TXT,4XLS,5PPT,6HTML
     */
    private void startFilePreviewActivity(JobDetailsListBean introBean, int fileType) {
        // Reports the item finished first, then opens the preview for its single URL.
        stuhomework("" + introBean.getAssignmentItemID());
        NetworkFileBean bean = new NetworkFileBean();
        bean.setComeFrom(-1);//表示不是从个人图库过来的
        // fileType follows the mapping in the doc comment, so a ppt is passed as 5 and word files
        // as 1.
        bean.setMEDIATYPE(fileType);
        // Size, favourite flag and resource id get fixed values because the homework item carries
        // none of them.
        bean.setMEDIASIZE("0");
        bean.setResourceTypeName(introBean.getTitle());
        bean.setResourceType(introBean.getResourceType());
        bean.setIsFavorite(-1);
        bean.setResourceId(0);
        bean.setMEDIAURL((String) introBean.getUrl());
        Bundle pBundle = new Bundle();
        pBundle.putSerializable("fileBean", bean);
        openActivity(NotificationFileShowActivity.class, pBundle);
    }


    /**
     * 完成item
     */
    public void stuhomework(String assignmentItemID) {
        // Does nothing when no current student is known, so the item is not reported.
        if (userInfor != null) {
            Map<String, String> map = new HashMap<>();
            map.put("assignmentItemID", assignmentItemID);
            map.put("uid", userInfor.getId());
            // Request code 2 makes getSuccess post a status-1 CommitAnswerSucceedEvent after the
            // server accepts the finish.
            httpGet(2, "/index.php?r=teachingV3/stuhomework/finishItem", map, new HashMap(), false);
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        switch (code) {
            case 1:
                break;
        }
    }

    /**
     * Deadline taken from the detail's getDate; compared directly with System.currentTimeMillis(),
     * so it is read as epoch milliseconds, and it stays 0 until the first detail response arrives.
     */
    private long finishTime;

    @Override
    public void getSuccess(int code, String jsonObject) {
        super.getSuccess(code, jsonObject);
        switch (code) {
            case 1:
                if (!TextUtils.isEmpty(jsonObject)) {
                    JobDetailsResource response = gson.fromJson(jsonObject, JobDetailsResource.class);
                    // Each level of the response is checked because any of them may be absent; a
                    // missing detail leaves the screen unchanged.
                    if ((response != null && response.getData() != null) && response.getData().getDetail() != null) {
                        // Stored before the list is rebuilt so that rows bound by setDataInfor
                        // already see the new deadline.
                        finishTime = response.getData().getDetail().getDate();
                        JobDetailsBean detailsBean = removeDefaultResource(response.getData().getDetail());
                        setDataInfor(detailsBean);
                    }
                }
                break;
            case 2:
                CommitAnswerSucceedEvent event = new CommitAnswerSucceedEvent();
                // Status 1 lets this activity's own subscriber ignore the event, since reloads
                // happen only for status 0.
                event.setStatus(1);
                EventBus.getDefault().post(event);
                break;
        }
    }

    /**
     * 去掉默认资源
     *
     * @param data
     */
    private JobDetailsBean removeDefaultResource(JobDetailsBean data) {
        // Loops over every item and keeps only the last match, so at most one item is removed per
        // call even if several qualify.
        GraduationAndUrlBean urlData = getGraduationAndUrlData();
        List<JobDetailsListBean> list = data.getItems();
        JobDetailsListBean item = null;
        if (list != null) {
            for (JobDetailsListBean bean : list) {
                // An item matches when its contentID equals the default-resource value from
                // getGraduationAndUrlData, or when its contentID is empty.
                if (!TextUtils.isEmpty(bean.getContentID()) && bean.getContentID().equals("" + urlData.getDEFAULT_RESOURCES()))
                    item = bean;
                if (TextUtils.isEmpty(bean.getContentID()))
                    item = bean;
            }
            if (item != null) {
                // The removed item is reported finished so that the assignment does not wait on an
                // item the parent never sees.
                list.remove(item);
                stuhomework(item.getAssignmentItemID());
            }
        }
        return data;
    }

    /**
     * Rebuilds the whole list: type-7 items go into yesItems, all others into onItems, and the two
     * are joined with the answerable group on top.
     */
    public void setDataInfor(JobDetailsBean dataInfor) {
        List<JobDetailsListBean> beanItems = new ArrayList<>();
        List<JobDetailsListBean> onItems = new ArrayList<>();
        List<JobDetailsListBean> yesItems = new ArrayList<>();
        if (dataInfor != null) {
            // The avatar uses the subject of the intent bean, while the title text uses the
            // subject from the server detail.
            int intData = getSimulationInt(bean.getSubject());
            MediaUtils.displayImageHeadicon(this, subject_avtate_iv, "" + intData, bean.getSubject(), "");
            subject_name_tv.setText(dataInfor.getSubject());
            complete_item_tv.setText("要求完成时间: " + TimeUtil.getTodayOrYesterday(dataInfor.getDate()));
            publish_tiem_tv.setText("发布时间: " + TimeUtil.getTodayOrYesterday(dataInfor.getStart()));
            if (!TextUtils.isEmpty(dataInfor.getDescription()))
                   content_text_tv .setText(Html.fromHtml(dataInfor.getDescription() ));
            List<JobDetailsListBean> items = dataInfor.getItems() != null ? dataInfor.getItems() : new ArrayList<JobDetailsListBean>();
            for (JobDetailsListBean bean : items) {
                if (bean.getResourceType() == 7) {
                    // The first type-7 item seen gets the group label and stays at index 0 of its
                    // group; later ones are appended in server order.
                    if (mendTexts) {
                        bean.setAmendText("需要答题");
                        yesItems.add(0, bean);
                        mendTexts=false;
                    }else{
                        yesItems.add(bean);
                    }
                } else {
                    // Same labelling for the first non-type-7 item; for example the order [A(2),
                    // B(7), C(18), D(7)] becomes [B, D, A, C] with labels on B and A.
                    if (amendText) {
                        bean.setAmendText("无需答题");
                        onItems.add(0, bean);
                        amendText=false;
                    }else{
                               onItems.add(bean);
                    }
                }
            }
            beanItems.addAll(yesItems);
            beanItems.addAll(onItems);
            // replaceAll swaps in the new list, so earlier items and their local status changes
            // are dropped.
            adapter.replaceAll(beanItems);
        }
    }

    /**
     * Turns a subject string into a number by summing its bytes and adding the character count;
     * for "ab" that is 97 + 98 + 2 = 197.
     */
    private int getSimulationInt(String subject) {
        int intData = 0;
        if (!TextUtils.isEmpty(subject)) {
            // getBytes uses the platform default charset and Java bytes are signed, so non-ASCII
            // subjects can add negative values; an empty or null subject gives 0.
            byte[] bytes = subject.getBytes();
            for (int i = 0; i < bytes.length; i++)
                intData = intData + bytes[i];
            intData = intData + subject.length();
        }
        return intData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CommitAnswerSucceedEvent event) {
        // Only status 0 triggers a reload; the status-1 events this activity posts after
        // finishItem are ignored, which keeps a finish from causing a reload.
        if (event.getStatus() == 0) {
            if (bean != null) {
                // Both flags are reset so the reloaded list gets its two group labels again.
                mendTexts = true;
                amendText=true;
                Map<String, String> map = new HashMap<>();
                map.put("uid", "" + userInfor.getId());
                map.put("assignmentID", "" + bean.getId());
                map.put("resourceInfo", "1");
                httpGet(1, "/index.php?r=teachingV3/stuhomework/detail", map, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 作业item适配器
     */
    class AdapterJobDetails extends SetBaseAdapter<JobDetailsListBean> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // New rows are built only when no recycled view exists; the holder stored in the
                // tag saves repeated findViewById calls.
                convertView = LayoutInflater.from(JobDetailsActvity.this).inflate(R.layout.adpater_job_details, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JobDetailsListBean bean = (JobDetailsListBean) getItem(position);
            // Every visible property is set on each bind because recycled rows keep the previous
            // item's state.
            holder.setVaule(bean);
            return convertView;
        }

        class ViewHolder implements View.OnClickListener {
            private ImageView job_deta_iv;//图片
            private TextView on_need_tv, tilei_job_tv, nubler_person_tv;//答题标签//题目
            private RelativeLayout job_py_RL;
            private Button scanning_paper_BT, manual_bt;
            private LinearLayout test_paper_ll, on_need_LL;

            public ViewHolder(View v) {
                on_need_LL = (LinearLayout) v.findViewById(R.id.on_need_LL);
                on_need_tv = (TextView) v.findViewById(R.id.on_need_tv);
                job_deta_iv = (ImageView) v.findViewById(R.id.job_deta_iv);
                job_py_RL = (RelativeLayout) v.findViewById(R.id.job_py_RL);
                test_paper_ll = (LinearLayout) v.findViewById(R.id.test_paper_ll);
                scanning_paper_BT = (Button) v.findViewById(R.id.scanning_paper_BT);
                manual_bt = (Button) v.findViewById(R.id.manual_bt);
                // The play overlay background is drawn at alpha 80 out of 255.
                job_py_RL.getBackground().setAlpha(80);
                tilei_job_tv = (TextView) v.findViewById(R.id.tilei_job_tv);
                nubler_person_tv = (TextView) v.findViewById(R.id.nubler_person_tv);
                scanning_paper_BT.setOnClickListener(this);
                manual_bt.setOnClickListener(this);
            }

            public void setVaule(JobDetailsListBean vaule) {
                // The bean is put on both buttons so a click acts on the item currently bound to
                // this row, not the one the row was first built for.
                scanning_paper_BT.setTag(vaule);
                manual_bt.setTag(vaule);
                // A row shows the group label only when it carries non-empty amendment text, which
                // setDataInfor gives only to the first item of each group.
                if (!vaule.getAmendText().equals("")) {
                    on_need_LL.setVisibility(View.VISIBLE);
                    on_need_tv.setText(vaule.getAmendText());
                } else {
                    on_need_LL.setVisibility(View.GONE);
                }
                tilei_job_tv.setText(vaule.getTitle());
                // Status 0 shows "未完成" in red; any other status shows "已完成" in grey.
                if (vaule.getStatus() == 0) {
                    nubler_person_tv.setTextColor(getResources().getColor(R.color.red));
                    nubler_person_tv.setText("未完成");
                } else {
                    nubler_person_tv.setTextColor(getResources().getColor(R.color.text_hei_grayn));
                    nubler_person_tv.setText("已完成");
                }
                if (!TextUtils.isEmpty(vaule.getThumb())) {//根据后台返回是否有封面判断需不需要播放按钮
                    // With a cover image, only types 24, 25 and 26 get the play overlay; type 27
                    // and all others show the cover alone.
                    if (vaule.getResourceType() == 24 || vaule.getResourceType() == 25 || vaule.getResourceType() == 26)
                        job_py_RL.setVisibility(View.VISIBLE);
                    else
                        job_py_RL.setVisibility(View.GONE);
                    test_paper_ll.setVisibility(View.GONE);
                    ParentApplication.setBitmapEx(job_deta_iv, vaule.getThumb(), 0);
                } else {
                    if (vaule.getResourceType() == 7) {
                        job_deta_iv.setImageResource(R.drawable.icon_paper);
                        job_py_RL.setVisibility(View.GONE);
                        // The scan and manual buttons appear only before the deadline; after it
                        // the paper row shows just its icon.
                        if (finishTime > System.currentTimeMillis()) {
                            test_paper_ll.setVisibility(View.VISIBLE);
                            // The manual button is cyan while unanswered and grey once answered,
                            // matching the check in onClick that blocks entry for answered papers.
                            if (vaule.getStatus() == 0) {
                                manual_bt.setTextColor(getResources().getColor(R.color.text_cyan_tv));
                            } else {
                                manual_bt.setTextColor(getResources().getColor(R.color.text_hei_grayn));
                            }
                        } else {
                            test_paper_ll.setVisibility(View.GONE);
                        }
                    } else if (vaule.getResourceType() == 18) {
                        job_deta_iv.setImageResource(R.drawable.icon_ppt);
                        job_py_RL.setVisibility(View.GONE);
                        test_paper_ll.setVisibility(View.GONE);
                    } else if (vaule.getResourceType() == 17 || vaule.getResourceType() == 30) {
                        job_deta_iv.setImageResource(R.drawable.icon_word);
                        job_py_RL.setVisibility(View.GONE);
                        test_paper_ll.setVisibility(View.GONE);
                    } else if (vaule.getResourceType() == 2) {
                        job_deta_iv.setImageResource(R.drawable.icon_audio);
                        job_py_RL.setVisibility(View.GONE);
                        test_paper_ll.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.scanning_paper_BT://拍照上传
                        JobDetailsListBean beand = (JobDetailsListBean) v.getTag();
                        if (beand != null) {
                            WMStudentInfoOfParentBean studentInfo = getCurrentWmStudentInfo();
                            // The class id of the current student is needed to launch scanning, so
                            // the tap does nothing without a current student.
                            if (studentInfo != null) {
                                ScanningPaperActvity.launch(
                                        JobDetailsActvity.this,
                                        beand.getAssignmentItemID(),
                                        beand.getExamID(),
                                        studentInfo.getClassId()
                                );
                            }
                        }
                        break;
                    case R.id.manual_bt://手工录入

                        beands = (JobDetailsListBean) v.getTag();
                        // Manual entry opens only before the deadline and only for an unanswered
                        // paper; other taps are ignored.
                        if (finishTime > System.currentTimeMillis()) {
                            if (beands.getStatus() == 0&&beands!=null) {
                                TestPaperStructureForAnswerActivity.launch(
                                        JobDetailsActvity.this,
                                        ""+beands.getExamID(),
                                        beands.getAssignmentItemID()
                                );
                            }
                        }
                        break;
                }
            }
        }
    }
}
