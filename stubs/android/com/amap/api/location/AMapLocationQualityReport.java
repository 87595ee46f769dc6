// Stand-in for the AMap (Gaode) location SDK class com.amap.api.location.AMapLocationQualityReport:
// the state of the device's location sources at the time of a fix.
package com.amap.api.location;

public class AMapLocationQualityReport {
    public static final int GPS_STATUS_OK = 0;
    public static final int GPS_STATUS_NOGPSPROVIDER = 1;
    public static final int GPS_STATUS_OFF = 2;
    public static final int GPS_STATUS_MODE_SAVING = 3;
    public static final int GPS_STATUS_NOGPSPERMISSION = 4;

    boolean wifiAble;
    int gpsStatus = GPS_STATUS_OK;
    int gpsSatellites;

    public boolean isWifiAble() {
        return wifiAble;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }
}
