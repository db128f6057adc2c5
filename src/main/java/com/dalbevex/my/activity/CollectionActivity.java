/*
 * Fills the shared tab screen with three collection lists: articles and videos, adoption and
 * rescue, each fragment built with the argument 3.
 */
package com.dalbevex.my.activity;

import androidx.fragment.app.Fragment;

import com.dalbevex.my.fragment.CollectionJYuanchongsheFragment;
import com.dalbevex.my.fragment.CollectionJieyuanFragment;
import com.dalbevex.my.fragment.CollectionVideoAndArticleFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 收藏：图文和视频、结缘、救援三个标签页
 */
public class CollectionActivity extends TabPagesActivity {

    @Override
    protected String title() {
        return "我的收藏";
    }

    @Override
    protected List<Fragment> pages() {
        // The order must follow tabTitles(): the first fragment goes under 图文视频, the second under
        // 结缘, the third under 救援.
        return Arrays.asList(new CollectionVideoAndArticleFragment(3), new CollectionJieyuanFragment(3), new CollectionJYuanchongsheFragment(3));
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"图文视频", "结缘", "救援"};
    }
}
