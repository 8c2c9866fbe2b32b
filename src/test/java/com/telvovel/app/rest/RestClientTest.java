package com.telvovel.app.rest;

import static org.junit.Assert.assertEquals;

import com.telvovel.app.IMessageProcessor;

import org.junit.Test;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.dalnetix.triplodging.AppTest;
import stub.backend.Backend;

/** A device-cloud request reaches the server signed with the app secret over its sorted query. */
public class RestClientTest extends AppTest {

    @Test
    public void getIsSignedWithHmacMd5OfTheSortedQuery() throws Exception {
        Map<String, String> query = new ConcurrentHashMap<>();
        backend.route("GET", "/probe", (r, m) -> {
            query.putAll(r.query);
            return Backend.Reply.json(200, "[]");
        });
        String[] answer = new String[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", "5");
        RestClient.getI().doAction(new Request(77, Method.GET, "probe", params), new IMessageProcessor() {
            public void onError(int status, String what, int eventCode) {
                answer[0] = "error " + status;
            }

            public void onSuccess(int status, String what, int eventCode) {
                answer[0] = what;
            }
        });
        waitFor(() -> answer[0] != null);

        assertEquals("[]", answer[0]);
        assertEquals("triplodging", query.get("appKey"));
        assertEquals("5", query.get("deviceId"));
        String sign = query.remove("sign");
        String signed = new TreeMap<>(query).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec("triplodging-secret".getBytes("UTF-8"), "HmacMD5"));
        assertEquals(String.format("%032x", new BigInteger(1, mac.doFinal(signed.getBytes("UTF-8")))), sign);
    }
}
