/*
 * Shows one event's location as a pin on a static map inside a fragment, and offers to open the
 * address in an external map app or open the event's website. When the host activity is created,
 * the fragment reads an address array, optional coordinates and the event from its arguments. It
 * then sets up the widgets and the map, and starts a background request to the Google Geocoding
 * web service. The JSON answer is parsed on the main thread: approximate matches are retried
 * without the zip code, and failures fall back to the platform Geocoder. Map readiness and
 * geocoding can finish in either order, and they share the map and coordinates fields.
 */
package com.fennovia.maps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapsActivity extends Fragment implements OnMapReadyCallback {
    static final String TAG = "MapsActivity";
    LatLng coordinates;
    String eventName;
    /**
     * Counts web-geocoding requests, starting at 1 for the first one; getGeoPoint stops retrying
     * once it reaches 3.
     */
    int attempts = 1;
    private View view;
    private GoogleMap map;
    LinearLayout linearLayoutMapMenu;

    String strAddress;
    String zipCode;
    /**
     * Raw address parts from the arguments; index 3 is read as the zip code, and setUpAddress
     * joins the non-empty parts into strAddress.
     */
    String[] strAddressHolder;
    private View toHandleClicks;
    ProgressDialog progressDialog;
    /**
     * Kept as a field, so a request that fails leaves the previous response in place (null before
     * any success), and getGeoPoint receives that value.
     */
    JSONObject jsonObject = null;

    private EventsData eventsData;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_MAPS);

        // The view is kept in a field, so it is first detached
        // from any earlier parent. If inflation then fails, the previous view is returned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.maps, container, false);
        } catch (InflateException e) {
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created with a bundle;
        // if "latlng" is absent, coordinates stay null until geocoding sets them.
        coordinates = getArguments().getParcelable("latlng");
        eventName = getArguments().getString("eventName");
        strAddressHolder = getArguments().getStringArray("address");
        eventsData = (EventsData) getArguments().getSerializable("event");
        // A non-null address array must have at least four entries for this read.
        if (strAddressHolder!=null)
            zipCode=strAddressHolder[3];

        // The address must exist before the request thread reads strAddress, and initializeWidgets
        // creates the dialog that showProgress then reuses.
        setUpAddress();
        initializeWidgets();
        showProgress();
        getLocationInfo();
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getString(R.string.locating_event_location));
        }
        if (progressDialog != null)
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null)
            progressDialog.hide();
    }


    /**
     * Fallback when the web lookup gives nothing usable: it uses known coordinates directly or
     * geocodes strAddress with the platform Geocoder, but only when both the map and the activity
     * are present.
     */
    private void setcoordinatesOnMap() {
        if (map != null && getActivity() != null) {
            if (coordinates == null) {
                final Geocoder geocoder = new Geocoder(getActivity());
                final String address = strAddress;
                new Thread(() -> {
                    try {
                        // The blocking Geocoder call runs off the main thread, and only the first
                        // of up to five matches is used.
                        List<Address> addresses = geocoder.getFromLocationName(address, 5);

                        if (addresses == null || addresses.size() == 0) {
                            showLocationError();
                            return;
                        }
                        Address location = addresses.get(0);

                        final LatLng found = new LatLng(location.getLatitude(), location.getLongitude());
                        // Map and field updates are posted back to the main looper because
                        // GoogleMap calls belong on the UI thread.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            coordinates = found;
                            setLocation();
                        });
                    } catch (IOException e) {
                        showLocationError();
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        new Handler(Looper.getMainLooper()).post(() -> hideProgress());
                    }
                }).start();
                // Returns early so the progress dialog stays up until the background lookup posts
                // its result or error.
                return;
            }
            if (coordinates != null) {
                setLocation();
            }
        }

        // Also reached when the map is not ready yet; in that case onMapReady draws the pin later
        // if coordinates are set by then.
        hideProgress();
    }

    private void showLocationError() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getActivity() != null)
                ConstantFunctions.showToast(getActivity(), R.string.could_not_find_location);
            hideProgress();
        });
    }

    /**
     * Without a map it only hides the progress dialog.
     */
    public void setLocation() {
        if (map != null) {
            map.addMarker(new MarkerOptions().position(coordinates).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin)));
            // When the map is first loaded, show our marker
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15));
            // As for any camera update, we may also specify an (optional) callback to be
            // Invoked when the camera has finished moving. For more details on this see the documentation for
            // GoogleMap.animateCamera().
            map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null /* callback */);
        }
        hideProgress();
    }

    public void getLocationInfo() {
        Thread getInformationsFromServer = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection connection = null;
                try {
                    // strAddress starts with a space from setUpAddress, which URLEncoder turns
                    // into "+", so " 12 Main St" becomes "+12+Main+St".
                    String encodedAddress = URLEncoder.encode(strAddress, "UTF-8");//encode address for the query string
                    String path = "https://maps.googleapis.com/maps/api/geocode/json?address=" + encodedAddress;

                    URL url = new URL(path);
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setConnectTimeout(7000);
                    connection.setReadTimeout(7000);
                    connection.setRequestMethod("POST");

                    // Opening and closing the output stream sends the POST with an empty body; the
                    // query travels in the URL.
                    connection.getOutputStream().flush();
                    connection.getOutputStream().close();

                    InputStream isonline = connection.getInputStream();
                    Scanner inputStream = new Scanner(isonline);
                    connection.getResponseMessage();

                    String responseString = "";

                    // Lines are joined without separators, which keeps the JSON valid because line
                    // breaks in JSON only occur as whitespace between tokens.
                    while (inputStream.hasNextLine()) {
                        String line = inputStream.nextLine();
                        responseString = responseString + line;
                    }
                    inputStream.close();

                    jsonObject = new JSONObject(responseString);


                } catch (Exception e) {
                    // On any failure jsonObject is not reassigned here, so the earlier value is
                    // what gets passed on.
                    LogUtils.LOGV(TAG, Log.getStackTraceString(e));
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }

                // getGeoPoint runs on the main thread whether or not the request succeeded.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getGeoPoint(jsonObject);
                    }
                });

            }
        });
        getInformationsFromServer.start();
    }

    /**
     * Rebuilds strAddress from scratch, undoing any zip-code removal; for example, {"12 Main St",
     * "", "Springfield", "12345"} gives " 12 Main St Springfield 12345", with a leading space.
     */
    public void setUpAddress() {
        strAddress="";
        for (String tempAddress:strAddressHolder){
            if (!BonziTeamModel.isEmpty(tempAddress))
                strAddress+=" "+tempAddress;
        }
    }

    /**
     * Reads results[0].geometry and uses its location only when location_type is present and not
     * "APPROXIMATE"; other outcomes go to a retry or to the platform-geocoder fallback.
     */
    public void getGeoPoint(JSONObject response) {
        Double longitude, latitude;
        String location_Status;
        if (response == null) {
            ifErrorFetchingLocation();
            return;
        }
        try {
            JSONArray array = (JSONArray) response.get("results");
            JSONObject routes = array.getJSONObject(0);
            JSONObject geometry = routes.getJSONObject("geometry");
            JSONObject location = geometry.getJSONObject("location");
            location_Status = geometry.getString("location_type");

            if (!BonziTeamModel.isEmpty(location_Status) && !location_Status.equals("APPROXIMATE")) {
                longitude = location.getDouble("lng");
                latitude = location.getDouble("lat");
            } else {
                setUpAddress();
                // Retry without the zip code when the match is only approximate
                if (location_Status.equals("APPROXIMATE") && !BonziTeamModel.isEmpty(zipCode) && attempts < 3) {
                    strAddress = strAddress.replace(zipCode, "");
                    getLocationInfo();
                    // attempts goes from 1 to 2 to 3 over two retries, so a third approximate
                    // answer falls through to setcoordinatesOnMap.
                    attempts++;
                } else setcoordinatesOnMap();
                return;
            }

        } catch (Exception e) {
            // A missing key, an empty results array or a wrong value type ends here and falls back
            // to the platform geocoder with the full address.
            ifErrorFetchingLocation();
            return;
        }
        // A zero in either coordinate is treated as no result.
        if (latitude == 0 || longitude == 0) {
            ifErrorFetchingLocation();
            return;
        }
        coordinates = new LatLng(latitude, longitude);
        setLocation();
    }

    /**
     * Restores the full address before the fallback, so the platform geocoder never receives the
     * zip-stripped text.
     */
    private void ifErrorFetchingLocation(){
        setUpAddress();
        setcoordinatesOnMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss releases the dialog's window, whereas hideProgress only hides it for reuse.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void initializeWidgets() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getString(R.string.locating_event_location));

        // Views are looked up in the activity's hierarchy, which contains this fragment's view by
        // the time onActivityCreated runs; missing views give null.
        linearLayoutMapMenu = (LinearLayout) getActivity().findViewById(R.id.linearLayoutMapMenu);

        // Without Play services the map is never requested and map stays null, so drawing calls
        // only hide the progress dialog.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity())
                == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        Button buttonViewGoogleMap=(Button) getActivity().findViewById(R.id.buttonViewGoogleMap);
        if (buttonViewGoogleMap!=null)
            buttonViewGoogleMap.setOnClickListener(v->onViewMapClick());
        Button buttonGetDirections=(Button) getActivity().findViewById(R.id.buttonGetDirections);
        if (buttonGetDirections!=null)
            buttonGetDirections.setOnClickListener(v->onGetDirectionClick());
        // May still be null here; onMapReady looks it up again.
        toHandleClicks=getActivity().findViewById(R.id.viewToHandleOnClickMap);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onBackBtnClick() {
    }

    public void onMapMenuClick() {

        if (linearLayoutMapMenu.getVisibility() == View.VISIBLE) {
            linearLayoutMapMenu.setVisibility(View.GONE);
        } else {
            linearLayoutMapMenu.setVisibility(View.VISIBLE);
        }
    }

    public void onViewMapClick() {
        // Uses the full address, and a geo:0,0 URI with a q parameter asks the map app to search
        // by that text.
        setUpAddress();
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("geo:0,0?q="+ Uri.encode(strAddress)));
        startActivity(intent);
        linearLayoutMapMenu.setVisibility(View.GONE);
    }

    public void onGetDirectionClick() {

        // The posted work runs on a later pass of the current thread's looper.
        final Handler handler = new Handler();
        handler.post(()->{
                String mLatitude = "0";
                String mLongitude = "0";
                setUpAddress();
                String web = "geo:" + mLatitude + "," + mLongitude + "?q=" + Uri.encode(
                        String.format(Locale.ENGLISH, "%s@%f,%f", strAddress, coordinates.latitude, coordinates.longitude), "UTF-8"
                );
                Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(web));
                startActivity(i);
                linearLayoutMapMenu.setVisibility(View.GONE);
        });


    }

    /**
     * Go to google map / Show event website
     */
    private void handleMapClick(View view){
        // Builds the options dialog shown when the static map is tapped; each button is added only
        // when its action can work.
        AlertDialog.Builder alertChooseMapOptions = new AlertDialog.Builder(getActivity());
        alertChooseMapOptions.setTitle(R.string.schedule_options);
        // Directions need coordinates, so this button appears only after a location is resolved.
        if (coordinates != null)
            alertChooseMapOptions.setPositiveButton(R.string.open_in_map_view, (dialog,which)->{onGetDirectionClick();});
        if (!BonziTeamModel.isEmpty(eventsData.getFieldUrl()))alertChooseMapOptions.setNegativeButton(R.string.view_location_website, (dialog, which) -> {
            if (AppStatus.isOnline(getActivity())) {
                String url = eventsData.getFieldUrl();
                // The literal text "null" also counts as no website.
                if (url != null && url.compareTo("null") != 0) {
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                } else
                    ConstantFunctions.showToast(getActivity(), R.string.no_website_attached_with_this_location);
            } else ConstantFunctions.showToast(getActivity(), R.string.please_connect_to_internet);
        });
        alertChooseMapOptions.setNeutralButton(R.string.cancel, null);
        AlertDialog alert = alertChooseMapOptions.create();
        alert.show();
    }

    /**
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on, setLocation can draw; until now it only hid the progress dialog.
        map = googleMap;

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        // The map is made static, and taps reach the overlay view registered below, which opens
        // the options dialog.
        uiSettings.setAllGesturesEnabled(false);
        if (toHandleClicks!=null)
            toHandleClicks.setOnClickListener(v->handleMapClick(v));
        else {
            toHandleClicks=getActivity().findViewById(R.id.viewToHandleOnClickMap);
            if (toHandleClicks!=null)
                toHandleClicks.setOnClickListener(v->handleMapClick(v));
        }
        // Covers the case where geocoding finished before the map was ready.
        if (coordinates != null)
            setLocation();
    }

}
