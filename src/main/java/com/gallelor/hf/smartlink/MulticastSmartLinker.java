package com.gallelor.hf.smartlink;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import cn.dalnetix.triplodging.R;

/**
 * 一键配网: 把设备 MAC、Wi-Fi 名称和密码反复发给等待配网的模块, 直到该模块应答 "smart_config MAC"
 * (应答的来源即模块的地址) 或超时. 发往的地址取自应用的设置 server_address. 回调在主线程.
 */
public class MulticastSmartLinker {

    private static final int PORT = 49999;
    private static final long TIMEOUT = 60000;
    private static final int INTERVAL = 500;
    private static final MulticastSmartLinker instance = new MulticastSmartLinker();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener listener;
    private DatagramSocket socket;

    public static MulticastSmartLinker getInstance() {
        return instance;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    public synchronized void start(Context context, final String mac, String password, String ssid) throws Exception {
        stop();
        final InetAddress target = InetAddress.getByName(Uri.parse(context.getString(R.string.server_address)).getHost());
        final byte[] data = ("smartlink\n" + mac + "\n" + ssid + "\n" + password).getBytes("UTF-8");
        final DatagramSocket s = socket = new DatagramSocket();
        s.setSoTimeout(INTERVAL);
        new Thread("SmartLinker") {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + TIMEOUT;
                byte[] buffer = new byte[256];
                try {
                    while (System.currentTimeMillis() < end) {
                        s.send(new DatagramPacket(data, data.length, target, PORT));
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        try {
                            s.receive(packet);
                        } catch (SocketTimeoutException e) {
                            continue;
                        }
                        String[] reply = new String(buffer, 0, packet.getLength(), "UTF-8").trim().split(" ");
                        if (reply.length != 2 || !"smart_config".equals(reply[0])) continue;
                        final SmartLinkedModule module = new SmartLinkedModule(reply[1], packet.getAddress().getHostAddress());
                        final boolean found = module.getMac().equalsIgnoreCase(mac);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLinked(module);
                                if (found) listener.onCompleted();
                            }
                        });
                        if (found) return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLinkTimeOut();
                        }
                    });
                } catch (IOException e) {
                    // stop() 关闭了套接字时不回调
                    if (!s.isClosed()) handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLinkTimeOut();
                        }
                    });
                } finally {
                    s.close();
                }
            }
        }.start();
    }

    public synchronized void stop() {
        if (socket != null) socket.close();
        socket = null;
    }
}
