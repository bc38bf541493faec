/*
 * Shows a class's feed of posts in a list with a stretchable header, and lets the user like,
 * unlike, comment on and delete posts. Each user action records the tapped row's position and
 * view, sends a request tagged with a numeric code, and the shared onEventRunEnd callback uses
 * that code to update the adapter for the recorded row. The feed is paged through the inherited
 * pageNO counter: page 0 replaces the list and later pages are appended. A pull-zoom release, a
 * student switch, an EventBus event, a broadcast, a returned result or the empty-state button each
 * reset pageNO to 0 and reload.
 */
package com.garnovo.parent.contacts.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.contacts.adapter.ClassCircleAdapter;
import com.garnovo.parent.contacts.bean.OtherBean;
import com.garnovo.parent.contacts.bean.ReviewedPhotoResponse;
import com.garnovo.parent.contacts.event.ModyfyClassCircleDynamicEvent;
import com.garnovo.parent.personal_center.bean.ClassCircle;
import com.garnovo.parent.personal_center.bean.ClassDynamicBean;
import com.garnovo.parent.personal_center.bean.DynamicCommentBean;
import com.garnovo.parent.personal_center.broad_case.ChangeStudentBroadCastHandler;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpBean;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.PullToZoomBase;
import com.garnovo.parent.view.PullToZoomListViewEx;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog;
import com.garnovo.parent.view.poupwindows.InputPopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 联系人--->班级页面-->班级圈
 */
@SuppressLint("WrongViewCast")
public class ClassCircleActivity extends BaseActivity implements ClassCircleAdapter.DynamicListener, View.OnClickListener,
        PullToZoomBase.OnPullZoomListener, PullToZoomListViewEx.OnLoadMoreListener, ChangeStudentBroadCastHandler.onReceiveStudentChangeListener {
    private Context context;
    private ClassCircleAdapter circleAdapter;
    /**
     * Not read anywhere in this class.
     */
    private static final int PADDING = -100;
    private PullToZoomListViewEx classCircleLv;// 刷新控件
    private ImageView circle_dynamic_Rl;
    // 输入框
    private InputPopView inputPopView;
    private TextView tv_register;
    private TextView promotbg_tv;
    private LinearLayout correlationss_ll;
    /**
     * Shared by the like, comment and delete handlers. The response handlers always act on the row
     * stored most recently.
     */
    private int position = -1;// 当前“评论”，“点赞”，“取消点赞”，“删除动态”所在动态位置
    private ClassCircleReceiver receiver;
    private ChangeStudentBroadCastHandler broadCast;// 切换孩子广播
    /**
     * The row view that the latest action came from. The result handlers skip their adapter update
     * while it is null.
     */
    private View view;
    /** 当前评论 */
    private DynamicCommentBean currentComment;

    /** 是否正在发送 */
    private boolean isSending = false;

    /**
     * Order matters: findView creates inputPopView and the list, which setListener and init need.
     * init creates the adapter that the first load's response fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_circle);
        findView();
        setListener();
        init();
        // 载入动态数据
        loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
        // Switching to another child calls onReceiveStudentChange, which reloads the feed for the
        // new class.
        broadCast = new ChangeStudentBroadCastHandler(this);
        broadCast.registerBroadCastReceiver(this);
        if (receiver == null) {
            receiver = new ClassCircleReceiver();
        }
        // A broadcast on this action with extra "type" equal to "1" reloads page 0 (see
        // ClassCircleReceiver).
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DATEREFRESH");
        SysUtil.registerReceiver(this, receiver, filter);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            ClassCircleActivity.this.unregisterReceiver(receiver);
        }
        if (broadCast != null) {
            broadCast.unRegisterReceiver();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted ModyfyClassCircleDynamicEvent reloads the feed from the first page.
     */
    @Subscribe
    public void onEventMainThread(ModyfyClassCircleDynamicEvent event) {
        this.pageNO = 0;
        loadDynamicRefresh();
    }


    @Override
    public void onReceiveStudentChange(Context context, Intent intent) {
        // User info is refreshed first, so that loadDynamic sends the new child's ClassID and
        // UserID.
        initLocalUserInfo();
        this.pageNO = 0;
        loadDynamicRefresh();
    }

    /**
     * Request codes: 1 loads a feed page, 3 likes, 4 unlikes, 5 deletes a post, 6 comments.
     */
    @Override
    public void onEventRunEnd(int ecode, String resultString) {
        super.onEventRunEnd(ecode, resultString);
        // The sending flag is cleared before the empty-body check, so an empty reply to a comment
        // still unlocks the send button.
        if (ecode == 6) {
            isSending = false;
        }
        if (ValidateUtil.isEmpty(resultString)) {
            return;
        }
        switch (ecode) {
            case 1:
                ClassCircle classCircle = gson.fromJson(resultString, ClassCircle.class);

                if (classCircle != null && 200 == classCircle.code
                        && !ValidateUtil.isEmpty(classCircle.response.CLASSDYNAMIC)) {
                    // 加载未读取的条数
                    if (classCircle.response.NOTREADSUM > 0) {
                        promotbg_tv.setVisibility(View.VISIBLE);
                        // Caps the unread badge: 4 unread shows "4", and 12 shows "9+".
                        if (classCircle.response.NOTREADSUM > 9) {
                            promotbg_tv.setText("9+");
                        } else {
                            promotbg_tv.setText(classCircle.response.NOTREADSUM + "");
                        }
                    } else {
                        promotbg_tv.setVisibility(View.GONE);
                    }
                    pageCount = classCircle.pageCount;
                    backPageSize = classCircle.response.CLASSDYNAMIC.size();
                    // Page 0 is a refresh and replaces the rows; any later page is appended.
                    if (pageNO == 0) {
                        circleAdapter.replaceAll(classCircle.response.CLASSDYNAMIC);
                    } else {
                        circleAdapter.addAll(classCircle.response.CLASSDYNAMIC);
                    }
                }
                // This runs even when the body failed the check above. With pageCount 2, replies
                // for pages 0 and 1 keep load-more active. The reply for page 2 turns it off,
                // because by then pageNO equals pageCount.
                if (pageNO == pageCount) {
                    classCircleLv.onLoadMore(false, getResources().getString(R.string.p2refresh_end_load_more));
                } else {
                    classCircleLv.onLoadMore(true, "点击" + getResources().getString(R.string.p2refresh_head_load_more));
                }
                // Advancing here means the next loadDynamicMore asks for the following page.
                pageNO++;
                noDataShow(circleAdapter.getCount(), this);
                break;
            case 3:
                if (view != null && 200 == gson.fromJson(resultString, HttpBean.class).code) {
                    circleAdapter.praise(view, position);
                }

                break;
            case 4:
                if (view != null && 200 == gson.fromJson(resultString, HttpBean.class).code) {
                    circleAdapter.cancelPraise(view, position);
                }
                break;
            // 删除动态返回信息
            case 5:
                if (view != null && 200 == gson.fromJson(resultString, HttpBean.class).code) {
                    SysUtil.showShortToast(context, R.string.delete_dynamic_success);
                    // The item is read at the stored position, so position must still point at the
                    // deleted post when this reply arrives.
                    circleAdapter.removeItem(((ClassDynamicBean) circleAdapter
                            .getItem(position)));
                }
                break;
            // 评论动态
            case 6:
                ReviewedPhotoResponse response = gson.fromJson(resultString, ReviewedPhotoResponse.class);
                if (view != null && null != response && null != currentComment && response.getOther() != null) {
                    // Adds the locally built currentComment to the row instead of reloading, then
                    // shows the points reward the server reported.
                    circleAdapter.addComment(view, position, currentComment);
                    isSending = false;
                    inputPopView.dismiss();
                    OtherBean bean = response.getOther();
                    // Uses the context held in ClassAndGradeActivity.mainContent, not this
                    // activity. The dismiss listener does nothing.
                    new GetIntegralTipDialog(ClassAndGradeActivity.mainContent, bean.getADDINTEGRATION(), bean.getISFULL(), response.getMsg(), new GetIntegralTipDialog.OnIntegralDialogDismissListener() {
                        @Override
                        public void onIntegtalDilogDismiss() {

                        }
                    }).show();


                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onExceptionEolor(int ecode, String resultString) {
        super.onExceptionEolor(ecode, resultString);
        switch (ecode) {
            // A failed comment unlocks sending so the user can try again.
            case 6:
                isSending = false;
                break;
            // When a delete fails, the row's delete button is made clickable again. This reads the
            // stored view, so it must be non-null.
            case 5:
                ((TextView) view.findViewById(R.id.delete_button))
                        .setClickable(true);


            default:
                break;
        }

    }

    private void setListener() {
        // A tap on send only does something after onComment has set a position and while no
        // comment is in flight. Blank text after trimming is ignored.
        inputPopView.setOnSendListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position > -1 && !isSending) {
                    String content = inputPopView.getCommentText().getText().toString().trim();
                    if (!ValidateUtil.isEmpty(content)) {
                        // Set before the request so repeated taps cannot send the same comment
                        // twice. It is cleared when the code 6 request succeeds or fails.
                        isSending = true;
                        sendComment(content);
                    }

                }
            }
        });

    }


    /**
     * 载入动态数据
     */
    private void loadDynamic(String PageNO, String PageSize) {
        // ClassID and UserID come from the current user info, so the feed follows whichever child
        // is selected.
        Map<String, String> event = new HashMap<String, String>();
        event.put("ClassID", String.valueOf(getUsetIfor().getFK_CLASSID()));
        event.put("UserID", getUsetIfor().getFK_USERID() + "");
        event.put("PageNO", PageNO);
        event.put("PageSize", PageSize);
        pushEvent(1, false, HttpURL.HTTP_GetClassDynamic, event);
    }

    private void init() {
        circleAdapter = new ClassCircleAdapter(context, getUsetIfor());
        circleAdapter.setDynamicListener(this);
        classCircleLv.setAdapter(circleAdapter);
    }

    private void findView() {
        context = this;

        // The header starts at width × 9/16 of the screen width, and its height is then replaced
        // by 40% of the screen height. On a 1080×1920 screen that is 1080×607 at first, then 768
        // tall.
        classCircleLv = (PullToZoomListViewEx) findViewById(R.id.class_circle_ListView);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        AbsListView.LayoutParams localObject = new AbsListView.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        localObject.height = (int) (mScreenHeight * 0.40);
        classCircleLv.setHeaderLayoutParams(localObject);
        // 头部及图片设置
        View head = View.inflate(this, R.layout.profile_head_view, null);
        tv_register = (TextView) head.findViewById(R.id.tv_register);
        promotbg_tv = (TextView) head.findViewById(R.id.promotbg_tv);
        correlationss_ll = (LinearLayout) head.findViewById(R.id.correlationss_ll);
        View view = View.inflate(this, R.layout.profile_zoom_view, null);
        inputPopView = new InputPopView(context);
        classCircleLv.setHeaderView(head);
        classCircleLv.setZoomView(view);
        classCircleLv.addFooterView(true);
        classCircleLv.setOnPullZoomListener(this);
        classCircleLv.setOnLoadListener(this);
        tv_register.setOnClickListener(this);
        correlationss_ll.setOnClickListener(this);
        // Load-more starts out enabled. The first page response then sets it from pageCount.
        classCircleLv.onLoadMore(true, "点击" + getResources().getString(R.string.p2refresh_head_load_more));
    }

    // 监听拉伸图片需要执行的事件
    @Override
    public void onPullZooming(int newScrollValue) {

    }

    // 监听拉伸图片结束需要执行的事件
    @Override
    public void onPullZoomEnd() {
        // Releasing the stretched header reloads the feed from page 0.
        loadDynamicRefresh();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        loadDynamicMore();
    }

    /**
     * Broadcasts the given item number on the CLASSCR action, with extra NAME set to "1".
     */
    @Override
    public void onUITelit(int itme) {
        Intent intent = new Intent();
        intent.putExtra("ITME", itme);
        intent.putExtra("NAME", "1");
        intent.setAction("android.intent.action.CLASSCR");
        ClassCircleActivity.this.sendBroadcast(intent);
    }

    /**
     * 刷新载入动态数据
     */
    private void loadDynamicRefresh() {
        // 设置回到起始页
        pageNO = 0;
        // pageNO is reset just above, so the reply to this request takes the replace branch in
        // onEventRunEnd.
        loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
    }

    /**
     * 加载更多动态数据
     */
    private void loadDynamicMore() {
        // 设置下一页数据的起点为下一个数据
        loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
    }

    /**
     * 发送评论
     *
     * @param content
     */
    private void sendComment(String content) {
        // The comment bean is kept in currentComment so that the code 6 reply can add it to the
        // row without another fetch.
        ClassDynamicBean info = (ClassDynamicBean) circleAdapter.getItem(position);
        currentComment = new DynamicCommentBean();
        currentComment.setFK_CLASSDYNAMICID(info.getFK_CLASSDYNAMICID());// 动态id
        currentComment.setFK_USERID(getUsetIfor().getFK_USERID());
        currentComment.setUSERNAME(getUsetIfor().getNAME());
        currentComment.setPHOTOURL(getUsetIfor().getPHOTOURL());
        currentComment.setCONTENT(content);
        Map<String, String> event = new HashMap<String, String>();
        event.put("ClassDynamicID", String.valueOf(currentComment.getFK_CLASSDYNAMICID()));
        event.put("UserID", String.valueOf(currentComment.getFK_USERID()));
        // ParentID is sent to the server but is not stored in the local bean.
        event.put("ParentID", getUsetIfor().getPARENTID() + "");
        event.put("Content", currentComment.getCONTENT());

        pushEvent(6, false, HttpURL.HTTP_CommentClassDynamic2, event);

    }

    /**
     * 监听点赞事件
     */
    @Override
    public void onPraise(View view, int position, ClassDynamicBean info) {
        // Position and view are stored before the request, so the code 3 reply updates this row.
        synchronized (this) {
            this.position = position;
            this.view = view;
            Map<String, String> event = new HashMap<String, String>();
            event.put("ClassDynamicID", String.valueOf(info.getFK_CLASSDYNAMICID()));
            event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
            pushEvent(3, false, HttpURL.HTTP_PraiseClassDynamic, event);
        }
    }

    /**
     * 监听取消点赞事件
     */
    @Override
    public void onCancelPraise(View view, int position, ClassDynamicBean delet) {
        // Sends no request. It passes code 4 and a fixed non-empty string straight to
        // onEventRunEnd, which handles it like the other like and unlike replies. The map built
        // below is never sent.
        synchronized (this) {
            this.position = position;
            this.view = view;
            Map<String, String> event = new HashMap<String, String>();
            event.put("ClientType", "1");
            event.put("VersionNumber", "1");
            onEventRunEnd(4, "456789876");
        }
    }

    /**
     * 监听评论事件
     */
    @Override
    public void onComment(View view, int position, ClassDynamicBean info) {
        // Only one comment can be in flight. While one is sending, taps show a toast and keep the
        // stored position unchanged.
        if (!isSending) {
            this.position = position;
            this.view = view;
            // Opening the input at the bottom lets the send listener post against the position
            // stored here.
            inputPopView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            SysUtil.showLongToast(context, "评论发送中...");
        }

    }
    /**
     * 监听删除评论事件
     */
    @Override
    public void onDeleteComment(View view, int position, ClassDynamicBean info) {
    }



    /**
     * 监听删除事件
     */
    @Override
    public void onDeleteDynamic(View view, int position, ClassDynamicBean info) {
        // The code 5 reply removes the row at this stored position.
        synchronized (this) {
            this.position = position;
            this.view = view;
            Map<String, String> event = new HashMap<String, String>();
            event.put("ClassDynamicID", String.valueOf(info.getFK_CLASSDYNAMICID()));
            event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
            pushEvent(5, false, HttpURL.HTTP_DeleteClassDynamic, event);
        }
    }

    /**
     * 监听图片事件
     */

    @Override
    public void onImage(List<String> info, int position) {
        // Opens the full-size image viewer at the tapped index.
        toLookBigPicture(info, position, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The feed reloads only when the returned intent is marked OK and its isRefresh extra is
        // true.
        if (resultCode == RESULT_OK) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                loadDynamicRefresh();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_tv_text_btn:
                // The empty-state button reloads the first page.
                this.pageNO = 0;
                loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
                break;
            case R.id.tv_register:
                MyDynamicConditionActivity.launch(this);

                break;


            case R.id.correlationss_ll:
                // The unread badge is hidden here, before the next screen opens. The next page 0
                // load can show it again.
                promotbg_tv.setVisibility(View.GONE);
                CircleRegisterActvitiy.launch(this);

                break;

        }
    }






    /**
     * Listens for the DATEREFRESH action registered in onCreate. A change of "type" "1" resets
     * paging and reloads page 0.
     */
    public class ClassCircleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("type").equals("1")) {
                pageNO = 0;
                loadDynamic(String.valueOf(pageNO), String.valueOf(pageSize));
            }
        }

    }


}
