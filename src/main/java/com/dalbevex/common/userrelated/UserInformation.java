/*
 * Caches the user's profile as JSON in shared preferences under the "UserInfo" key. One method
 * reads the cached copy and the other refreshes it from the network. The refresh is asynchronous,
 * so reads return the older cached copy until the success callback has written the new one.
 */
package com.dalbevex.common.userrelated;

import android.content.Context;

import com.dalbevex.common.MCApplication;
import com.dalbevex.common.entity.userInfo.UserInfoEntity;
import com.dalbevex.common.entity.userInfo.UserInfoTEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.SharedPreferencesUtils;

import okhttp3.Call;

public class UserInformation {

    public static UserInfoEntity getUserinfo(Context context) {
        Object userInfoJson = SharedPreferencesUtils
                .getParam(context, "UserInfo", "");
        // An empty stored value, matching the default passed above, means nothing was cached, and
        // the caller gets a blank entity instead of null.
        if (userInfoJson.toString().equals("")) {
            return new UserInfoEntity();
        } else {
            UserInfoEntity entity = MCApplication.gson.fromJson(userInfoJson.toString(),
                    UserInfoEntity.class);
            return entity;
        }

    }

    public static void getUserNetinfo(final Context context){
        MyPostBuiler.getBuilder(context, "https://api.app.example/app_v103/user/userInfo")
                .build().execute(new GenericsCallback<UserInfoTEntity>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(UserInfoTEntity response, int id) {
                if (response.isSuccess()) {
                    // Only a successful response overwrites the cache, and only its data part is
                    // stored.
                    SharedPreferencesUtils.setParam(context, "UserInfo", MCApplication.gson.toJson(response.getData()));
                }
            }

            // Errors are ignored, so the previously cached profile stays in place.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

}
