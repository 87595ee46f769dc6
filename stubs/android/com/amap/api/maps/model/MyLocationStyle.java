// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.model.MyLocationStyle: how the map
// draws the device's own position (the "blue dot"); the stand-in map draws nothing, so the style is
// accepted and not kept.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle() {
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
