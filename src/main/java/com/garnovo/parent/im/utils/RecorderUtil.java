/*
 * Records one voice clip at a time as AAC into a new cache file. startRecording must be called
 * before stopRecording, which measures the elapsed time and releases the recorder. getFilePath and
 * getTimeInterval then give the file and its length for sending.
 */
package com.garnovo.parent.im.utils;

import android.media.MediaRecorder;
import android.util.Log;

import com.garnovo.parent.application.ParentApplication;

import java.io.File;
import java.io.IOException;

/**
 * 录制语音消息，每次录到缓存目录下的新文件
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        filePath = new File(ParentApplication.getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".aac").getPath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        // Taken before prepare, so the measured length includes preparation time.
        startTime = System.currentTimeMillis();
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Failures are logged instead of thrown, so the caller still gets the new file path
            // afterwards.
            Log.e(TAG, "startRecording error:" + e);
        }
    }

    public void stopRecording() {
        timeInterval = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecording error:" + e);
        }
        recorder.release();
        recorder = null;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 录音时长（秒）
     */
    public long getTimeInterval() {
        // Gives whole seconds, truncated: 2500 ms gives 2, and anything under one second gives 0.
        return timeInterval / 1000;
    }

    public void delete(String path) {
        new File(path).delete();
    }
}
