package com.fennovia.schedules;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.LocationData;
import com.fennovia.models.OpponentsData;
import com.fennovia.tasklisteners.GetRepeatListener;
import com.fennovia.tasks.EditScheduleTask;
import com.fennovia.tasks.GetRepeatTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fragment used to add or edit a schedule entry (game, practice or event).
 * Most of the view setup happens in setupLayoutView(); the click handlers of the layout's widgets are in this class.
 */
public class EditActivity extends Fragment implements GetRepeatListener {

    /**
     * Host activity, cast to BonziNativeActivity in onActivityCreated and again in
     * initializeWidgets; the fragment uses it for the shared toolbar views (buttonMainText,
     * tvBackButton, imageButtonMenu), for adding child fragments into the split view and for
     * popping itself when a series cannot be loaded.
     */
    BonziNativeActivity mContext;
    /**
     * The event being edited or created. Widget listeners and the ...EndClick handlers write into
     * this object, onEditDoneClick sends it to EditScheduleTask, and onFindRepeatTaskCompleted
     * replaces it with the loaded series; it starts as the object stored under "mEventData" in the
     * arguments.
     */
    public EventsData mEventData;

    /**
     * Log tag shared by the Log and LogUtils calls here, including the debug and info messages,
     * not only by failures.
     */
    private String TAG = "Error";
    //inherent class variable which lets the class know if it is a instance of a repeat event, or a master event (for a series of repeating events)
    private boolean isRepeatChild = false;
    /**
     * Passed on to RepeatEditFragment and, together with isRepeatChild, lifts the check in
     * onEditRepeatEndClick that refuses a stop date equal to today.
     */
    private boolean isRepeat = false; // set once the whole repeating series has been loaded
    //this boolean are used so that the dialog box pops up once, at the beginning.
    private boolean isFirst=true;

    //widgets
    private CustomDatePickerDialog datePicker;
    /**
     * Each date picker pairs with a time picker: datePicker and timePicker hold the start,
     * endDatePicker and endTimePicker the end, stopDatePicker and stopTimePicker the moment a
     * repeat stops. The pickers also serve as the store for the chosen values, since
     * onEditStartClick, onEditEndClick, SetupStopTime and getStopTime read year, month, day, hour
     * and minute back from them.
     */
    private CustomTimePickerDialog timePicker;
    private CustomDatePickerDialog endDatePicker;
    private CustomDatePickerDialog stopDatePicker;
    private CustomTimePickerDialog endTimePicker;
    private CustomTimePickerDialog stopTimePicker;
    private TextView textViewEventNameFind;
    private TextView textViewStarts;
    private TextView textViewEnds;
    private TextView textViewHomeAway;
    private TextView textViewMinutesToArriveEarly;
    private TextView textViewLocationTitle;
    private TextView textViewOpponentTitle;
    private TextView textViewRepeatTitle;
    /**
     * Shows the repeat stop condition, either a formatted stop date or the typed count;
     * onEditRepeatEndClick validates the stop settings by the length of this label's text.
     */
    private TextView textViewStopRepeat;
    /**
     * Relabelled with the restore string when a single occurrence that already has an override is
     * opened for editing.
     */
    private TextView textViewDelete;

    private EditText editTextEventName;
    private EditText editTextOurScore;
    private EditText editTextOpponnentScore;
    private EditText editTextNotes;
    private EditText editTextMinutes;
    private EditText editTextOpponentTeamName;
    private EditText editTextpponentTeamContactName;
    private EditText editTextpponentTeamContactPhone;
    private EditText editTextpponentTeamContactEmail;
    private EditText editTextLocationName;
    private EditText editTextLocationAddress;
    private EditText editTextLocationCity;
    private EditText editTextLocationZipPostalCode;
    private EditText editTextFieldNameNumber;
    private EditText editTextLocationWebsite;
    /**
     * Holds a typed repeat count; every change is mirrored into textViewStopRepeat by its watcher,
     * and onEditRepeatEndClick stores its text as iRepeatCount when the end type is "On Count".
     */
    private EditText editTextStopRepeat;


    /**
     * The switch states are copied into mEventData in onEditDoneClick; the All day, No end time
     * and Repeat switches also have listeners that rewrite dates or clear repeat fields as soon as
     * they are toggled.
     */
    private Switch switchIsAttending;
    private Switch switchNotifyTeam;
    private Switch switchCanceled;
    private Switch switchAllDay;
    private Switch switchNoEndTime;
    private Switch switchRepeat;

    private Spinner opponentSpinner;
    private Spinner locationSpinner;
    private Spinner spinnerHomeAway;
    private Spinner spinnerUsStates;
    private Spinner repeatSpinnerEvery;
    /**
     * Decides how a series stops: its text "On Date" or "On Count" is checked in
     * onEditRepeatEndClick, while onStopRepeatClick and onStopRepeatEndClick branch on its
     * positions 0 and 1.
     */
    private Spinner endRepeatTypeSpinner;
    /**
     * Its text selects the repeat unit in onEditRepeatEndClick: "Month" and "Week" get their own
     * encodings, any other text is stored as "Days".
     */
    private Spinner repeatFrequencySpinner;
    private Spinner timeOfMonthSpinner;
    private Spinner timeOfMonthDaySpinner;
    private Spinner dayOfEachMonthSpinner;

    /**
     * The day boxes map to bit values in iRepeatDays: Sunday 1, Monday 2, Tuesday 4, Wednesday 8,
     * Thursday 16, Friday 32, Saturday 64; onEditRepeatEndClick sums them and setupWeeklyCheck
     * splits a stored sum back into boxes.
     */
    private CheckBox sundayCheck;
    private CheckBox mondayCheck;
    private CheckBox tuesdayCheck;
    private CheckBox wednesdayCheck;
    private CheckBox thursdayCheck;
    private CheckBox fridayCheck;
    private CheckBox saturdayCheck;

    /**
     * Choose between the two monthly modes: radioWeekDayMonth uses the week-number and weekday
     * spinners, radioDayOfEachMonth uses the fixed day-of-month spinner.
     */
    private RadioButton radioWeekDayMonth;
    private RadioButton radioDayOfEachMonth;

    private LinearLayout linearLayoutEventName;
    private LinearLayout linearLayoutGameScore;
    private LinearLayout linearLayoutFrequencyWeek;
    private LinearLayout linearLayoutFrequencyMonth;
    private LinearLayout linearLayoutStopRepeat;
    private LinearLayout linearLayoutStartDate;
    private LinearLayout linearLayoutRepeat;
    private LinearLayout linearLayoutEndDate;
    private LinearLayout linearLayoutOpponent;
    private LinearLayout linearLayoutLocation;
    private LinearLayout linearLayoutHomeAway;
    private LinearLayout linearLayoutMinutesToArriveEarly;
    private LinearLayout linearLayoutDelete;
    /**
     * Disabled together with all its descendants by enableDisableView when the event has a
     * non-empty getSamID.
     */
    private LinearLayout linearLayoutDisableForSam;

    private RelativeLayout relativeLayoutGameScore;
    private RelativeLayout releativeLayoutRepeatHolder;
    private RelativeLayout relativeLayoutEventName;
    private RelativeLayout relativeLayoutIsAttending;
    private RelativeLayout relativeLayoutHomeAway;
    private RelativeLayout relativeLayoutDelete;
    private RelativeLayout relativeLayoutOpponent;
    private RelativeLayout relativeLayoutLocation;
    private RelativeLayout relativeLayoutMinutesToArrive;
    private RelativeLayout relativeLayoutEditCancel;

    /**
     * Scrolled to the bottom when the delete panel opens or the notes row is tapped.
     */
    private ScrollView scrollViewScheduleEditAdd;
    private Button stopRepeatButton;

    //arrays
    private ArrayList<OpponentsData> opponents;
    /**
     * Working copies of the cached lists. setupLayoutView appends the event's own opponent or
     * location when no entry of that name exists, so the spinners can show it; because these are
     * new ArrayList instances, adding to them leaves the lists in AppStatus unchanged. Both are
     * handed to OpponentLocationFragment.
     */
    private ArrayList<LocationData> locations;

    /**
     * Taken by clone() on the first setupLayoutView pass, with its doNotNotify flag set to the
     * inverse of the loaded event's flag; onEditDoneClick compares it with mEventData through
     * equals.
     */
    private EventsData eventDataChecker; // used to check if the current event has actually been changed at all, if not, no event update will occur
    /**
     * Dialog shown while GetRepeatTask loads a series; showProgress creates it and hideProgress
     * dismisses it.
     */
    ProgressDialog mProgressDialog;

    /**
     * Sets the enabled state on the view and then, depth first, on every descendant. Example: a
     * LinearLayout holding a RelativeLayout with two buttons gets four setEnabled calls, one per
     * view; a view that is not a ViewGroup only gets its own call.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if ( view instanceof ViewGroup ) {
            ViewGroup group = (ViewGroup) view;
            for ( int idx = 0 ; idx < group.getChildCount() ; idx++ ) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * This function gets the event data from the fragment arguments
     */
    public void getData() {
        // Requires arguments holding an EventsData under "mEventData"; onFindRepeatTaskCompleted
        // writes the loaded series back under the same key, so a later onActivityCreated picks up
        // the series instead of the original entry.
        mEventData = ((EventsData) this.getArguments().get("mEventData"));
    }

    //this function determines whether it is an attempt to add or edit that is occurring
    public String getAddOrEdit() {
        // Returns the "isAddOrEdit" argument; callers compare it with "Add" or "Edit", and
        // setupLayoutView treats any value other than "Edit" (when no series question is asked) as
        // a new event. The argument has to be present, since callers call equals on the result.
        return this.getArguments().getString("isAddOrEdit");
    }

    /**
     * This function copies the cached opponents and locations
     */
    public void getOpponentsAndLocations() {
        // Shallow copies of the static AppStatus lists; this has to run before setupLayoutView,
        // which iterates over and extends them.
        opponents=new ArrayList<>(AppStatus.opponentsData);
        locations=new ArrayList<>(AppStatus.locationData);
    }

    /**
     * Only inflates here; widgets are looked up later in onActivityCreated through
     * getActivity().findViewById, which searches the activity hierarchy and so needs this view
     * attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //for analytics tracking
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_EDIT_SCHEDULE);
        return inflater.inflate(R.layout.schedule_edit, container, false);
    }

    /**
     * Rebuilds the widget contents on each resume, for example after returning from
     * RepeatEditFragment or OpponentLocationFragment, so changes made there to mEventData show up;
     * by then isFirst is false.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupLayoutView();
    }

    /**
     * Order matters: mContext, then mEventData from the arguments, then the list copies, because
     * initializeWidgets and its setupLayoutView call read all three.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = ((BonziNativeActivity) getActivity());
        getData();
        getOpponentsAndLocations();
        initializeWidgets();
    }

    /**
     * Undoes the toolbar changes made by initializeWidgets: hides the Done button and re-centres
     * the title.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        mContext.buttonMainText.setVisibility(View.GONE);
        BonziNativeActivity.textViewTeamName.setGravity(Gravity.CENTER);
    }

    /**
     * This is the main area where the widgets get attached to variables so that they can be called throughout the class.
     * also some nested callback functions exist to control the workflow.
     */
    private void initializeWidgets() {
        mContext = ((BonziNativeActivity) getActivity());
        mContext.setUpFragmentVisibility();
        // The back button reads "schedule" when adding and "game" otherwise;
        // openLocationOrOpponentEdit and the repeat row later switch it to edit or add before
        // opening a child screen.
        mContext.tvBackButton.setText((getAddOrEdit().equals("Add")?R.string.schedule:R.string.game));
        mContext.imageButtonMenu.setVisibility(View.GONE);


        //sets up the layout
        scrollViewScheduleEditAdd = (ScrollView) getActivity().findViewById(R.id.scrollViewScheduleEditAdd);
        // Lookups go through the activity rather than the fragment view, so an ID found here can
        // come from anywhere in the activity's hierarchy.
        stopRepeatButton=(Button) getActivity().findViewById(R.id.stopRepeatButton);
        relativeLayoutEditCancel=(RelativeLayout) getActivity().findViewById(R.id.relativeLayoutEditCancel);
        relativeLayoutDelete = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutDelete);


        relativeLayoutEventName = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutEventName);
        relativeLayoutIsAttending = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutIsAttending);
        relativeLayoutHomeAway = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutEditHomeAway);
        relativeLayoutMinutesToArrive = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutEditMinutesToArriveEarly);
        relativeLayoutOpponent = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutEditOpponent);
        relativeLayoutGameScore = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutGameScore);
        relativeLayoutLocation = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutLocation);

        releativeLayoutRepeatHolder=(RelativeLayout) getActivity().findViewById(R.id.releativeLayoutRepeatHolder);


        linearLayoutDelete = (LinearLayout) getActivity().findViewById(R.id.linearLayoutEditDelete);
        linearLayoutEventName = (LinearLayout) getActivity().findViewById(R.id.linearLayoutEditEventName);
        linearLayoutGameScore = (LinearLayout) getActivity().findViewById(R.id.linearLayoutGameScore);
        linearLayoutFrequencyWeek = (LinearLayout) getActivity().findViewById(R.id.linearLayoutFrequencyWeek);
        linearLayoutFrequencyMonth = (LinearLayout) getActivity().findViewById(R.id.linearLayoutFrequencyMonth);
        linearLayoutStopRepeat = (LinearLayout) getActivity().findViewById(R.id.linearLayoutStopView);
        linearLayoutStartDate = (LinearLayout) getActivity().findViewById(R.id.linearLayoutEdit);
        linearLayoutRepeat = (LinearLayout) getActivity().findViewById(R.id.linearLayoutEditRepeat);
        linearLayoutEndDate = (LinearLayout) getActivity().findViewById(R.id.linearLayoutEditEnd);
        linearLayoutOpponent = (LinearLayout) getActivity().findViewById(R.id.linearLayoutEditOpponent);
        linearLayoutLocation = (LinearLayout) getActivity().findViewById(R.id.linearLayoutEditLocation);
        linearLayoutHomeAway = (LinearLayout) getActivity().findViewById(R.id.linearLayoutEditHomeAway);
        linearLayoutMinutesToArriveEarly = (LinearLayout) getActivity().findViewById(R.id.linearLayoutEditMinutesToArriveEarly);
        linearLayoutDisableForSam=(LinearLayout) getActivity().findViewById(R.id.linearLayoutDisableForSam);


        // Each date callback first stores the picked date in its own picker through onDateSet and
        // then recomputes: the start picker calls onEditStartClick, the end picker onEditEndClick,
        // and the stop picker getStopTime, which only updates the label. The lambdas refer to the
        // picker fields, which are assigned before any callback can fire.
        datePicker = CustomDatePickerDialog.fromContext(getContext(), (view, year, monthOfYear, dayOfMonth) -> {
            Log.d(TAG, "datePicker date changed " + monthOfYear+"/" + dayOfMonth+"/" +year);
            datePicker.onDateSet(view, year, monthOfYear, dayOfMonth);
            onEditStartClick();
        });


        stopDatePicker = CustomDatePickerDialog.fromContext(getContext(), (view, year, monthOfYear, dayOfMonth) -> {
            Log.d(TAG, "stopDatePicker date changed " + monthOfYear+"/" + dayOfMonth+"/" +year);
            stopDatePicker.onDateSet(view, year, monthOfYear, dayOfMonth);
            getStopTime();
        });

        endDatePicker = CustomDatePickerDialog.fromContext(getContext(), (view, year, monthOfYear, dayOfMonth) -> {
            Log.d(TAG, "endDatePicker date changed " + monthOfYear+"/" + dayOfMonth+"/" +year);
            endDatePicker.onDateSet(view, year, monthOfYear, dayOfMonth);
            onEditEndClick();
        });

        // The time callbacks follow the same pattern: store hour and minute in the picker, then
        // rebuild the start, end or stop value from both pickers of the pair.
        timePicker = CustomTimePickerDialog.fromContext(getContext(), (view, hourOfDay, minute) -> {
            timePicker.onTimeSet(view,hourOfDay,minute);
            onEditStartClick();
        });

        endTimePicker = CustomTimePickerDialog.fromContext(getContext(), (view, hourOfDay, minute) -> {
            endTimePicker.onTimeSet(view,hourOfDay,minute);
            onEditEndClick();
        });

        stopTimePicker = CustomTimePickerDialog.fromContext(getContext(), (view, hourOfDay, minute) -> {
            stopTimePicker.onTimeSet(view,hourOfDay,minute);
            getStopTime();
        });

        textViewEventNameFind = (TextView) getActivity().findViewById(R.id.textViewEventNameFind);
        textViewStarts = (TextView) getActivity().findViewById(R.id.textViewStartTime);
        textViewEnds = (TextView) getActivity().findViewById(R.id.textViewEndTime);
        textViewHomeAway = (TextView) getActivity().findViewById(R.id.textViewHomeAwayFind);
        textViewMinutesToArriveEarly = (TextView) getActivity().findViewById(R.id.textViewMinutesToArriveEarlyFind);
        textViewStopRepeat = (TextView) getActivity().findViewById(R.id.textViewStopRepeatFindCount);
        textViewDelete = (TextView) getActivity().findViewById(R.id.textViewDelete);
        textViewLocationTitle = (TextView) getActivity().findViewById(R.id.textViewLocationTitle);
        textViewOpponentTitle = (TextView) getActivity().findViewById(R.id.textViewOpponentTitle);
        textViewRepeatTitle = (TextView) getActivity().findViewById(R.id.textViewRepeatTitle);

        editTextEventName = (EditText) getActivity().findViewById(R.id.editTextEventName);
        editTextOurScore = (EditText) getActivity().findViewById(R.id.editTextScore);
        editTextOpponnentScore = (EditText) getActivity().findViewById(R.id.editTextOpponentScore);
        editTextNotes = (EditText) getActivity().findViewById(R.id.editTextNote);
        editTextMinutes = (EditText) getActivity().findViewById(R.id.editTextMinutes);
        editTextOpponentTeamName = (EditText) getActivity().findViewById(R.id.editTextOpponentTeamName);
        editTextpponentTeamContactName = (EditText) getActivity().findViewById(R.id.editTextOpponentContactName);
        editTextpponentTeamContactPhone = (EditText) getActivity().findViewById(R.id.editTextOpponentContactPhone);
        editTextpponentTeamContactEmail = (EditText) getActivity().findViewById(R.id.editTextOpponentContactEmail);
        editTextLocationName = (EditText) getActivity().findViewById(R.id.editTextLocationName);
        editTextLocationAddress = (EditText) getActivity().findViewById(R.id.editTextLocationAddress);
        editTextLocationCity = (EditText) getActivity().findViewById(R.id.editTextLocationCity);
        editTextLocationZipPostalCode = (EditText) getActivity().findViewById(R.id.editTextLocationZipcode);
        editTextFieldNameNumber = (EditText) getActivity().findViewById(R.id.editTextLocationField);
        editTextLocationWebsite = (EditText) getActivity().findViewById(R.id.editTextLocationWebsite);
        editTextStopRepeat = (EditText) getActivity().findViewById(R.id.editTextStopRepeat);

        switchIsAttending = (Switch) getActivity().findViewById(R.id.switchIsAttending);
        switchNotifyTeam = (Switch) getActivity().findViewById(R.id.switchNotifyTeam);
        switchCanceled = (Switch) getActivity().findViewById(R.id.switchCanceled);
        switchAllDay = (Switch) getActivity().findViewById(R.id.switchAllDay);
        switchNoEndTime = (Switch) getActivity().findViewById(R.id.switchNoEndTime);
        switchRepeat = (Switch) getActivity().findViewById(R.id.switchRepeat);

        opponentSpinner = (Spinner) getActivity().findViewById(R.id.spinnerOpponents);
        locationSpinner = (Spinner) getActivity().findViewById(R.id.spinnerLocation);
        spinnerHomeAway = (Spinner) getActivity().findViewById(R.id.home_Away_Spinner);
        spinnerUsStates = (Spinner) getActivity().findViewById(R.id.usStateSpinner);
        repeatSpinnerEvery = (Spinner) getActivity().findViewById(R.id.spinnerEvery);
        endRepeatTypeSpinner = (Spinner) getActivity().findViewById(R.id.spinnerEndRepeatType);
        repeatFrequencySpinner = (Spinner) getActivity().findViewById(R.id.spinnerFrequency);
        timeOfMonthSpinner = (Spinner) getActivity().findViewById(R.id.timesOfMonthSpinner);
        timeOfMonthDaySpinner = (Spinner) getActivity().findViewById(R.id.timesOfMonthDaysSpinner);
        dayOfEachMonthSpinner = (Spinner) getActivity().findViewById(R.id.dayOfEachMonthSpinner);

        sundayCheck = (CheckBox) getActivity().findViewById(R.id.repeatSunday);
        mondayCheck = (CheckBox) getActivity().findViewById(R.id.repeatMonday);
        tuesdayCheck = (CheckBox) getActivity().findViewById(R.id.repeatTuesday);
        wednesdayCheck = (CheckBox) getActivity().findViewById(R.id.repeatWednesday);
        thursdayCheck = (CheckBox) getActivity().findViewById(R.id.repeatThursday);
        fridayCheck = (CheckBox) getActivity().findViewById(R.id.repeatFriday);
        saturdayCheck = (CheckBox) getActivity().findViewById(R.id.repeatSaturday);

        radioDayOfEachMonth=(RadioButton) getActivity().findViewById(R.id.radioButtonDayofEachMonth);
        radioWeekDayMonth=(RadioButton) getActivity().findViewById(R.id.radioButtonTimesOfMonth);


        //handles who can edit and who cannot
        //Who cannot edit or delete or notify
        if(!BonziTeamModel.isEmpty(mEventData.getSamID())){
            //disable edit button
            enableDisableView(linearLayoutDisableForSam, false);
            //disable delete button
            enableDisableView(relativeLayoutDelete, false);
            //Enable notify team switch.
            switchNotifyTeam.setEnabled(true);
            // This block runs when BonziTeamModel.isEmpty reports a non-empty getSamID: the edit
            // group and delete row are disabled with all their children, and the notify switch and
            // its label are enabled afterwards so they stay usable even if they sit inside a
            // disabled group.
            getActivity().findViewById(R.id.textViewNotifyTeam).setEnabled(true);
        }

        // Turning All day on strips the time part from the stored start and end; turning it off
        // appends default times. setChecked calls from setupLayoutView and
        // onFindRepeatTaskCompleted also trigger this listener, so the stored strings change as
        // soon as the switch state changes.
        switchAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Keeps the text before the first space, so a "yyyy-MM-dd HH:mm:ss.SSSSSS"
                    // value becomes "yyyy-MM-dd" and the label shows "MM/dd/yyyy"; a value without
                    // a space is kept as it is.
                    if (mEventData.getStartingAt().contains(" ")) {
                        textViewStarts.setText((userFriendlyDate(mEventData.getStartingAt().split(" ")[0])));
                        mEventData.setStartingAt(mEventData.getStartingAt().split(" ")[0]);
                    } else {
                        textViewStarts.setText((userFriendlyDate(mEventData.getStartingAt())));
                        mEventData.setStartingAt((mEventData.getStartingAt()));
                    }

                    // The end is only touched while an end time is shown: a timed end is cut to
                    // its date, a date-only end is kept, and a missing or "null" end becomes an
                    // empty string and a blank label.
                    if (!switchNoEndTime.isChecked()) {
                        if (mEventData.getEndingAt().contains(" ")) {
                            textViewEnds.setText((userFriendlyDate(mEventData.getEndingAt().split(" ")[0])));
                            mEventData.setEndingAt(mEventData.getEndingAt().split(" ")[0]);
                        } else if (mEventData.getEndingAt() != null && !mEventData.getEndingAt().equals("") && !mEventData.getEndingAt().equals("null")) {
                            textViewEnds.setText((userFriendlyDate(mEventData.getEndingAt())));
                            mEventData.setEndingAt((mEventData.getEndingAt()));
                        } else {
                            mEventData.setEndingAt("");
                            textViewEnds.setText("");
                        }

                    }

                } else {

                    // Appends noon to the start and, when an end is shown, 13:00 to the end,
                    // giving a default one-hour slot; for example a date-only start becomes
                    // "yyyy-MM-dd 12:00:00.000000" and is shown as "MM/dd/yyyy 12:00 PM".
                    if (switchNoEndTime.isChecked()) {
                        textViewStarts.setText((userFriendlyDate(mEventData.getStartingAt()+" 12:00:00.000000")));
                        mEventData.setStartingAt((mEventData.getStartingAt()+" 12:00:00.000000"));

                    } else {
                        textViewStarts.setText((userFriendlyDate(mEventData.getStartingAt()+" 12:00:00.000000")));
                        textViewEnds.setText((userFriendlyDate(mEventData.getEndingAt()+" 13:00:00.000000")));

                        mEventData.setStartingAt((mEventData.getStartingAt()+" 12:00:00.000000"));
                        mEventData.setEndingAt((mEventData.getEndingAt()+" 13:00:00.000000"));
                    }
                }
            }
        });

        // Checking No end time only blanks and hides the end row; the stored end is cleared later
        // in onEditDoneClick. Unchecking rebuilds an end from the stored value or, when none
        // exists, one hour after the start.
        switchNoEndTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    textViewEnds.setText("");
                    linearLayoutEndDate.setVisibility(View.GONE);
                } else {
                    if (switchAllDay.isChecked()) {

                        if (mEventData.getEndingAt().contains(" ")) {
                            textViewEnds.setText((userFriendlyDate(mEventData.getEndingAt().split(" ")[0])));
                            mEventData.setEndingAt(mEventData.getEndingAt().split(" ")[0]);
                        } else if (mEventData.getEndingAt().equals("")) {
                            // With All day on, getDate parses only the date, adds one hour to
                            // midnight and formats the date again, so the new end lands on the
                            // start's own date.
                            String endTime = getDate(mEventData.getStartingAt(), 1);
                            textViewEnds.setText((userFriendlyDate(endTime)));
                            mEventData.setEndingAt(endTime);
                        } else {
                            textViewEnds.setText((userFriendlyDate(mEventData.getEndingAt())));
                        }
                    } else {
                        // For a timed event with no usable end, the end becomes start plus one
                        // hour, e.g. a start at 18:30 gives an end ending in "19:30:00.000000"; a
                        // start at 23:30 rolls the end over to 00:30 of the next day.
                        if (mEventData.getEndingAt().equals("") || mEventData.getEndingAt().equals("null") || mEventData.getEndingAt() == null || mEventData.getEndingAt().startsWith(" ")) {
                            String endTime = getDate(mEventData.getStartingAt(), 1);
                            textViewEnds.setText((userFriendlyDate(endTime)));
                            mEventData.setEndingAt(endTime);

                        } else {
                            // A date-only end under a timed start is only displayed with 13:00
                            // appended; the stored end keeps its date-only form.
                            if ((mEventData.getStartingAt().contains(" ")&& !mEventData.getEndingAt().contains(" "))){
                                textViewEnds.setText((userFriendlyDate(mEventData.getEndingAt()+" 13:00:00.000000")));

                            }else{
                                textViewEnds.setText((userFriendlyDate(mEventData.getEndingAt())));

                            }

                        }
                    }
                }
            }
        });

        // Turning Repeat on opens the repeat panel unless this screen edits a single occurrence of
        // a series; turning it off clears all eight repeat fields of mEventData and the stop
        // label.
        switchRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!isRepeatChild) {
                        linearLayoutRepeat.setVisibility(View.VISIBLE);
                    }
                } else {
                    mEventData.setdStopTime("");
                    mEventData.setRepeatType("");
                    mEventData.setiRepeatCount("");
                    mEventData.setiRepeatMonthDay("");
                    mEventData.setiRepeatMonthDayOfWeek("");
                    mEventData.setiRepeatDays("");
                    mEventData.setiRepeatMonthWeekNumber("");
                    mEventData.setiRepeatsEvery("");

                    textViewStopRepeat.setText((""));
                    linearLayoutRepeat.setVisibility(View.GONE);

                }
            }
        });

        // While this screen is open the title is left-aligned and the toolbar's main button acts
        // as Done; onDestroyView and onBackBtnClick restore both.
        BonziNativeActivity.textViewTeamName.setGravity(Gravity.START);
        mContext.buttonMainText.setVisibility(View.VISIBLE);
        mContext.buttonMainText.setClickable(true);
        mContext.buttonMainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditDoneClick();
            }
        });


        relativeLayoutGameScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenOrCloseGameScoreClick();
            }
        });

        // Repeat editing is blocked for a single occurrence (isRepeatChild). The bundle takes the
        // current flags before they are re-read from this fragment's arguments, which use the
        // current values as defaults when the keys are absent.
        releativeLayoutRepeatHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isRepeatChild) {
                    // opens the repeat editing fragment
                    Bundle EventDataHolder = new Bundle();
                    EventDataHolder.putSerializable("event", mEventData);
                    EventDataHolder.putBoolean("isRepeatChild", isRepeatChild);
                    EventDataHolder.putBoolean("isRepeat", isRepeat);

                    isRepeatChild = getArguments().getBoolean("isRepeatChild", isRepeatChild);
                    isRepeat = getArguments().getBoolean("isRepeat", isRepeat);


                    // RepeatEditFragment is added into the split view under the tag
                    // "attendance_fragment", and the back button is relabelled edit or add to
                    // match the mode.
                    mContext.addFragment(R.id.linearLayoutSplitView, RepeatEditFragment.class.getName(), "attendance_fragment", EventDataHolder);
                    isFirst = false;
                    mContext.tvBackButton.setText((getAddOrEdit().equals("Edit")?R.string.edit:R.string.add));

                }
            }
        });
        ConstantFunctions.makeEditTextScrollableInScrollView(editTextNotes);
        // Row taps route to the handlers: the start row opens the start pickers, the end row the
        // end pickers, the notes row scrolls to the bottom, and the Delete view inside the delete
        // panel performs the deletion.
        getActivity().findViewById(R.id.relativeLayoutEditStartTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditDateClick();
            }
        });
        getActivity().findViewById(R.id.relativeLayoutEditEndTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditEndDateClick();
            }
        });
        getActivity().findViewById(R.id.relativeLayoutNotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditNotesClick();
            }
        });
        getActivity().findViewById(R.id.Delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditDeleteEndClick();
            }
        });

        // The clicked view is passed on because onStopRepeatClick only opens the stop date picker
        // when that view equals the stop repeat row.
        getActivity().findViewById(R.id.relativeLayoutStopRepeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopRepeatClick(v);
            }
        });

        // First pass of setupLayoutView, made while isFirst is still true; onResume runs the
        // second one.
        setupLayoutView();

    }

    /**
     * Fills the widgets from the event data and sets up the listeners of the spinners, text fields and buttons.
     * It is a very long function because it goes from the top to bottom of the view.
     */
    private void setupLayoutView() {
        // Re-run on resume and after a series loads, so it rebuilds adapters and listener
        // assignments each time and reads whatever state mEventData holds at that moment.
        Log.i(TAG, "setupLayoutView() " + mEventData.toString());
        //Type of event (i.e Event, Practice or Game)
        setUpEventType();
        //score -- only for games
        if (checkIfAfterGame()) {
            // The score section appears only for edited games whose start lies in the past; a
            // stored score that is empty or the text "null" is shown as an empty field.
            relativeLayoutGameScore.setVisibility(View.VISIBLE);

            //Set our score
            if (!mEventData.getScore().equals("") && !mEventData.getScore().equals("null") && mEventData.getScore() != null) {
                editTextOurScore.setText((mEventData.getScore()));
            } else {
                editTextOurScore.setText("");
            }

            if (!mEventData.getOpponentScore().equals("") && !mEventData.getOpponentScore().equals("null") && mEventData.getOpponentScore() != null) {
                editTextOpponnentScore.setText((mEventData.getOpponentScore()));
            } else {
                editTextOpponnentScore.setText("");
            }
        }

        // These two switches are only turned on here; turning All day on fires its listener, which
        // at once cuts the stored start and end to dates.
        if (mEventData.getiAllDay()) {
            switchAllDay.setChecked(true);
        }

        //is cancelled ?
        if (mEventData.getIsCancelled()) {
            switchCanceled.setChecked(true);
        }

        // An end that is null, "null" or empty selects No end time, whose listener hides the end
        // row.
        if (mEventData.getEndingAt() == null || mEventData.getEndingAt().equals("null") || mEventData.getEndingAt().equals("")) {
            switchNoEndTime.setChecked(true);
        }

        // event belonging to a repeating series
        if (isFirst && mEventData.getOwnerId()!=null && !mEventData.getOwnerId().equals("") && !mEventData.getOwnerId().equals(0) && !mEventData.getOwnerId().equals("null") && !mEventData.getOwnerId().equals("0")) {
            //asks them if they want to edit a single event or the whole series

            onCreateDialog();

        }
        //editing an existing event
        else if(getAddOrEdit().equals("Edit")){
            // Editing an entry outside the series question: the query type becomes "update" only
            // when BonziTeamModel.isEmpty reports it unset, so a value already set by the series
            // dialog is kept on later passes.
            if (BonziTeamModel.isEmpty(mEventData.getQueryTypeToBeDone())) mEventData.setQueryTypeToBeDone("update");
            BonziNativeActivity.textViewTeamName.setText(getString(R.string.edit) + " " + mEventData.getEventType());
        }

        //adding a new event
        else {
            // Any mode other than "Edit" counts as adding: the delete row is hidden and the
            // backend is asked to insert.
            relativeLayoutDelete.setVisibility(View.GONE);
            BonziNativeActivity.textViewTeamName.setText((getString(R.string.new_) + " " + mEventData.getEventType()));
            mEventData.setQueryTypeToBeDone("insert");
        }

        //if they want to delete the event
        relativeLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick();
            }
        });


        //sets variables to blanks so the xml widgets won't have null values in them.
        //date
        if (mEventData.getEndingAt() == null || mEventData.getEndingAt().contains("null")) {
            mEventData.setEndingAt("");
        }

        //location state
        if (mEventData.getState() == null || mEventData.getState().contains("null")) {
            mEventData.setState("");
        }
        // The start label uses userFriendlyDate, which picks date-only or date-and-time output
        // from the All day switch and the presence of a space.
        if (mEventData.getStartingAt() != null && !mEventData.getStartingAt().contains("null")) {
            textViewStarts.setText((userFriendlyDate(mEventData.getStartingAt())));
        } else {
            textViewStarts.setText((""));
            mEventData.setStartingAt("");
        }
        if (mEventData.getEndingAt() != null && !mEventData.getEndingAt().equals("null") && !mEventData.getEndingAt().equals("")) {

            textViewEnds.setText((userFriendlyDate(mEventData.getEndingAt())));
        } else {
            textViewEnds.setText((""));
            mEventData.setEndingAt("");
        }


        // Scans by exact name; if the event's opponent is set but missing from the cache, an entry
        // is built from the event's contact fields. Example: cache [A, B] with event opponent C
        // gives [A, B, C], so the spinner can select C.
        boolean opponentExists=false;
        for(int i=0;i<opponents.size();i++){
            if(opponents.get(i).getOpponentName().equals(mEventData.getOpponent())){
                opponentExists=true;
            }
        }
        textViewOpponentTitle.setText((BonziTeamModel.isEmpty(mEventData.getOpponent()) ? "" : mEventData.getOpponent()));
        if(mEventData.getOpponent()!=null && !mEventData.getOpponent().equals("null") && !mEventData.getOpponent().equals("") && !opponentExists){
            OpponentsData opponentData = new OpponentsData();
            opponentData.setOpponentName(mEventData.getOpponent());
            opponentData.setContactEmail(mEventData.getContactEmail());
            opponentData.setContactPhone(mEventData.getContactPhone());
            opponentData.setContactName(mEventData.getContactName());
            opponents.add(opponentData);
        }

        // Same completion for locations, copying address, city, field, URL, zip and state from the
        // event into the new entry.
        boolean locationExists=false;
        for(int i=0;i<locations.size();i++){
            if(locations.get(i).getLocationName().equals(mEventData.getLocationName())){
                locationExists=true;
            }
        }
        textViewLocationTitle.setText((BonziTeamModel.isEmpty(mEventData.getLocationName()) ? "" : mEventData.getLocationName()));
        if(mEventData.getLocationName()!=null && !mEventData.getLocationName().equals("null") && !mEventData.getLocationName().equals("") && !locationExists){
            LocationData locationData = new LocationData();
            locationData.setLocationName(mEventData.getLocationName());
            locationData.setAddress(mEventData.getAddress());
            locationData.setCity(mEventData.getCity());
            locationData.setFieldName(mEventData.getField());
            locationData.setFieldUrl(mEventData.getFieldUrl());
            locationData.setZip(mEventData.getZip());
            locationData.setState(mEventData.getState());
            locations.add(locationData);
        }

        // Spinner items: position 0 is the empty "no opponent" choice, position 1 is "Create
        // Opponent", and list entry i sits at position i + 2.
        List<String> opponentsList = new ArrayList<>();
        opponentsList.add(""); // to make it so it is possible to not choose an opponent.
        opponentsList.add("Create Opponent");
        if (opponents.size() > 0) {
            for (int i = 0; i < opponents.size(); i++) {
                opponentsList.add(opponents.get(i).getOpponentName());
            }
        }

        //set repeat title
        if (BonziTeamModel.isEmpty(mEventData.getiRepeatsEvery()) || BonziTeamModel.isEmpty(mEventData.getRepeatType()))
            textViewRepeatTitle.setText((""));
        else {
            // Builds the label from count and unit, dropping the last letter for a count of "1":
            // "1" with "Weeks" gives "1 Week", "3" with "Days" gives "3 Days".
            String value = mEventData.getRepeatType();
            if (mEventData.getiRepeatsEvery().equals("1"))
            {
                //remove 's' in weeks,days,months,year
                value = value.substring(0, value.length() - 1);
            }
            textViewRepeatTitle.setText((mEventData.getiRepeatsEvery() + " " + value));
        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, opponentsList);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        opponentSpinner.setAdapter(dataAdapter);
        // Reads the selected text and fills the opponent detail fields: the empty item hides them,
        // "Create Opponent" shows them blank, and a name copies the first matching entry, showing
        // null or "null" contact values as blank.
        opponentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                final String item = ((Spinner) getActivity().findViewById(R.id.spinnerOpponents)).getSelectedItem().toString();
                switch (item) {
                    case "":// none selected
                        linearLayoutOpponent.setVisibility(View.GONE);
                        break;
                    case "Create Opponent":// create opponent
                        linearLayoutOpponent.setVisibility(View.VISIBLE);
                        editTextOpponentTeamName.setText("");
                        editTextpponentTeamContactName.setText("");
                        editTextpponentTeamContactPhone.setText("");
                        editTextpponentTeamContactEmail.setText("");
                        break;
                    default:
                        linearLayoutOpponent.setVisibility(View.VISIBLE);
                        for (int i = 0; i < opponents.size(); i++) {
                            if (opponents.get(i).getOpponentName().equals(item)) {
                                editTextOpponentTeamName.setText((opponents.get(i).getOpponentName()));
                                if (opponents.get(i).getContactName() != null && !opponents.get(i).getContactName().equals("null")) {
                                    editTextpponentTeamContactName.setText((opponents.get(i).getContactName()));
                                } else {
                                    editTextpponentTeamContactName.setText((""));
                                }
                                if (opponents.get(i).getContactPhone() != null && !opponents.get(i).getContactPhone().equals("null")) {
                                    editTextpponentTeamContactPhone.setText((opponents.get(i).getContactPhone()));
                                } else {
                                    editTextpponentTeamContactPhone.setText((""));
                                }
                                if (opponents.get(i).getContactEmail() != null && !opponents.get(i).getContactEmail().equals("null")) {
                                    editTextpponentTeamContactEmail.setText((opponents.get(i).getContactEmail()));
                                } else {
                                    editTextpponentTeamContactEmail.setText((""));
                                }

                                break;
                            }
                        }
                        linearLayoutOpponent.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Selects the event's opponent; getIndex falls back to position 0, the empty item, when no
        // name matches. The detail fields are filled straight from the event here.
        if (mEventData.getOpponent() != null && !mEventData.getOpponent().contains("null")) {
            opponentSpinner.setSelection(getIndex(opponentSpinner, mEventData.getOpponent()));
            editTextOpponentTeamName.setText((mEventData.getOpponent()));
            editTextpponentTeamContactName.setText((mEventData.getContactName()));
            editTextpponentTeamContactPhone.setText((mEventData.getContactPhone()));
            editTextpponentTeamContactEmail.setText((mEventData.getContactEmail()));
        } else {
            opponentSpinner.setSelection(getIndex(opponentSpinner, ""));
            mEventData.setOpponent("");
        }

        // Same layout as the opponent list: the empty item, "Create Location", then the location
        // names from position 2.
        List<String> locationsList = new ArrayList<>();
        locationsList.add(""); // to make it so it is possible to not choose a location.
        locationsList.add("Create Location");
        if (locations.size() > 0) {
            for (int i = 0; i < locations.size(); i++) {
                locationsList.add(locations.get(i).getLocationName());
            }
        }
        ArrayAdapter<String> dataAdapterLocation = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, locationsList);

        dataAdapterLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(dataAdapterLocation);
        // Fills the location detail fields like the opponent listener, including the state
        // spinner, which is set through getIndex and lands on position 0 when the state is not
        // found.
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                final String item = ((Spinner) getActivity().findViewById(R.id.spinnerLocation)).getSelectedItem().toString();
                switch (item) {
                    case "":// none selected
                        linearLayoutLocation.setVisibility(View.GONE);
                        break;
                    case "Create Location":// create location
                        linearLayoutLocation.setVisibility(View.VISIBLE);
                        editTextLocationName.setText("");
                        editTextLocationAddress.setText("");
                        editTextLocationCity.setText("");
                        editTextLocationZipPostalCode.setText("");
                        editTextFieldNameNumber.setText("");
                        editTextLocationWebsite.setText("");
                        spinnerUsStates.setSelection(getIndex(spinnerUsStates, ""));

                        break;
                    default:
                        linearLayoutLocation.setVisibility(View.VISIBLE);
                        for (int i = 0; i < locations.size(); i++) {
                            if (locations.get(i).getLocationName().equals(item)) {
                                editTextLocationName.setText((locations.get(i).getLocationName()));
                                if (locations.get(i).getAddress() != null && !locations.get(i).getAddress().equals("null")) {
                                    editTextLocationAddress.setText((locations.get(i).getAddress()));
                                } else {
                                    editTextLocationAddress.setText((""));
                                }
                                if (locations.get(i).getCity() != null && !locations.get(i).getCity().equals("null")) {
                                    editTextLocationCity.setText((locations.get(i).getCity()));
                                } else {
                                    editTextLocationCity.setText((""));
                                }
                                if (locations.get(i).getZip() != null && !locations.get(i).getZip().equals("null")) {
                                    editTextLocationZipPostalCode.setText((locations.get(i).getZip()));
                                } else {
                                    editTextLocationZipPostalCode.setText((""));
                                }
                                if (locations.get(i).getState() != null && !locations.get(i).getState().equals("null")) {
                                    spinnerUsStates.setSelection(getIndex(spinnerUsStates, locations.get(i).getState()));
                                } else {
                                    spinnerUsStates.setSelection(getIndex(spinnerUsStates, ""));
                                }
                                if (locations.get(i).getFieldName() != null && !locations.get(i).getFieldName().equals("null")) {
                                    editTextFieldNameNumber.setText((locations.get(i).getFieldName()));
                                } else {
                                    editTextFieldNameNumber.setText((""));
                                }
                                if (locations.get(i).getFieldUrl() != null && !locations.get(i).getFieldUrl().equals("null")) {
                                    editTextLocationWebsite.setText((locations.get(i).getFieldUrl()));
                                } else {
                                    editTextLocationWebsite.setText((""));
                                }
                                break;
                            }
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The location and opponent rows open OpponentLocationFragment, in location mode (false)
        // or opponent mode (true).
        relativeLayoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLocationOrOpponentEdit(false);
            }
        });

        relativeLayoutLocation.setClickable(true);



        relativeLayoutOpponent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLocationOrOpponentEdit(true);
            }
        });

        relativeLayoutOpponent.setClickable(true);


        // Selects the event's location by name and fills the detail fields from the event; when
        // the name is null or contains "null", it is blanked and the empty item selected.
        if (mEventData.getLocationName() != null && !mEventData.getLocationName().contains("null")) {
            locationSpinner.setSelection(getIndex(locationSpinner, mEventData.getLocationName()));
            editTextLocationName.setText((mEventData.getLocationName()));
            editTextLocationAddress.setText((mEventData.getAddress()));
            editTextLocationCity.setText((mEventData.getCity()));
            editTextLocationZipPostalCode.setText((mEventData.getZip()));
            editTextFieldNameNumber.setText((mEventData.getField()));
            editTextLocationWebsite.setText((mEventData.getFieldUrl()));
            spinnerUsStates.setSelection(getIndex(spinnerUsStates, mEventData.getState()));
        } else {
            locationSpinner.setSelection(getIndex(locationSpinner, ""));
            mEventData.setLocationName("");
            Log.i(TAG, "mEventData location name was null");

        }

        // From here each text field of the event is normalised: null or a value containing "null"
        // becomes an empty string in mEventData and in the widget, so later equals checks and
        // saves see "" rather than null.
        if (mEventData.getMinutesToArrive() != null && !mEventData.getMinutesToArrive().contains("null")) {
            textViewMinutesToArriveEarly.setText((mEventData.getMinutesToArrive()));
        } else {
            mEventData.setMinutesToArrive("");
            textViewMinutesToArriveEarly.setText((""));
        }
        if (mEventData.getNotes() != null && !mEventData.getNotes().contains("null")) {
            editTextNotes.setText((mEventData.getNotes()));
        } else {
            mEventData.setNotes("");
            editTextNotes.setText((""));

        }

        if (mEventData.getOpponent() != null && !mEventData.getOpponent().contains("null")) {
            editTextOpponentTeamName.setText((mEventData.getOpponent()));
        } else {
            mEventData.setOpponent("");
            editTextOpponentTeamName.setText((""));
            Log.i(TAG, "mEventData opponent was null");
        }
        if (mEventData.getContactName() != null && !mEventData.getContactName().contains("null")) {
            editTextpponentTeamContactName.setText((mEventData.getContactName()));
        } else {
            mEventData.setContactName("");
            editTextpponentTeamContactName.setText((""));
        }
        if (mEventData.getContactPhone() != null && !mEventData.getContactPhone().contains("null")) {
            editTextpponentTeamContactPhone.setText((mEventData.getContactPhone()));
        } else {
            mEventData.setContactPhone("");
            editTextpponentTeamContactPhone.setText((""));
        }
        if (mEventData.getContactEmail() != null && !mEventData.getContactEmail().contains("null")) {
            editTextpponentTeamContactEmail.setText((mEventData.getContactEmail()));
        } else {
            mEventData.setContactEmail("");
            editTextpponentTeamContactEmail.setText((""));
        }
        if (mEventData.getLocationName() != null && !mEventData.getLocationName().contains("null")) {
            editTextLocationName.setText((mEventData.getLocationName()));
        } else {
            mEventData.setLocationName("");
            editTextLocationName.setText((""));
        }
        if (mEventData.getAddress() != null && !mEventData.getAddress().contains("null")) {
            editTextLocationAddress.setText((mEventData.getAddress()));
        } else {
            mEventData.setAddress("");
            editTextLocationAddress.setText((""));
        }
        if (mEventData.getCity() != null && !mEventData.getCity().contains("null")) {
            editTextLocationCity.setText((mEventData.getCity()));
        } else {
            mEventData.setCity("");
            editTextLocationCity.setText((""));
        }
        if (mEventData.getZip() != null && !mEventData.getZip().contains("null")) {
            editTextLocationZipPostalCode.setText((mEventData.getZip()));
        } else {
            mEventData.setZip("");
            editTextLocationZipPostalCode.setText((""));
        }
        if (mEventData.getField() != null && !mEventData.getField().contains("null")) {
            editTextFieldNameNumber.setText((mEventData.getField()));
        } else {
            mEventData.setField("");
            editTextFieldNameNumber.setText((""));
        }
        if (mEventData.getFieldUrl() != null && !mEventData.getFieldUrl().contains("null")) {
            editTextLocationWebsite.setText((mEventData.getFieldUrl()));
        } else {
            mEventData.setFieldUrl("");
            editTextLocationWebsite.setText((""));
        }
        // isHomeMatch "1" means Home; any other value, including empty, shows Away.
        String homeOrAway = "Away";
        if (mEventData.getIsHomeMatch().equals("1")) {
            homeOrAway = "Home";
        }

        // A missing name falls back to "Event" in mEventData and the label; the edit field keeps
        // its previous text.
        if (mEventData.getName() != null && !mEventData.getName().contains("null")) {
            textViewEventNameFind.setText((mEventData.getName()));
            editTextEventName.setText((mEventData.getName()));
        } else {
            mEventData.setName("Event");
            textViewEventNameFind.setText(("Event"));
        }

        // The name watcher is attached on the first pass only, so resumes do not stack watchers;
        // on each change it validates and copies the name, showing a toast while the field is
        // empty.
        if(isFirst){
            editTextEventName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    onEditEventNameEndClick();
                }
            });
        }


        // The watcher passes the edit text itself, which sends onStopRepeatEndClick into its
        // branch that copies the count into the stop label.
        editTextStopRepeat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onStopRepeatEndClick(editTextStopRepeat);
            }
        });

        // The field is filled before its watcher is attached, so on the first pass this fill does
        // not call onEditMinutesToArriveEarlyEndClick.
        if (mEventData.getMinutesToArrive() != null) {
            editTextMinutes.setText((mEventData.getMinutesToArrive()));
        }

        editTextMinutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onEditMinutesToArriveEarlyEndClick();
            }
        });

        // Positions 0 Home and 1 Away; the listener writes isHomeMatch "1" or "0" and updates the
        // label.
        List<String> homeAwaySpinnerList = new ArrayList<>();
        homeAwaySpinnerList.add("Home");
        homeAwaySpinnerList.add("Away");

        // attaching data adapter to spinner
        ArrayAdapter<String> dataAdapterHomeAway = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, homeAwaySpinnerList);

        dataAdapterHomeAway.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerHomeAway.setAdapter(dataAdapterHomeAway);

        textViewHomeAway.setText((homeOrAway));
        spinnerHomeAway.setSelection(getIndex(spinnerHomeAway, homeOrAway));

        spinnerHomeAway.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                onEditHomeAwayEndClick();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Unlike the checks near the top, these set both switches in either direction from the
        // event.
        switchCanceled.setChecked(mEventData.getIsCancelled());
        switchIsAttending.setChecked(mEventData.getShowInAttendance());

        // The state spinner's adapter is built from Constants.states on each pass.
        List<String> data = Arrays.asList(Constants.states);

        ArrayAdapter<String> dataAdapterUsState = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, data);
        dataAdapterUsState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUsStates.setAdapter(dataAdapterUsState);
        // ConstantFunctions.setupSpinner is applied to the ten spinners of this screen.
        ConstantFunctions.setupSpinner(spinnerHomeAway);
        ConstantFunctions.setupSpinner(spinnerUsStates);
        ConstantFunctions.setupSpinner(locationSpinner);
        ConstantFunctions.setupSpinner(opponentSpinner);
        ConstantFunctions.setupSpinner(repeatFrequencySpinner);
        ConstantFunctions.setupSpinner(endRepeatTypeSpinner);
        ConstantFunctions.setupSpinner(timeOfMonthSpinner);
        ConstantFunctions.setupSpinner(dayOfEachMonthSpinner);
        ConstantFunctions.setupSpinner(repeatSpinnerEvery);
        ConstantFunctions.setupSpinner(timeOfMonthDaySpinner);

        try {
            // keep a copy of the original data to detect changes later
            if(isFirst) {
                // The snapshot is a clone taken once, on the first pass, before the user edits
                // anything; a CloneNotSupportedException is shown as a toast and leaves
                // eventDataChecker unassigned.
                eventDataChecker = (EventsData) mEventData.clone();
                eventDataChecker.setDoNotNotifynotify(!eventDataChecker.getdoNotNotify());
            }
        } catch (CloneNotSupportedException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // The series question, the name watcher and the snapshot belong to the first pass only;
        // onResume runs this method again right after onActivityCreated.
        isFirst = false;
    }

    /**
     * This fuction opens the opponent or location edit fragment
     * @param isOpponent: true to edit the opponent, false to edit the location
     */
    private void openLocationOrOpponentEdit(boolean isOpponent){
        // Passes both working lists, the event and the mode flag to OpponentLocationFragment in
        // the split view, then relabels the back button to edit or add.
        Bundle locationAndOpponentHolder = new Bundle();
        locationAndOpponentHolder.putSerializable("opponents", opponents);
        locationAndOpponentHolder.putSerializable("locations", locations);
        locationAndOpponentHolder.putSerializable("events", mEventData);
        locationAndOpponentHolder.putBoolean("isOpponent", isOpponent);

        mContext.addFragment(R.id.linearLayoutSplitView, OpponentLocationFragment.class.getName(), "opponent_location_fragment", locationAndOpponentHolder);
        mContext.tvBackButton.setText((getAddOrEdit().equals("Edit")?R.string.edit:R.string.add));
        isFirst = false;
    }

    /**
     * This function handles event type; sets the title and hides the parts of the edit view that do not apply
     */
    private void setUpEventType(){
        // Sets the title to "Edit " plus the type for events and practices and hides the rows that
        // do not apply: a game keeps its opponent, home/away and minutes rows, and a type outside
        // the three cases hides nothing. setupLayoutView later overwrites the title in its edit
        // and add branches.
        String editTitle = ("Edit " + mEventData.getEventType());
        switch (mEventData.getEventType()) {
            case "Event":
                BonziNativeActivity.textViewTeamName.setText(editTitle);
                relativeLayoutOpponent.setVisibility(View.GONE);
                relativeLayoutHomeAway.setVisibility(View.GONE);
                relativeLayoutMinutesToArrive.setVisibility(View.GONE);
                break;
            case "Practice":
                BonziNativeActivity.textViewTeamName.setText(editTitle);
                relativeLayoutIsAttending.setVisibility(View.GONE);
                relativeLayoutEventName.setVisibility(View.GONE);
                relativeLayoutOpponent.setVisibility(View.GONE);
                relativeLayoutHomeAway.setVisibility(View.GONE);
                break;
            case "Game":
                relativeLayoutEventName.setVisibility(View.GONE);
                relativeLayoutIsAttending.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * This functions checks whether an edited game has already started
     */
    private boolean checkIfAfterGame() {
        // Returns true only for a Game in Edit mode whose start is earlier than now; other types
        // and Add mode return false.
        Calendar cTime = Calendar.getInstance();

        if(mEventData.getEventType().equals("Game") && getAddOrEdit().equals("Edit")) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Calendar selectedDate = Calendar.getInstance();
            try {
                // parse(String) reads from the beginning and ignores trailing text, so "yyyy-MM-dd
                // HH:mm:ss.SSSSSS" values match the minute pattern; date-only values fall through
                // to the second pattern. If both fail, selectedDate keeps the current time, taken
                // after cTime, so the method returns false.
                selectedDate.setTime(dateFormat.parse(mEventData.getStartingAt()));

            } catch (ParseException e) {
                try {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    selectedDate.setTime(dateFormat.parse(mEventData.getStartingAt()));

                } catch (ParseException e1) {
                    ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                    LogUtils.LOGE(TAG, "Failed to load==" + e);
                }
            }



            //if the start date is before current Date
            if (cTime.getTime().getTime() > selectedDate.getTime().getTime()) {
                return true;
            }

        }
        return false;
    }

    /**
     * sets up the monthly radio buttons or spinners, depending on which selection had previously been chosen
     */
    private void setupMonthlyCheck(){
        // Monthly mode is picked from the stored fields: no fixed day (null or "0") means the
        // nth-weekday mode. Spinner positions are stored values minus one, e.g. week number "2"
        // and weekday "3" select positions 1 and 2, and a fixed day "15" selects position 14.
        // Integer.parseInt needs digits in the fields it reads.
        if (mEventData.getiRepeatMonthDay() == null || mEventData.getiRepeatMonthDay().equals("0")) {
            int iRepeatMonthDayOfWeek = Integer.parseInt(mEventData.getiRepeatMonthDayOfWeek());

            radioWeekDayMonth.setChecked(true);
            if (iRepeatMonthDayOfWeek != 0)
                timeOfMonthDaySpinner.setSelection(iRepeatMonthDayOfWeek - 1);
            int iRepeatMonthWeekNumber = Integer.parseInt(mEventData.getiRepeatMonthWeekNumber());
            if (iRepeatMonthWeekNumber != 0)
                timeOfMonthSpinner.setSelection(iRepeatMonthWeekNumber - 1);
        } else {
            radioDayOfEachMonth.setChecked(true);
            if (!mEventData.getiRepeatMonthDay().equals("")) {
                int iRepeatMonthDay = Integer.parseInt(mEventData.getiRepeatMonthDay());
                if (iRepeatMonthDay != 0)
                    dayOfEachMonthSpinner.setSelection(iRepeatMonthDay - 1);
            }


        }
    }

    /**
     * This function sets up the week repeat options for a single event or event series, from Sunday-Saturday.
     * If it had previously been repeating Monday and Tuesday, those two day check boxes become checked.
     */
    private void setupWeeklyCheck(){
        // Decodes the day bit sum from the largest bit down. Example: "42" = 32 + 8 + 2 checks
        // Friday, Wednesday and Monday; "0" or "" checks nothing. Boxes are only checked here, not
        // cleared.
        if(!mEventData.getiRepeatDays().equals("")) {
            int iRepeatDays = Integer.parseInt(mEventData.getiRepeatDays());
            if(iRepeatDays!=0){

                if (iRepeatDays >= 64) {
                    iRepeatDays -= 64;
                    saturdayCheck.setChecked(true);
                }
                if (iRepeatDays >= 32) {
                    iRepeatDays -= 32;
                    fridayCheck.setChecked(true);
                }
                if (iRepeatDays >= 16) {
                    iRepeatDays -= 16;
                    thursdayCheck.setChecked(true);
                }
                if (iRepeatDays >= 8) {
                    iRepeatDays -= 8;
                    wednesdayCheck.setChecked(true);
                }
                if (iRepeatDays >= 4) {
                    iRepeatDays -= 4;
                    tuesdayCheck.setChecked(true);
                }
                if (iRepeatDays >= 2) {
                    iRepeatDays -= 2;
                    mondayCheck.setChecked(true);
                }
                if (iRepeatDays == 1) {
                    sundayCheck.setChecked(true);
                }
            }
        }
    }

    /**
     * This is a date handling function -- parses the date, adds the given hours and converts it back to a string
     * @param inputDate -- the date as stored in the event data
     * @param hours -- the number of hours to add
     * @return returns the date data as a string
     */
    private String getDate(String inputDate, int hours) {
        // Parses with the pattern matching the All day switch, adds the hours and formats with the
        // same pattern. With All day on, a date parses as midnight, so adding one hour returns the
        // same date. If parsing fails, the toast is shown and the current time is formatted
        // without the hours added.
        String date;
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat;
        if (switchAllDay.isChecked()) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                cal.setTime(dateFormat.parse(inputDate));
                cal.add(Calendar.HOUR, hours);
            } catch (ParseException e) {
                ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                LogUtils.LOGE(TAG, "Failed to load==" + e);
            }
            date = dateFormat.format(cal.getTime());
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US);
            try {
                cal.setTime(dateFormat.parse(inputDate));
                cal.add(Calendar.HOUR, hours);
            } catch (ParseException e) {
                ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                LogUtils.LOGE(TAG, "Failed to load==" + e);
            }
            date = dateFormat.format(cal.getTime());
        }
        return date;
    }

    /**
     * This function formats the date in a user friendly way
     * @param inputDate - the date that they set as a string
     * @return -- a formated date that is what the user sees
     */
    private String userFriendlyDate(String inputDate) {
        // Chooses the input pattern from the All day switch and the presence of a space, and the
        // output from that choice: "MM/dd/yyyy" for date-only, "MM/dd/yyyy h:mm a" otherwise, so a
        // value ending in "18:30:00.000000" is shown with "6:30 PM". A value with a time but no
        // "." uses the seconds pattern. On a parse failure the pattern stays the input one and cal
        // holds the current time, so the current moment comes back in storage form.
        String date;
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat;
        if (switchAllDay.isChecked() || inputDate.split(" ").length < 2) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                cal.setTime(dateFormat.parse(inputDate));
                dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            } catch (ParseException e) {
                ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                LogUtils.LOGE(TAG, "Failed to load==" + e);
            }

        } else {
            dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US);
            if (!inputDate.contains(".")) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            }
            try {

                cal.setTime(dateFormat.parse(inputDate));
                dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
            } catch (ParseException e) {
                ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                LogUtils.LOGE(TAG, "Failed to load==" + e);
            }

        }
        date = dateFormat.format(cal.getTime());
        return date;
    }

    /**
     * Variant that parses the full fractional pattern regardless of the switches and returns date
     * and time; SetupStopTime uses it for the stop label.
     */
    private String userFriendlyDate(String inputDate, int hours) {
        String date;
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat;
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US);
            try {
                cal.setTime(dateFormat.parse(inputDate));
                dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
            } catch (ParseException e) {
                ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                LogUtils.LOGE(TAG, "Failed to load==" + e);
            }

        date = dateFormat.format(cal.getTime());
        return date;
    }

    /**
     * This function sets up the day and time picker for when the event begins
     */
    public void  onEditStartClick() {
        // Builds the start from datePicker and timePicker, stores it as a date or as "yyyy-MM-dd
        // HH:mm:00.000000" depending on All day, and then, unless there is no end time, moves the
        // end so it stays after the start.
        Calendar newDate = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.US);

        newDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(), 0);
        if (switchAllDay.isChecked()) {
            DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            textViewStarts.setText((userFriendlyDate(dateFormat1.format(newDate.getTime()))));
            mEventData.setStartingAt((dateFormat1.format(newDate.getTime())));
        } else {
            mEventData.setStartingAt((dateFormat.format(newDate.getTime()) + ":00.000000"));
            textViewStarts.setText((userFriendlyDate((dateFormat.format(newDate.getTime())) + ":00.000000")));
        }
        if (switchNoEndTime.isChecked()){
            return;
        }
        Calendar cTime = Calendar.getInstance();

        DateFormat dateFormat1;
            dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

            // The stored end is parsed by its minute prefix or, failing that, as a date; if both
            // fail cTime stays at the current time.
            try {
                cTime.setTime(dateFormat1.parse(mEventData.getEndingAt()));
            } catch (ParseException e) {
                try {
                    dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    cTime.setTime(dateFormat1.parse(mEventData.getEndingAt()));

                } catch (ParseException e1) {
                    ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                    LogUtils.LOGE(TAG, "Failed to load==" + e);
                }
            }

        //if the new start is after the end, move the end to one hour after the start
        if (newDate.getTime().getTime() > cTime.getTime().getTime()) {

            // The end becomes start plus one hour, with the end pickers moved to match. Example:
            // an end at 10:00 and a new start at 11:30 give an end of 12:30; a start equal to the
            // end leaves the end alone.
            newDate.add(Calendar.HOUR, 1);

            int year = newDate.get(Calendar.YEAR);
            int month = newDate.get(Calendar.MONTH);
            int dayOfMonth = newDate.get(Calendar.DAY_OF_MONTH);

            int hour = newDate.get(Calendar.HOUR_OF_DAY);
            int min = newDate.get(Calendar.MINUTE);

            if (switchAllDay.isChecked()) {

                DateFormat dateFormatAll = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                mEventData.setEndingAt((dateFormatAll.format(newDate.getTime())));
                textViewEnds.setText((userFriendlyDate(dateFormatAll.format(newDate.getTime()))));

            } else {
                endTimePicker.setHour(hour);
                endTimePicker.setMinute(min);
                mEventData.setEndingAt((dateFormat.format(newDate.getTime()) + ":00.000000"));
                textViewEnds.setText((userFriendlyDate((dateFormat.format(newDate.getTime())) + ":00.000000")));
            }

            endDatePicker.init(year, month, dayOfMonth);

        }
    }

    /**
     * Sets up the end day and time
     */
    public void onEditEndClick() {

        // Mirror of onEditStartClick for the end: stores the picked end, then pulls the start back
        // if the end now lies before it. Afterwards the start date layout is hidden.
        Calendar newDate = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        newDate.set(endDatePicker.getYear(), endDatePicker.getMonth(), endDatePicker.getDayOfMonth(), endTimePicker.getHour(), endTimePicker.getMinute(), 0);
        if (switchAllDay.isChecked()) {
            DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            textViewEnds.setText((userFriendlyDate(dateFormat1.format(newDate.getTime()))));
            mEventData.setEndingAt((dateFormat1.format(newDate.getTime())));
        } else {
            mEventData.setEndingAt((dateFormat.format(newDate.getTime()) + ":00.000000"));
            textViewEnds.setText((userFriendlyDate((dateFormat.format(newDate.getTime()))+ ":00.000000")));
        }
        Calendar cTime = Calendar.getInstance();

        DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.US);

            try {
                cTime.setTime(dateFormat1.parse(mEventData.getStartingAt()));
            } catch (ParseException e) {
                try {
                    dateFormat1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                    cTime.setTime(dateFormat1.parse(mEventData.getStartingAt()));

                } catch (ParseException e1) {
                    ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                    LogUtils.LOGE(TAG, "Failed to load==" + e);
                }
            }

        //if the new end is before the start, move the start to one hour before the end
        if(newDate.getTime().getTime()<cTime.getTime().getTime()) {

            // The start becomes end minus one hour. Example: a start at 14:00 and a new end at
            // 13:00 give a start of 12:00, with timePicker and datePicker updated.
            newDate.add(Calendar.HOUR, -1);

            int year = newDate.get(Calendar.YEAR);
            int month = newDate.get(Calendar.MONTH);
            int dayOfMonth = newDate.get(Calendar.DAY_OF_MONTH);

            int hour = newDate.get(Calendar.HOUR_OF_DAY);
            int min = newDate.get(Calendar.MINUTE);

            if (switchAllDay.isChecked()) {

                DateFormat dateFormatAll = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                mEventData.setStartingAt((dateFormatAll.format(newDate.getTime())));
                textViewStarts.setText((userFriendlyDate(dateFormatAll.format(newDate.getTime()))));

            } else {
                timePicker.setHour(hour);
                timePicker.setMinute(min);
                mEventData.setStartingAt((dateFormat.format(newDate.getTime()) + ":00.000000"));
                textViewStarts.setText((userFriendlyDate(dateFormat.format(newDate.getTime()) + ":00.000000")));
            }

            datePicker.init(year, month, dayOfMonth);

        }

        linearLayoutStartDate.setVisibility(View.GONE);
    }

    /**
     * Validates the repeat settings of an event series and copies them into the event data.
     * @return true if the repeat settings are valid, false otherwise
     */
    public boolean onEditRepeatEndClick() {
        // Validation uses the stop label: "On Date" needs at least four characters and, for a new
        // series that is not a single occurrence, a stop date other than today; "On Count" needs
        // one to three characters, so "12" passes while "" and "1000" fail. Failure shows a toast
        // and returns false before any repeat field is written.
        boolean okay = true;
        int length = textViewStopRepeat.getText().toString().length();
        if (endRepeatTypeSpinner.getSelectedItem().toString().equals("On Date")) {
            if (length < 4 || (!isRepeatChild && !isRepeat && (Calendar.getInstance().get(Calendar.YEAR) - stopDatePicker.getYear()) == 0 && (Calendar.getInstance().get(Calendar.MONTH) - stopDatePicker.getMonth()) == 0 && (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - stopDatePicker.getDayOfMonth()) == 0)) {
                okay = false;
            }
        }
        if (endRepeatTypeSpinner.getSelectedItem().toString().equals("On Count") && (length > 3 || length == 0)) {
            okay = false;
        }

        if (okay) {
            // Monthly values are spinner positions plus one, e.g. fixed-day position 14 stores
            // "15"; the fields of the other mode are cleared. If neither radio button is checked,
            // the monthly fields stay as they were.
            if (repeatFrequencySpinner.getSelectedItem().toString().equals("Month")) {
                if (radioDayOfEachMonth.isChecked()) {
                    mEventData.setRepeatType("Months");
                    mEventData.setiRepeatDays("");
                    mEventData.setiRepeatMonthWeekNumber("");
                    mEventData.setiRepeatMonthDayOfWeek("");
                    mEventData.setiRepeatMonthDay(String.valueOf(dayOfEachMonthSpinner.getSelectedItemPosition() + 1));
                } else if (radioWeekDayMonth.isChecked()) {
                    mEventData.setRepeatType("Months");
                    mEventData.setiRepeatDays("");
                    mEventData.setiRepeatMonthDay("");
                    mEventData.setiRepeatMonthWeekNumber(String.valueOf(timeOfMonthSpinner.getSelectedItemPosition() + 1));
                    mEventData.setiRepeatMonthDayOfWeek(String.valueOf(timeOfMonthDaySpinner.getSelectedItemPosition() + 1));
                }
            } else if (repeatFrequencySpinner.getSelectedItem().toString().equals("Week")) {
                // Example: Monday, Wednesday and Friday give 2 + 8 + 32 = 42, stored as "42"; with
                // no day checked a toast is shown and false returned.
                int iRepeats = 0;
                if (sundayCheck.isChecked()) {
                    iRepeats += 1;
                }
                if (mondayCheck.isChecked()) {
                    iRepeats += 2;
                }
                if (tuesdayCheck.isChecked()) {
                    iRepeats += 4;
                }
                if (wednesdayCheck.isChecked()) {
                    iRepeats += 8;
                }
                if (thursdayCheck.isChecked()) {
                    iRepeats += 16;
                }
                if (fridayCheck.isChecked()) {
                    iRepeats += 32;
                }
                if (saturdayCheck.isChecked()) {
                    iRepeats += 64;
                }
                if (iRepeats == 0) {
                    ConstantFunctions.showToast(getActivity(), R.string.error_choose_a_weekday_when_setting_frequency);
                    return false;
                } else {
                    mEventData.setRepeatType("Weeks");
                    mEventData.setiRepeatMonthWeekNumber("");
                    mEventData.setiRepeatMonthDayOfWeek("");
                    mEventData.setiRepeatMonthDay("");
                    mEventData.setiRepeatDays(Integer.toString(iRepeats));
                }
            } else {
                // Any frequency text other than "Month" and "Week" stores a daily repeat and
                // clears the day and month fields.
                mEventData.setRepeatType("Days");
                mEventData.setiRepeatDays("");
                mEventData.setiRepeatMonthWeekNumber("");
                mEventData.setiRepeatMonthDayOfWeek("");
                mEventData.setiRepeatMonthDay("");
            }
            // The interval is the spinner's text as shown, e.g. "2" for every two units.
            mEventData.setiRepeatsEvery(repeatSpinnerEvery.getSelectedItem().toString());

            //repeat until date or count
            if (endRepeatTypeSpinner.getSelectedItem().toString().equals("On Date")) {
                // For "On Date" the stop moment is taken from the stop pickers through
                // SetupStopTime and the count is cleared; for "On Count" the count is stored and
                // the stop time cleared.
                SetupStopTime();
                mEventData.setiRepeatCount("");
            } else if (endRepeatTypeSpinner.getSelectedItem().toString().equals("On Count")) {
                mEventData.setiRepeatCount(editTextStopRepeat.getText().toString());
                mEventData.setdStopTime("");
            }

        } else {
            ConstantFunctions.showToast(getActivity(), R.string.incorrect_repeat_setup_make_repeat_stop_correct);
            return false;
        }
        return true;
    }

    /**
     * Toggles the stop repeat view, or opens the stop date picker
     * @param v -- the clicked view
     */
    public void onStopRepeatClick(View v) {

        // Toggles the stop panel; when the end type is at position 0 and the tap came from the
        // stop row itself, the panel is hidden again and the stop date picker chain opens at the
        // stop pickers' current values.
        if (linearLayoutStopRepeat.getVisibility() == View.VISIBLE)
            linearLayoutStopRepeat.setVisibility(View.GONE);
        else {
            linearLayoutStopRepeat.setVisibility(View.VISIBLE);

        }
        if (endRepeatTypeSpinner.getSelectedItemPosition() == 0 && v!=null && v.equals(mContext.findViewById(R.id.relativeLayoutStopRepeat))) {
            linearLayoutStopRepeat.setVisibility(View.GONE);
            createDialogPicker(stopDatePicker.getYear(),stopDatePicker.getMonth(), stopDatePicker.getDayOfMonth(), stopTimePicker.getHour(), stopTimePicker.getMinute(), false,true);

        }
    }

    /**
     * This is the repeat editing function, the date and time it is set to stop.
     * This is also called multiple times, as the user decides and sets to pick a given stop time
     * @param view -- the view that is currently being operated on
     */
    public void onStopRepeatEndClick(View view) {
        // The condition is false only when view is editTextStopRepeat itself, which is what the
        // stop watcher passes; that case copies the typed count into the label. Other views clear
        // the label at position 0 or rebuild the stop time at position 1.
        if (!editTextStopRepeat.equals(view) || editTextStopRepeat!=view) {

            if (endRepeatTypeSpinner.getSelectedItemPosition() == 0) {
                textViewStopRepeat.setText((""));
            } else if (endRepeatTypeSpinner.getSelectedItemPosition() == 1) {
                SetupStopTime();
            }
        }
        else {
            textViewStopRepeat.setText((editTextStopRepeat.getText().toString()));
        }

    }

    private void SetupStopTime() {

        // Stores the stop moment from the stop pickers as "yyyy-MM-dd HH:mm:00.000000" in
        // dStopTime and shows it as "MM/dd/yyyy h:mm a"; seconds come from the appended ":00"
        // text, not from the Calendar.
        Calendar stopDate = Calendar.getInstance();
        DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.US);
        stopDate.set(stopDatePicker.getYear(), stopDatePicker.getMonth(), stopDatePicker.getDayOfMonth(), stopTimePicker.getHour(), stopTimePicker.getMinute());

        // Re-initialises the stop date picker with its own date.
        stopDatePicker.init(stopDatePicker.getYear(),stopDatePicker.getMonth(),stopDatePicker.getDayOfMonth());

        mEventData.setdStopTime((dateFormat1.format(stopDate.getTime()) + ":00.000000"));
        textViewStopRepeat.setText((userFriendlyDate((dateFormat1.format(stopDate.getTime())) + ":00.000000",0)));
    }

    private void getStopTime() {

        // Updates only the stop label from the stop pickers; mEventData's stop time is written by
        // SetupStopTime when Done validates the repeat.
        Calendar stopDate = Calendar.getInstance();
        DateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
        stopDate.set(stopDatePicker.getYear(), stopDatePicker.getMonth(), stopDatePicker.getDayOfMonth(), stopTimePicker.getHour(), stopTimePicker.getMinute());
        textViewStopRepeat.setText((dateFormat1.format(stopDate.getTime())));

    }

    /**
     * Very simple date update function to change date/time when changes occur
     */
    public void onEditEndDateClick() {
        // Nothing opens while No end time is on. Otherwise the stored end is parsed (minute
        // prefix, then date only; current time on failure), the end pickers are preset, and the
        // date-then-time chain opens for the end.
        if(switchNoEndTime.isChecked()){
            return;
        }
        Calendar cTime = Calendar.getInstance();
        DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            cTime.setTime(dateFormat1.parse(mEventData.getEndingAt()));
        } catch (ParseException e) {
            try {
                dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                cTime.setTime(dateFormat1.parse(mEventData.getEndingAt()));

            } catch (ParseException e1) {
                ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                LogUtils.LOGE(TAG, "Failed to load==" + e1);
            }
        }
        int year = cTime.get(Calendar.YEAR);
        int month = cTime.get(Calendar.MONTH);
        int dayOfMonth = cTime.get(Calendar.DAY_OF_MONTH);
        int hour = cTime.get(Calendar.HOUR_OF_DAY);
        int min = cTime.get(Calendar.MINUTE);
        // With All day on, the end time picker keeps its previous hour and minute.
        if (!switchAllDay.isChecked()) {
            endTimePicker.setHour(hour);
            endTimePicker.setMinute(min);
        }
        endDatePicker.init(year, month, dayOfMonth);

        createDialogPicker(year,month, dayOfMonth, hour, min, true,true);
    }

    /**
     * Shows the date picker and, once it is dismissed, the time picker
     * @param isEnd null for the start picker, true for the end picker, false for the stop repeat picker
     * @param showDate true to show the date picker, false to show the time picker
     */
    public void createDialogPicker(int year, int month, int dayOfMonth, int hour, int min, Boolean isEnd,boolean showDate){
        //date picker opens first
        if(showDate){
            // isEnd selects the pair: null for the start, TRUE for the end, FALSE for the repeat
            // stop. The chosen date picker is updated and applied at once, so the stored value and
            // label change before the dialog shows.
            CustomDatePickerDialog picker;
            //if it is start picker
            if(isEnd==null){
                datePicker.updateDate(year, month, dayOfMonth);
                onEditStartClick();
                picker = datePicker;
            }
            //if it is end picker
            else if(isEnd){
                endDatePicker.updateDate(year, month, dayOfMonth);
                onEditEndClick();
                picker = endDatePicker;
            }
            //if it is stop picker
            else {
                stopDatePicker.updateDate(year, month, dayOfMonth);
                getStopTime();
                picker = stopDatePicker;
            }
            // Dismissing the date dialog, whether by choosing or cancelling, opens the time step
            // with the picker's date and the hour and minute passed into the first call; setting
            // the listener again on a later call replaces the earlier one.
            picker.setOnDismissListener((dialog) -> {
                createDialogPicker(picker.getYear(),picker.getMonth(), picker.getDayOfMonth(), hour, min, isEnd,false);
            });
            picker.show();
        }
        //time picker after the date picker
        else {
            // Time step: updates the matching time picker, applies it at once and shows it; this
            // step does not chain further.
            CustomTimePickerDialog picker;
            //if it is start picker
            if(isEnd==null){
                timePicker.updateTime(hour, min);
                onEditStartClick();
                picker = timePicker;
            }
            //if it is end picker
            else if(isEnd){
                endTimePicker.updateTime(hour, min);
                onEditEndClick();
                picker = endTimePicker;
            }
            //if it is stop picker
            else{
                stopTimePicker.updateTime(hour, min);
                getStopTime();
                picker = stopTimePicker;
            }
            picker.show();
        }

    }

    /**
     * Event name handling
     * @return if the name is valid returns true, else ifnot then false
     */
    public boolean onEditEventNameEndClick() {
        // Called by the name watcher on each change and by onEditDoneClick for events; an empty
        // name shows a toast, leaves mEventData's name unchanged and returns false, which aborts
        // Done.
        String eventName = editTextEventName.getText().toString();
        if (eventName == null || eventName.equals("")) {
            ConstantFunctions.showToast(getActivity(), R.string.please_insert_event_name);
            return false;
        }
        mEventData.setName((editTextEventName.getText().toString()));
        textViewEventNameFind.setText((mEventData.getName()));
        return true;
    }

    /**
     * This function opens and closes the game score info subwindow when clicked
     */
    public void onOpenOrCloseGameScoreClick() {
        // Flips the score panel between shown and hidden.
        linearLayoutGameScore.setVisibility(linearLayoutGameScore.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onEditEventNameClick() {
        if (linearLayoutEventName.getVisibility() == View.VISIBLE)

            linearLayoutEventName.setVisibility(View.GONE);
        else
            linearLayoutEventName.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes the event through the backend task, unless it has not been saved yet.
     */
    public void onEditDeleteEndClick() {
        // An entry marked "insert" is new or a not-yet-saved override, so deletion is refused with
        // a toast; otherwise the query type becomes "Delete", which onBackBtnClick reports to the
        // schedules list.
        if (mEventData.getQueryTypeToBeDone().equals("insert")) {
            ConstantFunctions.showToast(getActivity(), R.string.cannot_delete_this_event_edit_delete_series);
        } else {
            mEventData.setQueryTypeToBeDone("Delete");
            new EditScheduleTask(getActivity()).execute(mEventData);
            onBackBtnClick();
        }
    }

    /**
     * This function handles the delete click
     */
    public void onDeleteClick() {
        // Toggles the delete panel; when opening, the scroll is posted so it runs after the layout
        // has made the panel visible.
        if (linearLayoutDelete.getVisibility() == View.VISIBLE) {
            linearLayoutDelete.setVisibility(View.GONE);
        } else {
            linearLayoutDelete.setVisibility(View.VISIBLE);
            scrollViewScheduleEditAdd.post(new Runnable() {
                @Override
                public void run() {
                    scrollViewScheduleEditAdd.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * This function handle changes to a opponent name, phone number or email
     * @return - true if the phone number and email are empty or in a valid format, false otherwise
     */
    public boolean onEditOpponentEndClick() {
        // The opponent name comes from the title label, not the name field; name and contact name
        // are written before validation, so a failed check leaves them in mEventData.
        String contactEmail = editTextpponentTeamContactEmail.getText().toString();
        String contactPhone = editTextpponentTeamContactPhone.getText().toString();

        mEventData.setOpponent((textViewOpponentTitle.getText().toString()));
        mEventData.setContactName((editTextpponentTeamContactName.getText().toString()));
        // Removes brackets, angle brackets, spaces, x, commas, dots, plus and minus, then requires
        // Patterns.PHONE and 10 to 15 characters. Example: "123-456-7890 x12" becomes
        // "123456789012" and is saved as "(123) 456-7890 x12"; the formatted text is written back
        // to the field, and stripping it again yields the same digits.
        contactPhone = contactPhone.replaceAll("[<> x()\\[\\],.+-]", "");
        if (contactPhone == null || contactPhone.equals("") || contactPhone.equals("null")) {
            mEventData.setContactPhone((""));
        } else if (Patterns.PHONE.matcher(contactPhone).matches() && contactPhone.length() >= 10 && contactPhone.length() <= 15) {
            String phone = "(";
            phone += contactPhone.substring(0, 3);
            phone += ") ";
            phone += contactPhone.substring(3, 6);
            phone += "-";
            phone += contactPhone.substring(6, 10);
            if (contactPhone.length() > 10)
                phone += " x" + contactPhone.substring(10);
            editTextpponentTeamContactPhone.setText(phone);
            mEventData.setContactPhone((phone));

        } else {

            ConstantFunctions.showToast(getActivity(), R.string.incorrect_phone_format_incorrect_length);

            return false;
        }

        // An empty or "null" email is stored empty; otherwise it has to match
        // Patterns.EMAIL_ADDRESS. The email is checked only after the phone passed.
        if (contactEmail.equals("") || contactEmail.equals("null")) {
            mEventData.setContactEmail((""));
        } else if (Patterns.EMAIL_ADDRESS.matcher(contactEmail).matches()) {
            mEventData.setContactEmail((contactEmail));
        } else {
            ConstantFunctions.showToast(getActivity(), R.string.incorrect_email_format);
            return false;
        }
        return true;
    }

    /**
     * This function handles the location name, address, city, zip and field wherever the event occurs.
     */
    public void onEditLocationEndClick() {
        // The location name comes from the title label; the state is the selected spinner text, or
        // empty when nothing is selected.
        String locationWeb = editTextLocationWebsite.getText().toString();

        mEventData.setLocationName((textViewLocationTitle.getText().toString()));
        mEventData.setAddress((editTextLocationAddress.getText().toString()));
        mEventData.setCity((editTextLocationCity.getText().toString()));
        mEventData.setZip((editTextLocationZipPostalCode.getText().toString()));
        mEventData.setField((editTextFieldNameNumber.getText().toString()));
        mEventData.setFieldUrl((editTextLocationWebsite.getText().toString()));
        if (spinnerUsStates.getSelectedItem() != null) {
            mEventData.setState((spinnerUsStates.getSelectedItem().toString()));
        } else {
            mEventData.setState((""));
        }
        mEventData.setFieldUrl((locationWeb));
    }

    /**
     * This function handles whether the event is at home or away
     */
    public void onEditHomeAwayEndClick() {
        // Any selection other than "Away" stores "1".
        String homeAwayTxt = spinnerHomeAway.getSelectedItem().toString();
        textViewHomeAway.setText((homeAwayTxt));
        if (homeAwayTxt.equals("Away")) {
            mEventData.setIsHomeMatch(("0"));
        } else {
            mEventData.setIsHomeMatch(("1"));
        }
    }

    /**
     * onEditDoneClick calls this for types other than "Event" and "Practice", flipping the
     * home/away panel between shown and hidden.
     */
    public void onEditHomeAwayClick() {
        if (linearLayoutHomeAway.getVisibility() == View.VISIBLE)
            linearLayoutHomeAway.setVisibility(View.GONE);
        else
            linearLayoutHomeAway.setVisibility(View.VISIBLE);
    }

    /**
     * This number tracks when the user is expected to arrive and set ready for the event; with the minutes leading up to the event
     */
    public void onEditMinutesToArriveEarlyEndClick() {
        // The text is copied as typed, with no number check.
        String minutes = editTextMinutes.getText().toString();
        textViewMinutesToArriveEarly.setText((minutes));
        mEventData.setMinutesToArrive((minutes));
    }

    public void onEditMinutesToArriveEarlyClick() {
        if (linearLayoutMinutesToArriveEarly.getVisibility() == View.VISIBLE)

            linearLayoutMinutesToArriveEarly.setVisibility(View.GONE);
        else
            linearLayoutMinutesToArriveEarly.setVisibility(View.VISIBLE);
    }

    public void onEditNotesEndClick() {
        mEventData.setNotes((editTextNotes.getText().toString()));

    }

    /**
     * Posted so the scroll happens after pending layout.
     */
    public void onEditNotesClick() {
        scrollViewScheduleEditAdd.post(() -> scrollViewScheduleEditAdd.fullScroll(View.FOCUS_DOWN));
    }

    /**
     * This function opens the start date/time picking
     */
    public void onEditDateClick() {
        // Parses the stored start (minute prefix, then date only; current time on failure),
        // presets timePicker unless All day is on, sets datePicker, and opens the date-then-time
        // chain for the start.
        Calendar cTime = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.US);

            try {
                cTime.setTime(dateFormat.parse(mEventData.getStartingAt()));
            } catch (ParseException e) {
                try {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                    cTime.setTime(dateFormat.parse(mEventData.getStartingAt()));

                } catch (ParseException e1) {
                    ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                    LogUtils.LOGE(TAG, "Failed to load==" + e1);
                }
            }

        int year = cTime.get(Calendar.YEAR);
        int month = cTime.get(Calendar.MONTH);
        int dayOfMonth = cTime.get(Calendar.DAY_OF_MONTH);
        int hour = cTime.get(Calendar.HOUR_OF_DAY);
        int min = cTime.get(Calendar.MINUTE);
        if (!switchAllDay.isChecked()) {
            timePicker.setHour(hour);
            timePicker.setMinute(min);
        }
        datePicker.init(year, month, dayOfMonth);

        createDialogPicker(year, month, dayOfMonth, hour, min, null,true);
    }

    /**
     * This function handles the Done button click
     */
    public void onEditDoneClick() {
        // Only one pre-check runs: the repeat settings when the repeat panel is visible, otherwise
        // the both-or-neither score rule when the score panel is visible. A failed check returns
        // before the type-specific steps below.
        if (linearLayoutRepeat.getVisibility() == View.VISIBLE) {
            if (!onEditRepeatEndClick()) {
                return;
            }
        } else if (relativeLayoutGameScore.getVisibility() == View.VISIBLE) {
            //checks if both are set if one is inserted
            String oppScr = editTextOpponnentScore.getText().toString();
            String ourScrStr = editTextOurScore.getText().toString();
            // Example: our score "3" with an empty opponent score is refused; both empty or both
            // set pass.
            if ((ourScrStr.equals("") && oppScr.length()>0) || ((ourScrStr.length()>0 && oppScr.equals("") ))) {
                ConstantFunctions.showToast(getActivity(), R.string.if_score_is_set_both_scores_must_be_set);
                return;
            }
        }

        // Type-specific steps: events copy the attendance switch and need a valid name, practices
        // copy minutes to arrive, and other types also toggle the home/away panel.
        switch (mEventData.getEventType()) {
            case "Event":
                if (switchIsAttending.isChecked()) {
                    mEventData.setShowInAttendance(true);
                } else {
                    mEventData.setShowInAttendance(false);
                }

                if (!onEditEventNameEndClick()) return;

                break;
            case "Practice":
                onEditMinutesToArriveEarlyEndClick();
                break;
            default:
                onEditHomeAwayClick();
                onEditMinutesToArriveEarlyEndClick();
                break;
        }
        // Scores are saved only while the score panel is shown; otherwise both are cleared.
        if (relativeLayoutGameScore.getVisibility() == View.VISIBLE) {
            mEventData.setScore(editTextOurScore.getText().toString());
            mEventData.setOpponentScore(editTextOpponnentScore.getText().toString());
        } else {
            mEventData.setScore("");
            mEventData.setOpponentScore("");
        }

        //the team is not notified when the notify switch is off
        if (!switchNotifyTeam.isChecked()) {
            mEventData.setDoNotNotifynotify(true);
        } else {
            mEventData.setDoNotNotifynotify(false);
        }

        // The stored end is cleared here, since checking No end time only hid the end row.
        if (switchNoEndTime.isChecked()) {
            mEventData.setEndingAt("");
        }

        if (switchCanceled.isChecked()) {
            mEventData.setIsCancelled(true);//cancel event
        } else {
            mEventData.setIsCancelled(false);
        }

        if (switchAllDay.isChecked()) {
            mEventData.setiAllDay(true);
        } else {
            mEventData.setiAllDay(false);
        }

        // A blank opponent title clears the four opponent fields; otherwise the contact data is
        // validated, and a failure aborts Done after the earlier fields were already written.
        if (BonziTeamModel.isEmpty(textViewOpponentTitle.getText().toString())) {
            mEventData.setOpponent("");
            mEventData.setContactName("");
            mEventData.setContactPhone("");
            mEventData.setContactEmail("");
        } else {
            if (!onEditOpponentEndClick()) return;
        }

        // Same rule for the seven location fields, without validation.
        if (BonziTeamModel.isEmpty(textViewLocationTitle.getText().toString())) {
            mEventData.setLocationName("");
            mEventData.setAddress("");
            mEventData.setCity("");
            mEventData.setZip("");
            mEventData.setState("");
            mEventData.setField("");
            mEventData.setFieldUrl("");
        } else {
            onEditLocationEndClick();
        }

        onEditNotesEndClick();

        // When editing, the snapshot's "null" scores are turned into "" to match the empty strings
        // Done just stored, and an unchanged event shows a toast and stays open.
        if (getAddOrEdit().equals("Edit")){
            if (eventDataChecker.getScore().equals("null"))
                eventDataChecker.setScore("");
            if (eventDataChecker.getOpponentScore().equals("null"))
                eventDataChecker.setOpponentScore("");

            if (mEventData.equals(eventDataChecker)) {
                ConstantFunctions.showToast(getActivity(), R.string.no_changes_to_be_saved);
                return;
            }
        }
        // The task gets the event and onBackBtnClick runs right after the task is started, without
        // waiting for it.
        new EditScheduleTask(mContext).execute(mEventData);
        onBackBtnClick();


    }

    /**
     * Returns the last position whose item equals the text, or 0 when none does. Example: items
     * ["", "Create Opponent", "A", "B"] give 3 for "B" and 0, the empty item, for "Z".
     */
    private int getIndex(Spinner spinner, String wantedString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(wantedString)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * This function shows a progress dialog until hideProgress() is called
     */
    public void showProgress(String message) {
        // setCancelable(false) keeps the back key from dismissing it; hideProgress dismisses only
        // a dialog that is showing.
        mProgressDialog = ProgressDialog.show(getActivity(), mContext.getString(R.string.please_wait), message);
        mProgressDialog.setCancelable(false);
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * This function asks whether only this event or all events in the series should be edited
     * @return a new dialog created from the builder
     */
    public Dialog onCreateDialog() {
        // The dialog cannot be cancelled, so the user has to choose between this occurrence and
        // the whole series.
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);

        builder.setMessage(R.string.edit_only_this_event_or_all_events_in_series)
                .setPositiveButton(R.string.only_this_event, (dialog, id) -> {//only this event is being edited

                    linearLayoutRepeat.setVisibility(View.GONE);
                    isRepeatChild = true;
                    mEventData.setIsRepeatChild(true);
                    // An id containing ":" marks an occurrence without its own record: it becomes
                    // an insert with its start as override time and cleared ids. Otherwise the
                    // existing override is kept and given a window from midnight of its day to the
                    // next midnight, e.g. "D 00:00:00.000000" to "D+1 00:00:00.000000", and the
                    // delete label reads restore.
                    if (mEventData.getiId().contains(":")) {
                        mEventData.setdOverrideTime((mEventData.getStartingAt())); //used for adding
                        mEventData.setiId(("")); //used for adding
                        mEventData.setId(("")); // used for adding
                        mEventData.setQueryTypeToBeDone("insert");

                    } else {
                        Calendar cTime = Calendar.getInstance();
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                        try {
                            cTime.setTime(dateFormat.parse(mEventData.getdOverrideTime()));
                        } catch (ParseException e) {
                            ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                            LogUtils.LOGE(TAG, "Failed to load==" + e);
                        }
                        cTime.set(cTime.get(Calendar.YEAR), cTime.get(Calendar.MONTH), cTime.get(Calendar.DATE), 0, 0);
                        mEventData.setOverrideStartTime((dateFormat.format(cTime.getTime()) + ":00.000000"));
                        cTime.add(Calendar.DATE, 1);
                        cTime.set(cTime.get(Calendar.YEAR), cTime.get(Calendar.MONTH), cTime.get(Calendar.DATE), 0, 0);
                        mEventData.setOverrideStopTime((dateFormat.format(cTime.getTime()) + ":00.000000"));
                        textViewDelete.setText((R.string.restore));
                        mEventData.setQueryTypeToBeDone("update");
                    }
                    BonziNativeActivity.textViewTeamName.setText(getString(getAddOrEdit().equals("Edit") ? R.string.edit : R.string.new_) + " " + mEventData.getEventType());
                })
                .setNegativeButton(R.string.all_events_in_this_series, (dialog, id) -> {
                    //they are editing an entire series
                    showProgress(mContext.getString(R.string.locating_event_series_information));


                    // The whole series is loaded asynchronously with this fragment as listener;
                    // the query type "Update" is set right after the task starts.
                    new GetRepeatTask(this, mContext).execute(mEventData);
                    mEventData.setQueryTypeToBeDone("Update");
                });
        builder.show();
        return builder.create();
    }

    @Override
    public void onFindRepeatTaskCompleted(EventsData isFound) {
        hideProgress();
        // A null result means the series could not be loaded; a toast is shown and this screen is
        // popped.
        if (isFound == null) {
            ConstantFunctions.showToast(getActivity(), R.string.failed_to_get_all_events_in_series);
            mContext.popFragmentFromStack();
        } else {
            //all day
            switchAllDay.setChecked(false);
            //cancelled
            switchCanceled.setChecked(false);
            //no end date
            switchNoEndTime.setChecked(false);
            //repeat
            switchRepeat.setChecked(false);
            //isAttending
            switchIsAttending.setChecked(false);
            // The five switches are reset before mEventData is replaced, so any listener they fire
            // (such as Repeat clearing its fields) acts on the event being replaced;
            // setupLayoutView then sets them again from the loaded series.
            mEventData = isFound;
            // onActivityCreated reads the event from the arguments again after a child screen.
            getArguments().putSerializable("mEventData", isFound);

            // Marks the series as loaded, which lifts the same-day stop date check in
            // onEditRepeatEndClick and is handed to RepeatEditFragment.
            isRepeat = true;
            setupLayoutView();
        }
    }

    public void onBackBtnClick() {
        // Reports the outcome to the fragment tagged "schedules" as "Delete", "Edit" or "Add" with
        // the event id; an event with an empty id is not reported, and a missing fragment shows a
        // toast. The fragment under that tag is cast to SchedulesFragment.
        ConstantFunctions.clearStackTrace(mContext);
        Fragment fragment = ConstantFunctions.getFragmentFromTag(mContext, "schedules");
        if (fragment != null) {

            String editType = (getAddOrEdit().equals("Edit") ? "Edit" : "Add");
            if (mEventData.getQueryTypeToBeDone().equals("Delete")) {
                editType = "Delete";
            }
            if (!BonziTeamModel.isEmpty(mEventData.getId())) {
                ((SchedulesFragment) fragment).onEditAttempted(editType, mEventData.getId());
            }
        } else {
            ConstantFunctions.showToast(getActivity(), R.string.failed_to_refresh_schedule_list);
        }
        // Restores the toolbar as onDestroyView does.
        mContext.buttonMainText.setVisibility(View.GONE);
        BonziNativeActivity.textViewTeamName.setGravity(Gravity.CENTER);
    }

}
