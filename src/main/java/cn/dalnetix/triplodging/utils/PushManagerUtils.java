/*
 * Thin static wrappers around the push SDK's PushManager singleton. Each one turns push off or on,
 * or stops the service, for a Context, and logs the caller's msg along with the push-enabled state
 * read back from the SDK.
 */
package cn.dalnetix.triplodging.utils;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.PushManager;

public class PushManagerUtils {
    public static boolean isOff = false;

    public static void turnOffPush(Context context, String msg) {
        PushManager.getInstance().turnOffPush(context);
        // The state is read right after turnOffPush and added to msg, so the log shows what the
        // SDK reports at that moment.
        Log.d("PushManagerUtils", msg + "\n" + "turnOffPush:" + PushManager.getInstance().isPushTurnedOn(context));
    }

    public static void turnOnPush(Context context, String msg) {
        PushManager.getInstance().turnOnPush(context);
        Log.d("PushManagerUtils", msg + "\n" + "turnOnPush:" + PushManager.getInstance().isPushTurnedOn(context));
    }

    public static void stopService(Context context, String msg) {
        // Logs before stopService is called, so the state it records is the one before stopping.
        Log.d("PushManagerUtils", msg + "\n" + "stopService:" + PushManager.getInstance().isPushTurnedOn(context));
        PushManager.getInstance().stopService(context);
    }

}
