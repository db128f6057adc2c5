// Stand-in for com.azoft.carousellayoutmanager.CenterScrollListener: when a scroll settles,
// brings the centre item to the middle.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lm instanceof CarouselLayoutManager) {
            int center = ((CarouselLayoutManager) lm).getCenterItemPosition();
            if (center != RecyclerView.NO_POSITION) {
                recyclerView.smoothScrollToPosition(center);
            }
        }
    }
}
