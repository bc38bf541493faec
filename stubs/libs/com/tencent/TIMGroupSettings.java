// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

/** The stand-in always answers every field, so the options are accepted and not consulted. */
public class TIMGroupSettings {
    public class Options {
        public void setFlags(long flags) {
        }
    }

    public void setGroupInfoOptions(Options options) {
    }

    public void setMemberInfoOptions(Options options) {
    }
}
