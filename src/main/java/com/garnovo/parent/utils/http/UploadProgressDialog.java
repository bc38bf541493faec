/*
 * Shows upload progress in a modal AlertDialog and runs the upload itself through upLoadFile.
 * upLoadFile passes the request to HttpUtilsHelper.UpLoadFile with its own RequestCallBack. That
 * callback opens the dialog on start, updates the bar and a percentage title as bytes are sent,
 * and closes the dialog on failure or on a rejected response. Each event is forwarded to the
 * caller's FileRequestCallBack when there is one. After a successful upload with an accepted
 * response, the dialog is left open for the caller to dismiss.
 */
package com.garnovo.parent.utils.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.bean.FileAttachmentBean;
import com.garnovo.parent.activity.bean.FileResponse;
import com.garnovo.parent.study.callBack.FileRequestCallBack;
import com.garnovo.parent.utils.ValidateUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Touches outside the dialog do not close it, and the key listener consumes the back key. Closing
 * it is left to upLoadFile's callbacks or to the caller.
 */
public class UploadProgressDialog extends AlertDialog implements OnKeyListener {

    private ProgressBar progressBar;
    private View parentView;
    private Gson gson;

    /**
     * All three constructors finish with initView, so the bar, the view and gson exist before any
     * other method runs.
     */
    public UploadProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public UploadProgressDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public UploadProgressDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates download_progress_dialog and takes progressBar1 from it as the bar that setMax,
     * getMax and setProgress act on.
     */
    private void initView(Context context) {
        gson = new Gson();
        parentView = View.inflate(context, R.layout.download_progress_dialog, null);
        progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar1);
        setView(parentView);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }

    /**
     * Returns 0 when there is no bar. onLoading treats 0 or less as "max not set yet".
     */
    public int getMax() {
        if (progressBar != null) {
            return progressBar.getMax();
        }
        return 0;
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back presses with a repeat count of 0 are consumed, which keeps the back key from
        // cancelling the dialog. All other keys return false and fall through to the normal
        // handling.
        return (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0);
    }

    /**
     * 文件上传方法
     *
     * @param url      上传地址
     * @param sMap     上传文件的其他属性
     * @param fMap     上传文件的列表
     * @param callBack 上传回调，可为空
     */
    public void upLoadFile(String url, Map<String, String> sMap, Map<Integer, File> fMap, final FileRequestCallBack callBack) {
        HttpUtilsHelper.UpLoadFile(url, sMap, fMap, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                setTitle("文件上传中：0%");
                show();
                // Resets the max to 0 so that the first onLoading sets it from that upload's
                // total. Without this, a dialog reused after a 5000-byte upload would keep 5000 as
                // its max.
                setMax(0);
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response is parsed only when a callback exists. With no callback, a success
                // does nothing, and the dialog stays open.
                if (callBack != null) {
                    List<FileAttachmentBean> resultList = new LinkedList<FileAttachmentBean>();
                    try {
                        // Gson turns the whole ResponseInfo into JSON, and the body string is read
                        // back from its "result" field. A missing field throws JSONException,
                        // which is caught; the callback then gets an empty list, and the dialog is
                        // not dismissed.
                        String responseStr = new JSONObject(gson.toJson(responseInfo)).getString("result");
                        if (!ValidateUtil.isEmpty(responseStr)) {
                            FileResponse bean = gson.fromJson(responseStr, FileResponse.class);
                            // Only a code of 200 with a non-empty response replaces the empty
                            // list. Any other parsed reply dismisses the dialog, and the callback
                            // still gets the empty list.
                            if (bean != null && 200 == bean.code && !ValidateUtil.isEmpty(bean.response)) {
                                resultList = bean.response;
                            } else {
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        } else {
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.onSuccess(responseInfo, resultList);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (isShowing()) {
                    dismiss();
                }
                if (callBack != null) {
                    callBack.onFailure(error, msg);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // The max is taken once from the first total. The int cast truncates totals beyond
                // the int range.
                if (getMax() <= 0) {
                    setMax((int) total);
                }
                if (isUploading) {
                    // With total 10240 and current 2560, this gives 2560/10240 = 0.25, then 25, so
                    // the title reads 25%. If total is 0, the double division gives NaN or
                    // infinity before the int cast.
                    setTitle("文件上传中：" + (int) Math.floor(((double) current / total) * 100) + "%");
                    setProgress((int) current);
                }
                // Forwarded on every progress event, whether or not isUploading updated the
                // dialog.
                if (callBack != null) {
                    callBack.onLoading(total, current, isUploading);
                }
            }
        });
    }

}
