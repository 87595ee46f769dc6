package com.example.xylogistiics.GPS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.SpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 地图选址: shows the current fix that GPSUtils keeps in SpUtils (address and a marker on the map)
 * and, on 确定, hands it back to the caller. The callers start it with request code 5 and accept only
 * result code 5. Extras: latitude, longitude (double), patch_state, patch_city, patch_town,
 * patch_street, patch_address (the address after the street) and time ("yyyy年MM月dd日 HH:mm:ss").
 * Without a fix (no province) the patch_ extras are left out, so the callers report the failure.
 */
public class MapForChoosing extends BaseActivity {
    /** The callers compare the result code with their request code 5. */
    private static final int RESULT_SELECT_ADDRESS = 5;

    private LinearLayout img_back;
    private TextView tv_title;
    private TextView tv_address;
    private TextView tv_sure;
    private MapView mMapView;
    private AMap mAMap;
    private Marker marker;
    private GPSUtils gpsUtils;
    private SharedPreferences preferences;
    private Handler handler = new Handler();

    /** GPSUtils writes several keys per fix; the screen is refreshed once after them. */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            showFix();
        }
    };

    private SharedPreferences.OnSharedPreferenceChangeListener gpsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key != null && (key.startsWith("gps_") || key.startsWith("patch_"))) {
                handler.removeCallbacks(refreshTask);
                handler.post(refreshTask);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_map_for_choosing);
        initView();
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        initEvent();
        // GPSUtils stores every fix in the "xylogistics" preferences that SpUtils uses.
        preferences = getSharedPreferences("xylogistics", Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(gpsListener);
        gpsUtils = new GPSUtils(this);
        showFix();
    }

    private void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        mMapView = (MapView) findViewById(R.id.map);
        tv_title.setText("选择地址");
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnAddress();
            }
        });
    }

    /**
     * Shows the last fix: the address and a marker with the camera on it. An empty province means
     * the last attempt failed.
     */
    private void showFix() {
        String latitude = SpUtils.getString(this, "gps_latitude", "");
        String longitude = SpUtils.getString(this, "gps_longitude", "");
        String state = SpUtils.getString(this, "patch_state", "");
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            tv_address.setText("正在定位…");
            return;
        }
        if (TextUtils.isEmpty(state)) {
            tv_address.setText("定位失败，请检查定位权限或GPS是否开启");
            return;
        }
        String address = SpUtils.getString(this, "gps_addrstr", "");
        tv_address.setText(address);
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        marker = mAMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(0))
                .position(latLng)
                .title(address));
        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17f, 0f, 0f)));
    }

    private void returnAddress() {
        String latitude = SpUtils.getString(this, "gps_latitude", "");
        String longitude = SpUtils.getString(this, "gps_longitude", "");
        String state = SpUtils.getString(this, "patch_state", "");
        Intent intent = new Intent();
        intent.putExtra("latitude", TextUtils.isEmpty(latitude) ? 0 : Double.parseDouble(latitude));
        intent.putExtra("longitude", TextUtils.isEmpty(longitude) ? 0 : Double.parseDouble(longitude));
        if (!TextUtils.isEmpty(state)) {
            String city = SpUtils.getString(this, "patch_city", "");
            String town = SpUtils.getString(this, "patch_town", "");
            String street = SpUtils.getString(this, "patch_street", "");
            // The callers join state + city + town + street + address, so the detail address is
            // what follows those parts in the full address.
            String detail = SpUtils.getString(this, "gps_addrstr", "");
            String[] parts = new String[]{state, city, town, street};
            for (int i = 0; i < parts.length; i++) {
                if (!TextUtils.isEmpty(parts[i]) && detail.startsWith(parts[i])) {
                    detail = detail.substring(parts[i].length());
                }
            }
            intent.putExtra("patch_state", state);
            intent.putExtra("patch_city", city);
            intent.putExtra("patch_town", town);
            intent.putExtra("patch_street", street);
            intent.putExtra("patch_address", detail);
        }
        intent.putExtra("time", fixTime());
        setResult(RESULT_SELECT_ADDRESS, intent);
        finish();
    }

    /** The time of the last fix ("gps_time", yyyy-MM-dd HH:mm:ss) as yyyy年MM月dd日 HH:mm:ss; now if there is none. */
    private String fixTime() {
        SimpleDateFormat out = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);
        String gpsTime = SpUtils.getString(this, "gps_time", "");
        Date date = new Date();
        if (!TextUtils.isEmpty(gpsTime)) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(gpsTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return out.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshTask);
        preferences.unregisterOnSharedPreferenceChangeListener(gpsListener);
        gpsUtils.destroyLocation();
        mMapView.onDestroy();
    }
}
