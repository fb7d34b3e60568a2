/*
 * Shows the settings screen inside a BonziNativeActivity host: a list whose first two rows log out
 * or open the about page, the app version, and a row toggling notifications. onCreateView casts
 * the host activity, builds the list adapter and calls initializeWidgets, which wires the list and
 * the notification row and hides the host's log-out icon. The notification switch mirrors the
 * "is_notification_enabled" preference. Logging out runs LogoutTask with this fragment as listener
 * and ends in onLoggedOut.
 */
package com.fennovia.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.fennovia.AlarmReceiver;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.tasklisteners.LogOutListener;
import com.fennovia.tasks.LogoutTask;

public class SettingsFragment extends Fragment implements LogOutListener {

    final String TAG = "SettingsFragment";
    LinearLayout linearLayoutNotification;
    Switch switchNotification;
    ListView settingsListView;
    SettingsListAdapter mSettingsListAdapter;
    /**
     * The host activity; the cast in onCreateView throws ClassCastException if the fragment is
     * attached to any other activity type.
     */
    BonziNativeActivity context;
    public ProgressDialog mProgressDialog;

    TextView textViewVersion;

    private ImageView settingButton;

    public SettingsFragment() {
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_SETTINGS);
        context = (BonziNativeActivity) getActivity();
        View rootView = inflater.inflate(R.layout.settings, container, false);
        mSettingsListAdapter = new SettingsListAdapter(context);
        initializeWidgets(rootView);
        return rootView;
    }

    private void initializeWidgets(View rootView) {
        BonziNativeActivity.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.settings);
        settingsListView = (ListView) rootView.findViewById(android.R.id.list);
        settingsListView.setAdapter(mSettingsListAdapter);

        textViewVersion = (TextView) rootView.findViewById(R.id.textViewVersion);
        disableLastListItem();
        onSettingsListItemClick();
        PackageInfo pInfo = null;
        // The version shown comes from the installed package; if the package lookup fails, the
        // constant APP_VERSION is shown and the stack trace logged.
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            textViewVersion.setText(context.getString(R.string.version_, version));
        } catch (PackageManager.NameNotFoundException e) {
            textViewVersion.setText(Constants.INSTANCE.APP_VERSION);
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }

        linearLayoutNotification = (LinearLayout) rootView.findViewById(R.id.linearLayoutNotification);
        switchNotification = (Switch) rootView.findViewById(R.id.switchNotification);

        // The switch starts unchecked and is turned on only when the saved preference is true.
        if (AppStatus.getSharedBoolValue("is_notification_enabled", getActivity())) {
            switchNotification.setChecked(true);
        }

        // The row's click handler toggles the switch and the preference together.
        linearLayoutNotification.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setNotificationStatus();
            }
        });

        settingButton = (ImageView) context.findViewById(R.id.imageViewLogOut);
        settingButton.setVisibility(View.GONE);
    }

    private void setNotificationStatus() {

        // The switch's current state picks the branch, so each click flips the switch, the stored
        // preference and the alarms together. Cancelling runs on the calling thread, while setting
        // alarms runs on a new thread.
        if (switchNotification.isChecked()) {/* notification is on turn it off*/
            AlarmReceiver.getInstance().cancelAlarms(getActivity());
            switchNotification.setChecked(false);
            AppStatus.saveSharedBoolValue("is_notification_enabled", false, getActivity());
        } else {/* Notification is off turn it on*/
            switchNotification.setChecked(true);
            AppStatus.saveSharedBoolValue("is_notification_enabled", true, getActivity());
            new Thread(() -> AlarmReceiver.getInstance().setAlarms(context)).start();
        }
    }

    private void onSettingsListItemClick() {
        settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 and 1 act and other rows are ignored, so the adapter's row
                // order must keep log out first and about second.
                switch (position) {
                    case 0:// Log Out
                        callSignOutApi();
                        break;
                    case 1:// About Bonzi
                        onAboutBonziClick();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void disableLastListItem() {
    }

    private void onAboutBonziClick() {
        // The about page opens in an external viewer only when AppStatus reports a connection;
        // otherwise a toast asks the user to connect.
        if (AppStatus.isOnline(this.context)) {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Constants.INSTANCE.ABOUT_US_URL)));
        } else {
            ConstantFunctions.showToast(this.context, R.string.please_connect_to_internet);
        }
    }

    /**
     * Shows a progress message, then sends the stored "fcm_key" value to LogoutTask; the outcome
     * comes back through onLoggedOut.
     */
    private void callSignOutApi() {
        context.showProgress(context.getString(R.string.logging_out));
        String params[] = {AppStatus.getSharedStringValue("fcm_key", getActivity())};
        LogoutTask mLogoutTask = new LogoutTask(this, context);
        mLogoutTask.execute(params);
    }

    /**
     * Passes the task's result to ConstantFunctions.loggedOut along with the host activity.
     */
    @Override public void onLoggedOut(String result) {
        ConstantFunctions.loggedOut(result, context);
    }
}
