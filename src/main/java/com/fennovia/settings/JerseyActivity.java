/*
 * Lets a user view and, when allowed, edit a team's home and away jersey colors. onCreate asks
 * GetTeamsTask for the team stored under "current_team". Its result arrives in
 * onTeamTaskCompleted, which keeps the single TeamsData and only then calls initializeWidgets, so
 * no widget code runs before teamData is set. initializeWidgets hides rows according to the team's
 * jersey flags, loads the saved hex colors into spinners and attaches listeners. Each user-made
 * spinner change sets hasBeenModified and repaints the preview through onJerseyModified, and
 * onSaveClick writes the choices back into the same TeamsData object and sends it with
 * UpdateJerseyColorTask.
 */
package com.fennovia.settings;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.tasks.GetTeamsTask;
import com.fennovia.tasks.UpdateJerseyColorTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the BonziApiListener for its own GetTeamsTask; only onTeamTaskCompleted does any work,
 * and the other callbacks are empty.
 */
public class JerseyActivity extends Activity implements BonziApiListener {


    private LinearLayout linearLayoutHomeTop;
    private LinearLayout linearLayoutAwayTop;
    private LinearLayout linearLayoutHomeTopColor2;
    private LinearLayout linearLayoutAwayTopColor2;
    private LinearLayout linearLayoutAwayTopColor1;
    private LinearLayout linearLayoutAwayBottom;
    private LinearLayout linearLayoutHomeBottom;
    private TextView textViewBottom;
    private TextView textViewTop;
    private Spinner spinnerHomeColorOne, spinnerHomeColorTwo, spinnerAwayColorOne,
            spinnerAwayColorTwo, spinnerBottomHomeColor, spinnerBottomAwayColor;
    private ImageView jerseyLeftSide, jerseyRightSide, jerseyBottom, jerseyAwayLeftSide,
            jerseyAwayRightSide, jerseyAwayBottm;
    private ScrollView scrollViewJerseyColors;
    private RelativeLayout relativeLayoutJerseys;
    /**
     * Set only by spinner listeners when the changed spinner has focus; onSaveClick refuses to
     * save while it is false.
     */
    private boolean hasBeenModified = false;
    /**
     * Null until onTeamTaskCompleted assigns it, so initializeWidgets must run only after that
     * callback.
     */
    private TeamsData teamData;
    private TextView textViewJerseyHome, textViewJerseyAway, color1TextView, color1AwayTextView;
    private Spinner spinnerPattern, spinnerAwayPattern;
    /**
     * Display names for the six color spinners; index i here and in colorStringNumbers describe
     * the same color, e.g. index 3 is "Red" and "ff0000".
     */
    private List<String> colors = Arrays.asList("Black", "Grey", "White", "Red", "Orange", "Pink",
            "Yellow", "Green", "Dark Blue", "Royal Blue", "Light Blue", "Purple");
    /**
     * Lowercase six-digit hex values as stored in TeamsData. Team colors are matched with indexOf,
     * so only an exact string from this list selects a spinner item, and saving reads back the hex
     * at the spinner's position.
     */
    private List<String> colorStringNumbers = Arrays.asList("000000", "808080", "ffffff", "ff0000", "ffa500", "ffc0cb",
            "ffff00", "008000", "00008b", "4169e1", "add8e6", "800080");
    /**
     * Position 0 means a one-color top (Solid) and position 1 a two-color top; the code compares
     * spinner positions against 0 and 1 rather than these strings.
     */
    private List<String> patterns = Arrays.asList("Solid", "Pattern");

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jersey);
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_JERSEY);
        // The task gets the stored current team value as its only parameter; the empty array
        // passed to execute carries nothing.
        List<String> params = new ArrayList<>();
        params.add(AppStatus.getSharedStringValue("current_team", this));
        String[] someArray = {};
        //need to get the colors
        //each team first
        new GetTeamsTask(this, this, params).execute(someArray);
    }

    /**
     * Order matters here: rows are hidden and colors cleared by the team's flags before the
     * spinners are positioned, and the preview is painted before listeners are attached. The
     * listeners' focus check then keeps these setup selections from counting as edits.
     */
    public void initializeWidgets() {
        textViewBottom = (TextView) findViewById(R.id.textViewJerseyBottom);
        textViewTop = (TextView) findViewById(R.id.textViewJerseyTop);
        textViewJerseyHome = (TextView) findViewById(R.id.textViewJerseyHome);
        textViewJerseyAway = (TextView) findViewById(R.id.textViewJerseyAway);
        color1TextView = (TextView) findViewById(R.id.color1TextView);
        color1AwayTextView = (TextView) findViewById(R.id.color1AwayTextView);

        spinnerPattern = (Spinner) findViewById(R.id.spinnerPattern);
        spinnerHomeColorOne = (Spinner) findViewById(R.id.spinnerHomeColorOne);
        spinnerHomeColorTwo = (Spinner) findViewById(R.id.spinnerHomeColorTwo);
        spinnerAwayPattern = (Spinner) findViewById(R.id.spinnerAwayPattern);
        spinnerAwayColorOne = (Spinner) findViewById(R.id.spinnerAwayColorOne);
        spinnerAwayColorTwo = (Spinner) findViewById(R.id.spinnerAwayColorTwo);
        spinnerBottomHomeColor = (Spinner) findViewById(R.id.spinnerBottomHomeColor);
        spinnerBottomAwayColor = (Spinner) findViewById(R.id.spinnerBottomAwayColor);
        scrollViewJerseyColors = (ScrollView) findViewById(R.id.scrollViewJerseyColors);

        jerseyLeftSide = (ImageView) findViewById(R.id.jerseyLeftSide);
        jerseyRightSide = (ImageView) findViewById(R.id.jerseyRightSide);
        jerseyBottom = (ImageView) findViewById(R.id.jerseyBottom);
        jerseyAwayLeftSide = (ImageView) findViewById(R.id.jerseyAwayLeftSide);
        jerseyAwayRightSide = (ImageView) findViewById(R.id.jerseyAwayRightSide);
        jerseyAwayBottm = (ImageView) findViewById(R.id.jerseyAwayBottm);

        linearLayoutHomeTopColor2 = (LinearLayout) findViewById(R.id.linearLayoutHomeTopColor2);
        linearLayoutAwayTopColor2 = (LinearLayout) findViewById(R.id.linearLayoutAwayTopColor2);
        linearLayoutAwayTopColor1 = (LinearLayout) findViewById(R.id.linearLayoutAwayTopColor1);
        linearLayoutHomeTop = (LinearLayout) findViewById(R.id.linearLayoutHomeTop);
        linearLayoutAwayTop = (LinearLayout) findViewById(R.id.linearLayoutAwayTop);
        linearLayoutHomeBottom = (LinearLayout) findViewById(R.id.linearLayoutHomeBottom);
        linearLayoutAwayBottom = (LinearLayout) findViewById(R.id.linearLayoutAwayBottom);

        relativeLayoutJerseys = (RelativeLayout) findViewById(R.id.relativeLayoutJerseys);
        relativeLayoutJerseys.setVisibility(View.VISIBLE);
        // The editing controls appear only when the team's flag is the string "1" and
        // ConstantFunctions.isAdmin approves this user; otherwise only the preview shows.
        if(teamData.getJerseyEditable().equals("1") && ConstantFunctions.isAdmin(this)) {
            scrollViewJerseyColors.setVisibility(View.VISIBLE);
        }

        // One adapter over colors is shared by all six color spinners, so a spinner position is
        // also an index into colorStringNumbers.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, R.layout.roster_filter_dropdown_item, colors);

        spinnerHomeColorOne.setAdapter(stringArrayAdapter);
        spinnerHomeColorTwo.setAdapter(stringArrayAdapter);
        spinnerAwayColorOne.setAdapter(stringArrayAdapter);
        spinnerAwayColorTwo.setAdapter(stringArrayAdapter);
        spinnerBottomHomeColor.setAdapter(stringArrayAdapter);
        spinnerBottomAwayColor.setAdapter(stringArrayAdapter);

        // For a team without bottom colors, the stored bottom colors are blanked so they index to
        // -1 below, and the bottom rows disappear.
        if (!teamData.getJerseyColorBottom().equals("1")) {//bottom home
            teamData.setHomeBottomColor("");
            teamData.setAwayBottomColor("");
            linearLayoutAwayBottom.setVisibility(View.GONE);
            linearLayoutHomeBottom.setVisibility(View.GONE);
            textViewBottom.setVisibility(View.GONE);
        }

        // For a team without an away top, the away top colors are cleared and the away preview,
        // away rows and both jersey captions are hidden, leaving a single uncaptioned jersey.
        if (!teamData.getJerseyAwayTop().equals("1")) {
            teamData.setAwayTopColorOne(""); //if no away for team then set no colors
            teamData.setAwayTopColorTwo("");
            linearLayoutAwayBottom.setVisibility(View.GONE);
            linearLayoutAwayTop.setVisibility(View.GONE);
            linearLayoutAwayTopColor2.setVisibility(View.GONE);
            linearLayoutAwayTopColor1.setVisibility(View.GONE);
            jerseyAwayLeftSide.setVisibility(View.GONE);
            jerseyAwayRightSide.setVisibility(View.GONE);
            jerseyAwayBottm.setVisibility(View.GONE);
            textViewJerseyAway.setVisibility(View.GONE);
            textViewJerseyHome.setVisibility(View.GONE);
        }

        // For a team without two-color tops, color two is copied from color one so both halves
        // match, and the second-color and pattern rows are hidden.
        if (!teamData.getJerseyPatternTop().equals("1")) {//home top
            teamData.setHomeTopColorTwo(teamData.getHomeTopColorOne());
            teamData.setAwayTopColorTwo(teamData.getAwayTopColorOne());
            linearLayoutAwayTopColor2.setVisibility(View.GONE);
            linearLayoutHomeTopColor2.setVisibility(View.GONE);
            linearLayoutHomeTop.setVisibility(View.GONE);
            linearLayoutAwayTop.setVisibility(View.GONE);
        }

        // The away bottom flag re-shows the away bottom row even when the away block was hidden
        // above; the away caption and images return only if an away bottom color is already
        // stored.
        if (teamData.getJerseyAwayBottom().equals("1")) {
            linearLayoutAwayBottom.setVisibility(View.VISIBLE);
            if(!BonziTeamModel.isEmpty(teamData.getAwayBottomColor())) {
                textViewJerseyAway.setVisibility(View.VISIBLE);
                jerseyAwayLeftSide.setVisibility(View.VISIBLE);
                jerseyAwayRightSide.setVisibility(View.VISIBLE);
                linearLayoutAwayBottom.setVisibility(View.VISIBLE);
                jerseyAwayBottm.setVisibility(View.VISIBLE);
            }
        }

        // indexOf gives -1 for any stored value not in colorStringNumbers, such as the empty
        // strings set above or an uppercase hex.
        spinnerBottomAwayColor.setSelection(colorStringNumbers.indexOf(teamData.getAwayBottomColor()));
        spinnerAwayColorOne.setSelection(colorStringNumbers.indexOf(teamData.getAwayTopColorOne()));
        spinnerAwayColorTwo.setSelection(colorStringNumbers.indexOf(teamData.getAwayTopColorTwo()));
        spinnerBottomHomeColor.setSelection(colorStringNumbers.indexOf(teamData.getHomeBottomColor()));
        spinnerHomeColorOne.setSelection(colorStringNumbers.indexOf(teamData.getHomeTopColorOne()));
        spinnerHomeColorTwo.setSelection(colorStringNumbers.indexOf(teamData.getHomeTopColorTwo()));

        ArrayAdapter<String> patternArrayAdapter = new ArrayAdapter<String>(this, R.layout.roster_filter_dropdown_item, patterns);
        spinnerAwayPattern.setAdapter(patternArrayAdapter);
        spinnerPattern.setAdapter(patternArrayAdapter);
        // Solid is forced when color two is empty or the team lacks two-color tops, and color two
        // then resets to position 0. Because onJerseyModified shows the second-color row for
        // Pattern, forcing Solid keeps that row hidden for such teams.
        if(BonziTeamModel.isEmpty(teamData.getHomeTopColorTwo()) || !teamData.getJerseyPatternTop().equals("1")) {
            spinnerPattern.setSelection(0);
            spinnerHomeColorTwo.setSelection(0);
        } else {
            spinnerPattern.setSelection(1);
        }

        if(BonziTeamModel.isEmpty(teamData.getAwayTopColorTwo()) || !teamData.getJerseyPatternTop().equals("1")) {
            spinnerAwayPattern.setSelection(0);
            spinnerAwayColorTwo.setSelection(0);
        } else {
            spinnerAwayPattern.setSelection(1);
        }

        ConstantFunctions.setupSpinner(spinnerAwayColorOne);
        ConstantFunctions.setupSpinner(spinnerAwayColorTwo);
        ConstantFunctions.setupSpinner(spinnerAwayPattern);
        ConstantFunctions.setupSpinner(spinnerBottomAwayColor);
        ConstantFunctions.setupSpinner(spinnerBottomHomeColor);
        ConstantFunctions.setupSpinner(spinnerHomeColorOne);
        ConstantFunctions.setupSpinner(spinnerHomeColorTwo);
        ConstantFunctions.setupSpinner(spinnerPattern);

        // Paints the preview from the initial selections before any listener exists.
        onJerseyModified();
        // With no home top color stored, all six preview images get a transparent background
        // behind their tint.
        if(BonziTeamModel.isEmpty(teamData.getHomeTopColorOne())) {
            jerseyLeftSide.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
            jerseyRightSide.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
            jerseyBottom.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
            jerseyAwayLeftSide.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
            jerseyAwayRightSide.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
            jerseyAwayBottm.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
        }
        // Each spinner gets its own listener instance from setSelectedListener; they all share the
        // hasBeenModified flag.
        spinnerAwayColorOne.setOnItemSelectedListener(setSelectedListener());
        spinnerAwayColorTwo.setOnItemSelectedListener(setSelectedListener());
        spinnerAwayPattern.setOnItemSelectedListener(setSelectedListener());
        spinnerBottomHomeColor.setOnItemSelectedListener(setSelectedListener());
        spinnerHomeColorOne.setOnItemSelectedListener(setSelectedListener());
        spinnerHomeColorTwo.setOnItemSelectedListener(setSelectedListener());
        spinnerPattern.setOnItemSelectedListener(setSelectedListener());
        // The away bottom spinner also reveals the away caption and away preview images, which
        // stay hidden after setup when no away bottom color was stored.
        spinnerBottomAwayColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a selection made while the spinner holds focus counts as an edit; selection
                // events fired without focus, as after the setSelection calls in setup, are
                // ignored.
                if(!parent.hasFocus()) {
                    return;
                }
                hasBeenModified = true;
                onJerseyModified();
                textViewJerseyAway.setVisibility(View.VISIBLE);
                jerseyAwayLeftSide.setVisibility(View.VISIBLE);
                jerseyAwayRightSide.setVisibility(View.VISIBLE);
                jerseyAwayBottm.setVisibility(View.VISIBLE);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a fresh listener that marks the jersey modified and repaints the preview, with the
     * same focus check as the away bottom listener.
     */
    private AdapterView.OnItemSelectedListener setSelectedListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!parent.hasFocus()) {
                    return;
                }
                hasBeenModified = true;
                onJerseyModified();
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }
    /**
     * Maps a spinner's position to an opaque color, e.g. position 3 gives "#ff0000", red; a
     * negative position, meaning nothing selected, gives the transparent resource color instead.
     */
    private int colorFromSpinner(Spinner spinner) {
        return spinner.getSelectedItemPosition() > -1 ?
                Color.parseColor("#" + colorStringNumbers.get(spinner.getSelectedItemPosition())):
                ResourcesCompat.getColor(getResources(), R.color.transparent, null);
    }

    /**
     * Recomputes the whole preview from the spinners' current positions, so it can be called after
     * any change. The left and right halves of each top get colors one and two. For Solid the
     * right half is then re-tinted with color one and the second-color row is hidden; for Pattern
     * that row is shown. Bottoms are tinted last from their own spinners.
     */
    private void onJerseyModified() {
        ConstantFunctions.tintImage(false, jerseyLeftSide, colorFromSpinner(spinnerHomeColorOne),
                this, R.drawable.uniform_halftop, true);
        ConstantFunctions.tintImage(false, jerseyRightSide, colorFromSpinner(spinnerHomeColorTwo),
                this, R.drawable.uniform_halftop, true);
        ConstantFunctions.tintImage(false, jerseyAwayLeftSide, colorFromSpinner(spinnerAwayColorOne),
                this, R.drawable.uniform_halftop, true);
        ConstantFunctions.tintImage(false, jerseyAwayRightSide, colorFromSpinner(spinnerAwayColorTwo),
                this, R.drawable.uniform_halftop, true);

        if(spinnerPattern.getSelectedItemPosition() == 0) {
            ConstantFunctions.tintImage(false, jerseyRightSide, colorFromSpinner(spinnerHomeColorOne),
                    this, R.drawable.uniform_halftop, true);
            linearLayoutHomeTopColor2.setVisibility(View.GONE);
        } else {
            linearLayoutHomeTopColor2.setVisibility(View.VISIBLE);
        }

        if(spinnerAwayPattern.getSelectedItemPosition() == 0) {
            ConstantFunctions.tintImage(false, jerseyAwayRightSide, colorFromSpinner(spinnerAwayColorOne),
                    this, R.drawable.uniform_halftop, true);
            linearLayoutAwayTopColor2.setVisibility(View.GONE);
        } else {
            linearLayoutAwayTopColor2.setVisibility(View.VISIBLE);
        }

        if(linearLayoutHomeTopColor2.getVisibility() == View.GONE &&
                spinnerPattern.getSelectedItemPosition() == 1) {
            color1TextView.setText(R.string.home);
        } else {
            color1TextView.setText(R.string.color1);
        }

        if(linearLayoutAwayTopColor2.getVisibility() == View.GONE &&
                spinnerAwayPattern.getSelectedItemPosition() == 1) {
            color1AwayTextView.setText(R.string.away);
        } else {
            color1AwayTextView.setText(R.string.color1);
        }

        ConstantFunctions.tintImage(false, jerseyBottom, colorFromSpinner(spinnerBottomHomeColor),
                this, R.drawable.uniform_bottom, true);
        ConstantFunctions.tintImage(false, jerseyAwayBottm, colorFromSpinner(spinnerBottomAwayColor),
                this, R.drawable.uniform_bottom, true);
    }

    @Override public void onScheduleTaskCompleted(List<EventsData> eventsData) {}

    @Override public void onChooseTeamTaskCompleted(Boolean value) {}

    @Override public void onGetExtendedUserTaskCompleted(List<UserData> value) {}

    /**
     * Anything other than exactly one team, including null or an empty list, leaves teamData unset
     * and shows a failure message instead of building the screen.
     */
    @Override public void onTeamTaskCompleted(List<TeamsData> teamsData) {
        if (teamsData != null && teamsData.size() == 1) {
            teamData = teamsData.get(0);
            initializeWidgets();
        } else {
            ConstantFunctions.showToast(this, R.string.failed_to_load_jersey_uniform_colors);
        }
    }

    /**
     * Hidden rows save an empty string, so the team keeps no color for a part it does not show;
     * visible rows save the hex at the spinner's position.
     */
    public String getStringIfVisible(View layout, Spinner spinner) {
        return layout.getVisibility() == View.GONE?
                "" : colorStringNumbers.get(spinner.getSelectedItemPosition());
    }

    /**
     * Writes into teamData in place, then hands it to UpdateJerseyColorTask. Home top color one is
     * always taken from its spinner, while away top color one and both bottoms go through
     * getStringIfVisible.
     */
    public void onSaveClick(View view) {
        if(!hasBeenModified) {
            ConstantFunctions.showToast(this, R.string.no_changes_to_be_saved);
            return;
        }
        teamData.setAwayTopColorOne(getStringIfVisible(linearLayoutAwayTopColor1, spinnerAwayColorOne));
        teamData.setHomeTopColorOne(colorStringNumbers.get(spinnerHomeColorOne.getSelectedItemPosition()));
        teamData.setAwayBottomColor(getStringIfVisible(linearLayoutAwayBottom, spinnerBottomAwayColor));
        teamData.setHomeBottomColor(getStringIfVisible(linearLayoutHomeBottom, spinnerBottomHomeColor));
        // Color two: Solid saves an empty string, Pattern with nothing selected falls back to
        // index 0, "000000" (black), and otherwise the chosen hex is saved.
        if (spinnerPattern.getSelectedItemPosition() == 0) {
            teamData.setHomeTopColorTwo("");
        } else if(spinnerHomeColorTwo.getSelectedItemPosition() < 0) { // Secondary color is not selected
            teamData.setHomeTopColorTwo(colorStringNumbers.get(0));
        } else {
            teamData.setHomeTopColorTwo(colorStringNumbers.get(spinnerHomeColorTwo.getSelectedItemPosition()));
        }
        // Same rule for the away top's second color.
        if (spinnerAwayPattern.getSelectedItemPosition() == 0) {
            teamData.setAwayTopColorTwo("");
        } else if(spinnerAwayColorTwo.getSelectedItemPosition() < 0) {
            teamData.setAwayTopColorTwo(colorStringNumbers.get(0));
        } else {
            teamData.setAwayTopColorTwo(colorStringNumbers.get(spinnerAwayColorTwo.getSelectedItemPosition()));
        }

        new UpdateJerseyColorTask(this).execute(teamData);
    }

    /**
     * Leaves without saving; teamData changes only in onSaveClick.
     */
    public void onCancelClick(View view) {
        onBackPressed();
    }
}
