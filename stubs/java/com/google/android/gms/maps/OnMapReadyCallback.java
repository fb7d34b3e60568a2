// Stand-in for the Google Maps SDK (its served versions are built on androidx fragments): called
// with the map once the map fragment's view exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
