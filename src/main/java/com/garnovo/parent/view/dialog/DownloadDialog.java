/*
 * Downloads a file from a URL in a background AsyncTask as soon as the dialog is constructed,
 * shows its progress as a percentage and in megabytes, and then opens the saved file as an Android
 * package for installation. The constructor binds the views, prepares the target directory and
 * starts the task. Neither an outside touch nor the back key closes the dialog; only the cancel
 * button stops the download, by raising a shared AtomicBoolean that the download loop polls
 * between reads. The status string returned by doInBackground picks the outcome in onPostExecute:
 * install on success, the listener's onFail on failure, or a reset of the flag on cancel.
 */
package com.garnovo.parent.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadDialog extends Dialog {

    /**
     * These status strings travel from the background task to onPostExecute; mStatus starts as
     * FAIL, so any path that never reaches the end of the loop reports failure.
     */
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";
    private static final String CANCEL = "cancel";
    private ProgressBar mProgressBar;
    private TextView mTextMsg;
    private TextView mTextPercent;
    private TextView mTextPercentMB;
    private Button mCancelBtn;

    private String mStatus;
    private Activity mActivity;
    private String mFileName;
    private String mUrl;
    private String mFilePath;
    private DownLoadStatusListener mDownLoadStatusListener;
    private AtomicBoolean mCancel;

    public DownloadDialog(final Activity context, String url, DownLoadStatusListener listener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_download);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mDownLoadStatusListener = listener;
        mStatus = FAIL;
        mCancel = new AtomicBoolean(false);
        // The file name is everything after the last slash, so a/b/parent.apk gives parent.apk; a
        // URL with no slash keeps the whole string because lastIndexOf returns -1 and the
        // substring starts at 0.
        mFileName = url.substring(url.lastIndexOf("/") + 1);
        mActivity = context;
        mUrl = url;

        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mTextMsg = (TextView) findViewById(R.id.tvMsg);
        mTextPercent = (TextView) findViewById(R.id.percent);
        mTextPercentMB = (TextView) findViewById(R.id.percent_mb);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mTextMsg.setText(mActivity.getString(R.string.download_start, mFileName));
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancel!=null) {
                    mCancel.set(true);
                }
            }
        });
        // The path ends in /tmp, and checkOrCreateDirectory creates only its parent; mFilePath
        // drops the last four characters, "/tmp", so the download is written to the Download
        // folder itself.
        String s = Environment.getExternalStorageDirectory().getPath() + "/xuexibang/data/" + ParentApplication.getInstance().getPackageName() + "/files/Download/tmp";
        checkOrCreateDirectory(s);
        mFilePath = s.substring(0, s.length() - 4);
        File downFile = new File(s, mFileName);
        if (downFile.exists()) {
            downFile.delete();
        }
        onStartDownload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the parent directories only when path itself is missing; the last element of path is
     * never created here.
     */
    public void checkOrCreateDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
    }


    @SuppressLint("SdCardPath")
    protected void onStartDownload() {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                int count = 0;
                try {
                    URL url = new URL(params[0]);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    // total size, used to show a 0-100% progress bar
                    int lenghtOfFile = conn.getContentLength();
                    // download the file
                    InputStream input = new BufferedInputStream(conn.getInputStream());

                    OutputStream output = new FileOutputStream(mFilePath + File.separator + mFileName);
                    byte data[] = new byte[1024];

                    long total = 0;
                    // Cancellation is checked after each read but before the write, so the chunk
                    // read just before a cancel is discarded.
                    while ((count = input.read(data)) != -1) {
                        if (mCancel.get()){
                            break;
                        }
                        total += count;
                        // Progress is published as three strings: percent, total length and bytes
                        // so far; for example 512000 of 2048000 bytes gives 25.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile), "" + lenghtOfFile, "" + total);
                        Log.i("TAG", "下载。。。。" + (total * 100) / lenghtOfFile);
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    // The flag is read again after the loop to tell a cancel break from a normal
                    // end of stream; an exception skips this step and leaves mStatus as it was.
                    if (mCancel.get()){
                        mStatus = CANCEL;
                    }else{
                        mStatus = SUCCESS;
                    }
                } catch (Exception e) {
                }
                return mStatus;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                mProgressBar.setProgress(Integer.valueOf(progress[0]));
                mTextPercent.setText(Integer.valueOf(progress[0]) + "%");
                float len = Float.valueOf(progress[1]);
                float total = Float.valueOf(progress[2]);
                // Bytes are shown in megabytes by dividing by 1024 twice, so 2048000 bytes shows
                // as 1.95MB.
                mTextPercentMB.setText(new DecimalFormat("0.00").format((total / 1024) / 1024) + "MB/" + new DecimalFormat("#.00").format((len / 1024) / 1024) + "MB");
            }

            @Override
            protected void onPostExecute(String result) {
                if (SUCCESS.equals(result)) {
                    File file = new File(mFilePath + File.separator + mFileName);
                    Log.i("TAG", "下载成功" + mFilePath + File.separator + mFileName);
                    install(file);
                } else if (FAIL.equals(result)) {
                    mDownLoadStatusListener.onFail();
                }else if(CANCEL.equals(result)){
                    // A cancel only clears the flag; no listener method is called for it.
                    mCancel.set(false);
                }
                dismiss();
            }

        }.execute(mUrl);
    }

    protected void install(File file) {
        Log.i("TAG", "下载成功" + file.getAbsolutePath());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The package-archive MIME type lets the system installer take the file URI, and
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    public interface DownLoadStatusListener {
        void onSuccess();

        void onFail();

        void onCancel();
    }

}
