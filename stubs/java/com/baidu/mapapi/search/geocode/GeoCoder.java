// Stand-in for the Baidu map SDK's GeoCoder (a network service): answers a reverse geocode later on the
// main thread, as the real one does, with an address made from the point itself ("lat,lng").
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng p = option.location;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(p == null ? null
                        : String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude)));
            }
        });
        return true;
    }
}
