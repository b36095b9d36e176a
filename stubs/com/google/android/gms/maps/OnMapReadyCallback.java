// Plain stand-in for the Google Maps SDK (com.google.android.gms.maps), a service that can't run
// here: not the real library; written from the app's calls. Told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
