// Stand-in for Getui's com.igexin.sdk.PushManager: gives the app a client id (made once, kept in its SharedPreferences)
// through the registered GTIntentService and, while push is on, pulls the messages sent to that id from the backend
// (GET <server>/getui/pull?cid=..., every 2 s) and hands each to the service's onReceiveMessageData on the main thread.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import cn.dalnetix.triplodging.utils.Common;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> serviceClass;
    private volatile GTIntentService service;
    private volatile boolean on;
    private Thread poller;

    public static PushManager getInstance() {
        return instance;
    }

    public <T extends Service> void initialize(Context ctx, Class<T> userService) {
        context = ctx.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        clientId = sp.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientId", clientId).apply();
        }
        on = true;
        connect();
    }

    public <T extends GTIntentService> void registerPushIntentService(Context ctx, Class<T> serviceClass) {
        this.serviceClass = serviceClass;
        connect();
    }

    public void turnOnPush(Context ctx) {
        on = true;
    }

    public void turnOffPush(Context ctx) {
        on = false;
    }

    public boolean isPushTurnedOn(Context ctx) {
        return on;
    }

    public void stopService(Context ctx) {
        on = false;
        if (service != null) service.onDestroy();
        service = null;
    }

    public boolean sendFeedbackMessage(Context ctx, String taskId, String messageId, int actionId) {
        GTIntentService s = service;
        if (s == null) return false;
        new Handler(Looper.getMainLooper()).post(() -> s.onReceiveCommandResult(s,
                new FeedbackCmdMessage("", taskId, "" + actionId, "ok", System.currentTimeMillis(), clientId)));
        return true;
    }

    /** Once both the client id and the service class are known: makes the service and hands it the client id. */
    private synchronized void connect() {
        if (clientId == null || serviceClass == null) return;
        Context ctx = context;
        String cid = clientId;
        service = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                GTIntentService s = serviceClass.getDeclaredConstructor().newInstance();
                s.attach(ctx);
                service = s;
                s.onReceiveServicePid(s, Process.myPid());
                s.onReceiveClientId(s, cid);
                s.onReceiveOnlineState(s, true);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        if (poller != null) return;
        poller = new Thread(this::poll, "getui-pull");
        poller.setDaemon(true);
        poller.start();
    }

    private void poll() {
        while (true) {
            GTIntentService s = service;
            String cid = clientId;
            if (on && s != null) {
                try (InputStream in = new URL(Common.toServer("http://getui/getui/pull?cid=" + cid)).openStream()) {
                    JSONArray payloads = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    for (int i = 0; i < payloads.length(); i++) {
                        byte[] payload = payloads.getString(i).getBytes("UTF-8");
                        GTTransmitMessage m = new GTTransmitMessage("", "", UUID.randomUUID().toString(), payload,
                                s.getPackageName(), cid);
                        new Handler(Looper.getMainLooper()).post(() -> s.onReceiveMessageData(s, m));
                    }
                } catch (Exception e) {
                    // backend not reachable now: try again on the next round
                }
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
