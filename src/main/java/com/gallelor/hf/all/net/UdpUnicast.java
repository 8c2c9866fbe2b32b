package com.gallelor.hf.all.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/** 与模块的 UDP 单播: 发送命令, 收到的应答交给监听 */
public class UdpUnicast {

    public interface UdpUnicastListener {
        void onReceived(byte[] buffer, int length);
    }

    private final String ip;
    private final int port;
    private DatagramSocket socket;
    private volatile UdpUnicastListener listener;

    public UdpUnicast(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public synchronized boolean open() {
        if (socket != null) return true;
        try {
            final DatagramSocket s = socket = new DatagramSocket();
            Thread receiver = new Thread("UdpUnicast") {
                @Override
                public void run() {
                    byte[] buffer = new byte[1024];
                    while (!s.isClosed()) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        try {
                            s.receive(packet);
                        } catch (IOException e) {
                            return;
                        }
                        UdpUnicastListener l = listener;
                        if (l != null) l.onReceived(Arrays.copyOf(buffer, packet.getLength()), packet.getLength());
                    }
                }
            };
            receiver.setDaemon(true);
            receiver.start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean send(String text) {
        DatagramSocket s = socket;
        if (s == null) return false;
        try {
            byte[] data = text.getBytes();
            s.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void setListener(UdpUnicastListener listener) {
        this.listener = listener;
    }

    public synchronized void close() {
        if (socket != null) socket.close();
        socket = null;
    }
}
