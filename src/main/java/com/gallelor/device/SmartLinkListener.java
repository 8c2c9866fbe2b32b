/*
 * Receives the multicast smart linker's callbacks. A timeout is reported as an error and
 * completion is ignored. A link from the module whose MAC matches the QR device ID opens UDP to it
 * and starts the AT command chain.
 */
package com.gallelor.device;

import android.util.Log;

import com.gallelor.hf.all.model.ATCommand;
import com.gallelor.hf.all.net.UdpUnicast;
import com.gallelor.hf.smartlink.OnSmartLinkListener;
import com.gallelor.hf.smartlink.SmartLinkedModule;

final class SmartLinkListener implements OnSmartLinkListener {

	final GalleLorDriver driver;
	
	SmartLinkListener(GalleLorDriver driver){
		this.driver = driver;
	}

	@Override
	public final void onCompleted() {
	}

	@Override
	public final void onLinkTimeOut() {
		driver.reportResult(ISmartLinked.IOTP_ERR_CONFIG_WIFI_TIMEOUT);
	}

	@Override
	public final void onLinked(final SmartLinkedModule module) {
		Log.e(GalleLorDriver.TAG,"onLinked()");
		// Other modules that answer are skipped; the MAC compare ignores case.
		if (module.getMac().equalsIgnoreCase(driver.deviceMac)) {
			try {
				driver.udpUnicast = new UdpUnicast(module.getIp(), 48899);
				driver.udpUnicast.open();
			} catch (Exception e) {
				driver.udpUnicast.close();
				driver.udpUnicast = new UdpUnicast(module.getIp(), 48899);
				driver.udpUnicast.open();
			}
			// The listener is set before EnterCmdThread starts, so the command-mode reply reaches
			// AtResponseListener.
			driver.atCommand = new ATCommand(driver.udpUnicast);
			driver.atCommand.setListener(new AtResponseListener(driver));
			new EnterCmdThread(this).start();
		}
	}
	

}
