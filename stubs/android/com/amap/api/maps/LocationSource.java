// Stand-in for the AMap (Gaode) maps SDK interface com.amap.api.maps.LocationSource: the app's source
// of the device position for the map's my-location layer.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    /** Called by the map when its my-location layer is switched on. */
    void activate(OnLocationChangedListener listener);

    /** Called by the map when its my-location layer is switched off. */
    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
