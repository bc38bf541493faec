/*
 * Lets the user assemble an answer from typed text, up to six pictures, one voice recording and
 * one handwriting image, all held in a shared AnswerBean. Each section's row is shown or hidden to
 * match the bean, and setVisibilityGone shows the answer_text_view_tv label only while some part
 * is non-empty. Pictures and recordings are uploaded as soon as they are picked: the local path is
 * shown first and swapped for the server address from the reply's msg. Handwriting arrives through
 * an EventBus DrawAnswerSucceedEvent. Confirming returns the bean, subjectiID and type with
 * RESULT_OK.
 */
package com.garnovo.parent.operation_module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.operation_module.bean.AnswerBean;
import com.garnovo.parent.activity.bean.Bean;
import com.garnovo.parent.operation_module.event.DrawAnswerSucceedEvent;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.utils.http.HttpUtilsHelper;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.dialog.MultimediaDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

public class AnswerExerciseOptionActivity extends BaseActivity implements View.OnClickListener {

    private Button input_bt;//键盘输入
    private Button icon_pic_bt;//图片
    private Button icon_photo_bt;//拍照
    private Button icon_voice_job_bt;//录音
    private Button icon_draw_bt;//手写板
    private String stringAnswer;//内容

    //键盘输入文本信息
    private RelativeLayout answer_text_content_RL;
    private TextView answer_text_content_tv;
    private TextView answer_text_view_tv;
    private ImageButton text_del_IBT;


    //图片
    private RelativeLayout answer_pic_RL;
    private ImageButton pic_del_IBT;
    private GridViewEx pic_gv;
    /**
     * Holds the picture list: local file paths while an upload is pending, server addresses after
     * success. On this screen it, not the bean, is the source of truth for pictures.
     */
    private AnswerExerciseOptionAdapter adapter;

    //录音
    private RelativeLayout answer_vdeo_RL;
    private ImageButton vdeo_del_IBT;
    private TextView answer_vdeo_tv;
    private RelativeLayout answer_RL;
    /**
     * Path of the current recording: the stored URL from setData, or the local file from the
     * dialog. It is compared with each new pick to skip a re-upload and is passed to the dialog
     * when reopened.
     */
    private String vPathe = "";

    //手写板
    private RelativeLayout writeImage_rl;
    private ImageView write_pic_image_iv;
    private ImageButton write_pic_del_IBT;

    /**
     * Shared answer state that every section edits and that is returned as DATA1 on confirm.
     */
    private AnswerBean answerBean;
    private String subjectiID;

    /**
     * subjectiID and type are read from the launching Intent and handed back unchanged in the
     * result.
     */
    private String type = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_exercise_option);
        // The caller must supply a non-null AnswerBean under "answer" whose picture list is
        // non-null, since setData dereferences both.
        answerBean = (AnswerBean) getIntent().getSerializableExtra("answer");
        subjectiID = getIntent().getStringExtra("subjectiID");
        type = getIntent().getStringExtra("type");
        intiTilet("取消", "请输入答案", "完成", 0, this);
        // inti must run before setData because setData writes into the views and the adapter that
        // inti creates.
        inti();
        setData(answerBean);

        // Handwriting events are received only between this registration and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Redraws all four sections from the bean. It is called once at start, so pictures are loaded
     * into the adapter here and later kept only there.
     */
    public void setData(AnswerBean data) {
        setVisibilityGone(data);
        if (!TextUtils.isEmpty(data.getText())) {
            answer_text_content_RL.setVisibility(View.VISIBLE);
            answer_text_content_tv.setText(data.getText());
        } else {
            answer_text_content_RL.setVisibility(View.GONE);
        }

        if (data.getPicUrl().size() > 0) {
            answer_pic_RL.setVisibility(View.VISIBLE);
            adapter.replaceAll(data.getPicUrl());
        } else {
            answer_pic_RL.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getVdeoURL())) {
            answer_RL.setTag(data.getVdeoURL());
            vPathe = data.getVdeoURL();
            // The stored duration is shown with a trailing quote, e.g. "12" becomes "12'".
            answer_vdeo_tv.setText(data.getVdeoImte() + "'");
            answer_vdeo_RL.setVisibility(View.VISIBLE);
        } else {
            // Resetting vPathe means the recording dialog opens empty when the bean has no voice
            // answer.
            vPathe = "";
            answer_vdeo_RL.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(data.getWriteImage())){
            writeImage_rl.setVisibility(View.VISIBLE);
            ParentApplication.setBitmapEx(write_pic_image_iv, data.getWriteImage(), 0);
        }else{
            writeImage_rl.setVisibility(View.GONE);
        }
    }

    /**
     * The picture test reads the bean's list, which this screen refreshes from the adapter only on
     * confirm. Picture changes alone therefore don't change the label.
     */
    private void setVisibilityGone(AnswerBean data) {
        if (TextUtils.isEmpty(data.getText()) && data.getPicUrl().size() <= 0 &&
                TextUtils.isEmpty(data.getVdeoURL()) && TextUtils.isEmpty(data.getWriteImage())) {
            answer_text_view_tv.setVisibility(View.GONE);
        } else {
            answer_text_view_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view and routes all clicks to this activity's onClick, which dispatches on the
     * view id.
     */
    private void inti() {
        //显示输入方式按钮栏
        LinearLayout input_pic_photo_LL = (LinearLayout) findViewById(R.id.input_pic_photo_LL);
        input_pic_photo_LL.setVisibility(View.VISIBLE);
        //文字
        answer_text_content_RL = (RelativeLayout) findViewById(R.id.answer_text_content_RL);
        answer_text_content_tv = (TextView) findViewById(R.id.answer_text_content_tv);
        answer_text_view_tv = (TextView) findViewById(R.id.answer_text_view_tv);
        text_del_IBT = (ImageButton) findViewById(R.id.text_del_IBT);

        //图片
        answer_pic_RL = (RelativeLayout) findViewById(R.id.answer_pic_RL);//父类布局
        pic_del_IBT = (ImageButton) findViewById(R.id.pic_del_IBT);//删除功能
        pic_gv = (GridViewEx) findViewById(R.id.pic_gv);
        // The adapter is created here, so the six-picture checks in onClick can rely on
        // adapter.getCount.
        adapter = new AnswerExerciseOptionAdapter();
        pic_gv.setAdapter(adapter);

        //录音
        answer_vdeo_RL = (RelativeLayout) findViewById(R.id.answer_vdeo_RL);//父类布局
        answer_RL = (RelativeLayout) findViewById(R.id.answer_RL);
        vdeo_del_IBT = (ImageButton) findViewById(R.id.vdeo_del_IBT);//删除功能
        answer_vdeo_tv = (TextView) findViewById(R.id.answer_vdeo_tv);

        //五个按钮
        input_bt = (Button) findViewById(R.id.input_bt);
        icon_pic_bt = (Button) findViewById(R.id.icon_pic_bt);
        icon_photo_bt = (Button) findViewById(R.id.icon_photo_bt);
        icon_voice_job_bt = (Button) findViewById(R.id.icon_voice_job_bt);
        icon_draw_bt = (Button) findViewById(R.id.icon_draw_bt);

        writeImage_rl = (RelativeLayout) findViewById(R.id.writeImage_rl);
        write_pic_image_iv = (ImageView) findViewById(R.id.write_pic_image_iv);
        write_pic_del_IBT = (ImageButton) findViewById(R.id.write_pic_del_IBT);
        write_pic_del_IBT.setOnClickListener(this);

        text_del_IBT.setOnClickListener(this);
        pic_del_IBT.setOnClickListener(this);
        vdeo_del_IBT.setOnClickListener(this);
        input_bt.setOnClickListener(this);
        icon_pic_bt.setOnClickListener(this);
        icon_photo_bt.setOnClickListener(this);
        icon_voice_job_bt.setOnClickListener(this);
        answer_RL.setOnClickListener(this);
        icon_draw_bt.setOnClickListener(this);
    }

    /**
     * Reads an AnswerBean under DATA1, the same key this screen uses for its own result. It then
     * redraws only the text row and the label. The picture, voice and handwriting rows keep their
     * current state.
     */
    @Override
    public void getDate(Intent date) {
        super.getDate(date);
        if (date != null) {
            answerBean = (AnswerBean) date.getSerializableExtra("DATA1");
            if (!TextUtils.isEmpty(answerBean.getText())) {
                answer_text_content_RL.setVisibility(View.VISIBLE);
                answer_text_content_tv.setText(answerBean.getText());
            } else {
                answer_text_content_RL.setVisibility(View.GONE);
            }
            setVisibilityGone(answerBean);
        }
    }

    /**
     * Each delete case asks for confirmation first. In these dialogs the negative button, labelled
     * 确定, performs the delete, and the positive one, labelled 取消, only refreshes the label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_del_IBT:
                new AlertDialog(this).builder().setTitle("文字").setMsg("是否确定删除吗？").
                        setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                answer_text_content_RL.setVisibility(View.GONE);
                                answer_text_content_tv.setText("");
                                answerBean.setText("");
                                setVisibilityGone(answerBean);
                            }
                        })
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setVisibilityGone(answerBean);
                            }
                        }).show();
                break;
            case R.id.write_pic_del_IBT:
                new AlertDialog(this).builder().setTitle("手写").setMsg("是否确定删除吗？").
                        setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                answerBean.setWriteImage("");
                                writeImage_rl.setVisibility(View.GONE);
                                setVisibilityGone(answerBean);
                            }
                        })
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setVisibilityGone(answerBean);
                            }
                        }).show();
                break;
            case R.id.pic_del_IBT:
                new AlertDialog(this).builder().setTitle("图片").setMsg("是否确定删除吗？").
                        setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                answer_pic_RL.setVisibility(View.GONE);
                                // Only the adapter is cleared. The bean's picture list is
                                // overwritten from the adapter when the answer is confirmed.
                                adapter.clear();
                                setVisibilityGone(answerBean);
                            }
                        })
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setVisibilityGone(answerBean);
                            }
                        }).show();
                break;
            case R.id.vdeo_del_IBT:
                new AlertDialog(this).builder().setTitle("语音").setMsg("是否确定删除吗？").
                        setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both the bean URL and vPathe are cleared. The dialog then opens
                                // empty, and re-picking the same file is not skipped as a
                                // duplicate.
                                answerBean.setVdeoURL("");
                                vPathe = "";
                                answer_vdeo_RL.setVisibility(View.GONE);
                                setVisibilityGone(answerBean);
                            }
                        })
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setVisibilityGone(answerBean);
                            }
                        }).show();
                break;
            // Tapping the voice row opens the same dialog as the voice button, preloaded with
            // vPathe when one is set.
            case R.id.answer_RL:
                multimediaDialogs();
                break;
            case R.id.back_tv:
                //取消
                finish();
                break;
            case R.id.input_bt:
                //键盘输入
                Intent intent = new Intent(AnswerExerciseOptionActivity.this, EditTextJobActvity.class);
                intent.putExtra("answer", answerBean);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 15007);
                break;
            case R.id.icon_pic_bt:
                //图片
                if (adapter.getCount() < 6) {
                    openPohot(false);
                } else {
                    Toast.makeText(AnswerExerciseOptionActivity.this, "最多只能选择6张图片....", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.icon_photo_bt:
                //拍照
                if (adapter.getCount() < 6) {
                    initCamera(false);
                } else {
                    Toast.makeText(AnswerExerciseOptionActivity.this, "最多只能选择6张图片....", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.icon_voice_job_bt:
                multimediaDialogs();
                break;
            case R.id.icon_draw_bt:
                // "2" is the type that onEventMainThread accepts, so the drawing screen's result
                // is applied here.
                DrawPicForAnswerExamActivity.launch(AnswerExerciseOptionActivity.this, "2", "");
                break;
            case R.id.btn_function:
                // Copy the adapter's list into the bean first, so the emptiness check and the
                // result both see the current pictures.
                answerBean.setPicUrl(adapter.getAllItem());
                // At least one of text, voice, pictures or handwriting must be present. Otherwise
                // the user is told to finish and the screen stays open.
                if (TextUtils.isEmpty(answerBean.getText()) && TextUtils.isEmpty(answerBean.getVdeoURL()) &&
                        answerBean.getPicUrl().size() <= 0 && TextUtils.isEmpty(answerBean.getWriteImage())) {

                    Toast.makeText(AnswerExerciseOptionActivity.this, "同学请答完题在走.....", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentd = new Intent();
                    intentd.putExtra("DATA1", answerBean);
                    intentd.putExtra("subjectiID", subjectiID);
                    intentd.putExtra("type", type);
                    // The result carries the bean under DATA1 together with the original
                    // subjectiID and type.
                    setResult(RESULT_OK, intentd);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this destroyed
        // activity's views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(DrawAnswerSucceedEvent event) {
        if (event != null) {
            // getType must be non-null here, or equals throws.
            if (event.getType().equals("2")) {
                writeImage_rl.setVisibility(View.VISIBLE);
                answerBean.setWriteImage(event.getPicPath());
                ParentApplication.setBitmapEx(write_pic_image_iv, event.getPicPath(), 0);
            }
        } else {
            writeImage_rl.setVisibility(View.GONE);
        }
        setVisibilityGone(answerBean);
    }

    /**
     * Opens the recording dialog. When it reports a new non-empty path, the duration is recorded
     * and the file is uploaded. A path equal to vPathe, or none, just closes the dialog.
     */
    private void multimediaDialogs() {
        final MultimediaDialog dialog = new MultimediaDialog(AnswerExerciseOptionActivity.this);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = (String) view.getTag();
                if (path != null && !TextUtils.isEmpty(path)) {
                    if (!path.equals(vPathe)) {
                        vPathe = (String) view.getTag();
                        // Duration 12 is shown as "12 '(点击播放)" and stored as "12". setData later
                        // shows it as "12'".
                        answer_vdeo_tv.setText(dialog.getDurationVioceTime() + " '" + "(点击播放)");
                        answerBean.setVdeoImte(dialog.getDurationVioceTime() + "");
                        String url = getWMClassRommUrl() + "/index.php?r=file/upload";
                        HttpUtilsHelper.UpLoadForm(url, vPathe, "answerexercisevoice", new Callback.ProgressCallback<String>() {

                            private AnswerBean answerData;

                            @Override
                            public void onWaiting() {

                            }

                            // The local path goes into the bean as soon as the upload starts, so
                            // the voice row and label appear before the server replies.
                            @Override
                            public void onStarted() {
                                showProgress();
                                answer_vdeo_RL.setTag(vPathe);
                                answerBean.setVdeoURL(vPathe);
                                answer_vdeo_RL.setVisibility(View.VISIBLE);
                                setVisibilityGone(answerBean);
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {

                            }

                            @Override
                            public void onSuccess(String s) {
                                closeProgress();
                                if (!TextUtils.isEmpty(s)) {
                                    Bean bean = gson.fromJson(s, Bean.class);
                                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                                        answer_vdeo_RL.setTag(bean.getMsg());
                                        answerBean.setVdeoURL(bean.getMsg());
                                        answer_vdeo_RL.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                closeProgress();
                                answerBean.setVdeoURL("");
                                vPathe = "";
                                answer_vdeo_RL.setVisibility(View.GONE);
                                setVisibilityGone(answerBean);
                                Toast.makeText(AnswerExerciseOptionActivity.this, "语音上传失败", Toast.LENGTH_SHORT).show();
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
                // The dialog is dismissed whether or not a new recording was taken.
                dialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(vPathe)) {
            // Passing the existing path lets the dialog start from the current recording instead
            // of an empty state.
            dialog.setPath(true, vPathe);
        }
        dialog.show();
    }

    @Override
    protected void onPicturePath(final String filePath) {
        super.onPicturePath(filePath);

        String url = getWMClassRommUrl() + "/index.php?r=file/upload";
        HttpUtilsHelper.UpLoadForm(url, filePath, "answerExercise", new Callback.ProgressCallback<String>() {

            private AnswerBean answerData;

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                showProgress();
                //先显示本地图片，上传成功后换成服务器地址
                if (!TextUtils.isEmpty(filePath)) {
                    // New pictures go to the front. With [a, b], picking c gives [c, a, b] while
                    // the upload runs.
                    adapter.addItem(0, filePath);
                }
                if (adapter.getCount() > 0) {
                    answer_pic_RL.setVisibility(View.VISIBLE);
                } else {
                    answer_pic_RL.setVisibility(View.GONE);
                }
                setVisibilityGone(answerBean);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String s) {
                closeProgress();
                if (!TextUtils.isEmpty(s)) {
                    Bean bean = gson.fromJson(s, Bean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        adapter.removeItem(filePath);
                        adapter.addItem(0, bean.getMsg());//获取真实的地址
                    }
                }
                if (adapter.getCount() > 0) {
                    answer_pic_RL.setVisibility(View.VISIBLE);
                } else {
                    answer_pic_RL.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                closeProgress();
                // Failure removes the pending local path, and the row is hidden if no pictures
                // remain.
                adapter.removeItem(filePath);
                if (adapter.getCount() > 0) {
                    answer_pic_RL.setVisibility(View.VISIBLE);
                } else {
                    answer_pic_RL.setVisibility(View.GONE);
                }
                Toast.makeText(AnswerExerciseOptionActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 答案里面显示的图片
     */
    class AnswerExerciseOptionAdapter extends SetBaseAdapter<String> {
        /**
         * Recycles rows through a ViewHoLder kept in the view's tag, so each row inflates its
         * layout only once.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoLder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(AnswerExerciseOptionActivity.this)
                        .inflate(R.layout.adapter_answer_exercise_option, null);
                holder = new ViewHoLder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoLder) convertView.getTag();
            }
            String url = (String) getItem(position);
            holder.setVaule(url);
            return convertView;
        }

        /**
         * Binds one grid cell and deletes its picture. The picture's own URL is stored on the
         * delete button, so recycled cells still remove the right entry.
         */
        class ViewHoLder implements View.OnClickListener {
            private ImageView image_pic;//显示的图片
            private ImageButton image_del;//删除功能

            public ViewHoLder(View v) {
                image_pic = (ImageView) v.findViewById(R.id.image_pic);
                image_del = (ImageButton) v.findViewById(R.id.image_del);
                image_del.setOnClickListener(this);
            }

            public void setVaule(String vaule) {
                // The tag is rewritten on every bind. A recycled cell's button therefore always
                // refers to the URL currently displayed.
                image_del.setTag(vaule);
                ParentApplication.setBitmapEx(image_pic, vaule, 0);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image_del:
                        String url = (String) v.getTag();
                        //把匹配的URL删除
                        if (!TextUtils.isEmpty(url)) {
                            List<String> listUrl = adapter.getAllItem();
                            // Removal happens only when the URL is still in the list. A second
                            // tap, or an entry already replaced after upload, is ignored.
                            if (listUrl != null && ((listUrl.indexOf(url)) != -1)) {
                                adapter.removeItem(url);
                            }
                        }
                        // Only the picture row's visibility is updated here. The bean and the
                        // label are left for the confirm step.
                        if (adapter.getAllItem().size() > 0) {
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
