/*
 * Feeds a ViewPager from a list of fragments and a parallel array of tab titles. Both getItem and
 * getPageTitle index by the same position, and getCount takes only the fragment list into account.
 */
package com.solrazo.chhd.module.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pager over a fixed list of fragments, with one tab title per page. */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    private String[] mTitles;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        mFragmentList = fragmentList;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by page position, so the array needs at least as many entries as there
        // are fragments, or this throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
