package cn.dalnetix.triplodging.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtilTest {

    @Test
    public void minutesBetweenMessageTimes() {
        assertEquals(5, DateUtil.getExpiredMin("2020-01-01 10:00:00", "2020-01-01 10:05:59"));
        assertEquals(0, DateUtil.getExpiredMin("昨天", "2020-01-01 10:05:59"));
    }

    @Test
    public void chatTimeIsShortForToday() {
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now);
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now), DateUtil.getChatTime(today));
        assertEquals("2001-02-03 04:05", DateUtil.getChatTime("2001-02-03 04:05:06"));
        assertEquals("?", DateUtil.getChatTime("?"));
    }

    @Test
    public void delayUntilTomorrowMorning() {
        long ms = DateUtil.compare_millionSeconds(DateUtil.getTomoData() + " 08:00:00");
        assertTrue(ms > 8 * 3600000L && ms <= 32 * 3600000L);
        assertEquals(0, DateUtil.compare_millionSeconds("08:00"));
    }
}
