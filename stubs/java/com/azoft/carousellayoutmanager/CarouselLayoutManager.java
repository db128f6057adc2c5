// Stand-in for com.azoft.carousellayoutmanager (Azoft CarouselLayoutManager): a linear layout
// manager that reports the item nearest the centre to its selection listeners.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final List<OnCenterItemSelectionListener> listeners = new ArrayList<>();
    private CarouselZoomPostLayoutListener postLayoutListener;
    private int center = -1;

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    public CarouselLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setPostLayoutListener(CarouselZoomPostLayoutListener listener) {
        postLayoutListener = listener;
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        listeners.add(listener);
    }

    /**
     * The middle of the visible positions, rounded down: first 2 and last 5 give 3. The Azoft
     * manager picks the item by distance from the centre instead.
     */
    public int getCenterItemPosition() {
        int first = findFirstVisibleItemPosition();
        int last = findLastVisibleItemPosition();
        return first < 0 ? RecyclerView.NO_POSITION : (first + last) / 2;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (postLayoutListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                postLayoutListener.transformChild(getChildAt(i), i == getCenterItemPosition() - findFirstVisibleItemPosition());
            }
        }
        int now = getCenterItemPosition();
        if (now != center) {
            center = now;
            for (OnCenterItemSelectionListener l : listeners) {
                l.onCenterItemChanged(now);
            }
        }
    }
}
