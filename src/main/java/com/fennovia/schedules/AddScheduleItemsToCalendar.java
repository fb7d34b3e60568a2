/*
 * Shows a screen where the user picks schedule item types and a time zone, then asks a background
 * task for a calendar feed address and opens it in a web calendar view. onActivityCreated finds
 * the widgets through the host activity, fills the time-zone spinner and sends clicks on the add
 * row to onGetCalendarClick. That handler reads the current team and team name from shared values
 * and joins the checked types into a comma list. It then starts GetCalendarTask with this fragment
 * as its listener. The task answers through onCalendarTaskCompleted, which puts the encoded feed
 * address into a cid query parameter and fires a view intent, or shows a toast on an empty result
 * or any failure.
 */
package com.fennovia.schedules;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.tasklisteners.CalendarTaskListener;
import com.fennovia.tasks.GetCalendarTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AddScheduleItemsToCalendar extends Fragment implements CalendarTaskListener {

    private static final String TAG = "AddScheduleItemsToCalen";
    /**
     * Host activity, cast once in onActivityCreated and null before that, so initilizeWidgets, the
     * click handler and the task callback all rely on that step having run.
     */
    private BonziNativeActivity
            mContext;
    private Spinner
            spinnerTimeZone;
    private CheckBox
            checkBoxEvent,
            checkBoxGame,
            checkBoxPractices;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ADD_SCHEDULE_TO_CALENDAR);
        return inflater.inflate(R.layout.schedule_add_calendars, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = (BonziNativeActivity)getActivity();
        initilizeWidgets();
        mContext.setUpFragmentVisibility();
    }

    private void initilizeWidgets() {
        mContext.tvBackButton.setText(R.string.schedule);
        spinnerTimeZone = (Spinner)getActivity().findViewById(R.id.spinnerCalendarTimeZones);
        checkBoxEvent = (CheckBox)getActivity().findViewById(R.id.checkBoxCalendarEvent);
        checkBoxGame = (CheckBox)getActivity().findViewById(R.id.checkBoxCalendarGames);
        checkBoxPractices = (CheckBox)getActivity().findViewById(R.id.checkBoxCalendarPractice);
        LinearLayout linearLayoutAddToCalendar = (LinearLayout)getActivity().findViewById(R.id.linearLayoutAddToCalendar);

        // All three types start checked, so pressing add without changes requests every kind of
        // schedule item.
        checkBoxEvent.setChecked(true);
        checkBoxGame.setChecked(true);
        checkBoxPractices.setChecked(true);

        // Each label has the form "(GMT±hh:mm) Zone/Id" with a single space before the id, because
        // onGetCalendarClick sends only the second space-separated token; the offset text is for
        // display only.
        List<String> timezones = new ArrayList<>();
        timezones.add("(GMT-12:00) Etc/GMT+12");
        timezones.add("(GMT-11:00) Pacific/Pago_Pago");
        timezones.add("(GMT-11:00) America/Adak");
        timezones.add("(GMT-10:00) Pacific/Honolulu");
        timezones.add("(GMT-09:30) Pacific/Marquesas");
        timezones.add("(GMT-09:00) Pacific/Gambier");
        timezones.add("(GMT-09:00) America/Anchorage");
        timezones.add("(GMT-08:00) America/Los_Angeles");
        timezones.add("(GMT-08:00) Pacific/Pitcairn");
        timezones.add("(GMT-07:00) America/Phoenix");
        timezones.add("(GMT-07:00) America/Denver");
        timezones.add("(GMT-06:00) America/Guatemala");
        timezones.add("(GMT-06:00) America/Chicago");
        timezones.add("(GMT-06:00) Pacific/Easter");
        timezones.add("(GMT-05:00) America/Bogota");
        timezones.add("(GMT-05:00) America/New_York");
        timezones.add("(GMT-04:30) America/Caracas");
        timezones.add("(GMT-04:00) America/Halifax");
        timezones.add("(GMT-04:00) America/Santo_Domingo");
        timezones.add("(GMT-04:00) America/Asuncion");
        timezones.add("(GMT-03:30) America/St_Johns");
        timezones.add("(GMT-03:00) America/Godthab");
        timezones.add("(GMT-03:00) America/Argentina/Buenos_Aires");
        timezones.add("(GMT-03:00) America/Montevideo");
        timezones.add("(GMT-02:00) America/Noronha");
        timezones.add("(GMT-02:00) Etc/GMT+2");
        timezones.add("(GMT-01:00) Atlantic/Azores");
        timezones.add("(GMT-01:00) Atlantic/Cape_Verde");
        timezones.add("(GMT00:00) Etc/UTC");
        timezones.add("(GMT00:00) Europe/London");
        timezones.add("(GMT+01:00) Europe/Berlin");//(GMT +1:00) * Amsterdam, Berlin, Bern, Stockholm, Vienna

        timezones.add("(GMT+01:00) Africa/Lagos"); //(GMT +1:00) West Central Africa
        timezones.add("(GMT+01:00) Africa/Windhoek");

        timezones.add("(GMT+02:00) Asia/Beirut");
        timezones.add("(GMT+02:00) Africa/Johannesburg");

        timezones.add("(GMT+03:00) Europe/Moscow");//(GMT +3:00) Moscow
        timezones.add("(GMT+03:00) Asia/Baghdad");

        timezones.add("(GMT+03:30) Asia/Tehran");

        timezones.add("(GMT+04:00) Asia/Dubai");

        timezones.add("(GMT+04:30) Asia/Kabul");

        timezones.add("(GMT+05:0) Asia/Yekaterinburg");

        timezones.add("(GMT+05:00) Asia/Karachi");

        timezones.add("(GMT+05:30) Asia/Kolkata");

        timezones.add("(GMT+05:45) Asia/Kathmandu");

        timezones.add("(GMT+06:00) Asia/Dhaka");
        timezones.add("(GMT+06:00) Asia/Omsk");

        timezones.add("(GMT+06:30) Asia/Rangoon");

        timezones.add("(GMT+07:00) Asia/Krasnoyarsk");
        timezones.add("(GMT+07:00) Asia/Jakarta");

        timezones.add("(GMT+08:00) Asia/Shanghai");
        timezones.add("(GMT+08:00) Asia/Irkutsk");

        timezones.add("(GMT+08:45) Australia/Eucla");

        timezones.add("(GMT+08:45) Australia/Eucla");

        timezones.add("(GMT+09:00) Asia/Yakutsk");
        timezones.add("(GMT+09:00) Asia/Tokyo");

        timezones.add("(GMT+09:30) Australia/Darwin");
        timezones.add("(GMT+09:30) Australia/Adelaide");

        timezones.add("(GMT+10:00) Australia/Brisbane");
        timezones.add("(GMT+10:00) Asia/Vladivostok");
        timezones.add("(GMT+10:00) Australia/Sydney");

        timezones.add("(GMT+10:30) Australia/Lord_Howe");

        timezones.add("(GMT+11:00) Asia/Kamchatka");
        timezones.add("(GMT+11:00) Pacific/Noumea");

        timezones.add("(GMT+11:30) Pacific/Norfolk");

        timezones.add("(GMT+12:00) Pacific/Auckland");
        timezones.add("(GMT+12:00) Pacific/Tarawa");

        timezones.add("(GMT+12:45) Pacific/Chatham");

        timezones.add("(GMT+13:00) Pacific/Tongatapu");
        timezones.add("(GMT+13:00) Pacific/Apia");

        timezones.add("(GMT+14:00) Pacific/Kiritimati");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, timezones);
        spinnerTimeZone.setAdapter(adapter);
        ConstantFunctions.setupSpinner(spinnerTimeZone);
        
        // Tapping the whole row, not a button, starts the request.
        linearLayoutAddToCalendar.setOnClickListener(view -> onGetCalendarClick());
    }

    /**
     * Nothing is sent unless at least one type is checked, and each click starts a new task.
     */
    public void onGetCalendarClick() {

        String scheduleTypes;

        String timeZone;

        String team = AppStatus.getSharedStringValue("current_team", getActivity());

        // With no box checked, an alert is shown and the method returns before any shared values
        // are used further or a task is started.
        if (checkBoxEvent.isChecked() || checkBoxGame.isChecked() || checkBoxPractices.isChecked()) {
            String event = checkBoxEvent.isChecked() ? "Event" : "";
            String game = checkBoxGame.isChecked() ? "Game" : "";
            String practices = checkBoxPractices.isChecked() ? "Practice" : "";
            // Unchecked types stay in the array as empty strings, so with Event and Practice
            // checked, arrayToString returns "Event,,Practice".
            String array[] = new String[]{event, game, practices};
            scheduleTypes = arrayToString(array);
        } else {
            ConstantFunctions.showAlert(mContext, R.string.error, R.string.must_choose_schedule_item_type, false);
            return;
        }

        String calendarName = AppStatus.getSharedStringValue("team_name", getActivity());

        // The spinner label is "(GMT±hh:mm) Zone/Id"; take the zone id after the space
        timeZone = spinnerTimeZone.getSelectedItem().toString().split(" ")[1].replace("\\", "");

        // The task gets one row of four strings in this order: team, type list, calendar name and
        // time zone. For the label "(GMT+05:30) Asia/Kolkata" the time zone sent is
        // "Asia/Kolkata". The result arrives later in onCalendarTaskCompleted.
        new GetCalendarTask(mContext, AddScheduleItemsToCalendar.this).execute(new String[][]{{team, scheduleTypes, calendarName, timeZone}});

        ConstantFunctions.setupSpinner(spinnerTimeZone);
    }

    /**
     * Adds a comma after every entry and then deletes the last character. For {"Event","Game",""}
     * this gives "Event,Game,,", trimmed to "Event,Game,". The array must not be empty, since
     * deleteCharAt(-1) would throw.
     */
    public String arrayToString(String str[]) {
        StringBuilder sb = new StringBuilder();
        for (String aStr : str) {
            sb.append(aStr);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    public void onCalendarTaskCompleted(String icsUrl) {
        try {
            // Percent-encodes the address so it can sit whole inside one query parameter. For
            // example, ':' becomes %3A and '/' becomes %2F, so the address's own separators do not
            // split the outer URL.
            icsUrl = URLEncoder.encode(icsUrl, "UTF-8");
            String googleCalendarUrl = "http://www.google.com/calendar/render?cid=" + icsUrl;
            Uri googleCalendarUri = Uri.parse(googleCalendarUrl);
            Log.i(TAG,googleCalendarUri.toString());
            // The check is made on the encoded string, which is empty only when the task returned
            // an empty address.
            if(!BonziTeamModel.isEmpty(icsUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, googleCalendarUri);
                startActivity(intent);
            }else {
                ConstantFunctions.showToast(getActivity(),R.string.error_occurred_while_attempting_to_sync_calendars);
            }
        } catch (Exception ex) {
            // Any exception in encoding, parsing or starting the activity ends in the same toast
            // as an empty result. This includes having no app that can handle the view intent.
            ConstantFunctions.showToast(getActivity(), R.string.error_occurred_while_attempting_to_sync_calendars);
        }
    }
}
