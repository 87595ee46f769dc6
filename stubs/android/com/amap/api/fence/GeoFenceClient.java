// Stand-in for the AMap (Gaode) geofence SDK class com.amap.api.fence.GeoFenceClient. Fences are kept
// in memory. After each addGeoFence the listener hears the result on the main looper, then the client
// locates once (AMapLocationClient, i.e. the "xylogistics.location" setting) and, as the SDK does,
// sends a broadcast with the action given to createPendingIntent for each fence whose state changed
// to one the activate action asks for (in / out), or a location-failure event (4) when there is no fix.
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;

    private static int nextFenceId = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<GeoFence>();
    private GeoFenceListener listener;
    private String action;
    private int activateAction = GEOFENCE_IN | GEOFENCE_OUT;
    private AMapLocationClient locationClient;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The fence events are broadcast with this action. */
    public void createPendingIntent(String action) {
        this.action = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /** GEOFENCE_IN, GEOFENCE_OUT or both (bit or). */
    public void setActivateAction(int activateAction) {
        this.activateAction = activateAction;
    }

    /** A polygon fence; it needs at least 3 points. */
    public void addGeoFence(List<DPoint> points, String customId) {
        if (points == null || points.size() < 3) {
            finish(Collections.<GeoFence>emptyList(), GeoFence.ERROR_CODE_INVALID_PARAMETER, customId);
            return;
        }
        List<List<DPoint>> pointList = new ArrayList<List<DPoint>>();
        pointList.add(new ArrayList<DPoint>(points));
        add(new GeoFence(newFenceId(), customId, GeoFence.TYPE_POLYGON, null, 0f, pointList), customId);
    }

    /** A round fence; the radius (metres) must be positive. */
    public void addGeoFence(DPoint center, float radius, String customId) {
        if (center == null || radius <= 0) {
            finish(Collections.<GeoFence>emptyList(), GeoFence.ERROR_CODE_INVALID_PARAMETER, customId);
            return;
        }
        add(new GeoFence(newFenceId(), customId, GeoFence.TYPE_ROUND, center, radius, null), customId);
    }

    /** Removes every fence and stops watching. */
    public void removeGeoFence() {
        synchronized (fences) {
            fences.clear();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private static synchronized String newFenceId() {
        return String.valueOf(nextFenceId++);
    }

    private void add(GeoFence fence, String customId) {
        synchronized (fences) {
            fences.add(fence);
        }
        List<GeoFence> created = new ArrayList<GeoFence>();
        created.add(fence);
        finish(created, GeoFence.ADDGEOFENCE_SUCCESS, customId);
        locate();
    }

    private void finish(final List<GeoFence> created, final int errorCode, final String customId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeoFenceCreateFinished(created, errorCode, customId);
                }
            }
        });
    }

    private void locate() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            option.setNeedAddress(false);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    check(location);
                }
            });
        }
        locationClient.startLocation();
    }

    /** Compares the fix with every fence and broadcasts the changes the activate action asks for. */
    private void check(AMapLocation location) {
        if (action == null) {
            return;
        }
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, GeoFence.STATUS_LOCFAIL);
            context.sendBroadcast(intent);
            return;
        }
        List<GeoFence> current;
        synchronized (fences) {
            current = new ArrayList<GeoFence>(fences);
        }
        for (GeoFence fence : current) {
            int status = fence.contains(location.getLatitude(), location.getLongitude())
                    ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
            if (status == fence.status) {
                continue;
            }
            fence.status = status;
            int wanted = status == GeoFence.STATUS_IN ? GEOFENCE_IN : GEOFENCE_OUT;
            if ((activateAction & wanted) == 0) {
                continue;
            }
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId());
            intent.putExtra(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId());
            intent.putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, status);
            context.sendBroadcast(intent);
        }
    }
}
