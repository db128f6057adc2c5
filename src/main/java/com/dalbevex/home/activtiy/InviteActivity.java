/*
 * Shows the invite layout with a back button that finishes the activity; every other hook is empty
 * and bindView returns null.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.home.R;

public class InviteActivity extends BaseActivity {


    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invite;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // img_back is the only view looked up, so the layout must contain it.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteActivity.this.finish();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
