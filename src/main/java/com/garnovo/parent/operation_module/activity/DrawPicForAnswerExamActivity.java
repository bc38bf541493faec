/*
 * Lets the user hand-write an answer on a drawing view, save it as a PNG in the external storage
 * DCIM folder, upload it, and broadcast the server's returned path over EventBus. The launch
 * extras type and answerExerciseID are read in onCreate and copied unchanged into the posted
 * DrawAnswerSucceedEvent. A tap on the function button calls savePicture, whose SaveListener
 * callback starts uploadPicture only when saving succeeded. The activity finishes only after an
 * upload response carrying a non-empty msg.
 */
package com.garnovo.parent.operation_module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.Bean;
import com.garnovo.parent.operation_module.event.DrawAnswerSucceedEvent;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpUtilsHelper;
import com.garnovo.parent.view.CustomDrawPictureView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 *  手写答案
 */
public class DrawPicForAnswerExamActivity extends BaseActivity {
    private CustomDrawPictureView draw_view;
    private String savePath;//图片保存路径
    private TextView back_tv;
    private Button btn_function;
    /**
     * Guards against starting a second save while one is pending: cleared on tap, restored in
     * SaveListener.onSaved.
     */
    private boolean canSaved=true;//是否可以保存
    private SaveListener saveListener;
    private String type="";
    private String answerExerciseID;//答题ID
    /**
     * 界面跳转
     * @param context
     */
    public static void launch(Activity context, String type, String answerExerciseID){
        // Both extras are read back in onCreate and later copied into the success event.
        Intent intent = new Intent(context, DrawPicForAnswerExamActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("answerExerciseID",answerExerciseID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_pic_for_answer_exam);
        type=getIntent().getStringExtra("type");
        answerExerciseID=getIntent().getStringExtra("answerExerciseID");
        // initView must run first because initEvents and init both use the views it looks up.
        initView();
        initEvents();
        init();
    }

    private void init(){
        setDefinedTitle("手写答案");
        setBackListener();
        // Created after the click handler is attached; that is fine because the handler reads it
        // only when tapped.
        saveListener=new SaveListener();
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("完成");
        back_tv.setText("取消");
        // Pictures go to the DCIM folder at the external storage root, created here if it is
        // absent.
        savePath= Environment.getExternalStorageDirectory().getPath()+"/DCIM"+File.separator;
        File file = new File(savePath);
        if (!file.exists()){
            file.mkdirs();
        }

    }

    private void initView(){
        draw_view= (CustomDrawPictureView) findViewById(R.id.draw_view);
        btn_function= (Button) findViewById(R.id.btn_function);
        back_tv= (TextView) findViewById(R.id.back_tv);
    }

    private void initEvents(){
        btn_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  if(canSaved){
                      // Cleared before saving so repeated taps do nothing until onSaved sets it
                      // back.
                      canSaved=false;
                      // The file is named by the current time in milliseconds plus .png.
                      draw_view.savePicture(savePath,System.currentTimeMillis()+".png",saveListener);
                  }
            }
        });



    }



    /**
     * 监听图片保存成功
     */
    private class SaveListener implements CustomDrawPictureView.SavePictureListener{

        @Override
        public void onSaved(boolean isSucceed, String path) {
              // Restored on both outcomes, so after a failed save the user can tap again; the
              // upload itself is not guarded by this flag.
              canSaved=true;
              if(isSucceed){
                  //上传图片
                  uploadPicture(path);
              }else{
                  SysUtil.showShortToast(DrawPicForAnswerExamActivity.this, "保存答案失败！");
              }

        }
    }

    /**
     * 上传图片
     */
    public void uploadPicture(String path){
        String url = getWMClassRommUrl() + "/index.php?r=file/upload";
        HttpUtilsHelper.UpLoadForm(url, path, "answerExercise", new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                showProgress();
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }

            @Override
            public void onSuccess(String s) {
                closeProgress();
                try {
                    // The server's msg field is taken as the uploaded picture path; a null bean,
                    // an empty msg or a parse exception all count as failure.
                    Bean bean = gson.fromJson(s, Bean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        DrawAnswerSucceedEvent event=new DrawAnswerSucceedEvent();
                        event.setPicPath(bean.getMsg());
                        event.setType(type);
                        event.setId(answerExerciseID);
                        EventBus.getDefault().post(event);
                        // The only place the activity closes itself; on any failure the drawing
                        // stays so the user can retry.
                        finish();
                    } else {
                        SysUtil.showShortToast(DrawPicForAnswerExamActivity.this, "答案提交失败！");
                    }
                } catch (Exception ex) {
                    SysUtil.showShortToast(DrawPicForAnswerExamActivity.this, "答案提交失败！");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isException) {
                closeProgress();
                SysUtil.showShortToast(DrawPicForAnswerExamActivity.this, "答案提交失败！");
            }

            @Override
            public void onCancelled(CancelledException e) {
                closeProgress();
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the progress indicator is closed
                // here even if an earlier callback already closed it.
                closeProgress();
            }
        });
    }




}
