package cn.dalnetix.triplodging.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        //定时 启动Service的Intent.
        Intent intent_service = new Intent("com.egeanapp.pillbox.bindService");
        intent_service.setPackage("com.egeanapp.pillbox");
        intent_service.putExtra("TYPE", "BpDataAnalysis");
        context.startService(intent_service);

    }

}
