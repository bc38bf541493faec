/*
 * Lists the current user's own class-circle posts in a pull-to-refresh list and lets the user
 * praise, comment on or delete a post. Requests go through the base class's pushEvent with codes 1
 * (page of posts), 3 (praise), 5 (delete) and 6 (comment). Results come back in onEventRunEnd or,
 * on error, onExceptionEolor. Each item action first stores its position and view in shared
 * fields, and the matching response applies its change to whichever item those fields hold when it
 * arrives. Each praise, cancel, delete or comment result also posts ModyfyClassCircleDynamicEvent
 * on EventBus so other screens can react.
 */
package com.garnovo.parent.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.contacts.adapter.MyClassCircleAdapter;
import com.garnovo.parent.contacts.bean.CircleCorrelationssResponse;
import com.garnovo.parent.contacts.bean.OtherBean;
import com.garnovo.parent.contacts.bean.ReviewedPhotoResponse;
import com.garnovo.parent.contacts.event.ModyfyClassCircleDynamicEvent;
import com.garnovo.parent.personal_center.bean.ClassDynamicBean;
import com.garnovo.parent.personal_center.bean.DynamicCommentBean;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;
import com.garnovo.parent.utils.http.HttpBean;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog;
import com.garnovo.parent.view.poupwindows.InputPopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：我的动态
 *
 */
public class MyDynamicConditionActivity extends BaseActivity implements View.OnClickListener,MyClassCircleAdapter.DynamicListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    private PullToRefreshListView my_dynamic_lv;
    /**
     * Zero-based page index. Pull-down resets it, each non-empty page advances it, and pull-up
     * reuses it as-is.
     */
    private int PageNO;
    private MyClassCircleAdapter adapter;
    private  RelativeLayout no_data_rl;
    private  TextView no_data_tv_text_btn;
    private String PageSize = "10";
    private InputPopView inputPopView;
    //保存位置
    private int position;
    /**
     * Item view of the last praised, commented or deleted post. It is null until the first such
     * action, and responses skip their list update while it is null.
     */
    private View view;
    /**
     * True from the moment a comment is sent until its code-6 success or error arrives. Meanwhile
     * it blocks a second send and keeps onComment from reopening the input popup.
     */
    private boolean isSending = false;
    private StudentBean user;
    /**
     * Comment built locally in sendComment. It is inserted into the list once the server confirms,
     * so the post shows it without a reload.
     */
    private DynamicCommentBean currentComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic_condition);
        inti();
        // user must be set before the first pull-down call, because pushEvent(int) sends nothing
        // while user is null.
        user = getUsetIfor();
        onPullDownToRefresh(my_dynamic_lv);

    }

    private void inti() {
        intiTilet("我的动态","",0,this);
        inputPopView = new InputPopView(this);
        my_dynamic_lv = (PullToRefreshListView) findViewById(R.id.my_dynamic_lv);
        // BOTH allows pull-down refresh and pull-up load-more. onEventRunEnd narrows this to
        // PULL_FROM_START once the last page is reached.
        my_dynamic_lv.setMode(PullToRefreshBase.Mode.BOTH);
        no_data_rl= (RelativeLayout) findViewById(R.id.no_data_rl);
        no_data_tv_text_btn=(TextView) findViewById(R.id.no_data_tv_text_btn);
        adapter = new MyClassCircleAdapter(this,getUsetIfor());
        my_dynamic_lv.setOnRefreshListener(this);
        adapter.setDynamicListener(this);
        my_dynamic_lv.setAdapter(adapter);
        inputPopView.setOnSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送
                if(position > -1 && !isSending) {
                    // Content is trimmed, so whitespace-only input sends nothing and leaves
                    // isSending false.
                    String content = inputPopView.getCommentText().getText().toString().trim();
                    if(!ValidateUtil.isEmpty(content)) {
                        isSending = true;
                        sendComment(content);
                    }
                }

            }
        });
        no_data_tv_text_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.back_tv:
                finish();
                break;

            case  R.id.no_data_tv_text_btn:
                onPullDownToRefresh(my_dynamic_lv);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the response replace the adapter contents instead of appending to
        // them.
        PageNO = 0;
        pushEvent(PageNO);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pushEvent(PageNO);
    }

    private void pushEvent(int PageNO ) {
        // Nothing is sent without a logged-in user.
        if(user != null) {
            Map<String, String> map = new HashMap<>();
            map.put("ClassID", "" + user.getFK_CLASSID());
            map.put("UserID", "" + user.getFK_USERID());
            map.put("PageNO", "" + PageNO);
            map.put("PageSize", "" + PageSize);
            // This overload wraps the four-argument BaseActivity pushEvent, always with request
            // code 1 and the fixed page size.
            pushEvent(1, false, HttpURL.HTTP_GetDynamicWithUserID, map);
        }
    }

    private void sendComment(String content) {
        //获取要回复的条目信息
        ClassDynamicBean info = (ClassDynamicBean) adapter.getItem(position);
        if(info != null && user != null) {
            //创建回复信息
            currentComment = new DynamicCommentBean();
            currentComment.setFK_CLASSDYNAMICID(info.getFK_CLASSDYNAMICID());
            currentComment.setFK_USERID(user.getFK_USERID());
            currentComment.setUSERNAME(user.getNAME());
            currentComment.setPHOTOURL(user.getPHOTOURL());
            currentComment.setCONTENT(content);
            Map<String, String> event = new HashMap<>();
            event.put("ClassDynamicID", String.valueOf(currentComment.getFK_CLASSDYNAMICID()));
            event.put("UserID", String.valueOf(currentComment.getFK_USERID()));
            event.put("ParentID", ""+user.getPARENTID());
            event.put("Content", currentComment.getCONTENT());
            // The reply returns as code 6, and only then is the comment added to the list.
            pushEvent(6, false, HttpURL.HTTP_CommentClassDynamic, event);
        }
    }
    /**
     * 启动该活动@param activity 上一个活动的引用
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyDynamicConditionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onPraise(View view, int position, ClassDynamicBean info) {
        //同步执行，防止连续点赞
        synchronized(this) {
            // position and view are written before the request so the code-3 response updates the
            // same item.
            this.position = position;
            this.view = view;
            Map<String, String> event = new HashMap<>();
            event.put("ClassDynamicID", String.valueOf(info.getFK_CLASSDYNAMICID()));
            event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
            pushEvent(3, false, HttpURL.HTTP_PraiseClassDynamic, event);
        }
    }

    @Override
    public void onCancelPraise(View view, int position, ClassDynamicBean info) {
        //同步执行，防止连续点赞
        synchronized(this) {
            this.position = position;
            this.view = view;
            Map<String, String> event = new HashMap<>();
            event.put("ClientType","1");
            event.put("VersionNumber",1+"");
            // No request is made here. The code-4 branch of onEventRunEnd is invoked directly with
            // a fixed string in place of a server reply.
            onEventRunEnd(4,"456789876");
        }
    }

    @Override
    public void onComment(View view, int position, ClassDynamicBean info) {
        if(!isSending) {
            this.position = position;
            this.view = view;
            // The popup's send button, wired in inti, later reads position to pick the post being
            // answered.
            inputPopView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }else{
            SysUtil.showLongToast(this, "评论发送中...");
        }
    }

    @Override
    public void onDeleteComment(View view, int position, ClassDynamicBean info) {

    }

    @Override
    public void onDeleteDynamic(View view, int position, ClassDynamicBean info) {
        synchronized(this) {
            this.position = position;
            this.view = view;
            Map<String, String> event = new HashMap<>();
            event.put("ClassDynamicID", String.valueOf(info.getFK_CLASSDYNAMICID()));
            event.put("UserID", String.valueOf(getUsetIfor().getFK_USERID()));
            // On a 200 reply, the code-5 branch removes the item at the position stored here.
            pushEvent(5, false, HttpURL.HTTP_DeleteClassDynamic, event);
        }
    }

    @Override
    public void onImage(List<String> info, int position) {

    }

    @Override
    public void onExceptionEolor(int code, String event) {
        super.onExceptionEolor(code, event);
        switch (code){
            case 1:
                // A failed page load swaps the list for the empty view, whose button retries from
                // page 0.
                no_data_rl.setVisibility(View.VISIBLE);
                my_dynamic_lv.setVisibility(View.GONE);
                break;
            case 6:
                // Clearing the flag after a failed comment lets the user send again.
                isSending = false;
                break;
        }
    }

    @Override
    public void onEventRunEnd (int code ,String event){
        super.onEventRunEnd(code,event);
        // Runs for every code, so the pull indicator stops whichever request finished.
        my_dynamic_lv.onRefreshComplete();
        switch (code){
            case 1://刷新拉取数据
                CircleCorrelationssResponse response=gson.fromJson(event,CircleCorrelationssResponse.class);
                if (response!=null){
                    if (response.getResponse().size() > 0 ){
                        no_data_rl.setVisibility(View.GONE);
                        my_dynamic_lv.setVisibility(View.VISIBLE);
                        if (PageNO == 0 ){
                            adapter.replaceAll(response.getResponse());
                        }else {
                            adapter.addAll(response.getResponse());
                        }
                        PageNO++;
                        // Load-more is switched off once PageNO passes the server's page count.
                        // For example, with pageCount 2, after pages 0, 1 and 2 PageNO is 3 and
                        // only pull-down remains; after page 0 it is 1 and both directions stay
                        // on.
                        if (PageNO>response.getPageCount()){
                            my_dynamic_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else{
                            my_dynamic_lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }else{
                        //无新数据时，按已有条目决定是否显示空视图
                        if(adapter.getCount() > 0){
                            no_data_rl.setVisibility(View.GONE);
                            my_dynamic_lv.setVisibility(View.VISIBLE);
                        }else {
                            no_data_rl.setVisibility(View.VISIBLE);
                            my_dynamic_lv.setVisibility(View.GONE);
                        }
                        // The server message explains the empty page. Items loaded earlier stay
                        // visible.
                        Toast.makeText(this, response.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case  5:
                EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
                if(view != null) {
                    HttpBean bean = gson.fromJson(event, HttpBean.class);
                    // Removal uses the position stored by onDeleteDynamic. The event above is
                    // posted whether or not the deletion succeeded.
                    if (200 == bean.code) {//删除动态成功
                        SysUtil.showShortToast(this, R.string.delete_dynamic_success);
                        adapter.removeItem((ClassDynamicBean) adapter.getItem(position));
                    }
                }
                break;
            case 6://评论
                isSending = false;
                EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
                ReviewedPhotoResponse responses=gson.fromJson(event,ReviewedPhotoResponse.class);
                if(view != null && responses != null && currentComment != null && responses.getOther()!=null) {
                    // Inserts the locally built currentComment into the item's view instead of
                    // reloading. It then closes the input and shows the points dialog with the
                    // server's amount, full flag and message.
                    adapter.addComment(view, position, currentComment);
                    isSending = false;
                    inputPopView.dismiss();
                    OtherBean bean = responses.getOther();
                    new GetIntegralTipDialog(this,bean.getADDINTEGRATION(),bean.getISFULL(), responses.getMsg(), new GetIntegralTipDialog.OnIntegralDialogDismissListener() {
                        @Override
                        public void onIntegtalDilogDismiss() {

                        }
                    }).show();
                }
                break;
            case 3://点赞
                EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
                if(view != null) {
                    HttpBean bean = gson.fromJson(event, HttpBean.class);
                    if (200 == bean.code) {//点赞成功
                        // The praise state changes in place only when the server answers code 200.
                        adapter.praise(view, position);
                    }
                }
                break;
            case 4://取消点赞
                EventBus.getDefault().post(new ModyfyClassCircleDynamicEvent());
                if(view != null) {
                    HttpBean bean = gson.fromJson(event, HttpBean.class);
                    if (200 == bean.code) {//取消点赞成功
                        adapter.cancelPraise(view, position);
                    }
                }
                break;
        }
    }

}
