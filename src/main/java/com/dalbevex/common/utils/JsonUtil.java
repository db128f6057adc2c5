/*
 * Parses a JSON string with fastjson into the generic type held by a TypeReference, such as new
 * TypeReference<List<X>>(){}.
 */
package com.dalbevex.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/**
 * fastjson 解析
 */
public class JsonUtil {

    public static <T> T fromJson(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }
}
