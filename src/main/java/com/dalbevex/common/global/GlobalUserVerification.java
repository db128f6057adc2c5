/*
 * Gates user actions on a stored login token. Each overload reads the "token" preference and, when
 * it is empty, opens the login screen through the given activity or fragment. A return of true
 * tells the caller the user is not logged in and the action should stop.
 */
package com.dalbevex.common.global;

import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.utils.SharedPreferencesUtils;

/**
 *用户验证
 *
 */

public class GlobalUserVerification {

    /**
     * 用户是否认证
     * @return true 未登录 跳转到登录界面
     * @return false 已登录
     */
    public static boolean userAuthorityJudgment(BaseActivity activity){
        //判断用户是否登录
        String token = SharedPreferencesUtils.getParam(MCApplication.context, "token", "").toString();

        // getParam is given an empty string as its default, so a token that was never saved
        // arrives here as "" and takes the login branch.
        if (token == null || token.equals("")){
            // The login screen is named by package and class strings, so this class needs no
            // compile-time reference to it.
            activity.startActivity("com.dalbevex.mechong", "com.dalbevex.login.activity.LoginRegisterActivity");
            return true;
        }else {
            return false;
        }
    }

    /**
     * 用户是否认证
     * @return true 未登录 跳转到登录界面
     * @return false 已登录
     */
    public static boolean userAuthorityJudgment(BaseFragment fragment){
        //判断用户是否登录
        String token = SharedPreferencesUtils.getParam(MCApplication.context, "token", "").toString();

        if (token == null || token.equals("")){
            fragment.startActivity("com.dalbevex.mechong", "com.dalbevex.login.activity.LoginRegisterActivity");
            return true;
        }else {
            return false;
        }
    }



}
