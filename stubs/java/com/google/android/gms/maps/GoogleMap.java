// Stand-in for the Google Maps SDK's map (its served versions are built on androidx fragments):
// keeps the marker and the camera, and writes them on the map fragment's plain view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class GoogleMap {

    public interface CancelableCallback {
        void onFinish();
    }

    private final TextView view;
    private final UiSettings uiSettings = new UiSettings();
    private MarkerOptions marker;
    private LatLng cameraTarget;
    private float cameraZoom;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addMarker(MarkerOptions options) {
        marker = options;
        int icon = options.getIcon() == null ? 0 : options.getIcon().getResourceId();
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
        show();
    }

    /** The stand-in has no animation: the camera moves at once, then the callback runs. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        if (marker != null && marker.getPosition() != null) {
            text.append(format(marker.getPosition())).append('\n');
        }
        if (cameraTarget != null) {
            text.append(String.format(Locale.ENGLISH, "zoom %.0f", cameraZoom));
        }
        view.setText(text);
    }

    private static String format(LatLng latLng) {
        return String.format(Locale.ENGLISH, "%.5f, %.5f", latLng.latitude, latLng.longitude);
    }
}
