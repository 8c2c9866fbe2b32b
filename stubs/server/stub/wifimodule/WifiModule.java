// Stand-in for the Wi-Fi module of an alarm box or fence (a device), on 127.0.0.1.
package stub.wifimodule;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Wi-Fi module (Hi-Flying type) of an alarm box or fence that waits for its one-key
 * configuration, on 127.0.0.1: it answers the smart-link packets for its MAC on port 49999 with
 * "smart_config MAC" (keeping the Wi-Fi name and password), and the AT commands on port 48899: the
 * assist probe, "+ok" into command mode, AT+HORNIP/HORNPORT/HORNKEY (set and query), AT+Z (restart).
 */
public class WifiModule {

    public static final int SMARTLINK_PORT = 49999;
    public static final int AT_PORT = 48899;

    public final String mac;
    public volatile String ssid, password;
    /** The values set by AT+HORNIP, AT+HORNPORT and AT+HORNKEY (keys HORNIP, HORNPORT, HORNKEY). */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    public volatile boolean restarted;
    private volatile boolean commandMode;
    private DatagramSocket link, at;

    public WifiModule(String mac) {
        this.mac = mac;
    }

    public WifiModule start() throws IOException {
        link = listen(SMARTLINK_PORT);
        at = listen(AT_PORT);
        return this;
    }

    public void stop() {
        link.close();
        at.close();
    }

    private DatagramSocket listen(int port) throws IOException {
        DatagramSocket s = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            byte[] buf = new byte[1024];
            while (!s.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    s.receive(p);
                    String text = new String(buf, 0, p.getLength(), StandardCharsets.UTF_8);
                    String reply = port == AT_PORT ? command(text.trim()) : smartLink(text.split("\n", -1));
                    if (reply == null) continue;
                    byte[] b = reply.getBytes(StandardCharsets.UTF_8);
                    s.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
                } catch (IOException e) {
                    return;
                }
            }
        }, "wifi-module-" + port);
        t.setDaemon(true);
        t.start();
        return s;
    }

    private String smartLink(String[] f) {
        if (f.length != 4 || !f[0].equals("smartlink") || !f[1].equalsIgnoreCase(mac)) return null;
        ssid = f[2];
        password = f[3];
        return "smart_config " + mac;
    }

    private String command(String cmd) {
        if (cmd.equals("HF-A11ASSISTHREAD")) return "127.0.0.1," + mac + ",HF-LPB100";
        if (cmd.equals("+ok")) {
            commandMode = true;
            return null;
        }
        if (!commandMode) return null;
        if (cmd.equals("AT+")) return "+ok";
        if (cmd.equals("AT+Z")) {
            commandMode = false;
            restarted = true;
            return "+ok";
        }
        String name = cmd.startsWith("AT+") ? cmd.substring(3).split("=", 2)[0] : "";
        if (!name.matches("HORNIP|HORNPORT|HORNKEY")) return "+ERR=-2\r\n\r\n";
        int eq = cmd.indexOf('=');
        if (eq < 0) return "+ok=" + settings.getOrDefault(name, "") + "\r\n\r\n";
        settings.put(name, cmd.substring(eq + 1));
        return "+ok\r\n\r\n";
    }
}
