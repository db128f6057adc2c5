/*
 * Opens a fixed HTML5 game page in a web view, with a back button that finishes the activity;
 * there is no other state or network code.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.view.web.Html5Webview;
import com.dalbevex.home.R;

public class EntertainmentActivity extends BaseActivity {

    private ImageView imgBack;
    private Html5Webview webView;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_entertainment;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        TextView title = findViewById(R.id.tv_title);
        title.setText("娱乐玩法");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntertainmentActivity.this.finish();
            }
        });
        // The id comes from the common module's R class, so activity_entertainment must include a
        // view with that id, and it must be an Html5Webview for this cast to succeed.
        webView = (Html5Webview) findViewById(com.dalbevex.common.R.id.wb_content);
        webView.loadUrl("http://html5.app.companion.example/game/cece/index.html");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
    }

}
