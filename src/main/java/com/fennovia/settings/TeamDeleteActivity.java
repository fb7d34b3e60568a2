/*
 * Shows a delete-team screen inside the host activity and, after a confirmation dialog, sends the
 * team for deletion and returns the user to team selection. onCreateView loads the team from saved
 * state or the arguments, and onDeleteTeamClick reads it when the user confirms. The button
 * therefore depends on onCreateView having run first.
 */
package com.fennovia.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.SelectTeamActivity;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.Constants;
import com.fennovia.models.TeamsData;
import com.fennovia.tasks.UpdateTeamTask;

public class TeamDeleteActivity extends Fragment {

    /**
     * Host activity, cast in onCreateView; the host must be a BonziNativeActivity or the cast
     * throws.
     */
    private BonziNativeActivity context;
    private TeamsData teamData;
    private static final String TAG = "TeamDeleteActivity";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Saved state wins over the fragment arguments; with neither, teamData stays null and the
        // confirm handler takes its log-and-back branch.
        if (savedInstanceState != null && savedInstanceState.containsKey("teamData")) {
            teamData = (TeamsData) savedInstanceState.get("teamData");
        } else if (getArguments() != null) {
            teamData = (TeamsData) getArguments().get("teamData");
        }

        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_TEAM_DELETE);
        context = (BonziNativeActivity) getActivity();
        // Clears the shared team-name label and retitles the host's top bar and back button for
        // this screen.
        BonziNativeActivity.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.delete_team);
        context.tvBackButton.setText(R.string.team_settings);

        final View view = inflater.inflate(R.layout.team_delete, container, false);

        view.findViewById(R.id.onSendAnnouncementView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteTeamClick();
            }
        });

        return view;
    }

    public void onDeleteTeamClick() {
        // A custom TextView is the title so it can be bold, centered and 20sp; the padding values
        // are in pixels.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(50, 50, 50, 25);
        title.setTextColor(ContextCompat.getColor(context, R.color.black));
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.this_action_will_delete_this_team));
        alert.setCustomTitle(title);

        alert.setCancelable(true);
        alert.setPositiveButton(R.string.delete,
                (dialog, whichButton) -> {
                    // With team data the steps run in this order: finish the activity held in
                    // Constants, start the update task with the flag true, open
                    // SelectTeamActivity, then finish this host.
                    if (teamData !=null) {
                        Constants.INSTANCE.bonziNativeActivity.finish();
                        new UpdateTeamTask(context, true).execute(teamData);
                        startActivity(new Intent(context, SelectTeamActivity.class));
                        getActivity().finish();
                    } else {
                        Log.e(TAG, "TeamData is null!");
                        context.onBackPressed();
                    }
                });
        alert.setNegativeButton(R.string.cancel, null);
        alert.create().show();
    }
}
