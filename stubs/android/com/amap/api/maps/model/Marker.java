// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.model.Marker: one marker on the map,
// made by AMap.addMarker from a copy of its MarkerOptions. The stand-in map shows no info windows.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.removeMarker(this);
    }

    public void hideInfoWindow() {
        // no info window is ever shown by the stand-in map
    }
}
