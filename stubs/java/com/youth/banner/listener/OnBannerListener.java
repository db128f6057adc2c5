/*
 * Stand-in for the banner library 1.4 (com.youth.banner): a click on a page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
