/*
 * Offers three schedule item types: game, practice and event. A click on any of them stores the
 * chosen type in a field and then calls a shared builder. The builder creates a new event with
 * defaults and opens the schedule edit fragment in add mode. Because the builder reads the type
 * from that field, the type must be set before the builder is called.
 */
package com.fennovia.schedules;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.EventsData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ScheduleAddActivity extends Fragment {

    /**
     * Holds "Game", "Practice" or "Event" once a click handler has run; it is null before that,
     * and onAddDoneClick rejects null with an alert and builds nothing.
     */
    private String chosen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ADD_SCHEDULE);
        return inflater.inflate(R.layout.schedule_add, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final BonziNativeActivity context = (BonziNativeActivity) this.getActivity();

        this.getActivity().findViewById(R.id.textViewScheduleAddGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddGameEventClick();
            }
        });

        this.getActivity().findViewById(R.id.textViewScheduleAddEvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddEventClick();
            }
        });

        this.getActivity().findViewById(R.id.textViewScheduleAddPractice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPracticeEventClick();
            }
        });
        BonziNativeActivity.textViewTeamName.setText(R.string.add_to_schedule);

        context.setUpFragmentVisibility();
    }

    public void onAddDoneClick() {

        if(this.chosen == null){
            ConstantFunctions.showAlert(getActivity(), R.string.error, R.string.must_choose_schedule_item_type, false);
            return;
        }

        final EventsData event = new EventsData();
        // Attendance is switched on first and switched off again only in the default branch, so
        // only games and practices show in attendance.
        event.setShowInAttendance(true);
        switch (this.chosen){
            case "Game":
                event.setEventType("Game");
                break;
            case "Practice":
                event.setEventType("Practice");
                break;
            // Any value other than "Game" or "Practice", including "Event", lands here and is
            // stored as type "Event".
            default:
                event.setShowInAttendance(false);
                event.setEventType("Event");
        }

        Calendar mcurrentTime = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US);

        // A new EventsData has no start time here, so this branch sets the start to today at
        // 12:00:00.000 and the end one hour later; the six S letters pad the milliseconds, giving
        // "12:00:00.000000" and "13:00:00.000000".
        if (event.getStartingAt() == null) {
            mcurrentTime.set(mcurrentTime.get(Calendar.YEAR), mcurrentTime.get(Calendar.MONTH), mcurrentTime.get(Calendar.DATE), 12, 0);
            mcurrentTime.set(Calendar.SECOND, 0);
            mcurrentTime.set(Calendar.MILLISECOND, 0);
            event.setStartingAt(formatter.format(mcurrentTime.getTime()));
            mcurrentTime.add(Calendar.HOUR, 1);
            event.setEndingAt(formatter.format(mcurrentTime.getTime()));
        }

        // The remaining fields are set to empty strings rather than left null; latitude and
        // longitude get the four-letter text "null", not a null reference.
        event.setType("Event");
        event.setSubject("");
        event.setId("");
        event.setiId("");
        event.setTeamId(AppStatus.getSharedStringValue("current_team", getActivity()));
        event.setOpponentScore("");
        event.setScore("");
        event.setIsHomeMatch("1");
        event.setRepeatType("");
        event.setOwnerId("");
        event.setiRepeatCount("");
        event.setdStopTime("");
        event.setiRepeatsEvery("");
        event.setiRepeatDays("");
        event.setiRepeatMonthWeekNumber("");
        event.setiRepeatMonthDay("");
        event.setiRepeatMonthDayOfWeek("");
        event.setLatitude("null");
        event.setLongitude("null");

        // The edit fragment is added under the tag "schedule_edit_fragment", the same tag
        // OpponentLocationFragment uses to find it when writing back a chosen opponent or
        // location.
        Bundle bundle = new Bundle();
        bundle.putSerializable("mEventData", event);
        bundle.putString("isAddOrEdit", "Add");
        bundle.putBoolean("isChanged", false);
        ((BonziNativeActivity) this.getActivity()).addFragment(R.id.linearLayoutSplitView, EditActivity.class.getName(), "schedule_edit_fragment", bundle);
    }

    /**
     * Each handler sets the type and builds at once, so the null check in onAddDoneClick matters
     * only when it is called directly.
     */
    public void onAddGameEventClick() {
        chosen = "Game";
        onAddDoneClick();
    }

    public void onAddPracticeEventClick() {
        chosen = "Practice";
        onAddDoneClick();
    }

    public void onAddEventClick() {
        chosen = "Event";
        onAddDoneClick();
    }
}
