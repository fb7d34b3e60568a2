/*
 * Asks a server endpoint whether a newer release exists and, if so, opens NotSupportedActivity
 * from the calling activity. checkForUpdates creates and executes a task. doInBackground fetches
 * the JSON reply and reads its "available" flag, and onPostExecute acts on the result on the main
 * thread. The activity is held only through a WeakReference, so a pending check does not keep a
 * finished activity in memory.
 */
package com.fennovia.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.fennovia.NotSupportedActivity;
import com.fennovia.helpers.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class CheckAppUpdateTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "CheckAppUpdateTask";
    /**
     * The referent can be cleared once the activity is collected, so get() is null-checked before
     * use.
     */
    WeakReference<Activity> activityRef;

    public static void checkForUpdates(Activity activity) {
        new CheckAppUpdateTask(activity).execute();
    }

    public CheckAppUpdateTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "onPreExecute");
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Log.d(TAG, "doInBackground");

        // Stays false unless the reply parses and carries an "available" key, so network errors,
        // bad JSON or a missing key all count as no update.
        boolean updateAvailable = false;
        try {
            //The url of the service that reports whether updates are available
            URL url = new URL(Constants.INSTANCE.URL + "default/ReleaseCheck");
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            try {
                //Read in the input stream and append each line to create the JSON String
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder jsonStr = new StringBuilder();
                while ((line = rd.readLine()) != null) {
                    jsonStr.append(line);
                    // readLine drops line terminators, so each one is put back before the text is
                    // parsed as a single JSON document.
                    jsonStr.append("\n");
                }
                rd.close();

                //convert the json string into an object we can work with
                JSONObject json = new JSONObject(jsonStr.toString());
                Log.d(TAG, "json resolved: " + json);
                if (json.has("available")) {
                    updateAvailable = json.getBoolean("available");
                }

            } finally {
                //close the connection
                urlConnection.disconnect();
            }

        } catch (Exception e) {
            // Any failure is only logged, including the cast throwing when the URL is not HTTPS;
            // the method then returns the default false.
            Log.d(TAG, "Exception caught while checking for new version");
            e.printStackTrace();
        }

        return updateAvailable;
    }

    @Override
    protected void onPostExecute(Boolean foundUpdate) {
        Log.d(TAG, "onPostExecute");
        Log.d(TAG, "app found update? " + foundUpdate);

        // open NotSupportedActivity when an update is available
        if (this.activityRef != null && foundUpdate != null) {
            if (foundUpdate) {
                Activity activity = this.activityRef.get();
                // The activity may have been destroyed while the request ran; in that case nothing
                // is started.
                if (activity != null) {
                    Intent intent = new Intent(activity, NotSupportedActivity.class);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
