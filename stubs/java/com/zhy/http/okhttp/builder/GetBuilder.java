/*
 * Stand-in for okhttputils' GetBuilder (no registry serves the library): a GET with the params
 * appended to the url's query.
 */
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request request() {
        if (!params.isEmpty()) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            url = query.build().toString();
        }
        return requestBuilder().get().build();
    }
}
