/*
 * Shows the fragment_evaluate layout and does nothing more: view lookup, click wiring and the
 * first-visible hook contain no code.
 */
package com.dalbevex.my.fragment;

import android.view.View;

import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.my.R;

public class EvaluateFragment extends BaseFragment {
    public EvaluateFragment(){}
    protected int getLayoutRes() {
        return R.layout.fragment_evaluate;
    }

    @Override
    protected void initView(View contentView) {

    }

    protected void initClick() {

    }

    @Override
    protected void onFragmentFirstVisible() {

    }
}
