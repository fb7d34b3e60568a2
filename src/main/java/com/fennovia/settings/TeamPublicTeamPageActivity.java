/*
 * Lets a team turn its public page on or off and opens the page management site in a browser.
 * onCreateView sets the header texts, takes the team from the arguments and inflates the layout.
 * setUpWidgets seeds the switch and the visibility of the manage link from the stored public flag,
 * then attaches listeners. Each toggle writes the public flag and the hide-contacts flag into the
 * shared teamData, sends update tasks and asks the team settings fragment to reload. The manage
 * link opens a confirmation dialog whose OK button launches the web address.
 */
package com.fennovia.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.TeamsData;
import com.fennovia.tasks.UpdateTeamTask;

/**
 * Allows changing the settings of the public team page of the team.
 */
public class TeamPublicTeamPageActivity extends Fragment {

    private BonziNativeActivity context;
    private TeamsData teamData;
    private SwitchCompat switchEnablePublicTeamPage;
    private TextView textViewManagePublicTeamPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_PUBLIC_TEAM_PAGE);
        context = (BonziNativeActivity) getActivity();
        context.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.public_team_page);
        context.tvBackButton.setText(R.string.team_settings);

        Bundle bundle = getArguments();
        // Expects a TeamsData under "teamData", as TeamSettingsActivity.goToSetSettingsPage
        // provides.
        teamData = (TeamsData) bundle.getSerializable("teamData");

        View view = inflater.inflate(R.layout.team_public_page, container, false);
        setUpWidgets(view);
        return view;
    }

    private void setUpWidgets(View view) {
        //region View widgets
        switchEnablePublicTeamPage = (SwitchCompat) view.findViewById(R.id.switchEnablePublicTeamPage);
        textViewManagePublicTeamPage = (TextView) view.findViewById(R.id.textViewManagePublicTeamPage);
        //endregion

        String isPublic = teamData.getPublic();
        // The manage link shows whenever any public value is stored, even "0"; only an empty value
        // hides it. The switch is set before its listener exists, so this sends no update.
        if (!BonziTeamModel.isEmpty(isPublic)) {
            switchEnablePublicTeamPage.setChecked(isPublic.equals("1"));
            textViewManagePublicTeamPage.setVisibility(View.VISIBLE);
        } else {
            textViewManagePublicTeamPage.setVisibility(View.GONE);
        }

        switchEnablePublicTeamPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Edits teamData in place, so the later hide-contacts write and the second task
                // also see this value.
                teamData.setPublic(isChecked ? "1" : "0");
                new UpdateTeamTask(context, false).execute(teamData);

                // Unlike the initial setup, visibility here follows the new switch state, so
                // turning the page off hides the link.
                if (isChecked) {
                    textViewManagePublicTeamPage.setVisibility(View.VISIBLE);
                } else {
                    textViewManagePublicTeamPage.setVisibility(View.GONE);
                }

                // Hide team contact information too while the page is public
                teamData.setHideContacts(isChecked ? "1" : "0");
                // Sends the same object again, now holding matching public and hide-contacts
                // values, for example "1" and "1" after turning the page on.
                new UpdateTeamTask(context, false).execute(teamData);

                // Refresh the settings page
                Fragment fragment = ConstantFunctions.getFragmentFromTag(context, "team_settings");
                // With code 116 the settings fragment fetches the team again through getTeam; if
                // no "team_settings" fragment is found, only a toast appears.
                if (fragment != null) {
                    ((TeamSettingsActivity) fragment).onEditedTeam(116);
                } else {
                    ConstantFunctions.showToast(context, R.string.could_not_refresh_team_settings);
                }
            }
        });

        //region Set on click listeners
        textViewManagePublicTeamPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onManagePublicTeamPageClick(v);
            }
        });
        //endregion
    }

    public void onManagePublicTeamPageClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.modify_public_team_page_settings);
        // Cancelable, so Back or an outside tap dismisses the dialog just as Cancel does, since
        // Cancel passes a null listener and only closes it.
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Opens Constants.INSTANCE.URL in whatever app handles ACTION_VIEW.
                            // startActivity goes through this fragment, so the fragment must still
                            // be attached.
                            Uri url = Uri.parse(Constants.INSTANCE.URL);
                            Intent intent = new Intent(Intent.ACTION_VIEW, url);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ConstantFunctions.showToast(context, R.string.attempt_to_open_web_address_failed);
                        }
                    }
                });

        builder.setNegativeButton(R.string.cancel, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
