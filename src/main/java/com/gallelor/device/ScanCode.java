/*
 * Plain holder for the QR fields that IotpQRCode parses, with default values set; nothing here
 * parses, formats or validates.
 */
package com.gallelor.device;

public class ScanCode {

	/**
	 * The defaults "LH", 0, "01" and a wifi type of 0 all lie in IotpQRCode's allowed sets. id
	 * stays null until setId is called.
	 */
	private String manufacturerCode = "LH";
	private int mainType = 0;
	private String subType = "01";
	private int mainDevicePara = 0;
	private int wifiType = 0;
	private String id;
	
	public String getId() {
		return id;
	}

	public int getMainDevicePara() {
		return mainDevicePara;
	}

	public int getMainType() {
		return mainType;
	}

	public String getManufacturerCode() {
		return manufacturerCode;
	}

	public String getSubType() {
		return subType;
	}

	public int getWifiType() {
		return wifiType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMainDevicePara(int mainDevicePara) {
		this.mainDevicePara = mainDevicePara;
	}

	public void setMainType(int mainType) {
		this.mainType = mainType;
	}

	public void setManufacturerCode(String manufacturerCode) {
		this.manufacturerCode = manufacturerCode;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setWifiType(int wifiType) {
		this.wifiType = wifiType;
	}
}
