/*
 * Chooses the Message subclass from the type of the first element only. Every other type returns
 * null, so callers must check for null before using the result.
 */
package com.garnovo.parent.im.modle;

import com.tencent.TIMMessage;
import com.garnovo.parent.im.bean.ImageMessage;
import com.garnovo.parent.im.bean.TextMessage;
import com.garnovo.parent.im.bean.VideoMessage;
import com.garnovo.parent.im.bean.VoiceMessage;

/**
 * 按首个元素的类型生成消息，群提示、系统消息等返回 null
 */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        // Later elements play no part in the choice, although TextMessage still reads all of them
        // for its text.
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
