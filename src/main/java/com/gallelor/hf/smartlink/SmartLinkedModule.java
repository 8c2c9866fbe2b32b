package com.gallelor.hf.smartlink;

/** 配网后应答的模块: MAC 和它的地址 */
public class SmartLinkedModule {

    private final String mac;
    private final String ip;

    SmartLinkedModule(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}
