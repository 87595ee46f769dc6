// Stand-in for the AMap (Gaode) location SDK class com.amap.api.location.AMapLocation: one fix (or a
// failed attempt, errorCode != 0) with its reverse-geocoded address, as AMapLocationClient delivers it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** Location types of the SDK. */
    public static final int LOCATION_TYPE_GPS = 1;
    /** Error codes of the SDK. */
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    /**
     * Unlike the SDK class, which has public setters, this stub has none, so only code in this
     * package (AMapLocationClient) can fill these fields; until it does, a fix reads as successful
     * with empty address parts.
     */
    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String locationDetail = "";
    int locationType;
    int satellites;
    String country = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String street = "";
    String streetNum = "";
    String adCode = "";
    String address = "";
    String poiName = "";
    AMapLocationQualityReport locationQualityReport = new AMapLocationQualityReport();

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return locationQualityReport;
    }
}
