/*
 * Unwraps ResultBase server responses by status code. "0" yields the data and "1" surfaces the
 * message. "3" or "7" shows a token-expired toast and routes to the login screen, and any other
 * code yields null. The JSON overloads parse first and then apply the same rules. covert returns
 * the message of a body that carries no data.
 */
package com.dalbevex.common.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.entity.ResultBaseData;

import java.util.function.Consumer;

public class ConvertUtil<T> {
    private Context context;

    public ConvertUtil() {
    }

    public ConvertUtil(Context context) {
        this.context = context;
    }

    /**
     * Shows code "1" messages as a short toast.
     */
    public T convert(String json) {
        return convert(json, new Consumer<String>() {
            @Override
            public void accept(String s) {
                ToastUtils.showShort(s);
            }
        });
    }

    public T convert(ResultBase<T> result) {
        // The code must be non-null, because equals is called on it directly.
        if (result.getCode().equals("3") || result.getCode().equals("7")) {
            ToastUtils.showShort("token失效，请重新登录");
            ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();

            return null;
        } else if (result.getCode().equals("0")) {
            return result.getData();
        } else if (result.getCode().equals("1")) {
            ToastUtils.showShort(result.getMessage());
            return null;
        }
        // Unknown codes return null silently, just like failures, so a null return alone does not
        // tell callers which case occurred.
        return null;
    }

    /**
     * The consumer lets callers decide how code "1" messages are shown, instead of using the
     * default toast.
     */
    public T convert(String json, Consumer<String> messageFunction) {

        ResultBase<T> result = JsonUtil.fromJson(json, new TypeReference<ResultBase<T>>() {
        });

        if (result.getCode().equals("3") || result.getCode().equals("7")) {
            ToastUtils.showShort("token失效，请重新登录");
            ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
            return null;
        } else if (result.getCode().equals("0")) {
            return result.getData();
        } else if (result.getCode().equals("1")) {
            messageFunction.accept(result.getMessage());
            return null;
        }
        return null;
    }


    /**
     * Every branch returns the message. The code only decides whether the login redirect happens.
     */
    public String covert(ResultBaseData resultBaseData) {
        if (resultBaseData.getCode().equals("3") || resultBaseData.getCode().equals("7")) {
            ToastUtils.showShort("token失效，请重新登录");
            ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
            return resultBaseData.getMessage();
        } else if (resultBaseData.getCode().equals("0")) {
            return resultBaseData.getMessage();
        } else if (resultBaseData.getCode().equals("1")) {
            return resultBaseData.getMessage();
        }
        return resultBaseData.getMessage();
    }
}
