/*
 * Shows one learning resource (a video, a voice clip or an image set, picked by the "type" extra)
 * with its knowledge tags, related recommendations, the first page of comments and a favorite
 * toggle. onCreate reads the four intent extras, binds views, configures the player and builds the
 * adapters. setImageVoiceVdeoVisibility then fires the detail, recommend and comment requests.
 * Each reply returns through getSuccess, which switches on the request code passed to httpGet (1
 * to 8). iSFavorite is shared state: setVideInfor seeds it from the detail, favorite sends it as
 * the action, and a successful code 8 reply flips it between "1" and "2". Player collect-button
 * events arrive over EventBus, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.activity.LookBigPictureActivity;
import com.garnovo.parent.activity.bean.WMbean;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.coursewarestudy.adapter.VdeoComentAdapter;
import com.garnovo.parent.coursewarestudy.adapter.VdeoImageBookAdapter;
import com.garnovo.parent.coursewarestudy.adapter.VdeoKnowledgeAdapter;
import com.garnovo.parent.coursewarestudy.bean.ComentDataBean;
import com.garnovo.parent.coursewarestudy.bean.CommentListBean;
import com.garnovo.parent.coursewarestudy.bean.CommentListDataLsitBean;
import com.garnovo.parent.coursewarestudy.bean.DetaiTag;
import com.garnovo.parent.coursewarestudy.bean.IamgeDetailDataBean;
import com.garnovo.parent.coursewarestudy.bean.ImageDetai;
import com.garnovo.parent.coursewarestudy.bean.RecommendBean;
import com.garnovo.parent.coursewarestudy.bean.RecommendLisetBean;
import com.garnovo.parent.coursewarestudy.bean.VideoDetai;
import com.garnovo.parent.coursewarestudy.bean.VideoDetaiDataBean;
import com.garnovo.parent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.http.HttpWMpARENTUrl;
import com.garnovo.parent.view.ListViewEx;
import com.garnovo.parent.view.StandardGSYVideoPlayer;
import com.garnovo.parent.view.VoiceimagView;
import com.garnovo.parent.view.dialog.AlertDialog;
import com.garnovo.parent.view.listener.SampleListener;
import com.garnovo.parent.view.poupwindows.InputPopView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VdeoImageActivity extends BaseFranmetActivity implements View.OnClickListener, OnItemLongClickListener, OnItemClickListener, VdeoComentAdapter.ComentDeleleonClick {
    private RelativeLayout title_RL;
    private StandardGSYVideoPlayer videoPlayer;
    private RelativeLayout details_iv;
    /**
     * The 400 default is overwritten in onCreate with a third of the screen height before any view
     * reads it.
     */
    private int heigth = 400;
    private ImageView cover_iv;

    private TextView headline_tv;

    private TextView headline_content_tv;
    private TextView explain_content_tv;
    private VoiceimagView voice_image_vv;


    private CustomListView knowledge_clv;
    private VdeoKnowledgeAdapter knowledgAdpater;
    /**
     * Backing list shared by reference with knowledgAdpater; tags from a detail reply are appended
     * to it, not swapped in.
     */
    private List<DetaiTag> knowledgList = new ArrayList<>();

    /**
     * Backing list shared with bookAdapter; the recommend reply (code 4) appends to it and then
     * notifies the adapter.
     */
    private List<RecommendLisetBean> bookList = new ArrayList<>();
    private RecyclerView correlation_vdeo_rv;
    private VdeoImageBookAdapter bookAdapter;

    private TextView my_comment_tv;

    private ListViewEx my_comment_lve;
    private VdeoComentAdapter comentAdapter;
    private TextView loader_tv;

    private LinearLayout correlation_vdeo_ll;
    private LinearLayout knowledge_ll;

    private ViewPager page_vp;

    private ImageAdapter inamgeAaapter;
    private TextView back_tv;
    private LinearLayout explain_content_LL;
    /**
     * Only the video detail reply (code 1) is kept here; voice and image replies are not stored,
     * which is why code 8 and the EventBus handler null-check this field.
     */
    private VideoDetaiDataBean videoDetaiDataBean;

    private ImageView wallpaper_iv;

    private LinearLayout rl_default_no_data;



    /**
     * "1" selects video, "2" voice and "3" image in setImageVoiceVdeoVisibility; any other value
     * still loads recommendations and comments but no detail.
     */
    private String type = "";
    private String exerciseID;

    /**
     * Sent as "type" to the recommend and favorite endpoints and parsed with Integer.parseInt for
     * ModifyResourceStatusEvent, so it must be a numeric string; the value "27" hides the player's
     * collect icon.
     */
    private String typeID = "";
    private String tagID = "";


    /**
     * The comment preview is always the first page of three: start and len are never changed in
     * this class, so every reload asks for items 0 to 3.
     */
    private int start = 0;
    private int len = 3;
    /**
     * Comment count from the server (code 5), raised by one locally after each successful add
     * (code 6).
     */
    private int total;
    /**
     * Stays null until a player event with status 1 hands over its icon; after that, code 8 also
     * repaints it.
     */
    private ImageView fullScreanCollectButton;
    /**
     * Holds the action to send next: "1" adds a favorite and "2" cancels it. It is null until a
     * detail reply runs setVideInfor.
     */
    private String iSFavorite;
    /**
     * A new popup is built on every tap of my_comment_tv; a successful add (code 6) dismisses the
     * current one.
     */
    private InputPopView input;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdeo_image);

        // With a 1920 px tall screen this gives 640 px, used for the player, the details container
        // and the no-data placeholder.
        heigth = ParentApplication.getScreenHeight() / 3;
        // Extras are read without null checks, and type is later dereferenced with equals, so
        // callers must supply them, as launch does.
        type = getIntent().getStringExtra("type");
        typeID = getIntent().getStringExtra("typeID");
        exerciseID = getIntent().getStringExtra("exerciseID");
        tagID = getIntent().getStringExtra("tagID");
        // Order matters: views must be found before intiVdeo and intiadapter touch them, and
        // bookAdapter must exist before setImageVoiceVdeoVisibility calls setType on it.
        intiDetails_iv();
        intiVdeo();
        intiadapter();
        setImageVoiceVdeoVisibility();
        // Clears the static flag so that onRestart only reloads comments when the flag is set
        // again after this screen opened.
        HttpWMpARENTUrl.comment = false;

        // Needed so the VideoPlayerEvent subscriber below receives collect-button events from the
        // player.
        EventBus.getDefault().register(this);

    }

    /**
     * 根据类型设置视图的显示，和数据的下载
     */
    private void setImageVoiceVdeoVisibility() {
        // map carries the single id parameter for the detail request; mapRecommend is built
        // separately for the recommend call.
        Map<String, String> map = new HashMap<>();
        Map<String, String> mapRecommend = new HashMap<>();
        if (type.equals("1")) {
            videoPlayer.setVisibility(View.VISIBLE);
            voice_image_vv.setVisibility(View.GONE);
            title_RL.setVisibility(View.GONE);
            page_vp.setVisibility(View.GONE);
            map.clear();
            map.put("videoID", exerciseID);
            // Video mode hides the voice view, title bar and pager; the reply arrives as code 1.
            httpGet(1, "/index.php?r=dsapi/resource/videoDetail", map, null);

        } else if (type.equals("2")) {
            map.clear();
            map.put("voiceID", exerciseID);
            videoPlayer.setVisibility(View.GONE);
            voice_image_vv.setVisibility(View.VISIBLE);
            page_vp.setVisibility(View.GONE);
            httpGet(2, "/index.php?r=dsapi/resource/voiceDetail", map, null);

        } else if (type.equals("3")) {
            map.clear();
            map.put("imageID", exerciseID);
            // Image mode shows the pager, colors the title bar, makes the back arrow dark and
            // enlarges the details container.
            httpGet(3, "/index.php?r=dsapi/resource/imageDetail", map, null);

            videoPlayer.setVisibility(View.GONE);
            voice_image_vv.setVisibility(View.GONE);
            page_vp.setVisibility(View.VISIBLE);
            title_RL.setBackgroundResource(R.color.title_bg_color);
            // For a 1920 px screen, 1920 / 2.2 = 872.7, truncated to 872 px, taller than the 640
            // px used in the other modes.
            details_iv.getLayoutParams().height = (int) (ParentApplication.getScreenHeight() / 2.2);
            back_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_title_left_arrow, 0, 0, 0);
            back_tv.setTextColor(getResources().getColor(R.color.title_tv_blue_color));

        }
        bookAdapter.setType(type);

        // Asks for six items of the same typeID and tagID; code 4 later drops the resource
        // currently shown.
        mapRecommend.put("type", typeID);
        mapRecommend.put("tagId", tagID);
        mapRecommend.put("start", "0");
        mapRecommend.put("len", "6");

        httpGet(4, "/index.php?r=dsapi/resource/recommend", mapRecommend, null);
        // Loads the first comment page using the start and len fields.
        commentcHttp(start + "", len + "");

    }

    /**
     * Requests one comment page for exerciseID; the code 5 handler replaces the adapter contents
     * with the result.
     */
    private void commentcHttp(String start, String len) {

        Map<String, String> mapRecommend = new HashMap<>();
        mapRecommend.put("contentID", exerciseID);
        mapRecommend.put("start", start);
        mapRecommend.put("len", len);
        // The reply's total is read in code 5, so the count is requested together with the page.
        mapRecommend.put("totalInt", "1");

        httpGet(5, "/index.php?r=dsapi/comment/list", mapRecommend, null);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set outside this class; when it is set, returning to this screen reloads the
        // first comment page once, then clears the flag.
        if (HttpWMpARENTUrl.comment) {
            HttpWMpARENTUrl.comment = false;
            commentcHttp(start + "", len + "");
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        // Each case matches the request code given to httpGet; empty result strings are ignored in
        // every case except 8.
        switch (code) {
            case 1:
                if (!TextUtils.isEmpty(result)) {
                    videoDetaiDataBean = gson.fromJson(result, VideoDetaiDataBean.class);
                    // The page is filled only when both data and detail are present; otherwise the
                    // views keep their defaults.
                    if (videoDetaiDataBean.getData() != null && videoDetaiDataBean.getData().getDetail() != null)
                        setVideInfor(videoDetaiDataBean.getData().getDetail(), code);
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(result)) {
                    // The voice reply is parsed into the video bean shape and passed with code 2,
                    // so setVideInfor takes its voice branch.
                    VideoDetaiDataBean data = gson.fromJson(result, VideoDetaiDataBean.class);
                    if (data.getData() != null && data.getData().getDetail() != null)
                        setVideInfor(data.getData().getDetail(), code);
                }

                break;
            case 3:
                if (!TextUtils.isEmpty(result)) {
                    IamgeDetailDataBean data = gson.fromJson(result, IamgeDetailDataBean.class);
                    if (data.getData() != null && data.getData().getDetail() != null)
                        setVideInfor(data.getData().getDetail());
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(result)) {
                    RecommendBean data = gson.fromJson(result, RecommendBean.class);
                    // The section appears only when more than one item came back. For example,
                    // [current, other] becomes one item after filtering and is shown, while a
                    // single-item reply hides the section.
                    if (data.getData() != null && data.getData().getList() != null && data.getData().getList().size() > 1) {
                        Iterator<RecommendLisetBean> iterator = data.getData().getList().iterator();
                        while (iterator.hasNext()) {
                            RecommendLisetBean next = iterator.next();
                            // The id is turned into a string because exerciseID is held as a
                            // string from the intent.
                            if (exerciseID.equals(next.getId() + "")) {
                                iterator.remove();
                            }
                        }
                        correlation_vdeo_ll.setVisibility(View.VISIBLE);
                        // Items are appended to bookList, so a second recommend reply would add to
                        // the existing ones.
                        bookList.addAll(data.getData().getList());
                        bookAdapter.notifyDataSetChanged();
                    } else {
                        correlation_vdeo_ll.setVisibility(View.GONE);
                    }
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(result)) {
                    CommentListBean data = gson.fromJson(result, CommentListBean.class);

                    // A non-empty page replaces the whole preview and enables the link that opens
                    // CommentListActivity.
                    if (data.getData() != null && data.getData().getList().size() > 0) {
                        total = data.getData().getTotal();
                        comentAdapter.replaceAll(data.getData().getList());
                        loader_tv.setClickable(true);
                        loader_tv.setText("查看全部评论");
                        loader_tv.setVisibility(View.VISIBLE);
                        rl_default_no_data.setVisibility(View.GONE);


                    } else {
                        loader_tv.setClickable(false);
                        // The adapter's own list is cleared and passed back so the adapter
                        // refreshes to empty. The link is then hidden and the no-data placeholder
                        // shown.
                        List<CommentListDataLsitBean> dataList = comentAdapter.getAllItem();
                        dataList.clear();
                        comentAdapter.replaceAll(dataList);
                        loader_tv.setVisibility(View.GONE);
                        rl_default_no_data.setVisibility(View.VISIBLE);


                    }


                }
                break;
            case 6:
                if (!TextUtils.isEmpty(result)) {

                    ComentDataBean data = gson.fromJson(result, ComentDataBean.class);

                    if (data != null && data.getStatus() == 0 && data.getData() != null) {
                        loader_tv.setClickable(true);
                        // A successful add dismisses the popup that sent it; on failure the popup
                        // stays open with its text.
                        input.dismiss();

                        int i = 0;

                        List<CommentListDataLsitBean> newDataList = new ArrayList<>();
                        List<CommentListDataLsitBean> dataList = comentAdapter.getAllItem();

                        // Keeps the preview at three items: [a, b, c] becomes [new, a, b]. With
                        // fewer than three, the new comment is only inserted at the top, e.g. [a]
                        // becomes [new, a].
                        if (dataList.size() >= 3) {

                            newDataList.add(data.getData());
                            for (CommentListDataLsitBean datai : dataList) {
                                if (i <= 1) {
                                    newDataList.add(datai);
                                }
                                i++;
                            }
                            comentAdapter.replaceAll(newDataList);
                        } else {
                            comentAdapter.addItem(0, data.getData());

                        }

                        if (comentAdapter.getCount() > 0) {
                            rl_default_no_data.setVisibility(View.GONE);
                        } else {
                            rl_default_no_data.setVisibility(View.VISIBLE);
                        }
                        // Counted locally instead of refetching the list, so total stays in step
                        // with the server after a single add.
                        total++;


                        loader_tv.setVisibility(View.VISIBLE);
                        loader_tv.setText("查看全部评论");
                    }
                }
                break;
            case 7:
                if (!TextUtils.isEmpty(result)) {

                    WMbean wMbean = gson.fromJson(result, WMbean.class);

                    if (wMbean != null && wMbean.getStatus() == 0) {
                        // On success the first page is fetched again, so the deleted comment
                        // disappears and the next one moves up.
                        if (deleComent != null)
                            commentcHttp(start + "", len + "");
                    } else {
                        // On failure the server's message is shown; the preview is left unchanged.
                        Toast.makeText(this, wMbean.getMsg() + "", Toast.LENGTH_SHORT).show();

                    }

                }
                break;
            case 8: {

                // Unlike the other cases, the result is parsed without an empty check.
                WMbean wMbean = gson.fromJson(result, WMbean.class);

                if (wMbean != null && wMbean.getStatus() == 0) {

                    // Video mode repaints the player's collect icon and the fullscreen one; voice
                    // and image modes repaint wallpaper_iv. Each path then posts the new state (1
                    // or 0) for exerciseID and typeID.
                    if (type.equals("1")) {
                        if (iSFavorite.equals("1")) {

                            if (videoDetaiDataBean != null)
                                videoDetaiDataBean.getData().getDetail().setIsFavorite(1);
                            if (fullScreanCollectButton != null)
                                fullScreanCollectButton.setImageResource(R.drawable.icon_selected_collection);
                            videoPlayer.getCollectImageView().setImageResource(R.drawable.icon_selected_collection);
                            Toast.makeText(VdeoImageActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(
                                    new ModifyResourceStatusEvent(
                                            Integer.parseInt(exerciseID), Integer
                                            .parseInt(typeID), 1));
                            // Flips the pending action so the next tap sends a cancel; the else
                            // branch flips it back to "1".
                            iSFavorite = "2";


                        } else {
                            if (videoDetaiDataBean != null)
                                videoDetaiDataBean.getData().getDetail().setIsFavorite(0);

                            if (fullScreanCollectButton != null)
                                fullScreanCollectButton.setImageResource(R.drawable.icon_whitenormal_collection);
                            videoPlayer.getCollectImageView().setImageResource(R.drawable.icon_whitenormal_collection);
                            Toast.makeText(VdeoImageActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(
                                    new ModifyResourceStatusEvent(
                                            Integer.parseInt(exerciseID), Integer
                                            .parseInt(typeID), 0));

                            iSFavorite = "1";
                        }
                    } else {
                        // Same toggle for voice and image mode, using the title-bar collect icon
                        // wallpaper_iv in place of the player's icon.
                        if (iSFavorite.equals("1")) {
                            if (fullScreanCollectButton != null)
                                fullScreanCollectButton.setImageResource(R.drawable.icon_selected_collection);
                            if (videoDetaiDataBean != null)
                                videoDetaiDataBean.getData().getDetail().setIsFavorite(1);
                            wallpaper_iv.setImageResource(R.drawable.icon_selected_collection);
                            Toast.makeText(VdeoImageActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            iSFavorite = "2";


                            EventBus.getDefault().post(
                                    new ModifyResourceStatusEvent(
                                            Integer.parseInt(exerciseID), Integer
                                            .parseInt(typeID), 1));
                        } else {
                            // Image mode gives the title bar a solid color (see
                            // setImageVoiceVdeoVisibility), so it uses the normal icon; the other
                            // modes use the white one.
                            if (type.equals("3")) {
                                wallpaper_iv.setImageResource(R.drawable.icon_normal_collection);
                            } else {
                                wallpaper_iv.setImageResource(R.drawable.icon_whitenormal_collection);

                            }
                            if (fullScreanCollectButton != null)
                                fullScreanCollectButton.setImageResource(R.drawable.icon_whitenormal_collection);
                            if (videoDetaiDataBean != null)
                                videoDetaiDataBean.getData().getDetail().setIsFavorite(0);
                            Toast.makeText(VdeoImageActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();


                            EventBus.getDefault().post(
                                    new ModifyResourceStatusEvent(
                                            Integer.parseInt(exerciseID), Integer
                                            .parseInt(typeID), 0));
                            iSFavorite = "1";
                        }

                    }


                } else if (wMbean != null) {
                    // Server-side failure: the message is shown and iSFavorite is left as is, so a
                    // retry sends the same action.
                    Toast.makeText(this, wMbean.getMsg() + "", Toast.LENGTH_SHORT).show();

                }

                break;
            }
        }
    }

    /**
     * Binds the views and applies the one-third screen height to the player, the details container
     * and the empty-comments placeholder.
     */
    private void intiDetails_iv() {
        title_RL = findViewById(R.id.title_bar_RL);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.getLayoutParams().height = heigth;
        details_iv = findViewById(R.id.details_vdeo_iv);
        details_iv.getLayoutParams().height = heigth;
        page_vp = findViewById(R.id.page_vp);
        voice_image_vv = findViewById(R.id.voice_image_vv);
        headline_tv = findViewById(R.id.headline_tv);
        headline_content_tv = findViewById(R.id.headline_content_tv);
        explain_content_LL = findViewById(R.id.explain_content_LL);
        explain_content_tv = findViewById(R.id.explain_content_tv);
        knowledge_ll = findViewById(R.id.knowledge_ll);
        correlation_vdeo_ll = findViewById(R.id.correlation_vdeo_ll);
        knowledge_clv = findViewById(R.id.knowledge_clv);
        correlation_vdeo_rv = findViewById(R.id.correlation_vdeo_rv);

        my_comment_tv = findViewById(R.id.my_comment_tv);
        my_comment_lve = findViewById(R.id.my_comment_lve);
        loader_tv = findViewById(R.id.loader_tv);
        wallpaper_iv = findViewById(R.id.collect_iv);
        back_tv = findViewById(R.id.back_tv);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        // Gives the placeholder the same height as the media area so the layout keeps its size
        // when there are no comments.
        rl_default_no_data.getLayoutParams().height = heigth;

    }

    /**
     * Sets up the horizontal recommend list, the image pager and the tag and comment adapters.
     * Passing this twice to VdeoComentAdapter makes the activity the receiver of comment-delete
     * taps.
     */
    private void intiadapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        correlation_vdeo_rv.setLayoutManager(linearLayoutManager);

        knowledgAdpater = new VdeoKnowledgeAdapter(this, knowledgList);
        inamgeAaapter = new ImageAdapter();
        page_vp.setAdapter(inamgeAaapter);
        bookAdapter = new VdeoImageBookAdapter(this, bookList);
        comentAdapter = new VdeoComentAdapter(this, this);

        knowledge_clv.setAdapter(knowledgAdpater);
        correlation_vdeo_rv.setAdapter(bookAdapter);
        my_comment_lve.setAdapter(comentAdapter);
        // Adds 40 px before the first card and 40 px after every card, so each gap and both ends
        // are 40 px wide.
        correlation_vdeo_rv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                if (parent.getChildPosition(view) == 0)
                    outRect.left = 40;
                outRect.right = 40;
            }
        });

        // Both tag handlers are empty here (long click returns false), so taps on tags change
        // nothing on this screen.
        knowledgAdpater.setOnItemClickListener(this);
        knowledgAdpater.setOnItemLongClickListener(this);

        my_comment_tv.setOnClickListener(this);
        loader_tv.setOnClickListener(this);

        wallpaper_iv.setOnClickListener(this);
        back_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.my_comment_tv:
                // The send listener reads the popup's text when tapped and posts it as request 6.
                input = new InputPopView(this);
                input.setOnSendListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String coment = input.getCommentText().getText().toString();
                        // Blank input is rejected locally with a toast, and no request is sent.
                        if (!TextUtils.isEmpty(coment)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("contentID", exerciseID);
                            map.put("message", coment);
                            httpGet(6, "/index.php?r=dsapi/comment/add", map, null);
                        } else {
                            Toast.makeText( VdeoImageActivity.this, "评论不能为空....", Toast.LENGTH_SHORT ).show();
                        }

                    }
                });
                input.showAtLocation(my_comment_tv, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.collect_iv:
                // Uses the title-bar icon; the player icon and EventBus status 2 send the same
                // request.
                favorite(typeID, exerciseID, iSFavorite);
                break;
            case R.id.loader_tv:
                // Opens the full comment list for this resource; the preview here shows only
                // three.
                Intent intent = new Intent(this, CommentListActivity.class);
                intent.putExtra("exerciseID", exerciseID);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter type is the request code (1 or 2) and shadows the field. Code 1 sets up the
     * player and code 2 the voice view; both then fill the shared title, author, intro, cover and
     * tag views.
     */
    public void setVideInfor(VideoDetai videInfor, int type) {
        switch (type) {
            case 1:
                videoPlayer.setUp(videInfor.getUrl(), true, null, videInfor.getTitle());
                // The collect icon is hidden for typeID "27" and shown otherwise; the EventBus
                // handler applies the same rule to icons the player reports.
                if (typeID.equals("27")) {
                    videoPlayer.getCollectImageView().setVisibility(View.GONE);
                } else {
                    videoPlayer.getCollectImageView().setVisibility(View.VISIBLE);
                }
                // A server favorite of 1 means the next tap should cancel, so the pending action
                // becomes "2".
                if (videInfor.getIsFavorite() == 1) {
                    iSFavorite = "2";
                    videoPlayer.getCollectImageView().setImageResource(R.drawable.icon_selected_collection);
                } else {
                    iSFavorite = "1";
                    videoPlayer.getCollectImageView().setImageResource(R.drawable.icon_whitenormal_collection);

                }
                break;
            case 2:
                voice_image_vv.setPath(videInfor.getUrl());
                if (videInfor.getIsFavorite() == 1) {
                    iSFavorite = "2";
                    wallpaper_iv.setImageResource(R.drawable.icon_selected_collection);
                } else {
                    iSFavorite = "1";
                    wallpaper_iv.setImageResource(R.drawable.icon_whitenormal_collection);

                }

                break;
        }

        videoPlayer.getTitleTextView().setText(videInfor.getTitle());
        headline_tv.setText(videInfor.getTitle());
        back_tv.setText(videInfor.getTitle());

        // Builds the author line as author, two spaces, then the school in parentheses, e.g. "Name
        // (School)".
        headline_content_tv.setText(videInfor.getAuthor() + "  (" + videInfor.getAuthorSchool() + ")");
        if (!TextUtils.isEmpty(videInfor.getIntro())) {
            explain_content_tv.setText(videInfor.getIntro());
            explain_content_LL.setVisibility(View.VISIBLE);
        } else {
            explain_content_LL.setVisibility(View.GONE);
        }


        // cover_iv is the player thumbnail created in intiVdeo, so intiVdeo must run before any
        // detail reply.
        AsyncLoadImage.displayNetImage(cover_iv, videInfor.getThumb(), 0);
        // Tags are appended to knowledgList; the section is hidden when the list is null or empty.
        if (videInfor.getTags() != null && videInfor.getTags().size() > 0) {
            knowledgList.addAll(videInfor.getTags());
            knowledgAdpater.notifyDataSetChanged();
            knowledge_ll.setVisibility(View.VISIBLE);
        } else {
            knowledge_ll.setVisibility(View.GONE);
        }

    }

    /**
     * Image-mode counterpart of the video and voice version: fills the pager from the URL array,
     * sets the favorite state and shares the text and tag handling.
     */
    public void setVideInfor(ImageDetai imageDetai) {
        if (imageDetai.getUrl() != null) {
            // setAddData notifies the adapter itself; the extra notify call is harmless.
            inamgeAaapter.setAddData(imageDetai.getUrl());
            inamgeAaapter.notifyDataSetChanged();
        }
        if (imageDetai.getIsFavorite() == 1) {
            iSFavorite = "2";
            wallpaper_iv.setImageResource(R.drawable.icon_selected_collection);
        } else {
            iSFavorite = "1";
            // Image mode uses the normal icon because its title bar has a solid color, while voice
            // mode uses the white icon.
            wallpaper_iv.setImageResource(R.drawable.icon_normal_collection);

        }
        back_tv.setText(imageDetai.getTitle());
        headline_tv.setText(imageDetai.getTitle());
        headline_content_tv.setText(imageDetai.getAuthor() + "  (" + imageDetai.getAuthorSchool() + ")");
        if (!TextUtils.isEmpty(imageDetai.getIntro())) {
            explain_content_tv.setText(imageDetai.getIntro());
            explain_content_LL.setVisibility(View.VISIBLE);

        } else {
            explain_content_LL.setVisibility(View.GONE);
        }
        if (imageDetai.getTags() != null && imageDetai.getTags().size() > 0) {
            knowledgList.addAll(imageDetai.getTags());
            knowledgAdpater.notifyDataSetChanged();
            knowledge_ll.setVisibility(View.VISIBLE);
        } else {
            knowledge_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the player once: fullscreen icons, a cover view, title and back buttons, collect
     * and back handlers, rotation and the playback callbacks.
     */
    private void intiVdeo() {
        videoPlayer.setShrinkImageRes(R.drawable.btnshrinkagescreen);
        videoPlayer.setEnlargeImageRes(R.drawable.btnfullscreen);


        //增加封面
        cover_iv = new ImageView(this);
        cover_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover_iv.setImageResource(R.drawable.bg_noimg);
        videoPlayer.setThumbImageView(cover_iv);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // The fullscreen button opens window fullscreen through resolveFullBtn, in place of the
        // player's default handling.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(videoPlayer);
            }
        });
        // The player's collect icon sends the same favorite request as the title-bar icon, using
        // the current iSFavorite.
        videoPlayer.getCollectImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收藏
                favorite(typeID, exerciseID, iSFavorite);
            }
        });
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the player can leave fullscreen before the
                // activity closes.
                onBackPressed();
            }
        });
        //设置旋转
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setLockLand(true);

        //设置全屏动画
        videoPlayer.setShowFullAnimation(true);
        videoPlayer.setPlayTag("TAG");

        // Each callback turns muting off through GSYVideoManager, so sound plays after prepare, on
        // entering fullscreen and on leaving it. onPrepared only does this when not fullscreen.
        videoPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Debuger.printfLog("onPrepared");
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setNeedMute(false);
                }
            }


            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
                //全屏不静音
            }
        });

    }

    /**
     * Opens window fullscreen for the given player, with this activity as its host.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {

        standardGSYVideoPlayer.startWindowFullscreen(this, false, true);

    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * 启动本页
     *
     * @param activity
     */
    public static void launch(Activity activity, String type, String exerciseID, String typeID, String tagID) {
        // type chooses the display mode ("1" video, "2" voice, "3" image). typeID and tagID feed
        // the recommend and favorite requests.
        Intent intent = new Intent(activity, VdeoImageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("exerciseID", exerciseID);
        intent.putExtra("typeID", typeID);
        intent.putExtra("tagID", tagID);
        activity.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            // When backFromWindowFull reports true, the press was used to leave fullscreen and the
            // activity stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback with the activity; onResume resumes it.
        GSYVideoManager.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players and the voice view, then unregisters from EventBus to match the
        // register in onCreate.
        GSYVideoPlayer.releaseAllVideos();
        voice_image_vv.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The comment picked for deletion, taken from the tapped view's tag. Code 7 reloads the list
     * only while it is non-null.
     */
    private CommentListDataLsitBean deleComent;

    @Override
    public void comentDeleleonClick(View v) {
        // The adapter must tag the delete view with its CommentListDataLsitBean for this cast to
        // work.
        deleComent = (CommentListDataLsitBean) v.getTag();
        new AlertDialog(this).builder().setMsg("确定删除评论").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleComent != null) {
                    Map<String, String> mapRecommend = new HashMap<>();
                    mapRecommend.put("commentID", deleComent.getId() + "");
                    // The delete request is sent only after confirmation; the reply is handled in
                    // code 7.
                    httpGet(7, "/index.php?r=dsapi/comment/del", mapRecommend, null);
                }
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        }).show();
    }

    /**
     * Pager for image mode that inflates one page view per URL up front and keeps it in
     * mMapPosToView. Pages are added and removed from that cache instead of being created in
     * instantiateItem, and a tap opens the full-size viewer over the whole list.
     */
    private class ImageAdapter extends PagerAdapter implements View.OnClickListener {

        /**
         * Maps each position to its inflated page view, tagged with its URL; getCount is the size
         * of this map.
         */
        private SparseArray<View> mMapPosToView = new SparseArray<>();

        /**
         * URLs in pager order, sent as the photo list to LookBigPictureActivity.
         */
        public List<String> list = new ArrayList<>();

        public ImageAdapter() {
        }

        /**
         * For each URL, inflates a page into position i and records the URL; a null array adds
         * nothing but still notifies.
         */
        public void setAddData(String[] vaule) {
            if (vaule != null) {
                for (int i = 0; i < vaule.length; i++) {
                    mMapPosToView.put(i, getView(vaule[i], vaule.length, i));
                    list.add(vaule[i]);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the cached view from the container but keeps it in the map, so
            // instantiateItem can add it back later.
            View v = mMapPosToView.get(position);
            container.removeView(v);


        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public int getCount() {
            return mMapPosToView.size();

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The URL comes from the view's tag set in getView, not from list.
            View v = mMapPosToView.get(position);
            String url = (String) v.getTag();
            final ImageView image_nucler_iv = (ImageView) v.findViewById(R.id.image_nucler_iv);
            TextView nubler_tv = (TextView) v.findViewById(R.id.nubler_tv);
            // Makes the counter background partly transparent (80 of 255).
            nubler_tv.getBackground().setAlpha(80);
            AsyncLoadImage.displayNetImage(image_nucler_iv, url, R.drawable.bg_teacher);
            // Position is zero-based, so the first of four pages reads "1/4".
            nubler_tv.setText(position + 1 + "/" + mMapPosToView.size());
            container.addView(v);
            v.setOnClickListener(this);//点击查看大图
            return v;
        }

        private View getView(String url, int z, int p) {

            // Inflated without a parent; instantiateItem adds it to the pager container later.
            View v = LayoutInflater.from(VdeoImageActivity.this).inflate(R.layout.adapter_page, null);
            v.setTag(url);
            return v;
        }

        @Override
        public void onClick(View v) {
            // The URL from the tapped view's tag is looked up in list; indexOf gives the first
            // match, so a repeated URL opens at its first occurrence.
            if (list.size() > 0) {//放大位图
                String url = (String) v.getTag();
                int p = list.indexOf(url);
                Intent intent = new Intent(VdeoImageActivity.this, LookBigPictureActivity.class);
                intent.putExtra("photoListKey", (Serializable) list);
                intent.putExtra("position", p);
                intent.putExtra("isNetPicture", true);
                startActivity(intent);
            }
        }
    }

    /**
     * The action "1" adds a favorite and "2" cancels it; the reply is handled in code 8, which
     * flips iSFavorite on success.
     */
    private void favorite(String type, String id, String action) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);//类型内容ID
        map.put("action", action);//动作，为1时收藏，为2时撤销收藏
        httpGet(8, "/index.php?r=dsapi/resource/favorite", map, null);
    }

    //视频收藏按钮事件
    @Subscribe()
    public void onEventMainThread(StandardGSYVideoPlayer.VideoPlayerEvent event) {
        // Status 0 and 1 repaint the reported icon from the stored video detail, and 1 also keeps
        // it for code 8. Status 2 sends a favorite toggle; the visibility rule for typeID "27"
        // applies to every event.
        if (event != null) {
            if (typeID.equals("27")) {
                event.getIv().setVisibility(View.GONE);
            } else {
                event.getIv().setVisibility(View.VISIBLE);
            }
            switch (event.getStatus()) {
                case 0:
                    if (videoDetaiDataBean != null && videoDetaiDataBean.getData() != null && videoDetaiDataBean.getData().getDetail() != null) {
                        setCollectStatus(event.getIv(), videoDetaiDataBean.getData().getDetail().getIsFavorite());
                    }
                    break;
                case 1:
                    // Keeping this icon lets a later code 8 reply repaint it along with the normal
                    // player icon.
                    fullScreanCollectButton = event.getIv();
                    if (videoDetaiDataBean != null && videoDetaiDataBean.getData() != null && videoDetaiDataBean.getData().getDetail() != null) {
                        setCollectStatus(event.getIv(), videoDetaiDataBean.getData().getDetail().getIsFavorite());
                    }
                    break;
                case 2:
                    favorite(typeID, exerciseID, iSFavorite);
                    break;
            }
        }

    }

    /**
     * A status of 0 shows the white empty icon and 1 shows the selected icon; any other value
     * leaves the image unchanged.
     */
    private void setCollectStatus(ImageView iv, int status) {
        if (status == 0) {
            iv.setImageResource(R.drawable.icon_whitenormal_collection);
        } else if (status == 1) {
            iv.setImageResource(R.drawable.icon_selected_collection);
        }
    }
}
