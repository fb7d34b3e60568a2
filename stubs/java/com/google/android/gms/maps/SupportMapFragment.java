// Stand-in for the Google Maps SDK's map fragment (its served versions are built on androidx
// fragments): no tiles are drawn; the fragment shows a plain view on which the GoogleMap writes
// its marker and camera.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private static final int LAND_COLOR = 0xFFDCE8D2;
    private static final int TEXT_COLOR = 0xFF212121;

    private GoogleMap map;
    private OnMapReadyCallback pendingCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(LAND_COLOR);
        view.setTextColor(TEXT_COLOR);
        map = new GoogleMap(view);
        if (pendingCallback != null) {
            OnMapReadyCallback callback = pendingCallback;
            pendingCallback = null;
            callback.onMapReady(map);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /** Calls back at once when the view exists, else as soon as it is made. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            pendingCallback = callback;
        }
    }
}
