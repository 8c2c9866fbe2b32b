// Stand-in for the Baidu location SDK's BDLocation: one location fix handed to BDLocationListener.
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final double latitude, longitude;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public int getLocType() { return locType; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getAddrStr() { return addrStr; }

    /** The city part of the address ("北京市朝阳区…" gives "北京市"), null when the address names none. */
    public String getCity() {
        int i = addrStr == null ? -1 : addrStr.indexOf('市');
        return i < 0 ? null : addrStr.substring(0, i + 1);
    }

    /** No province is known to the stand-in. */
    public String getProvince() { return null; }
}
