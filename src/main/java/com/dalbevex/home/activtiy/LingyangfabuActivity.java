/*
 * Shows the lingyangfabu layout with no behaviour of its own: every hook except bindLayout is
 * empty, and bindView returns null.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.home.R;

public class LingyangfabuActivity extends BaseActivity {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_lingyangfabu;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
    }

}
