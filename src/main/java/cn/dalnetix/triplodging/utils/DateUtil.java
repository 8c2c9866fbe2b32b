package cn.dalnetix.triplodging.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具: 时间格式 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String time) throws ParseException {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
    }

    public static String getCurrentTime() {
        return format(PATTERN, new Date());
    }

    /** 测量时间 (到分) */
    public static String getCurrentTimess() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /** 明天的日期 yyyy-MM-dd */
    public static String getTomoData() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /** 距 dateTime 还有多少毫秒 (已过为负) */
    public static long compare_millionSeconds(String dateTime) {
        try {
            return parse(dateTime).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 两个时间相隔的分钟数 */
    public static int getExpiredMin(String startTime, String endTime) {
        try {
            return (int) ((parse(endTime).getTime() - parse(startTime).getTime()) / 60000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 聊天时间: 今天 HH:mm, 昨天 HH:mm, 今年 MM-dd HH:mm, 其他 yyyy-MM-dd HH:mm */
    public static String getChatTime(String time) {
        Date date;
        try {
            date = parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) return format("yyyy-MM-dd HH:mm", date);
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) return format("HH:mm", date);
        if (days == 1) return format("昨天 HH:mm", date);
        return format("MM-dd HH:mm", date);
    }
}
