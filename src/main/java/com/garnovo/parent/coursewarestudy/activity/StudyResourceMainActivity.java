/*
 * Shows study resources for the user's current textbook section: a list of channels, plus a paged
 * pull-to-refresh list of resources for the selected channel. Loading runs as a chain of requests.
 * The channel catalog (code 0) goes first, and a non-empty catalog triggers the textbook request
 * (code 2). The textbook reply fixes the current book, parent tag and optional child tag, then
 * requests the first resource page (code 1). Replies return through getSuccess/getFailur by
 * request code, and resource requests also carry the introRequest number so stale replies are
 * dropped. EventBus events change the section or a favorite flag, and taps open a screen chosen by
 * the resource's numeric type.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.NetworkFileBean;
import com.garnovo.parent.coursewarestudy.adapter.ResourceChannelAdapter;
import com.garnovo.parent.coursewarestudy.adapter.ResourceChannelIntroAdapter;
import com.garnovo.parent.coursewarestudy.bean.BookInfoBean;
import com.garnovo.parent.coursewarestudy.bean.ChannelBean;
import com.garnovo.parent.coursewarestudy.bean.ResourceChannelIntroBean;
import com.garnovo.parent.coursewarestudy.event.CheckChapterEvent;
import com.garnovo.parent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.parent.coursewarestudy.response.BookInfoResponse;
import com.garnovo.parent.coursewarestudy.response.ChannelBeanResponse;
import com.garnovo.parent.coursewarestudy.response.ResourceChannelIntroResponse;
import com.garnovo.parent.study.activity.NotificationFileShowActivity;
import com.garnovo.parent.utils.ImageUtils;
import com.garnovo.parent.utils.NumberUtils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 资源主界面
 */
public class StudyResourceMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private Button but_search, but_my_resource;

    private TextView back_tv;

    private ImageView iv_book_blurry_bg, iv_book_pic;

    private TextView tv_book_name, tv_section_name, tv_change_section;

    private ListView lv_channel;
    private PullToRefreshListView lv_content;
    //无数据或数据请求异常时显示
    private View rl_default_no_data;

    /**
     * Book, parent tag and optional child tag that resources are requested for. They are set by
     * getSelectBook on the first load and by the CheckChapterEvent handler later. A null
     * currentChildrenTag means the whole parent tag is selected.
     */
    private BookInfoBean.Book currentBookBean;
    private BookInfoBean.ParentTag currentParentTag;
    private BookInfoBean.ChildrenTag currentChildrenTag;

    /**
     * Channel whose resources are shown. Its type is sent as the type parameter, and its cache and
     * page count let a later switch back skip a request.
     */
    private ChannelBean.Channel currentChannelBean;

    private ResourceChannelAdapter mResourceChannelAdapter;
    private ResourceChannelIntroAdapter mResourceChannelIntroAdapter;
    /**
     * The adapters are built over these exact list objects in init. The code only changes them in
     * place and then calls notifyDataSetChanged.
     */
    private List<ChannelBean.Channel> listChannel = new ArrayList<>();
    private List<ResourceChannelIntroBean.ResourceIntroBean> listShowForIntro = new ArrayList<>();

    //判断ListView是否在滑动状态
    private boolean contentListViewIsScrolling;

    //缓存当前最新的课本数据
    private List<BookInfoBean.Book> listBooks;

    //课程类型数据Json
    private String channelJsonData;

    /**
     * currentPage counts the pages already loaded for the current channel, so it is also the index
     * of the next page to fetch. With pageSize 10, currentPage 3 requests start 30 and len 10.
     */
    private int currentPage = 0, pageSize = 10;

    //资源请求的序号：切换频道或章节后，之前请求的结果不再显示
    private int introRequest = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_resource_main);

        // Views must be found before listeners and adapters are attached. The adapters must exist
        // before the catalog request, because its reply notifies them.
        initViews();
        initEvents();
        init();
        getChannelDatas();
    }

    /**
     * 获取当前用户课本章节数据
     */
    private void getBookDatatas() {
        Map<String, String> map = new HashMap<>();
        // Request code 2 routes the reply to onGetBookDataBack.
        httpGet(2, "/index.php?r=dsapi/user/getTextbookContent", map, new HashMap<String, String>());
    }

    /**
     * 获取课程类型数据(包含各种类型的资源文件)
     */
    private void getChannelDatas() {
        // Request code 0 routes the reply to onGetChannelDataBack, which starts the rest of the
        // loading chain.
        httpGet(0, "/index.php?r=dsapi/resource/catalog", new HashMap<String, String>(), new HashMap<String, String>());
    }

    /**
     * 获取已选课本+指定课程分类对应的资源数据
     */
    private void getChannelIntroDatas() {
        Map<String, String> map = new HashMap<>();
        // currentChannelBean must already be set when this runs.
        map.put("type", "" + currentChannelBean.getType());//课程类型
        // tagId is the child tag's id when a child is selected, otherwise the parent's id. When
        // neither is set, no tagId is sent.
        if (currentParentTag != null && currentChildrenTag == null) {
            map.put("tagId", currentParentTag.getId() + "");
        } else if (currentChildrenTag != null) {
            map.put("tagId", currentChildrenTag.getId() + "");
        }
        // Offset paging: for example, currentPage 2 and pageSize 10 give start=20 and len=10.
        map.put("start", currentPage * pageSize + "");
        map.put("len", pageSize + "");
        // The pre-increment gives this request a tag equal to the new introRequest. The tagged
        // getSuccess/getFailur then accept only the reply of the latest resource request.
        httpGet(1, "/index.php?r=dsapi/resource/recommend", map, new HashMap<String, String>(), String.valueOf(++introRequest));
    }

    /**
     * Handles a newly chosen section. Events without a book or a parent tag are ignored.
     */
    @Subscribe
    public void onEventMainThread(CheckChapterEvent event) {
        //重新刷新界面
        if (event != null && event.getBookBean() != null && event.getParentTag() != null) {
            // Set from the event first. resetData replaces it with the child in listBooks that has
            // the same id, when one exists.
            currentChildrenTag=event.getChildrenTag();
            resetData(event);
            setBookInfo();
            //将频道选择默认到第一个，并重置缓存的数据
            //将选择的章信息上传
            currentChannelBean = listChannel.get(0);
            for (int i = 0; i < listChannel.size(); i++) {
                ChannelBean.Channel channelBean = listChannel.get(i);
                if (i == 0) {
                    channelBean.setSelect(true);
                } else {
                    channelBean.setSelect(false);
                }
                channelBean.setCurrentPage(0);
                channelBean.getListChannelDetailCache().clear();
                channelBean.setCurrentPage(0);
            }
            mResourceChannelAdapter.notifyDataSetChanged();
            // Resetting the page before the request makes the reply replace the list instead of
            // appending to it.
            currentPage = 0;
            getChannelIntroDatas();
            // Sent with request code 3. This activity's getSuccess has no case for that code, so
            // the reply gets no handling here.
            uploadChapterInfo();
        }
    }
    private void uploadChapterInfo(){
        Map<String,String> map=getUploadMapData();
        httpGetForm(3,"/index.php?r=dsapi/system/lastTag",map,new HashMap<String,String>());
    }
    /**
     * Builds form fields in bracket notation. tag[0] always holds level 1 with the book id, tag[1]
     * the parent tag's level and id, and tag[2] is added only when a child tag is selected. type
     * is fixed at 1 and date is the current time in milliseconds. currentBookBean and
     * currentParentTag must be non-null.
     */
    private Map<String,String> getUploadMapData(){
        Map<String,String> map=new HashMap<>();
        map.put("data[type]",1+"");
        map.put("data[versionID]",currentBookBean.getVersionID()+"");
        map.put("data[schoolTypeID]",currentBookBean.getSchoolTypeID()+"");
        map.put("data[subjectID]",currentBookBean.getSubjectID()+"");
        map.put("data[date]",System.currentTimeMillis()+"");
        map.put("data[tag][0][level]",1+"");
        map.put("data[tag][0][value]",currentBookBean.getId()+"");
        map.put("data[tag][1][level]",currentParentTag.getLevel()+"");
        map.put("data[tag][1][value]",currentParentTag.getId()+"");
        if(currentChildrenTag!=null){
            map.put("data[tag][2][level]",currentChildrenTag.getLevel()+"");
            map.put("data[tag][2][value]",currentChildrenTag.getId()+"");
        }
        return map;
    }

    @Subscribe
    public void onEventMainThread(ModifyResourceStatusEvent event) {
        // Sets the favorite flag on each shown resource with the event's id. Channel caches were
        // filled by addAll from this list, so cached rows are the same objects and see the change.
        // The adapter is not notified here.
        if (event != null) {
            for (ResourceChannelIntroBean.ResourceIntroBean bean : listShowForIntro) {
                if (bean.getId() == event.getResourceId()) {
                    bean.setIsFavorite(event.getIsFavorite());
                }
            }
        }
    }

    /**
     * Moves the selection flags in listBooks to match the event. The book with the event's id gets
     * isselect 1 and becomes currentBookBean, and every other book gets 0. The tags of every book
     * are scanned. A parent with the event's parent id becomes currentParentTag and is checked,
     * with isselect 1 only when no child was chosen. A child with the event's child id becomes
     * currentChildrenTag. Matching is by id only, so the last match scanned wins. listBooks must
     * be non-null.
     */
    private void resetData(CheckChapterEvent event) {
        for (int k = 0; k < listBooks.size(); k++) {
            BookInfoBean.Book book = listBooks.get(k);
            if (book.getId() == event.getBookBean().getId()) {
                currentBookBean = book;
                book.setIsselect(1);
            } else {
                book.setIsselect(0);
            }
            if (book.getTag() != null) {
                for (int i = 0; i < book.getTag().size(); i++) {
                    BookInfoBean.ParentTag parentTag = book.getTag().get(i);
                    if (parentTag.getId() == event.getParentTag().getId()) {
                        currentParentTag = parentTag;
                        if (event.getChildrenTag() == null) {
                            parentTag.setIsselect(1);
                        }else{
                            parentTag.setIsselect(0);
                        }
                        parentTag.setChecked(true);
                    } else {
                        parentTag.setIsselect(0);
                        parentTag.setChecked(false);
                    }
                    if (parentTag.getChildren() != null) {
                        for (int j = 0; j < parentTag.getChildren().size(); j++) {
                            BookInfoBean.ChildrenTag childrenTag = parentTag.getChildren().get(j);
                            if(event.getChildrenTag()!=null&&event.getChildrenTag().getId() == childrenTag.getId()){
                                currentChildrenTag = childrenTag;
                                childrenTag.setIsselect(1);
                            }else{
                                childrenTag.setIsselect(0);
                            }
                        }
                    }
                }
            }
        }
    }


    private void initViews() {
        back_tv = (TextView) findViewById(R.id.back_tv);
        but_search = (Button) findViewById(R.id.but_search);
        but_my_resource = (Button) findViewById(R.id.but_my_resource);
        iv_book_blurry_bg = (ImageView) findViewById(R.id.iv_book_blurry_bg);
        iv_book_pic = (ImageView) findViewById(R.id.iv_book_pic);
        tv_book_name = (TextView) findViewById(R.id.tv_book_name);
        tv_section_name = (TextView) findViewById(R.id.tv_section_name);
        tv_change_section = (TextView) findViewById(R.id.tv_change_section);
        lv_channel = (ListView) findViewById(R.id.lv_channel);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
    }


    /**
     * Routes button clicks to onClick, channel taps to onItemClick, and pull gestures to the two
     * refresh callbacks.
     */
    private void initEvents() {
        findViewById(R.id.but_reload).setOnClickListener(this);
        back_tv.setOnClickListener(this);
        but_search.setOnClickListener(this);
        but_my_resource.setOnClickListener(this);
        tv_change_section.setOnClickListener(this);
        lv_channel.setOnItemClickListener(this);
        lv_content.setOnRefreshListener(this);
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any non-idle state, whether a touch scroll or a fling, counts as scrolling.
                // channelItemClick ignores channel taps while this flag is true.
                if (scrollState == SCROLL_STATE_IDLE) {
                    contentListViewIsScrolling = false;
                } else {
                    contentListViewIsScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //内容项单击事件处理
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //减去下拉刷新的头部
                onItemClickChannelIntro(position - 1);
            }
        });
    }

    //根据资源类型打开对应的详情界面
    private void onItemClickChannelIntro(int position) {
        // Types missing from the switch do nothing on tap.
        ResourceChannelIntroBean.ResourceIntroBean introBean = listShowForIntro.get(position);
        switch (introBean.getType()) {
            case 2:
                // Types 2, 24, 25, 26 and 37 all open the video/image screen, with mode arguments
                // 2, 1, 1, 1 and 3 respectively.
                startVideoImageActivity(introBean, 2);
                break;
            case 6:
                ExerciseDetailsActivity.launch(StudyResourceMainActivity.this, introBean.getId() + "", introBean.getType() + "", introBean.getIsFavorite() + "");
                break;
            case 7:
                TestPaperStructureActivity.launch(StudyResourceMainActivity.this, introBean.getId(), introBean.getIsFavorite());
                break;
            case 17:
                // Types 17 and 30 open the file preview with media type 1, and type 18 opens it
                // with media type 5.
                startFilePreviewActivity(introBean, 1);
                break;
            case 18:
                startFilePreviewActivity(introBean, 5);
                break;
            case 24:
                startVideoImageActivity(introBean, 1);
                break;
            case 25:
                startVideoImageActivity(introBean, 1);
                break;
            case 26:
                startVideoImageActivity(introBean, 1);
                break;
            case 27:
                // The tag id passed is the child tag's id, otherwise the parent tag's, and
                // otherwise the resource's own id as a last fallback.
                if (currentChildrenTag != null) {
                    SpecialListActivity.launch(this, introBean.getId() + "", "" + introBean.getType(), currentChildrenTag.getId() + "");
                } else {
                    SpecialListActivity.launch(this, introBean.getId() + "", "" + introBean.getType(), (currentParentTag != null ? currentParentTag.getId() : introBean.getId()) + "");
                }

                break;
            case 30:
                startFilePreviewActivity(introBean, 1);
                break;
            case 37:
                startVideoImageActivity(introBean, 3);
                break;
        }
    }

    private void startVideoImageActivity(ResourceChannelIntroBean.ResourceIntroBean introBean, int type) {
        // Argument order is mode, resource id, resource type, then a tag id chosen the same way as
        // for type 27.
        if (currentChildrenTag != null) {
            VdeoImageActivity.launch(this, type + "", introBean.getId() + "", introBean.getType() + "", currentChildrenTag.getId() + "");
        } else {
            VdeoImageActivity.launch(this, type + "", introBean.getId() + "", introBean.getType() + "", (currentParentTag != null ? currentParentTag.getId() : introBean.getId()) + "");
        }
    }

    private void startFilePreviewActivity(ResourceChannelIntroBean.ResourceIntroBean introBean, int fileType) {
        NetworkFileBean bean = new NetworkFileBean();
        String size = introBean.getSize();
        // A numeric size is formatted by NumberUtils and given a kb suffix. An empty or
        // unparseable size falls back to the unknown-size text instead of throwing.
        if (!TextUtils.isEmpty(size)) {
            try {
                double v = Double.parseDouble(size);
                String formatNumber1 = NumberUtils.getFormatNumber1(v);
                size = formatNumber1 + "kb";
            } catch (Exception e) {
                size = "文件大小未知";
            }
        } else {
            size = "文件大小未知";
        }
        // The bean is passed serialized under the key fileBean, and the current channel's title
        // labels the resource type. toString is called on introBean.getUrl(), so it must be
        // non-null.
        bean.setComeFrom(1);
        bean.setMEDIATYPE(fileType);
        bean.setMEDIASIZE(size);
        bean.setResourceTypeName(currentChannelBean.getTitle());
        bean.setResourceType(introBean.getType());
        bean.setIsFavorite(introBean.getIsFavorite());
        bean.setResourceId(introBean.getId());
        bean.setMEDIAURL(introBean.getUrl().toString());
        Bundle pBundle = new Bundle();
        pBundle.putSerializable("fileBean", bean);
        openActivity(NotificationFileShowActivity.class, pBundle);
    }

    private void init() {
        // Registration here pairs with the unregister in onDestroy. Both @Subscribe handlers only
        // receive events while the activity is registered.
        EventBus.getDefault().register(this);
        initChannelListView();
        initContentListView();
    }

    private void initContentListView() {
        mResourceChannelIntroAdapter = new ResourceChannelIntroAdapter(this, listShowForIntro);
        lv_content.setAdapter(mResourceChannelIntroAdapter);
    }

    private void initChannelListView() {
        mResourceChannelAdapter = new ResourceChannelAdapter(this, listChannel, R.layout.item_for_resource_channel);
        lv_channel.setAdapter(mResourceChannelAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
            // Search and my-resources both need the raw catalog JSON, which is set only after a
            // successful catalog reply. Before that, a toast is shown instead.
            case R.id.but_search:
                //搜索界面
                if (!TextUtils.isEmpty(channelJsonData)) {
                    ResourceSearchActivity.launch(this, channelJsonData, "");
                } else {
                    SysUtil.showShortToast(this, "未获取到类型数据！");
                }

                break;
            case R.id.but_my_resource:
                //我的资源
                if (!TextUtils.isEmpty(channelJsonData)) {
                    MyResourceFragmentActivity.launch(StudyResourceMainActivity.this, channelJsonData);
                } else {
                    SysUtil.showShortToast(this, "未获取到类型数据！");
                }
                break;
            case R.id.tv_change_section:
                //更换章节界面
                if (listBooks != null && currentBookBean != null) {
                    // listBooks and currentBookBean are set only by the textbook reply, so the
                    // picker cannot open before it arrives.
                    CheckChapterActivity.launch(StudyResourceMainActivity.this, listBooks, currentBookBean);
                }
                break;
            case R.id.but_reload:
                // Retries with currentPage unchanged, so after a failure on page 0 it reloads the
                // first page.
                getChannelIntroDatas();
                break;
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        // Only resource requests (code 1) get failure handling here. The list is emptied and
        // swapped for the no-data view, and the refresh spinner is stopped.
        switch (code) {
            case 1:
                lv_content.setVisibility(View.GONE);
                rl_default_no_data.setVisibility(View.VISIBLE);
                listShowForIntro.clear();
                mResourceChannelIntroAdapter.notifyDataSetChanged();
                lv_content.onRefreshComplete();
                break;
        }
    }

    @Override
    public void getFailur(int code, HttpException e, String result, String... request) {
        super.getFailur(code, e, result, request);
        // Only resource requests pass a request tag here. A failure from an older resource request
        // only stops the spinner and leaves the shown list untouched.
        if (request[0].equals(String.valueOf(introRequest))) {
            getFailur(code, e, result);
        } else {
            lv_content.onRefreshComplete();
        }
    }

    @Override
    public void getSuccess(int code, String result, String... request) {
        super.getSuccess(code, result, request);
        // A success from a superseded request is discarded. For example, if switching channels
        // moved introRequest from 4 to 5, the reply tagged 4 only stops the spinner.
        if (request[0].equals(String.valueOf(introRequest))) {
            getSuccess(code, result);
        } else {
            lv_content.onRefreshComplete();
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        // Dispatches by request code: 0 is the catalog, 1 is a resource page, and 2 is the
        // textbook list.
        switch (code) {
            case 0:
                onGetChannelDataBack(result);
                break;
            case 1:
                onGetIntroDataBack(result);
                break;
            case 2:
                onGetBookDataBack(result);
                break;
        }
    }

    private void onGetChannelDataBack(String result) {
        ChannelBeanResponse res = ParseUtils.parseWMJson(result, ChannelBeanResponse.class);
        // Only a non-empty catalog continues the chain. It sends the textbook request, keeps the
        // raw JSON for search and my-resources, and makes the first channel current. An empty or
        // unparseable catalog stops loading. Channels are appended to the list, not replacing it.
        if (res != null && res.getData() != null && res.getData().getCatalog() != null && res.getData().getCatalog().size() > 0) {
            getBookDatatas();
            channelJsonData = result;
            listChannel.addAll(res.getData().getCatalog());
            currentChannelBean = listChannel.get(0);
            currentChannelBean.setSelect(true);
            mResourceChannelAdapter.notifyDataSetChanged();
        }
    }

    private void onGetBookDataBack(String result) {
        BookInfoResponse res = ParseUtils.parseWMJson(result, BookInfoResponse.class);
        if (res != null && res.getData() != null && res.getData().getTextbook() != null && res.getData().getTextbook().size() > 0) {
            // Kept for the chapter picker and for resetData when a new section is chosen.
            listBooks = res.getData().getTextbook();
            getSelectBook(listBooks);
        } else {
            //没有获取到书的相关信息，提示用户管理教材
            tv_change_section.setVisibility(View.GONE);
            // The dialog is skipped if the activity is already finishing. It cannot be cancelled,
            // and confirming opens ManageBookActivity and closes this screen.
            if (!isFinishing()) {
                final AlertDialog dialog = new AlertDialog(this).builder();
                dialog.setMsg("未获取到教材信息，请确认您是否设置过教材")
                        .setTitle("提示")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                openActivity(ManageBookActivity.class);
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Restores the server's selection: the first book with isselect 1, then either a parent tag
     * with isselect 1 or a parent with a child whose isselect is 1. If no book or parent is found,
     * it falls back to the first book, its first tag and that tag's first child, marking the picks
     * as selected. Exceptions in that fallback are only printed.
     */
    private void getSelectBook(List<BookInfoBean.Book> list){
        BookInfoBean.Book selectBook=null;
        BookInfoBean.ParentTag selectParentTag=null;
        BookInfoBean.ChildrenTag selectChildrenTag=null;
        for (int i=0;i<list.size();i++){
            BookInfoBean.Book book=list.get(i);
            if(book.getIsselect()==1){
                selectBook=book;
                if (book.getTag() != null) {
                    for (int j = 0; j < book.getTag().size(); j++) {
                        BookInfoBean.ParentTag parentTag = book.getTag().get(j);
                        if (parentTag.getIsselect() == 1) {
                            selectParentTag=parentTag;
                            break;
                        } else {
                            if (parentTag.getChildren() != null) {
                                for (int k = 0; k < parentTag.getChildren().size(); k++) {
                                    BookInfoBean.ChildrenTag childrenTag = parentTag.getChildren().get(k);
                                    if (childrenTag.getIsselect() == 1) {
                                        selectParentTag=parentTag;
                                        selectChildrenTag = childrenTag;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        if (selectBook != null && selectParentTag != null) {
            currentBookBean = selectBook;
            currentParentTag = selectParentTag;
            currentChildrenTag = selectChildrenTag;
            currentParentTag.setChecked(true);
        } else {
            try {
                currentBookBean = listBooks.get(0);
                currentBookBean.setIsselect(1);
                if (currentBookBean.getTag() != null && currentBookBean.getTag().size() > 0) {
                    currentParentTag = currentBookBean.getTag().get(0);
                    currentParentTag.setChecked(true);
                    if (currentParentTag.getChildren() != null && currentParentTag.getChildren().size() > 0) {
                        currentChildrenTag = currentParentTag.getChildren().get(0);
                        currentChildrenTag.setIsselect(1);
                    } else {
                        currentParentTag.setIsselect(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after the current tags are set in either branch, because the request takes its
        // tagId from them.
        getChannelIntroDatas();
        setBookInfo();
    }

    /**
     * Handles a resource page reply. A non-empty reply on page 0 replaces the list, and later
     * pages append to it. currentPage then advances, and the whole shown list and the new count
     * are stored in the channel's cache. An empty page 0 shows the no-data view, and an empty
     * later page only shows a toast.
     */
    private void onGetIntroDataBack(String event) {
        // Stopped first so the spinner ends on every outcome, including an unparseable reply.
        lv_content.onRefreshComplete();
        ResourceChannelIntroResponse res = ParseUtils.parseWMJson(event, ResourceChannelIntroResponse.class);
        if (res != null && res.getData() != null) {
            List<ResourceChannelIntroBean.ResourceIntroBean> list = res.getData().getList();
            if (list != null && list.size() > 0) {
                lv_content.setVisibility(View.VISIBLE);
                rl_default_no_data.setVisibility(View.GONE);
                if (currentPage == 0) {
                    listShowForIntro.clear();
                }
                listShowForIntro.addAll(list);
                currentPage++;
                currentChannelBean.getListChannelDetailCache().clear();
                currentChannelBean.getListChannelDetailCache().addAll(listShowForIntro);
                currentChannelBean.setCurrentPage(currentPage);
                mResourceChannelIntroAdapter.notifyDataSetChanged();
            } else {
                if (currentPage == 0) {
                    lv_content.setVisibility(View.GONE);
                    rl_default_no_data.setVisibility(View.VISIBLE);
                    listShowForIntro.clear();
                    mResourceChannelIntroAdapter.notifyDataSetChanged();
                } else {
                    SysUtil.showShortToast(this, "暂无更多数据");
                }
            }
        } else {
            // An unparseable reply shows the no-data view but does not clear listShowForIntro.
            lv_content.setVisibility(View.GONE);
            rl_default_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void setBookInfo() {
        // Needs both a book and a parent tag. The section line is the parent title alone, or
        // "parent--child", for example "Unit 1--Lesson 2".
        if (currentBookBean != null && currentParentTag != null) {
            tv_book_name.setText(currentBookBean.getTitle());
            if (currentChildrenTag != null) {
                tv_section_name.setText(currentParentTag.getTitle() + "--" + currentChildrenTag.getTitle());
            } else {
                tv_section_name.setText(currentParentTag.getTitle());
            }
            loadPosterNetImage(iv_book_blurry_bg, iv_book_pic, currentBookBean.getIcon());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in init, so no further events reach this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        channelItemClick(position);
    }

    private void channelItemClick(int position) {
        // Channel taps are ignored while the content list is scrolling.
        if (!contentListViewIsScrolling) {
            for (int i = 0; i < listChannel.size(); i++) {
                if (position == i) {
                    listChannel.get(i).setSelect(true);
                } else {
                    listChannel.get(i).setSelect(false);
                }
            }
            mResourceChannelAdapter.notifyDataSetChanged();
            ChannelBean.Channel bean = listChannel.get(position);
            // Tapping the current channel again only refreshes the highlight. Switching bumps
            // introRequest so a pending reply for the old channel is dropped. It then shows the
            // new channel's cache with its saved page count, or requests page 0 when nothing is
            // cached.
            if (bean.getType() != currentChannelBean.getType()) {
                introRequest++;
                listShowForIntro.clear();
                currentChannelBean = bean;
                mResourceChannelIntroAdapter.notifyDataSetChanged();
                //如果已经缓存过了，直接缓存的数据显示
                if (currentChannelBean.getListChannelDetailCache().size() > 0) {
                    listShowForIntro.addAll(currentChannelBean.getListChannelDetailCache());
                    currentPage = currentChannelBean.getCurrentPage();
                    mResourceChannelIntroAdapter.notifyDataSetChanged();
                    lv_content.setVisibility(View.VISIBLE);
                    rl_default_no_data.setVisibility(View.GONE);
                } else {
                    currentPage = 0;
                    getChannelIntroDatas();
                }
            }
        }
    }


    /**
     * 加载网络图片
     *
     * @param url
     */
    public void loadPosterNetImage(final ImageView iv_book_blurry_bg, final ImageView iv_book_pic, String url) {
        // An empty url only puts the placeholder on the cover, and the blurred background keeps
        // its previous image.
        if (TextUtils.isEmpty(url)) {
            iv_book_pic.setImageResource(R.drawable.bg_noimg);
        } else {
            // Decodes the image at a 220x280 target size in RGB_565, which uses 2 bytes per pixel
            // instead of 4. It caches in memory and on disk, so showing the same cover again
            // avoids a download.
            ImageSize mImageSize = new ImageSize(220, 280);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().loadImage(url, mImageSize, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv_book_pic.setImageBitmap(loadedImage);
                    // Blur radius 5. If doBlur returns null, the unblurred cover is used as the
                    // background.
                    Bitmap blur = ImageUtils.doBlur(loadedImage, 5, false, StudyResourceMainActivity.this);
                    if (blur != null) {
                        iv_book_blurry_bg.setImageBitmap(blur);
                    } else {
                        iv_book_blurry_bg.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    iv_book_pic.setImageResource(R.drawable.bg_noimg);
                    iv_book_blurry_bg.setImageResource(R.drawable.bg_noimg);
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from page 0 so that the reply replaces the list.
        currentPage = 0;
        getChannelIntroDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up fetches the next page without touching currentPage, which already counts the
        // loaded pages. For example, after two pages the request uses start 20.
        getChannelIntroDatas();
    }
}
