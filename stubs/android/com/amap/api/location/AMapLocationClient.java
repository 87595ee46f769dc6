// Stand-in for the AMap (Gaode) location SDK class com.amap.api.location.AMapLocationClient.
// The device's fix comes from the system property "xylogistics.location" = "lat,lng,address" (the
// address may itself contain commas). Province, city, district, street and street number are taken
// from the front of a Chinese address (e.g. "广东省深圳市南山区科技园路1号"); parts it lacks stay "".
// Without the property every attempt fails with error 12 (no location permission), as the SDK
// reports it. Fixes are delivered on the main looper after startLocation(): once, or every
// interval until stopLocation(), as the option says.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AMapLocationClient {
    /** The setting that stands in for the device's position. */
    public static final String LOCATION_PROPERTY = "xylogistics.location";

    private static final Pattern MUNICIPALITY = Pattern.compile("^(北京市|天津市|上海市|重庆市)");
    private static final Pattern PROVINCE = Pattern.compile("^([^0-9]{1,15}?(?:省|自治区|特别行政区))");
    private static final Pattern CITY = Pattern.compile("^([^0-9]{1,15}?(?:市|自治州|地区|盟))");
    private static final Pattern DISTRICT = Pattern.compile("^([^0-9]{1,15}?(?:区|县|市|旗))");
    private static final Pattern STREET = Pattern.compile("^([^0-9]{1,15}?(?:大道|大街|路|街|巷|弄|道))");
    private static final Pattern STREET_NUM = Pattern.compile("^([0-9０-９\\-]+号)");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            boolean once = option.isOnceLocation() || option.isOnceLocationLatest();
            if (once) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            AMapLocation location = locate(option.isNeedAddress());
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(locateTask);
        handler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The device's current fix, read from the setting. */
    private static AMapLocation locate(boolean needAddress) {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setTime(System.currentTimeMillis());
            failed.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            failed.errorInfo = "缺少定位权限";
            failed.locationDetail = "定位失败：没有位置（" + LOCATION_PROPERTY + " 未设置）";
            failed.locationQualityReport.gpsStatus = AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION;
            return failed;
        }
        String[] parts = value.split(",", 3);
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        location.locationType = AMapLocation.LOCATION_TYPE_GPS;
        if (needAddress && parts.length > 2) {
            fillAddress(location, parts[2].trim());
        }
        return location;
    }

    /** Splits the front of a Chinese address into its administrative parts. */
    private static void fillAddress(AMapLocation location, String address) {
        location.address = address;
        String rest = address;
        if (rest.startsWith("中国")) {
            location.country = "中国";
            rest = rest.substring(2);
        }
        Matcher m = MUNICIPALITY.matcher(rest);
        if (m.find()) {
            location.province = m.group(1);
            location.city = m.group(1);
            rest = rest.substring(m.end());
        } else {
            m = PROVINCE.matcher(rest);
            if (m.find()) {
                location.province = m.group(1);
                rest = rest.substring(m.end());
            }
            m = CITY.matcher(rest);
            if (m.find()) {
                location.city = m.group(1);
                rest = rest.substring(m.end());
            }
        }
        m = DISTRICT.matcher(rest);
        if (m.find()) {
            location.district = m.group(1);
            rest = rest.substring(m.end());
        }
        m = STREET.matcher(rest);
        if (m.find()) {
            location.street = m.group(1);
            rest = rest.substring(m.end());
        }
        m = STREET_NUM.matcher(rest);
        if (m.find()) {
            location.streetNum = m.group(1);
            rest = rest.substring(m.end());
        }
        location.poiName = rest;
        if (!location.province.isEmpty()) {
            location.country = "中国";
        }
    }
}
