/*
 * Implements the serializer with one Gson instance per object, parsing the response as JSON into
 * the given class.
 */
package com.dalbevex.common.http;

import com.google.gson.Gson;

public class JsonGenericsSerializator implements IGenericsSerializator
{
    Gson mGson = new Gson();
    @Override
    public <T> T transform(String response, Class<T> classOfT)
    {
        return mGson.fromJson(response,classOfT);
    }
}
