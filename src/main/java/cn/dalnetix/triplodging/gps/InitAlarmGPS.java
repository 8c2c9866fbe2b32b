package cn.dalnetix.triplodging.gps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.dalnetix.triplodging.utils.DataBaseUtils;
import cn.dalnetix.triplodging.utils.L;

import java.util.Calendar;

public class InitAlarmGPS {

    private Calendar ca = null;
    private int mgpstime = 0;
    private int[] array_mgpstime = new int[]{0, 5, 10, 30, 60, 120};

    public InitAlarmGPS(Context context) {
        getSetFileData(context);
        L.d("Positioning", "mgpstime=" + mgpstime);
        if (mgpstime == 0) {
            Intent intent = new Intent(context, GPSAlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
        } else {
            ca = Calendar.getInstance();

            getCurrentMonthLastDay(0);

            Intent intent = new Intent(context, GPSAlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(),
                    pi);
            am.setRepeating(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(),
                    array_mgpstime[mgpstime] * 60 * 1000, pi);
        }
    }

    /**
     * 将日历设为当前的时间（参数未使用）
     *
     * @param time 未使用
     */
    private void getCurrentMonthLastDay(int time) {
        ca.setTimeInMillis(System.currentTimeMillis());
    }

    public void getSetFileData(Context context) {
        mgpstime = DataBaseUtils.queryPositionTime().getPositionTimePosition();
    }
}
