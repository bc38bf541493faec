/*
 * Wraps a video chat message, built from a received TIMMessage or from a local video path.
 * showMessage shows only a play icon in the bubble. A tap starts VdeoActivity with the element's
 * video path.
 */
package com.garnovo.parent.im.bean;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.TIMMessage;
import com.tencent.TIMVideoElem;
import com.garnovo.parent.R;
import com.garnovo.parent.im.adapter.ChatAdapter;
import com.garnovo.parent.im.modle.Message;
import com.garnovo.parent.operation_module.activity.VdeoActivity;

/**
 * 小视频消息，点击播放
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    public VideoMessage(String path) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(path);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        // Captured as a final local, so the listener opens this message's path; getBubbleView has
        // already removed any listener left on the recycled bubble.
        final String path = ((TIMVideoElem) message.getElement(0)).getVideoPath();
        ImageView play = new ImageView(context);
        play.setImageResource(R.drawable.icon_video_play);
        RelativeLayout bubble = getBubbleView(viewHolder);
        bubble.addView(play);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VdeoActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("url", path);
                // The name extra receives getSummary, which is always "[视频]".
                intent.putExtra("name", getSummary());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
