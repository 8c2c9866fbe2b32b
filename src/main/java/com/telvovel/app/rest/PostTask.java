/*
 * Sends one HTTP POST whose body is the JSON string prepared by MyExecutors.submit, then forwards
 * the status, response text and event code through sendMsg for ResponseHandler to dispatch. The
 * URL already carries the signed query; this class only adds headers, 7-second timeouts and the
 * entity.
 */
package com.telvovel.app.rest;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

final class PostTask implements Runnable {
	private int eventCode;
	private String url;
	private String body;

	private MyExecutors executors;

	public PostTask(MyExecutors executors, int eventCode, String url,
			String body) {
		this.executors = executors;
		this.eventCode = eventCode;
		this.body = body;
		this.url = url;
	}

	@Override
	public final void run() {
		String baseUrl = "";
		try {
			baseUrl = this.url;
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(baseUrl);

			Log.i("MyExecutors", "URL:" + baseUrl);
			Log.i("MyExecutors", "submit entity:" + this.body);

			httpPost.addHeader("Content-Type", this.executors.CONTENT_TYPE);
			// Content-Type is always sent; Authorization and charset only for a non-empty token.
			if (!TextUtils.isEmpty(MyExecutors.accessToken)) {
				httpPost.addHeader("Authorization", "Bearer "
						+ MyExecutors.accessToken);
				httpPost.addHeader("charset", "utf-8");
			}

			httpClient.getParams().setParameter("http.connection.timeout",
					Integer.valueOf(7000));
			httpClient.getParams().setParameter("http.socket.timeout",
					Integer.valueOf(7000));

			// The body is encoded as UTF-8 and marked as text/json on the entity.
			StringEntity myEntity = new StringEntity(this.body, "UTF-8");
			myEntity.setContentType("text/json");
			myEntity.setContentEncoding(new BasicHeader("Content-Type",
					this.executors.CONTENT_TYPE));

			httpPost.setEntity(myEntity);
			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			String strResult = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			// Every status is forwarded unchanged; success versus error is decided in
			// ResponseHandler.
			switch (statusCode) {
			case 200:
			case 201:
			case 202: {
				this.executors.sendMsg(statusCode, strResult, this.eventCode);
				break;
			}

			default: {
				this.executors.sendMsg(statusCode, strResult, this.eventCode);
			}
			}
		} catch (UnsupportedEncodingException ex) {
			this.executors.sendMsg(0, ex.toString(), this.eventCode);
		} catch (ClientProtocolException ex) {
			this.executors.sendMsg(0, ex.toString(), this.eventCode);
		} catch (IOException ex) {
			this.executors.sendMsg(0, ex.toString(), this.eventCode);
		}
	}
}
