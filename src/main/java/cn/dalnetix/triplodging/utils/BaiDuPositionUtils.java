package cn.dalnetix.triplodging.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import cn.dalnetix.triplodging.dal.FunctionDao;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 百度定位: 定位后上传手机位置
 */
public class BaiDuPositionUtils {
    private static BaiDuPositionUtils instance;
    private LocationClient mLocClient;

    public static synchronized BaiDuPositionUtils getInstance() {
        if (instance == null) {
            instance = new BaiDuPositionUtils();
        }
        return instance;
    }

    public boolean isRun() {
        return mLocClient != null;
    }

    /**
     * @param span 定位间隔(毫秒), 小于1000为单次定位
     */
    public void initAll(Context context, int span) {
        mLocClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(span);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int code = location.getLocType();
                if (code == 61 || code == 66 || code == 161) {
                    addLocationData(location, code == 61 ? "GPS" : "LBS");
                } else {
                    L.e("Positioning", "定位失败" + code);
                }
            }
        });
    }

    public void startPosition() {
        if (mLocClient.isStarted()) {
            mLocClient.requestLocation();
        } else {
            mLocClient.start();
        }
    }

    public void stopPosition() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    /**
     * 上传定位信息
     */
    private void addLocationData(BDLocation location, String type) {
        String guid = DataBaseUtils.queryPositionTime().getAccGuid();
        if ("unknown".equals(guid)) {
            return;
        }
        new FunctionDao().addLocationData(guid, location.getLongitude() + "", location.getLatitude() + "", type, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d("Positioning", "发送定位返回：" + s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                L.d("Positioning", "上传定位失败：" + e.getMessage());
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }
}
