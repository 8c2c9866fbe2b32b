package cn.dalnetix.triplodging.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

public class GPSAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
        long currenttime = System.currentTimeMillis();
        long lasttime = 0;
        if (SharedPreferencesUtils.getStringSharedPreferences("user_gpslasttime")!=null&&!SharedPreferencesUtils.getStringSharedPreferences("user_gpslasttime").equals("")&&!SharedPreferencesUtils.getStringSharedPreferences("user_gpslasttime").equals("null")) {
            L.e("Positioning", "lastTime==" + lasttime);
            lasttime = Long.parseLong(SharedPreferencesUtils.getStringSharedPreferences("user_gpslasttime"));
        }
        L.d("Positioning", "-----GPSAlarmReceiver onReceive-----");
        if (currenttime - lasttime >= 5 * 60 * 1000) {
            SharedPreferencesUtils.saveStringSharedPreferences("user_gpslasttime",currenttime+"");
            SharedPreferencesUtils.saveStringSharedPreferences("user_gpsstaut", "true");
            //定时 启动Service的Intent.
            Intent i = new Intent(context, GPSService.class);
            context.startService(i);
        }
    }
}
