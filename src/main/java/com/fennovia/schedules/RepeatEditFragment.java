/*
 * Lets the user edit how an event repeats: the frequency (day, week, month or none), the interval,
 * the weekdays or monthly pattern, and when the repeats end (a stop date and time or a repeat
 * count). onActivityCreated calls setupViews, which looks up views through the activity, fills the
 * spinners, pre-fills every control from the EventsData passed in the arguments, and wires
 * listeners that call updateText to rebuild the summary sentence. The typeSelected field is the
 * shared state: the frequency bar, updateText and onSaveClick all branch on it. onSaveClick writes
 * the chosen values back into the same EventsData, hands it to the edit fragment found by tag and
 * navigates back, and onDestroyView also passes it on and restores the toolbar.
 */
package com.fennovia.schedules;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.EventsData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Any listener can run only after setupViews has assigned the view fields and frequencyTextViews,
 * because every handler reads them directly.
 */
public class RepeatEditFragment extends Fragment{
    // Recurrence fields
    private RelativeLayout relativeLayoutStopRepeat;
    /**
     * The week panel holds the seven weekday boxes, and the month panel holds the two radio modes
     * with their spinners.
     */
    private LinearLayout
            linearLayoutRepeatHolder,
            linearLayoutFrequencyWeek,
            linearLayoutFrequencyMonth,
            linearLayoutAfterCount;
    private CheckBox
            sundayCheck,
            mondayCheck,
            tuesdayCheck,
            wednesdayCheck,
            thursdayCheck,
            saturdayCheck,
            fridayCheck;
    /**
     * Each spinner's position maps to a stored value: every and stop-count position N means the
     * number N+1, and day of month N means day N+1.
     */
    private Spinner
            repeatSpinnerEvery,
            timeOfMonthSpinner,
            timeOfMonthDaySpinner,
            dayOfEachMonthSpinner,
            stopsAfterCountSpinner;
    /**
     * Shown instead of the stop label when an existing event carries a repeat count rather than a
     * stop time.
     */
    private EditText editTextStopRepeat;
    private TextView
            textViewStopRepeat,
            repeatHeaderTextView,
            textViewRepeatDays,
            textViewRepeatMonths,
            textViewRepeatNone,
            textViewRepeatWeeks;
    /**
     * They select between a fixed day of the month and an nth weekday of the month, and
     * onSaveClick writes a different set of fields for each.
     */
    private RadioButton radioDayOfEachMonth, radioWeekDayMonth;

    // Pickers for the date and time the recurrence stops
    private CustomDatePickerDialog stopDatePicker;
    private CustomTimePickerDialog stopTimePicker;

    /**
     * Used for the toolbar save button, drawable and colour lookups, and to navigate back after
     * saving.
     */
    private BonziNativeActivity context;
    /**
     * The event being edited. onSaveClick and SetupStopTime change it in place, and onDestroyView
     * passes the same object back.
     */
    private EventsData eventsData;
    /**
     * typeSelected holds the text of the highlighted frequency label and starts as "Day".
     * updateText compares it with the string resources, while onSaveClick compares it with the
     * literals "Month", "Week" and "Day", so those resources must have exactly this text for the
     * save branches to match.
     */
    private String
            typeSelected = "Day",
            TAG = "RepeatEditFragment";
    /**
     * Order is days, weeks, months, none; setUpFrequencyBarOptions walks it to repaint every
     * label.
     */
    private TextView[] frequencyTextViews;
    /**
     * Read from the arguments. When either is true, onSaveClick skips the check that rejects a
     * stop date of today.
     */
    private boolean isRepeatChild, isRepeat;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records an analytics view event each time the layout is created.
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_REPEAT_EDIT);

        // The layout is inflated without attaching; its views are looked up later in setupViews.
        return inflater.inflate(R.layout.repeat_edit, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through getActivity().findViewById, so this waits until the fragment's
        // view is attached to the activity's hierarchy.
        setupViews();
    }

    // Set up any views here
    public void setupViews() {
        // The cast requires the host activity to be that activity class; otherwise it throws
        // ClassCastException.
        this.context = ((BonziNativeActivity) getActivity());

        linearLayoutRepeatHolder = getActivity().findViewById(R.id.linearLayoutRepeatHolder);
        linearLayoutFrequencyWeek = getActivity().findViewById(R.id.linearLayoutFrequencyWeek);
        linearLayoutFrequencyMonth = getActivity().findViewById(R.id.linearLayoutFrequencyMonth);
        linearLayoutAfterCount = getActivity().findViewById(R.id.linearLayoutAfterCount);
        relativeLayoutStopRepeat = getActivity().findViewById(R.id.relativeLayoutStopRepeat);
        editTextStopRepeat = getActivity().findViewById(R.id.editTextStopRepeat);
        textViewStopRepeat = getActivity().findViewById(R.id.textViewStopRepeatFindCount);
        repeatHeaderTextView = getActivity().findViewById(R.id.repeatHeaderTextView);
        textViewRepeatDays = getActivity().findViewById(R.id.textViewRepeatDays);
        textViewRepeatWeeks = getActivity().findViewById(R.id.textViewRepeatWeeks);
        textViewRepeatMonths = getActivity().findViewById(R.id.textViewRepeatMonths);
        textViewRepeatNone = getActivity().findViewById(R.id.textViewRepeatNone);
        repeatSpinnerEvery = getActivity().findViewById(R.id.spinnerEvery);
        timeOfMonthSpinner = getActivity().findViewById(R.id.timesOfMonthSpinner);
        timeOfMonthDaySpinner = getActivity().findViewById(R.id.timesOfMonthDaysSpinner);
        dayOfEachMonthSpinner = getActivity().findViewById(R.id.dayOfEachMonthSpinner);
        stopsAfterCountSpinner = getActivity().findViewById(R.id.stopsAfterCountSpinner);
        sundayCheck = getActivity().findViewById(R.id.repeatSunday);
        mondayCheck = getActivity().findViewById(R.id.repeatMonday);
        tuesdayCheck = getActivity().findViewById(R.id.repeatTuesday);
        wednesdayCheck = getActivity().findViewById(R.id.repeatWednesday);
        thursdayCheck = getActivity().findViewById(R.id.repeatThursday);
        fridayCheck = getActivity().findViewById(R.id.repeatFriday);
        saturdayCheck = getActivity().findViewById(R.id.repeatSaturday);
        radioDayOfEachMonth = getActivity().findViewById(R.id.radioButtonDayofEachMonth);
        radioWeekDayMonth = getActivity().findViewById(R.id.radioButtonTimesOfMonth);

        // Each date change is first passed to the picker's own onDateSet so it stores the new
        // date, and only then is the stop label rebuilt from it.
        stopDatePicker = CustomDatePickerDialog.fromContext(getContext(), (view, year, monthOfYear, dayOfMonth) -> {
            Log.d(TAG, "datePicker date changed " + monthOfYear + "/" + dayOfMonth + "/" + year);

            stopDatePicker.onDateSet(view, year, monthOfYear, dayOfMonth);

            getStopTime();
        });
        // A time change refreshes only the label; eventsData gets the stop time only when the user
        // saves.
        stopTimePicker = CustomTimePickerDialog.fromContext(getContext(), (view, hourOfDay, minute) -> {
            Log.d(TAG, "timePicker date changed " + hourOfDay + ":" + minute);

            getStopTime();
        });

        // The arguments must carry the event under "event", because the pre-fill below calls its
        // getters straight away.
        eventsData = (EventsData) getArguments().get("event");
        isRepeatChild = getArguments().getBoolean("isRepeatChild");
        isRepeat = getArguments().getBoolean("isRepeat");

        List<String> every = new ArrayList<>();
        // Builds the items "1" to "365", so position 0 is an interval of 1 and setSelection uses
        // the stored value minus one.
        for (int i = 1; i < 366; i++) {
            every.add(Integer.toString(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, every);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repeatSpinnerEvery.setAdapter(dataAdapter);

        List<String> stopCount = new ArrayList<>();
        // Builds the items "1" to "998" for the repeat count, and the count is likewise position
        // plus one.
        for (int i = 1; i < 999; i++) {
            stopCount.add(Integer.toString(i));
        }
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, stopCount);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stopsAfterCountSpinner.setAdapter(dataAdapter2);

        final Calendar stopCalender;
        // Starts at the current moment so a new event's stop time defaults to now; the same
        // Calendar later takes the parsed stop date of an existing event.
        stopCalender = Calendar.getInstance();
        stopTimePicker.setDate(stopCalender.getTime());

        //Stop repeat on particular day
        relativeLayoutStopRepeat.setOnClickListener(view1 -> {
            // A first tap only switches from count mode to stop-date mode and fills the label from
            // the pickers. Once the label is already showing, a tap opens the date picker, which
            // in turn leads to the time picker.
            if (textViewStopRepeat.getVisibility() == View.VISIBLE) {
                createDialogPicker(
                        stopDatePicker.getYear(),
                        stopDatePicker.getMonth(),
                        stopDatePicker.getDayOfMonth(),
                        stopTimePicker.getHour(),
                        stopTimePicker.getMinute(),
                        true);
            } else {
                getStopTime();
            }
            textViewStopRepeat.setVisibility(View.VISIBLE);
            stopsAfterCountSpinner.setVisibility(View.GONE);
            updateText();
        });

        //Stop Repeat after certain number of time
        linearLayoutAfterCount.setOnClickListener(view12 -> {
            // Switches to count mode, and updateText reads this visibility to phrase the ending as
            // "after N repeats".
            textViewStopRepeat.setVisibility(View.GONE);
            stopsAfterCountSpinner.setVisibility(View.VISIBLE);
            updateText();
        });

        //Recurence change listener
        frequencyTextViews = new TextView[]{
                textViewRepeatDays,
                textViewRepeatWeeks,
                textViewRepeatMonths,
                textViewRepeatNone};

        View.OnClickListener frequencyListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are compared by their text, so tapping the frequency already selected
                // changes nothing.
                if(typeSelected.equals(((TextView)v).getText().toString())){
                    return;
                }
                linearLayoutRepeatHolder.setVisibility(View.VISIBLE);
                repeatHeaderTextView.setVisibility(View.VISIBLE);

                if (v.equals(textViewRepeatDays)) {
                    linearLayoutFrequencyWeek.setVisibility(View.GONE);
                    linearLayoutFrequencyMonth.setVisibility(View.GONE);
                    // The weekday boxes are filled from the stored bitmask each time Week is
                    // chosen, and the month controls each time Month is chosen.
                    typeSelected = getString(R.string.day);
                } else if (v.equals(textViewRepeatWeeks)) {
                    linearLayoutFrequencyWeek.setVisibility(View.VISIBLE);
                    linearLayoutFrequencyMonth.setVisibility(View.GONE);
                    typeSelected = getString(R.string.week);
                    setupWeeklyCheck();
                } else if (v.equals(textViewRepeatMonths)) {
                    linearLayoutFrequencyWeek.setVisibility(View.GONE);
                    linearLayoutFrequencyMonth.setVisibility(View.VISIBLE);
                    typeSelected = getString(R.string.month);
                    setupMonthlyCheck();
                } else {
                    // With None, both the repeat panel and the summary header are hidden, and
                    // updateText returns early for this type.
                    linearLayoutRepeatHolder.setVisibility(View.GONE);
                    repeatHeaderTextView.setVisibility(View.GONE);
                    typeSelected = getString(R.string.none);
                }
                setUpFrequencyBarOptions(typeSelected);
                updateText();
            }
        };

        textViewRepeatDays.setOnClickListener(frequencyListner);
        textViewRepeatMonths.setOnClickListener(frequencyListner);
        textViewRepeatNone.setOnClickListener(frequencyListner);
        textViewRepeatWeeks.setOnClickListener(frequencyListner);

        // Frequency spinner
        List<String> frequency = new ArrayList<String>();
        // This frequency adapter is built but set on no spinner; the tappable labels choose the
        // frequency instead.
        frequency.add(getString(R.string.day));
        frequency.add(getString(R.string.week));
        frequency.add(getString(R.string.month));
        frequency.add(getString(R.string.none));
        ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, frequency);
        frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Time of the month spinner
        List<String> timeOfMonth = new ArrayList<String>();
        timeOfMonth.add(getString(R.string.first));
        timeOfMonth.add(getString(R.string.second));
        timeOfMonth.add(getString(R.string.third));
        timeOfMonth.add(getString(R.string.fourth));
        timeOfMonth.add(getString(R.string.fifth));
        ArrayAdapter<String> timeOfMonthAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, timeOfMonth);
        timeOfMonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeOfMonthSpinner.setAdapter(timeOfMonthAdapter);

        // Day of the month spinner
        List<String> daysOfTheWeek = new ArrayList<String>();
        // The order Sunday to Saturday matches the stored day-of-week values 1 to 7 in
        // setupMonthlyCheck and onSaveClick.
        daysOfTheWeek.add(getString(R.string.sunday));
        daysOfTheWeek.add(getString(R.string.monday));
        daysOfTheWeek.add(getString(R.string.tuesday));
        daysOfTheWeek.add(getString(R.string.wednesday));
        daysOfTheWeek.add(getString(R.string.thursday));
        daysOfTheWeek.add(getString(R.string.friday));
        daysOfTheWeek.add(getString(R.string.saturday));
        ArrayAdapter<String> daysOfTheWeekAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, daysOfTheWeek);
        daysOfTheWeekAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeOfMonthDaySpinner.setAdapter(daysOfTheWeekAdapter);

        // Day of each month spinner
        List<String> months = new ArrayList<String>();
        // Builds 31 items: positions 0 to 27 are "1st" to "28th", with 21, 22 and 23 given st, nd
        // and rd. Positions 28 and 29 are the 29th and 30th "(Or Last)" entries, and position 30
        // is "Last", which is saved as day 31.
        months.add("1st");
        months.add("2nd");
        months.add("3rd");
        for (int i = 4; i < 29; i++) {
            months.add(Integer.toString(i) + (i == 21 ? "st" : i == 22 ? "nd" : i == 23 ? "rd" : "th"));
        }
        months.add("29th (Or Last)");
        months.add("30th (Or Last)");
        months.add("Last");
        ArrayAdapter<String> monthsAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, months);
        monthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dayOfEachMonthSpinner.setAdapter(monthsAdapter);

        //Edit button Check Repeat values and change
        if (eventsData.getRepeatType() == null || eventsData.getRepeatType().equals("null") || eventsData.getRepeatType().equals("")) {

        } else {

            //Frequency Spinner checkers if frequency is week/month available day/date
            if (eventsData.getRepeatType().equals("Weeks")) {
                // This highlights the option, sets typeSelected and shows and fills the weekday
                // panel. The month panel is filled only when its frequency label is tapped.
                setUpFrequencyBarOptions(getString(R.string.week));
                linearLayoutFrequencyWeek.setVisibility(View.VISIBLE);
                setupWeeklyCheck();
            } else if (eventsData.getRepeatType().equals("Months")) {
                setUpFrequencyBarOptions(getString(R.string.month));
            }

            //Set up stopping time
            if (eventsData.getdStopTime() == null || eventsData.getdStopTime().equals("") || eventsData.getdStopTime().equals("null")) {
                //if iRepeatCount available then it uses that value
                if (eventsData.getiRepeatCount().equals("") ||  eventsData.getiRepeatCount().equals("null") ||  eventsData.getiRepeatCount() == null) {

                } else {
                    editTextStopRepeat.setVisibility(View.VISIBLE);
                    textViewStopRepeat.setVisibility(View.GONE);
                    // The count appears both in the hidden label and in the edit text, and
                    // position count-1 selects the same number in the spinner, so 5 selects
                    // position 4.
                    textViewStopRepeat.setText(eventsData.getiRepeatCount());
                    editTextStopRepeat.setText(eventsData.getiRepeatCount());
                    int count = Integer.parseInt(eventsData.getiRepeatCount());
                    if (count > 0)
                        stopsAfterCountSpinner.setSelection(count - 1);
                }
            } else {
                try {
                    JSONObject forJSON = new JSONObject();
                    // The stored stop time is either a JSON object with a "date" key or a bare
                    // date string. Wrapping the bare string under "date" lets both be read the
                    // same way.
                    if (eventsData.getdStopTime().contains("{")) {
                        forJSON = new JSONObject(eventsData.getdStopTime());
                    } else {
                        forJSON.put("date", eventsData.getdStopTime());
                    }
                    textViewStopRepeat.setVisibility(View.VISIBLE);
                    editTextStopRepeat.setVisibility(View.GONE);
                    // The stored date has no fractional seconds, so ".000000" is appended to fit
                    // the six-digit pattern that userFriendlyDate(String) parses.
                    textViewStopRepeat.setText(userFriendlyDate(forJSON.getString("date") + ".000000"));

                    DateFormat converter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    try {
                        // Parses with seconds but no fraction, then copies year, month, day, hour
                        // and minute into the two pickers so that later edits start from the saved
                        // stop moment.
                        final Date date = converter.parse(forJSON.getString("date"));
                        stopCalender.setTime(date);

                        final int mYear = stopCalender.get(Calendar.YEAR);
                        final int mMonth = stopCalender.get(Calendar.MONTH);
                        final int mDay = stopCalender.get(Calendar.DAY_OF_MONTH);

                        stopDatePicker.updateDate(mYear, mMonth, mDay);
                        stopTimePicker.setDate(stopCalender.getTime());
                    } catch (final ParseException e) {
                        // On a parse failure, the label keeps the formatted text and the pickers
                        // keep the current time.
                        ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
                        LogUtils.LOGE(TAG, "Failed to load==" + e);

                    }

                } catch (JSONException e) {
                }
            }

            //how often set up
            repeatSpinnerEvery.setSelection(Integer.parseInt(eventsData.getiRepeatsEvery()) - 1);
        }

        //Setup Listener for Checkbox numbers
        View.OnClickListener updateTextOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateText();
            }
        };

        mondayCheck.setOnClickListener(updateTextOnClick);
        tuesdayCheck.setOnClickListener(updateTextOnClick);
        wednesdayCheck.setOnClickListener(updateTextOnClick);
        thursdayCheck.setOnClickListener(updateTextOnClick);
        fridayCheck.setOnClickListener(updateTextOnClick);
        saturdayCheck.setOnClickListener(updateTextOnClick);
        sundayCheck.setOnClickListener(updateTextOnClick);

        // onNothingSelected also refreshes the summary, so the header always matches the current
        // spinner state.
        AdapterView.OnItemSelectedListener spinnerListner = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                updateText();
            }
        };

        //Setup Listener for Spinner numbers
        repeatSpinnerEvery.setOnItemSelectedListener(spinnerListner);
        // The day-of-month spinner has no listener here, so picking a day there updates the
        // summary only on the next click elsewhere.
        stopsAfterCountSpinner.setOnItemSelectedListener(spinnerListner);
        timeOfMonthDaySpinner.setOnItemSelectedListener(spinnerListner);
        timeOfMonthSpinner.setOnItemSelectedListener(spinnerListner);

        //Setup Listner for month radio button
        radioDayOfEachMonth.setOnClickListener(updateTextOnClick);
        radioWeekDayMonth.setOnClickListener(updateTextOnClick);

        // Repaints the frequency bar for the final typeSelected (the default "Day" or the type set
        // during pre-fill) before the first summary is built.
        setUpFrequencyBarOptions(typeSelected);
        updateText();
        // Set up menu bar
        context.buttonMainText.setVisibility(View.VISIBLE);
        BonziNativeActivity.textViewTeamName.setVisibility(View.INVISIBLE);
        context.buttonMainText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    //Recurrence methods.
    private void setUpFrequencyBarOptions(String texts){
        // Compares each label's text with the given text: the match gets a blue fill with white
        // text, and every other label gets the bordered background with blue text.
        for (TextView localView : frequencyTextViews) {
            boolean selected = texts.equals(((TextView) localView).getText().toString());
            ((TextView) localView).setBackground(ContextCompat.getDrawable(context, selected ? R.color.blue_star_blue : R.drawable.blue_star_borders));
            ((TextView) localView).setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.blue_star_blue));
        }
        // Calling this also changes the current frequency, which updateText and onSaveClick read.
        typeSelected=texts;
    }

    /**
     * Builds the sentence "events_will_occur + frequency + day part + ending + end part + period"
     * from the current controls. The week and month branches fill the day part, Day leaves it
     * empty, and None returns before the header is touched.
     */
    private void updateText() {
        String repeatDay = "";
        if (typeSelected.equals(getString(R.string.week))) {
            List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
            checkBoxes.add(sundayCheck);
            checkBoxes.add(mondayCheck);
            checkBoxes.add(tuesdayCheck);
            checkBoxes.add(wednesdayCheck);
            checkBoxes.add(thursdayCheck);
            checkBoxes.add(fridayCheck);
            checkBoxes.add(saturdayCheck);

            List<String> onCheckedBoxes = new ArrayList<String>();
            // Sunday to Saturday order keeps the listed days in calendar order, whatever order the
            // user ticked them in.
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.isChecked()) {
                    onCheckedBoxes.add(checkBox.getText().toString());
                }
            }

            if (onCheckedBoxes.size() == 0) {
                repeatDay = "";
            } else {

                String first, last;
                first = onCheckedBoxes.get(0);
                // For example, with Sun, Tue and Fri ticked, first is Sun and last is Fri.
                // Removing the last and then the first leaves Tue, which gives " on Sun, Tue and
                // Fri". With one box, first equals last and the result is just " on Mon".
                if (onCheckedBoxes.size() != 1) {
                    last = onCheckedBoxes.get(onCheckedBoxes.size() - 1);
                } else {
                    last = first;
                }
                onCheckedBoxes.remove(onCheckedBoxes.size() - 1);
                repeatDay = " " + getString(R.string.on).toLowerCase() + " " + first;
                if (!first.equals(last)) {
                    onCheckedBoxes.remove(0);
                    for (String middle : onCheckedBoxes) {
                        repeatDay += (", " + middle);
                    }
                    repeatDay += " and " + last;
                }
            }
        } else if (typeSelected.equals(getString(R.string.month))) {
            repeatDay = "";
            String date = "";
            if (radioDayOfEachMonth.isChecked()) {
                int position = dayOfEachMonthSpinner.getSelectedItemPosition();
                // Positions below 28 use the item text directly. The three "Or Last" and "Last"
                // items are shortened to 29th, 30th and 31st so that the sentence reads as a date.
                if (position < 28) {
                    date = dayOfEachMonthSpinner.getSelectedItem().toString();
                } else if (position == 28) {
                    date = "29th";
                } else if (position == 29) {
                    date = "30th";
                } else {
                    date = "31st";
                }
            } else {
                // The nth-weekday mode reads as, for example, "second Tuesday", with the ordinal
                // lowercased.
                date = timeOfMonthSpinner.getSelectedItem().toString().toLowerCase() + " " + timeOfMonthDaySpinner.getSelectedItem().toString();
            }
            repeatDay = " " + getString(R.string.on).toLowerCase() + " " + getString(R.string.the) + " " + date;


        } else if (typeSelected.equals(getString(R.string.none))) {
            return;
        }

        String frequency = "";
        // Position 0 is the value 1, which gives the bare singular such as "week". Any other
        // position gives the number plus a plural, so position 2 gives "3 weeks".
        if (repeatSpinnerEvery.getSelectedItemPosition() == 0) {
            frequency = typeSelected.toLowerCase();
        } else {
            frequency = repeatSpinnerEvery.getSelectedItem().toString() + " " + typeSelected.toLowerCase() + "s";
        }

        String endOfRecurrance = "";
        // The label's visibility is the single switch between ending on a date and ending after a
        // count; onSaveClick uses the same test.
        if (textViewStopRepeat.getVisibility() == View.VISIBLE) {
            endOfRecurrance = getString(R.string.on).toLowerCase() + " " + userFriendlyDate();
        } else {
            endOfRecurrance = getString(R.string.after).toLowerCase() + " " + stopsAfterCountSpinner.getSelectedItem().toString() + " " + getString(R.string.repeats);
        }
        repeatHeaderTextView.setText(getString(R.string.events_will_occur) + " " + frequency + repeatDay + " " + getString(R.string.ending) + " " + endOfRecurrance + ".");
    }

    /**
     * Pre-selects the month mode from the stored event. A day of month that is null or "0" means
     * the weekday-of-month mode, where day of week 1 to 7 maps to Sunday to Saturday and week
     * number 1 to 5 to "first" to "fifth". These values must be numeric strings; a zero leaves
     * that spinner as it is.
     */
    private void setupMonthlyCheck() {
        if (eventsData.getiRepeatMonthDay() == null || eventsData.getiRepeatMonthDay().equals("0")) {
            int day_of_week = Integer.parseInt(eventsData.getiRepeatMonthDayOfWeek());
            radioWeekDayMonth.setChecked(true);

            if (day_of_week != 0) {
                timeOfMonthDaySpinner.setSelection(day_of_week - 1);
            }

            int week_of_month = Integer.parseInt(eventsData.getiRepeatMonthWeekNumber());
            if (week_of_month != 0) {
                timeOfMonthSpinner.setSelection(week_of_month - 1);
            }
        } else {
            radioDayOfEachMonth.setChecked(true);
            if (!eventsData.getiRepeatMonthDay().equals("")) {
                int day_of_month = Integer.parseInt(eventsData.getiRepeatMonthDay());
                if (day_of_month != 0) {
                    // A stored day N selects position N-1, so 31 selects the "Last" item.
                    dayOfEachMonthSpinner.setSelection(day_of_month - 1);
                }
            }
        }
    }

    // Shows the date picker for the stop time, then the time picker
    public void createDialogPicker(int year, int month, int day, int hour, int minute, boolean date) {
        LayoutInflater factory = LayoutInflater.from(getContext());
        ViewGroup v = getActivity().findViewById(R.id.linearLayout1);

        factory.inflate(R.layout.custom_date_time_dialog, v);

        new AlertDialog.Builder(getContext());

        stopDatePicker.updateDate(year, month, day);

        Calendar calender = Calendar.getInstance();
        calender.setTime(stopDatePicker.getDate());

        // Keeps the picked date but replaces its hour and minute with the given values before both
        // pickers get the result.
        calender.set(Calendar.HOUR_OF_DAY, hour);
        calender.set(Calendar.MINUTE, minute);

        stopDatePicker.setDate(calender.getTime());
        stopTimePicker.setDate(calender.getTime());

        if(date) {
            // Each call replaces the dismiss listener, so only the most recent chain step reacts
            // when the dialog closes.
            stopDatePicker.setOnDismissListener(dialogInterface -> {
                getStopTime();
                createDialogPicker(
                        stopDatePicker.getYear(),
                        stopDatePicker.getMonth(),
                        stopDatePicker.getDayOfMonth(),
                        hour,
                        minute,
                        false);
                updateText();
            });

            stopDatePicker.show();
        } else {
            stopTimePicker.setOnDismissListener(dialogInterface -> {
                getStopTime();
                updateText();
            });

            stopTimePicker.show();
        }
    }

    /**
     * Decodes the stored weekday bitmask, where Sunday is 1, Monday 2, and so on up to Saturday
     * 64. It subtracts from the largest bit down, so 42 becomes 32 for Friday, 8 for Wednesday and
     * 2 for Monday. Empty or 0 ticks nothing, and a non-numeric value throws
     * NumberFormatException.
     */
    private void setupWeeklyCheck() {
        if (eventsData.getiRepeatDays().equals("")) {
        } else {
            int numberReceived = Integer.parseInt(eventsData.getiRepeatDays());

            if (numberReceived == 0) {
            } else {
                if (numberReceived >= 64) {
                    numberReceived = numberReceived - 64;
                    saturdayCheck.setChecked(true);
                }
                if (numberReceived >= 32) {
                    numberReceived = numberReceived - 32;
                    fridayCheck.setChecked(true);
                }
                if (numberReceived >= 16) {
                    numberReceived = numberReceived - 16;
                    thursdayCheck.setChecked(true);
                }
                if (numberReceived >= 8) {
                    numberReceived = numberReceived - 8;
                    wednesdayCheck.setChecked(true);
                }
                if (numberReceived >= 4) {
                    numberReceived = numberReceived - 4;
                    tuesdayCheck.setChecked(true);
                }
                if (numberReceived >= 2) {
                    numberReceived = numberReceived - 2;
                    mondayCheck.setChecked(true);
                }
                // After the higher bits are removed, only the Sunday bit can remain, so equality
                // with 1 is enough.
                if (numberReceived == 1) {
                    sundayCheck.setChecked(true);
                }
            }
        }
    }

    /**
     * Formats the moment held by both pickers as "MM/dd/yyyy h:mm a" for the summary's ending.
     */
    private String userFriendlyDate() {
        String userFriendly;
        Calendar calender = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
        calender.set(stopDatePicker.getYear(), stopDatePicker.getMonth(), stopDatePicker.getDayOfMonth(),
                stopTimePicker.getHour(), stopTimePicker.getMinute());
        userFriendly = formatter.format(calender.getTime());
        return userFriendly;
    }

    /**
     * Turns a stored "yyyy-MM-dd HH:mm:ss" value with a six-digit fraction into the display
     * format. SimpleDateFormat reads the fraction as a millisecond count, so ".000000" adds
     * nothing. On failure, it shows a toast and returns the current time in the stored pattern
     * instead.
     */
    private String userFriendlyDate(String date) {
        String userFriendly;
        Calendar calender = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US);
        DateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
        try {
            final Date dateTemp = formatter.parse(date);
            calender.setTime(dateTemp);
            userFriendly = formatter2.format(calender.getTime());
        } catch (final ParseException e) {
            ConstantFunctions.showToast(getActivity(), R.string.time_not_accepted);
            LogUtils.LOGE(TAG, "Failed to load==" + e);
            userFriendly = formatter.format(calender.getTime());
        }


        return userFriendly;
    }

    /**
     * Writes the pickers' stop moment into eventsData in the stored form, with seconds fixed as
     * ":00.000000", and shows the same moment in the label in display form.
     */
    private void SetupStopTime() {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar calender = Calendar.getInstance();
        calender.set(stopDatePicker.getYear(), stopDatePicker.getMonth(), stopDatePicker.getDayOfMonth(),
                stopTimePicker.getHour(), stopTimePicker.getMinute());
        stopDatePicker.init(stopDatePicker.getYear(), stopDatePicker.getMonth(), stopDatePicker.getDayOfMonth());
        eventsData.setdStopTime(formatter.format(calender.getTime()) + ":00.000000");
        textViewStopRepeat.setText(userFriendlyDate(formatter.format(calender.getTime()) + ":00.000000"));
    }

    /**
     * Refreshes only the visible label from the pickers; eventsData is left unchanged until save.
     */
    private void getStopTime() {
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
        Calendar calender = Calendar.getInstance();
        calender.set(stopDatePicker.getYear(), stopDatePicker.getMonth(), stopDatePicker.getDayOfMonth(),
                stopTimePicker.getHour(), stopTimePicker.getMinute());
        textViewStopRepeat.setText(formatter.format(calender.getTime()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the toolbar changes made at the end of setupViews.
        context.buttonMainText.setVisibility(View.GONE);
        BonziNativeActivity.textViewTeamName.setVisibility(View.VISIBLE);
        //Update event in the EditActivity
        if (context.getLastFragment().getClass().getSimpleName().equals(EditActivity.class.getSimpleName())) {
            ((EditActivity) context.getLastFragment()).mEventData = eventsData;
        }
    }

    // Helper method, sets data and goes backwards
    public void onSaveClick() {
        // For a new, non-repeating event in stop-date mode, a stop date equal to today marks the
        // setup invalid. An invalid setup writes nothing and shows the toast at the end.
        String stopRepeatText = textViewStopRepeat.getText().toString();
        int stopRepeatTextLength = stopRepeatText.length();
        boolean valid = true;

        //repeat stop date set to today
        if(textViewStopRepeat.getVisibility()==View.VISIBLE && !isRepeatChild && !isRepeat) {
            Calendar mcurrentTime = Calendar.getInstance();
            int currentYear = mcurrentTime.get(Calendar.YEAR);
            int currentMonth = mcurrentTime.get(Calendar.MONTH);
            int currentDay = mcurrentTime.get(Calendar.DAY_OF_MONTH);

            // Year, month and day are compared separately, and any difference means the stop date
            // is not today.
            if (currentYear - stopDatePicker.getYear() != 0 || currentMonth - stopDatePicker.getMonth() != 0
                    || currentDay - stopDatePicker.getDayOfMonth() != 0) {

            } else {
                valid = false;
            }

            if (textViewStopRepeat.getVisibility()==View.GONE && (stopRepeatTextLength > 3 || stopRepeatTextLength == 0)) {
                valid = false;
            }
        }

        if (valid == true) {
            // Each branch clears the fields of the other modes, so the stored event keeps only the
            // pattern of its chosen type. None stores an empty repeat type.
            if (typeSelected.equals("Month")) {
                if (radioDayOfEachMonth.isChecked()) {
                    eventsData.setRepeatType("Months");
                    eventsData.setiRepeatDays("");
                    eventsData.setiRepeatMonthWeekNumber("");
                    eventsData.setiRepeatMonthDayOfWeek("");
                    // Spinner position plus one is the stored day, so "Last" at position 30 is
                    // saved as 31.
                    eventsData.setiRepeatMonthDay("" + (dayOfEachMonthSpinner.getSelectedItemPosition() + 1));
                } else if (radioWeekDayMonth.isChecked()) {
                    eventsData.setRepeatType("Months");
                    eventsData.setiRepeatDays("");
                    eventsData.setiRepeatMonthDay("");
                    eventsData.setiRepeatMonthWeekNumber("" + (timeOfMonthSpinner.getSelectedItemPosition() + 1));
                    eventsData.setiRepeatMonthDayOfWeek("" + (timeOfMonthDaySpinner.getSelectedItemPosition() + 1));
                }
            } else if (typeSelected.equals("Week")) {
                // Builds the same bitmask that setupWeeklyCheck decodes; Monday plus Wednesday
                // gives 2 + 8 = 10.
                int weekdays = 0;
                if (sundayCheck.isChecked()) {
                    weekdays = weekdays + 1;
                }
                if (mondayCheck.isChecked()) {
                    weekdays = weekdays + 2;
                }
                if (tuesdayCheck.isChecked()) {
                    weekdays = weekdays + 2 * 2;
                }
                if (wednesdayCheck.isChecked()) {
                    weekdays = weekdays + 2 * 2 * 2;
                }
                if (thursdayCheck.isChecked()) {
                    weekdays = weekdays + 2 * 2 * 2 * 2;
                }
                if (fridayCheck.isChecked()) {
                    weekdays = weekdays + 2 * 2 * 2 * 2 * 2;
                }
                if (saturdayCheck.isChecked()) {
                    weekdays = weekdays + 2 * 2 * 2 * 2 * 2 * 2;
                }
                // Returns before any field is written, so the event keeps its previous weekly
                // values when no day is ticked.
                if (weekdays == 0) {
                    ConstantFunctions.showToast(getActivity(), R.string.error_choose_a_weekday_when_setting_frequency);
                    return;
                }

                eventsData.setRepeatType("Weeks");
                eventsData.setiRepeatMonthWeekNumber("");
                eventsData.setiRepeatMonthDayOfWeek("");
                eventsData.setiRepeatMonthDay("");
                eventsData.setiRepeatDays(Integer.toString(weekdays));

            } else if (typeSelected.equals("Day")) {
                eventsData.setRepeatType("Days");
                eventsData.setiRepeatDays("");
                eventsData.setiRepeatMonthWeekNumber("");
                eventsData.setiRepeatMonthDayOfWeek("");
                eventsData.setiRepeatMonthDay("");
            } else {
                eventsData.setRepeatType("");
                eventsData.setiRepeatDays("");
                eventsData.setiRepeatMonthWeekNumber("");
                eventsData.setiRepeatMonthDayOfWeek("");
                eventsData.setiRepeatMonthDay("");
            }

            //How often user want to repeat
            eventsData.setiRepeatsEvery(repeatSpinnerEvery.getSelectedItem().toString());
            // Only one end condition is kept: a stop time clears the count, and a count clears the
            // stop time.
            if (textViewStopRepeat.getVisibility()==View.VISIBLE) {
                SetupStopTime();
                eventsData.setiRepeatCount("");
            } else {
                // Position plus one gives the count, so position 4 stores "5".
                eventsData.setiRepeatCount("" + (stopsAfterCountSpinner.getSelectedItemPosition() + 1));
                eventsData.setdStopTime("");
            }

            //takes eventsData set to the editactivity and close this fragment
            Fragment lastFragment = ConstantFunctions.getFragmentFromTag(getActivity(),"schedule_edit_fragment");

            // The result is cast to EditActivity and given the edited event before going back.
            // With no fragment under that tag, the fields stay written to eventsData, the screen
            // stays open and the invalid-setup toast below is shown.
            if (lastFragment != null) {
                ((EditActivity) lastFragment).mEventData = eventsData;
                this.context.onBackBtnClick();
                return;
            }
        }
        ConstantFunctions.showToast(getActivity(), R.string.incorrect_repeat_setup_make_repeat_stop_correct);
    }
}
