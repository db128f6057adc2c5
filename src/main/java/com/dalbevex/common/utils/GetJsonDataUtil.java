/*
 * Reads a text asset line by line and joins the lines without separators, so line breaks are
 * dropped; JSON still parses the same.
 */
package com.dalbevex.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

//读取assets中json文件的工具类
public class GetJsonDataUtil {
    /**
     * On IOException, such as a missing asset, the stack trace is printed and whatever text was
     * read so far is returned.
     */
    public String getJson(Context context,String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
