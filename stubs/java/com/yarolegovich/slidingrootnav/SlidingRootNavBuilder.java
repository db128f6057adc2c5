/*
 * Stand-in for the SlidingRootNav drawer library (no registry serves it): inject() puts the
 * menu layout over the activity's content, hidden until openMenu(); clicks outside the menu
 * close it.
 */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private boolean menuOpened;
    private boolean contentClickable = true;
    private int menuLayout;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickable = clickable;
        return this;
    }

    /**
     * Ignored here, unlike SlidingRootNav, which restores from this bundle whether the menu was
     * open.
     */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layout) {
        this.menuLayout = layout;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        FrameLayout holder = new FrameLayout(activity);
        View menu = activity.getLayoutInflater().inflate(menuLayout, holder, false);
        holder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        holder.addView(menu);
        // The menu lies over the content here, while SlidingRootNav slides the content aside
        // instead.
        root.addView(holder);
        SlidingRootNav nav = new SlidingRootNav(holder, content, contentClickable);
        holder.setOnClickListener(v -> nav.closeMenu());
        menu.setClickable(true);
        if (menuOpened) {
            nav.openMenu();
        } else {
            nav.closeMenu();
        }
        return nav;
    }
}
