/*
 * Shows the certification layout with a title bar and a back button that closes the screen; the
 * remaining base-activity hooks are empty.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.home.R;

public class CertificationActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_certification;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("黑名单");
        // Only the back button reacts; it ends the activity without setting a result.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
