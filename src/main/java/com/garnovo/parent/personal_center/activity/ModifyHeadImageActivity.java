/*
 * Lets the user pick a new avatar from the album or camera, uploads it, and then records the new
 * URL on the server, in the TIM profile and in the stored student data. The current StudentBean
 * arrives in the intent under "to_user_info_key". The chosen file comes back through
 * onPicturePath, which uploads it with UploadProgressDialog. The returned attachment list is sent
 * as request id 1, and its reply in onUpLoadHeadImageBack yields the final URL. setHeadImage then
 * sets the face URL and, only on success, updates userInfo, rewrites the saved student list and
 * returns the updated bean to the caller.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.FileAttachmentBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.personal_center.response.UpLoadHeadImageResponse;
import com.garnovo.parent.study.callBack.FileRequestCallBack;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.UploadProgressDialog;
import com.garnovo.parent.utils.media.MediaUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 修改头像页面
 */
public class ModifyHeadImageActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_centre_tv;
    private ImageView iv_image_head;
    private StudentBean userInfo;
    /**
     * Held in a field so the upload callback can dismiss the same dialog it was started from.
     */
    private UploadProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_head_image);
        getIntentData();
        initViews();
        initEvents();
        init();
    }

    /**
     * The bean is required: if there is no intent, or no bean under the key, the user sees a toast
     * and finish is requested.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            userInfo = (StudentBean) intent.getSerializableExtra("to_user_info_key");
            if (null == userInfo) {
                SysUtil.showShortToast(ModifyHeadImageActivity.this, "初始化错误");
                finish();
            }
        } else {
            SysUtil.showShortToast(ModifyHeadImageActivity.this, "初始化错误");
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.ll_get_from_album).setOnClickListener(this);
        findViewById(R.id.ll_get_from_carmera).setOnClickListener(this);
        iv_image_head = (ImageView) findViewById(R.id.iv_image_head);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
    }

    private void initEvents() {
    }

    private void init() {
        title_centre_tv.setText("设置头像");
        // Guarded because finish requested in getIntentData does not stop the rest of onCreate
        // from running.
        if (null != userInfo) {
            // Shows the current avatar, passing the user id and name along with the photo URL.
            MediaUtils.displayImageHeadicon(ModifyHeadImageActivity.this, iv_image_head, "" + userInfo.getFK_USERID(), userInfo.getNAME(), userInfo.getPHOTOURL());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.ll_get_from_album:
                // Both pickers are called with true, and the chosen path returns later through
                // onPicturePath.
                openPohot(true);
                break;
            case R.id.ll_get_from_carmera:
                initCamera(true);
                break;
        }
    }

    /**
     * Receives the local path of the picked or captured image and uploads it as a single file.
     */
    @Override
    protected void onPicturePath(String filePath) {
        super.onPicturePath(filePath);
        Map<String, String>sMap=new HashMap<>();
        // Upload fields: a FileType value plus one file stored under key 0.
        sMap.put("FileType","40");
        Map<Integer,File>fMap=new HashMap<>();
        fMap.put(0,new File(filePath));
       dialog =new UploadProgressDialog(this);
        dialog.upLoadFile(HttpURL.HTTP_UploadFile, sMap, fMap, new FileRequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo, List<FileAttachmentBean> resultList) {
                // Closes the progress dialog before acting on the upload result.
                if(null!=dialog&&dialog.isShowing()){
                    dialog.dismiss();
                }
                // An empty attachment list counts as a failure; otherwise the whole list is
                // serialized with gson and sent with the user id as request id 1.
                if (null != resultList && resultList.size() > 0&&null!=userInfo) {
                    Map<String,String>map=new HashMap<>();
                    map.put("UserID",""+userInfo.getFK_USERID());
                    map.put("Media",gson.toJson(resultList));
                    pushEvent(1,HttpURL.HTTP_UpdateUserHeader2,map);
                } else {
                    SysUtil.showShortToast(ModifyHeadImageActivity.this,"头像上传失败！");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed upload shows the same toast as an upload that returned no attachments.
                SysUtil.showShortToast(ModifyHeadImageActivity.this,"头像上传失败！");
            }
        });
    }

    @Override
    public void onEventRunEnd(int id, String result) {
        super.onEventRunEnd(id, result);
        switch (id){
            case 1:
                onUpLoadHeadImageBack(result);
                break;
        }
    }

    private void onUpLoadHeadImageBack(String json) {
        UpLoadHeadImageResponse res= (UpLoadHeadImageResponse) ParseUtils.parseJson(json,UpLoadHeadImageResponse.class);
        // Success needs a parsed response with code "200" and a non-empty URL; any other case
        // shows the failure toast.
        if(null!=res&&!TextUtils.isEmpty(res.getCode())&&res.getCode().equals("200")&&null!=res.getResponse()&&!TextUtils.isEmpty(res.getResponse().getUrl())){
           setHeadImage(res.getResponse().getUrl());
        }else{
            SysUtil.showShortToast(ModifyHeadImageActivity.this,"修改头像失败！");
        }
    }

    private void setHeadImage(final String url) {
        // The URL is set on the TIM profile before local data changes, so a TIM error leaves
        // userInfo and the saved data untouched.
        TIMFriendshipManager.getInstance().setFaceUrl(url, new TIMCallBack() {
            @Override
            public void onSuccess() {
                SysUtil.showShortToast(ModifyHeadImageActivity.this,"修改头像成功！");
                // The URL must go onto userInfo first, because saveAllstudentInfo copies it from
                // there.
                userInfo.setPHOTOURL(url);
                saveAllstudentInfo();
                Intent  intent=new Intent();
                // Hands the updated bean back to the caller under the same key it arrived with,
                // along with the result code shown.
                intent.putExtra("to_user_info_key",userInfo);
                setResult(13454,intent);
                finish();
            }

            @Override
            public void onError(int i, String s) {
                SysUtil.showShortToast(ModifyHeadImageActivity.this,"修改头像失败！");
            }
        });

    }

    /**
     * Finds the stored student whose user id matches userInfo, copies the new photo URL onto it,
     * and saves the whole list as JSON. Only the first match is changed, and nothing is saved when
     * no student matches.
     */
    private void saveAllstudentInfo() {
        List<StudentBean> list = getStudentsInfor();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                StudentBean studentBean = list.get(i);
                if (null != studentBean && studentBean.getFK_USERID() == userInfo.getFK_USERID()) {
                    studentBean.setPHOTOURL(userInfo.getPHOTOURL());
                    PreferencesService.setSetting_Str(ModifyHeadImageActivity.this, "USER_PARENT_STUDENTS_INFOR", gson.toJson(list));//将数据保存到配置文件中去
                    break;
                }
            }
        }
    }
}
