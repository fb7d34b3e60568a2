/*
 * Shows the current team's schedule as a pull-to-refresh list with upcoming and past tabs and a
 * jersey colour preview, and opens a details fragment when an event is tapped. Events come first
 * from the local database. A refresh (pull, edit or first visit) starts web tasks for the
 * schedule, attendance, opponents and locations, and app settings. The schedule result goes
 * through ScheduleDBTask before onScheduleDBOperationComplete rebuilds the list. switchToId holds
 * an event id to open after that rebuild, and the tab choice lives in the shared AppStatus.IF_PAST
 * flag.
 */
package com.fennovia.schedules;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovia.AlarmReceiver;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.SchedulesDbAdapter;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.AppData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.LocationData;
import com.fennovia.models.MembersData;
import com.fennovia.models.OpponentsData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import com.fennovia.pullrefresh.PullToRefreshBase;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.settings.JerseyActivity;
import com.fennovia.tasklisteners.AppSettingListener;
import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.tasklisteners.FullAttendanceListener;
import com.fennovia.tasklisteners.GetFullAttendanceWebListener;
import com.fennovia.tasklisteners.GetLocationAndOpponentListener;
import com.fennovia.tasklisteners.ScheduleDBListener;
import com.fennovia.tasks.GetAppSettingsTask;
import com.fennovia.tasks.GetFullAttendanceTask;
import com.fennovia.tasks.GetOpponentAndLocationTask;
import com.fennovia.tasks.GetScheduleTask;
import com.fennovia.tasks.ScheduleDBTask;
import com.fennovia.tasks.SetAttendanceTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Display the list of schedules and allow the user to
 * edit the schedules
 */
public class SchedulesFragment extends Fragment
        implements BonziApiListener, ScheduleDBListener, GetLocationAndOpponentListener, AppSettingListener
, GetFullAttendanceWebListener, FullAttendanceListener {
    static final String TAG = "SchedulesFragment";
    /**
     * Host activity, set in onCreateView; most header widgets this fragment changes belong to it,
     * so methods that use it must run after onCreateView.
     */
    private BonziNativeActivity context;
    private ProgressDialog mProgressDialog;
    /**
     * Full event list as stored in the database; the list view never shows it directly, only the
     * filtered copy below.
     */
    private List<EventsData> mEventsData;
    /**
     * Filtered and possibly reversed copy of mEventsData that backs the adapter; item clicks index
     * into this list, not the full one.
     */
    private List<EventsData> mTempEventData;
    private List<OpponentsData> opponentsData;
    private List<LocationData> locationData;
    private ScheduleListAdapter mScheduleListAdapter;
    private PullToRefreshListView listView;
    /**
     * Id of an event waiting to be opened; it is consumed by switchToEvent after the next database
     * refresh.
     */
    public String switchToId;
    private LinearLayout linearLayoutJerseys;
    private ImageView jerseyLeftSide;
    private ImageView jerseyRightSide;
    private ImageView jerseyBottom;
    private RelativeLayout relativeLayoutJerseyAwayHolder;
    private ImageView jerseyAwayLeftSide;
    private ImageView jerseyAwayRightSide;
    private ImageView jerseyAwayBottm;
    private TextView textViewJerseyHome;
    private TextView textViewJerseyAway;
    /**
     * Set when an admin opens JerseyActivity, so onResume knows to re-read and re-tint the jersey
     * colours.
     */
    private boolean openedJersey = false;

    /**
     * Returns the list last delivered by onGetLocationAndOpponentTaskCompleted, or the empty list
     * created in onCreateView before any arrives.
     */
    public List<OpponentsData> getOpponents() {
        return opponentsData;
    }

    public List<LocationData> getLocations() {
        return locationData;
    }
    /**
     * Order matters here: initializeWidgets assigns listView and may start the first fetch, and
     * only then can onListRefresh attach its listener to listView.
     */
    @Override
    /**
     * Sets up all the initial values
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_SCHEDULES);
        context = (BonziNativeActivity) getActivity();
        opponentsData = new ArrayList<>();
        locationData = new ArrayList<>();

        View view = inflater.inflate(R.layout.schedules, container, false);
        initializeWidgets(view);
        onListRefresh();

        // An event id saved from a notification opens once the schedule has refreshed, but not after a team switch.
        if (!Constants.INSTANCE.IS_TEAM_CHANGED && AppStatus.getSharedStringValue("schedule_id", getActivity()) != null) {
            goToScheduleDetailsActivity(AppStatus.getSharedStringValue("schedule_id", getActivity()));
        }
        return view;
    }

    /**
     * Records the id and consumes the notification keys; the details screen opens only later, when
     * switchToEvent finds the id in a refreshed list.
     */
    private void goToScheduleDetailsActivity(String id) {
        switchToId = id;

        // Clear shared preference
        AppStatus.clearSharedDataWithKey("schedule_id", context);
        AppStatus.clearSharedDataWithKey("id", context);
        Constants.INSTANCE.IS_FROM_NOTIFICATION = false;
    }

    /**
     * Refresh the schedules list
     */
    private void onListRefresh() {
        // A pull gesture stamps the current date and time on the header, then fetches the schedule
        // of the team stored under "current_team".
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context.getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getSchedules(AppStatus.getSharedStringValue("current_team", getActivity()));
            }

        });
        // Alarms are rebuilt once when the view is set up, and again after each database refresh.
        setupAlarms();
    }

    /**
     * Sets up all the pending notifications again to remind a user of an event
     */
    private void setupAlarms() {
        // Alarm scheduling runs on a plain background thread, and only when notifications are
        // enabled in shared preferences.
        if (AppStatus.getSharedBoolValue("is_notification_enabled", context)) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    AlarmReceiver.getInstance().setAlarms(context);
                }
            });
            thread.start();
        }
    }

    /**
     * Get opponent and location data
     */
    private void getOpponentsAndLocations() {
        // The result arrives asynchronously in onGetLocationAndOpponentTaskCompleted.
        GetOpponentAndLocationTask getLocationAndOpponentTask = new GetOpponentAndLocationTask(SchedulesFragment.this, getActivity());
        getLocationAndOpponentTask.execute();
    }



    /**
     * Copies the stored team name into the activity's upper-bar title.
     */
    public void setUpUpperBar() {
        TextView textViewTeamNameUpperBar;
        textViewTeamNameUpperBar = (TextView) context.findViewById(R.id.textViewTeamNameUpperBar);
        textViewTeamNameUpperBar.setText(AppStatus.getSharedStringValue("team_name", getContext()));
    }

    /**
     * Configures the activity header, starts a first fetch once per session, loads cached events,
     * builds the list, and sets up the jersey preview from the current team's database row.
     */
    private void initializeWidgets(View view) {
        BonziNativeActivity.textViewTeamName.setVisibility(View.GONE);
        BonziNativeActivity.addButton.setVisibility(View.GONE);
        context.imageViewAddAllSchedules.setVisibility(View.GONE);
        context.imageButtonMenu.setVisibility(View.VISIBLE);
        context.imageButtonMenu.setOnClickListener(view1 -> context.onAddBtnClick(view1));

        context.linearLayoutHeaderSwitch.setVisibility(View.VISIBLE);
        context.tvHeaderSwitchOne.setText(R.string.upcoming);
        context.tvHeaderSwitchTwo.setText(R.string.past);
        context.tvHeaderSwitchTwo.setOnClickListener(null);
        // Both switch listeners set here are replaced by setUpUpcomingPastIndicator a few lines
        // below.
        context.tvHeaderSwitchOne.setOnClickListener(view1 -> context.onBackBtnClick());

        // An event handed over through Constants.notificationEvent is consumed once: its id
        // becomes pending and the static is cleared.
        if (Constants.notificationEvent != null) {
            switchToId = Constants.notificationEvent.getId();
            Constants.notificationEvent = null;
        }

        // The activity-wide flag limits this automatic fetch to the first view creation. This call
        // runs before listView is assigned, which is why the offline path of getSchedules checks
        // listView for null.
        if (!BonziNativeActivity.isSchedulesApiCalled) {
            setUpUpperBar();
            BonziNativeActivity.isSchedulesApiCalled = true;
            getSchedules(AppStatus.getSharedStringValue("current_team", getActivity()));
        }

        setUpUpcomingPastIndicator();
        BonziNativeActivity.textViewTeamName.setText(R.string.schedule);

        mEventsData = new ArrayList<>();
        opponentsData = new ArrayList<>();
        locationData = new ArrayList<>();

        // Get the list from database
        SchedulesDbAdapter schedulesDbAdapter = new SchedulesDbAdapter(context);
        // Cached events from the database appear at once, before any web result replaces them.
        mEventsData = schedulesDbAdapter.getList();

        // References to the list view widget
        listView = (PullToRefreshListView) view.findViewById(R.id.listviewschedule);
        // Shown instead of the list whenever the filtered list has no rows.
        TextView emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.schedule_empty_pull_down);
        listView.setEmptyView(emptyView);

        determineWhichEventsToShow();
        onListItemClick();




        TeamsDbAdapter teamsDbAdapter = new TeamsDbAdapter(context);
        TeamsData teamsData = teamsDbAdapter.getTeam(AppStatus.getSharedStringValue("current_team", context));

        linearLayoutJerseys = (LinearLayout) view.findViewById(R.id.linearLayoutJerseys);
        relativeLayoutJerseyAwayHolder = (RelativeLayout) view.findViewById(R.id.relativeLayoutJerseyAwayHolder);
        jerseyLeftSide = (ImageView) view.findViewById(R.id.jerseyLeftSide);
        jerseyRightSide = (ImageView) view.findViewById(R.id.jerseyRightSide);
        jerseyBottom = (ImageView) view.findViewById(R.id.jerseyBottom);
        jerseyAwayLeftSide = (ImageView) view.findViewById(R.id.jerseyAwayLeftSide);
        jerseyAwayRightSide = (ImageView) view.findViewById(R.id.jerseyAwayRightSide);
        jerseyAwayBottm = (ImageView) view.findViewById(R.id.jerseyAwayBottm);
        textViewJerseyAway = (TextView) view.findViewById(R.id.textViewJerseyAway);
        textViewJerseyHome = (TextView) view.findViewById(R.id.textViewJerseyHome);

        // The preview is shown only when jersey colours are enabled with the exact value "1", and
        // the user is an admin or the team has a home top colour. Non-admins therefore never see
        // an empty preview.
        boolean appearOptionalFlag = ConstantFunctions.isAdmin(context) || !BonziTeamModel.isEmpty(teamsData.getHomeTopColorOne());
        boolean displayFlag = !BonziTeamModel.isEmpty(teamsData.getJerseyColorsEnabled()) && teamsData.getJerseyColorsEnabled().equals("1");
        linearLayoutJerseys.setVisibility((displayFlag && appearOptionalFlag) ? View.VISIBLE : View.GONE);
        // Any user can tap the preview, but only an admin is taken to the editor.
        linearLayoutJerseys.setOnClickListener(view1 -> {
            if (ConstantFunctions.isAdmin(context)) {
                startActivity(new Intent(context, JerseyActivity.class));
                openedJersey = true;
            }
        });

        // Without an away top colour, both the away jersey and the "home" caption are hidden.
        boolean hasAwayJersey = !BonziTeamModel.isEmpty(teamsData.getJerseyAwayTop());
        relativeLayoutJerseyAwayHolder.setVisibility(hasAwayJersey ? View.VISIBLE : View.GONE);
        textViewJerseyHome.setVisibility(hasAwayJersey ? View.VISIBLE : View.GONE);

        updateJerseyColors();
    }

    /**
     * Reads the team row again so that edits saved by JerseyActivity are picked up. Each half of a
     * jersey top is a separate image.
     */
    public void updateJerseyColors() {
        TeamsDbAdapter teamsDbAdapter = new TeamsDbAdapter(context);
        TeamsData teamsData = teamsDbAdapter.getTeam(AppStatus.getSharedStringValue("current_team", context));

        tintJerseyImage(jerseyLeftSide, teamsData.getHomeTopColorOne(), R.drawable.uniform_halftop);
        tintJerseyImage(jerseyRightSide, teamsData.getHomeTopColorOne(), R.drawable.uniform_halftop);
        // The right half is first tinted with colour one and then overwritten with colour two when
        // one exists. For example, one "FF0000" and two "0000FF" give red left and blue right;
        // with no colour two, both halves are red.
        if (!BonziTeamModel.isEmpty(teamsData.getHomeTopColorTwo()))
            tintJerseyImage(jerseyRightSide, teamsData.getHomeTopColorTwo(), R.drawable.uniform_halftop);

        tintJerseyImage(jerseyAwayLeftSide, teamsData.getAwayTopColorOne(), R.drawable.uniform_halftop);
        tintJerseyImage(jerseyAwayRightSide, teamsData.getAwayTopColorOne(), R.drawable.uniform_halftop);
        if (!BonziTeamModel.isEmpty(teamsData.getAwayTopColorTwo())) {
            tintJerseyImage(jerseyAwayRightSide, teamsData.getAwayTopColorTwo(), R.drawable.uniform_halftop);
        }

        String bottomColorOne = teamsData.getHomeBottomColor();
        // The away bottom falls back to the home bottom colour when no away bottom is stored.
        String bottomColorTwo = !BonziTeamModel.isEmpty(teamsData.getAwayBottomColor()) ?
                teamsData.getAwayBottomColor() :
                bottomColorOne;

        tintJerseyImage(jerseyBottom, teamsData.getHomeBottomColor(), R.drawable.uniform_bottom);
        tintJerseyImage(jerseyAwayBottm, bottomColorTwo, R.drawable.uniform_bottom);
    }

    /**
     * Colours are stored as hex without a leading '#', so one is added before Color.parseColor; an
     * empty colour draws the divider colour instead.
     */
    public void tintJerseyImage(ImageView imageView, String color, int drawable) {
        if (!BonziTeamModel.isEmpty(color)) {
            ConstantFunctions.tintImage(false, imageView, Color.parseColor("#" + color), context, drawable, true);
        } else {
            ConstantFunctions.tintImage(false, imageView, R.color.divider_line_color, context, drawable);
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // A child fragment can attach before onCreateView has set context, so the header is
        // touched only once it exists.
        if (context != null)
            BonziNativeActivity.textViewTeamName.setVisibility(View.GONE);
    }

    /**
     * set up the Upcoming and past indicator
     */
    public void setUpUpcomingPastIndicator() {
        // The active tab is filled blue with white text, and the inactive one gets a border with
        // blue text. For example, IF_PAST true makes "past" the filled tab.
        context.tvHeaderSwitchOne.setBackground( ContextCompat.getDrawable(context
                , AppStatus.IF_PAST ? R.drawable.blue_star_borders : R.color.blue_star_blue));
        context.tvHeaderSwitchOne.setTextColor(
                ContextCompat.getColor(context
                        , AppStatus.IF_PAST ? R.color.blue_star_blue : R.color.white));

        context.tvHeaderSwitchTwo.setBackground(
                ContextCompat.getDrawable(context
                        , AppStatus.IF_PAST ? R.color.blue_star_blue : R.drawable.blue_star_borders));
        context.tvHeaderSwitchTwo.setTextColor(
                ContextCompat.getColor(context
                        , AppStatus.IF_PAST ? R.color.white : R.color.blue_star_blue));

        context.tvHeaderSwitchTwo.setClickable(true);
        context.tvHeaderSwitchOne.setClickable(true);
        // Only the inactive tab gets a listener. Tapping it flips IF_PAST, redraws both tabs
        // (which swaps the listeners) and refilters the list; tapping the active tab does nothing.
        context.tvHeaderSwitchOne.setOnClickListener(!AppStatus.IF_PAST ? null : view -> {
            AppStatus.IF_PAST = false;
            setUpUpcomingPastIndicator();
            determineWhichEventsToShow();
        });

        context.tvHeaderSwitchTwo.setOnClickListener(AppStatus.IF_PAST ? null : view -> {
            AppStatus.IF_PAST = true;
            setUpUpcomingPastIndicator();
            determineWhichEventsToShow();
        });
    }

    /**
     * Based on the time stamp filter for past and future events.
     */
    public void determineWhichEventsToShow() {
        // Events are removed from a copy so the loop can iterate over mEventsData safely. Upcoming
        // mode drops events whose start is past, and past mode drops the rest.
        mTempEventData = new ArrayList<>(mEventsData);
        for (EventsData event : mEventsData) {
            if ((!AppStatus.IF_PAST && TimeFunctions.isPast(event.getStartingAt())) ||
                    (AppStatus.IF_PAST && !TimeFunctions.isPast(event.getStartingAt())))
                mTempEventData.remove(event);
        }
        // The past tab shows events in the reverse of their stored order.
        if (AppStatus.IF_PAST)
            Collections.reverse(mTempEventData);

        // A new adapter is built on every filter change and receives the activity's latest
        // attendance map, so attendance that arrived since the last build shows up here.
        mScheduleListAdapter = new ScheduleListAdapter(context, mTempEventData, context.attendanceData, this);
        listView.setAdapter(mScheduleListAdapter);
        mScheduleListAdapter.notifyDataSetChanged();
    }

    /**
     * Initiates the action of the list item when a user clicks on the same
     */
    private void onListItemClick() {
        // List position p maps to index p - 1 of mTempEventData, because the code treats the first
        // row as coming before the events. Taps are ignored while a refresh is in progress.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (!listView.isRefreshing()) {
                openScheduleDetailsFragment(mTempEventData.get(position - 1));
            }
        });
    }

    /**
     * Opens the details fragment for the given event
     */
    private void openScheduleDetailsFragment(EventsData eventsData) {
        // Other detail fragments are cleared first, so only one opens in the split view.
        context.clearNonBaseFragments();
        Bundle bundle1 = new Bundle();
        // Pass the event to the details fragment
        bundle1.putSerializable("eventsData", eventsData);
        context.addFragment(R.id.linearLayoutSplitView, ScheduleDetailsActivity.class.getName(), "schedule_details_fragment", bundle1);
        BonziNativeActivity.addButton.setVisibility(View.GONE);
    }

    /**
     * Calls the webapi to get all the schedules
     * for a team
     */
    public void getSchedules(String teamId) {

        // The version name is sent with the schedule and settings requests.
        String appVersion;
        //Get appversion from package manager, falls back to the configured app version
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = Constants.INSTANCE.APP_VERSION;
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }

        // Online, four tasks start without waiting on each other, and each reports to its own
        // callback below. Only the schedule result ends the refresh and hides the progress dialog.
        if (AppStatus.isOnline(getActivity())) {
            getOpponentsAndLocations();
            //If online call bonziteam API for schedules
            GetScheduleTask getScheduleTask = new GetScheduleTask(SchedulesFragment.this, getActivity());
            getScheduleTask.execute(teamId, appVersion);

            // GetAttendance from webapi
            GetFullAttendanceTask getFullAttendanceTask = new GetFullAttendanceTask(this, getActivity());
            getFullAttendanceTask.execute();

            GetAppSettingsTask getAppSettingsTask = new GetAppSettingsTask(this, getActivity());
            getAppSettingsTask.execute(teamId, appVersion);

        } else {
            // Offline, the spinner and the progress dialog are stopped here, because no callback
            // will arrive to stop them.
            ConstantFunctions.showToast(getActivity(), R.string.please_connect_to_internet);
            hideProgress();
            if (listView != null) {
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * onTaskCompleted of Get schedule Web API CALL
     *
     * @param eventsData - List of ScheduleData received from server after success.
     */
    @Override
    public void onScheduleTaskCompleted(List<EventsData> eventsData) {
        //Update schedules in the local DB.
        if (eventsData != null) {
            // A null list means the fetch failed. A non-null list, even an empty one, is written
            // to the database, and the list is rebuilt in onScheduleDBOperationComplete.
            new ScheduleDBTask(eventsData, context, this).execute();
        } else if (getActivity() != null || context != null) {
            ConstantFunctions.showToast(getActivity() != null ? getActivity() : context, R.string.fetch_events_failed);
            hideProgress();
            listView.onRefreshComplete();
        }
        // Runs after both the success and the failure branch.
        ConstantFunctions.clearStackTrace(context);
    }

    @Override
    public void onTeamTaskCompleted(List<TeamsData> teamsData) {

    }

    @Override
    public void onChooseTeamTaskCompleted(Boolean teamData) {

    }

    @Override
    public void onGetExtendedUserTaskCompleted(List<UserData> userData) {
    }

    @Override
    public void onResume() {
        // Stops any refresh animation left running when the screen returns.
        listView.onRefreshComplete();
        // After returning from JerseyActivity, the colours are re-read once and the flag is reset.
        if (openedJersey) {
            updateJerseyColors();
            openedJersey = false;
        }
        super.onResume();
    }

    /**
     * refresh the schedule list, if anything is added or deleted
     *
     * @param action - edit (update) or delete (delete)
     * @param type   - id of the event to open after an edit
     */
    public void onEditAttempted(String action, String type) {
        showProgress(context.getString(R.string.refreshing_schedule));
        // Only the exact action "Edit" keeps the event id, so the details reopen after the
        // refresh; any other action, such as a delete, clears any pending id.
        switchToId = (action.equals("Edit")) ? type : null;
        getSchedules(AppStatus.getSharedStringValue("current_team", getActivity()));
    }

    public void showProgress(String messages) {
        // The dialog can be cancelled by the user; hideProgress dismisses it when a refresh ends.
        mProgressDialog = ProgressDialog.show(context,
                context.getString(R.string.please_wait), messages);
        mProgressDialog.setCancelable(true);
    }

    public void hideProgress() {
        // Does nothing if no dialog has been shown yet.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onScheduleDBOperationComplete(List<EventsData> eventData) {
        // The saved list replaces the cached one, and then the rows, the refresh state, the alarms
        // and the dialog are brought up to date in turn.
        mEventsData = eventData;
        determineWhichEventsToShow();
        listView.onRefreshComplete();
        setupAlarms();
        mScheduleListAdapter.notifyDataSetChanged();
        hideProgress();
        // A pending id from a notification or an edit is resolved only now that the list is fresh.
        if (switchToId != null) {
            switchToEvent();
        }
    }

    /**
     * Switch to schedule details fragment
     */
    public void switchToEvent() {
        // The search covers the full mEventsData, not the filtered tab, so an event opens even
        // when it belongs to the tab not on screen.
        if (switchToId == null) return;
        EventsData targetEvent = null;
        for (int i = 0; i < mEventsData.size(); i++) {
            // The id matches exactly, or as the series head "N" of an occurrence "N:n", and the
            // first hit wins. switchToId is
            // cleared only on a hit, so an id not yet in the list stays pending for the next
            // database refresh.
            String id = mEventsData.get(i).getId();
            if (id.equals(switchToId) || id.startsWith(switchToId + ":")) {
                targetEvent = mEventsData.get(i);
                break;
            }
        }
        // No match leaves switchToId set and opens nothing.
        if (targetEvent == null) return;
        switchToId = null;
        openScheduleDetailsFragment(targetEvent);
    }

    /**
     * The successful object will return opponentData and
     * locationData from the API, sorted and kept in AppStatus
     * @param response gets response from the opponentData and locationData
     */
    @Override
    public void onGetLocationAndOpponentTaskCompleted(List<Object> response) {
        // Index 0 holds opponents and index 1 holds locations. A null entry keeps the list held
        // before.
        if (response.get(0) != null) {
            opponentsData = (List<OpponentsData>) response.get(0);
            // The sort compares lowercased names, so "beta" and "Alpha" sort as "Alpha", "beta".
            Collections.sort(opponentsData, new Comparator<OpponentsData>() {
                @Override
                public int compare(OpponentsData lhs, OpponentsData rhs) {
                    return lhs.getOpponentName().toLowerCase().compareTo(rhs.getOpponentName().toLowerCase());
                }
            });
            // The sorted list is stored on AppStatus as well as in this fragment.
            AppStatus.opponentsData = opponentsData;
        }
        if (response.get(1) != null) {
            locationData = (List<LocationData>) response.get(1);
            // Sort array alphabetically
            Collections.sort(locationData, new Comparator<LocationData>() {
                @Override
                public int compare(LocationData lhs, LocationData rhs) {
                    return lhs.getLocationName().toLowerCase().compareTo(rhs.getLocationName().toLowerCase());
                }
            });
            AppStatus.locationData = locationData;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the header changes made in initializeWidgets when the list view goes away.
        context.imageButtonMenu.setVisibility(View.GONE);
        context.linearLayoutHeaderSwitch.setVisibility(View.GONE);
        BonziNativeActivity.textViewTeamName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAppSettingTaskCompleted(AppData appData) {
        // Provides the attendance-notes setting that onAttendanceInfoChanged checks before sending
        // updates.
        AppStatus.appData = appData;
    }

    /**
     * @param attendanceDataHashMap Attendance lists received
     */
    @Override
    public void onAttendanceInfoReceived(HashMap<String, List<MembersData>> attendanceDataHashMap) {
        // Stored on the activity; the adapter picks it up the next time determineWhichEventsToShow
        // builds a new one.
        context.attendanceData = attendanceDataHashMap;
    }

    /**
     * @param members        list of members getting an update for their attendance
     * @param type           Game,practice or other
     * @param id             schedule id
     * @param attendanceType going or not going
     */
    @Override
    public void onAttendanceInfoChanged(List<MembersData> members, String type, String id, int attendanceType) {
        // Updates are sent only when app settings with attendance notes have arrived. Each member
        // gets a separate SetAttendanceTask.
        if (context != null && AppStatus.appData.getAttendanceNotes() != null) {
            String attendanceTypeFinal = null;
            for (MembersData member : members) {
                // The attendance type is shifted up by one before conversion, so type 0 is passed
                // as 1.
                attendanceTypeFinal = AttendanceFunctions.findReverseAttendanceSetting(attendanceType + 1, member);
                new SetAttendanceTask(getActivity()).execute(attendanceTypeFinal, member.getUser_id(), id, type, member.getName());
            }
            return;
        }

        // Without attendance notes no update is sent, and the user sees a toast instead.
        if (AppStatus.appData.getAttendanceNotes() == null) {
            ConstantFunctions.showToast(getActivity(), R.string.missing_attendance_information);
        }
    }
}
