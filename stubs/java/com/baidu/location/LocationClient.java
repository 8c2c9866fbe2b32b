// Stand-in for the Baidu location SDK's LocationClient (a device): after start()/requestLocation() it hands
// its listeners the current fix on the main thread, again every scan span (>= 1000 ms) while started.
// The fix is a setting of the stand-in: setFix(...) (tests, launcher); by default a plain GPS fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static int fixType = 61;
    private static double fixLat = 39.915, fixLng = 116.404;
    private static String fixAddress;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            String address = !option.needAddress ? null : fixAddress != null ? fixAddress
                    : String.format(Locale.US, "%.6f,%.6f", fixLat, fixLng);
            BDLocation location = new BDLocation(fixType, fixLat, fixLng, address);
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    /** Sets the fix every client reports (locType 61 GPS, 161 network, 66 offline; others mean failure). */
    public static void setFix(int locType, double lat, double lng, String address) {
        fixType = locType;
        fixLat = lat;
        fixLng = lng;
        fixAddress = address;
    }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() {
        if (started) return;
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() { return started; }

    public int requestLocation() {
        if (!started) return 1;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
        return 0;
    }
}
