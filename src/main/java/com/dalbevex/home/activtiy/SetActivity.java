/*
 * Settings screen with a back button, two rows that open web pages through the
 * "/common/WebActivity" route by passing a "url" extra, an about-us row, and a logout button.
 * Logging out clears the "token" preferences and closes this screen.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.home.R;

public class SetActivity extends BaseActivity {
    private  LinearLayout llYonghuxieyi;
    private  LinearLayout llYinsi;
    private  LinearLayout llAboutUs;
    private Button btnLoginOut;
    private ImageView imgBack;
    private TextView tvTitle;

    @Override
    public void initParms(Bundle parms) {
        // Dereferences tvTitle, so initView must have bound it before this runs.
        tvTitle.setText("设置");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_set;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initView(View view) {
        llYonghuxieyi = (LinearLayout) findViewById(R.id.ll_yonghuxieyi);
        llYinsi = (LinearLayout) findViewById(R.id.ll_yinsi);
        llAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
        btnLoginOut = (Button) findViewById(R.id.btn_login_out);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void setListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llYonghuxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address goes to the web route in the "url" extra.
                ARouter.getInstance().build("/common/WebActivity")
                        .withString("url", "http://html5.petshare.example/v103/#/user_terms")
                        .navigation();
            }
        });

        llYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same route and extra key as the user-terms row.
                ARouter.getInstance().build("/common/WebActivity")
                        .withString("url", "http://html5.petshare.example/v103/#/user_terms")
                        .navigation();

            }
        });


        llAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened directly by class, not through an ARouter path.
                startActivity(AboutUsActivity.class);
            }
        });


        btnLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the preference set named "token", then closes only this screen; no login
                // page is opened here.
                SharedPreferencesUtils.clearAll(SetActivity.this,"token");
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
