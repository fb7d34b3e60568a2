/*
 * Stores the current Firebase instance-id token under fcm_key in shared preferences each time the
 * platform reports a token refresh.
 */
package com.fennovia;

import com.fennovia.helpers.AppStatus;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseService extends FirebaseInstanceIdService{

    private static final String TAG = "FirebaseService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        AppStatus.saveSharedStringValue("fcm_key", refreshedToken, getApplicationContext());
    }
}
