// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.model.BitmapDescriptor: the image of
// a marker or of the my-location dot, which the stand-in map does not draw.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
