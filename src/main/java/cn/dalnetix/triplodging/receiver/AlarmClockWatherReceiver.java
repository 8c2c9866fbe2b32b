package cn.dalnetix.triplodging.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.dalnetix.triplodging.service.WatherService;
import cn.dalnetix.triplodging.utils.DateUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Schedules a daily alarm, and starts WatherService when that alarm is delivered.
 */
public class AlarmClockWatherReceiver extends BroadcastReceiver {
    /**
     * ACTION schedules the daily alarm. ACTIONs is the action the alarm later delivers back to
     * this receiver.
     */
    public static final String ACTION = "android.intent.action.watherreceiver";
    public static final String ACTIONs = "android.intent.action.RESTART_BROADCAST";
    public static final int ALARM_SERVICE_TAG = 111;
    private Context context;


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (ACTION.equals(intent.getAction())) {
            Log.e("re", "------------");
            sendAlarmEveryday1(context);
        }else if(ACTIONs.equals(intent.getAction())){
            Log.e("re", "------------1");
            Intent inten = new Intent(context,WatherService.class);
            inten.putExtra("wather","wather");
            context.startService(inten);
        }
    }

    private long getTime() {
        String today = DateUtil.getTomoData() + " 08:00:00";
        return DateUtil.compare_millionSeconds(today);
    }

    private void sendAlarmEveryday1(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first trigger is 08:30:00.000 today. If that time has already passed, AlarmManager
        // fires at once and then every 24 hours after that.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);
        Intent intent1 = new Intent();
        intent1.setAction(ACTIONs);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
        // action before a new one is made.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent1,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);

    }


    /**
     * Same as sendAlarmEveryday1 but at 20:30, and with action "testalarm1", which neither branch
     * of onReceive handles.
     */
    private void sendAlarmEveryday2(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);
        Intent intent1 = new Intent();
        intent1.setAction("testalarm1");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent1,
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);

    }

    //判断服务是否开启

    public boolean isRunningService(ActivityManager mActivityManager, String serverName) {
        // Only the first 30 running services returned are searched, so a service beyond those
        // reads as not running.
        List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager
                .getRunningServices(30);

        for (int i = 0; i < mServiceList.size(); i++) {
            if (serverName.equals(mServiceList.get(i).service.getClassName()))
                return true;
        }
        return false;
    }

}
