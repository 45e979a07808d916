// Stand-in for Baidu location SDK's LocationClientOption: how LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    boolean needAddress;
    String addrType;
    int scanSpan;

    /** Every mode uses all enabled providers here. */
    public void setLocationMode(LocationMode mode) {
    }

    /** Without it the GPS provider is left out. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "all" asks for the address, as setIsNeedAddress(true) does. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Positions are the platform's (WGS84); no coordinate type is converted. */
    public void setCoorType(String coorType) {
    }

    /** From 1000 ms up, a new position is delivered every scanSpan ms until stop(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
