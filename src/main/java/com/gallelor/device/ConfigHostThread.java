/*
 * Sends the part of the driver's host before the first colon as AT+HORNIP, on its own thread; a
 * reply echoing that value leads to onConfigServerIp.
 */
package com.gallelor.device;

import com.gallelor.hf.all.utils.Utils;

/**
 * 写入硬件服务器HOST
 */
final class ConfigHostThread extends Thread {

	private AtResponseListener listener;
	
	ConfigHostThread(AtResponseListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		String cmd = "AT+HORNIP="+listener.driver.host.split(":")[0];
		listener.driver.atCommand.configHostCmd(Utils.generateCMD(cmd));
	}
}
