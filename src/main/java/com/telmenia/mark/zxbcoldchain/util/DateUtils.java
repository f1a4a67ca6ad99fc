package com.telmenia.mark.zxbcoldchain.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats the date with the given pattern, e.g. "yyyy-MM-dd".
     */
    public static String getDateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
