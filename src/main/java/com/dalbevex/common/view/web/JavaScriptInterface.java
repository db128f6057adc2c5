/*
 * Exposes methods that JavaScript in a WebView page can call: read the saved token, open native
 * screens through ARouter, and open a share panel limited to WeChat and QQ. The constructor keeps
 * a Context and a WebActivity. Both share methods cast the Context to Activity, so it must be an
 * Activity instance. answerQuestion hands its navigation to the WebActivity instead. Each method
 * carries @JavascriptInterface, so page scripts can reach it once an instance is added to the
 * WebView.
 */
package com.dalbevex.common.view.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.WebActivity;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class JavaScriptInterface {
    private Context context;
    private WebActivity webActivity;

    public JavaScriptInterface(Context context, WebActivity webActivity) {
        this.context = context;
        this.webActivity = webActivity;
    }

    @JavascriptInterface
    public String getToken() {
        // Reads the "token" preference with "" passed as the default and returns its string form
        // to the page.
        return SharedPreferencesUtils.getParam(context, "token", "").toString();
    }

    //app打开登录界面
    @JavascriptInterface
    public void openLogin() {
        ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
    }

    //分享

    @JavascriptInterface
    public void share(String json) {
        try {
            // Gson fills ShareMode by matching the JSON keys covers, title and shareUrl. A parse
            // failure, or any later failure such as the Activity cast, ends in the catch block, so
            // no share panel opens.
            ShareMode shareMode = MCApplication.gson.fromJson(json, ShareMode.class);

            // Concatenating with "" turns a missing covers value into the text "null" rather than
            // passing a null reference to UMImage.
            UMImage image = new UMImage(context, shareMode.covers + "");
            UMWeb web = new UMWeb(shareMode.shareUrl);
            web.setTitle(shareMode.title);
            web.setThumb(image);
            web.setDescription("");
            new ShareAction((Activity) context).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                    .open();

        } catch (Exception e) {
            e.toString();
        }
    }

    //答疑页面回答问题
    @JavascriptInterface
    public void answerQuestion(String answer) {
        Bundle bundle = new Bundle();
        bundle.putString("answer", answer);
        // The answer text travels in a Bundle under the key "answer". WebActivity.startActivity
        // receives the target as package and class name strings.
        webActivity.startActivity("com.dalbevex.mechong", "com.dalbevex.petcircle.activity.AddPetCircleActivity", bundle);
    }

    //进入个人主页
    @JavascriptInterface
    public void ToUserInfo(String id) {
        // The page passes the user id, which becomes the "id" extra of the routed screen.
        ARouter.getInstance().build("/my/UserDetailsActivity").withString("id", id).navigation();
    }


    //命平界面的分享
    @JavascriptInterface
    public void MPJSShare(){
        Log.e("tttt","MPJSShare: ");

        // Unlike share, this method takes no arguments, and its image, link, title and description
        // are all fixed here.
        UMImage image = new UMImage(context, "https://static.shop.example/cece/%@.jpg");
        UMWeb web = new UMWeb("http://html5.app.example/game/cece/index.html?shareUrl=");
        web.setTitle("你的天命宠物");
        web.setThumb(image);
        web.setDescription("2020年了，想知道养什么宠物能改变自己的命运么？");
        new ShareAction((Activity) context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .open();

    }

    /**
     * Gson target for share. It is filled by reflection, and share reads the fields directly
     * rather than through these accessors.
     */
    class ShareMode {

        private String covers;
        private String title;
        private String shareUrl;

        public String getCovers() {
            return covers;
        }

        public void setCovers(String covers) {
            this.covers = covers;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
