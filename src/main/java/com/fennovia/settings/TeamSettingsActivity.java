package com.fennovia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.SelectTeamActivity;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.tasklisteners.GetSportsListener;
import com.fennovia.tasks.GetSportsTask;
import com.fennovia.tasks.GetTeamsTask;
import com.fennovia.tasks.UpdateTeamTask;

import java.util.ArrayList;
import java.util.List;

/**
 * These are global settings for the entire team's operation
 */
public class TeamSettingsActivity extends Fragment implements BonziApiListener, GetSportsListener {

    private static final String TAG = "TeamSettingsActivity";
    private BonziNativeActivity context;
    private TeamsData teamData;
    private ArrayList<String> sports;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_TEAM_SETTINGS);
        context = (BonziNativeActivity) getActivity();
        context.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.team_settings);

        // The inflated layout stays unwired until the team task returns; onTeamTaskCompleted then
        // calls setupWidgets.
        getTeam();
        View view = inflater.inflate(R.layout.team_settings, container, false);
        return view;
    }

    private void getTeam() {
        List<String> teamsParam = new ArrayList<>();
        // Only the team id stored as "current_team" is queried, so the callback expects exactly
        // one team.
        teamsParam.add(AppStatus.getSharedStringValue("current_team", context));
        new GetTeamsTask(this, context, teamsParam).execute();

        //region Load sports list
        // Attempt to reload the sports list
        new GetSportsTask(this, context).execute();
        //endregion
    }

    /**
     * Views are looked up through the host activity rather than a fragment view. If the settings
     * layout is not present when the task returns, nothing is wired.
     */
    private void setupWidgets() {
        //region View widgets
        LinearLayout linearLayoutTeamSettingsHolder = (LinearLayout) context.findViewById(R.id.linearLayoutTeamSettingsHolder);
        LinearLayout linearLayoutDeleteTeamHolder = (LinearLayout) context.findViewById(R.id.linearLayoutDeleteTeamHolder);
        LinearLayout linearLayoutTeamInfoButton = (LinearLayout) context.findViewById(R.id.linearLayoutTeamInfoButton);
        LinearLayout linearLayoutTeamPrivacyButton = (LinearLayout) context.findViewById(R.id.linearLayoutTeamPrivacyButton);
        LinearLayout linearLayoutTeamPageButton = (LinearLayout) context.findViewById(R.id.linearLayoutTeamPageButton);
        //endregion

        if (linearLayoutTeamSettingsHolder == null) {
            // Settings layout is not available
            return;
        }
        ConstantFunctions.tintMenuOptionsOnClick(linearLayoutTeamSettingsHolder, context);

        linearLayoutTeamSettingsHolder.setVisibility(View.VISIBLE);

        UserData userData = ConstantFunctions.getCurrentUser(context);
        // Deletion is hidden when the team has a SAM id, or when the role lacks "coach" in a
        // case-insensitive substring test, so "Head Coach" passes. A null role keeps deletion
        // visible unless a SAM id is set. Without a user row for the team it is hidden.
        if (!BonziTeamModel.isEmpty(teamData.getSam_Id()) || userData == null || (userData.getUser_role() != null && !userData.getUser_role().toLowerCase().contains("coach"))) {
            // Hide deletion for teams with a SAM id and for users who are not coaches
            linearLayoutDeleteTeamHolder.setVisibility(View.GONE);
        }

        //region Set on click listeners
        linearLayoutDeleteTeamHolder.setOnClickListener(v -> onClickDeleteTeam());
        linearLayoutTeamInfoButton.setOnClickListener(v -> onClickTeamInfo());
        linearLayoutTeamPrivacyButton.setOnClickListener(v -> onClickPrivacy());
        linearLayoutTeamPageButton.setOnClickListener(v -> onClickPublicTeamPage());
        //endregion
    }

    public void onClickDeleteTeam() {
        goToSetSettingsPage(TeamDeleteActivity.class, "team_delete_fragment");
    }

    public void onClickPrivacy() {
        goToSetSettingsPage(TeamPrivacyActivity.class, "team_privacy_fragment");
    }

    public void onClickPublicTeamPage() {
        goToSetSettingsPage(TeamPublicTeamPageActivity.class, "team_page_fragment");
    }

    public void onClickTeamInfo() {
        // The team info page receives the sports list in its bundle, so it opens only once that
        // list has loaded.
        if (sports != null) {
            goToSetSettingsPage(TeamInformationActivity.class, "team_info_fragment");
        } else {
            ConstantFunctions.showToast(context, R.string.failed_to_load_sports);
        }
    }

    public void goToSetSettingsPage(Class cls, String tag) {
        // Clicks do nothing until a team has loaded, because teamData stays null before then.
        if (teamData != null) {
            //region Create bundle
            Bundle bundle = new Bundle();
            bundle.putSerializable("teamData", teamData);
            // Sports may still be null here for the privacy, public page and delete pages, which
            // do not check it.
            bundle.putStringArrayList("sports", sports);
            //endregion

            context.addFragment(R.id.linearLayoutMain, cls.getName(), tag, bundle);

            // Hide the add button on settings pages
            context.addButton.setVisibility(View.GONE);
        }
    }

    /**
     * 116 fetches the team and the sports list again. 117 finishes the native activity, sends an
     * update with the flag true and opens SelectTeamActivity. Any other code is ignored.
     */
    public void onEditedTeam(int requestCode) {
        if (requestCode == 116) {
            getTeam();  // Get the updated settings for this team

        } else if (requestCode == 117) {
            Constants.INSTANCE.bonziNativeActivity.finish();
            new UpdateTeamTask(context, true).execute(teamData);
            startActivity(new Intent(context, SelectTeamActivity.class));
        }
    }

    @Override
    public void onChooseTeamTaskCompleted(Boolean aBoolean) {
    }

    //region Events
    @Override
    public void onScheduleTaskCompleted(List<EventsData> result) {
    }
    //endregion

    //region Teams
    @Override
    public void onTeamTaskCompleted(List<TeamsData> result) {
        // A null, empty or multi-team result counts as a failure and leaves the previous teamData
        // and widgets unchanged.
        if (result != null && result.size() == 1) {  // We queried this team's data, so that we have fields that are unique to this team
            teamData = result.get(0);
            // This runs before setupWidgets reads getSam_Id and before the object is passed on to
            // the settings pages.
            teamData.clearNulls();

            setupWidgets();
        } else {
            ConstantFunctions.showToast(context, R.string.failed_to_load_team_settings);
        }
    }
    //endregion

    //region User
    @Override
    public void onGetExtendedUserTaskCompleted(List<UserData> result) {
    }
    //endregion

    @Override
    public void onGetSportsTaskCompleted(ArrayList<String> result) {
        // A null result keeps the team info page blocked. Each refresh through getTeam replaces
        // this list.
        sports = result;
    }
}
