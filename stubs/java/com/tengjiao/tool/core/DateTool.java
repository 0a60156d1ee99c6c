// Stand-in for the outside library com.tengjiao (not served by any registry): see README, stubs/.
package com.tengjiao.tool.core;

import com.tengjiao.tool.core.model.SystemException;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Date helpers in the JVM's time zone.
 */
public class DateTool {

    public static String format(Date date, String pattern) {
        return DateFormatUtils.format(date, pattern);
    }

    public static Date parse(String text, String pattern) {
        try {
            return DateUtils.parseDateStrictly(text, pattern);
        } catch (ParseException e) {
            throw new SystemException(e);
        }
    }

    public static Date addSeconds(Date date, int amount) {
        return DateUtils.addSeconds(date, amount);
    }

    public static Date addMinutes(Date date, int amount) {
        return DateUtils.addMinutes(date, amount);
    }

    public static Date addDays(Date date, int amount) {
        return DateUtils.addDays(date, amount);
    }

    public static Date addYears(Date date, int amount) {
        return DateUtils.addYears(date, amount);
    }

    /**
     * Whether "HH:mm" lies in the window "HH:mm-HH:mm", start included, end excluded. A window
     * whose end is not after its start crosses midnight, e.g. "23:30-00:30".
     */
    public static boolean isInTime(String sourceTime, String curTime) {
        String[] window = sourceTime.split("-");
        String start = window[0].trim();
        String end = window[1].trim();
        if (start.compareTo(end) < 0) {
            return curTime.compareTo(start) >= 0 && curTime.compareTo(end) < 0;
        }
        return curTime.compareTo(start) >= 0 || curTime.compareTo(end) < 0;
    }
}
