/*
 * Hosts a web page, reachable by its router path, that loads the url extra and exposes a
 * JavaScriptInterface to the page under the name android. Back, from either the on-screen button
 * or the system, walks the web history first. The page closes only when there is no history left.
 */
package com.dalbevex.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.view.web.Html5Webview;
import com.dalbevex.common.view.web.JavaScriptInterface;

/**
 * 通用 H5 页面：加载 extra "url"，页面通过 window.android 调用 JavaScriptInterface（取 token、登录、分享、回答问题、个人主页）
 */
@Route(path = "/common/WebActivity")
public class WebActivity extends BaseActivity {

    /** 页面里 JS 对象的名字 */
    public static final String JS_NAME = "android";

    private Html5Webview webView;

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.wb_content);
        // Registered in initView, which BaseActivity runs before initParms loads the URL, so the
        // object is present when the page first runs.
        webView.addJavascriptInterface(new JavaScriptInterface(this, this), JS_NAME);
    }

    @Override
    public void initParms(Bundle parms) {
        // A missing bundle, a missing key or an empty string leaves the view blank.
        String url = parms == null ? null : parms.getString("url");
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back one web page per press until the history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void onDestroy() {
        // Releases the web view when the page closes.
        webView.destroy();
        super.onDestroy();
    }
}
