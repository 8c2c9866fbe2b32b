package com.gallelor.device;

/**
 * 手机配置WIFI结果回调
 */
public interface ISmartLinked {
	
	/**
	 * 配置WIFI成功.
	 */
	int IOTP_ERR_NONE = 0;
	
	/**
	 * 二维码非法，设备ID不合规.
	 */
	int IOTP_ERR_DEVID_INVILD	= IOTP_ERR_NONE+1;
	
	/**
	 * 配置成功，设备离线.
	 */
	int IOTP_ERR_DEV_OFFLINE 	= IOTP_ERR_DEVID_INVILD+1;
	
	/**
	 * 配置成功，连接服务器失败.
	 */
	int IOTP_ERR_SERVER_OFFLINE	= IOTP_ERR_DEV_OFFLINE+1;
	
	/**
	 * 初始化Token失败.
	 */
	int IOTP_ERR_INIT_TOKEN		= IOTP_ERR_SERVER_OFFLINE+1;
	
	/**
	 * 配置服务器HOST失败.
	 */
	int IOTP_ERR_CONFIG_HOST	=  IOTP_ERR_INIT_TOKEN+1;
	
	/**
	 * 配置服务器KEY失败.
	 */
	int IOTP_ERR_CONFIG_KEY 	= IOTP_ERR_CONFIG_HOST+1;
	
	/**
	 * 配置成功，查找不到指定设备.
	 */
	int IOTP_ERR_DEV_NOFOUND	= IOTP_ERR_CONFIG_KEY+1;
	
	/**
	 * 设备ID不在二维码中.
	 */
	int IOTP_ERR_PID_INVILD 	= IOTP_ERR_DEV_NOFOUND+1;
	
	/**
	 * 密钥不合法.
	 */
	int IOTP_ERR_KEY_INVILD 	= IOTP_ERR_PID_INVILD+1;
	
	/**
	 * 配置失败，参数非法
	 */
	int IOTP_ERR_CODING 		= IOTP_ERR_KEY_INVILD+10;

	/**
	 * 没有初始化
	 */
	int IOTP_ERR_INIT_NO 		= 18;
	
	/**
	 * 注册的驱动参数异常
	 */
	int IOTP_ERR_DRIVERPARA		= IOTP_ERR_INIT_NO+3;

	/**
	 * 不支持的配置模式
	 */
	int IOTP_ERR_DRIVER_MODE		= IOTP_ERR_INIT_NO+4;

	/**
	 * 没有注册监听
	 */
	int IOTP_ERR_INIT_NOLISTENER	= IOTP_ERR_INIT_NO+5;
	
	/**
	 * 配置WIFI超时.
	 */
	int IOTP_ERR_CONFIG_WIFI_TIMEOUT = IOTP_ERR_INIT_NO+6;
	
	/**
	 * 配置WIFI失败
	 */
	int IOTP_ERR_CONFIG_WIFI	= IOTP_ERR_INIT_NO+7;
	
	/**
	 * 进入AT命令失败
	 */
	int IOTP_ERR_ENTERAT = IOTP_ERR_CONFIG_WIFI+1;
	
	/**
	 * 配网结果回调
	 * @param code 错误码
	 */
	void onSmartLinked(int code);
}
