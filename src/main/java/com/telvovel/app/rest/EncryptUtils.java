package com.telvovel.app.rest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名
 */
public class EncryptUtils {

	private static EncryptUtils instance = new EncryptUtils();

	public static EncryptUtils getInstance() {
		return instance;
	}

	/** HMAC-MD5, 小写十六进制 */
	public String encryptHmacMd5(String data, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
		StringBuilder sb = new StringBuilder();
		for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
