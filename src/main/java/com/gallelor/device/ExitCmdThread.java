/*
 * Final step: sends AT+Z and then reports IOTP_ERR_NONE, the success code, right after sending,
 * without waiting for a reply.
 */
package com.gallelor.device;

import com.gallelor.hf.all.utils.Utils;

/**
 * 发送AT+Z命令并回调配置成功
 */
final class ExitCmdThread extends Thread{
	private AtResponseListener listener;
	
	ExitCmdThread(AtResponseListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		String cmd = "AT+Z";
		listener.driver.atCommand.send(Utils.generateCMD(cmd));
		listener.driver.reportResult(ISmartLinked.IOTP_ERR_NONE);
	}
}
