package com.garnovo.parent.personal_center.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的收藏页面的ViewPager适配器
 */
public class CollectFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> listFragments;

    public CollectFragmentViewPagerAdapter(FragmentManager fm, List<? extends Fragment> listFragments) {
        super(fm);
        this.listFragments = listFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }
}
