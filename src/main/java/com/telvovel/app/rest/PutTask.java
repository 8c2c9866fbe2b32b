/*
 * Sends one HTTP PUT carrying the JSON body prepared by MyExecutors.submit to a URL that already
 * holds the signed query, then forwards the status, response text and event code through sendMsg.
 * Headers, 7-second timeouts and entity setup follow the same steps as the POST task.
 */
package com.telvovel.app.rest;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

final class PutTask implements Runnable {
	private int eventCode;
	private String body;
	private MyExecutors executors;
	private String url;

	public PutTask(MyExecutors executors, int eventCode, String url,
			String body) {
		this.executors = executors;
		this.eventCode = eventCode;
		this.url = url;
		this.body = body;
	}

	@Override
	public final void run() {
		String baseUrl = this.url;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPut httpput = new HttpPut(baseUrl);

		Log.i("MyExecutors", "URL:" + baseUrl);
		Log.i("MyExecutors", "submit entity:" + this.body);

		httpput.addHeader("Content-Type", this.executors.CONTENT_TYPE);
		// Authorization and charset headers are added only when the shared token is non-empty.
		if (!TextUtils.isEmpty(MyExecutors.accessToken)) {
			httpput.addHeader("Authorization", "Bearer "
					+ MyExecutors.accessToken);
			httpput.addHeader("charset", "utf-8");
		}
		try {
			httpclient.getParams().setParameter("http.connection.timeout",
					Integer.valueOf(7000));
			httpclient.getParams().setParameter("http.socket.timeout",
					Integer.valueOf(7000));

			// The body is sent as UTF-8 with a text/json entity type.
			StringEntity myEntity = new StringEntity(this.body, "UTF-8");
			myEntity.setContentType("text/json");
			myEntity.setContentEncoding(new BasicHeader("Content-Type",
					this.executors.CONTENT_TYPE));

			httpput.setEntity(myEntity);
			HttpResponse response = httpclient.execute(httpput);

			int statusCode = response.getStatusLine().getStatusCode();
			// Unlike the other tasks, no charset is passed here, so the text is decoded with the
			// charset the response declares instead of forced UTF-8.
			String strResult = EntityUtils.toString(response.getEntity());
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
		} catch (IOException ex) {
			// Failures report status 0 with the exception message, which ResponseHandler sends to
			// onError.
			Log.e("MyExecutors", "PUT request failed: " + baseUrl, ex);
			this.executors.sendMsg(0, ex.getMessage(), this.eventCode);
		}
	}
}
