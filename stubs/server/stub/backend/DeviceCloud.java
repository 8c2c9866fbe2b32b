// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import com.gallelor.device.IotpQRCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import stub.backend.Backend.Reply;
import stub.backend.Backend.Req;

/**
 * The IOTP device cloud (§6, base D): users by username (the part before '@', the living MOBILE) with
 * bearer tokens, the hosts each user owns (T1 box type 1, F1 fence type 3) with their parts, and the
 * events that the writes leave. A new part waits off the net until the host lets parts join
 * ({@code intonet}); a zigbee soft reset drops them off again. Errors are {"code","message"} bodies
 * with a non-2xx status.
 */
public class DeviceCloud {

    static final long TOKEN_LIFE = 2 * 3600 * 1000L;
    static final int CAPACITY = 32;
    /** Writable keys of a host and a part: {event code, min, max} (min/max for numbers). */
    static final Map<String, int[]> DEVICE_KEYS = Map.of("name", new int[]{30005}, "delayEnable", new int[]{30008},
            "dependDelay", new int[]{30006, 0, 300}, "alarmDelay", new int[]{30006, 0, 300}, "sirenVolume", new int[]{30014, 0, 5},
            "sensibility", new int[]{30015, 1, 3}, "defendState", new int[]{0, 1, 3});
    static final Map<String, int[]> PART_KEYS = Map.of("name", new int[]{30111}, "location", new int[]{30116},
            "users", new int[]{30117}, "masterAwayDefend", new int[]{30112}, "masterHomeDefend", new int[]{30113},
            "masterUnDefend", new int[]{30114}, "sirenSwitch", new int[]{30120}, "lightSwitch", new int[]{30120},
            "sirenVolume", new int[]{30120, 0, 3}, "sirenDuration", new int[]{30120, 0, 300});

    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(int status, String code, String message) {
            reply = Reply.json(status, Map.of("code", code, "message", message));
        }
    }

    final Backend b;
    /** username -> userId. */
    final Map<String, Integer> users = new HashMap<>();
    /** token -> {username, expiry millis}. */
    final Map<String, Object[]> tokens = new HashMap<>();
    /** Hosts by id and parts by devicePartId, as their JSON objects (children and host state are computed). */
    final Map<Integer, Map<String, Object>> devices = new LinkedHashMap<>(), parts = new LinkedHashMap<>();
    /** Events, newest first. */
    final List<Map<String, Object>> events = new ArrayList<>();
    private int nextUser = 1300, nextDevice = 600, nextPart = 3000, nextEvent = 1;

    DeviceCloud(Backend b) {
        this.b = b;
        route("POST", "/oem/token", (r, m) -> {
            if (!users.containsKey(username(r))) throw new Fail(400, "1003", "user not registered");
            return token(username(r));
        });
        route("POST", "/oem/users", (r, m) -> {
            if (username(r).isEmpty()) throw new Fail(400, "1000", "username required");
            users.putIfAbsent(username(r), nextUser++);
            return token(username(r));
        });
        route("GET", "/devices", (r, m) -> {
            String u = user(r);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> d : devices.values()) if (u.equals(d.get("username"))) l.add(out(d));
            return Reply.json(200, l);
        });
        route("GET", "/devices/(\\d+)", (r, m) -> Reply.json(200, out(device(r, m, false))));
        route("GET", "/devices/encrypt/([0-4])", (r, m) -> {
            user(r);
            return Reply.json(200, Map.of("server", b.baseUrl().replace("http://", ""),
                    "encryptKey", UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase()));
        });
        route("POST", "/devices/new", (r, m) -> {
            IotpQRCode qr = new IotpQRCode(r.get("barcode"));
            if (!qr.isLegal()) throw new Fail(400, "1000", "invalid barcode");
            return add(r, qr.getSubType().equals("03") ? 3 : 1, qr.getDevId(), String.valueOf(qr.getMainFeatures()));
        });
        route("POST", "/devices", (r, m) -> {
            if (!r.get("barcode").matches("[0-9A-F]{16}") || !r.get("macAddress").matches("[0-9A-Fa-f]{12}"))
                throw new Fail(400, "1000", "invalid barcode");
            return add(r, Backend.parse(r.get("type"), 1), r.get("macAddress"), "0");
        });
        route("PUT", "/devices/(\\d+)", (r, m) -> {
            Map<String, Object> d = device(r, m, true);
            for (String k : r.p.keySet()) {
                int[] spec = DEVICE_KEYS.get(k);
                if (spec == null) continue;
                if (!k.equals("name")) online(d);
                if (!k.equals("sensibility")) d.put(k, value(d.get(k), r.get(k), spec));
                else value(1, r.get(k), spec);
                event(d, null, k.equals("defendState") ? 30001 + (int) d.get(k) : spec[0]);
            }
            return ok();
        });
        route("DELETE", "/devices/(\\d+)", (r, m) -> {
            Map<String, Object> d = device(r, m, true);
            event(d, null, 30009);
            devices.remove(d.get("id"));
            parts.values().removeIf(p -> p.get("deviceId").equals(d.get("id")));
            return ok();
        });
        route("POST", "/devices/(\\d+)/mute", (r, m) -> command(device(r, m, true), 30007, null));
        route("PUT", "/devices/(\\d+)/intonet", (r, m) -> command(device(r, m, true), 31003, false));
        route("PUT", "/devices/(\\d+)/softresetzb", (r, m) -> command(device(r, m, true), 31002, true));
        route("POST", "/parts/new", (r, m) -> {
            Map<String, Object> d = device(r, r.get("deviceId"), true);
            online(d);
            String code = r.get("barcode").trim();
            if (code.isEmpty()) throw new Fail(400, "1000", "barcode required");
            for (Map<String, Object> p : parts.values())
                if (code.equalsIgnoreCase((String) p.get("barcode"))) throw new Fail(400, "2028", "part already exists");
            if (children(d).size() >= ((int) d.get("type") == 1 ? CAPACITY : 0)) throw new Fail(400, "2031", "part capacity exceeded");
            Map<String, Object> p = part(d, code.toUpperCase());
            parts.put((Integer) p.get("devicePartId"), p);
            event(d, p, 30110);
            return Reply.json(200, p);
        });
        route("GET", "/parts", (r, m) -> {
            Map<String, Object> d = device(r, r.query.getOrDefault("deviceId", ""), false);
            return Reply.json(200, children(d));
        });
        route("GET", "/parts/(\\d+)", (r, m) -> Reply.json(200, withState(part(r, m, false))));
        route("PUT", "/parts/(\\d+)", (r, m) -> {
            Map<String, Object> p = part(r, m, true), d = devices.get(p.get("deviceId"));
            for (String k : r.p.keySet()) {
                int[] spec = PART_KEYS.get(k);
                if (spec == null) continue;
                if (!k.matches("name|location|users")) online(d);
                p.put(k, value(p.get(k), r.get(k), spec));
                event(d, p, spec[0]);
            }
            return ok();
        });
        route("DELETE", "/parts/(\\d+)", (r, m) -> {
            Map<String, Object> p = part(r, m, true), d = devices.get(p.get("deviceId"));
            online(d);
            parts.remove(p.get("devicePartId"));
            event(d, p, 30115);
            return ok();
        });
        route("GET", "/events", (r, m) -> {
            int uid = users.get(user(r)), start = Backend.parse(r.query.get("start"), 0), limit = Backend.parse(r.query.get("limit"), 100);
            String dev = r.query.getOrDefault("deviceId", ""), part = r.query.getOrDefault("devicePartId", "");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> e : events)
                if (e.get("userId").equals(uid) && (dev.isEmpty() || dev.equals(String.valueOf(e.get("deviceId"))))
                        && (part.isEmpty() || part.equals(String.valueOf(e.get("devicePartId"))))) l.add(e);
            return Reply.json(200, new ArrayList<>(l.subList(Math.min(start, l.size()), Math.min(l.size(), Math.max(start, 0) + Math.max(limit, 0)))));
        });
    }

    /** A device gone offline (tests): its commands then answer 2007. */
    public synchronized void setOnline(int deviceId, boolean online) {
        devices.get(deviceId).put("isOnline", online);
    }

    private void route(String method, String path, Backend.Raw h) {
        b.route(method, path, (r, m) -> {
            synchronized (this) {
                try {
                    return h.handle(r, m);
                } catch (Fail f) {
                    return f.reply;
                }
            }
        });
    }

    private static Reply ok() {
        return Reply.json(200, Map.of("code", "0", "message", "success"));
    }

    private static String username(Req r) {
        return r.get("username").replaceFirst("@.*", "");
    }

    private Reply token(String username) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new Object[]{username, System.currentTimeMillis() + TOKEN_LIFE});
        return Reply.json(200, Map.of("token", t, "expiresIn", TOKEN_LIFE / 1000));
    }

    /** The username that the request's bearer token stands for. */
    private String user(Req r) {
        Object[] t = tokens.get(r.headers.getOrDefault("authorization", "").replaceFirst("^Bearer ", ""));
        if (t == null || (long) t[1] < System.currentTimeMillis()) throw new Fail(401, "1021", "token invalid or expired");
        return (String) t[0];
    }

    private Map<String, Object> device(Req r, Matcher m, boolean write) {
        return device(r, m.group(1), write);
    }

    /** The token owner's host; another user's host may not be changed (2003). */
    private Map<String, Object> device(Req r, String id, boolean write) {
        String u = user(r);
        Map<String, Object> d = devices.get(Backend.parse(id, -1));
        if (d != null && !u.equals(d.get("username")) && write) throw new Fail(403, "2003", "shared device may not be modified");
        if (d == null || !u.equals(d.get("username"))) throw new Fail(404, "2002", "device not found");
        return d;
    }

    private Map<String, Object> part(Req r, Matcher m, boolean write) {
        Map<String, Object> p = parts.get(Backend.parse(m.group(1), -1));
        if (p == null) throw new Fail(404, "2027", "part not found");
        device(r, String.valueOf(p.get("deviceId")), write);
        return p;
    }

    private static void online(Map<String, Object> d) {
        if (!(boolean) d.get("isOnline")) throw new Fail(400, "2007", "device offline");
    }

    /** A body value in the type of the field it sets (the app sends every value as a string). */
    private static Object value(Object current, String v, int[] spec) {
        if (current instanceof Boolean) {
            if (!v.matches("true|false")) throw new Fail(400, "1000", "invalid value " + v);
            return Boolean.parseBoolean(v);
        }
        if (!(current instanceof Integer)) return v;
        int i = Backend.parse(v, Integer.MIN_VALUE);
        if (i < spec[1] || i > spec[2]) throw new Fail(400, "1000", "invalid value " + v);
        return i;
    }

    private Reply add(Req r, int type, String mac, String feature) {
        String u = user(r), code = r.get("barcode");
        for (Map<String, Object> d : devices.values())
            if (code.equalsIgnoreCase((String) d.get("barcode"))) throw new Fail(400, "2001", "device already bound");
        int id = nextDevice++, now = now();
        Map<String, Object> d = new LinkedHashMap<>();
        Object[] kv = {"delayEnable", false, "dependDelay", 0, "userId", users.get(u), "zigbeeVersion", "1.0.3", "username", u,
                "defendState", 3, "id", id, "name", type == 3 ? "F1" : "T1", "barcode", code, "encryptKey", r.get("encryptKey"),
                "isOnline", true, "publicIp", "127.0.0.1", "wifiVersion", "2.1.0", "macAddress", mac.toUpperCase(), "type", type,
                "mainVersion", "1.2.0", "parentId", 0, "productVersion", type == 3 ? "F1-V1.2" : "T1-V1.2", "authAlarmPush", true,
                "wifiFirm", 1, "serverAddress", r.p.getOrDefault("serverAddress", b.baseUrl().replace("http://", "")), "addOn", now,
                "isVirtual", false, "alarmDelay", 0, "companyCode", 10147, "deviceId", id, "authDefendControl", true,
                "manufacturerCode", 1, "manufacturerName", "GalleLor", "sirenVolume", 3, "sirenDuration", 180, "mainFeature", feature};
        for (int i = 0; i < kv.length; i += 2) d.put((String) kv[i], kv[i + 1]);
        devices.put(id, d);
        event(d, null, 30001);
        return Reply.json(200, out(d));
    }

    /** A new part: its type is the first byte of its barcode (hex) when that is a known type, else a door sensor. */
    private Map<String, Object> part(Map<String, Object> d, String code) {
        int type = code.length() >= 2 && code.substring(0, 2).matches("31|41|51|73|91|92|95") ? Integer.parseInt(code.substring(0, 2), 16) : 0x31;
        int id = nextPart++;
        boolean always = type == 0x41 || type == 0x51 || type == 0x73 || type == 0x92;
        Map<String, Object> p = new LinkedHashMap<>();
        Object[] kv = {"devicePartId", id, "userId", d.get("userId"), "deviceId", d.get("id"), "companyCode", 10147, "barcode", code,
                "deviceType", 2, "type", type, "state", 5, "manufacturerCode", 1, "manufacturerName", "GalleLor", "masterUnDefend", true,
                "masterHomeDefend", type != 0x31, "masterAwayDefend", true, "alwaysDefend", always, "lowVoltage", false, "dataState", 1,
                "name", "", "mainFeature", "", "offNet", true, "lightSwitch", true, "sirenSwitch", true, "description", "",
                "productVersion", "V1.0", "addOn", now(), "deleteOn", 0, "id", id, "partCode", 0, "location", "", "users", "",
                "sirenDuration", 60, "sirenVolume", 2};
        for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
        return p;
    }

    /** mute / allow parts to join (they come on the net) / soft reset of zigbee (they drop off). */
    private Reply command(Map<String, Object> d, int code, Boolean offNet) {
        online(d);
        if (offNet != null) for (Map<String, Object> p : parts.values()) if (p.get("deviceId").equals(d.get("id"))) p.put("offNet", offNet);
        event(d, null, code);
        return ok();
    }

    private List<Map<String, Object>> children(Map<String, Object> d) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> p : parts.values()) if (p.get("deviceId").equals(d.get("id"))) l.add(withState(p));
        return l;
    }

    /** A part's state: 5 off the net, 1 guarding (always, or under the host's arming its settings allow), 2 paused. */
    private Map<String, Object> withState(Map<String, Object> p) {
        int defend = (int) devices.get(p.get("deviceId")).get("defendState");
        boolean guard = (boolean) p.get("alwaysDefend") || defend == 1 && (boolean) p.get("masterAwayDefend")
                || defend == 2 && (boolean) p.get("masterHomeDefend") || defend == 3 && !(boolean) p.get("masterUnDefend");
        p.put("state", (boolean) p.get("offNet") ? 5 : guard ? 1 : 2);
        return p;
    }

    /** The host as GalleLorInfo: state (armed away 4, at home 3, disarmed 1) and children. */
    private Map<String, Object> out(Map<String, Object> d) {
        Map<String, Object> o = new LinkedHashMap<>(d);
        o.put("state", new int[]{0, 4, 3, 1}[(int) d.get("defendState")]);
        o.put("children", children(d));
        return o;
    }

    private void event(Map<String, Object> d, Map<String, Object> p, int type) {
        int id = nextEvent++, now = now();
        Map<String, Object> e = new LinkedHashMap<>();
        Object[] kv = {"eventRecordId", id, "devicePartId", p == null ? 0 : p.get("devicePartId"), "userId", d.get("userId"),
                "deviceId", d.get("id"), "companyCode", d.get("companyCode"), "type", type, "triggerType", 0, "alarmType", 0,
                "macAddress", d.get("macAddress"), "deviceName", d.get("name"), "deviceType", p == null ? 1 : 2,
                "partBarcode", p == null ? "" : p.get("barcode"), "partType", p == null ? 0 : p.get("type"),
                "isDefend", (int) d.get("defendState") != 3, "alarmTime", now, "attributes", "", "hasImage", false, "addOn", now, "id", id};
        for (int i = 0; i < kv.length; i += 2) e.put((String) kv[i], kv[i + 1]);
        events.add(0, e);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
