package cn.dalnetix.triplodging.gps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class InitAlarm {

    private Calendar ca = null;

    public InitAlarm(Context context) {
        ca = Calendar.getInstance();
        if (ca.get(Calendar.DAY_OF_MONTH) == ca
                .getActualMaximum(Calendar.DAY_OF_MONTH)) {
            if (((ca.get(Calendar.HOUR_OF_DAY) > 16)
                    || ((ca.get(Calendar.HOUR_OF_DAY) >= 16) && (ca
                    .get(Calendar.MINUTE) >= 45)))
                    && (ca.get(Calendar.SECOND) > 0)) {
                getCurrentMonthLastDay(1440000000);
            } else {
                getCurrentMonthLastDay(0);
            }
        } else {
            getCurrentMonthLastDay(0);
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(),
                pi);
        am.setRepeating(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(),
                1000 * 60 * 60 * 24, pi);
    }

    /**
     * 获取当前的时间，然后加上传进来的时间，并设为该月最后一天的16:45
     *
     * @param time 加上的毫秒数
     */
    private void getCurrentMonthLastDay(int time) {
        ca.setTimeInMillis(System.currentTimeMillis() + time);
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
        ca.set(Calendar.HOUR_OF_DAY, 16);
        ca.set(Calendar.MINUTE, 45);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
    }

}
