package cn.dalnetix.triplodging.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import cn.dalnetix.triplodging.dal.FunctionDao;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 每日天气推送: 定位所在城市, 请服务器推送当天天气
 */
public class WatherService extends Service {
    private LocationClient mLocClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String guid = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        if (intent == null || !"wather".equals(intent.getStringExtra("wather")) || TextUtils.isEmpty(guid)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mLocClient.stop();
                if (TextUtils.isEmpty(location.getCity())) {
                    stopSelf();
                    return;
                }
                new FunctionDao().LIVING_PUSH_WEATHER_SEND_MSG(guid, location.getCity(), new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        L.d("wather", s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        stopSelf();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        stopSelf();
                    }
                });
            }
        });
        mLocClient.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }
}
