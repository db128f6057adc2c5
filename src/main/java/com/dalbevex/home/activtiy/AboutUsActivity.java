/*
 * About screen that fills in the title, the application label from the manifest and the installed
 * version name, and has a back button that closes it.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.home.R;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        String version;
        try {
            // If the lookup throws, the version label shows the prefix with nothing after it.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
        // All listeners are set here, so setListener and widgetClick have nothing to do.
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    public void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
