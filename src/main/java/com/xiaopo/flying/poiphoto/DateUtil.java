/*
 * Formats epoch milliseconds as a Chinese year-month-day string in the default time zone, using a
 * new formatter per call.
 */
package com.xiaopo.flying.poiphoto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/***
 *
 * 日期工具类
 */
public class DateUtil {


    public static String formatDate(long milSecond){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date date = new Date(milSecond);
        return sdf.format(date);
    }

}
