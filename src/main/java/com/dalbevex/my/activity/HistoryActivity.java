/*
 * Switches between three history fragments with a tab row and keeps each fragment alive after it
 * is first shown. A tab click hides every fragment already added, then shows or adds the one at
 * the chosen index, then resets all tab labels and underlines and highlights the chosen tab.
 * Fragments are tagged with their list index as a string, and later clicks use that tag to find
 * them in the fragment manager.
 */
package com.dalbevex.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.my.R;
import com.dalbevex.my.fragment.HistoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @命名类名: 历史记录
 * @描述：HistoryActivity
 */
public class HistoryActivity extends BaseActivity {

    private LinearLayout llAll, llVideo, llArticle;
    private TextView tvAll, tvVideo, tvArticle;
    private View vAll, vVideo, vArticle;

    /**
     * Indexes 0, 1 and 2 match the all, video and article tabs. The number passed to each
     * constructor is separate from the fragment's index and tag.
     */
    private List<Fragment> fragmentList;

    @Override
    public void initParms(Bundle parms) {
        fragmentList = new ArrayList<>();
        fragmentList.add(new HistoryFragment(3));
        fragmentList.add(new HistoryFragment(0));
        fragmentList.add(new HistoryFragment(1));

        // The screen starts on index 0, the same state as tapping the first tab.
        commitAllowingStateLoss(0);
        reset();
        tvAll.setTextColor(0xFF27686A);
        vAll.setVisibility(View.VISIBLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_history;
    }

    @Override
    public void initView(View view) {
        llAll = findViewById(R.id.ll_all);
        llVideo = findViewById(R.id.ll_video);
        llArticle = findViewById(R.id.ll_article);
        tvAll = findViewById(R.id.tv_all);
        tvVideo = findViewById(R.id.tv_video);
        tvArticle = findViewById(R.id.tv_article);
        vAll = findViewById(R.id.v_all);
        vVideo = findViewById(R.id.v_video);
        vArticle = findViewById(R.id.v_article);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("历史记录");

    }

    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitAllowingStateLoss(0);
                reset();
                tvAll.setTextColor(0xFF27686A);
                vAll.setVisibility(View.VISIBLE);
            }
        });
        llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitAllowingStateLoss(1);
                reset();
                tvVideo.setTextColor(0xFF27686A);
                vVideo.setVisibility(View.VISIBLE);

            }
        });
        llArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitAllowingStateLoss(2);
                reset();
                tvArticle.setTextColor(0xFF27686A);
                vArticle.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    /**
     * Puts all three tabs in the inactive color and hides their underlines. Each caller then
     * highlights one tab, so exactly one tab stays marked.
     */
    private void reset() {
        tvAll.setTextColor(0xFF747474);
        tvVideo.setTextColor(0xFF747474);
        tvArticle.setTextColor(0xFF747474);

        vAll.setVisibility(View.INVISIBLE);
        vVideo.setVisibility(View.INVISIBLE);
        vArticle.setVisibility(View.INVISIBLE);
    }

    /**
     * The tag lookup chooses between show and add. For example, the first tap on the video tab
     * finds no fragment tagged "1", so fragmentList.get(1), which was built with 0, is added under
     * tag "1"; later taps find it and show it.
     */
    private void commitAllowingStateLoss(int index) {
        hideAllFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(index + "");
        if (fragment != null) {
            ft.show(fragment);
        } else {
            fragment = fragmentList.get(index);
            ft.add(R.id.fl_history_conent, fragment, index + "");
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, but then the switch is not part of that saved state.
        ft.commitAllowingStateLoss();
    }


    /**
     * Hides in its own transaction, committed before the show or add transaction. Indexes with no
     * added fragment are skipped.
     */
    private void hideAllFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(i + "");
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
