// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: a player that keeps what it was given and reports it, no video decoding.
package com.shuyu.gsyvideoplayer;

/** which player is playing, and the mute setting */
public class GSYVideoManager {
    private static final GSYVideoManager instance = new GSYVideoManager();
    private boolean needMute;
    GSYVideoPlayer current;

    public static GSYVideoManager instance() {
        return instance;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public static void onPause() {
        if (instance.current != null) {
            instance.current.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance.current != null) {
            instance.current.onVideoResume();
        }
    }
}
