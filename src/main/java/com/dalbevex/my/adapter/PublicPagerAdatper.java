/*
 * Lets callers pass tab titles as an array, wrapping them as a list for the common pager adapter
 * of the same name.
 */
package com.dalbevex.my.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

/**
 * 带标题的 Fragment 分页（标题为数组）
 */
public class PublicPagerAdatper extends com.dalbevex.common.adapter.PublicPagerAdatper {

    public PublicPagerAdatper(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // Arrays.asList returns a fixed-size list backed by the array, not a copy.
        super(fm, fragments, Arrays.asList(titles));
    }
}
