/*
 * Reuses the collected-news fragment and changes only the collection type it reports, to "2".
 */
package com.garnovo.parent.personal_center.activity.fragment;

/**
 * 收藏的通知（收藏类型 2）
 */
public class CollectedNotificationFragment extends CollectedNewsFragment {

    @Override
    protected String getCollectionType() {
        return "2";
    }
}
