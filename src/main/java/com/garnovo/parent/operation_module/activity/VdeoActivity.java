/*
 * Plays one media item named by the intent, either as video in a GSY player (type "1") or through
 * a VoiceimagView (type "2"), with the unused view hidden. The screen closes at once when neither
 * a url nor a url list was passed. intiVdeo configures the player's cover, title, buttons,
 * rotation and mute callbacks before setUp is called. Lifecycle callbacks forward pause and resume
 * to the shared GSYVideoManager and release the player, the voice view and the EventBus
 * registration on destroy. The back key first leaves window fullscreen and only then closes the
 * screen.
 */
package com.garnovo.parent.operation_module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.activity.LookBigPictureActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.view.StandardGSYVideoPlayer;
import com.garnovo.parent.view.VoiceimagView;
import com.garnovo.parent.view.listener.SampleListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VdeoActivity extends BaseFranmetActivity implements View.OnClickListener  {
    private StandardGSYVideoPlayer video_player;
    private VoiceimagView voice_image_vv;
    private String url="";
    private String name= "";
    private LinearLayout h_ll_v;
    private List<String>  urls;
    private ImageView wallpaper_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_vdeo_stu);
        inti();
        EventBus.getDefault().register(this);
    }

    /**
     * Registered in onCreate; hides the image view carried by the player's event, which the player
     * hands over through the event.
     */
    @Subscribe
    public void onEventMainThread(StandardGSYVideoPlayer.VideoPlayerEvent event){
        if(event != null){
            event.getIv().setVisibility(View.GONE);
        }
    }

    private void inti() {
        String type = getIntent().getStringExtra("type");
         url = getIntent().getStringExtra("url");
         name = getIntent().getStringExtra("name");
         // The url list is only read for the empty check below; playback itself always uses url.
         urls = (List<String>)getIntent().getSerializableExtra("urls");
        // This activity is passed as the click listener, and onClick handles the back_tv view.
        intiTilet(name,"",0,this);
        video_player = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        voice_image_vv = (VoiceimagView)findViewById(R.id.voice_image_vv);
        h_ll_v = (LinearLayout)findViewById(R.id.h_ll_v);
        wallpaper_iv = (ImageView)findViewById(R.id.wallpaper_iv);
        // Configures the player before any setUp, and must run after name is read because it
        // copies name into the title view.
        intiVdeo();
        // Closes only when both url and urls are empty, so an empty url with a non-empty list
        // still reaches the switch below.
        if (url==null||TextUtils.isEmpty(url)){
            if (urls==null||urls.size()<=0){
                finish();
                return;
            }
        }
        switch (type) {
            case "1":
                video_player.setVisibility(View.VISIBLE);
                h_ll_v.setVisibility(View.GONE);
                // The trailing object array carries the title shown by the player.
                video_player.setUp(url, true, null, new Object[]{name + ""});
                break;
            case "2":
                video_player.setVisibility(View.GONE);
                h_ll_v.setVisibility(View.VISIBLE);
                // Audio type: the voice view takes the path, and the video player stays hidden and
                // never has setUp called.
                voice_image_vv.setPath(url);
                break;

        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // GSYVideoManager holds the current playback globally, so pausing here stops playback
        // while the screen is in the background, and onResume continues it.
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
        // Releases every GSY player before the voice view is released, so no playback outlives the
        // screen.
        GSYVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        voice_image_vv.release();
    }

    @Override
    public void onBackPressed() {
        // When the player is in window fullscreen, this call leaves it and the back press is
        // consumed, so one press exits fullscreen and a second closes the screen.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    private ImageView cover_iv;
    private void intiVdeo() {
        video_player.setShrinkImageRes(R.drawable.btnshrinkagescreen);
        video_player.setEnlargeImageRes(R.drawable.btnfullscreen);
        //增加封面
        cover_iv = new ImageView(this);
        cover_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A placeholder image is shown in the player until playback starts.
        cover_iv.setImageResource(R.drawable.bg_noimg);
        video_player.setThumbImageView(cover_iv);
        //增加title
        video_player.getTitleTextView().setText(name);
        //设置控件显示
        video_player.getCollectImageView().setVisibility(View.GONE);
        video_player.getTitleTextView().setVisibility(View.VISIBLE);
        video_player.getBackButton().setVisibility(View.VISIBLE);
        //设置全屏按键功能
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(video_player);
            }
        });
        video_player.getCollectImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        video_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the player's own back button through onBackPressed so it leaves
                // fullscreen first, just as the hardware back key does.
                onBackPressed();
            }
        });
        //设置旋转
        video_player.setRotateViewAuto(true);
        //设置横屏
        video_player.setLockLand(true);
        //设置播放的tag
        video_player.setPlayTag("TAG");
        //全屏动画
        video_player.setShowFullAnimation(true);
        video_player.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Debuger.printfLog("onPrepared");
                // Every callback below forces sound on: on prepare when not fullscreen, and again
                // on entering or leaving fullscreen, so a mute flag left in the shared manager
                // does not carry into this playback.
                if (!video_player.isIfCurrentIsFullscreen()) {
                    //不静音
                    GSYVideoManager.instance().setNeedMute(false);
                }
            }
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                //退出全屏不静音
                GSYVideoManager.instance().setNeedMute(false);
            }
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
            }
        });
    }

    //传入播放ui控件处理旋转
    private void resolveFullBtn(StandardGSYVideoPlayer standardVideoPlayer) {
        // Opens the current player in window fullscreen on top of this activity; onBackPressed and
        // the player's back button return from it.
        standardVideoPlayer.startWindowFullscreen(this, false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
                // Only the title bar's back_tv is handled, and it closes the screen directly
                // without the fullscreen check.
                case R.id.back_tv:
                finish();
                break;
        }
    }
    private class ImageAdapter extends PagerAdapter implements View.OnClickListener {
        private SparseArray<View> mMapPosToView = new SparseArray<View>();
        public List<String> list = new ArrayList<>();

        public void setAddData(List<String> vaule) {
            if (vaule!=null) {
                for (int i=0;
                i < vaule.size();i++) {
                    mMapPosToView.put(i, getView(vaule.get(i), vaule.size(), i));
                    list.add(vaule.get(i));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = mMapPosToView.get(position);
            container.removeView(v);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;

        }
        @Override
        public int getCount() {
            return mMapPosToView.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View v = mMapPosToView.get(position);
            String url =(String)v.getTag();
            ImageView image_nucler_iv = (ImageView) v.findViewById(R.id.image_nucler_iv);
            TextView nubler_tv = (TextView) v.findViewById(R.id.nubler_tv);
            nubler_tv.getBackground().setAlpha(80);
            ParentApplication.setBitmapEx(image_nucler_iv,url, R.drawable.bg_teacher);
            nubler_tv.setVisibility(View.GONE);
            container.addView(v);
            v.setOnClickListener(this);
            return v;
        }
        private View getView(String url,int z,int p) {
            View v = LayoutInflater.from(VdeoActivity.this).inflate(R.layout.adapter_page, null);
            v.setTag(url);
            return v;
        }

        @Override
        public void onClick(View v) {
            if (list.size()>0) {
                String url = (String) v.getTag();

                int p = list.indexOf(url);
                //isNetPicture传true表示查看网络图片
                Intent intent = new Intent(VdeoActivity.this, LookBigPictureActivity.class);
                intent.putExtra("photoListKey", (Serializable) list);
                intent.putExtra("position", p);
                intent.putExtra("isNetPicture", true);
                startActivity(intent);
            }
        }
    }
}
