/*
 * Stand-in for the EasyNavigation tab-bar library (no registry serves it): a bottom row of tabs
 * (icon and title) over a fragment container. A click asks the listener first (true keeps the
 * current tab); in mode 1 the centre tab is the add button and shows no page, so the fragments
 * fill the other tabs in order. build() adds every fragment, hidden but the first; a tab shows
 * its own and hides the rest.
 * setAddViewLayout puts an overlay above everything, hidden until the app shows it.
 */
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.next.easynavigation.constant.Anim;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends FrameLayout {
    public static final int MODE_ADD = 1;

    private final FrameLayout content;
    private final LinearLayout tabBar;
    private final List<LinearLayout> tabs = new ArrayList<>();
    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectIcons = new int[0];
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabClickListener listener;
    private int mode;
    private int selected = -1;
    private View addViewLayout;

    public interface OnTabClickListener {
        boolean onTabClickEvent(View view, int position);
    }

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        column.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        column.addView(tabBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (56 * getResources().getDisplayMetrics().density)));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EasyNavigationBar titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        this.normalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        this.selectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Ignored here; EasyNavigation uses it to place the centre add button.
     */
    public EasyNavigationBar addLayoutRule(int rule) {
        return this;
    }

    /**
     * Ignored here; EasyNavigation uses it as the add button's bottom offset.
     */
    public EasyNavigationBar addLayoutBottom(int bottom) {
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        return this;
    }

    public EasyNavigationBar mode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Ignored here, so tabs never animate; EasyNavigation plays this animation on a tab click.
     */
    public EasyNavigationBar anim(Anim anim) {
        return this;
    }

    public void build() {
        tabBar.removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(normalIcons[i]);
            tab.addView(icon, new LinearLayout.LayoutParams(dp(28), dp(28)));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(11);
            title.setGravity(Gravity.CENTER);
            if (!titles[i].isEmpty()) {
                tab.addView(title);
            }
            tab.setOnClickListener(v -> onTabClick(v, position));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(content.getId(), fragment).hide(fragment);
        }
        transaction.commitAllowingStateLoss();
        select(0);
    }

    private void onTabClick(View view, int position) {
        if (listener != null && listener.onTabClickEvent(view, position)) {
            return;
        }
        if (!isAddTab(position)) {
            select(position);
        }
    }

    private boolean isAddTab(int position) {
        return mode == MODE_ADD && position == titles.length / 2;
    }

    private int fragmentIndex(int position) {
        return mode == MODE_ADD && position > titles.length / 2 ? position - 1 : position;
    }

    private void select(int position) {
        if (position == selected || isAddTab(position) || fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        transaction.show(fragments.get(fragmentIndex(position)));
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.size(); i++) {
            ImageView icon = (ImageView) tabs.get(i).getChildAt(0);
            icon.setImageResource(i == position ? selectIcons[i] : normalIcons[i]);
            if (tabs.get(i).getChildCount() > 1) {
                ((TextView) tabs.get(i).getChildAt(1)).setTextColor(i == position ? Color.rgb(47, 223, 189) : Color.GRAY);
            }
        }
        selected = position;
    }

    public void setAddViewLayout(View view) {
        if (addViewLayout != null) {
            removeView(addViewLayout);
        }
        addViewLayout = view;
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getAddViewLayout() {
        return addViewLayout;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
