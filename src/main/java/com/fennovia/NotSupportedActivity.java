package com.fennovia;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown when the server answers 426 or the release check reports a newer version: this version
 * of the app is no longer supported.
 */
public class NotSupportedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_supported);
    }
}
