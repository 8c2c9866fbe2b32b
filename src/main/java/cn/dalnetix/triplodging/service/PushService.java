package cn.dalnetix.triplodging.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的自定义推送服务 (PushManager.initialize 用), 消息由 PushIntentService 接收
 */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
