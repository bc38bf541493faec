/*
 * Shows one topic's articles as a paged, pull-to-refresh list, topped by an auto-cycling banner
 * built from the carousel images of the first response that has any. onActivityCreated looks up
 * the views and requests page 0 through the base class's pushEvent with event code 0; results come
 * back through onEventRunEnd to onGetArticleBack, which builds the banner header once, fills or
 * extends the list and advances currentPage. setCurrentLabel (or restored state) must supply the
 * topic before loading, or no request is sent. The banner pager pads each end with a wrap-around
 * copy, a Timer advances it every cycleTime, and onPageSelected snaps the copies back to the real
 * pages; the Timer stops in onPause and onDestroyView and restarts in onResume.
 */
package com.garnovo.parent.education_dynamics.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.education_dynamics.activity.ArticleDetailsActivity;
import com.garnovo.parent.education_dynamics.adapter.ArticleAdapter;
import com.garnovo.parent.education_dynamics.bean.EducationListLabelBean;
import com.garnovo.parent.education_dynamics.bean.TopicArticleListBean;
import com.garnovo.parent.education_dynamics.response.TopicArticleListResponse;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.RefrenshUtils;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 教育动态列表 ---》列表FragmentPager
 */
public class EducationListFragment extends BaseFrament implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,ViewPager.OnPageChangeListener{

    /**
     * rootView is inflated once and kept, so later onCreateView calls return the same view tree
     * with its list and header intact.
     */
    private View rootView,headerview;
    private Context context;
    /**
     * Topic ID in string form; while null, getArticleDatas sends no request. It is written to and
     * read back from the saved instance state.
     */
    private String currentTopicId;
    /** pull listView*/
    private PullToRefreshListView pullListView;
    private ArticleAdapter adapterArticle;
    /**
     * Backing list shared with adapterArticle; a page-0 result replaces its contents and later
     * pages append to it.
     */
    private List<TopicArticleListBean.Article> listArticle = new ArrayList<TopicArticleListBean.Article>();
    private RelativeLayout rl_default_no_data;

    /** header pager 相关*/
    private List<View> listViews = new ArrayList<View>();
    private ViewPager view_pager;
    private List<View> listIndicatorViews = new ArrayList<View>();
    /**
     * Banner articles, at most five, filled only once from the first response that carries
     * carousel images.
     */
    private List<TopicArticleListBean.Article> listBanner = new ArrayList<TopicArticleListBean.Article>();
    /**
     * Index into listBanner of the banner on screen, from 0 to size-1; onClick uses it to pick the
     * article to open.
     */
    private int currentPagerPosition;

    /**
     * currentPage is the 0-based page number sent on the next request and rises by one after each
     * non-empty result; cycleTime is both the first delay and the period of the banner timer, in
     * milliseconds.
     */
    private int currentPage = 0,pageSize = 15,cycleTime = 5000;
    private Timer myTimer;
    /**
     * The Timer thread only posts message 0 here, so the pager is changed on this handler's
     * thread, the one that created the fragment, not on the timer thread.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Moving past the last real page lands on the trailing copy, which
                    // onPageSelected then swaps for page index 1.
                    view_pager.setCurrentItem(view_pager.getCurrentItem()+1);
                    break;
            }
        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored only when setCurrentLabel has not already set a topic.
        if(currentTopicId==null && savedInstanceState!=null) {
            currentTopicId = savedInstanceState.getString("currentTopicId");
        }
        //init progress dialog
        Activity activity = getActivity().getParent();
        // getParent returns null unless the activity is embedded in another, in which case no
        // dialog is created here.
        if(activity!=null) {
            progress = new ProgressDialog(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_education_list_for_label,null);
            context = getActivity();
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before being returned for the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent!=null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfo = getUsetIfor();
        initView();
        initEvent();
        // Data is loaded only when the list is empty, so recreating the view over data already
        // loaded sends no request.
        if(listArticle.size()==0) {
            getArticleDatas();
        }
    }

    private void initEvent() {
        pullListView.setOnRefreshListener(this);
        pullListView.setOnItemClickListener(new MyOnItemClickListener());
    }

    private void init() {
    }
    /**
     * Runs only after listBanner is filled; item 1 is selected because item 0 is the wrap-around
     * copy of the last banner.
     */
    private void initHeaderView() {
        headerview = getActivity().getLayoutInflater().inflate(R.layout.header_pager_for_education_dynamic,null);
        view_pager = (ViewPager) headerview.findViewById(R.id.view_pager);
        view_pager.setOnPageChangeListener(this);
        initPagerViews();
        initIndicator();

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        view_pager.setAdapter(imagePagerAdapter);
        view_pager.setCurrentItem(1);
    }

    /**
     * 初始化 指针底部
     */
    private void initIndicator() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        listIndicatorViews.clear();
        LinearLayout ll_indicator = (LinearLayout) headerview.findViewById(R.id.ll_indicator);
        for(int i=0;i<listBanner.size();i++) {
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreanUtils.dip2px(getActivity(),5),ScreanUtils.dip2px(getActivity(),5));
            params.setMargins(ScreanUtils.dip2px(getActivity(),5),0,0,0);
            textView.setLayoutParams(params);
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_education_dynamic_indicator));
            ll_indicator.addView(textView);
            listIndicatorViews.add(textView);
        }
        // Needs at least one banner; onGetArticleBack calls this only when the carousel list is
        // non-empty.
        listIndicatorViews.get(0).setSelected(true);
    }

    /**
     * 初始化图片 view pager
     */
    private void initPagerViews() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        listViews.clear();
        // Builds size+2 pages with a copy of the last banner first and of the first banner last:
        // for banners B0, B1, B2 the pages are B2, B0, B1, B2, B0.
        for(int i=0;i<listBanner.size()+2;i++) {
            TopicArticleListBean.Article article;

            if(i==0) {
                article = listBanner.get(listBanner.size()-1);
            }else if(i==listBanner.size()+1){
                article = listBanner.get(0);
            }else {
                article = listBanner.get(i-1);
            }

            View view = inflater.inflate(R.layout.item_educaion_dynamic_cycle_pager,null);
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            TextView tv_banner_tip = (TextView) view.findViewById(R.id.tv_banner_tip);

            AsyncLoadImage.displayNetImage(iv_image,article.getPHOTOURL(),R.drawable.bg_noimg);
            if(!TextUtils.isEmpty(article.getTITLE())) {
                tv_banner_tip.setVisibility(View.VISIBLE);
                tv_banner_tip.setText(article.getTITLE());
            }else {
                tv_banner_tip.setVisibility(View.GONE);
            }

            // Clicks on a page reach onClick, which opens the banner only when the page's id is
            // rl_header_view.
            view.setOnClickListener(this);

            listViews.add(view);
        }
    }

    private void initView() {
        rootView.findViewById(R.id.but_reload).setOnClickListener(this);//重新加载

        rl_default_no_data = (RelativeLayout) rootView.findViewById(R.id.rl_default_no_data);

        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.plv_education_dynamic);
    }

    private void getArticleDatas() {
        // With no topic the refresh indicator is just stopped so it does not keep spinning.
        if(currentTopicId==null) {
            pullListView.onRefreshComplete();
        }else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("TopicID", currentTopicId);
            map.put("PageNO", "" + currentPage);
            map.put("PageSize", "" + pageSize);
            pushEvent(0, HttpURL.HTTP_GetArticleByTopic, map);
        }
    }
    @Override
    public void onEventRunEnd(int eventCode, String object) {
        super.onEventRunEnd(eventCode, object);
        switch (eventCode) {
            case 0://获取article成功
                onGetArticleBack(object);
                break;
        }
    }

    @Override
    public void onExceptionEolor(int eventCode, String object) {
        super.onExceptionEolor(eventCode, object);
        // A failed request stops the refresh indicator and leaves the list and currentPage
        // unchanged.
        pullListView.onRefreshComplete();
    }

    /**
     * 获取文章成功
     */
    private void onGetArticleBack(String object) {
        pullListView.onRefreshComplete();
        TopicArticleListResponse res = (TopicArticleListResponse) ParseUtils.parseJson(object,TopicArticleListResponse.class);
        //Banner的加载和处理 ---》只有在刚进来加载执行
        if(res!=null && res.getResponse()!=null && res.getResponse().getCAROUSEIMG()!=null && res.getResponse().getCAROUSEIMG().size()>0) {
            // The header is built only while there is no banner and no header yet, so carousel
            // data in later responses is ignored; only the first five entries are kept.
            if(listBanner.size()==0 && headerview==null) {
                for(int i=0;i<res.getResponse().getCAROUSEIMG().size();i++) {
                    if(i<5) {
                        listBanner.add(res.getResponse().getCAROUSEIMG().get(i));
                    }
                }
                initHeaderView();
                pullListView.getRefreshableView().addHeaderView(headerview);
                startCycle();
            }
        }
        // The adapter is created on the first result and shares listArticle, so later changes need
        // only notifyDataSetChanged.
        if (adapterArticle == null) {
            adapterArticle = new ArticleAdapter(context, listArticle, R.layout.item_list_article);
            pullListView.setAdapter(adapterArticle);
        }
        if(res!=null && res.getResponse()!=null && res.getResponse().getARTICLE()!=null && res.getResponse().getARTICLE().size()>0) {
            rl_default_no_data.setVisibility(View.GONE);
            List<TopicArticleListBean.Article> articles = res.getResponse().getARTICLE();
            // Page 0 replaces the list and later pages append; for example a page-0 result of 15
            // articles sets currentPage to 1, so the next pull-up sends PageNO 1.
            if(currentPage==0) {
                listArticle.clear();
            }
            listArticle.addAll(articles);
            adapterArticle.notifyDataSetChanged();

            currentPage++;
            // The response and the new page count go to RefrenshUtils, which sets the list's pull
            // mode.
            RefrenshUtils.setRefrenshMode(pullListView, res,currentPage);
        }else {
            // An empty first page clears the list and turns off refreshing, and shows the no-data
            // layout only when there is no banner either; an empty later page keeps the list and
            // only updates the pull mode.
            if(currentPage==0) {
                if(listBanner.size()==0)
                    rl_default_no_data.setVisibility(View.VISIBLE);
                listArticle.clear();
                adapterArticle.notifyDataSetChanged();
                RefrenshUtils.setRefrenshUnuseable(pullListView);
            }else {
                RefrenshUtils.setRefrenshMode(pullListView, res,currentPage);
            }
        }
    }
    /** 开始轮播*/
    private void startCycle() {
        // The guard keeps a single timer running; because a cancelled Timer cannot be reused, the
        // cancel paths set myTimer to null so this creates a new one.
        if(myTimer==null) {
            myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHander.sendEmptyMessage(0);
                }
            },cycleTime,cycleTime);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 0 makes the result replace the list instead of being appended.
        currentPage = 0;
        getArticleDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getArticleDatas();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With 3 banners there are 5 pages: reaching page 0 sets position 2 and jumps without
        // animation to page 3, reaching page 4 sets position 0 and jumps to page 1, and any other
        // page p gives p-1. Each jump calls this method again, and the else branch yields the same
        // position.
        if(position==0) {
            currentPagerPosition = listBanner.size()-1;
            view_pager.setCurrentItem(currentPagerPosition+1,false);
        }else if(position==listViews.size()-1) {
            currentPagerPosition = 0;
            view_pager.setCurrentItem(1,false);
        }else {
            currentPagerPosition = position-1;
        }
        // Exactly one dot, the one at currentPagerPosition, is marked selected.
        for(int i=0;i<listBanner.size();i++) {
            View view = listIndicatorViews.get(i);
            if(currentPagerPosition==i) {
                view.setSelected(true);
            }else {
                view.setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_reload:
                // Reloading starts again from page 0 so the result replaces the list.
                currentPage = 0;
                getArticleDatas();
                break;
            case R.id.rl_header_view:
                ArticleDetailsActivity.launch(getActivity(),listBanner.get(currentPagerPosition));
                break;
        }
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item positions count the list's header views, so with the banner header 2 is
            // subtracted and without it 1; with the header, position 2 opens listArticle item 0.
            if(headerview!=null) {//有头布局
                ArticleDetailsActivity.launch(getActivity(), listArticle.get(position - 2));
            }else {
                ArticleDetailsActivity.launch(getActivity(),listArticle.get(position-1));
            }
        }
    }
    /** 图片viewpager数据装载器*/
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count includes the two wrap-around copies.
            return listViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = listViews.get(position);
            // Pages are prebuilt and reused, so each is removed from the container before being
            // added again, since a view already attached elsewhere cannot be given a second
            // parent.
            container.removeView(view);
            container.addView(view);
            return view;
        }
    }

    /**
     * 设置当前label对象
     * @param labelBean
     */
    public void setCurrentLabel(EducationListLabelBean labelBean) {
        // A null label clears the topic, after which loads send no request.
        currentTopicId = labelBean == null ? null : "" + labelBean.getID();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the topic when the fragment is recreated.
        outState.putString("currentTopicId", currentTopicId);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops cycling once the view is gone so the timer no longer posts page changes.
        if(myTimer!=null) {
            myTimer.cancel();
            myTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cycling restarts only when a banner exists, since without one no header pager was built.
        if(listBanner.size()>0) {
            startCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cycling is stopped while the fragment is paused and restarted by onResume.
        if(myTimer!=null) {
            myTimer.cancel();
            myTimer = null;
        }
    }
}
