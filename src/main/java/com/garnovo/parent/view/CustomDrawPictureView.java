/*
 * A finger-drawing view: touch down starts a new subpath in one shared Path, each move adds a
 * straight segment and requests a redraw, and onDraw strokes the whole Path with one Paint set
 * from XML attributes or fixed defaults. savePicture grabs the view's drawing cache as a Bitmap,
 * writes it as a PNG on a background thread, and reports the result on the UI thread to the
 * listener stored most recently.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garnovo.parent.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义的画图板，可进行绘制，并且保存成图片的一个简单功能
 */

public class CustomDrawPictureView extends View {
    private Paint mPaint;
    /**
     * Every stroke builds up in this one Path, so each redraw repaints all lines drawn so far.
     */
    private Path mPath;

    public CustomDrawPictureView(Context context) {
        this(context, null, 0);
    }

    public CustomDrawPictureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawPictureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        getCustomParameters(attrs);
    }

    private void getCustomParameters(AttributeSet attrs) {
        //支持的自定义参数，只有画笔的宽度和颜色
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CustomDrawPictureView);
            // Indices 0 and 1 are positions in the styleable array, so they follow the order in
            // which the attributes are declared; the colour falls back to red.
            int mColor = array.getColor(0, Color.parseColor("#FF0000"));
            // When the attribute is missing the width falls back to 3 px, while the branch with no
            // attributes uses 6.
            int mStrokeWidth = array.getDimensionPixelOffset(1, 3);
            mPaint.setColor(mColor);
            mPaint.setStrokeWidth(mStrokeWidth);
        } else {
            //默认的颜色
            mPaint.setColor(Color.parseColor("#FF0000"));
            mPaint.setStrokeWidth(6);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸时线的绘制
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starting a new subpath with no line means earlier strokes stay and are not
                // joined to the new touch point.
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                // Only moves trigger a redraw, so a tap without movement draws nothing visible.
                invalidate();
                break;
        }
        // Returning true for every event claims the gesture, so MOVE events keep arriving after
        // DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制路径
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    private void save(final Bitmap bitmap, final String fullFilePath) {
        new Thread() {
            public void run() {
                super.run();
                File file = new File(fullFilePath);
                BufferedOutputStream bos = null;
                try {
                    // Any existing file at this path is overwritten.
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);//将File保存为图片
                    bos.flush();
                    onSaved(true, fullFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a missing parent directory, ends in a failure
                    // callback.
                    onSaved(false, fullFilePath);
                } finally {
                    try {
                        if (bos != null) {
                            bos.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private SavePictureListener savePictureListener;

    /**
     * 在主线程回调保存结果
     */
    private void onSaved(final boolean isSuccess, final String fullFilePath) {
        // Posting runs the callback on the view's UI thread. The listener field is read only when
        // the callback runs, so a later savePicture call may replace the listener that receives
        // this result.
        post(new Runnable() {
            @Override
            public void run() {
                if (savePictureListener != null) {
                    savePictureListener.onSaved(isSuccess, fullFilePath);
                }
            }
        });
    }

    /**
     * 保存图片到某个路径下
     *
     * @param path                存放图片的路径
     * @param name                图片的文件名
     * @param savePictureListener 成功失败的回调
     */
    public void savePicture(String path, String name, SavePictureListener savePictureListener) {
        this.savePictureListener = savePictureListener;
        //保存的时候，需要判断当前的父路径有没有创建过
        File parentFile = new File(path);
        if (!parentFile.exists()) {
            // The result of mkdirs is ignored; if it fails, the write fails later and the listener
            // gets a failure.
            parentFile.mkdirs();
        }
        setDrawingCacheEnabled(true);
        Bitmap bitmap = getDrawingCache();
        save(bitmap, path + File.separator + name);
    }

    public interface SavePictureListener {
        /**
         * 保存结束的时候调用
         *
         * @param isSuccess        true代表成功，false代表失败
         * @param fullFilePathName 当前需要保存的文件全路径
         */
        void onSaved(boolean isSuccess, String fullFilePathName);
    }
}
