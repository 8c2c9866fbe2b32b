/*
 * Callbacks through which ATCommand reports results: a boolean for mode entry, and raw reply
 * strings for config and send.
 */
package com.gallelor.hf.all.model;

public interface ATCommandListener {

    public void onEnterCMDMode(boolean enter);
    public void onConfigDeviceKey(String response);
    public void onExitCMDMode(boolean reboot, NetworkProtocol protocol);
    public void onConfigServerIp(String response);
    public void onConfigServerPort(String response);
    public void onResponse(String response);

}
