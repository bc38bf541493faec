/*
 * Pager adapter that serves a caller-supplied list of fragments by position, with the page count
 * equal to the list size. The list is held by reference, so later changes to it show up on later
 * calls.
 */
package com.garnovo.parent.personal_center.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnovo.parent.activity.BaseFrament;

import java.util.List;

/**
 * 我的收藏：新闻资讯、通知、相册三页
 */
public class CollectFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFrament> fragments;

    public CollectFragmentViewPagerAdapter(FragmentManager fm, List<BaseFrament> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be inside the list, or get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
