/*
 * Checks the team form and passes it on without contacting the server, apart from asking
 * GetSportsTask for the sports list. The state spinner is filled from Constants.states at once.
 * The sports spinner stays empty until onGetSportsTaskCompleted gives it an adapter, so a tap on
 * Next before that sends an empty sport. Tapping Next does not finish this screen, so going back
 * from the next step returns to the filled-in form.
 */
package com.fennovia.Team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.tasklisteners.GetSportsListener;
import com.fennovia.tasks.GetSportsTask;

import java.util.ArrayList;

/**
 * First step of creating a team: collects the team's details and hands them, as the nine values
 * CreateTeamTask expects (name, city, state, zip, sport, league, league URL, season, division),
 * to CreateTeamCreateActivity under "teamInfo".
 */
public class CreateTeamInfoActivity extends Activity implements GetSportsListener {

    static final String TAG = "CreateTeamInfoActivity";

    private EditText editTextTeamName, editTextCity, editTextZipCode, editTextLeagueName,
            editTextleagueWebsite, editTextSeasonEvent, editTextDivision;
    private Spinner spinnerState, spinnerSports;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_team_info);
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_CREATE_TEAM_INFO);

        editTextTeamName = (EditText) findViewById(R.id.editTextTeamName);
        editTextCity = (EditText) findViewById(R.id.editTextCity);
        editTextZipCode = (EditText) findViewById(R.id.editTextZipCode);
        editTextLeagueName = (EditText) findViewById(R.id.editTextLeagueName);
        editTextleagueWebsite = (EditText) findViewById(R.id.editTextleagueWebsite);
        editTextSeasonEvent = (EditText) findViewById(R.id.editTextSeasonEvent);
        editTextDivision = (EditText) findViewById(R.id.editTextDivision);
        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerSports = (Spinner) findViewById(R.id.spinnerSports);

        spinnerState.setAdapter(new ArrayAdapter<>(this, R.layout.align_right_spinner_textview, Constants.states));
        // Both spinners take focus on touch, so listeners can tell a user's pick from a selection
        // made in code.
        ConstantFunctions.setupSpinner(spinnerState);
        ConstantFunctions.setupSpinner(spinnerSports);

        findViewById(R.id.buttonNext).setOnClickListener(v -> onNextClick());

        // Started after the spinners are set up, because its callback puts the adapter on
        // spinnerSports.
        new GetSportsTask(this, this).execute();
    }

    @Override
    public void onGetSportsTaskCompleted(ArrayList<String> sports) {
        // Replaces any earlier adapter; the spinner then selects its first sport by default.
        spinnerSports.setAdapter(new ArrayAdapter<>(this, R.layout.align_right_spinner_textview, sports));
    }

    private void onNextClick() {
        String teamName = editTextTeamName.getText().toString().trim();
        if (teamName.isEmpty()) {
            ConstantFunctions.showToast(this, R.string.team_name_required);
            return;
        }
        String websiteUrl = editTextleagueWebsite.getText().toString().trim();
        if (websiteUrl.length() != 0 && !(URLUtil.isValidUrl(websiteUrl)
                && (websiteUrl.startsWith("http://") || websiteUrl.startsWith("https://")))) {
            ConstantFunctions.showAlert(this, R.string.invalid_web_address, R.string.your_web_address_invalid, false);
            return;
        }
        // Null when the sports list has not arrived yet or came back empty; it is sent as "".
        Object sport = spinnerSports.getSelectedItem();

        // Each index is a fixed position in the array, and index 0 is also shown as the name on
        // the next screen. Reordering these lines changes which value lands in which field of the
        // new team.
        String[] teamInfo = new String[9];
        teamInfo[0] = teamName;
        teamInfo[1] = editTextCity.getText().toString().trim();
        teamInfo[2] = (String) spinnerState.getSelectedItem();
        teamInfo[3] = editTextZipCode.getText().toString().trim();
        teamInfo[4] = sport == null ? "" : (String) sport;
        teamInfo[5] = editTextLeagueName.getText().toString().trim();
        teamInfo[6] = websiteUrl;
        teamInfo[7] = editTextSeasonEvent.getText().toString().trim();
        teamInfo[8] = editTextDivision.getText().toString().trim();

        Intent intent = new Intent(this, CreateTeamCreateActivity.class);
        intent.putExtra("teamInfo", teamInfo);
        startActivity(intent);
    }
}
