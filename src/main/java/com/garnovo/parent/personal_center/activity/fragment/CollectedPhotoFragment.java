/*
 * Reuses the collected-news fragment and changes only the collection type it reports, to "3".
 */
package com.garnovo.parent.personal_center.activity.fragment;

/**
 * 收藏的相册照片（收藏类型 3）
 */
public class CollectedPhotoFragment extends CollectedNewsFragment {

    @Override
    protected String getCollectionType() {
        return "3";
    }
}
