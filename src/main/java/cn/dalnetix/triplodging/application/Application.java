package cn.dalnetix.triplodging.application;

import android.content.Context;

import com.telvovel.app.IotpOpenSdk;

import cn.dalnetix.triplodging.R;

/**
 * The app's Application: the context that the static helpers use.
 */
public class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IotpOpenSdk.getInstance().initTelvoVel(getString(R.string.iotp_app_key), getString(R.string.iotp_app_secret));
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
