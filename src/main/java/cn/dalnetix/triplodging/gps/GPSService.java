package cn.dalnetix.triplodging.gps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.FrameLayout;

import cn.dalnetix.triplodging.dal.FunctionDao;
import cn.dalnetix.triplodging.utils.DataBaseUtils;
import cn.dalnetix.triplodging.utils.FileUtil;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPSService extends Service {

    public NotifyLister mNotifyer = null;
    //声明定位回调监听器
    public MyLocationListenner mylocationListener;
    //声明LocationClient类
    LocationClient mLocClient;
    int index = 0;
    long lastTime = 0;
    int isCount = 0;
    private Context context;
    /**
     * Web服务根目录
     */
    public static final String WEBROOT = "/";
    /**
     * 端口号
     */
    public static final int PORT = 2222;
    private String provider;
    private int mgpstime = 0;
    private static String user_guid;
    private static boolean isLoop = false;
    private int[] array_mgpstime = new int[]{0, 5, 10, 30, 60, 120};

    FrameLayout mMapViewContainer = null;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        L.e("Positioning", "-------onStart----=");

        SharedPreferencesUtils.saveStringSharedPreferences("user_gpsstaut", "flase");
        getSetFileData(context);
        L.d("mgpstime=" + mgpstime);
        stopSeve();
        if (mgpstime > 0) {
            mylocationListener = new MyLocationListenner();
            gpsLocation();
            testUpdateClick();
        }
    }

    public void getSetFileData(Context context) {
        mgpstime = DataBaseUtils.queryPositionTime().getPositionTimePosition();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSeve();
    }

    private void stopSeve() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location == null)
                return;
            if ("gps".equals(location.getProvince())) {
                provider = "GPS";
            } else {
                provider = "LBS";
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        String latitude = location.getLatitude() + "";
                        String longitude = location.getLongitude() + "";
                        boolean falg = FileUtil.Matcher_data(latitude);
                        if (!falg) {
                            while (isCount < 3) {
                                isCount++;
                                getSetFileData(context);
                                if (mgpstime > 0) {
                                    mylocationListener = new MyLocationListenner();
                                    gpsLocation();
                                    testUpdateClick();
                                }
                            }
                            stopSeve();

                        } else {
                            addLocationData(location.getLongitude() + "", location.getLatitude() + "", provider);
                        }
                    } catch (Exception e) {

                    }
                }

            }.start();
        }

        public void onReceivePoi(BDLocation poiLocation) {
            L.d("poiLocation=" + poiLocation);
            if (poiLocation == null) {
                return;
            }

        }

    }

    private void gpsLocation() {
        user_guid = DataBaseUtils.queryPositionTime().getAccGuid();
        L.d("Positioning", "pn=" + user_guid);
        if (user_guid == null || user_guid.equals(null) || "unknown".equals(user_guid)) {
        } else {
            mLocClient = new LocationClient(context);
            mLocClient.registerLocationListener(mylocationListener); //注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");//设置返回的定位结果坐标系
            option.setAddrType("all");//返回的定位结果包含地址信息
            mLocClient.setLocOption(option);
            mLocClient.start();
        }

    }

    /**
     * 手动触发一次定位请求
     */
    public void testUpdateClick() {
        if (mLocClient != null) {
            mLocClient.requestLocation();
        }
    }


    public class NotifyLister extends BDNotifyListener {
        @Override
        public void onNotify(BDLocation mlocation, float distance) {

        }
    }

    /**
     * 上传定位信息
     */
    private void addLocationData(String LONGITUDE, String LATITUDE, String LOCATION_TYPE) {
        String guid = DataBaseUtils.queryPositionTime().getAccGuid();
        L.d("Positioning", "正在上传定位" + guid);
        if (TextUtils.isEmpty(guid)) {
            L.e("Positioning", "guid is null");
            return;
        }
        FunctionDao functionDao = new FunctionDao();
        functionDao.addLocationData(guid, LONGITUDE, LATITUDE, LOCATION_TYPE, new Consumer<String>() {
                                        @Override
                                        public void accept(String s) throws Exception {
                                            L.d("Positioning", "发送定位返回：" + s);

                                        }
                                    },
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (s != null) {
                            JSONArray array = new JSONArray(s);
                            JSONObject jsonObject = array.getJSONObject(0);
                            if (!jsonObject.isNull("ID")) {
                                if (jsonObject.getString("RCode").equals("0")) {//上传定位成功之后停止定位
                                    stopSeve();
                                }
                            } else if (!jsonObject.isNull("code")) {
                            }

                        }

                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.d("Positioning", "上传定位失败：" + throwable.getMessage());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

}
