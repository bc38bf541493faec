// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

/** Drafts are not kept by the stand-in; the type exists for ChatView.showDraft. */
public class TIMMessageDraft {
}
