// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final List<TIMGroupTipsElemMemberInfo> memberInfoList;

    TIMGroupTipsElem(TIMGroupTipsType tipsType, List<TIMGroupTipsElemMemberInfo> memberInfoList) {
        this.tipsType = tipsType;
        this.memberInfoList = memberInfoList;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public List<TIMGroupTipsElemMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
