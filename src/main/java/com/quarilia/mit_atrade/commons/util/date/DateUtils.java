/*
 * Parses and compares date and time strings: it compares numeric timestamps, normalizes an "HH:mm"
 * pair into a begin/end map, inserts colons into compact times, checks whether two minute stamps
 * fall within a chart period, and tests whether two "yyyyMMdd" dates share a month or week. Each
 * parsing method builds its own SimpleDateFormat. A ParseException becomes an empty list or false
 * rather than an exception. The calendar tests use Calendar.getInstance(), so the year, month and
 * week numbers follow the default locale and time zone.
 */
package com.quarilia.mit_atrade.commons.util.date;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Local Date Utils.
 */
@SuppressLint("SimpleDateFormat")
public final class DateUtils {

    /**
     * One formatter instance for full timestamps with seconds; every caller of this constant uses
     * the same object.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 判断Number型字符串大小
     * @return boolean
     */
    public static boolean isNumberGreaterOrEqual(String maxTime, String minTime) {
        // Both strings must be whole decimal numbers within long range, or Long.parseLong throws
        // NumberFormatException, which is not caught here. For example "120" against "95" gives
        // true, and "95" against "95" also gives true.
        long maxTimes = Long.parseLong(maxTime);
        long minTimes = Long.parseLong(minTime);
        if (maxTimes > minTimes || maxTimes == minTimes) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 换算交易时间拆分，并转换成14:11格式
     *
     * @return ArrayList<Map<String,String>>
     */
    public static ArrayList<Map<String, String>> getTradeTimeRange(String rangeTime1, String rangeTime2) {
        // The list holds at most one map, and it stays empty if either input fails to parse.
        ArrayList<Map<String, String>> timeRange = new ArrayList<Map<String, String>>();
        // Parsing and then formatting with the same pattern normalizes the input, so "9:5" comes
        // back as "09:05". Parsing starts at the beginning of the string and ignores any text
        // after the minutes.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date d1 = sdf.parse(rangeTime1);
            Long time1 = d1.getTime();

            Date d2 = sdf.parse(rangeTime2);
            Long time2 = d2.getTime();

            Map<String, String> rangeMap = new HashMap<String, String>();

            // Wrapping the millis in new Date objects gives the same instants as d1 and d2, so
            // only the formatting step changes the text.
            Date date1 = new Date(time1);
            Date date2 = new Date(time2);
            String t1 = sdf.format(date1);
            String t2 = sdf.format(date2);
            // Callers read the range through the keys BEGINTIME and ENDTIME.
            rangeMap.put("BEGINTIME", t1);
            rangeMap.put("ENDTIME", t2);
            timeRange.add(rangeMap);

        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the empty list is returned.
            e.printStackTrace();
        }


        return timeRange;

    }


    /**
     * 转换成时间格式 09:21:30
     */
    public static String formatTime(String time) {
        // A five-digit time has a one-digit hour, so "93015" becomes "9:30:15", while "093015"
        // becomes "09:30:15". Other lengths come back unchanged, and a null argument throws
        // NullPointerException.
        if (time.length() == 5) {
            time = time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3, 5);
        } else if (time.length() == 6) {
            time = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        }
        return time;
    }


    /**
     * 时间段处理
     * 页面需要请求的请求多少分钟的数据
     */
    public static boolean isWithinPeriod(String t1, String t2, String pt) {
        // Returns true when t2 minus t1 is at most pt minutes, with both stamps in "yyyyMMddHHmm".
        // For example, with pt "5", stamps four minutes apart differ by 240000 ms, which is within
        // 300000, so the result is true. If t2 is earlier than t1, the gap is negative and also
        // counts as within the period.
        boolean timeFlag = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        try {
            Date d1 = sdf.parse(t1);
            Date d2 = sdf.parse(t2);
            long time1 = d1.getTime();
            long time2 = d2.getTime();
            if ("1".equals(pt)) {//判断一分钟的数据是否足够
                long sub = time2 - time1;
                // 60000 ms is one minute. Each limit below is pt minutes in milliseconds, and the
                // boundary counts as inside.
                if (sub <= 60000) {
                    timeFlag = true;
                } else {
                    timeFlag = false;
                }
            } else if ("5".equals(pt)) {//判断5分钟的数据是否足够
                long sub = time2 - time1;
                if (sub <= 300000) {
                    timeFlag = true;
                } else {
                    timeFlag = false;
                }
            } else if ("15".equals(pt)) {//判断15分钟的数据是否足够
                long sub = time2 - time1;
                if (sub <= 900000) {
                    timeFlag = true;
                } else {
                    timeFlag = false;
                }
            } else if ("30".equals(pt)) {//判断30分钟的数据是否足够
                long sub = time2 - time1;
                if (sub <= 1800000) {
                    timeFlag = true;
                } else {
                    timeFlag = false;
                }
            } else if ("60".equals(pt)) {//判断60分钟的数据是否足够
                long sub = time2 - time1;
                if (sub <= 3600000) {
                    timeFlag = true;
                } else {
                    timeFlag = false;
                }
            } else {
                // Any pt other than "1", "5", "15", "30" or "60" gives false.
                timeFlag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable stamp gives false.
            timeFlag = false;
        }
        return timeFlag;
    }


    /**
     * 判断两个日期是否在同一月
     *
     * @return boolean
     */
    public static boolean isSameMonth(String PfirDate, String PsecDate) {
        // Both arguments are "yyyyMMdd" strings.
        boolean istrue = false;
        Date fdate = null;
        Date sdate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            fdate = sdf.parse(PfirDate);
            sdate = sdf.parse(PsecDate);
        } catch (Exception pe) {
            pe.printStackTrace();
            // Any exception during parsing, including one from a null argument, makes the result
            // false.
            return istrue;
        }
        Calendar firstDateCalendar = Calendar.getInstance();
        Calendar secondDateCalendar = Calendar.getInstance();
        firstDateCalendar.setTime(fdate);
        secondDateCalendar.setTime(sdate);
        // subYear is the first date's year minus the second date's year, so a positive value means
        // the first date is later.
        int subYear = firstDateCalendar.get(Calendar.YEAR)
                - secondDateCalendar.get(Calendar.YEAR);
        if (subYear == 0) // subYear==0,说明是同一年
        {
            //同一年,再判断月份
            if (firstDateCalendar.get(Calendar.MONTH) == secondDateCalendar.get(Calendar.MONTH)) {
                istrue = true;
            }
        } else if (subYear == 1 && secondDateCalendar.get(Calendar.MONTH) == 11) // 如果subYear等于1  结果（pdate1 - pdate2）
        // 说明pdate1
        // 的 年份 大于 pdate2的年份
        {
            // Compares the month numbers from 0 to 11 of a pair that spans a year boundary.
            if (firstDateCalendar.get(Calendar.MONTH) == secondDateCalendar.get(Calendar.MONTH)) {
                istrue = true;
            }
        } else if (subYear == -1 && firstDateCalendar.get(Calendar.MONTH) == 11) // 如果subYear等于-1
        // 结果（pdate1 - pdate2）
        // 说明pdate1
        // 的 年份 小于 pdate2的年份
        {
            if (firstDateCalendar.get(Calendar.MONTH) == secondDateCalendar.get(Calendar.MONTH)) {
                istrue = true;
            }
        }
        // The result also requires subYear == 0. Only two dates in the same calendar year and
        // month return true; a pair that spans a year boundary returns false even when a branch
        // above set istrue.
        return istrue && subYear == 0;
    }

    /**
     * 判断两个日期是否在同一周
     *
     * @return boolean
     */
    public static boolean isSameWeek(String PfirDate, String PsecDate) {
        // Both arguments are "yyyyMMdd" strings. Week numbers come from WEEK_OF_YEAR, which
        // depends on the locale's first day of the week.
        boolean istrue = false;
        Date fdate = null;
        Date sdate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            fdate = sdf.parse(PfirDate);
            sdate = sdf.parse(PsecDate);
        } catch (Exception pe) {
            pe.printStackTrace();
            // A parse failure or a null argument gives false.
            return istrue;
        }
        Calendar ca1 = Calendar.getInstance();
        Calendar ca2 = Calendar.getInstance();
        ca1.setTime(fdate);
        ca2.setTime(sdate);
        // A positive subYear means the first date falls in the later year.
        int subYear = ca1.get(Calendar.YEAR)
                - ca2.get(Calendar.YEAR);
        if (subYear == 0) // subYear==0,说明是同一年
        {
            //同一年,再判断周
            if (ca1.get(Calendar.WEEK_OF_YEAR) == ca2.get(Calendar.WEEK_OF_YEAR)) {
                // Within one year, two dates are in the same week when their week numbers are
                // equal.
                istrue = true;
            }
        } else if (subYear == 1 && ca2.get(Calendar.MONTH) == 11) // 如果subYear等于1  结果（pdate1 - pdate2）
        // 说明pdate1
        // 的 年份 大于 pdate2的年份
        {
            // When the first date falls in the next year and the second is in December, equal week
            // numbers still count. A late-December day that the calendar puts in week 1 therefore
            // matches a week-1 day of the following January.
            if (ca1.get(Calendar.WEEK_OF_YEAR) == ca2.get(Calendar.WEEK_OF_YEAR)) {
                istrue = true;
            }
        } else if (subYear == -1 && ca1.get(Calendar.MONTH) == 11) // 如果subYear等于-1
        // 结果（pdate1 - pdate2）
        // 说明pdate1
        // 的 年份 小于 pdate2的年份
        {
            if (ca1.get(Calendar.WEEK_OF_YEAR) == ca2.get(Calendar.WEEK_OF_YEAR)) {
                // This is the mirror case: the first date is in December and the second date falls
                // in the following year.
                istrue = true;
            }
        }
        // Unlike isSameMonth, a match found across the year boundary is returned as true.
        return istrue;
    }

}
