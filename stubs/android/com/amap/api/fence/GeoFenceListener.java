// Stand-in for the AMap (Gaode) geofence SDK interface com.amap.api.fence.GeoFenceListener.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    /** errorCode is GeoFence.ADDGEOFENCE_SUCCESS when the fences were made. */
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
