/*
 * Shows the user's saved resources in two panes: a channel list on the left and a pull-to-refresh
 * content list on the right. The channels come from a JSON string that must be set before
 * onActivityCreated, and the content is fetched page by page by HTTP GET. Responses return through
 * getSuccess or getFailur under request code 1. onGetIntroDataBack then fills the shown list,
 * advances the page and copies the loaded items into the selected channel's cache, so switching
 * back to that channel restores them without a request. EventBus favorite events either drop an
 * item or reload the channel from page 0.
 */
package com.garnovo.parent.coursewarestudy.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.activity.bean.NetworkFileBean;
import com.garnovo.parent.coursewarestudy.activity.ExerciseDetailsActivity;
import com.garnovo.parent.coursewarestudy.activity.SpecialListActivity;
import com.garnovo.parent.coursewarestudy.activity.TestPaperStructureActivity;
import com.garnovo.parent.coursewarestudy.activity.VdeoImageActivity;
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
import com.garnovo.parent.utils.SysUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyResourceFragment extends BaseFrament implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private Context context;
    private View rootView;
    private ListView lv_channel;
    private PullToRefreshListView lv_content;
    private View rl_default_no_data;

    //大分类的type，作为请求参数ownType
    private int ownType = 1;
    /**
     * Channel entries behind the left adapter; each carries its own select flag, item cache and
     * saved page number.
     */
    private List<ChannelBean.Channel> listChannel = new ArrayList<>();
    /**
     * Items shown on the right. The list is only changed in place (clear, addAll, remove), and
     * each change is followed by notifyDataSetChanged on the adapter built from it.
     */
    private List<ResourceChannelIntroBean.ResourceIntroBean> listShowForIntro = new ArrayList<>();
    private ResourceChannelAdapter mResourceChannelAdapter;
    private ResourceChannelIntroAdapter mResourceChannelIntroAdapter;
    //栏目的目录json
    private String channelJsonData;
    /**
     * Stays null until the channel JSON yields at least one entry; getChannelIntroDatas checks for
     * that null before building a request.
     */
    private ChannelBean.Channel currentChannelBean;
    //当前页
    private int currentPage = 0;
    //每页数据多少
    private int pageSize = 10;

    /**
     * True whenever the content list is not idle; channelItemClick ignores channel taps while it
     * is set.
     */
    private boolean contentListViewIsScrolling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Read only by getChannelDatas, which runs from onActivityCreated, so this must be called
     * before that point to have any effect.
     */
    public void setChannelJsonData(String channelJsonData){
        this.channelJsonData = channelJsonData;
    }

    /**
     * Sent as the ownType parameter of every request, so a change applies from the next fetch
     * onward.
     */
    public void setOwnType(int ownType){
        this.ownType = ownType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call and reused on later calls; context is
        // captured at the same moment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_resource, null);
            context = getActivity();
        }
        /**得到当前界面的父控件*/
        ViewGroup parent = (ViewGroup) rootView.getParent();
        /**如果调用该界面多次，会造成每次返回的rootView相同，所以在设置之前先移除，再重新设置内容。*/
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initEvents needs the views found by initViews, and getChannelDatas needs
        // the adapters that init creates.
        initViews();
        initEvents();
        init();
        getChannelDatas();
    }


    /**
     * 接收到更改收藏状态，执行如下方法
     * @param event
     */
    @Subscribe
    public void onEventMainThread(ModifyResourceStatusEvent event){
        // A favorite value of 0 means un-favorited, so the matching item is dropped locally. Any
        // other value reloads the current channel from page 0, so the response replaces the list.
        if(event != null){
            if(event.getIsFavorite() == 0){
                //当是取消收藏的时候，直接移除item即可
                ResourceChannelIntroBean.ResourceIntroBean data = null;
                // Matches by resource id; if several items share the id, only the last one found
                // is removed.
                for(ResourceChannelIntroBean.ResourceIntroBean bean : listShowForIntro){
                    if(bean.getId() == event.getResourceId()){
                        data = bean;
                    }
                }
                if(data!=null){
                    listShowForIntro.remove(data);
                    // Removing the item from the channel cache as well keeps it from coming back
                    // when the user switches channels and returns.
                    currentChannelBean.getListChannelDetailCache().remove(data);
                    mResourceChannelIntroAdapter.notifyDataSetChanged();
                    // Once the last item is gone, the empty placeholder replaces the list.
                    if(listShowForIntro.size() == 0){
                        lv_content.setVisibility(View.GONE);
                        rl_default_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                currentPage = 0;
                getChannelIntroDatas();
            }
        }
    }

    private void initViews() {
        lv_channel = (ListView) rootView.findViewById(R.id.lv_channel);
        lv_content = (PullToRefreshListView) rootView.findViewById(R.id.lv_content);
        rl_default_no_data = rootView.findViewById(R.id.rl_default_no_data);
    }

    private void initEvents() {
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported by the pull-to-refresh list are one ahead of
                // listShowForIntro, so position 1 opens item 0.
                onItemClickChannelIntro(position - 1);
            }
        });
        lv_channel.setOnItemClickListener(this);
        lv_content.setOnRefreshListener(this);
        lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle, such as touch scrolling or flinging, counts as
                // scrolling.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    contentListViewIsScrolling = false;
                }else{
                    contentListViewIsScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Reload fetches again at the current page without resetting it to 0.
        rootView.findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChannelIntroDatas();
            }
        });
    }

    /**
     * 内容item的点击，按资源类型打开对应界面
     * @param position
     */
    private void onItemClickChannelIntro(int position){
        ResourceChannelIntroBean.ResourceIntroBean introBean = listShowForIntro.get(position);
        // Maps the resource type to a screen and a media code, and unlisted types do nothing. For
        // example, type 18 opens the file preview with media type 5, and types 24 to 26 open the
        // video and image screen with mode 1.
        switch (introBean.getType()){
            case 2:
                startVideoImageActivity(introBean,2);
                break;

            case 6:
                ExerciseDetailsActivity.launch(getActivity(), ""+introBean.getId(), ""+introBean.getType(), ""+introBean.getIsFavorite());
                break;

            case 7:
                TestPaperStructureActivity.launch(getActivity(), introBean.getId(), introBean.getIsFavorite());
                break;

            case 17:
                startFilePreviewActivity(introBean,1);
                break;

            case 18:
                startFilePreviewActivity(introBean,5);
                break;

            case 24:
            case 25:
            case 26:
                startVideoImageActivity(introBean,1);
                break;

            case 27:
                SpecialListActivity.launch(getActivity(), ""+introBean.getId(), ""+introBean.getType(), ""+introBean.getId());
                break;

            case 30:
                startFilePreviewActivity(introBean,1);
                break;

            case 37:
                startVideoImageActivity(introBean,3);
                break;

            default:
                break;
        }
    }

    private void startVideoImageActivity(ResourceChannelIntroBean.ResourceIntroBean introBean,int type){
        // The mode and the type are passed as strings, and the resource id is passed twice.
        VdeoImageActivity.launch(getActivity(), ""+type, ""+introBean.getId(),
                ""+introBean.getType(), ""+introBean.getId());
    }

    /**
     *
     * @param introBean
     * @param fileType 文件预览的媒体类型
     */
    private void startFilePreviewActivity(ResourceChannelIntroBean.ResourceIntroBean introBean,int fileType){
        NetworkFileBean bean = new NetworkFileBean();
        String size = introBean.getSize();
        // A numeric size such as "12.5" is formatted by NumberUtils.getFormatNumber1 and suffixed
        // with "kb". An empty or unparsable size falls back to the "file size unknown" label.
        if(!TextUtils.isEmpty(size)){
            try{
                double v = Double.parseDouble(size);
                String formatNumber1 = NumberUtils.getFormatNumber1(v);
                size = formatNumber1 + "kb";
            }catch (Exception e){
                size = "文件大小未知";
            }
        }else{
            size = "文件大小未知";
        }
        bean.setComeFrom(1);
        bean.setMEDIATYPE(fileType);
        bean.setMEDIASIZE(size);
        // The type name shown in the preview is the current channel's title, not a value taken
        // from the item.
        bean.setResourceTypeName(currentChannelBean.getTitle());
        bean.setResourceType(introBean.getType());
        bean.setIsFavorite(introBean.getIsFavorite());
        bean.setResourceId(introBean.getId());
        bean.setMEDIAURL(introBean.getUrl().toString());
        Bundle pBundle = new Bundle();
        // The preview screen receives the bean as a Serializable under the key "fileBean".
        pBundle.putSerializable("fileBean",bean);
        openActivity(NotificationFileShowActivity.class, pBundle);
    }

    private void init() {
        // Registered here and unregistered in onDestroy, so favorite events reach this fragment
        // only while it lives.
        EventBus.getDefault().register(this);
        initChannelListView();
        initContentListView();
    }

    private void initContentListView() {
        mResourceChannelIntroAdapter = new ResourceChannelIntroAdapter(getActivity(), listShowForIntro);
        lv_content.setAdapter(mResourceChannelIntroAdapter);
    }

    private void initChannelListView() {
        mResourceChannelAdapter = new ResourceChannelAdapter(getActivity(), listChannel, R.layout.item_for_resource_channel);
        lv_channel.setAdapter(mResourceChannelAdapter);
    }

    private void getChannelDatas() {
        ChannelBeanResponse res = (ChannelBeanResponse) ParseUtils.parseWMJson(channelJsonData, ChannelBeanResponse.class);
        // If the JSON fails to parse or has an empty catalog, both lists stay empty,
        // currentChannelBean stays null and no request is sent.
        if (res != null && res.getData() != null && res.getData().getCatalog() != null && res.getData().getCatalog().size() >  0) {
            listChannel.addAll(res.getData().getCatalog());
            // The first channel starts selected and its first page is requested right away.
            currentChannelBean = listChannel.get(0);
            currentChannelBean.setSelect(true);
            mResourceChannelAdapter.notifyDataSetChanged();
            getChannelIntroDatas();
        }
    }

    /**
     * 根据当前的栏目type和当前的页 pageSize数量，获取简介数据
     */
    private void getChannelIntroDatas() {
        if (currentChannelBean == null) {
            // Ending the refresh here stops the pull indicator even though no request is made.
            lv_content.onRefreshComplete();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ownType", ""+ownType);
        map.put("type", ""+currentChannelBean.getType());
        // start is an item offset, not a page index: with pageSize 10, page 2 asks for start 20
        // and len 10.
        map.put("start", ""+currentPage*pageSize);
        map.put("len", ""+pageSize);
        // Request code 1 is what routes the reply to case 1 of getSuccess and getFailur.
        httpGet(1, "/index.php?r=dsapi/resource/getMyResource", map, new HashMap<String, String>());
    }

    @Override
    public void getFailur(int code, HttpException e, String result) {
        super.getFailur(code, e, result);
        // A failed content fetch empties the shown list and shows the placeholder. currentPage and
        // the channel cache are left as they were.
        switch (code) {
            case 1:
                lv_content.setVisibility(View.GONE);
                rl_default_no_data.setVisibility(View.VISIBLE);
                listShowForIntro.clear();
                mResourceChannelIntroAdapter.notifyDataSetChanged();
                lv_content.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void getSuccess(int code, String result) {
        super.getSuccess(code, result);
        switch (code) {
            case 1:
                // Only code 1 is handled; any other code is ignored here after the base class
                // runs.
                onGetIntroDataBack(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery to a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取各分类的简介数据
     * @param event
     */
    private void onGetIntroDataBack(String event) {
        // Every reply first stops the pull indicator, whatever its content.
        lv_content.onRefreshComplete();
        ResourceChannelIntroResponse res = (ResourceChannelIntroResponse) ParseUtils.parseWMJson(event, ResourceChannelIntroResponse.class);
        if (res != null && res.getData() != null) {
            List<ResourceChannelIntroBean.ResourceIntroBean> list = res.getData().getList();
            if (list != null && list.size() > 0) {
                lv_content.setVisibility(View.VISIBLE);
                rl_default_no_data.setVisibility(View.GONE);
                //判断当前页，若是第0页，清空当前显示的数据
                if (currentPage == 0)
                    listShowForIntro.clear();
                // Page 0 replaces the shown items and later pages append to them.
                listShowForIntro.addAll(list);
                //成功的条件下，当前页在原来的基础上加1
                currentPage = currentPage + 1;
                //保存当前分类的所有数据（加载过的）
                currentChannelBean.getListChannelDetailCache().clear();
                // The cache is overwritten with the full shown list and the page is stored with
                // it, so channelItemClick can restore both together.
                currentChannelBean.getListChannelDetailCache().addAll(listShowForIntro);
                //保存当前页数到当前分类
                currentChannelBean.setCurrentPage(currentPage);
                mResourceChannelIntroAdapter.notifyDataSetChanged();
            } else {
                // An empty first page means the channel has no items; an empty later page keeps
                // the list and only shows a toast.
                if (currentPage == 0) {
                    lv_content.setVisibility(View.GONE);
                    rl_default_no_data.setVisibility(View.VISIBLE);
                    //清空当前显示的数据
                    listShowForIntro.clear();
                    mResourceChannelIntroAdapter.notifyDataSetChanged();
                } else {
                    SysUtil.showShortToast(getActivity(), "暂无更多数据");
                }
            }
        } else {
            // An unparsable reply or one without data shows the placeholder but leaves
            // listShowForIntro as it was.
            lv_content.setVisibility(View.GONE);
            rl_default_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 仅控制左边栏目的item点击
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        channelItemClick(position);
    }

    private void channelItemClick(int position) {
        if(contentListViewIsScrolling){return;}
        // Exactly one channel ends up flagged as selected: the tapped one.
        for (int i = 0; i < listChannel.size(); i++) {
            if (position == i) {
                listChannel.get(i).setSelect(true);
            } else {
                listChannel.get(i).setSelect(false);
            }
        }
        mResourceChannelAdapter.notifyDataSetChanged();

        // Channels are compared by type, so tapping the channel that is already current only
        // refreshes the highlight.
        ChannelBean.Channel bean = listChannel.get(position);
        //判断当前的是否和之前的是一样的栏目，若是一样，不用处理
        if (bean.getType() != currentChannelBean.getType()) {
            //清空当前显示的数组
            listShowForIntro.clear();
            //赋值最新的为当前栏目
            currentChannelBean = bean;
            mResourceChannelIntroAdapter.notifyDataSetChanged();
            //若是该分类是之前加载过的，直接取出缓存数据
            if (currentChannelBean.getListChannelDetailCache().size() > 0) {
                // A channel loaded before is restored from its cache, along with its saved page,
                // without a network request.
                listShowForIntro.addAll(currentChannelBean.getListChannelDetailCache());
                //取出当前页
                currentPage = currentChannelBean.getCurrentPage();
                mResourceChannelIntroAdapter.notifyDataSetChanged();
                lv_content.setVisibility(View.VISIBLE);
                rl_default_no_data.setVisibility(View.GONE);
            } else {
                //若是没加载过，先设置当前页为0，再去进行数据的加载
                currentPage = 0;
                getChannelIntroDatas();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 0 makes the response replace the list instead of adding to it.
        currentPage= 0;
        getChannelIntroDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the next page, using currentPage as it was advanced by the last
        // successful load.
        getChannelIntroDatas();
    }
}
