// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which no registry serves: an in-memory store in the process.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    /** sender of the messages that the groups themselves send */
    static final String SYSTEM = "@TIM#SYSTEM";
    /**
     * Groups live only in this map, so they vanish when the process ends and no other device sees
     * them, unlike the IM service, which keeps groups on its servers.
     */
    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();
    private int nextGroup = 1;

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** one account per process here */
    public static TIMGroupManager getInstanceById(String identifier) {
        return instance;
    }

    public class CreateGroupParam {
        private String groupName;
        private String introduction;
        private String faceUrl;
        private List<TIMGroupMemberInfo> members = new ArrayList<>();

        /** every group here is a plain member list: type and size limit are accepted, not consulted */
        public void setGroupType(String groupType) {
        }

        public void setMaxMemberNum(long maxMemberNum) {
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }
    }

    /** answers the new group's id; the creator is its owner */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callback) {
        String self = TIMManager.getInstance().self;
        if (self == null) {
            TIMManager.fail(callback, 6014, "not logged in");
            return;
        }
        // Ids come from a counter that restarts at 1 in each process, giving "@TGS#1", "@TGS#2"
        // and so on, whereas the service hands out ids that stay unique within the app.
        TIMGroupDetailInfo group = new TIMGroupDetailInfo("@TGS#" + nextGroup++, param.groupName, param.introduction, param.faceUrl, self);
        TIMGroupMemberInfo owner = new TIMGroupMemberInfo();
        owner.setUser(self);
        owner.setRoleType(TIMGroupMemberRoleType.Owner);
        group.members.add(owner);
        for (TIMGroupMemberInfo m : param.members) {
            if (group.member(m.getUser()) == null) {
                m.setRoleType(TIMGroupMemberRoleType.Normal);
                group.members.add(m);
            }
        }
        groups.put(group.getGroupId(), group);
        TIMManager.ok(callback, group.getGroupId());
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (String id : groups.keySet()) {
            if (mine(id) != null) {
                list.add(new TIMGroupBaseInfo(groups.get(id)));
            }
        }
        TIMManager.ok(callback, list);
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callback) {
        List<TIMGroupDetailInfo> list = new ArrayList<>();
        for (String id : groupIds) {
            if (groups.containsKey(id)) {
                list.add(groups.get(id));
            }
        }
        TIMManager.ok(callback, list);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        TIMGroupDetailInfo group = mine(groupId);
        if (group == null) {
            notMember(callback, groupId);
        } else {
            TIMManager.ok(callback, new ArrayList<>(group.members));
        }
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> callback) {
        TIMGroupDetailInfo group = mine(groupId);
        if (group == null) {
            notMember(callback, groupId);
        } else {
            TIMManager.ok(callback, new TIMGroupSelfInfo(group.member(TIMManager.getInstance().self).recvOpt));
        }
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack callback) {
        TIMGroupDetailInfo group = mine(groupId);
        if (group == null) {
            TIMManager.fail(callback, 10007, "not a member of group " + groupId);
        } else {
            group.member(TIMManager.getInstance().self).recvOpt = opt;
            TIMManager.post(callback::onSuccess);
        }
    }

    /** leaves the group; the leaver gets a group system message about it */
    public void quitGroup(String groupId, TIMCallBack callback) {
        TIMGroupDetailInfo group = mine(groupId);
        if (group == null) {
            TIMManager.fail(callback, 10007, "not a member of group " + groupId);
            return;
        }
        String self = TIMManager.getInstance().self;
        group.members.remove(group.member(self));
        TIMManager.post(callback::onSuccess);
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE, groupId));
        TIMManager.getInstance().arrive(msg, SYSTEM, TIMConversationType.System, self);
    }

    /** adds the users not in the group yet (result 1; 2 for one already in) and tells the group who joined */
    public void inviteGroupMember(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> callback) {
        TIMGroupDetailInfo group = mine(groupId);
        if (group == null) {
            notMember(callback, groupId);
            return;
        }
        List<TIMGroupMemberResult> results = new ArrayList<>();
        List<TIMGroupTipsElemMemberInfo> joined = new ArrayList<>();
        for (String user : users) {
            boolean in = group.member(user) != null;
            if (!in) {
                TIMGroupMemberInfo m = new TIMGroupMemberInfo();
                m.setUser(user);
                group.members.add(m);
                joined.add(new TIMGroupTipsElemMemberInfo(user, 0));
            }
            results.add(new TIMGroupMemberResult(user, in ? 2 : 1));
        }
        TIMManager.ok(callback, results);
        if (!joined.isEmpty()) {
            TIMMessage msg = new TIMMessage();
            msg.addElement(new TIMGroupTipsElem(TIMGroupTipsType.Join, joined));
            TIMManager.getInstance().arrive(msg, SYSTEM, TIMConversationType.Group, groupId);
        }
    }

    /** the group if the logged-in user is in it, else null */
    TIMGroupDetailInfo mine(String groupId) {
        TIMGroupDetailInfo group = groups.get(groupId);
        return group != null && group.member(TIMManager.getInstance().self) != null ? group : null;
    }

    private static void notMember(TIMValueCallBack<?> callback, String groupId) {
        TIMManager.fail(callback, 10007, "not a member of group " + groupId);
    }
}
