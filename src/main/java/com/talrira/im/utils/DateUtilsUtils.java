/*
 * Defines date-format patterns and one helper that formats epoch milliseconds with a given
 * pattern.
 */
package com.talrira.im.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtilsUtils {
    /**
     * "HH" is the 24-hour clock, so 13:00 and 01:00 format differently.
     */
    public static final String CHINESE_DEFULT_FORMATE = "yyyy年MM月dd日 HH:mm:ss";
    public static final String DEFULT_FORMATE = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_ONLY_FORMATE = "yyyy-MM-dd";


    /**
     * 获取指定格式的时间
     */
    public static String getCustomDate(long millis, String format) {
        // A new formatter is created on each call and uses the default locale and time zone; for
        // example, 0 with DATE_ONLY_FORMATE gives "1970-01-01" in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(millis);
        return sdf.format(date);
    }

}
