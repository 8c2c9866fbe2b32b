/*
 * Sends the text after the first colon of the driver's host as AT+HORNPORT and logs it first. The
 * host must contain a colon, otherwise index 1 is out of range.
 */
package com.gallelor.device;

import android.util.Log;

import com.gallelor.hf.all.utils.Utils;

final class ConfigPortThread extends Thread {

	private AtResponseListener listener;
	
	ConfigPortThread(AtResponseListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		String port = listener.driver.host.split(":")[1];
		String cmd = "AT+HORNPORT="+port;
		Log.e(GalleLorDriver.TAG,"port = "+port);
		listener.driver.atCommand.configPortCmd(Utils.generateCMD(cmd));
	}
}
