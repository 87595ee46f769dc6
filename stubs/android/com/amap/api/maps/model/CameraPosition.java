// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.model.CameraPosition; the stand-in
// map has no camera, so nothing of it is kept.
package com.amap.api.maps.model;

public final class CameraPosition {
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
    }
}
