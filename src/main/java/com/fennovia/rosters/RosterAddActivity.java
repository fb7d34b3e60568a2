/*
 * Presents a form for adding a roster member: first and last name, email and one of six role radio
 * buttons, saved through the host activity's shared main button. Once the view is ready, it reads
 * the stored roster and the current team to set the team mode kept in isType ("ALP", "YLP" or
 * empty) and to decide which roles stay enabled. Role clicks go through onRoleSelectionClick,
 * which allows a Player and Coach pair in ALP mode and a single role otherwise. onAddDoneClick
 * validates the form, builds a string array using getRole and starts an AddRosterTask with it.
 */
package com.fennovia.rosters;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamsData;
import com.fennovia.tasks.AddRosterTask;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RosterAddActivity extends Fragment {

    private BonziNativeActivity context;
    /**
     * Toggle flags used only in ALP mode, where Player and Coach can be picked together.
     */
    private boolean isPlayerChecked = false, isCoachChecked = false;
    private EditText editTextFirstName;
    private EditText editTextLastName;
    private EditText editTextEmail;
    private RadioButton radioButtonParent, radioButtonTeamParent, radioButtonTeamManager, radioButtonPlayer, radioButtonAssistantCoach, radioButtonCoach;
    /**
     * Holds "ALP", "YLP" or "" once initializeWidgets runs; it is null before then, and
     * onAddDoneClick, getRole and onRoleSelectionClick all call equals on it.
     */
    private String isType;
    /**
     * Set when any stored roster member's role contains "Team Owner"; only then is the team type
     * consulted for isType.
     */
    private boolean teamOwnerExists = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ROSTER_ADD);
        View view = inflater.inflate(R.layout.roster_add, container, false);
        // context is assigned here and used by onActivityCreated and onDestroyView, so both depend
        // on this having run first.
        context = (BonziNativeActivity) getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widgets are looked up through getActivity().findViewById, so this waits until the
        // activity is created and the fragment's view is in place.
        initializeWidgets();
        context.setUpFragmentVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what initializeWidgets did to the shared activity: the Save button it showed is
        // hidden again and the rosters flag is reset.
        ConstantFunctions.clearSecondaryFragmentSlot(this.context);
        BonziNativeActivity.isRostersApiCalled = false;
        context.buttonMainText.setVisibility(View.GONE);
    }

    private void initializeWidgets() {
        context.tvBackButton.setText(R.string.roster);
        context.textViewTeamNameUpperBar.setText(R.string.new_roster_member);
        // Scans the locally stored roster; the first role containing "Team Owner", such as
        // "Player,Team Owner", ends the loop.
        List<RostersData> mRostersData = new RostersDbAdapter(getActivity()).getList();
        for (int i = 0; i < mRostersData.size(); i++) {
            if (mRostersData.get(i).getRole().contains("Team Owner")) {
                teamOwnerExists = true;
                break;
            }
        }
        editTextFirstName = (EditText) getActivity().findViewById(R.id.editTextAddRosterFirstName);
        editTextLastName = (EditText) getActivity().findViewById(R.id.editTextAddRosterLastName);
        editTextEmail = (EditText) getActivity().findViewById(R.id.editTextAddRosterEmail);
        radioButtonParent = setUpRadioButton(R.id.radioButtonParent);
        radioButtonTeamParent = setUpRadioButton(R.id.radioButtonTeamParent);
        radioButtonTeamManager = setUpRadioButton(R.id.radioButtonTeamManager);
        radioButtonPlayer = setUpRadioButton(R.id.radioButtonPlayer);
        radioButtonAssistantCoach = setUpRadioButton(R.id.radioButtonAssistantCoach);
        radioButtonCoach = setUpRadioButton(R.id.radioButtonCoach);

        // Must run after all six buttons are assigned above, since it recolors each of them.
        makeAllRadioButtonsUnselected();

        TeamsData getCurrecntTeamData = new TeamsDbAdapter(getActivity()).getTeam(AppStatus.getSharedStringValue("current_team",getActivity()));
        // With a team owner present, ALP teams leave only Player and Coach enabled, YLP teams also
        // keep Parent, and other team types leave every role enabled.
        if (teamOwnerExists) {
            isType = "";
            if (getCurrecntTeamData != null && getCurrecntTeamData.getType().equals("ALP")) {
                isType = "ALP";
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamParent, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonParent, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonAssistantCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamManager, false);
            } else if (getCurrecntTeamData != null && getCurrecntTeamData.getType().equals("YLP")) {
                isType = "YLP";
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamParent, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonAssistantCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamManager, false);
            }
        }
        else {
                // Without a team owner, a team whose Sam_Id is non-empty and not "0" gets only
                // Parent enabled and pre-checked, so that role is the one saved.
                isType = "";
                if (getCurrecntTeamData != null && getCurrecntTeamData.getSam_Id().length() > 0 && !getCurrecntTeamData.getSam_Id().equals("0")) {
                    ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamParent, false);
                    ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamManager, false);
                    ConstantFunctions.setRadioEnabledOrNot(radioButtonPlayer, false);
                    ConstantFunctions.setRadioEnabledOrNot(radioButtonAssistantCoach, false);
                    ConstantFunctions.setRadioEnabledOrNot(radioButtonCoach, false);
                    ConstantFunctions.setRadioEnabledOrNot(radioButtonParent, true);
                    RosterFunctions.colorSelectRadioButton(context, radioButtonParent, true);
                    radioButtonParent.setChecked(true);
                }
        }


        context.buttonMainText.setText(R.string.save);
        context.buttonMainText.setVisibility(View.VISIBLE);
        // The shared main button is repurposed as Save for this form.
        context.buttonMainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddDoneClick();
            }
        });
    }

    /**
     * Finds a role button in the activity's view tree and routes its clicks to
     * onRoleSelectionClick; returns it for the field assignment.
     */
    public RadioButton setUpRadioButton(int radioButtonId) {
        RadioButton radioButton = (RadioButton) getActivity().findViewById(radioButtonId);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRoleSelectionClick(v);
            }
        });
        return radioButton;
    }

    public void onAddDoneClick() {
        // The do/while(false) lets each failed check show its alert and break out, so nothing
        // later runs and the typed fields are kept.
        do {
            if(editTextFirstName.getText().length() == 0 || editTextLastName.getText().length() == 0){
                ConstantFunctions.showAlert(context, R.string.error, R.string.first_and_last_name_required, false);
                break;
            }
            // Email is mandatory only in YLP mode; elsewhere an empty email also skips the format
            // check below.
            if (isType.equals("YLP") && editTextEmail.getText().length() == 0) {
                ConstantFunctions.showAlert(context, R.string.error, R.string.email_is_required, false);
                break;
            }
            String editTextEmailData = editTextEmail.getText().toString();
            if (editTextEmailData.length() > 0) {
                Pattern mPattern = Pattern.compile(".+@.+\\.[a-z]+");
                Matcher matcher = mPattern.matcher(editTextEmailData);
                if (!matcher.matches()) {
                    ConstantFunctions.showAlert(context, R.string.error, R.string.invalid_email_address, false);
                    break;
                }
            }
            // Past this check some role is checked, so getRole's last returns cover the rest:
            // "Coach" in ALP mode whenever Player is unchecked, and otherwise "Team Parent" when
            // none of the other five is checked.
            if (!(radioButtonParent.isChecked() || radioButtonTeamParent.isChecked()|| radioButtonTeamManager.isChecked() || radioButtonPlayer.isChecked() || radioButtonAssistantCoach.isChecked() || radioButtonCoach.isChecked())) {
                ConstantFunctions.showAlert(context, R.string.error, R.string.no_role_selected, false);
                break;
            }
            // The array order is first name, last name, email, role, the current_team shared
            // value, and "false" for YLP or "true" for any other mode.
            String data[] = {editTextFirstName.getText().toString(),
                    editTextLastName.getText().toString(),
                    editTextEmailData,
                    getRole(),
                    AppStatus.getSharedStringValue("current_team",getActivity()),
                    isType.equals("YLP") ? "false" : "true"};

            new AddRosterTask(context).execute(data);

            // Only the text fields are cleared once the task starts; role checks and colors stay
            // as they were.
            editTextEmail.setText("");
            editTextFirstName.setText("");
            editTextLastName.setText("");
            BonziNativeActivity.isRostersApiCalled = false;

        } while (false);

    }

    /**
     * In ALP mode, Player and Coach together give "Player,Coach". Otherwise the first checked
     * button in the order Parent, Team Manager, Player, Assistant Coach, Coach wins, with "Team
     * Parent" as the fallback.
     */
    private String getRole() {
        if (isType.equals("ALP")) {
            if (radioButtonPlayer.isChecked() && radioButtonCoach.isChecked()) {
                return "Player,Coach";
            } else if(radioButtonPlayer.isChecked()){
                return "Player";
            } else {
                return "Coach";
            }
        } else {
            if (radioButtonParent.isChecked()) {
                return "Parent";
            }
            if (radioButtonTeamManager.isChecked()) {
                return "Team Manager";
            }
            if (radioButtonPlayer.isChecked()) {
                return "Player";
            }
            if (radioButtonAssistantCoach.isChecked()) {
                return "Assistant Coach";
            }
            if (radioButtonCoach.isChecked()) {
                return "Coach";
            }
            return "Team Parent";
        }
    }

    public void onRoleSelectionClick(View view) {
        // Every click first clears the highlight on all six buttons, so only the clicked button is
        // colored afterwards.
        makeAllRadioButtonsUnselected();
        if (isType.equals("ALP")) {
            // In ALP mode a click on a checked role unchecks it. Coach flips isCoachChecked and
            // any other button flips isPlayerChecked, so clicking Player twice leaves it unchecked
            // while Coach keeps its state.
            RadioButton selectedradioButton = (RadioButton) view;
            if (view.equals(radioButtonCoach)) {
                if (isCoachChecked) {
                    isCoachChecked = false;
                    selectedradioButton.setChecked(false);
                } else {
                    isCoachChecked = true;
                    RosterFunctions.colorSelectRadioButton(context, selectedradioButton, true);
                    selectedradioButton.setChecked(true);
                }
            } else {
                if (isPlayerChecked) {
                    isPlayerChecked = false;
                    selectedradioButton.setChecked(false);
                } else {
                    isPlayerChecked = true;
                    selectedradioButton.setChecked(true);
                    RosterFunctions.colorSelectRadioButton(context, selectedradioButton, true);
                }
            }
        } else {
            // Outside ALP mode all six are unchecked and then the clicked one is checked, so one
            // role stays selected.
            radioButtonAssistantCoach.setChecked(false);
            radioButtonCoach.setChecked(false);
            radioButtonParent.setChecked(false);
            radioButtonPlayer.setChecked(false);
            radioButtonTeamManager.setChecked(false);
            radioButtonTeamParent.setChecked(false);
            RadioButton selectedradioButton = (RadioButton) view;
            selectedradioButton.setChecked(true);
            RosterFunctions.colorSelectRadioButton(context, selectedradioButton, true);
        }
    }

    public void onBackBtnClick() {

    }

    /**
     * Only changes color through RosterFunctions; checked states are left alone.
     */
    public void makeAllRadioButtonsUnselected() {
        RosterFunctions.colorSelectRadioButton(context, radioButtonAssistantCoach, false);
        RosterFunctions.colorSelectRadioButton(context, radioButtonCoach, false);
        RosterFunctions.colorSelectRadioButton(context, radioButtonParent, false);
        RosterFunctions.colorSelectRadioButton(context, radioButtonPlayer, false);
        RosterFunctions.colorSelectRadioButton(context, radioButtonTeamManager, false);
        RosterFunctions.colorSelectRadioButton(context, radioButtonTeamParent, false);
    }
}
