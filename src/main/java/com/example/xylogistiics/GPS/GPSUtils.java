/*
 * Runs continuous AMap location updates every 2 seconds and measures the distance travelled
 * between calls to stop. The constructor builds the client with high-accuracy, GPS-first options
 * and starts it right away. start restarts it, stop halts it, logs the running total and resets
 * it, and destroyLocation releases the client. Each callback writes the latest fix and address
 * parts to preferences through SpUtils. For successful fixes only, it then adds the step from the
 * last accepted point to the static totlength. formatUTC keeps one shared formatter whose pattern
 * is reapplied on each call.
 */
package com.example.xylogistiics.GPS;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.example.xylogistics.util.CoordinateConversion;
import com.example.xylogistics.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GPSUtils {
    private static final String TAG = "GPSUtils";
    /** 用于格式化时间 */
    private static SimpleDateFormat sdf = null;
    /** 声明mlocationClient对象 */
    private AMapLocationClient locationClient = null;
    /** 声明mLocationOption对象 */
    private AMapLocationClientOption locationOption = null;
    private Context m_context;
    /**
     * Last accepted point; distance steps are measured from here, and it moves only when a step is
     * added.
     */
    double lastlatitude = 0;
    double lastlongitude = 0;
    /**
     * 0 means no successful fix has been seen since construction or the last stop; the next
     * successful fix then only seeds the last point.
     */
    int isgps = 0;
    /**
     * Static, so all instances add to one total; it is reset only by stop.
     */
    public static double totlength;

    public GPSUtils(Context context) {
        // The application context is kept so the client and the preference writes do not hold the
        // caller's context.
        m_context = context.getApplicationContext();
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // 初始化定位
        locationClient = new AMapLocationClient(m_context);
        // 初始化定位参数
        locationOption = getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // Stopping and then starting begins updates as soon as the object is built, so the first
        // session needs no call to start.
        locationClient.stopLocation();
        locationClient.startLocation();
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 开始定位
     */
    public void start() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

    }

    /**
     * 停止定位
     */
    public void stop() {
        // 停止定位
        locationClient.stopLocation();
        // The total is logged before it is cleared, and isgps is cleared so the next session's
        // first fix seeds a new starting point instead of being measured from where the last
        // session ended.
        Log.i("GPSUtils","距离L:"+ totlength);
        totlength = 0;
        isgps = 0;
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        // After this the client is null, and start and stop would fail when they dereference it,
        // so this must be the last call.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);// 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(true);// 可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);// 可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);// 可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);// 可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);// 可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP); // 可选，
																					// 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
		mOption.setSensorEnable(false);// 可选，设置是否使用传感器。默认是false
		mOption.setWifiScan(true); // 可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
		mOption.setLocationCacheEnable(false); // 可选，设置是否使用缓存定位，默认为true
		return mOption;
    }

	/**
	 * 定位监听
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation loc) {
			// The report text is built only for the debug log below; only the preference writes
			// and the distance update affect other code.
			if (null != loc) {
				StringBuffer sb = new StringBuffer();
				// errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
				if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
					sb.append("定位成功" + "\n");
					sb.append("定位类型: " + loc.getLocationType() + "\n");
					sb.append("经    度    : " + loc.getLongitude() + "\n");
					sb.append("纬    度    : " + loc.getLatitude() + "\n");
					sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
					sb.append("提供者    : " + loc.getProvider() + "\n");

					sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
					sb.append("角    度    : " + loc.getBearing() + "\n");
					// 获取当前提供定位服务的卫星个数
					sb.append("星    数    : " + loc.getSatellites() + "\n");
					sb.append("国    家    : " + loc.getCountry() + "\n");
					sb.append("省            : " + loc.getProvince() + "\n");
					sb.append("市            : " + loc.getCity() + "\n");
					sb.append("城市编码 : " + loc.getCityCode() + "\n");
					sb.append("区            : " + loc.getDistrict() + "\n");
					sb.append("街道            : " + loc.getStreet() + "\n");
					sb.append("获取门牌号      : " + loc.getStreetNum() + "\n");
					sb.append("区域 码   : " + loc.getAdCode() + "\n");
					sb.append("地    址    : " + loc.getAddress() + "\n");
					sb.append("兴趣点    : " + loc.getPoiName() + "\n");

					// 定位完成的时间
					sb.append("定位时间: " + formatUTC(loc.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
				} else {
					// 定位失败
					sb.append("定位失败" + "\n");
					sb.append("错误码:" + loc.getErrorCode() + "\n");
					sb.append("错误信息:" + loc.getErrorInfo() + "\n");
					sb.append("错误描述:" + loc.getLocationDetail() + "\n");
				}
				sb.append("***定位质量报告***").append("\n");
				sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
				// 获取当前的gps状态
				sb.append("* GPS状态：").append(getGPSStatusString(loc.getLocationQualityReport().getGPSStatus())).append("\n");
				// 获取当前gps的卫星个数
				sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");

				sb.append("****************").append("\n");
				// 定位之后的回调时间
				sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

				// These writes run for every non-null callback, including failed fixes, because
				// the success check comes only after them.
				SpUtils.setString(m_context, "gps_time", formatUTC(loc.getTime(), "yyyy-MM-dd HH:mm:ss"));
				SpUtils.setString(m_context, "gps_loctype", ""+loc.getLocationType());
				SpUtils.setString(m_context, "gps_latitude", ""+loc.getLatitude());
				SpUtils.setString(m_context, "gps_longitude", ""+loc.getLongitude());
				SpUtils.setString(m_context, "gps_addrstr", loc.getAddress());
				SpUtils.setString(m_context, "gps_city", loc.getCity());
				// The "patch_" keys hold province, city, district and street, each turned into a
				// string with "" + value.
				SpUtils.setString(m_context, "patch_state", ""+loc.getProvince());
				SpUtils.setString(m_context, "patch_city", ""+loc.getCity());
				SpUtils.setString(m_context, "patch_town", ""+loc.getDistrict());
				SpUtils.setString(m_context, "patch_street", ""+loc.getStreet());
				Log.d(TAG, "onReceiveLocation " + sb.toString());

				double currlatitude=loc.getLatitude();
				double currlongitude=loc.getLongitude();
				Log.i(TAG, "最新位置"+ currlatitude +":"+currlongitude+"  "+formatUTC(loc.getTime(), "yyyy-MM-dd HH:mm:ss") );
				// Failed fixes stop here, so they neither move the last point nor add to the
				// total.
				if (loc.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
					return;
				}
				// The first successful callback only seeds the previous point and adds no distance.
				// Every later successful callback is measured against the previous point.
				if (isgps==0) {
					lastlatitude=currlatitude;
					lastlongitude=currlongitude;
					isgps++;
				}else{
					//---计算距离
					double length = CoordinateConversion.gps2m(lastlatitude, lastlongitude, currlatitude, currlongitude);
					Log.i(TAG, "------当前位置"+ lastlatitude+":"+lastlongitude +"最新位置"+ currlatitude +":"+currlongitude+"距离:"+length);
					// Steps below the threshold leave the last point in place, so several tiny
					// moves are later measured together as one step from the older point.
					if (length >=0.000001) { //距离值不小于0.000001
						lastlatitude=currlatitude;
						lastlongitude=currlongitude;
						totlength += length;
						Log.i(TAG, "---------总距离："+totlength +"每次距离："+length);
					}
					Log.i(TAG, "总距离："+totlength +"每次距离："+length+"当前经纬："+currlatitude +":"+currlongitude+"上次经纬："+lastlatitude+":"+lastlongitude);
				}
			} else {
				Log.i(TAG, "定位失败，loc is null");
			}
		}
	};

    /**
     * Returns an empty string for any status code not listed here.
     */
    private String getGPSStatusString(int statusCode) {
        String str = "";
        switch (statusCode) {
            case AMapLocationQualityReport.GPS_STATUS_OK:
                str = "GPS状态正常";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case AMapLocationQualityReport.GPS_STATUS_OFF:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    /**
     * 将毫秒时间按指定格式转换为字符串
     */
    public static String formatUTC(long time, String strPattern) {
        // A null or empty pattern falls back to the date-time pattern used elsewhere in this
        // class.
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }
        if (sdf == null) {
            try {
                // Created with Locale.CHINA; if construction throws, sdf stays null and the next
                // call tries to create it again.
                sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            // The shared formatter's pattern is changed on each call, so a call with a different
            // pattern affects the format used by later calls.
            sdf.applyPattern(strPattern);
        }
        // Returns the literal "NULL" only when the formatter could not be created.
        return sdf == null ? "NULL" : sdf.format(time);
    }
}
