/*
 * Stand-in for the SlidingRootNav drawer library (no registry serves it): the drawer that the
 * builder injected, opened and closed by the app.
 */
package com.yarolegovich.slidingrootnav;

import android.view.View;

public class SlidingRootNav {
    private final View menu;
    private final View content;
    private final boolean contentClickableWhenMenuOpened;

    SlidingRootNav(View menu, View content, boolean contentClickableWhenMenuOpened) {
        this.menu = menu;
        this.content = content;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
    }

    public boolean isMenuOpened() {
        return menu.getVisibility() == View.VISIBLE;
    }

    public void openMenu() {
        menu.setVisibility(View.VISIBLE);
        menu.bringToFront();
        content.setEnabled(contentClickableWhenMenuOpened);
    }

    public void closeMenu() {
        menu.setVisibility(View.GONE);
        content.setEnabled(true);
    }

    /** The injected menu layout. */
    public View getMenuView() {
        return menu;
    }
}
