/*
 * Lists the user's albums page by page and lets them add pictures to an album they tap. onCreate,
 * pull-down and the no-data button all reset the inherited pageNO to 0 and send request code 1,
 * while pull-up sends the current pageNO; onEventRunEnd and onExceptionEolor then update the rows,
 * the list mode and the empty panel. Tapping an album stores it in photoAlbumBean and calls
 * onPicList(9). Paths arriving in onPicturePath are uploaded as files, and the returned
 * attachments are sent to HTTP_UploadClassAlbumPhoto as request code 3 for the stored album, so
 * the upload callback relies on a tap having set photoAlbumBean.
 */
package com.garnovo.parent.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.FileAttachmentBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.contacts.adapter.AdapterClassPhoto;
import com.garnovo.parent.contacts.bean.PhotoBean;
import com.garnovo.parent.contacts.bean.RegisterResponse;
import com.garnovo.parent.study.callBack.FileRequestCallBack;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.UploadProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的相册
 */
public class RegisterActvitiy extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>, AdapterClassPhoto.onClickPhoto {

    private PullToRefreshListView register_lv;
    private RelativeLayout no_data_rl;
    private TextView no_data_tv_text_btn;
    private StudentBean userInfo;//用户信息
    private AdapterClassPhoto adapter;
    /**
     * Album from the last tap; the upload success callback reads it to fill ClassAlbumid.
     */
    private PhotoBean photoAlbumBean;
    /**
     * Held in a field so the upload callback can dismiss the dialog it shows.
     */
    private UploadProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the first request, since pushEvent sends nothing while userInfo is null.
        userInfo = getUsetIfor();
        setContentView(R.layout.actvitiy_register);
        inti();
        // Loads page 0 at startup through the same path as a pull-down.
        onPullDownToRefresh(register_lv);
    }

    private void inti() {
        intiTilet("我的相册", "", 0, this);
        register_lv = (PullToRefreshListView) findViewById(R.id.register_lv);
        // BOTH allows pull-up paging; onEventRunEnd narrows it to PULL_FROM_START once the
        // server's page count is passed.
        register_lv.setMode(PullToRefreshBase.Mode.BOTH);
        no_data_rl = (RelativeLayout) findViewById(R.id.no_data_rl);
        no_data_tv_text_btn = (TextView) findViewById(R.id.no_data_tv_text_btn);
        adapter = new AdapterClassPhoto(this);
        register_lv.setOnRefreshListener(this);
        no_data_tv_text_btn.setOnClickListener(this);
        adapter.setClickPhotoListener(this);
        adapter.setUserBoobelan(true);
        register_lv.setAdapter(adapter);
    }

    @Override
    public void onExceptionEolor(int requestCode, String event) {
        super.onExceptionEolor(requestCode, event);
        // The spinner stops for every request code, but only a failed list request (code 1) swaps
        // the list for the no-data panel, even when earlier pages are already shown.
        register_lv.onRefreshComplete();
        switch (requestCode) {
            case 1:
                no_data_rl.setVisibility(View.VISIBLE);
                register_lv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventRunEnd(int requestCode, String event) {
        super.onEventRunEnd(requestCode, event);
        register_lv.onRefreshComplete();
        switch (requestCode) {
            case 1:
                RegisterResponse response = gson.fromJson(event, RegisterResponse.class);
                if (response != null) {
                    // A non-empty page: page 0 replaces the adapter contents, and later pages are
                    // appended.
                    if (response.getResponse()!= null && response.getResponse().size() > 0) {
                        no_data_rl.setVisibility(View.GONE);
                        register_lv.setVisibility(View.VISIBLE);
                        if (pageNO == 0) {
                            adapter.replaceAll(response.getResponse());
                        } else {
                            adapter.addAll(response.getResponse());
                        }
                        // pageNO counts the pages already loaded. With getPageCount() of 2,
                        // loading pages 0, 1 and 2 leaves pageNO at 1, 2 and 3; only after the
                        // third load does 3 > 2 hold, which turns pull-up off.
                        pageNO++;
                        if (pageNO > response.getPageCount()) {
                            register_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            register_lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // An empty or missing page keeps any loaded rows visible and shows the
                        // no-data panel only when the adapter is empty; the server message is
                        // toasted either way.
                        if (adapter.getCount() > 0) {
                            no_data_rl.setVisibility(View.GONE);
                            register_lv.setVisibility(View.VISIBLE);
                        } else {
                            no_data_rl.setVisibility(View.VISIBLE);
                            register_lv.setVisibility(View.GONE);
                        }
                        Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.no_data_tv_text_btn:
                // Retrying from the empty panel restarts at page 0.
                onPullDownToRefresh(register_lv);
                break;
            default:
                break;
        }
    }

    /**
     * 适配器单击相册
     */
    @Override
    public void onClickPhoto(View v) {
        // The adapter puts the album bean in the tapped view's tag; a view without one is ignored.
        photoAlbumBean = (PhotoBean) v.getTag();
        if (photoAlbumBean != null) {
            onPicList(9);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting pageNO here makes the reply replace the list instead of appending to it.
        pageNO = 0;
        pushEvent(pageNO);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests page index pageNO, which onEventRunEnd has already advanced past the last
        // loaded page.
        pushEvent(pageNO);
    }

    /**
     * Builds the album-list query under request code 1; the parameter is sent as PageNO, while
     * pageSize comes from the inherited field.
     */
    protected void pushEvent(int PageNO) {
        if (userInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ClassID", userInfo.getFK_CLASSID() + "");
            map.put("UserID", userInfo.getFK_USERID() + "");
            map.put("PageNO", PageNO + "");
            map.put("PageSize", pageSize + "");
            pushEvent(1, false, HttpURL.HTTP_GetMyAlbumWithClassID, map);
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RegisterActvitiy.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onPicturePath(List<String> filePath) {
        super.onPicturePath(filePath);
        UpLoadPicThread(filePath);
    }

    /**
     * Sends every chosen file in one upload, keyed by its index in filePath (0, 1, ...); a null or
     * empty list still sends the request, with no files. FileType is always "7".
     */
    private void UpLoadPicThread(List<String> filePath) {
        Map<String, String> sMap = new HashMap<String, String>();
        Map<Integer, File> vMap = new HashMap<Integer, File>();
        sMap.put("FileType", "7");
        if (!ValidateUtil.isEmpty(filePath)) {
            for (int i = 0; i < filePath.size(); i++) {
                vMap.put(i, new File(filePath.get(i)));
            }
        }
        progressDialog = new UploadProgressDialog(this);
        progressDialog.upLoadFile(HttpURL.HTTP_UploadFile, sMap, vMap, new FileRequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo, List<FileAttachmentBean> resultList) {
                // Only a non-empty attachment list leads to the album request and closes the
                // dialog.
                if (resultList != null && resultList.size() > 0) {
                    // The attachment beans are serialised back to JSON and sent whole as the Media
                    // parameter.
                    String picData = gson.toJson(resultList);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ClassAlbumid", photoAlbumBean.getCLASSALBUMID() + "");
                    map.put("CreateUserID", userInfo.getFK_USERID() + "");
                    map.put("ParentID", userInfo.getPARENTID() + "");
                    map.put("Media", picData);
                    // Code 3 has no branch in onEventRunEnd, so its reply only reaches super and
                    // stops the refresh spinner.
                    pushEvent(3, false, HttpURL.HTTP_UploadClassAlbumPhoto, map);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

}
