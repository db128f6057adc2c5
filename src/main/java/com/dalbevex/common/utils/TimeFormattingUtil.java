/*
 * Formats a Date with a new SimpleDateFormat on each call, using Chinese locale symbols, so no
 * formatter instance is shared between threads.
 */
package com.dalbevex.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class TimeFormattingUtil {

    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    public static String DataTurnString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
