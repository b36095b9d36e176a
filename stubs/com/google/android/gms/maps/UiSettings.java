// Plain stand-in for the Google Maps SDK (com.google.android.gms.maps), a service that can't run
// here: not the real library; written from the app's calls. The map's controls and gestures (kept, nothing to show).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean allGestures = true;
    private boolean myLocationButton = true;
    private boolean mapToolbar = true;
    private boolean zoomControls = false;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
