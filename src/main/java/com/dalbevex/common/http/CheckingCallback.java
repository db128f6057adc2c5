/*
 * Abstract OkHttpUtils callback whose result wraps T in ResultBase; it only stores a serializer
 * for subclasses to parse with.
 */
package com.dalbevex.common.http;

import com.dalbevex.common.entity.ResultBase;
import com.zhy.http.okhttp.callback.Callback;

public abstract class CheckingCallback<T> extends Callback<ResultBase<T>>
{
    IGenericsSerializator mGenericsSerializator;

    public CheckingCallback(IGenericsSerializator serializtor)
    {
        mGenericsSerializator = serializtor;
    }

}
