/*
 * Screen fragment that inflates its layout and wires a back image to open the SlidingRootNav menu;
 * it loads no data when first shown.
 */
package com.dalbevex.home.fragment;

import android.view.View;
import android.widget.ImageView;

import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.home.R;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

public class DuihuanzhongxinFragment extends BaseFragment {

    private ImageView imgBack;

    private SlidingRootNav slidingRootNav;

    /**
     * Leaves slidingRootNav null, and the back click calls openMenu on it. Any instance whose
     * click handler is wired in initClick therefore needs the one-argument constructor.
     */
    public DuihuanzhongxinFragment() {
    }

    public DuihuanzhongxinFragment(SlidingRootNav slidingRootNav) {
        this.slidingRootNav = slidingRootNav;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_duihuanzhongxin;
    }

    @Override
    protected void initView(View rootView) {
        imgBack = rootView.findViewById(R.id.img_back);
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void initClick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.openMenu();
            }
        });
    }
}
