// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.model.Circle: a circle drawn on the
// map, which the stand-in map does not keep.
package com.amap.api.maps.model;

public final class Circle {
    public Circle() {
    }
}
