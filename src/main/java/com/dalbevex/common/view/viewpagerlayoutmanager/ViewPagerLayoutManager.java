/*
 * Vertical LinearLayoutManager that uses a PagerSnapHelper so flings settle on whole pages, and
 * reports page events to one listener. scrollVerticallyBy records the direction of the last
 * scroll. The child-detach callback reports released pages together with that direction.
 * onLayoutCompleted fires the first-layout event once, and the idle scroll state reports a newly
 * snapped page. The snap helper and the detach listener are hooked up when the RecyclerView
 * attaches this manager, and the listener is removed on detach.
 */
package com.dalbevex.common.view.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直整页滑动的 LayoutManager（每次停在一页上），通过 OnViewPagerListener 通知
 * 初始化完成、页面释放与选中
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * Set by the first completed layout that has children and a listener, so onInitComplete never
     * fires again after that.
     */
    private boolean initDone;
    /** 上次选中的页，-1 表示还没有 */
    private int selected = -1;
    /** 最近一次滑动的方向：向下（下一页）为正 */
    private int lastDy;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (listener != null) {
                // lastDy >= 0 reports the page as left while moving forward. This also holds
                // before any scroll, while lastDy is still 0.
                listener.onPageRelease(lastDy >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // If the listener is set after the first layout, the init event fires on the next
        // completed layout that has children.
        if (!initDone && getChildCount() > 0 && listener != null) {
            initDone = true;
            // Seeds selected, so the first idle state on that same page is not reported as a new
            // selection.
            selected = findFirstVisibleItemPosition();
            listener.onInitComplete();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        View snap = snapHelper.findSnapView(this);
        if (snap == null) {
            return;
        }
        int position = getPosition(snap);
        if (position != selected) {
            selected = position;
            // The second argument is true when the snapped page is the last adapter item, for
            // example position 4 of 5 items.
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }
}
