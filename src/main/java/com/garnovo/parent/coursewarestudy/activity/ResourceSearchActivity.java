/*
 * Runs a keyword search over resources, split into channels from a catalog, with a history grid of
 * past keywords and a pull-to-refresh result list per channel. onCreate reads the intent extras,
 * builds views and adapters, and loads keyword history from preferences stored per user id. It
 * then parses the catalog JSON it was given, or requests the catalog (tag 3). Searches go out as
 * tag 2 and carry an increasing searchRequest number, so responses from a superseded search only
 * stop the refresh spinner. Each channel caches its loaded items and page count, so switching back
 * to a channel restores it without a request.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.NetworkFileBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.coursewarestudy.adapter.ResourceChannelAdapter;
import com.garnovo.parent.coursewarestudy.adapter.ResourceChannelIntroAdapter;
import com.garnovo.parent.coursewarestudy.bean.ChannelBean;
import com.garnovo.parent.coursewarestudy.bean.ResourceChannelIntroBean;
import com.garnovo.parent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.parent.coursewarestudy.response.ChannelBeanResponse;
import com.garnovo.parent.coursewarestudy.response.ResourceChannelIntroResponse;
import com.garnovo.parent.study.activity.NotificationFileShowActivity;
import com.garnovo.parent.utils.NumberUtils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity itself handles clicks on the confirm and clear buttons, item clicks on both the
 * history grid and the channel list (told apart by parent id), and pull-down and pull-up on the
 * result list.
 */
public class ResourceSearchActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener
        , PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Used only by hintKbTwo to hide the soft keyboard when a search starts.
     */
    private InputMethodManager inputMethodManager;

    private TextView tv_confirm;
    private GridView gv_search_history;
    private EditText et_search;
    private View tv_no_search_history;
    /**
     * ll_content is the channel-and-results panel and ll_search_content is the history panel; a
     * search shows the first and hides the second.
     */
    private View ll_content;
    private View rl_default_no_data;
    private ListView lv_channel;
    private View ll_search_content;
    private PullToRefreshListView lv_content;

    /**
     * Catalog JSON passed in by launch; when empty, the catalog is fetched with tag 3 and the
     * response is stored here before parsing.
     */
    private String channelJsonData;
    /**
     * When non-empty, the history panel is skipped, and once a fetched catalog arrives this word
     * is put in the box and searched.
     */
    private String lastSearchKeyWord;
    /**
     * Keyword of the current search, reused for paging and channel switches; onClickSearch does
     * nothing if the box text equals it.
     */
    private String searchWorld;
    /**
     * Cap on stored history words; saveSearchHistory drops the oldest when an add takes the list
     * past it.
     */
    private int historyKeyWordLength = 10;
    /**
     * History in most-recent-first order; the grid adapter shows this same list, so any change
     * needs notifyDataSetChanged.
     */
    private LinkedList<String> listSearchKeyWord = new LinkedList<>();

    private List<ChannelBean.Channel> listChannel = new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;
    private ResourceChannelIntroAdapter mResourceChannelIntroAdapter;
    private List<ResourceChannelIntroBean.ResourceIntroBean> listShowForIntro = new ArrayList<>();
    /**
     * Channel whose type is sent with each search and which receives the result cache; it stays
     * null until a non-empty catalog is parsed, which is why the history and confirm paths first
     * check that listChannel is not empty.
     */
    private ChannelBean.Channel currentChannelBean;
    private ResourceChannelAdapter mResourceChannelAdapter;
    /**
     * Set only in getHistoryKeyWordData when no preset keyword exists; while null, history is read
     * and written under the userId=-1 key.
     */
    private StudentBean userInfo;
    //当前页面
    private int currentPage = 0;
    /**
     * Page size for the search request; start is currentPage * pageSize, so page 2 asks for items
     * from 20.
     */
    private int pageSize = 10;
    /**
     * True while the result list is moving; channel clicks are ignored then so the list is not
     * swapped mid-scroll.
     */
    private boolean contentListViewIsScrolling;
    //搜索请求的序号：切换分类或重新搜索后，之前请求的结果不再显示
    private int searchRequest = 0;

    /**
     * Both extras may be null or empty; an empty catalog makes the screen fetch its own.
     */
    public static void launch(Activity activity,
                              String channelJsonData,
                              String lastKeyWord) {
        Intent intent = new Intent(activity, ResourceSearchActivity.class);
        intent.putExtra("channelJsonData", channelJsonData);
        intent.putExtra("lastSearchKeyWord", lastKeyWord);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_search);
        // Order matters: init creates the adapters and registers EventBus, and the history and
        // catalog loaders after it call notifyDataSetChanged on those adapters.
        getIntentData();
        initViews();
        initEvents();
        init();
        getHistoryKeyWordData();
        //查分类
        getChannelDatas();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in init so the bus holds no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //获取intent传递参数
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            channelJsonData = intent.getStringExtra("channelJsonData");
            lastSearchKeyWord = intent.getStringExtra("lastSearchKeyWord");
            // Seeding searchWorld lets paging and channel switches reuse the preset keyword, and
            // keeps a confirm with the same text from searching again.
            searchWorld = lastSearchKeyWord;
        }
    }

    @Subscribe
    public void onEventMainThread(ModifyResourceStatusEvent event) {
        if (event != null) {
            for (ResourceChannelIntroBean.ResourceIntroBean bean : listShowForIntro) {
                if (bean.getId() == event.getResourceId()) {
                    bean.setIsFavorite(event.getIsFavorite());
                }
            }
        }
    }

    /**
     * Every call records the word in history, highlights it in the adapter, and sends the current
     * channel type and page; ++searchRequest makes this the only request whose response is shown.
     */
    private void getSearchData(String searchWorld) {
        saveSearchHistory(searchWorld);
        mResourceChannelIntroAdapter.setKeyWorld(searchWorld);
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", currentChannelBean.getType() + "");
        map.put("keyword", searchWorld);
        // For example, currentPage 3 with pageSize 10 sends start=30 and len=10.
        map.put("start", (currentPage * pageSize) + "");
        map.put("len", pageSize + "");
        httpGet(2, "/index.php?r=dsapi/resource/search", map, new HashMap<String, String>(), String.valueOf(++searchRequest));
    }


    //保存历史搜索关键字
    private void saveSearchHistory(String searchWorld) {
        // A repeated word is moved to the front instead of being added twice, so history has no
        // duplicates.
        int indexOf = listSearchKeyWord.indexOf(searchWorld);
        if (indexOf != -1) {
            listSearchKeyWord.remove(indexOf);
            listSearchKeyWord.addFirst(searchWorld);
        } else {
            listSearchKeyWord.addFirst(searchWorld);
        }
        // With ten words stored, adding an eleventh makes the size 11, and one removeLast brings
        // it back to 10.
        if (listSearchKeyWord.size() > historyKeyWordLength) {
            for (int i = 0; i < listSearchKeyWord.size() - historyKeyWordLength; i++) {
                listSearchKeyWord.removeLast();
            }
        }
        // History is stored as a JSON array under a key that ends in the user id, or -1 without a
        // user, so each account keeps its own list.
        if (userInfo != null) {
            PreferencesService.setSetting_Str(ResourceSearchActivity.this,
                    "KEY_RESOURCE_SEARCH_HISTORY?userId=" + userInfo.getFK_USERID(),
                    gson.toJson(listSearchKeyWord));
        } else {
            PreferencesService.setSetting_Str(ResourceSearchActivity.this,
                    "KEY_RESOURCE_SEARCH_HISTORY?userId=-1",
                    gson.toJson(listSearchKeyWord));
        }
    }

    @Override
    public void getFailur(int tag, HttpException e, String error, String... request) {
        super.getFailur(tag, e, error, request);
        if (request[0].equals(String.valueOf(searchRequest))) {
            getFailur(tag, e, error);
        } else {
            lv_content.onRefreshComplete();
        }
    }

    @Override
    public void getSuccess(int tag, String json, String... request) {
        super.getSuccess(tag, json, request);
        if (request[0].equals(String.valueOf(searchRequest))) {
            getSuccess(tag, json);
        } else {
            lv_content.onRefreshComplete();
        }
    }

    @Override
    public void getSuccess(int tag, String json) {
        super.getSuccess(tag, json);
        switch (tag) {
            //搜索关键字获取数据返回
            case 2:
                onGetIntroDataBack(json);
                break;
            //获取分类
            case 3:
                // Storing the response makes getChannelDatas take its parse branch instead of
                // requesting again.
                channelJsonData = json;
                getChannelDatas();
                // A keyword passed to launch is searched only after the fetched catalog has set
                // currentChannelBean.
                if (!TextUtils.isEmpty(lastSearchKeyWord)) {
                    et_search.setText(lastSearchKeyWord);
                    getSearchData(lastSearchKeyWord);
                }
                break;
        }
    }

    @Override
    public void getFailur(int tag, HttpException e, String error) {
        super.getFailur(tag, e, error);
        switch (tag) {
            //搜索关键字获取数据返回
            case 2:
                lv_content.onRefreshComplete();
                lv_content.setVisibility(View.GONE);
                rl_default_no_data.setVisibility(View.VISIBLE);
                break;
        }
    }

    //本地或网络获取分类信息
    private void getChannelDatas() {
        // Parses the catalog, appends its channels, and selects the first one as current; an empty
        // or unparsable catalog leaves listChannel empty and currentChannelBean null.
        if (!TextUtils.isEmpty(channelJsonData)) {
            ChannelBeanResponse res
                    = (ChannelBeanResponse) ParseUtils.parseWMJson(channelJsonData, ChannelBeanResponse.class);
            if (res != null && res.getData() != null) {
                if (res.getData().getCatalog() != null && res.getData().getCatalog().size() > 0) {
                    listChannel.addAll(res.getData().getCatalog());
                    currentChannelBean = listChannel.get(0);
                    listChannel.get(0).setSelect(true);
                    mResourceChannelAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // The catalog request carries no searchRequest number; its response is handled by tag
            // 3.
            httpGet(3, "/index.php?r=dsapi/resource/catalog", new HashMap<String, String>(), new HashMap<String, String>());
        }
    }

    //加载历史搜索 datas
    private void getHistoryKeyWordData() {
        // With a preset keyword the results panel is shown at once and history is not loaded.
        if (!TextUtils.isEmpty(lastSearchKeyWord)) {
            ll_search_content.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else {
            userInfo = getUsetIfor();
            String json;
            if (userInfo != null) {
                json = PreferencesService.getSetting_Str(ResourceSearchActivity.this,
                        "KEY_RESOURCE_SEARCH_HISTORY?userId=" + userInfo.getFK_USERID(),
                        "");
            } else {
                json = PreferencesService.getSetting_Str(ResourceSearchActivity.this,
                        "KEY_RESOURCE_SEARCH_HISTORY?userId=-1",
                        "");
            }

            // An empty string, either never saved or written by the clear button, shows the
            // no-history hint.
            if (TextUtils.isEmpty(json)) {
                tv_no_search_history.setVisibility(View.VISIBLE);
            } else {
                List<String> list = null;
                try {
                    // Parsed as a raw List; a parse error leaves list null and falls through to
                    // the no-history hint.
                    list = gson.fromJson(json, List.class);
                } catch (Exception x) {
                    x.printStackTrace();
                }
                if (list != null && list.size() > 0) {
                    listSearchKeyWord.addAll(list);
                    searchHistoryAdapter.notifyDataSetChanged();
                } else {
                    tv_no_search_history.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Looks up the views; the empty view shared with other screens gets its own text, and its
     * refresh tip and reload button are hidden.
     */
    private void initViews() {
        tv_no_search_history = findViewById(R.id.tv_no_search_history);
        gv_search_history = (GridView) findViewById(R.id.gv_search_history);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        ll_content = findViewById(R.id.ll_content);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        lv_channel = (ListView) findViewById(R.id.lv_channel);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
        ll_search_content = findViewById(R.id.ll_search_content);
        ((TextView) findViewById(R.id.tv_no_data)).setText("暂无搜索内容");
        findViewById(R.id.tv_refresh_tip).setVisibility(View.GONE);
        findViewById(R.id.but_reload).setVisibility(View.GONE);
    }

    private void initEvents() {
        lv_channel.setOnItemClickListener(this);
        // The pull-to-refresh list counts its header as position 0, so data item i arrives as
        // position i + 1.
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickChannelIntro(position - 1);
            }
        });
        lv_content.setOnRefreshListener(this);
        gv_search_history.setOnItemClickListener(this);
        tv_confirm.setOnClickListener(this);
        findViewById(R.id.tv_clear_search_history).setOnClickListener(this);
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is the idle scroll state; any other state counts as scrolling.
                if (scrollState == 0) {
                    contentListViewIsScrolling = false;
                } else {
                    contentListViewIsScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * Registers for ModifyResourceStatusEvent, gets the keyboard service, sets the title and back
     * action, and builds the three adapters over the shared lists.
     */
    private void init() {
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setDefinedTitle("搜索");
        setBackListener();
        initGridView();
        initChannelListView();
        initContentListView();
    }

    //初始化 右边 分类下 内容显示 listview
    private void initContentListView() {
        // The adapter holds listShowForIntro itself, so the code edits that list in place and then
        // notifies.
        mResourceChannelIntroAdapter = new ResourceChannelIntroAdapter(ResourceSearchActivity.this, listShowForIntro);
        lv_content.setAdapter(mResourceChannelIntroAdapter);
    }

    //初始化 左侧 分类下 listview
    private void initChannelListView() {
        mResourceChannelAdapter = new ResourceChannelAdapter(this, listChannel, R.layout.item_for_resource_channel);
        lv_channel.setAdapter(mResourceChannelAdapter);
    }

    private void initGridView() {
        // Backed by listSearchKeyWord, the same list saveSearchHistory reorders.
        searchHistoryAdapter = new SearchHistoryAdapter(ResourceSearchActivity.this, listSearchKeyWord, R.layout.item_search_history_key_word);
        gv_search_history.setAdapter(searchHistoryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                onClickSearch();
                break;
            case R.id.tv_clear_search_history:
                // Clears the list, hides nothing but shows the hint, and saves an empty string
                // under the same user key.
                listSearchKeyWord.clear();
                searchHistoryAdapter.notifyDataSetChanged();
                tv_no_search_history.setVisibility(View.VISIBLE);
                if (userInfo != null) {
                    PreferencesService.setSetting_Str(ResourceSearchActivity.this,
                            "KEY_RESOURCE_SEARCH_HISTORY?userId=" + userInfo.getFK_USERID(),
                            "");
                } else {
                    PreferencesService.setSetting_Str(ResourceSearchActivity.this,
                            "KEY_RESOURCE_SEARCH_HISTORY?userId=-1",
                            "");
                }
                break;
        }

    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists.
     */
    private void hintKbTwo() {
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Starts a new search only for non-empty text that differs from searchWorld; it reselects the
     * first channel, empties every channel cache and page, and requests page 0.
     */
    private void onClickSearch() {
        String tag = et_search.getText().toString();
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.isEmpty(searchWorld) || !tag.equals(searchWorld)) {
                hintKbTwo();
                et_search.clearFocus();
                searchWorld = tag;
                if (listChannel.size() > 0) {
                    currentChannelBean = listChannel.get(0);
                    for (int i = 0; i < listChannel.size(); i++) {
                        ChannelBean.Channel channelBean = listChannel.get(i);
                        if (i == 0) {
                            channelBean.setSelect(true);
                        } else {
                            channelBean.setSelect(false);
                        }
                        channelBean.setCurrentPage(0);
                        // Cached items belong to the old keyword, so each channel must load again
                        // when next selected.
                        channelBean.getListChannelDetailCache().clear();
                        channelBean.setCurrentPage(0);
                    }
                    mResourceChannelAdapter.notifyDataSetChanged();
                    ll_content.setVisibility(View.VISIBLE);
                    ll_search_content.setVisibility(View.GONE);
                    // Page 0 makes onGetIntroDataBack replace the list rather than append to it.
                    currentPage = 0;
                    getSearchData(searchWorld);
                } else {
                    // No catalog means no channel type to send, so the search is refused.
                    SysUtil.showShortToast(ResourceSearchActivity.this, "搜索错误！");
                }
            }
        } else {
            SysUtil.showShortToast(ResourceSearchActivity.this, "请输入搜索关键字！");
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_search_history:
                if (listChannel.size() == 0) {
                    SysUtil.showShortToast(ResourceSearchActivity.this, "搜索错误！");
                    return;
                }
                ll_search_content.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                // Setting searchWorld also keeps a later confirm with the same text from repeating
                // this search.
                searchWorld = listSearchKeyWord.get(position);
                et_search.setText(searchWorld);
                getSearchData(searchWorld);
                break;
            case R.id.lv_channel:
                // Ignored while the result list scrolls, before any highlight changes.
                if (contentListViewIsScrolling) {
                    return;
                }
                for (int i = 0; i < listChannel.size(); i++) {
                    if (position == i) {
                        listChannel.get(i).setSelect(true);
                    } else {
                        listChannel.get(i).setSelect(false);
                    }
                }
                mResourceChannelAdapter.notifyDataSetChanged();
                ChannelBean.Channel bean = listChannel.get(position);
                // Clicking the channel already current only redraws the highlight.
                if (bean.getType() == currentChannelBean.getType()) {
                    return;
                }
                // Bumping searchRequest turns any in-flight response for the old channel into a
                // stale one that getSuccess discards.
                searchRequest++;
                listShowForIntro.clear();
                currentChannelBean = bean;
                mResourceChannelIntroAdapter.notifyDataSetChanged();
                // A channel with cached items is restored with its saved page, so the next pull-up
                // continues where it stopped; otherwise it loads page 0.
                if (currentChannelBean.getListChannelDetailCache().size() > 0) {
                    listShowForIntro.addAll(currentChannelBean.getListChannelDetailCache());
                    currentPage = currentChannelBean.getCurrentPage();
                    mResourceChannelIntroAdapter.notifyDataSetChanged();
                    lv_content.setVisibility(View.VISIBLE);
                    rl_default_no_data.setVisibility(View.GONE);
                } else {
                    currentPage = 0;
                    getSearchData(searchWorld);
                }
                break;
        }
    }

    private void onItemClickChannelIntro(int position) {
        // Opens the screen matching the resource type; types not listed here do nothing.
        ResourceChannelIntroBean.ResourceIntroBean introBean = listShowForIntro.get(position);
        switch (introBean.getType()) {
            //题目
            case 6:
                ExerciseDetailsActivity.launch(
                        ResourceSearchActivity.this,
                        introBean.getId() + "",
                        introBean.getType() + "",
                        introBean.getIsFavorite() + ""
                );
                break;
            //试卷
            case 7:
                TestPaperStructureActivity.launch(
                        ResourceSearchActivity.this,
                        introBean.getId(),
                        introBean.getIsFavorite()
                );
                break;
            //逐词逐句
            case 18:
                // The second argument is passed as the media type of the file bean.
                startFilePreviewActivity(introBean, 5);
                break;
            case 17:
                startFilePreviewActivity(introBean, 1);
                break;
            case 30:
                startFilePreviewActivity(introBean, 1);
                break;
            //课件解析
            case 24:
                startVideoImageActivity(introBean, 1);
                break;
            //课件解析
            case 25:
                startVideoImageActivity(introBean, 1);
                break;
            //课件解析
            case 26:
                startVideoImageActivity(introBean, 1);
                break;
            //同步课堂 内容
            case 27:
                SpecialListActivity.launch(
                        ResourceSearchActivity.this,
                        introBean.getId() + "",
                        introBean.getType() + "",
                        introBean.getId() + "");
                break;
            //同步课堂 视频
            case 37:
                startVideoImageActivity(introBean, 3);
                break;
            //课堂互动 图文
            case 2:
                startVideoImageActivity(introBean, 2);
                break;
        }
    }

    //启动 图文视频界面
    private void startVideoImageActivity(ResourceChannelIntroBean.ResourceIntroBean introBean, int categoryId) {
        // Passes the category and the resource type, and the resource id twice, as strings.
        VdeoImageActivity.launch(
                ResourceSearchActivity.this,
                categoryId + "",
                introBean.getId() + "",
                introBean.getType() + "",
                introBean.getId() + ""
        );
    }

    //文档启动界面
    private void startFilePreviewActivity(ResourceChannelIntroBean.ResourceIntroBean introBean, int mediaType) {
        NetworkFileBean bean = new NetworkFileBean();
        // A numeric size is formatted by NumberUtils and given a kb suffix; an empty or unparsable
        // size gets the unknown-size label instead.
        String size = introBean.getSize();
        if (!TextUtils.isEmpty(size)) {
            try {
                double sizeDouble = Double.parseDouble(size);
                String mm = NumberUtils.getFormatNumber1(sizeDouble);
                size = mm + "kb";
            } catch (Exception e) {
                size = "文件大小未知";
            }
        } else {
            size = "文件大小未知";
        }
        bean.setComeFrom(1);
        bean.setMEDIATYPE(mediaType);
        bean.setMEDIASIZE(size);
        // The type name comes from the channel currently shown, not from the item.
        bean.setResourceTypeName(currentChannelBean.getTitle());
        bean.setResourceType(introBean.getType());
        bean.setIsFavorite(introBean.getIsFavorite());
        bean.setResourceId(introBean.getId());
        bean.setMEDIAURL(introBean.getUrl().toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("fileBean", bean);
        openActivity(NotificationFileShowActivity.class, bundle);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads from the first page, so the response replaces the list.
        currentPage = 0;
        getSearchData(searchWorld);
    }

    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the current page number, which onGetIntroDataBack already advanced after the
        // previous page.
        getSearchData(searchWorld);
    }

    @Override
    public void onExceptionEolor(int isBack, String _request) {
        super.onExceptionEolor(isBack, _request);
        switch (isBack) {
            case 0:
                ll_search_content.setVisibility(View.GONE);
                break;
            //搜索关键字获取数据返回
            case 2:
                lv_content.onRefreshComplete();
                listShowForIntro.clear();
                mResourceChannelIntroAdapter.notifyDataSetChanged();
                break;
        }
    }

    //显示内容详情
    private void onGetIntroDataBack(String json) {
        // On page 0, ten items replace the list and currentPage becomes 1; a pull-up then sends
        // start=10, appends the next items, and makes it 2. An empty page at currentPage 0 shows
        // the empty view, and at a later page only a toast, with the page unchanged.
        lv_content.onRefreshComplete();
        ResourceChannelIntroResponse res
                = (ResourceChannelIntroResponse) ParseUtils.parseWMJson(json, ResourceChannelIntroResponse.class);
        if (res != null && res.getData() != null) {
            List<ResourceChannelIntroBean.ResourceIntroBean> list = res.getData().getList();
            if (list != null && list.size() > 0) {
                lv_content.setVisibility(View.VISIBLE);
                rl_default_no_data.setVisibility(View.GONE);
                //清空数据源
                if (currentPage == 0) {
                    listShowForIntro.clear();
                }
                listShowForIntro.addAll(list);
                currentPage++;
                //缓存数据源
                currentChannelBean.getListChannelDetailCache().clear();
                currentChannelBean.getListChannelDetailCache().addAll(listShowForIntro);
                currentChannelBean.setCurrentPage(currentPage);
                mResourceChannelIntroAdapter.notifyDataSetChanged();
            } else {
                if (currentPage == 0) {//没有数据 提示暂无数据
                    lv_content.setVisibility(View.GONE);
                    rl_default_no_data.setVisibility(View.VISIBLE);
                    listShowForIntro.clear();
                    mResourceChannelIntroAdapter.notifyDataSetChanged();
                } else {
                    SysUtil.showShortToast(ResourceSearchActivity.this, "暂无更多数据");
                }
            }
        } else {//没有数据 提示暂无数据
            lv_content.setVisibility(View.GONE);
            rl_default_no_data.setVisibility(View.VISIBLE);
        }
    }

    //适配历史搜索
    private class SearchHistoryAdapter extends CommonAdapter<String> {

        public SearchHistoryAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String s) {
            holder.setText(R.id.tv_key_word, s);
            int position = holder.getPosition();
            if ((position) % 2 == 0) {
                holder.getView(R.id.view_line_vertical).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.view_line_vertical).setVisibility(View.VISIBLE);
            }
            if (lineIsVisiable(mDatas.size(), position)) {
                holder.getView(R.id.view_line_horizontal).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.view_line_horizontal).setVisibility(View.GONE);
            }
        }

        /**
         * Shows the horizontal divider for every item except those in the last pair. For 5 items,
         * cut is 1, positions 0 to 3 have 4, 3, 2, 1 items after them and show it, and position 4
         * has 0 and hides it. For 4 items, cut is 2, so positions 2 and 3 hide it; with two or
         * fewer items no line is shown.
         */
        private boolean lineIsVisiable(int datasLength, int currentPosition) {
            boolean result = false;
            if (datasLength > 2) {
                int cut = datasLength % 2;
                if (cut == 0) {
                    cut = 2;
                }
                int remaind = datasLength - (currentPosition + 1);
                if (remaind >= cut) {
                    result = true;
                } else {
                    result = false;
                }
            }
            return result;
        }
    }
}
