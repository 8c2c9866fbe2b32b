package com.telvovel.app;

/**
 * Receives request results: status 200, 201 or 202 goes to onSuccess, every other status to
 * onError.
 */
public interface IMessageProcessor {

	/**
	 * 回调函数，当请求返回错误状态码时回调该函数
	 * @param status 状态码
	 * @param what 响应内容
	 * @param LOGINORCMD 事件码
	 */
	public void onError(int status, String what, int LOGINORCMD);
	
	/**
	 * 回调函数，当消息正确，有响应数据返回时回调该函数
	 * @param status 状态码
	 * @param what 响应数据
	 * @param LOGINORCMD 事件码
	 */
	public void onSuccess(int status, String what, int LOGINORCMD);
}
