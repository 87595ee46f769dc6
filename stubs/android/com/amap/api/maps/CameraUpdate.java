// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.CameraUpdate: a change of the map's
// camera, made by CameraUpdateFactory. The stand-in map has no camera, so it carries nothing.
package com.amap.api.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
