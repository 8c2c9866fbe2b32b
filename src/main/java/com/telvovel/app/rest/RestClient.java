/*
 * Single entry point that maps a Request's verb to MyExecutors' numeric codes (GET 4, POST 1, PUT
 * 3, DELETE 2) and submits it with the callback. Loading this class creates the MyExecutors
 * instance, so it should first be used on a looper thread after credentials are set.
 */
package com.telvovel.app.rest;

import com.telvovel.app.IMessageProcessor;

import java.util.HashMap;

public class RestClient {

	private static RestClient instance = new RestClient();

	private RestClient() {
		MyExecutors.getInstace();
	}

	public static RestClient getI() {
		return instance;
	}

	public void doAction(Request request, IMessageProcessor callback) {
		int eventCode = request.getEventCode();
		String urlParas = request.getUrlParas();
		HashMap body = request.getBody();

		if (null != request)
		{
			switch(request.getMethod())
			{
			case GET : MyExecutors.getInstace().submit(4, eventCode, urlParas, body, callback); break;
			case POST : MyExecutors.getInstace().submit(1, eventCode, urlParas, body, callback); break;
			case PUT : MyExecutors.getInstace().submit(3, eventCode, urlParas, body, callback); break;
			// DELETE passes no params, so its query holds only the signing fields.
			case DELETE : MyExecutors.getInstace().submit(2, eventCode, urlParas, null, callback); break;
			}
		}
	}
}
