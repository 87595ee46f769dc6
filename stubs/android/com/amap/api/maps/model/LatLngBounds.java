// Stand-in for the AMap (Gaode) maps SDK class com.amap.api.maps.model.LatLngBounds and its Builder.
// Bounds only move the camera, which the stand-in map does not have, so they keep no points.
package com.amap.api.maps.model;

public final class LatLngBounds {
    LatLngBounds() {
    }

    public static final class Builder {
        private boolean empty = true;

        public Builder() {
        }

        public Builder include(LatLng point) {
            empty = false;
            return this;
        }

        /** As in the SDK, bounds need at least one point. */
        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds();
        }
    }
}
