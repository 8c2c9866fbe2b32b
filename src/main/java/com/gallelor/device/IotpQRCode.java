/*
 * Parses and checks the 19-character device QR string: the constructor slices it into fixed-width
 * fields, and isLegal compares each field with its allowed set. The fields stay null or zero when
 * the length is wrong. A non-digit in a numeric position stops parsing and sets mainType to -1.
 */
package com.gallelor.device;

import java.util.Arrays;

public class IotpQRCode {

	/**
	 * 二维码原始数据
	 */
	private String qrData;

	/**
	 * 制造商代码
	 */
	private String[] validManufacturerCodes = { "LH", "Lh", "lH", "lh" };
	private String manufacturerCode;

	/**
	 * 主设备类型
	 */
	private int[] validMainTypes = { 0, 1, 2, 3, 4, 5, 6, 7 };
	private int mainType;

	/**
	 * 子设备类型
	 */
	private String[] validSubTypes = { "00", "01", "03" };
	private String subType;

	/**
	 * 主设备特征
	 */
	private int[] validMainFeatures = { 0, 1, 2, 3, 4, 5 };
	private int mainFeatures;

	/**
	 * WiFi模式
	 */
	private int[] validWifiTypes = { 0, 1, 2, 3, 4 };
	private int wifiType;

	/**
	 * 设备ID
	 */
	private String devId;

	/**
	 * 构造函数，初始化二维码信息
	 * 
	 * @param qrData
	 *            二维码原始信息
	 */
	public IotpQRCode(String qrData) {
		this.qrData = qrData;
		// Layout by index: 0-1 manufacturer, 2 main type, 3-4 sub type, 5 features, 6 wifi type,
		// 7-18 device ID. For example, "LH00112A0B1C2D3E4F5" gives mainType 0, subType "01",
		// mainFeatures 1, wifiType 2 and devId "A0B1C2D3E4F5".
		if (qrData != null && qrData.length() == 19) {
			this.manufacturerCode = qrData.substring(0, 2);
			try {
				this.mainType = Integer.parseInt(qrData.substring(2, 3));
				this.subType = qrData.substring(3, 5);
				this.mainFeatures = Integer.parseInt(qrData.substring(5, 6));
				this.wifiType = Integer.parseInt(qrData.substring(6, 7));
				this.devId = qrData.substring(7);
			} catch (NumberFormatException e) {
				// Fields after the failing one keep their defaults; the -1 alone is enough for
				// isLegal to reject the code.
				this.mainType = -1;
			}
		}
	}

	public String getDevId() {
		return devId;
	}

	public int getMainFeatures() {
		return mainFeatures;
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

	public boolean isLegal() {
		// The length is read from the raw string, not from the fields, so setters cannot make a
		// wrongly sized code legal.
		if (this.qrData == null || this.qrData.length() != 19) {
			return false;
		}
		if (!Arrays.asList(this.validManufacturerCodes).contains(getManufacturerCode())) {
			return false;
		}
		// The int arrays are sorted ascending, as binarySearch needs. A value below the first
		// entry, such as -1, returns -1 and is rejected.
		if (Arrays.binarySearch(this.validMainTypes, getMainType()) == -1) {
			return false;
		}
		if (!Arrays.asList(this.validSubTypes).contains(getSubType())) {
			return false;
		}
		if (Arrays.binarySearch(this.validMainFeatures, getMainFeatures()) == -1) {
			return false;
		}
		if (Arrays.binarySearch(this.validWifiTypes, getWifiType()) == -1) {
			return false;
		}
		return true;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public void setMainFeatures(int mainFeatures) {
		this.mainFeatures = mainFeatures;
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

	@Override
	public String toString() {
		return this.qrData;
	}
}
