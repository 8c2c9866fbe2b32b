package cn.dalnetix.triplodging.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import cn.dalnetix.triplodging.utils.DataBaseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

public class GPSReceiver extends BroadcastReceiver {
    private String ACTION = "android.intent.action.gpsreceiver";
    public static final String TAG = "GPSReceiver";
    public static int time = 0;
    PowerManager.WakeLock wakeLock = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())
                || "my.android.intent.action.TIME_TICK".equals(intent.getAction())) {
            L.e("Positioning", Intent.ACTION_TIME_TICK);


            long currentTime = System.currentTimeMillis();
            L.e("Positioning", "currentTime=" + currentTime);
            long lastTime = SharedPreferencesUtils.getLongSharedPreferences("gpslasttime");
            L.e("Positioning", "lastTime=" + lastTime);
            L.e("Positioning", "time=" + time);

            long targetTime = 60 * 1000 * DataBaseUtils.queryPositionTime().getPositionTime();
            L.e("Positioning", "targetTime=" + targetTime);
            time++;
            if (currentTime - lastTime >= targetTime) {

                L.e("Positioning", "jl=");
                //定时 启动Service的Intent.
                Intent i = new Intent(context, GPSService.class);
                context.startService(i);
                SharedPreferencesUtils.saveLongSharedPreferences("gpslasttime", currentTime);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // 亮屏广播
            try {
                L.d("收到Intent.ACTION_SCREEN_ON亮屏广播");
                long lastTime = SharedPreferencesUtils.getLongSharedPreferences("last_screen_on");
                long thisTime = System.currentTimeMillis();
                SharedPreferencesUtils.saveLongSharedPreferences("last_screen_on", thisTime);
                if (thisTime - lastTime > 30 * 60 * 1000) {
                    if (Build.VERSION.SDK_INT > 24) {
                        Intent time_tick = new Intent().setAction("my.android.intent.action.TIME_TICK");
                        context.sendBroadcast(time_tick);
                    } else {
                        Intent time_tick = new Intent().setAction("android.intent.action.TIME_TICK");
                        context.sendBroadcast(time_tick);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void acquireWakeLock(Context context) {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    //释放设备电源锁
    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
