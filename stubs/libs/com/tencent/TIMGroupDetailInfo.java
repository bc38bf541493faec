// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String groupIntroduction;
    private final String faceUrl;
    private final String groupOwner;
    final List<TIMGroupMemberInfo> members = new ArrayList<>();

    TIMGroupDetailInfo(String groupId, String groupName, String groupIntroduction, String faceUrl, String groupOwner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupIntroduction = groupIntroduction;
        this.faceUrl = faceUrl;
        this.groupOwner = groupOwner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public long getMemberNum() {
        return members.size();
    }

    TIMGroupMemberInfo member(String user) {
        for (TIMGroupMemberInfo m : members) {
            if (m.getUser().equals(user)) {
                return m;
            }
        }
        return null;
    }
}
