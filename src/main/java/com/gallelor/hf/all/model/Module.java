/*
 * Plain holder for one device entry (number, MAC, IP and module ID), with toString producing a
 * one-line label.
 */
package com.gallelor.hf.all.model;

import java.text.DecimalFormat;

public class Module {
    private int id;
    private String mac,ip,moduleID;
    /**
     * Pads id to at least two digits: 3 becomes "03", while 12 and 123 stay as they are.
     */
    private DecimalFormat idFormat = new DecimalFormat("00");

    public Module(){}
    public Module(int no, String sMac, String ipAddr, String mId){
        id = no;
        mac = sMac;
        ip = ipAddr;
        moduleID = mId;
    }
    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getModuleID() {return moduleID;}

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModuleID(String mId) {this.moduleID = mId;}

    @Override
    public String toString() {
        // A null moduleID prints as empty, so id 3 gives "03. ", then the MAC and IP separated by
        // two spaces, then two trailing spaces.
        return String.format("%s. %s  %s  %s",idFormat.format(id), mac, ip, moduleID==null?"":moduleID);
    }
}
