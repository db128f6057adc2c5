/*
 * Fills the shared tab screen with four publishing lists (videos, articles, answers, posts) under
 * the title 发布管理.
 */
package com.dalbevex.my.activity;

import androidx.fragment.app.Fragment;

import com.dalbevex.my.fragment.AnswerFragment;
import com.dalbevex.my.fragment.DynamicFragment;
import com.dalbevex.my.fragment.ShipinGuanliFragment;
import com.dalbevex.my.fragment.WenzhangGuanliFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 发布管理：我的视频、文章、回答、动态四个标签页
 */
public class FabuGuanliActivity extends TabPagesActivity {

    @Override
    protected String title() {
        return "发布管理";
    }

    @Override
    protected List<Fragment> pages() {
        // Fragments are listed in the same order as the titles in tabTitles(), so each tab opens
        // its own list.
        return Arrays.asList(new ShipinGuanliFragment(), new WenzhangGuanliFragment(), new AnswerFragment(), new DynamicFragment());
    }

    @Override
    protected String[] tabTitles() {
        return new String[]{"视频", "文章", "回答", "动态"};
    }
}
