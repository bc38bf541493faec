/*
 * Wraps an image chat message, built either from a received TIMMessage or from a local file path.
 * showMessage picks a path with getImagePath and shows it as a square thumbnail in the bubble
 * returned by getBubbleView. A tap opens ImageViewActivity with that same path.
 */
package com.garnovo.parent.im.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.activity.ImageViewActivity;
import com.garnovo.parent.im.adapter.ChatAdapter;
import com.garnovo.parent.im.modle.Message;
import com.garnovo.parent.im.utils.ImageCache;

/**
 * 图片消息，点击查看大图
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param isOri 是否发送原图
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        // Element 0 is cast to the image element because MessageFactory creates this class only
        // when the first element is an image.
        final String path = getImagePath((TIMImageElem) message.getElement(0));
        ImageCache.getintis().addImage(path);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ParentApplication.setBitmapEx(image, path, R.drawable.bg_noimg);
        RelativeLayout bubble = getBubbleView(viewHolder);
        // The thumbnail is 120 dp converted to pixels; at density 3.0 it is 360 by 360.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        bubble.addView(image, new RelativeLayout.LayoutParams(size, size));
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewActivity.launch(context, path);
            }
        });
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    /**
     * A non-empty local path, as set on sent images, is kept. Otherwise the first URL in the list
     * is taken, and any Large image then overrides it, with the last Large entry winning; for
     * example, a list whose second entry is Large yields that entry's URL. With no path and an
     * empty or null list, the original null or empty path is returned.
     */
    private static String getImagePath(TIMImageElem elem) {
        String path = elem.getPath();
        if ((path == null || path.isEmpty()) && elem.getImageList() != null && !elem.getImageList().isEmpty()) {
            path = elem.getImageList().get(0).getUrl();
            for (TIMImage img : elem.getImageList()) {
                if (img.getType() == TIMImageType.Large) {
                    path = img.getUrl();
                }
            }
        }
        return path;
    }
}
