/*
 * Stacks ViewPager2 pages: every page is drawn at half opacity, and pages to the right stay in
 * place, shrink and shift down by their position.
 */
package com.dalbevex.my.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class StereoPagerTransformer implements ViewPager2.PageTransformer {

    private int mOffset = 40;

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setAlpha(0.5f);
        page.setTranslationY(-page.getHeight() * position);
        if (position > 0) { //右侧的页面不随滑动平移，而是叠在当前页下方并按位置缩小
            page.setTranslationX(-(position * page.getWidth()));
            // With width 400 and position 1, the scale is (400 - 40) / 400 = 0.9 and the page
            // drops 40 pixels.
            float scaleFactor = (page.getWidth() - mOffset * position) / page.getWidth();
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationY(mOffset * position);
        }
    }
}
