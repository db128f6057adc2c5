// Stand-in for com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener: shrinks every
// child but the centred one.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener {

    void transformChild(View child, boolean centred) {
        float scale = centred ? 1f : 0.8f;
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
