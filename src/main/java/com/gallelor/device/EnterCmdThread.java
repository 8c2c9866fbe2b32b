/*
 * Asks the driver's ATCommand to enter command mode from a new thread, so the onLinked callback
 * that starts it returns at once.
 */
package com.gallelor.device;

/**
 * 进入AT命令模式
 */
final class EnterCmdThread extends Thread {

	private SmartLinkListener listener;
	
	EnterCmdThread(SmartLinkListener listener){
		this.listener = listener;
		
	}
	
	@Override
	public final void run() {
		listener.driver.atCommand.enterCMDMode();
	}


}
