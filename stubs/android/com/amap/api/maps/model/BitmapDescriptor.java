// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.model.BitmapDescriptor: names the
// image of a marker or of the my-location dot (a drawable resource, or the default pin with a hue).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
