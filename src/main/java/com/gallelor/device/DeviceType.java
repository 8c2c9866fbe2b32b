package com.gallelor.device;

/**
 * In decimal, C6 is 1001, C2 is 1002 and P2P is 1101.
 */
public class DeviceType {

	/**	T13温控器	*/
	public static final int T13 = 0x01;
	
	/**	可视门铃	*/
	public static final int DOORBELL = 0x02;
	
	public static final int F1 = 0x03;
	
	/**	WIFI+APP	C6*/
	public static final int C6 = 0x03E9;
	
	/**	WIFI+APP	C2*/
	public static final int C2 = 0x03EA;
	
	/**	中控器	*/
	public static final int P2P = 0x044D;
}
