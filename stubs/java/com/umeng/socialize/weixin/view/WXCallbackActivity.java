/*
 * Stand-in for Umeng's WeChat callback screen (a sign-in service, not rebuilt): the activity
 * WeChat answers to; it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
