// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** @return true if the message is consumed and later listeners are not called */
    boolean onNewMessages(List<TIMMessage> msgs);
}
