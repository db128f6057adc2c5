/*
 * Abstract OkHttpUtils callback that turns a response body into T, using the serializer passed to
 * its constructor.
 */
package com.dalbevex.common.http;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T>
{
    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializtor)
    {
        mGenericsSerializator = serializtor;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException
    {
        // string() reads the whole body once, and the body cannot be read again after this.
        String string = response.body().string();

        //getGenericSuperclass 返回表示此 Class 所表示的实体（类、接口、基本类型或 void）的直接超类的 Type。
        //如果超类是参数化类型，则返回的 Type 对象必须准确反映源代码中使用的实际类型参数。

        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        // T is taken from the subclass's declared type argument, so it must be a plain class, as
        // in new GenericsCallback<UserInfoTEntity>(...) {}; when T is String, the raw text is
        // returned unparsed.
        if (entityClass == String.class) {
            return (T) string;
        }

        T bean = mGenericsSerializator.transform(string, entityClass);
        return bean;
    }

}
