/*
 * Wraps a voice chat message, built from a received TIMMessage or from a recorded file and its
 * length. showMessage shows a voice icon with the duration. Tapping the bubble plays the element's
 * path through the shared MediaUtil player.
 */
package com.garnovo.parent.im.bean;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.garnovo.parent.R;
import com.garnovo.parent.im.adapter.ChatAdapter;
import com.garnovo.parent.im.modle.Message;
import com.garnovo.parent.im.utils.MediaUtil;

/**
 * 语音消息，点击播放
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param duration 时长（秒）
     */
    public VoiceMessage(long duration, String filePath) {
        // duration is stored exactly as passed, so RecorderUtil.getTimeInterval's whole seconds
        // can be given here directly.
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        TextView tv = new TextView(context);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice, 0, 0, 0);
        // Shows the seconds followed by a double quote; a duration of 5 appears as 5".
        tv.setText(elem.getDuration() + "\"");
        RelativeLayout bubble = getBubbleView(viewHolder);
        bubble.addView(tv);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback uses one shared player, so tapping another voice bubble replaces the
                // clip that is playing.
                MediaUtil.getInstance().play(elem.getPath());
            }
        });
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }
}
