/*
 * Holder of event code, verb, path and parameter map that RestClient.doAction reads; getBody
 * returns the stored map itself.
 */
package com.telvovel.app.rest;

import java.util.HashMap;

public class Request {
	private int eventCode;
	private Method method;
	private String urlParas;
	private HashMap body;

	public Request(int eventCode, Method method, String urlParas, HashMap body) {
		this.eventCode = eventCode;
		this.method = method;
		this.urlParas = urlParas;
		this.body = body;
	}

	public HashMap getBody() {
		return this.body;
	}

	public int getEventCode() {
		return this.eventCode;
	}

	public Method getMethod() {
		return this.method;
	}

	public String getUrlParas() {
		return this.urlParas;
	}
}
