// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.model.CircleOptions; the stand-in
// map keeps no circles, so the options are accepted and not kept.
package com.amap.api.maps.model;

public final class CircleOptions {
    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
