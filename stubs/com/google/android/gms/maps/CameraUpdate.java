// Plain stand-in for the Google Maps SDK (com.google.android.gms.maps), a service that can't run
// here: not the real library; written from the app's calls. A move of the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
