/*
 * Signs requests, runs them on a 15-thread pool and routes results back to callbacks through a
 * Handler. submit builds the URL from a base, a path and a signed query, stores the callback under
 * the event code and queues a task; each task calls sendMsg, and ResponseHandler looks the
 * callback up by that same event code. The single instance is created lazily by getInstace and
 * copies its credentials from IotpOpenSdk only in its constructor.
 */
package com.telvovel.app.rest;

import android.os.Message;
import android.text.TextUtils;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.IotpOpenSdk;
import com.telvovel.app.util.ComBase;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyExecutors {

	private ExecutorService executor;
	private ResponseHandler responseHandler;
	/**
	 * Keys are event codes as decimal strings; a later submit with the same code replaces the
	 * earlier callback, so the newest one receives every response with that code.
	 */
	Map callbacks;
	/**
	 * Read by every task at run time; refreshed from IotpOpenSdk on each getInstace call after the
	 * first.
	 */
	static String accessToken = "";
	private String baseUrl = cn.dalnetix.triplodging.utils.Common.toServer("http://api.example:9000/");
	String CONTENT_TYPE = "application/json";
	private static MyExecutors instance = null;
	private String appKey="";
	private String appSecret="";
	private String version = "1.0";
	private String signMethod = "HMACMD5";
	
	
	private MyExecutors() {
		this.callbacks = new HashMap();
		this.executor = Executors.newFixedThreadPool(15);
		// A Handler built this way binds to the looper of the constructing thread, so callbacks
		// run on that thread and construction needs a looper there.
		this.responseHandler = new ResponseHandler(this, this);
		if (TextUtils.isEmpty(appKey))
		{
			// Credentials are copied once here, so initTelvoVel must run before the first
			// getInstace.
			appKey = IotpOpenSdk.getInstance().getAppKey();
			appSecret = IotpOpenSdk.getInstance().getAppSecret();
		}
	}
	
	/**
	 * Returns the url params plus appKey, timestamp in seconds, nonce, v and signMethod in HashMap
	 * order, then appends sign. The HMAC-MD5 input is the same pairs sorted by key, with body
	 * added when JSON is given, for example
	 * appKey=k&body={...}&nonce=...&signMethod=HMACMD5&timestamp=...&v=1.0.
	 */
	private String buildSignedQuery(HashMap paramsOfUrl, String... jsonStr)
	{
		HashMap params = new HashMap();
		// With no JSON the caller's map is used itself and gains the signing entries; with JSON
		// the map is ignored and only the body is signed.
		if (null != paramsOfUrl && TextUtils.isEmpty(jsonStr[0])) 
		{
			params = paramsOfUrl;
		}
		params.put("appKey", appKey);
		params.put("timestamp", String.valueOf(new Date().getTime() / 1000));
		params.put("nonce", String.valueOf(((long)(Math.random() * 1000000000))));
		params.put("v", version);
		params.put("signMethod", signMethod);
		String unsignedPreStr = "";
		for(String key : (Set<String>)params.keySet())
		{
			unsignedPreStr += key + "=" + params.get(key)+"&";
		}
		// Removes the trailing ampersand; five entries were just added, so the string is never
		// empty.
		String signedPreStr = unsignedPreStr.substring(0, unsignedPreStr.length()-1);
		if (!TextUtils.isEmpty(jsonStr[0]))
			params.put("body", jsonStr[0]);
		String keys[] = (String[])params.keySet().toArray(new String[0]);  
        Arrays.sort(keys);
        String str="";  
        for(String key:keys){  
            str+=key+"="+params.get(key)+"&";  
        }
        String sign = "";
        str = str.substring(0, str.length()-1);
        try {
			sign = EncryptUtils.getInstance().encryptHmacMd5(str, appSecret);
			// If signing throws, the query is returned without a sign parameter.
			signedPreStr += "&sign="+sign;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signedPreStr;
	}

	public synchronized static MyExecutors getInstace() {
		// The first call only creates the instance; the token is not copied until a later call.
		if (instance == null) {
			instance = new MyExecutors();
		} else
			accessToken = IotpOpenSdk.getInstance().getToken();
		return instance;
	}

	public void sendMsg(int status, String msg, int eventCode) {
		Message message = Message.obtain();
		message.what = eventCode;
		message.obj = msg;
		message.arg1 = status;
		this.responseHandler.sendMessage(message);
	}

	/**
	 * Method codes are 1 POST, 2 DELETE, 3 PUT and 4 GET, as RestClient passes them.
	 */
	public void submit(int method, int eventCode, String urlParas, HashMap params, IMessageProcessor callback) {
		Runnable runable = null;
		String json = null;
		if (params != null)
		{
			switch (method)
			{
				case 1://post
				case 3://put
				{
					json = ComBase.getInstance().tranToJson(params);
					if (null == json)
					{
						// A POST or PUT whose params cannot be turned into JSON is dropped without
						// any callback.
						return;
					}
					break;
				}
				case 2://delete
				case 4://get
				{
					String passStr = params.toString();
					passStr = passStr.replace("{","");
					passStr = passStr.replace("}","");
					passStr = passStr.replace("\"","%22");
					passStr = passStr.replace(", ","&");
					break;
				}
			}
		}
		String url = baseUrl + urlParas + "?" + buildSignedQuery(params, json);
		if (!this.callbacks.containsKey(urlParas)) 
		{
			// Stored before queuing, so the callback is in the map before any task can call
			// sendMsg.
			this.callbacks.put(Integer.toString(eventCode), callback);
			switch (method) {
			case 1: {
				runable = new PostTask(this, eventCode, url, json);
				break;
			}
			case 2: {
				runable = new DeleteTask(this, eventCode, url);
				break;
			}
			case 3: {
				runable = new PutTask(this, eventCode, url, json);
				break;
			}
			case 4: {
				runable = new GetTask(this, eventCode, url);
				break;
			}
			
		}
		this.executor.submit(runable);
	}
		
	}
}
