/*
 * Sends one HTTP GET to a URL that already holds the signed query, and forwards the status,
 * response text and event code through MyExecutors.sendMsg for ResponseHandler to dispatch. The
 * parameters are built before the client, so the 17-second connect and read timeouts apply to
 * every call.
 */
package com.telvovel.app.rest;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

final class GetTask implements Runnable {
	private int eventCode;
	private String url;

	private MyExecutors executors;

	public GetTask(MyExecutors executors, int eventCode, String url) {
		this.executors = executors;
		this.eventCode = eventCode;
		this.url = url;
	}

	@Override
	public final void run() {
		
		HttpGet httpGet = new HttpGet(this.url);
		// Content-Type and charset go out only together with the Bearer header; with an empty or
		// null token the request carries no extra headers.
		if (!TextUtils.isEmpty(MyExecutors.accessToken)) {
			httpGet.addHeader("Authorization", "Bearer "
					+ MyExecutors.accessToken);
			httpGet.addHeader("Content-Type", "application/json");
			httpGet.addHeader("charset", "utf-8");
		}
		BasicHttpParams httpParameters = new BasicHttpParams();
		int timeoutSocket = 17000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		int timeoutConnection = 17000;
		HttpConnectionParams
				.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int code = httpResponse.getStatusLine().getStatusCode();

			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			
			// All codes take the same path; classification into success or error happens in
			// ResponseHandler.
			switch (code) {
			case 200:
			case 201:
			case 202: {
				this.executors.sendMsg(code, strResult, this.eventCode);
				break;
			}

			default: {
				this.executors.sendMsg(code, strResult, this.eventCode);
			}
			}
		} catch (IOException ex) {
			Log.e("MyExecutors", "GET Response IOException error :" + ex.getMessage());
			// I/O failures report status 0, which is outside 200 to 202 and so reaches onError.
			this.executors.sendMsg(0, ex.getMessage(), this.eventCode);
		} 
	}
}
