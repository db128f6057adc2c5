package com.dalbevex.common.view.viewpagerlayoutmanager;

/**
 * 各种监听
 */
public interface OnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放监听
     *
     * @param isNext   是否是滑到下一页释放的
     * @param position if isNext is true，the position is next position，else previous position
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中监听,如果没有滑动不会触发
     *
     * @param position   选中的position
     * @param isBottom 是否滑动到底部
     */
    void onPageSelected(int position, boolean isBottom);
}
