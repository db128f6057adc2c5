/*
 * Abstract OkHttpUtils callback that adds nothing of its own; subclasses supply the parsing and
 * the result handling.
 */
package com.dalbevex.common.http;

import com.zhy.http.okhttp.callback.Callback;

public abstract class ResultCallback<T> extends Callback<T>
{
}
