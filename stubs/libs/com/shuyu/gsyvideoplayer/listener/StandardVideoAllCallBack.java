// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: a player that keeps what it was given and reports it, no video decoding.
package com.shuyu.gsyvideoplayer.listener;

/** the standard player's callbacks: the stand-in player reports through those of VideoAllCallBack */
public interface StandardVideoAllCallBack extends VideoAllCallBack {
}
