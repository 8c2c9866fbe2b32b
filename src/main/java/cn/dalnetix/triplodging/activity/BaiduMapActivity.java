/*
 * Shows positions on a Baidu map in one of three modes chosen by the intent's "type" extra. With
 * no type, it loads a point list for the guid extra through ContactDao and draws markers that
 * reveal an address and timestamp when tapped. With "1", it takes one device location fix and
 * offers a button to share it with a friend. With "2", it marks a point, date and address passed
 * as extras. setMap runs first because every mode draws on mBaiduMap, and the fields lat, lng,
 * address and time are shared by the location listener, the info windows and the share button.
 */
package cn.dalnetix.triplodging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.dal.ContactDao;
import cn.dalnetix.triplodging.entity.PointEntity;
import cn.dalnetix.triplodging.utils.DateUtil;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.SendMessage;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 百度地图
 */
public class BaiduMapActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.bmapView)
    MapView bmapView;
    /**
     * Map controller taken from bmapView in setMap; it stays null until onCreate calls setMap.
     */
    private BaiduMap mBaiduMap;
    /**
     * Position of the marker whose info window a tap last opened; together with isShowWindows it
     * decides whether the next tap on that marker hides the window or reopens it.
     */
    private LatLng lastLatLng;
    LatLng centerPoint;
    private static final String KEY_GUID = "ACC_GUID";
    private static final String KEY_BUNDLE = "bundle";
    LocationClient client;
    MyLocationListener listener;
    String fguId;//好友guid
    /**
     * Passed unchanged to SendMessage.addMsg when sharing; defaults to 0 when the extra is absent.
     */
    int orgType = 0;
    /**
     * Starts empty, so the share button does nothing until a location fix or the "address" extra
     * fills it.
     */
    private String address = "";// 地址
    private String time;// 设置时间
    private double lat = 0, lng = 0;// 经纬度

    /**
     * 启动activity
     */
    public static void actionStart(Context context, String ACC_GUID) {
        // Only KEY_GUID is put in the intent, with no "type" extra, so this entry point always
        // opens the friend-points mode.
        Intent intent = new Intent(context, BaiduMapActivity.class);
        intent.putExtra(KEY_GUID, ACC_GUID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        ButterKnife.bind(this);
        tvTitle.setText("定位");
        ivLeft.setVisibility(View.VISIBLE);
        // Must come before the mode branches, since each of them adds overlays to or moves
        // mBaiduMap.
        setMap();
        String type = getIntent().getStringExtra("type");
        String guid = getIntent().getStringExtra(KEY_GUID);
        SharedPreferencesUtils.getStringSharedPreferences(KEY_GUID);
        if (TextUtils.isEmpty(type)) {
            // The marker tap listener is registered only in this mode, because latlngToAddress
            // reads the PointEntity that setMapPoint stores in each marker's extra info, and
            // markers drawn in the other modes carry none.
            getPoint(guid);
            setListener();
        } else if (type.equals("1")) {
            fguId = getIntent().getStringExtra("fguId");
            orgType = getIntent().getIntExtra("orgType", 0);
            // The current time becomes the label shown with the device's position in the info
            // window.
            time = DateUtil.getCurrentTime();
            btn_right.setVisibility(View.VISIBLE);
            // Starts the location client; the map is only drawn later, when MyLocationListener
            // receives a fix.
            getMyLocation();
        } else if (type.equals("2")) {
            time = getIntent().getStringExtra("date");
            // Coordinates arrive as strings; a missing or non-numeric "lat" or "lon" extra makes
            // Double.parseDouble throw here.
            lat = Double.parseDouble(getIntent().getStringExtra("lat"));
            lng = Double.parseDouble(getIntent().getStringExtra("lon"));
            address = getIntent().getStringExtra("address");
            // Draws the marker and info window from the fields just set, then centres the map on
            // them at zoom 18.
            setUserMapCenters(lat, lng, mBaiduMap);
        }
    }

    /**
     * 显示定位点
     */
    private void getPoint(String guid) {
        // The dialog stays up until the error or completion callback passed below dismisses it.
        LoadingDialog dialog = new LoadingDialog(this, "请稍后...");
        dialog.show();
        // The second callback receives the response text, and the third and fourth close the
        // loading dialog on error or completion.
        new ContactDao().queryFriendLocation(guid, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.d(s);
                List<PointEntity> points = JsonParseUtils.jsonArray2List(s, PointEntity.class);
                // An empty list leaves the map untouched; the dialog is still closed by the
                // completion callback.
                if (points.isEmpty())
                    return;
                for (int i = 0; i < points.size(); i++) {
                    PointEntity point = points.get(i);
                    // These parsed values are used only to centre the map on the first point;
                    // setMapPoint parses the entity's coordinates again itself.
                    double lat = Double.parseDouble(point.getLATITUDE());
                    double lon = Double.parseDouble(point.getLONGITUDE());
                    // The list index picks the icon: indices 0 to 5 get icon_marka to icon_markf,
                    // and later ones get icon_gcoding. For example, 8 points give a to f and then
                    // two generic icons, and only index 0 recentres the map.
                    switch (i) {
                        case 0:
                            setMapPoint(point, R.drawable.icon_marka);
                            setUserMapCenter(lat, lon, mBaiduMap);
                            break;
                        case 1:
                            setMapPoint(point, R.drawable.icon_markb);
                            break;
                        case 2:
                            setMapPoint(point, R.drawable.icon_markc);
                            break;
                        case 3:
                            setMapPoint(point, R.drawable.icon_markd);
                            break;
                        case 4:
                            setMapPoint(point, R.drawable.icon_marke);
                            break;
                        case 5:
                            setMapPoint(point, R.drawable.icon_markf);
                            break;
                        default:
                            setMapPoint(point, R.drawable.icon_gcoding);
                            break;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dialog.dismiss();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        });
    }

    private void setMap() {
        lastLatLng = new LatLng(0.0, 0.0);
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    /**
     * Each marker stores its PointEntity in a Bundle under KEY_BUNDLE, so a later tap can read
     * that point's CREATION_DATE back out.
     */
    private void setMapPoint(PointEntity entity, @DrawableRes int id) {
        double lat = Double.parseDouble(entity.getLATITUDE());
        double lon = Double.parseDouble(entity.getLONGITUDE());

        LatLng point = new LatLng(lat, lon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(id);

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_BUNDLE, entity);
        OverlayOptions option = new MarkerOptions()
                .extraInfo(bundle)
                .position(point)
                .icon(bitmap);

        mBaiduMap.addOverlay(option);
    }

    private void getPosition() {

    }

    /**
     * 注册定位监听
     */
    private void getMyLocation() {
        //声明位置定位客户端
        client = new LocationClient(this);
        listener = new MyLocationListener();
        //配置启动定位参数实例
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回定位结果坐标系
        option.setCoorType("bd09ll");
        //设置发起定位请求间隔
        int span = 1000;
        // The interval is 1000 ms, but MyLocationListener stops the client after its first
        // callback, so in practice only one fix is drawn.
        option.setScanSpan(span);
        //设置定位结果包含地址信息
        option.setIsNeedAddress(true);
        //设置是否使用GPS
        option.setOpenGps(true);
        //设置GPS有效时是否通知定位结果
        option.setLocationNotify(true);
        //设置定位描述
        option.setIsNeedLocationDescribe(true);
        //设置是否返回周边POI列表
        option.setIsNeedLocationPoiList(true);
        //设置停止定位时是否保留定位服务进程
        option.setIgnoreKillProcess(false);
        //设置是否忽略异常信息收集
        option.SetIgnoreCacheException(false);
        //设置是否返回模拟GPS数据
        option.setEnableSimulateGps(false);
        client.setLocOption(option);
        //注册定位监听
        client.registerLocationListener(listener);
        // Location results arrive through MyLocationListener.onReceiveLocation once the client is
        // started.
        client.start();
    }

    /**
     * 定位显示在地图上
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Every callback, successful or not, draws a marker, an info window and a camera move,
         * then stops the client.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            int code = location.getLocType();
            if (code == 61 || code == 66 || code == 161) {
                //61表示GPS定位结果，GPS定位成功
                //66 表示离线定位结果，网络连接失败时，查找本地离线定位时会返回66
                //161表示网络定位结果，网络定位成功
                lat = location.getLatitude();
                lng = location.getLongitude();
                address = location.getAddrStr();
            } else {
                // On any other result code the point becomes (0,0) with the text "未知位置"; because
                // address is then non-empty, the share button would send 0.0,0.0.
                lat = 0.00;
                lng = 0.00;
                address = "未知位置";
            }
            // Records the fix as centerPoint; the same coordinates feed the marker, the info
            // window and the camera move below.
            centerPoint = new LatLng(lat, lng);
            MarkerOptions point = new MarkerOptions();
            point.position(new LatLng(lat, lng));
            point.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            mBaiduMap.addOverlay(point);
            View view = getLayoutInflater().inflate(R.layout.mylocation_infowindow_layout, null);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_address.setBackgroundResource(R.drawable.location_tips);
            tv_address.setPadding(30, 20, 30, 50);
            tv_address.setText("时间：" + time + "\n" + address);
            // The window shows the time and address and is drawn with a vertical offset of -50
            // from the point.
            InfoWindow infoWindow = new InfoWindow(view, new LatLng(lat, lng), -50);
            mBaiduMap.showInfoWindow(infoWindow);
            // Pans the map to the fix without changing the current zoom, unlike setUserMapCenter,
            // which fixes zoom at 18.
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            mBaiduMap.animateMapStatus(msu);

            // Stopping after the first result keeps the repeating scan from drawing a new marker
            // every second.
            if (client.isStarted()) {
                client.stop();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is given each activity lifecycle event here and in onResume and onPause.
        bmapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    /**
     * 设置地图中心
     */
    private void setUserMapCenter(double lat, double lon, BaiduMap mBaiduMap) {
        // Jumps the map to the point at zoom 18 without animating and without adding a marker.
        L.v("setUserMapCenter : lat : " + lat + " lon : " + lon);
        LatLng cenpt = new LatLng(lat, lon);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt).zoom(18).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 设置地图中心
     */
    private void setUserMapCenters(double lat, double lon, BaiduMap mBaiduMap) {
        L.v("setUserMapCenter : lat : " + lat + " lon : " + lon);

        // Unlike setUserMapCenter, this also adds a marker and an info window built from the time
        // and address fields, so those must be set before it is called.
        MarkerOptions point = new MarkerOptions();
        point.position(new LatLng(lat, lon));
        point.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
        mBaiduMap.addOverlay(point);
        View view = getLayoutInflater().inflate(R.layout.mylocation_infowindow_layout, null);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setBackgroundResource(R.drawable.location_tips);
        tv_address.setPadding(30, 20, 30, 50);
        tv_address.setText("时间：" + time + "\n" + address);
        InfoWindow infoWindow = new InfoWindow(view, new LatLng(lat, lon), -50);
        mBaiduMap.showInfoWindow(infoWindow);

        LatLng cenpt = new LatLng(lat, lon);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt).zoom(18).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    @OnClick({R.id.rl_left, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                onBackPressed();
                finish();
                break;
            case R.id.btn_right:
                //分享
                if (address != null && !address.equals("")) {
                    SendMessage.addMsg(this, address, 34, fguId, orgType, lat + "", lng + "", "");
                    finish();
                    sendBroadcast(new Intent("cn.dalnetix.triplodging.msg"));
                }
                break;
        }
    }

    /**
     * True while an info window opened by a marker tap is showing.
     */
    private boolean isShowWindows = false;

    private void setListener() {

        // 实现百度Marker点击事件监听实现
        BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                L.i(marker.getPosition().latitude + "," + marker.getPosition().longitude);
                LatLng latLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);

                // The window hides only when the same marker is tapped again while it is open.
                // Tapping A opens it, tapping A again hides it, and a third tap on A opens it
                // again because isShowWindows is then false. Tapping another marker always
                // geocodes that marker.
                if (latLng.latitude == lastLatLng.latitude &&
                        latLng.longitude == lastLatLng.longitude &&
                        isShowWindows) {
                    isShowWindows = false;
                    mBaiduMap.hideInfoWindow();
                } else {
                    isShowWindows = true;
                    lastLatLng = latLng;
                    latlngToAddress(marker);
                }
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        };

        mBaiduMap.setOnMarkerClickListener(listener);
    }

    /**
     * 反地理编码地址,经纬度->位置信息
     *
     * @param marker 标记点
     */
    private void latlngToAddress(Marker marker) {
        // 初始化搜索模块，注册事件监听
        GeoCoder mSearch = GeoCoder.newInstance();

        final LatLng latLng = new LatLng(marker.getPosition().latitude, marker.getPosition()
                .longitude);
        // Reads the timestamp from the PointEntity attached in setMapPoint; the final copies let
        // the geocoder callback use this value and the position.
        final String time = ((PointEntity) marker.getExtraInfo().getParcelable(KEY_BUNDLE)).getCREATION_DATE();

        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error code shows a toast and leaves the current info window
                // as it is.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 详情检索失败
                    Toast.makeText(BaiduMapActivity.this, "找不到该地址!",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The old window is hidden before the new one is shown, so at most one is on
                // screen.
                mBaiduMap.hideInfoWindow();
                L.d("地址:" + result.getAddress());
                View view = getLayoutInflater().inflate(R.layout.mylocation_infowindow_layout, null);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address.setBackgroundResource(R.drawable.location_tips);
                tv_address.setPadding(30, 20, 30, 50);
                String address = result.getAddress();
                // When the geocoder returns an empty address or the text "null" in any letter
                // case, only the timestamp is shown; otherwise it shows the address with the time
                // on the next line.
                if (TextUtils.isEmpty(address) || "null".equals(address.toLowerCase())) {
                    tv_address.setText(time);
                } else {
                    tv_address.setText(address + "\n" + time);
                }
                // An offset of -100, rather than the -50 used for the device position, lifts this
                // window higher above the marker.
                InfoWindow infoWindow = new InfoWindow(view, latLng, -100);
                mBaiduMap.showInfoWindow(infoWindow);
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // This method only issues a reverse query, so this forward-geocode callback does
                // no work of its own.
                result.getAddress();
            }
        });
    }
}
