/*
 * Pages fragments with titles, matching the two lists by position. Both lists are used as given,
 * so titles needs at least as many entries as fragments.
 */
package com.dalbevex.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 Fragment 分页
 */
public class PublicPagerAdatper extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public PublicPagerAdatper(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // Only the visible fragment is moved to the resumed state; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
