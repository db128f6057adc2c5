/*
 * WebView that turns on JavaScript, DOM storage and wide-viewport layout in its constructor. It
 * lays a thin ProgressView over its top edge and drives that bar from the WebChromeClient's
 * progress callbacks.
 */
package com.dalbevex.common.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5 页面容器：开启 JS 与本地存储，链接在本页内打开，顶部红色进度条随加载进度变化，加载完隐藏
 */
public class Html5Webview extends WebView {

    private ProgressView progressView;

    public Html5Webview(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public Html5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lets pages without a mobile viewport tag fit
        // the view width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        progressView = new ProgressView(context);
        // The bar is 3 dp converted to px and truncated: at density 2.75, 8.25 becomes 8 px.
        addView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes this WebView load the link itself instead of passing it to
                // another app.
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Visibility is set again on every callback, so a new page load shows the bar
                // again after an earlier load hid it at 100.
                progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                progressView.setProgress(newProgress);
            }
        });
    }

    /**
     * Returns the same bar instance that the constructor created.
     */
    public ProgressView getProgressView() {
        return progressView;
    }
}
