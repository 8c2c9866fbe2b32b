package cn.dalnetix.triplodging.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import cn.dalnetix.triplodging.application.Application;
import cn.dalnetix.triplodging.gps.GPSReceiver;
import cn.dalnetix.triplodging.utils.BaiDuPositionUtils;
import cn.dalnetix.triplodging.utils.DataBaseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import java.util.Calendar;

/**
 * Keeps positioning alive: it registers two receivers, holds a partial wake lock, and starts
 * itself again on destroy unless the stored guid is "unknown".
 */
public class MyBaiduService extends Service {

    private PositionReceiver receiver;
    PowerManager.WakeLock wakeLock = null;
    private TimeCount time;
    private GPSReceiver gpsReceiver;
    /**
     * Message 1 comes only from TimeCount.onFinish. The timer is cancelled, the wake lock is taken
     * again, and a new 8-minute countdown starts, so each finished countdown begins another one.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) { // handle message
            switch (msg.what) {
                case 1:
                    L.e("Positioning", "time.cancel()");
                    time.cancel();
                    acquireWakeLock();
                    startTimeCount(8);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.e("Positioning", "===" + intent.getStringExtra("lock"));
        IntentFilter filter = new IntentFilter();
        //开启服务,开始收集信息
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // onStartCommand runs on every start request. The null check keeps both receivers
        // registered once per service instance.
        if (gpsReceiver == null) {
            gpsReceiver = new GPSReceiver();
            registerReceiver(gpsReceiver, filter);
            registerBroadcastReceiver();
        }
        acquireWakeLock();
        L.d("Positioning", "service启动");
        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // Resets GPSReceiver.time and the stored gps values before teardown.
        GPSReceiver.time=0;
        unregisterReceiver(gpsReceiver);
        unRegistReceiver();
        SharedPreferencesUtils.saveLongSharedPreferences("gpslasttime", 0L);
        SharedPreferencesUtils.saveStringSharedPreferences("user_gpsstaut", "true");
        releaseWakeLock();
        if (time != null) {
            time.cancel();
        }
        Log.e("Positioning", "service销毁");
        String guid = DataBaseUtils.queryPositionTime().getAccGuid();
        // Any guid other than "unknown" starts the service again right after it is destroyed, so
        // stopping it has no lasting effect while such a guid is stored.
        if(!"unknown".equals(guid)){
            startService(new Intent(this, MyBaiduService.class));
        }
    }

    private void acquireWakeLock() {
        // At most one wake lock is held. Calls made while one is held do nothing, and
        // releaseWakeLock clears the field so the next call creates a new lock.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            L.e("Positioning", "释放");
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * 广播接受者监听闹铃响起
     **/
    private void registerBroadcastReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // These actions have no "android.intent.action." prefix, so they are separate from the
        // ones AlarmClockReceiver handles.
        intentFilter.addAction("action.START_ALARM");
        intentFilter.addAction("action.ALARM_SERVICE_CANCEL");
        intentFilter.addAction("action.POSITION");
        receiver = new PositionReceiver();
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 取消广播
     **/
    private void unRegistReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * For example, times = 8 gives 480,000 ms with a tick every second.
     */
    private void startTimeCount(int times) {
        /**总共times分钟，每隔1秒回调一次**/
        time = new TimeCount(times * 60 * 1000, 1000L);
        time.start();
    }


    private class PositionReceiver extends BroadcastReceiver {
        AlarmManager alarm;
        PendingIntent sender;

        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("Positioning", "收到广播" + intent.getAction());
            // Same scheduling as AlarmClockReceiver, but every alarm uses the absolute time in
            // calendar. The final setRepeating replaces the earlier alarms for the same sender.
            if ("action.START_ALARM".equals(intent.getAction())) {
                int time = DataBaseUtils.queryPositionTime().getPositionTime();
                L.d("Positioning", "获取到定位时间" + time);
                Intent receiverIntent = new Intent("action.POSITION");
                context.sendBroadcast(receiverIntent);
                sender = PendingIntent.getBroadcast(context, 0, receiverIntent, 0);
                int second = time * 60;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, second);
                //1.设置睡眠后能够唤醒
                alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        sender);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            calendar.getTimeInMillis(),
                            sender);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    alarm.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender), sender);
                }
                alarm.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        1000L * second, sender);
            } else if ("action.ALARM_SERVICE_CANCEL".equals(intent.getAction())) {
                L.d("Positioning", "停止闹铃功能");
                if (alarm != null && sender != null) {
                    alarm.cancel(sender);
                    alarm = null;
                    sender = null;
                }
            } else if ("action.POSITION".equals(intent.getAction())) {
                // If a lock is already held, this acquire does nothing, and the release below
                // still drops that earlier lock.
                acquireWakeLock();
                L.d("Positioning", "直接进行一次定位");
                BaiDuPositionUtils baidu = BaiDuPositionUtils.getInstance();
                if (baidu.isRun()) {
                    L.d("Positioning", "有百度服务，开始定位");
                    baidu.startPosition();
                } else {
                    L.d("Positioning", "没有百度服务");
                    baidu.initAll(
                            Application.getInstance(), 0);
                    baidu.startPosition();
                }
                releaseWakeLock();
            }
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {//计时完毕时触发
            mHandler.sendEmptyMessage(1);
        }

        public void onTick(long millisUntilFinished) {//剩余240秒时释放唤醒锁
            // The remaining time is truncated to whole seconds and compared with 240. In an
            // 8-minute countdown that match comes 240 s in, so the lock covers roughly the first
            // half.
            if ((millisUntilFinished / 1000L) == 240L) {
                releaseWakeLock();
            }
        }
    }
}
