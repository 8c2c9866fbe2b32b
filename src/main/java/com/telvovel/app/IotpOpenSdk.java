/*
 * Holds the app credentials and access token in one eagerly created shared instance; initTelvoVel
 * and setToken must run before other code reads them through the getters.
 */
package com.telvovel.app;

public class IotpOpenSdk {

	private  static IotpOpenSdk instance = new IotpOpenSdk();
	private String appKey;
	private String appSecret;
	private String token = null;
	
	private IotpOpenSdk()
	{
		
	}
	
	public static IotpOpenSdk getInstance()
	{
		return instance;
	}
	
	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getToken() {
		return token;
	}
	
	public void initTelvoVel(String appkey, String appSecret)
	{
		this.appKey = appkey;
		this.appSecret = appSecret;
	}

	
	/**
	 * Returns false and keeps the previous token when given null.
	 */
	public boolean setToken(String token)
	{
		boolean res;
		if (token == null)
			res = false;
		else
		{
			this.token = token;
			res = true;
		}
		return res;
	}
}
