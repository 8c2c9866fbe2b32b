/*
 * Sends the driver's key, which smartLinkConfig requires to be 16 characters, as AT+HORNKEY on a
 * separate thread.
 */
package com.gallelor.device;

import com.gallelor.hf.all.utils.Utils;

final class ConfigKeyThread extends Thread {

	private AtResponseListener listener;
	
	ConfigKeyThread(AtResponseListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		String cmd = "AT+HORNKEY="+listener.driver.key;
		listener.driver.atCommand.configKeyCmd(Utils.generateCMD(cmd));
	}
}
