// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

/** No offline push arises inside one process, so the setting is accepted and not consulted. */
public class TIMOfflinePushSettings {
    public void setEnabled(boolean enabled) {
    }
}
