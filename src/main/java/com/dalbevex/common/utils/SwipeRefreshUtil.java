/*
 * Abstract pair of callbacks; each subclass supplies the refresh and loadMore bodies.
 */
package com.dalbevex.common.utils;

/**
 * 列表下拉刷新与上拉加载的回调
 */
public abstract class SwipeRefreshUtil {

    public abstract void refresh();

    public abstract void loadMore();
}
