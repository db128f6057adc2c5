/*
 * Inherits all behavior from Umeng's WeChat callback activity and adds nothing.
 */
package com.dalbevex.mechong.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
