/*
 * Shows a watch's reported positions on a Baidu map. getData asks EBanDao for the locations of the
 * watch whose guid comes in the intent, and keeps the parsed list in locations. In position mode
 * (isPosition) only the first entry is drawn and centred; the right icon clears the map and
 * switches to drawing every entry, or back again. Each marker carries its WatchPositionEntity in a
 * Bundle, so a marker click can reverse-geocode the point and show the creation time and address
 * in an info window. Clicking the same marker again hides that window.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.WatchPositionEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.utils.ToastUtil;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：手表 位置 地图
 */
public class WatchMapActivity extends BaseActivity {

    /**
     * Bundle key under which setMapPoint stores each marker's entity and latlngToAddress reads it
     * back; both sides must use the same key.
     */
    private static final String KEY_BUNDLE = "bundle";
    /**
     * Intent extra key for the watch guid, written by actionStart and read in initData.
     */
    private static final String GUID = "guid";
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.baiduMap)
    MapView baiduMap;
    private BaiduMap mBaiduMap;
    /**
     * Position of the marker whose info window was last requested; it starts at (0, 0) in initView
     * and is compared by exact coordinate equality in the marker listener.
     */
    private LatLng lastLatLng;
    private EBanDao dao;
    private String guid;
    /**
     * True while the screen shows only the latest position, false while it shows every stored
     * point; only the right icon flips it, and only once locations holds data.
     */
    private boolean isPosition;
    /**
     * Last non-empty list returned by getData, replaced as a whole on each result and reused when
     * switching modes.
     */
    private ArrayList<WatchPositionEntity> locations;
    /**
     * Set when a lookup for a marker starts and cleared when the same marker is clicked again, so
     * a second click on one marker closes its window.
     */
    private boolean isShowWindows = false;//marker弹窗

    /**
     * Starts the screen for one watch; the guid becomes the first argument of the location query.
     */
    public static void actionStart(Context context, @NonNull String guid) {
        Intent starter = new Intent(context, WatchMapActivity.class);
        starter.putExtra(GUID, guid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_map);
        ButterKnife.bind(this);
        // initData and initView must run before getData and initBaiDuMap: the query uses dao, guid
        // and locations, and both its callback and the marker listener use the mBaiduMap obtained
        // in initView.
        initData();
        initView();
        getData();
        initBaiDuMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is told of each lifecycle change by this activity.
        baiduMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiduMap.onPause();
    }

    @Override
    protected void onDestroy() {
        baiduMap.onDestroy();
        super.onDestroy();
    }

    private void initBaiDuMap() {
        setListener();
    }

    private void getData() {
        // The string arguments are passed to the query as given; only the second callback parses
        // the reply, and the error and completion callbacks do nothing.
        dao.queryLastLocationOrMore(guid, "10", "SW0001", new Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                Log4A.d("查询手表定位" + s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                List<WatchPositionEntity> positions = JsonParseUtils.jsonArray2List(s, WatchPositionEntity.class);
                // An empty or unparsed reply leaves locations unchanged and only shows a toast.
                if (positions != null && !positions.isEmpty()) {
                    locations.clear();
                    locations.addAll(positions);
                    // The first load is in position mode, so only positions.get(0) is drawn; the
                    // other entries wait in locations for the toggle.
                    if (isPosition) {
                        updateUI(positions.get(0));
                    } else {
                        updateUI(positions);
                    }
                } else {
                    ToastUtil.makeText(WatchMapActivity.this, "没有获取到定位", 1.0).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    private void updateUI(List<WatchPositionEntity> location) {
        showMapPoint(location);
    }

    private void updateUI(WatchPositionEntity entity) {
        setMapPoint(entity, R.mipmap.ic_location_point);
        // Coordinates arrive as strings; Double.parseDouble throws if either is null or not a
        // number.
        double latitude = Double.parseDouble(entity.getLATITUDE());
        double longitude = Double.parseDouble(entity.getLONGITUDE());
        setUserMapCenter(latitude, longitude, mBaiduMap);
    }

    private void initData() {
        isPosition = true;
        dao = new EBanDao();
        guid = getIntent().getStringExtra(GUID);
        locations = new ArrayList<>();
    }

    private void initView() {
        tvTitle.setText("定位");
        ivRight.setImageResource(R.mipmap.ic_watch_trajectory);
        ivRight.setVisibility(View.VISIBLE);
        // With a (0, 0) start, a first click matches it only if a marker sits exactly there.
        lastLatLng = new LatLng(0, 0);
        mBaiduMap = baiduMap.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    @OnClick({R.id.rl_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_right:
                // Markers of the current mode are removed first, even when there is no data to
                // redraw.
                mBaiduMap.clear();
                if (locations != null && !locations.isEmpty()) {
                    // Going from position to trajectory sets ic_positions on the button and the
                    // title to the trajectory text; the other branch restores ic_watch_trajectory
                    // and the position title.
                    if (isPosition) {
                        ivRight.setImageResource(R.mipmap.ic_positions);
                        tvTitle.setText("轨迹");
                        updateUI(locations);
                    } else {
                        ivRight.setImageResource(R.mipmap.ic_watch_trajectory);
                        tvTitle.setText("定位");
                        updateUI(locations.get(0));
                    }
                    // The flag flips only after a redraw, so it always names the mode on screen.
                    isPosition = !isPosition;
                } else {
                    ToastUtil.makeText(this, "没有定位数据,无法查看", 1.0).show();
                }
                break;
        }
    }

    private void showMapPoint(List<WatchPositionEntity> locations) {
        if (locations != null && !locations.isEmpty()) {
            for (WatchPositionEntity entity : locations) {
                setMapPoint(entity, R.mipmap.ic_location_point);
            }
            // After every point is drawn, the camera centres on the first entry, the same point
            // position mode shows.
            WatchPositionEntity entity = locations.get(0);
            double latitude = Double.parseDouble(entity.getLATITUDE());
            double longitude = Double.parseDouble(entity.getLONGITUDE());
            setUserMapCenter(latitude, longitude, mBaiduMap);
        }
    }

    /**
     * Each marker keeps its entity in extraInfo; latlngToAddress reads CREATION_DATE from it, so
     * clickable markers must come from this method.
     */
    private void setMapPoint(WatchPositionEntity entity, int resId) {
        double latitude = Double.parseDouble(entity.getLATITUDE());
        double longitude = Double.parseDouble(entity.getLONGITUDE());
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
        Bundle dataBundle = new Bundle();
        dataBundle.putParcelable(KEY_BUNDLE, entity);
        OverlayOptions option = new MarkerOptions()
                .extraInfo(dataBundle)
                .position(point)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    /**
     * 根据给定的经纬度设置地图中心
     */
    private void setUserMapCenter(double mLatitude, double mLongitude, BaiduMap mBaiduMap) {
        LatLng cenpt = new LatLng(mLatitude, mLongitude);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18.0f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    private void setListener() {
        BaiduMap.OnMarkerClickListener markerListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log4A.i(
                        marker.getPosition().latitude + ","
                                + marker.getPosition().longitude);
                LatLng goLatLng = new LatLng(marker.getPosition().latitude, marker
                        .getPosition().longitude);
                // Exact double equality works here because both values come from marker positions;
                // a click on the same marker while its window is open closes it, any other click
                // starts a new lookup.
                if (goLatLng.latitude == lastLatLng.latitude
                        && goLatLng.longitude == lastLatLng.longitude && isShowWindows) {
                    isShowWindows = false;
                    mBaiduMap.hideInfoWindow();
                } else {
                    isShowWindows = true;
                    lastLatLng = goLatLng;
                    latlngToAddress(marker);
                }
                return true;
            }
        };
        mBaiduMap.setOnMarkerClickListener(markerListener);
    }

    /**
     * 根据经纬度获取所在地址
     */
    private void latlngToAddress(Marker marker) {
        GeoCoder mSearch;
        // A new GeoCoder is made for each click; its result arrives asynchronously through the
        // listener below.
        mSearch = GeoCoder.newInstance();
        final LatLng goLatLng = new LatLng(marker.getPosition().latitude, marker
                .getPosition().longitude);
        // Reads back the entity that setMapPoint attached under KEY_BUNDLE.
        WatchPositionEntity extraInfo = marker.getExtraInfo().getParcelable(KEY_BUNDLE);
        final String time = extraInfo.getCREATION_DATE();
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(goLatLng));
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                // On a null or failed result the current info window stays and only a toast
                // appears.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(WatchMapActivity.this, "找不到该地址!", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                mBaiduMap.hideInfoWindow();
                Log4A.d("地址:" + result.getAddress());
                View InfoWindow = getLayoutInflater().inflate(R.layout.eban_location_infowindow_layout, null);
                TextView tv_address = (TextView) InfoWindow.findViewById(R.id.tv_address);
                tv_address.setBackgroundResource(R.drawable.bg_location);
                tv_address.setPadding(30, 20, 30, 50);

                String address = result.getAddress();
                // A missing address, or the literal text "null" in any letter case, shows the time
                // alone; otherwise time and address appear on two lines.
                if (TextUtils.isEmpty(address) || "null".equals(address.toLowerCase())) {
                    tv_address.setText(time);
                } else {
                    tv_address.setText(time + "\n" + address);
                }

                // The window is anchored at the marker's point with a y offset of -100.
                InfoWindow infoWindow = new InfoWindow(InfoWindow, goLatLng, -100);
                mBaiduMap.showInfoWindow(infoWindow);
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                result.getAddress();
            }
        });
    }
}
