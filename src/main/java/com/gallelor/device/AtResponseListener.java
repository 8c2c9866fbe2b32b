/*
 * Chains the AT configuration steps once the device has linked: each success callback starts the
 * thread for the next command, in the order command mode, host IP, port, key, then exit. Each
 * failure reports a code through the driver, and a failed port step is reported as
 * IOTP_ERR_CONFIG_HOST.
 */
package com.gallelor.device;

import android.text.TextUtils;
import android.util.Log;

import com.gallelor.hf.all.model.ATCommandListener;
import com.gallelor.hf.all.model.NetworkProtocol;

final class AtResponseListener implements ATCommandListener {

	final GalleLorDriver driver;
	
	AtResponseListener(GalleLorDriver driver){
		this.driver = driver;
	}


	@Override
	public final void onConfigDeviceKey(String rst) {
		if(TextUtils.isEmpty(rst))
			driver.reportResult(ISmartLinked.IOTP_ERR_CONFIG_KEY);
		else 
			new ExitCmdThread(this).start();
	}

	@Override
	public final void onConfigServerIp(String rst) {
		if(TextUtils.isEmpty(rst))
			driver.reportResult(ISmartLinked.IOTP_ERR_CONFIG_HOST);
		else 
			new ConfigPortThread(this).start();
	}

	@Override
	public final void onConfigServerPort(String rst) {
		if(TextUtils.isEmpty(rst))
			driver.reportResult(ISmartLinked.IOTP_ERR_CONFIG_HOST);
		else 
			new ConfigKeyThread(this).start();
	}

	@Override
	public final void onEnterCMDMode(boolean result) {
		if(result)
			new ConfigHostThread(this).start();
		else
			driver.reportResult(ISmartLinked.IOTP_ERR_ENTERAT);
	}

	@Override
	public final void onExitCMDMode(boolean result, NetworkProtocol protocol) {
		// The UDP link is closed whatever the result.
		driver.udpUnicast.close();
	}

	@Override
	public final void onResponse(String response) {
		Log.e(GalleLorDriver.TAG,"AT_Response = " + response);
		if(response.equals("+ok\r\n\r\n"))
			return ;
		if(response.startsWith("+ok=") ){
			String[] result = response.split("\\+ok=");
			if( result.length == 2){
				if(result[1].replace("\r\n\r\n", "").equalsIgnoreCase(driver.host.split(":")[0]))
					this.onConfigServerIp(response);
				else if(result[1].replace("\r\n\r\n", "").equalsIgnoreCase(driver.host.split(":")[1]))
					this.onConfigServerPort(response);
				else if(result[1].replace("\r\n\r\n", "").equalsIgnoreCase(driver.key) )
					this.onConfigDeviceKey(response);
			}
		}
			
	}
	
	

}
