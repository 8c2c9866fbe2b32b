/*
 * Plots a list of location records, received as a parcelable extra, as markers on a map view and
 * centres the view on the last record. onCreate must set up mBaiduMap in initView before the click
 * listener is registered and markers are added. Each marker carries its record in a Bundle;
 * tapping a marker opens an info window with the record's time and, when present, its place name,
 * and tapping the same marker again closes it. The map view's resume, pause and destroy calls are
 * forwarded from the activity.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.entity.DayInfoLocationsEntity;
import cn.dalnetix.triplodging.utils.GPSUtil;
import cn.dalnetix.triplodging.utils.Log4A;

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

import java.util.ArrayList;
import java.util.List;

public class MapTrackActivity extends BaseActivity {

    @BindView (R.id.tv_title)
    TextView tvTitle;
    @BindView (R.id.baiduMap)
    MapView baiduMap;
    /**
     * Null or empty when the extra is missing or empty; showMapPoint then draws nothing.
     */
    private ArrayList<DayInfoLocationsEntity> locations;
    /**
     * Bundle key for the record attached to each marker; the click handler reads it back by the
     * literal "bundle", so the two must change together.
     */
    private static final String KEY_BUNDLE = "bundle";
    private BaiduMap mBaiduMap;
    /**
     * Together with lastLatLng, tracks which marker's window is open so a second tap on it can
     * close it.
     */
    private boolean isShowWindows = false;
    private LatLng lastLatLng;

    public static void actionStart(Context context, ArrayList<DayInfoLocationsEntity> locations) {
        Intent intent = new Intent(context, MapTrackActivity.class);
        intent.putParcelableArrayListExtra("locations", locations);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_track);
        ButterKnife.bind(this);
        initData();
        initView();
        initBaiDuMap();
        showMapPoint(locations);
    }

    @Override
    protected void onResume() {
        super.onResume();
        baiduMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiduMap.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is torn down before the activity's own onDestroy runs.
        baiduMap.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        tvTitle.setText("轨迹");
        lastLatLng = new LatLng(0.0, 0.0);

        // Every later map call uses mBaiduMap, so this must run before initBaiDuMap and
        // showMapPoint.
        mBaiduMap = baiduMap.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    private void initBaiDuMap() {
        setListener();
    }

    private void initData() {
        locations = getIntent().getParcelableArrayListExtra("locations");
    }

    @OnClick (R.id.rl_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * Adds one marker per record in list order, then centres on the last record. Coordinates are
     * stored as strings and parsed with Double.parseDouble, which throws on text that is not a
     * number.
     */
    private void showMapPoint(List<DayInfoLocationsEntity> eBanLocations) {
        if (eBanLocations == null || eBanLocations.isEmpty()) {
            return;
        }
        for (DayInfoLocationsEntity eBanLocation : eBanLocations) {
            setMapPoint(eBanLocation, R.mipmap.ic_location_point);
        }
        DayInfoLocationsEntity mapCenterLocation = eBanLocations.get(eBanLocations.size() - 1);
        // Raw values are passed on because setUserMapCenter does its own GPSUtil conversion;
        // passing already converted values would convert them twice.
        double centerLat = Double.parseDouble(mapCenterLocation.getLATITUDE());
        double centerLon = Double.parseDouble(mapCenterLocation.getLONGITUDE());
        setUserMapCenter(centerLat, centerLon, mBaiduMap);
    }

    private void setMapPoint(DayInfoLocationsEntity eBanLocation, int resId) {
        double lat = Double.parseDouble(eBanLocation.getLATITUDE());
        double lon = Double.parseDouble(eBanLocation.getLONGITUDE());
        // Each position goes through GPSUtil.gcj02_To_Bd09 before use, and the returned array is
        // read as [latitude, longitude].
        double[] latLo = GPSUtil.gcj02_To_Bd09(lat, lon);
        LatLng point = new LatLng(latLo[0], latLo[1]);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
        Bundle bundle = new Bundle();
        // The record travels with the marker, so the click handler can read its time and place
        // name without a lookup.
        bundle.putParcelable(KEY_BUNDLE, eBanLocation);
        OverlayOptions option = new MarkerOptions().extraInfo(bundle)
                .position(point)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    private void setUserMapCenter(double latitude, double longtitude, BaiduMap baiduMap) {
        double[] latLo = GPSUtil.gcj02_To_Bd09(latitude, longtitude);
        LatLng cenpt = new LatLng(latLo[0], latLo[1]);
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
                .zoom(18)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    private void setListener() {
        BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log4A.i(marker.getPosition().latitude + "," + marker.getPosition().longitude);
                LatLng latLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                //两次单击同一个可以关闭
                if (latLng.latitude == lastLatLng.latitude && latLng.longitude == lastLatLng.longitude && isShowWindows) {
                    isShowWindows = false;
                    mBaiduMap.hideInfoWindow();
                } else {
                    isShowWindows = true;
                    lastLatLng = latLng;
                    // Closes the previous marker's window before this one is opened.
                    mBaiduMap.hideInfoWindow();
                    View infoWindowContent = getLayoutInflater().inflate(R.layout.eban_location_infowindow_layout, null);
                    TextView tv_address = (TextView) infoWindowContent.findViewById(R.id.tv_address);
                    tv_address.setBackgroundResource(R.drawable.bg_location);
                    tv_address.setPadding(30, 20, 30, 65);
                    DayInfoLocationsEntity location = marker.getExtraInfo()
                            .getParcelable("bundle");
                    String address = location.getLOCATION_NAME();
                    String datetime = location.getDAY_OF_TIME();
                    //解决显示问题，空字符和null字符问题
                    if (TextUtils.isEmpty(address) || "null".equals(address.toLowerCase())) {
                        tv_address.setText(datetime);
                    } else {
                        tv_address.setText(datetime + "\n" + address);
                    }
                    // -100 is the vertical offset given to InfoWindow relative to the marker
                    // position.
                    InfoWindow infoWindow = new InfoWindow(infoWindowContent, latLng, -100);
                    mBaiduMap.showInfoWindow(infoWindow);
                }
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        };
        mBaiduMap.setOnMarkerClickListener(listener);

    }

}
