/*
 * Shows one switch for whether the team hides its contact details, and writes each change straight
 * back. onCreateView sets the host activity's header texts, reads the team from the arguments and
 * inflates the layout. setUpWidgets then seeds the switch from the team's stored flag before
 * attaching its listener. Each toggle edits the shared teamData, starts an update task and asks
 * the team settings fragment to reload.
 */
package com.fennovia.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.TeamsData;
import com.fennovia.tasks.UpdateTeamTask;

/**
 * Allows changing the privacy settings of the team.
 */
public class TeamPrivacyActivity extends Fragment {

    private BonziNativeActivity context;
    private TeamsData teamData;
    private SwitchCompat switchHideContactInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_TEAM_PRIVACY);
        context = (BonziNativeActivity) getActivity();
        context.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.privacy);
        context.tvBackButton.setText(R.string.team_settings);

        Bundle bundle = getArguments();
        // Requires an arguments bundle holding a TeamsData under "teamData", which
        // TeamSettingsActivity.goToSetSettingsPage supplies.
        teamData = (TeamsData) bundle.getSerializable("teamData");

        View view = inflater.inflate(R.layout.team_privacy, container, false);
        setUpWidgets(view);
        return view;
    }

    private void setUpWidgets(View view) {
        //region View widgets
        switchHideContactInfo = (SwitchCompat) view.findViewById(R.id.switchHideContactInfo);
        //endregion

        String hide = teamData.getHideContacts();
        if (!BonziTeamModel.isEmpty(hide)) {
            // This runs before the listener is attached, so seeding the initial state sends no
            // update. "1" checks the switch, any other non-empty value unchecks it, and an empty
            // value leaves the layout default.
            switchHideContactInfo.setChecked(hide.equals("1"));
        }

        switchHideContactInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                teamData.setHideContacts(isChecked ? "1" : "0");
                new UpdateTeamTask(context, false).execute(teamData);

                // Refresh the settings page
                Fragment fragment = ConstantFunctions.getFragmentFromTag(context, "team_settings");
                // Code 116 makes TeamSettingsActivity.onEditedTeam call getTeam, which fetches the
                // team again; if no fragment has the "team_settings" tag, a toast reports that the
                // refresh failed.
                if (fragment != null) {
                    ((TeamSettingsActivity) fragment).onEditedTeam(116);
                } else {
                    ConstantFunctions.showToast(context, R.string.could_not_refresh_team_settings);
                }
            }
        });
    }
}
