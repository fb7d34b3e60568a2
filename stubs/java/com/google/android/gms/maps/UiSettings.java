// Stand-in for the Google Maps SDK's map settings (its served versions are built on androidx
// fragments): the stand-in map has no gestures or controls, so there is nothing to switch.
package com.google.android.gms.maps;

public class UiSettings {

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
