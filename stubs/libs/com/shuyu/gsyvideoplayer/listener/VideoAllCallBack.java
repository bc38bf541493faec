// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: a player that keeps what it was given and reports it, no video decoding.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** playback of url has started; objects are those given to setUp */
    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
