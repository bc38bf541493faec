/*
 * Shows the photos of one album in a two-column staggered grid, loads further pages as the user
 * scrolls to the end, and uploads picked photos into that album. The album comes from the
 * launching Intent, and init() then builds the list and adapter that the request and scroll code
 * rely on. Requests go out through pushEvent with a numeric code, and results come back to
 * onEventRunEnd or onExceptionEolor, which branch on that same code: 0 is a page of photos, while
 * 1 and 3 are upload posts. The inherited pageNO counter is shared by refresh, reload and paging:
 * resetting it to 0 makes the next response replace the list, and each successful page advances
 * it.
 */
package com.garnovo.parent.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.Bean;
import com.garnovo.parent.activity.bean.FileAttachmentBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.contacts.adapter.ClassAlbumPhotoAdapter;
import com.garnovo.parent.contacts.adapter.SpacesItemDecoration;
import com.garnovo.parent.contacts.bean.PhotoBean;
import com.garnovo.parent.contacts.bean.RecycleItemsClickListener;
import com.garnovo.parent.personal_center.bean.ClassAlbumPhotoBean;
import com.garnovo.parent.personal_center.bean.UpLoadPhotoBean;
import com.garnovo.parent.personal_center.response.AlbumPhotoResponse;
import com.garnovo.parent.study.callBack.FileRequestCallBack;
import com.garnovo.parent.utils.Base64String;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SimpleResponse;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.UploadProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:班级相册相册详情
 */
public class ClassAlbumPhotosActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, RecycleItemsClickListener {
    //上传图片
    private UploadProgressDialog progressDialog;
    private TextView tvBack, tvTitle;
    private Button butFunction;
    private StudentBean userInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout llOnNoData;//获取数据为空显示布局
    /**
     * 以下属性为点击一张照片后带入大图当中所需的属性
     */
    public final static String POSITION_KEY = "position";
    public final static String PHOTO_LIST_KEY = "photoListKey";
    private PhotoBean photoAlbumBean;
    private RecyclerView pgvPhotos;
    private ClassAlbumPhotoAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in init(), so changes made here show up after
     * notifyDataSetChanged.
     */
    private List<ClassAlbumPhotoBean> listPhotos;
    /**
     * Set to the list size on every scroll and compared with the adapter's item count when
     * scrolling stops, to decide whether to fetch the next page.
     */
    private int lastVisibleItem;
    /**
     * When true, photos are fetched from the per-user endpoint and the request also carries the
     * user's ID.
     */
    private boolean userBoobelan;//判断是否是我的相册


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_album_photos);
        // getIntentData may already have called finish(), but finish() does not stop this method,
        // so the null check below is what prevents the view setup from running without an album.
        getIntentData();
        if (photoAlbumBean == null) {
            return;
        }
        initViews();
        // init() must run before getPhotoDatas, because it sets userInfo, which the per-user
        // request reads, and creates the list that the response handler fills.
        init();
        getPhotoDatas(userBoobelan);
        initEvents();
    }

    private void getIntentData() {
        Intent in = getIntent();
        if (in != null) {
            photoAlbumBean = (PhotoBean) in.getSerializableExtra("checkedAlbum");
            userBoobelan = in.getBooleanExtra("userBoobelan", false);
            if (photoAlbumBean == null) {
                SysUtil.showShortToast(this, "获取相册数据失败");
                finish();
            }
        } else {
            SysUtil.showShortToast(this, "获取相册数据失败");
            finish();
        }
    }

    //获取照片集合数据
    private void getPhotoDatas(boolean userBoobelan) {
        // pageNO and pageSize select which slice of the album is returned, and the reply comes
        // back to onEventRunEnd under code 0.
        Map<String, String> map = new HashMap<>();
        map.put("ClassAlbumID", photoAlbumBean.getCLASSALBUMID() + "");
        map.put("PageNO", pageNO + "");
        map.put("PageSize", pageSize + "");
        if (userBoobelan) {
            map.put("UserID", userInfo.getFK_USERID() + "");
            //获取个人空间，个人相册方法
            pushEvent(0, HttpURL.HTTP_GetMyPhotosWithAlbum, map);
        } else {
            pushEvent(0, HttpURL.HTTP_GetClassAlbumPhotosWithClassAlbumID, map);
        }
    }

    private void initViews() {
        tvBack = (TextView) findViewById(R.id.text_back);
        tvTitle = (TextView) findViewById(R.id.title_text_tv);
        butFunction = (Button) findViewById(R.id.btn_function);
        findViewById(R.id.btn_popwindow).setVisibility(View.GONE);
        llOnNoData = (RelativeLayout) findViewById(R.id.rl_default_no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        pgvPhotos = (RecyclerView) findViewById(R.id.gv_ablum_photo);
        // The 2 is the number of columns in the staggered grid.
        pgvPhotos.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        findViewById(R.id.but_reload).setOnClickListener(this);
    }


    private void initEvents() {
        tvBack.setOnClickListener(this);
        butFunction.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        pgvPhotos.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page only when the list has stopped moving and the recorded
                // size matches the adapter's count, so a fling does not send a request for every
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == mAdapter.getItemCount()) {
                    if (userInfo != null) {
                        getPhotoDatas(userBoobelan);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This records how many photos are loaded, not the index of a visible row.
                lastVisibleItem = listPhotos.size();
            }
        });
    }

    @Override
    public void onRefresh() {
        if (userInfo != null) {
            // Setting pageNO to 0 makes onGetAlbumPhotoDadaBack clear the list instead of
            // appending to it.
            pageNO = 0;
            getPhotoDatas(userBoobelan);
        }

    }

    private void init() {
        userInfo = getUsetIfor();
        butFunction.setVisibility(View.VISIBLE);
        butFunction.setText(getString(R.string.uploading));
        tvTitle.setText(photoAlbumBean.getALBUMNAME());
        listPhotos = new ArrayList<>();
        mAdapter = new ClassAlbumPhotoAdapter(ClassAlbumPhotosActivity.this, listPhotos);
        mAdapter.setRecycleItemClickListener(this);
        // The 15 passed here is the item spacing used by the decoration.
        SpacesItemDecoration decoration = new SpacesItemDecoration(15);
        pgvPhotos.addItemDecoration(decoration);
        pgvPhotos.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_reload:
                if (userInfo != null) {
                    // Same reset as pull-to-refresh: it reloads the first page and replaces what
                    // is shown.
                    pageNO = 0;
                    getPhotoDatas(userBoobelan);
                }
                break;
            case R.id.btn_function://上传照片
                checkPhotoUpLoad();
                break;
            case R.id.text_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Builds the full-size URLs in list order, so the clicked position also indexes the
        // matching URL in the viewer.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listPhotos.size(); i++) {
            list.add(listPhotos.get(i).getBIGPHOTOURL());
        }
        //点击Item事件
        toLookBigPicture(list, position, true);
    }

    /**
     * Performs the same full-size viewer launch as onItemClick, but through the AdapterView
     * listener interface.
     */
    private class OnItemClickListenerForCheckPhoto implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            List<String> list = new ArrayList<>();
            for (int i = 0; i < listPhotos.size(); i++) {
                list.add(listPhotos.get(i).getBIGPHOTOURL());
            }
            //点击Item事件
            toLookBigPicture(list, position, true);
        }
    }

    /**
     * 选择上传图片
     */
    private void checkPhotoUpLoad() {
        if (userInfo != null) {
            // Passes 9 to the picker; the selected paths come back through onPicturePath.
            onPicList(9);
        }
    }

    @Override
    protected void onPicturePath(List<String> filePath) {
        super.onPicturePath(filePath);
        UpLoadPicThread(filePath);
    }

    /**
     * 上传图片
     */
    private void UpLoadPicThread(List<String> filePath) {

        Map<String, String> sMap = new HashMap<>();
        Map<Integer, File> vMap = new HashMap<>();
        // FileType is sent as the literal "7" with every upload.
        sMap.put("FileType", "7");
        if (!ValidateUtil.isEmpty(filePath)) {
            for (int i = 0; i < filePath.size(); i++) {
                // Files are keyed by their index, 0 to n-1. An empty or null path list still
                // starts an upload with no files.
                vMap.put(i, new File(filePath.get(i)));
            }
        }
        progressDialog = new UploadProgressDialog(ClassAlbumPhotosActivity.this);
        progressDialog.upLoadFile(HttpURL.HTTP_UploadFile, sMap, vMap, new FileRequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo, List<FileAttachmentBean> resultList) {
                // The album post is sent only when the file upload returns attachments. Those
                // attachments are serialised to JSON as the Media field, and the server's reply is
                // handled under code 3.
                if (resultList != null && resultList.size() > 0) {
                    String picData = gson.toJson(resultList);
                    Map<String, String> map = new HashMap<>();
                    map.put("ClassAlbumid", photoAlbumBean.getCLASSALBUMID() + "");
                    map.put("CreateUserID", userInfo.getFK_USERID() + "");
                    map.put("ParentID", userInfo.getPARENTID() + "");
                    map.put("Media", picData);
                /*
                * 发送上传图片请求
                * */
                    pushEvent(3, false, HttpURL.HTTP_UploadClassAlbumPhoto, map);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {
            }
        });
    }

    /**
     * Posts one photo as a scaled Base64 string inside a one-element JSON list. The reply is
     * handled under code 1, so its outcome is reported through onUpLoadPhotoBack.
     */
    private class UpLoadPicThread extends Thread {
        private String picPath;

        public UpLoadPicThread(String picPath) {
            this.picPath = picPath;
        }

        @Override
        public void run() {
            super.run();
            List<UpLoadPhotoBean> list = new ArrayList<>();
            UpLoadPhotoBean bean = new UpLoadPhotoBean();
            String base64Bitmap = Base64String.getScaleBase64Bitmap(picPath);
            bean.setFileData(base64Bitmap);
            list.add(bean);
            Gson gson = new Gson();
            String picData = gson.toJson(list);
            Map<String, String> map = new HashMap<>();
            map.put("ClassAlbumid", photoAlbumBean.getCLASSALBUMID() + "");
            map.put("CreateUserID", userInfo.getFK_USERID() + "");
            map.put("ParentID", userInfo.getPARENTID() + "");
            map.put("Media", picData);
            /*
            * 发送上传图片请求
            * */
            pushEvent(1, false, HttpURL.HTTP_UploadClassAlbumPhoto, map);
        }
    }

    @Override
    public void onEventRunEnd(int code, String event) {
        switch (code) {
            case 0://获取数据后返回
                // The progress indicator and the refresh spinner are stopped before parsing, so
                // they clear even when the response turns out to be empty or malformed.
                closeProgress();
                swipeRefreshLayout.setRefreshing(false);
                onGetAlbumPhotoDadaBack(event);
                break;
            case 1://上传照片
                onUpLoadPhotoBack(event);

                break;
            case 3:
                // Shows the server's message for the album post as it is, whether it reports
                // success or failure.
                Bean bean = gson.fromJson(event, Bean.class);
                if (bean != null) {
                    Toast.makeText(ClassAlbumPhotosActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public void onExceptionEolor(int code, String event) {
        switch (code) {
            case 0://获取数据后返回
                closeProgress();
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 1://上传照片
                onUpBackByStatus(0);

                break;

        }
    }

    /**
     * 上传图片后返回
     *
     * @param json 返回json值
     */
    private void onUpLoadPhotoBack(String json) {

        SimpleResponse res = (SimpleResponse) ParseUtils.parseJson(json, SimpleResponse.class);
        // Success requires the code to be the string "200". A null response, a missing code or any
        // other value counts as failure.
        if (res != null && res.getCode() != null && res.getCode().equals("200")) {
            onUpBackByStatus(1);
        } else {
            onUpBackByStatus(0);
        }

    }

    /**
     * 获取相册数据后返回
     */
    private void onGetAlbumPhotoDadaBack(String event) {

        AlbumPhotoResponse response = gson.fromJson(event, AlbumPhotoResponse.class);
        if (response != null && response.getResponse() != null) {
            // Example: a refresh sets pageNO to 0, this page replaces the list, and pageNO becomes
            // 1. The next scroll to the end then requests page 1, and that result is appended.
            if (pageNO == 0) {
                listPhotos.clear();
                listPhotos.addAll(response.getResponse());
            } else {
                listPhotos.addAll(response.getResponse());
            }
            pageNO++;
            mAdapter.notifyDataSetChanged();
            // The empty-state layout appears only when no photos are loaded at all, so an empty
            // later page leaves the earlier photos visible.
            if (response != null && mAdapter.getItemCount() == 0) {
                llOnNoData.setVisibility(View.VISIBLE);
            } else {
                llOnNoData.setVisibility(View.GONE);

            }
        } else {
            // When the response or its list is missing, pageNO is not advanced. The server's
            // message is shown if there is one, otherwise a generic network error string.
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                SysUtil.showShortToast(this, response.getMsg());
            } else {
                SysUtil.showShortToast(this, R.string.get_net_datas_fail);
            }
        }


    }

    /**
     * 根据上传结果提示
     *
     * @param status 0->失败 1->上传成功
     */
    private void onUpBackByStatus(int status) {
        // Status values other than 0 and 1 show nothing.
        if (status == 0) {
            SysUtil.showShortToast(ClassAlbumPhotosActivity.this, "上传照片失败");
        } else if (status == 1) {
            SysUtil.showShortToast(ClassAlbumPhotosActivity.this, "上传成功,请等待审核！");
        }
    }
}
