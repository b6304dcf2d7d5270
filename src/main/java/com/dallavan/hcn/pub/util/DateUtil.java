/*
 * Formats, parses and compares dates for display and input checks, mostly through shared
 * formatters and one Calendar read for its zone offset. getUtcTimeByStr, getDayTime, getMonthTime
 * and getNowTime subtract that offset. getBirthDateTime and the month-day branch of getString add
 * it back before formatting, so a value should leave through the method that matches how it came
 * in. Most parsing methods catch the parse failure and return a default such as 0, null, false or
 * -1 instead of throwing.
 */
package com.dallavan.hcn.pub.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {

    public static String tmepReturnStr = "不祥";
    public static DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static DateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
    public static DateFormat format2 = new SimpleDateFormat("yyyy年MM月");
    public static DateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat format4 = new SimpleDateFormat("MM.dd");
    /**
     * cal is created once at class load, so ZONE_OFFSET is the raw offset of the default zone at
     * that time, without daylight saving; at UTC+8 it is 28,800,000 ms.
     */
    public static Calendar cal = Calendar.getInstance();
    /**
     * 获得一个时间
     *
     * @param d
     * @return
     */
    public static String getDateTime(long d) {
        String result = "";
        // Zero or negative millis are treated as no date and give an empty string.
        if (d > 0) {
            Date date = new Date(d);
            result = getString(date);
        }
        return result;
    }

    /**
     * 按 yyyy-MM-dd HH:mm:ss 解析为毫秒时间，失败返回0
     *
     * @param tims
     * @return
     */
    public static long getTimeByString(String tims) {
        long time = 0;
        try {
            Date d1 = format.parse(tims);
            time = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 自定义格式
     */
    public static long getTimeByString(DateFormat dateFormat, String tims) {
        long time = 0;
        try {
            Date d1 = dateFormat.parse(tims);
            time = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获得一个时间
     *
     * @param time
     * @return
     */
    public static String getDateTime(DateFormat format, long time) {
        return format.format(new Date(time));
    }

    /**
     * 获得提示时间
     *
     * @param time
     * @return
     */
    public static String getString(Date time) {
        long curTime = System.currentTimeMillis();
        // time1 is elapsed seconds; a future date makes it negative and yields "刚刚". Under a day
        // the text is minutes or hours: 150 seconds gives 2分钟前 and 7,300 seconds gives 2小时前.
        long time1 = (long) (curTime - time.getTime()) / 1000;
        String strTime = "...";
        if (time1 >= 24L * 60 * 60) {
            GregorianCalendar curDate = new GregorianCalendar();
            curDate.setTime(new Date(curTime));
            // Days are counted up to the last millisecond of today rather than to now, so the
            // count follows calendar days: an event two days ago at 09:00, viewed at 10:00, is
            // about 2.6 days away and is truncated to 2天前.
            curDate.set(Calendar.HOUR_OF_DAY, 23);
            curDate.set(Calendar.MINUTE, 59);
            curDate.set(Calendar.SECOND, 59);
            curDate.set(Calendar.MILLISECOND, 999);
            long time2 = curDate.getTimeInMillis() - time.getTime();
            time2 = time2 / (24 * 60 * 60 * 1000);
            // Beyond 30 days the text becomes a date: MM.dd within the current year, otherwise
            // yyyy-MM-dd, both shifted by the zone offset before formatting.
            if (time2 <= 30) {
                strTime = time2 + "天前";
            } else {
                if (time.getYear() == new Date().getYear()) {
                    strTime = format4.format(new Date(time.getTime() + cal.get(Calendar.ZONE_OFFSET)));
                } else {
                    strTime = getBirthDateTime(time.getTime());
                }
            }
        } else if (time1 < 0) {
            strTime = "刚刚";
        } else if (time1 < 60) {
            strTime = "刚刚";
        } else if (time1 < 60 * 60) {
            strTime = (long) (time1 / 60) + "分钟前";
        } else if (time1 < 60 * 60 * 24) {
            strTime = (long) (time1 / (60 * 60)) + "小时前";
        } else if (time1 < 60 * 60 * 24) {
            strTime = (long) (time1 / (60 * 60)) + "小时前";
        }
        return strTime;
    }

    /**
     * 计算年龄
     *
     * @return
     */
    public static int getAge(long bityhday) {
        Date d1 = new Date(cal.get(Calendar.ZONE_OFFSET) + bityhday);
        Date d2 = new Date();
        // Only calendar years are subtracted, so a birthday still ahead this year counts: born
        // December 2000 and viewed January 2024 gives 24.
        int year = d2.getYear() - d1.getYear();
        return year;
    }

    /**
     * 检测日期是否不晚于当前日期
     *
     * @param d
     * @return
     */
    public static boolean check(String d) {
        boolean bill = false;
        try {
            Date d1 = format3.parse(d);
            // Today is formatted and parsed again so its time of day drops to midnight; a date
            // equal to today therefore returns true.
            Date d2 = format3.parse(format3.format(new Date()));
            if (d2.getTime() >= d1.getTime()) {
                bill = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bill;
    }

    /**
     * 检测两个日期相差是否超过365天
     *
     * @param d
     * @return
     */
    public static boolean checkOutOfRange(String d, String d2) {
        boolean bill = false;
        try {
            Date d1 = format3.parse(d);
            Date d3 = format3.parse(d2);
            LogUtil.e(Math.abs(d3.getTime() - d1.getTime()) + "");
            // 31,536,000,000 ms is 365 × 86,400,000, so the result is true when the dates are more
            // than 365 days apart in either order; exactly 365 days gives false.
            if (Math.abs(d3.getTime() - d1.getTime()) > 31536000000l) {
                bill = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bill;
    }

    /**
     * 检测结束日期是否早于开始日期
     *
     * @param d
     * @return
     */
    public static boolean check(String d, String s) {
        boolean bill = false;
        try {
            Date d1 = format3.parse(d);
            Date d2 = format3.parse(s);
            // d is the start and s the end; true only when the end is strictly earlier, so equal
            // dates give false.
            if (d2.getTime() < d1.getTime()) {
                bill = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bill;
    }

    /**
     * 创建健康档案专用
     *
     * @return
     */
    public static String getNewHongDongDay(long time) {
        return format1.format(new Date(time));
    }

    public static long getNowTime() {
        return System.currentTimeMillis() - cal.get(Calendar.ZONE_OFFSET);
    }

    /**
     * 将 yyyy-MM-dd 字符串转换为减去时区偏移的时间
     *
     * @param s
     * @return
     */
    public static long getUtcTimeByStr(String s) {
        long time = 0;
        try {
            Date date = format3.parse(s);
            time = date.getTime() - cal.get(Calendar.ZONE_OFFSET);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getBirthDateTime(long time) {
        return format3.format(new Date(time + cal.get(Calendar.ZONE_OFFSET)));
    }

    /**
     * @param string 你想要转换成string类型的格式
     * @param format 你传入的Date类类型
     * @return 转换好的结果
     */
    public static String getTimeByDate(String string, Date format) {
        SimpleDateFormat sdf = new SimpleDateFormat(string);
        return sdf.format(format);
    }

    /**
     * @param format 格式
     * @param ts     待转换的字符串
     * @return 格式化的时间
     */
    public static Date getDateTime(String format, String ts) {
        Date date = null;

        // The strict isDate check runs first, so an impossible date such as 2023-02-30 returns
        // null instead of being rolled forward by the lenient parser below.
        boolean flag = isDate(ts, format);
        if (flag) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                date = sdf.parse(ts);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            date = null;
        }
        return date;
    }

    /**
     * @param date
     * @param moshi
     * @return 将当前的日期对象按照相应格式转换好
     */
    public static String dateFormate(Date date, String moshi) {
        String result = null;
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(moshi);
            result = sdf.format(date);
        }
        return result;
    }

    public static long getDayTime(String day) {
        long time = 0;
        try {
            Date d1 = format1.parse(day);
            time = d1.getTime() - cal.get(Calendar.ZONE_OFFSET);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long getMonthTime(String month) {
        long time = 0;
        try {
            Date d1 = format2.parse(month);
            time = d1.getTime() - cal.get(Calendar.ZONE_OFFSET);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static int getMonthCount(String day) {
        // Months are approximated as 30-day blocks of whole elapsed days, so 95 days ago gives 3.
        // An empty or unparsable day makes getDateTime return 0, so the count then runs from the
        // epoch.
        int spaceTime = (int) ((System.currentTimeMillis() - getDateTime(day)) / (1000 * 60 * 60 * 24));
        return spaceTime / 30;
    }

    /**
     * 获得时间
     *
     * @param day
     * @return
     */
    public static long getDateTime(String day) {
        long time = 0;
        if (TextUtils.isEmpty(day)) {
            return time;
        }
        // Any string of ten or more characters is cut to its first ten, so a timestamp such as
        // 2024-03-05 08:30:00 parses as its date part.
        if (day.length() > 9) {
            day = day.substring(0, 10);
        }
        try {
            Date d1 = format3.parse(day);
            time = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * @param str_input
     * @param rDateFormat 标准日期格式  yyyy-MM-dd
     * @return
     */
    public static boolean isDate(String str_input, String rDateFormat) {
        if (!com.app.tanklib.util.StringUtil.isEmpty(str_input)) {
            SimpleDateFormat formatter = new SimpleDateFormat(rDateFormat);
            // Non-lenient parsing rejects out-of-range fields; the formatted result is discarded,
            // and only whether parsing throws decides the answer.
            formatter.setLenient(false);
            try {
                formatter.format(formatter.parse(str_input));
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 获取年龄
     *
     * @param dateString
     * @return
     */
    public static int getAge(String dateString) {
        String dateTime = "yyyy-MM-dd";
        if (com.app.tanklib.util.StringUtil.isEmpty(dateString)) {
            return -1;
        }
        if (dateString.length() > 9) {
            dateString = dateString.substring(0, 10);
        }
        Date dateOfBirth = getDateTime(dateTime, dateString);
        if (dateOfBirth != null) {
            Calendar born = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            born.setTime(dateOfBirth);
            // A birth date after now returns -1, the same value as an empty or invalid string.
            if (born.after(now)) {
                return -1;
            }

            int age = 0;
            // Years are added one at a time until the date passes now, so only completed birthdays
            // count: born 2000-06-15 and checked on 2024-06-14, the 24th addition lands after now
            // and 23 is returned.
            for (int i = 1; i <= Integer.MAX_VALUE; i++) {
                born.add(Calendar.YEAR, 1);
                if (born.after(now)) {
                    return i == 1 ? 0 : i - 1;
                }
            }
            return age;
        }
        return -1;
    }

    /**
     * 转换格式
     *
     * @param strDate
     * @param oldFormat
     * @param newFormat
     * @return
     */
    public static String formatDateStr(String strDate, String oldFormat, String newFormat) {
        if (strDate == null || strDate.equals("")) {
            return null;
        }
        // The same formatter parses with oldFormat, then formats with newFormat after
        // applyPattern; if parsing fails, the input string is returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat, Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(strDate);
            sdf.applyPattern(newFormat);
        } catch (Exception e) {
            return strDate;
        }
        strDate = sdf.format(date);
        return strDate;
    }
}
