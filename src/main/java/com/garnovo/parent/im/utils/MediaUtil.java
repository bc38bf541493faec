/*
 * Plays voice files through one MediaPlayer owned by a single shared instance. play resets the
 * player before loading each path, which stops any clip already playing. Preparation is
 * synchronous, and I/O errors are only logged.
 */
package com.garnovo.parent.im.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 语音消息播放
 */
public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private static MediaUtil instance = new MediaUtil();
    private MediaPlayer player = new MediaPlayer();

    public static MediaUtil getInstance() {
        return instance;
    }

    public void play(String path) {
        try {
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(TAG, "play error:" + e);
        }
    }

    public void stop() {
        if (player.isPlaying()) {
            player.stop();
        }
    }
}
