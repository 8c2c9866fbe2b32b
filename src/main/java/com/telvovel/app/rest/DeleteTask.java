/*
 * Sends one HTTP DELETE to a URL that already carries the signed query, then hands the status
 * code, response text and event code to MyExecutors.sendMsg, which relays them to the callback
 * stored under that event code. The static access token is read when the task runs, not when it is
 * queued.
 */
package com.telvovel.app.rest;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class DeleteTask implements Runnable {
	private int eventCode;
	private String url;

	private MyExecutors executors;

	public DeleteTask(MyExecutors executors, int eventCode, String url) {
		this.executors = executors;
		this.eventCode = eventCode;
		this.url = url;
	}

	@Override
	public final void run() {
		String baseUrl = this.url;
		HttpClient httpclient = new DefaultHttpClient();
		HttpDelete httpdelete = new HttpDelete(baseUrl);
		httpdelete.addHeader("Content-Type", this.executors.CONTENT_TYPE);
		// Authorization and charset headers are added only for a non-empty token; a null token
		// also counts as empty here.
		if (!TextUtils.isEmpty(MyExecutors.accessToken)) {
			httpdelete.addHeader("Authorization", "Bearer "
					+ MyExecutors.accessToken);
			httpdelete.addHeader("charset", "utf-8");
		}
		// The client waits up to 7 seconds to connect and 7 seconds between reads.
		httpclient.getParams().setParameter("http.connection.timeout",
				Integer.valueOf(7000));
		httpclient.getParams().setParameter("http.socket.timeout",
				Integer.valueOf(7000));
		try {
			HttpResponse response = httpclient.execute(httpdelete);
			String strResult = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			int statusCode = response.getStatusLine().getStatusCode();
			// Every status is forwarded unchanged; ResponseHandler decides success (200 to 202)
			// versus error.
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
			Log.e("MyExecutors", "Post method response 异常: " + ex.getMessage());
			// Network failures are reported as 503 with the exception message, so they reach
			// onError rather than onSuccess.
			this.executors.sendMsg(HttpStatus.SC_SERVICE_UNAVAILABLE,
					ex.getMessage(), this.eventCode);
		}
	}
}
