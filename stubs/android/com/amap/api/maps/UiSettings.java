// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.UiSettings: the map's gesture and
// control switches, which the stand-in map (it takes no gestures) accepts and does not keep.
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
