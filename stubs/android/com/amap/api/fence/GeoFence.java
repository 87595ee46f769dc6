// Stand-in for the AMap (Gaode) geofence SDK class com.amap.api.fence.GeoFence: one fence, a circle
// (centre and radius in metres) or a polygon, made by GeoFenceClient.addGeoFence.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

public class GeoFence {
    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    public static final int TYPE_ROUND = 0;
    public static final int TYPE_POLYGON = 1;

    /** Fence states, sent as the broadcast's "event". */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_LOCFAIL = 4;

    /** Broadcast extras. */
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCEID = "fenceid";
    public static final String BUNDLE_KEY_FENCESTATUS = "event";

    private final String fenceId;
    private final String customId;
    private final int type;
    private final DPoint center;
    private final float radius;
    private final List<List<DPoint>> pointList;
    int status = STATUS_UNKNOWN;

    GeoFence(String fenceId, String customId, int type, DPoint center, float radius, List<List<DPoint>> pointList) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.type = type;
        this.center = center;
        this.radius = radius;
        this.pointList = pointList;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public int getType() {
        return type;
    }

    /** The centre of a round fence (null for a polygon). */
    public DPoint getCenter() {
        return center;
    }

    /** The radius of a round fence in metres. */
    public float getRadius() {
        return radius;
    }

    /** The outline of a polygon fence (null for a round one). */
    public List<List<DPoint>> getPointList() {
        return pointList;
    }

    /** Whether the point lies in the fence: haversine distance for a circle, ray casting for a polygon. */
    boolean contains(double latitude, double longitude) {
        if (type == TYPE_ROUND) {
            return distance(center.getLatitude(), center.getLongitude(), latitude, longitude) <= radius;
        }
        for (List<DPoint> ring : pointList) {
            if (inPolygon(ring, latitude, longitude)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inPolygon(List<DPoint> ring, double latitude, double longitude) {
        boolean inside = false;
        int n = ring.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double yi = ring.get(i).getLatitude();
            double xi = ring.get(i).getLongitude();
            double yj = ring.get(j).getLatitude();
            double xj = ring.get(j).getLongitude();
            if ((yi > latitude) != (yj > latitude)
                    && longitude < (xj - xi) * (latitude - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
