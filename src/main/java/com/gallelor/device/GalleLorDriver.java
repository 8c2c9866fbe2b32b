/*
 * Entry point for WiFi provisioning. init stores the context and result listener once.
 * smartLinkConfig validates its input, parses the QR data and hands the SSID and password to the
 * multicast smart linker, whose callbacks continue the AT steps through fields kept here. host,
 * key, deviceMac, udpUnicast and atCommand are package-visible so the listener and thread classes
 * can read and replace them.
 */
package com.gallelor.device;

import android.content.Context;
import android.text.TextUtils;

import com.gallelor.hf.all.model.ATCommand;
import com.gallelor.hf.all.net.UdpUnicast;
import com.gallelor.hf.smartlink.MulticastSmartLinker;

public class GalleLorDriver {
	
	static String TAG = GalleLorDriver.class.getSimpleName();
	
	String deviceMac;	//需要配WIFI的设备
	private boolean initialized = false;
	private Context mContext;
	private int wifiType = 2;
	private ISmartLinked listener;
	String host, key;
	
	UdpUnicast udpUnicast;
	ATCommand atCommand;
	
	/**
	 * Codes are dropped while no listener is set.
	 */
	final void reportResult(int rst){
		if(null != listener)
			listener.onSmartLinked(rst);
	}
	
	public void init(Context context, ISmartLinked listener){
		if(!initialized){
			mContext = context;
			this.listener = listener;
			// Flips false to true; later init calls are ignored until unInit flips it back.
			initialized = !initialized;
		}
	}

	/**
	 * 先把WiFi名称（ssid）和密码（pwd）下发到指定 设备(id),然后才正式开始通信
	 * @param ssid	WiFi名称
	 * @param pwd	WiFi密码
	 * @param key	设备密钥.16位
	 * @param host	服务器HOST
	 * @param deviceId	设备二维码数据
	 */
	public void smartLinkConfig( String ssid, String pwd, String key, String host, String deviceId){
		// Checks run in order: not initialized, no listener, then any empty argument or a key
		// whose length is not 16. Each case is reported with its own code.
		if(!initialized){
			reportResult(ISmartLinked.IOTP_ERR_INIT_NO);
			return ;
		}
		if(null == listener){
			reportResult(ISmartLinked.IOTP_ERR_INIT_NOLISTENER);
			return ;
		}
		if(TextUtils.isEmpty(ssid) 
				|| TextUtils.isEmpty(pwd)
				|| TextUtils.isEmpty(key)
				|| TextUtils.isEmpty(host)
				|| TextUtils.isEmpty(deviceId)
				|| key.length()!=16){
			reportResult(ISmartLinked.IOTP_ERR_DRIVERPARA);
			return;
		}
		IotpQRCode qrCode = new IotpQRCode(deviceId);
		if(!qrCode.isLegal()){
			//非法二维码.
			reportResult(ISmartLinked.IOTP_ERR_DEVID_INVILD);
			return ;
		}
		//开始配WIFI
		this.host = host; this.key = key;
		this.deviceMac = qrCode.getDevId();
		this.wifiType = qrCode.getWifiType();
		// Only QR wifi type 2 is handled; types 0, 1, 3 and 4 pass isLegal but end here with
		// IOTP_ERR_DRIVER_MODE.
		switch (qrCode.getWifiType()) {
		case 2:
			MulticastSmartLinker.getInstance().setOnSmartLinkListener(
					new SmartLinkListener(this));
			try {
				MulticastSmartLinker.getInstance().start(mContext, deviceMac, pwd, ssid);
			} catch (Exception e) {
				reportResult(ISmartLinked.IOTP_ERR_CONFIG_WIFI);
				MulticastSmartLinker.getInstance().stop();
				e.printStackTrace();
			}
			break;
		default:
			reportResult(ISmartLinked.IOTP_ERR_DRIVER_MODE);
		}
	}
	

	/**
	 * 注销驱动
	 */
	public void unInit(){
		if(initialized){
			switch (wifiType) {
			case 2:
				if(null != udpUnicast)
					udpUnicast.close();
				break;
			}
			
			initialized = !initialized;
		}
	}
}
