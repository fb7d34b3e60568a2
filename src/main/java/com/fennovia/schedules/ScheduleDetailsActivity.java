/*
 * Shows the detail screen for one scheduled game, practice or event as a fragment inside the host
 * activity. onCreate reads the event from the arguments and starts background loads for comments
 * and, when allowed, attendance. Once the fragment is both attached and has a view,
 * initializeWidgets fills views found through the host activity and sets their click handlers; if
 * the view comes first, a flag defers that work to onAttach. The two task callbacks write into the
 * shared lists mComments and membersDatas and rebuild the comment and attendance layouts. Clicks
 * open the attendance, edit and map screens through the host, start browser or calendar intents,
 * or start comment send and delete tasks.
 */
package com.fennovia.schedules;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.annoucement.CommentListAdapter;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.maps.MapsActivity;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.MembersData;
import com.fennovia.models.RostersData;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.AnnouncementListener;
import com.fennovia.tasklisteners.GetAttendanceWebListener;
import com.fennovia.tasks.DeleteAnnouncementTask;
import com.fennovia.tasks.GetAnnouncementTask;
import com.fennovia.tasks.GetAttendanceTask;
import com.fennovia.tasks.SendAnnouncementEmailTask;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements both task listener interfaces so GetAnnouncementTask and GetAttendanceTask can report
 * back here. It is a support Fragment, and the activity hosting it must be a BonziNativeActivity.
 */
public class ScheduleDetailsActivity extends Fragment implements AnnouncementListener, GetAttendanceWebListener {

    /**
     * The event being shown, read from the "eventsData" argument. initializeWidgets rewrites some
     * of its string fields in place, turning "null" into "", and onScoresUpdated overwrites its
     * two score fields.
     */
    public EventsData mEventsData;
    private TextView textViewEvent, textViewEventOpponent, textViewDate, textViewTime, textViewLocation,
            textViewAddress, textViewNotes, textViewMap, textViewEditAttendance, textViewFieldName,
            textViewLocWebsite, tetxViewArriveTime, textViewScores, textViewTeamScore,
            textViewOpponentScore, textViewGameScore, textViewHomeTeam,textViewScoreDisplay, textViewEventCancelled;
    private EditText editTextAddCommentMessage;
    private RelativeLayout relativeLayoutLocation, relativeLayoutOpponentScore, relativeLayoutAttendance;
    private FrameLayout fmGoogleMapFragment;
    private BonziNativeActivity mContext;
    private LinearLayout linearLayoutAttendanceList, linearLayoutComment;
    private CommentListAdapter mCommentListAdapter;
    /**
     * Attendance records from the latest GetAttendanceTask callback. The list is cleared and
     * refilled in place rather than replaced, and it is handed to the attendance screen as a
     * Serializable bundle value.
     */
    public List<MembersData> membersDatas;
    private Button gdrButton, addScoreButton;
    private ProgressDialog mProgressDialog;
    private Resources res;
    private UserData userData;

    /**
     * Comments in display order, which is the reverse of the order the load task returns them in.
     * Each list index is stored as a view tag, which onRemoveUserCommentClick uses to find the
     * comment to delete.
     */
    private List<AnnouncementData> mComments;
    private List<RostersData> rostersDatas;
    private String userID;

    /**
     * Static, so every instance of this fragment shares it. Each onCreate that has an event
     * overwrites it, and the value is copied to Constants.INSTANCE.currentEventId.
     */
    private static String eventId = "";
    private final String TAG = "ScheduleDetailsActivity";
    /**
     * Attendance status codes sent to the attendance screen as "isattending". USER_NA is also the
     * starting status for the family rows built in onAttendanceInfoReceived.
     */
    private final int USER_YES = 0;
    private final int USER_NO = 1;
    private final int USER_MAYBE = 2;
    private final int USER_NA = 3;

    /**
     * firstTime makes the first initializeWidgets run skip redrawing attendance, because the task
     * callback draws it then; later runs redraw from membersDatas. didFetchAttendance is passed to
     * the attendance screen.
     */
    private boolean firstTime = true, didFetchAttendance = false;
    /**
     * mIsAttached follows onAttach and onDetach. mIsInitRequiredOnAttach records that widget setup
     * was asked for while detached and must run on the next attach.
     */
    private boolean mIsAttached = false;
    private boolean mIsInitRequiredOnAttach = false;

    /**
     * Uses message only to decide visibility, via BonziTeamModel.isEmpty, and shows displayText.
     * This lets a formatted value be displayed while the raw value decides whether the view
     * appears.
     */
    private static void setTextOrGone(TextView textView, String message, CharSequence displayText){
        if(BonziTeamModel.isEmpty(message)){
            textView.setVisibility(View.GONE);
        }
        else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(displayText);
        }
    }

    /**
     * Splits long text into log calls of at most 4000 characters by logging the first 4000 and
     * recursing on the rest. For example, 9500 characters produce chunks of 4000, 4000 and 1500.
     * Null logs nothing.
     */
    public static void longInfo(String str) {
        if(str != null) {
            if(str.length() > 4000) {
                LogUtils.LOGV("SCHEDULE DETAILS ACTIVITY",str.substring(0, 4000));
                longInfo(str.substring(4000));
            } else
                LogUtils.LOGV("SCHEDULE DETAILS ACTIVITY",str);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host is a BonziNativeActivity.
        mContext = (BonziNativeActivity) context;
        mIsAttached = true;

        // Finishes setup that onViewCreated or initializeWidgets put off because the fragment was
        // not attached at that time.
        if(mIsInitRequiredOnAttach){
            initializeWidgets();
        }
    }

    @Override
    public void onDetach() {
        mIsAttached = false;
        // Dropping the host reference keeps this fragment from holding a detached activity.
        // Methods that use mContext check mIsAttached first or run only from live views.
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Records the screen view with analytics before any setup work runs.
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_SCHEDULE_DETAILS);

        res = getResources();
        membersDatas = new ArrayList<>();
        // The roster is read once from the local database and reused for the comment adapter and
        // for the family rows in the attendance list.
        rostersDatas = new RostersDbAdapter(getActivity()).getList();
        mContext = (BonziNativeActivity) getActivity();
        // The arguments must hold "eventsData", because the rest of onCreate and initializeWidgets
        // dereference mEventsData without further checks.
        mEventsData = (EventsData) getArguments().getSerializable("eventsData");
        if (mEventsData != null) eventId = mEventsData.getiId();

        // The comment load starts before any view exists. Its callback finds the layout lazily,
        // and initializeWidgets draws any comments that arrived earlier.
        getComments();

        // User record for the current team, used for admin checks and for the user id that selects
        // family roster entries.
        userData = new UserDbAdapter(getActivity()).getUserData(AppStatus.getSharedStringValue("current_team", getActivity()));
        userID = AppStatus.getSharedStringValue("user_id", getActivity());
        Constants.INSTANCE.currentEventId = eventId;

        // The if branch is the empty statement, so attendance is fetched only in the else branch.
        // That branch needs all three: a signed-in user; a Game or Practice, or an Event marked to
        // show in attendance; and either an admin or an event that has not yet started. For
        // example, a non-admin opening a past Practice matches the third clause, so nothing is
        // fetched.
        String type = mEventsData.getEventType();
        //don't fetch the attendance if not signed in, event is a basic event, or if the event is a past event and you're not an admin
        if(userID == null || (!type.equals("Game") && !type.equals("Practice") && (!type.equals("Event") || !mEventsData.getShowInAttendance())) || (!ConstantFunctions.isAdmin(getActivity()) && TimeFunctions.isPast(mEventsData.getStartingAt()))  );

        else { //fetch AttendanceData for this event
            // Marked before the task runs so goToAttendanceActivity can tell the attendance screen
            // that a fetch was started here.
            didFetchAttendance = true;
            new GetAttendanceTask(this, getActivity()).execute(mEventsData.getTeamId(), mEventsData.getId());
        }

        // super.onCreate runs last, after all fields this fragment needs are set.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. Views are later looked up
        // with getActivity().findViewById, which searches the whole activity window rather than
        // only this view.
        return inflater.inflate(R.layout.schedule_details,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup changes the host's header widgets, so it needs mContext and is put off until
        // attach when there is none.
        if(mIsAttached){
            initializeWidgets();
            mContext.setUpFragmentVisibility();
        }else{
            mIsInitRequiredOnAttach = true;
        }
    }

    /**
     * Builds the whole detail screen from mEventsData and userData. onScoresUpdated and a deferred
     * attach call it again, and each run looks up the views again, resets their text and replaces
     * their listeners.
     */
    private void initializeWidgets() {
        // This also catches calls from onScoresUpdated made while detached, so they run on the
        // next onAttach instead.
        if(!mIsAttached){
            mIsInitRequiredOnAttach = true;
            return;
        }

        mContext.textViewTeamName.setText(R.string.schedule);
        mContext.tvBackButton.setText(R.string.schedule);

        textViewEventCancelled = (TextView) getActivity().findViewById(R.id.textViewEventCancelled);
        textViewDate = (TextView) getActivity().findViewById(R.id.textViewDetailsDate);
        textViewTime = (TextView) getActivity().findViewById(R.id.textViewDetailsTime);

        LogUtils.LOGE(TAG, "GDR Url: \"" + mEventsData.getGdrUrl() + "\"");
        LogUtils.LOGE(TAG, "Allow GDR: \"" + mEventsData.getAllowGDR() + "\"");

        gdrButton = (Button) getActivity().findViewById(R.id.game_day_roster);
        gdrButton.setOnClickListener(view ->{
            //have the user confirm that they want to leave the app
            //attempt to access the website if they confirm that they want to leave the app
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setTitle(getString(R.string.you_are_about_to_leave_the_bonzi_team_app_to_view_your) + getString(R.string.game_day_roster));

            // The URL is read when OK is tapped, so it reflects mEventsData at that moment rather
            // than when the button was set up.
            alert.setPositiveButton(R.string.ok, (dialog, arg1) -> attemptToAccessWebsite(mEventsData.getGdrUrl()));

            alert.setNegativeButton(R.string.cancel, null);
            alert.create().show();
        });

        addScoreButton = (Button) getActivity().findViewById(R.id.add_score_button);
        addScoreButton.setOnClickListener(this::onScoreButtonClicked);

        String gdrUrl = mEventsData.getGdrUrl();

        String eventTeamScore = mEventsData.getScore();
        String eventOpponentScore = mEventsData.getOpponentScore();

        // The roster button needs the allow flag to be exactly 1 and a non-empty URL.
        boolean hasGDR = mEventsData.getAllowGDR() == 1 && !BonziTeamModel.isEmpty(gdrUrl);
        boolean hasCoachScoreEntry = !BonziTeamModel.isEmpty(mEventsData.getCoachScoreEntry());
        // A score counts as missing when it is null, empty or the literal text "null". The "Zero"
        // names mean missing, not the number 0.
        boolean teamZeroScore = (eventTeamScore == null || eventTeamScore.equals("null") || eventTeamScore.equals(""));
        boolean opponentZeroScore=(eventOpponentScore == null || eventOpponentScore.equals("null") || eventOpponentScore.equals(""));
        boolean areBothZero=false;

        // A score counts as existing when at least one side is present.
        if((teamZeroScore)&&(opponentZeroScore)){ areBothZero=true; }

        textViewScoreDisplay=(TextView) getActivity().findViewById(R.id.textViewScoreDisplay);

        gdrButton.setVisibility(hasGDR ? View.VISIBLE : View.GONE);

        boolean scoreIsMissing = false;
        if (!areBothZero) { //score exists
            // For example, team 3 and opponent 1 produce "<score>: 3 to 1 (<winTieLossString>)",
            // and this text goes on both the button and the read-only view.
            String score = getString(R.string.score) + ": " + eventTeamScore + " to " + eventOpponentScore + " (" + mEventsData.winTieLossString() +")";
            textViewScoreDisplay.setText(score);
            addScoreButton.setText(score);
            scoreIsMissing = false;
        } else { //score does not exist
            addScoreButton.setText(R.string.add_score);
            textViewScoreDisplay.setText(R.string.add_score);
            scoreIsMissing = true;
        }

        //set the visibility of the two add score elements
        if(mEventsData.getEventType().equals("Game") && TimeFunctions.isPast(mEventsData.getStartingAt()) &&
                (userData.getIs_admin() || (!userData.getIs_admin() && scoreIsMissing))){

            // The score row appears only for past Games, always for admins and for non-admins only
            // while no score exists. It is a button for admins or when coach score entry is set,
            // and read-only text otherwise. For example, a non-admin on a past Game with no score
            // and no coach entry sees the "add score" text, not a button.
            boolean showAddScoreAsBtn;
            if(userData.getIs_admin() || hasCoachScoreEntry){
                showAddScoreAsBtn = true;
            }
            else{
                showAddScoreAsBtn = false;
            }

            addScoreButton.setVisibility(showAddScoreAsBtn ? View.VISIBLE : View.GONE);
            textViewScoreDisplay.setVisibility(showAddScoreAsBtn ? View.GONE : View.VISIBLE);
        } else {
            addScoreButton.setVisibility(View.GONE);
            textViewScoreDisplay.setVisibility(View.GONE);
        }

        textViewScores = (TextView) getActivity().findViewById(R.id.textViewScores);
        textViewTeamScore = (TextView) getActivity().findViewById(R.id.textViewTeamScore);
        textViewOpponentScore = (TextView) getActivity().findViewById(R.id.textViewOpponentScore);
        textViewGameScore = (TextView) getActivity().findViewById(R.id.textViewGameScore);
        textViewEvent = (TextView) getActivity().findViewById(R.id.textViewDetailsEvent);
        textViewEventOpponent=(TextView) getActivity().findViewById(R.id.textViewEventOpponent);
        textViewLocation = (TextView) getActivity().findViewById(R.id.textViewDetailsLocation);
        tetxViewArriveTime = (TextView) getActivity().findViewById(R.id.tetxViewArriveTime);
        textViewHomeTeam = (TextView) getActivity().findViewById(R.id.textViewHomeTeam);
        textViewMap = (TextView) getActivity().findViewById(R.id.textViewMap);
        relativeLayoutOpponentScore = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutOpponentScore);

        textViewEditAttendance = (TextView) getActivity().findViewById(R.id.textViewEditAttendance);
        linearLayoutAttendanceList = (LinearLayout) getActivity().findViewById(R.id.linearLayoutAttendanceList);
        linearLayoutComment = (LinearLayout) getActivity().findViewById(R.id.linearLayoutScheduleComment);
        textViewNotes = (TextView) getActivity().findViewById(R.id.textViewNotes);

        textViewAddress = (TextView) getActivity().findViewById(R.id.textViewAddress);
        textViewFieldName = (TextView) getActivity().findViewById(R.id.textViewFieldName);
        textViewLocWebsite = (TextView) getActivity().findViewById(R.id.textViewLocWebsite);
        fmGoogleMapFragment = (FrameLayout) getActivity().findViewById(R.id.fmGoogleMapFragment);

        relativeLayoutAttendance=(RelativeLayout) getActivity().findViewById(R.id.relativeLayoutAttendance);


        // A Game shows the team name and its opponent, an Event shows its subject on several
        // lines, and any other type is shown as a Practice.
        switch (mEventsData.getEventType()) {
            case "Game":
                textViewEvent.setText(AppStatus.getSharedStringValue("team_name", getActivity()));

                // Rewrites the literal "null" to "" in the event object itself, so later length
                // checks and the opponent dialog see an empty string. These getters must not
                // return null here.
                mEventsData.setOpponent(
                        mEventsData.getOpponent().equals("null") ? "" : mEventsData.getOpponent());
                mEventsData.setContactEmail(
                        mEventsData.getContactEmail().equals("null") ? "" : mEventsData.getContactEmail());
                mEventsData.setContactName(
                        mEventsData.getContactName().equals("null") ? "" : mEventsData.getContactName());
                mEventsData.setContactPhone(
                        mEventsData.getContactPhone().equals("null") ? "" : mEventsData.getContactPhone());

                // An empty opponent is shown as "Opponent" after the "vs" prefix.
                textViewEventOpponent.setText(getString(R.string.vs_) + " "
                        + (mEventsData.getOpponent().length() == 0 ? "Opponent" : mEventsData.getOpponent()));

                // The opponent row gets a click handler only when at least one contact field is
                // non-empty.
                if (mEventsData.getContactEmail().length() > 0 || mEventsData.getContactName().length() > 0
                        || mEventsData.getContactPhone().length() > 0) {
                    getActivity().findViewById(R.id.linearLayoutShowOpponent).setOnClickListener(view ->
                            ConstantFunctions.showOpponentData(getActivity(), mEventsData));
                }
                break;
            case "Event":
                textViewEvent.setText(mEventsData.getSubject());
                textViewEvent.setSingleLine(false);
                break;
            default: //Practice
                textViewEvent.setText(R.string.practice);
                break;
        }

        // A cancelled event shows a banner built with the lowercased type, such as "game", and
        // strikes through the date, time, title and location views.
        if(mEventsData.getIsCancelled()){
            textViewEventCancelled.setText(getActivity().getString(R.string.event_cancelled, mEventsData.getEventType().toLowerCase()));
            textViewEventCancelled.setVisibility(View.VISIBLE);
            ConstantFunctions.strike(textViewTime);
            ConstantFunctions.strike(textViewDate);
            ConstantFunctions.strike(textViewEvent);
            ConstantFunctions.strike(textViewEventOpponent);
            ConstantFunctions.strike(textViewLocation);
            ConstantFunctions.strike(textViewAddress);
            ConstantFunctions.strike(textViewFieldName);
            ConstantFunctions.strike(textViewLocWebsite);
            ConstantFunctions.strike(textViewMap);
        }
        else{
            textViewEventCancelled.setVisibility(View.GONE);
        }

        textViewLocWebsite.setOnClickListener(view -> onViewWebsiteClick());

        relativeLayoutLocation = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutLocation);

        String locationName = mEventsData.getLocationName();
        // The map container starts hidden and is shown only when there is both a location name and
        // a map image.
        fmGoogleMapFragment.setVisibility(View.GONE);

        if (BonziTeamModel.isEmpty(locationName)) {
            relativeLayoutLocation.setVisibility(View.GONE);
            textViewLocation.setVisibility(View.GONE);
            textViewAddress.setVisibility(View.GONE);
            textViewFieldName.setVisibility(View.GONE);

            textViewMap.setText(R.string.no_location_specified);
            textViewMap.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray_attendace_text));
        } else {
            textViewLocation.setText(locationName);
            relativeLayoutLocation.setVisibility(View.VISIBLE);
            if (BonziTeamModel.isEmpty(mEventsData.getMapImg())) {
                textViewMap.setVisibility(View.GONE);
            } else {
                fmGoogleMapFragment.setVisibility(View.VISIBLE);
                fmGoogleMapFragment.setClickable(true);
                fmGoogleMapFragment.setEnabled(true);
                // onSetupMapView adds the map fragment into this container.
                onSetupMapView();
                ViewGroup.MarginLayoutParams fmGoogleMapFragParams=(ViewGroup.MarginLayoutParams) fmGoogleMapFragment.getLayoutParams();
                boolean gdrIsShown=gdrButton.getVisibility()==View.VISIBLE;
                boolean addScoreIsShow=addScoreButton.getVisibility()==View.VISIBLE || textViewScoreDisplay.getVisibility()==View.VISIBLE;
                // The top margin is 10 (through intToDp) only when the score row is visible and
                // the roster button is hidden; otherwise it is 0. The existing bottom margin is
                // kept.
                int topMargin=gdrIsShown || !addScoreIsShow? 0 : ConstantFunctions.intToDp(10,mContext);
                fmGoogleMapFragParams.setMargins(0,topMargin,0,fmGoogleMapFragParams.bottomMargin);
            }

            // A field name is appended after the location name, for example "Park - Field 2".
            if(!BonziTeamModel.isEmpty(mEventsData.getField())) {
                textViewLocation.setText(locationName + " - " + mEventsData.getField());
            }
        }

        // getAddress returns HTML with a "<br />" after the street, so it is shown through
        // Html.fromHtml.
        String address = getAddress(mEventsData.getAddress(), mEventsData.getCity(),
                mEventsData.getState(), mEventsData.getZip());
        // An empty address hides the view but still sets its text to "", which addToCalender later
        // reads.
        if (address.length() == 0) {
            textViewAddress.setVisibility(View.GONE);
        }
        textViewAddress.setText(Html.fromHtml(address));

        // The tag argument is passed to the TimeFunctions helpers along with each timestamp.
        String startDate = TimeFunctions.getScheduleDate(mEventsData.getStartingAt(), "ScheduleDetailsActivity");
        String endDate = TimeFunctions.getScheduleDate(mEventsData.getEndingAt(), "ScheduleDetailsActivity");

        String startTime = TimeFunctions.getScheduleTime(mEventsData.getStartingAt(), "ScheduleDetailsActivity");
        String endTime = TimeFunctions.getScheduleTime(mEventsData.getEndingAt(), "ScheduleDetailsActivity");

        // an end date is given
        if (endDate != null && endDate.compareTo("") != 0) {

            String timeLabel;
            // An all-day event on one date shows "all day". Across several dates it shows a
            // "from:" line with the start date and a "to:" line with the end date, without times.
            if(mEventsData.getiAllDay()) {

                if (startDate.equals(endDate)) { // same date
                    timeLabel = mContext.getString(R.string.all_day);
                } else {
                    startDate = mContext.getString(R.string.from) + ": " + startDate;
                    timeLabel = mContext.getString(R.string.to) + ": " + endDate;
                }

            } else if (startDate.equals(endDate)) { // same date, e.g. "6:30p to 7:30p"
                timeLabel = startTime + " " + mContext.getString(R.string.to) + " " + endTime;
            } else { // e.g. "from: March 21, 2017, 6:30p" and "to: March 22, 2017, 7:30p"
                startDate = mContext.getString(R.string.from) + ": " + startDate + " " + startTime;
                timeLabel = mContext.getString(R.string.to) + ": " + endDate + " " + endTime;
            }

            textViewDate.setText(startDate);
            textViewTime.setText(timeLabel);

        } else { // no end date

            // With no end date, the date line shows the start date and the time line shows either
            // "all day" or the start time.
            textViewDate.setText(startDate);
            if(mEventsData.getiAllDay()){
                textViewTime.setText(R.string.all_day);
            } else {
                textViewTime.setText(TimeFunctions.getScheduleTime(mEventsData.getStartingAt(), "ScheduleDetailsActivity"));
            }

        }

        // The arrival note is hidden for Events and when the minutes are null or the text "null".
        // Any other value, including "", is formatted and shown.
        String minutesToArrive = mEventsData.getMinutesToArrive();
        if (minutesToArrive == null || minutesToArrive.equals("null") || mEventsData.getEventType().equals("Event")) { // no time to arrive specified
            tetxViewArriveTime.setVisibility(View.GONE);
        } else {
            tetxViewArriveTime.setText("");
            tetxViewArriveTime.setText(getTypeOfSchedule(mEventsData.getMinutesToArrive()));
        }

        // The scores label is always hidden here. Which title and score views stay visible depends
        // on whether a team score exists and whether the event is a Game.
        textViewScores.setVisibility(View.GONE);
        if (!teamZeroScore) { // team score exists
            textViewEvent.setVisibility(View.GONE);
        } else { // no team score
            if (!mEventsData.getEventType().equals("Game")) { // no score so hide scores and opponent labels

                textViewEvent.setGravity(Gravity.CENTER);
                textViewEvent.setVisibility(View.VISIBLE);
                relativeLayoutOpponentScore.setVisibility(View.GONE);
                textViewGameScore.setVisibility(View.GONE); // no score so hide totals

            } else {
                textViewEvent.setVisibility(View.GONE);
                textViewTeamScore.setVisibility(View.GONE);
                textViewGameScore.setVisibility(View.GONE);
            }
        }

        if (mEventsData.getEventType().compareTo("Game") == 0) {
            // Only the value "1" means a home match, and any other value shows away. Html.fromHtml
            // renders the home or away word in bold.
            if (mEventsData.getIsHomeMatch().compareTo("1") == 0) {
                textViewHomeTeam.setText(Html.fromHtml(mContext.getString(R.string.we_are_the) + "<b> " + mContext.getString(R.string.home) + "</b> "
                        + mContext.getString(R.string.team)));
            } else {
                textViewHomeTeam.setText(Html.fromHtml(mContext.getString(R.string.we_are_the) + "<b> " + mContext.getString(R.string.away) + "</b> "
                        + mContext.getString(R.string.team)));
            }
        } else {
            textViewHomeTeam.setVisibility(View.GONE);
        }

        // Notes are hidden when null or the text "null". Otherwise they are shown under a notes
        // heading, with HTML in them interpreted.
        if (mEventsData.getNotes() == null || mEventsData.getNotes().compareTo("null") == 0) {
            textViewNotes.setVisibility(View.GONE);
        } else {
            textViewNotes.setText(mContext.getString(R.string.notes) + "\n" + Html.fromHtml(mEventsData.getNotes()));
            textViewNotes.setVisibility(View.VISIBLE);
        }

        // Non-admins get the view-only attendance label, and once the event has started their
        // attendance list is hidden. When userData is null, both steps are skipped.
        if (userData != null && !userData.getIs_admin()) {
            textViewEditAttendance.setText(R.string.view_attendance);
            if (TimeFunctions.isPast(mEventsData.getStartingAt())) {
                linearLayoutAttendanceList.setVisibility(View.GONE);
            }
        }

        // The attendance link opens the attendance screen with the USER_YES status.
        textViewEditAttendance.setOnClickListener(view -> goToAttendanceActivity(USER_YES));

        //setup ActionBar button listeners
        mContext.imageButtonMenu.setOnClickListener(view -> {onEditMenuClick();});

        //send button listener
        getActivity().findViewById(R.id.linearLayoutScheduleCommentSend).setOnClickListener(
                view -> onAddCommentClick());

        editTextAddCommentMessage = (EditText) getActivity().findViewById(R.id.editTextAddCommentMessage);

        // Draws comments that loaded before the view existed. Comments that arrive later are drawn
        // by onAnnouncementTaskCompleted.
        if (mComments != null && mComments.size() != 0) {
            setUpComments(false);
        }

        mContext.tvHeaderSwitchOne.setText(R.string.game_details);
        mContext.tvHeaderSwitchTwo.setText(R.string.attendance);

        // The two-tab header appears only when the event is shown in attendance. Tab one is styled
        // as selected and inactive, tab two opens attendance, and the tags record which tab is
        // styled as selected.
        if(!mEventsData.getShowInAttendance()){
            //if not shown in attendance, then don't show the attendance header switch, hide the actual attendance section
            relativeLayoutAttendance.setVisibility(View.GONE);
            mContext.linearLayoutHeaderSwitch.setVisibility(View.GONE);
            mContext.textViewTeamName.setVisibility(View.VISIBLE);
        }else {
            mContext.linearLayoutHeaderSwitch.setVisibility(View.VISIBLE);
            mContext.tvHeaderSwitchTwo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_star_borders));
            mContext.tvHeaderSwitchTwo.setTextColor(ContextCompat.getColor(mContext,R.color.blue_star_blue));
            mContext.tvHeaderSwitchOne.setBackground(ContextCompat.getDrawable(mContext,R.color.blue_star_blue));
            mContext.tvHeaderSwitchOne.setTextColor(ContextCompat.getColor( mContext,R.color.white));
            mContext.tvHeaderSwitchOne.setTag(true);
            mContext.tvHeaderSwitchTwo.setTag(false);
            mContext.tvHeaderSwitchTwo.setOnClickListener(view -> goToAttendanceActivity(USER_YES));
            mContext.tvHeaderSwitchOne.setOnClickListener(null);
            mContext.textViewTeamName.setVisibility(View.GONE);
        }

        // Later runs redraw attendance from a copy, because onAttendanceInfoReceived clears
        // membersDatas before adding the new records. Passing membersDatas itself would clear the
        // data it is about to add.
        if (membersDatas != null && !firstTime) onAttendanceInfoReceived(new ArrayList<>(membersDatas));
        else {
            firstTime = false;
        }
    }

    /**
     * Copies only the two score fields from the update, then rebuilds the whole screen. Since
     * firstTime is already false, attendance is redrawn too.
     */
    public void onScoresUpdated(EventsData updateData){
        mEventsData.setScore(updateData.getScore());
        mEventsData.setOpponentScore(updateData.getOpponentScore());
        initializeWidgets();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host's menu button is shown while this screen is in front. Opening the edit, map or
        // attendance screens hides it again.
        mContext.imageButtonMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Header cleanup runs only while attached. When the host reports no last fragment, the
        // method returns before hiding the menu or restoring the header.
        if(mIsAttached) {
            if (mContext.getLastFragment() == null) {
                return;
            }

            String tag = mContext.getLastFragment().getTag();
            // The back stack is cleared unless the next fragment is the edit, map or attendance
            // screen, which use the same tags that this class adds them under.
            if (!tag.equals("schedule_edit_fragment") && !tag.equals("schedule_map_fragment") && !tag.equals("attendance_fragment")) {
                ConstantFunctions.clearStackTrace(mContext);
            }
            mContext.imageButtonMenu.setVisibility(View.GONE);
            // Hides the soft keyboard using the window token of whichever view has focus, if any.
            if (mContext.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            mContext.linearLayoutHeaderSwitch.setVisibility(View.GONE);
            mContext.textViewTeamName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An admin clicking the score button, when both the current team and the event have a SAM id,
     * is asked to confirm and then sent to the external score URL. In every other case, including
     * admins missing either id, editScores opens the in-app editor.
     */
    private void onScoreButtonClicked(View view) {
        if(userData.getIs_admin() && view.getId() == R.id.add_score_button) {
            String currentTeam = AppStatus.getSharedStringValue("current_team",mContext);
            TeamsDbAdapter teamsDbAdapter = new TeamsDbAdapter(mContext);
            //if they're an admin and both the team and the event have a SAM_ID,
            // then send them to SAM to enter the scores
            if (!BonziTeamModel.isEmpty(teamsDbAdapter.getTeam(currentTeam).getSam_Id()) && !BonziTeamModel.isEmpty(mEventsData.getSamID())) {
                //have the user confirm that they want to leave the app
                //attempt to access the website if they confirm that they want to leave the app
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                alert.setTitle(getString(R.string.you_are_about_to_leave_the_bonzi_team_app_to_view_your) + getString(R.string.game_report));

                alert.setPositiveButton(R.string.ok, (dialog, arg1) -> attemptToAccessWebsite(mEventsData.getScoreUrl()));

                alert.setNegativeButton(R.string.cancel, null);
                alert.create().show();
                return;
            }
        }
        //otherwise, send them to the edit activity to update the scores
        ConstantFunctions.editScores(mContext, mEventsData, mContext);
    }

    /**
     * Computes densityDpi / 160 * 60 * pixels, cast to int. For example, 320 dpi and 1 gives 2 *
     * 60 * 1 = 120.
     */
    private int pixelToDp(int pixels) {
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        int dp = (int) (densityDpi / 160f * 60f * pixels);
        return dp;
    }

    /**
     * Joins the non-null parts that are not the text "null" into HTML. For example, "12 Main St",
     * "Springfield", "IL", "62701" becomes "12 Main St <br />Springfield, IL 62701".
     */
    private String getAddress(String address,String city,String state,String zip) {
        String finalAddress = "";
        if(address!=null && address.compareTo("null")!=0) {
            finalAddress += address + " <br />";
        }
        if(city!=null && city.compareTo("null")!=0) {
            finalAddress += city;
        }
        if(state!=null && state.compareTo("null")!=0) {
            finalAddress += (", "+state);
        }
        if(zip!=null && zip.compareTo("null")!=0) {
            finalAddress += (" "+zip);
        }

        return finalAddress;
    }

    /**
     * Puts the minutes into the arrival string resource and appends "game", "practice" or, for any
     * other type, "event".
     */
    private String getTypeOfSchedule(String time)
    {
        String type = "event";

        if (mEventsData.getEventType().compareTo("Game") == 0) {
            type = "game";
        } else if (mEventsData.getEventType().compareTo("Practice") == 0) {
            type = "practice";
        }

        // The result ends with the type word added directly after the formatted resource text.
        return String.format(res.getString(R.string.minutes_to_arrive_prior_to_game), time) + type;
    }

    /**
     * For Events the subject gets an "Event: " prefix, and other types return the subject alone.
     * The result is sent as "eventName" to the map and attendance screens.
     */
    String getEventType() {
        return (mEventsData.getEventType().compareTo("Event") == 0)
                ? "Event: " + mEventsData.getSubject() : mEventsData.getSubject();
    }

    /**
     * Asks for confirmation; Yes runs OkOnClickListener, which opens the calendar editor, and No
     * does nothing.
     */
    public void onDateItemClick(){
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(R.string.are_you_sure_add_event_to_calendar);
        alert.setCancelable(true);
        alert.setPositiveButton(R.string.yes, new OkOnClickListener());
        alert.setNegativeButton(R.string.no, new CancelOnClickListener());
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    private final class OkOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int arg1) {

            addToCalender();
        }

        /**
         * Fires ACTION_EDIT with the calendar event item type so a calendar app opens an editor
         * filled with the event's details. allDay is always false, and a start or end time that
         * cannot be parsed is sent as 0.
         */
        private void addToCalender() {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("beginTime", getTimeInMilliSecond(mEventsData.getStartingAt()));
            intent.putExtra("allDay", false);
            intent.putExtra("endTime", getTimeInMilliSecond(mEventsData.getEndingAt()));
            intent.putExtra("title", mEventsData.getSubject());

            String lName = mEventsData.getLocationName();
            // The address is taken from the displayed view, so the HTML line break has already
            // been rendered as text. A location is added only when both the name and the address
            // are non-empty, with the field appended after a comma.
            String address = textViewAddress.getText().toString();
            if(!BonziTeamModel.isEmpty(lName) && !BonziTeamModel.isEmpty(address)) {
                String mLocation = lName+","+address;
                String fields=mEventsData.getField();
                if(!BonziTeamModel.isEmpty(fields)) {
                    mLocation += ", "+fields;
                }
                intent.putExtra("eventLocation", mLocation);
            }

            startActivity(intent);

        }
    }

    private final class CancelOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int arg1) {}
    }

    /**
     * An empty URL shows a "cannot access" toast. A non-empty URL is parsed as given, without
     * adding a scheme.
     */
    public void attemptToAccessWebsite(String url) {
        if (!BonziTeamModel.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            ConstantFunctions.showToast(getActivity(), R.string.cannot_access);
        }
    }

    /**
     * Has three outcomes. With no usable coordinates and no address, a toast is shown. With a null
     * or "null" location name, nothing happens. Otherwise a MapsActivity fragment is added to the
     * map container with the event details.
     */
    public void onSetupMapView() { //sets up the map view (pin, location string, etc)
        String lat = mEventsData.getLatitude();
        String lng = mEventsData.getLongitude();

        if( ((lat == null || lng==null) || (lat.compareTo("null") == 0 || lng.compareTo("null") ==0))
                && ( mEventsData.getAddress() == null || mEventsData.getAddress().equals("") || mEventsData.getAddress().equals("null")) ){
            //coordinates are null and address is null
            ConstantFunctions.showToast(getActivity(), R.string.no_location_attached_with_this_event);

        }else if(mEventsData.getLocationName()==null || mEventsData.getLocationName().compareTo("null") ==0 ){

            // location name empty
        }else {

            LatLng latLng = null;
            // Coordinates are passed only when both strings are non-empty, so latLng may be null
            // in the bundle. Double.valueOf throws NumberFormatException on non-numeric text.
            if (!BonziTeamModel.isEmpty(lat) && !BonziTeamModel.isEmpty(lng)) {
                Double latitude = Double.valueOf(lat);
                Double longitude = Double.valueOf(lng);
                latLng = new LatLng(latitude, longitude);
            }

            String[] arrAddress = new String[4];
            arrAddress[0] = mEventsData.getAddress();
            arrAddress[1] = mEventsData.getCity();
            arrAddress[2] = mEventsData.getState();
            arrAddress[3] = mEventsData.getZip();

            Bundle bundle = new Bundle();
            bundle.putParcelable("latlng",latLng);
            bundle.putString("eventName", getEventType());
            bundle.putStringArray("address",arrAddress);

            bundle.putSerializable("event",mEventsData);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            Fragment fragment = new MapsActivity();
            fragment.setArguments(bundle);
            // The "schedule_map_fragment" tag is one of the tags that onDestroyView exempts from
            // clearing the back stack.
            transaction.add(R.id.fmGoogleMapFragment,fragment,"schedule_map_fragment");
            transaction.commit();

            mContext.imageButtonMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a dialog the user cannot cancel. Only the latest dialog is kept in mProgressDialog,
     * and hideProgress dismisses it only if it is still showing.
     */
    public void showProgress(String text){
        mProgressDialog=ProgressDialog.show(getActivity(),mContext.getString(R.string.please_wait),text);
        mProgressDialog.setCancelable(false);
    }

    public void hideProgress(){
        if(mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public void onYesClick(){ //for the members attending TextViews onClick Listeners
        goToAttendanceActivity(USER_YES);
    }
    public void onNoClick(){
        goToAttendanceActivity(USER_NO);
    }
    public void onMaybeClick(){
        goToAttendanceActivity(USER_MAYBE);
    }
    public void onNAClick() { goToAttendanceActivity(USER_NA); }

    /**
     * Opens the attendance screen with the status filter, the member list, the event and its
     * display name. didFetchAttendance is sent before being set to true, so only the first open
     * can report false.
     */
    protected void goToAttendanceActivity(int isAttending) {
        Bundle bundle=new Bundle();
        bundle.putInt("isattending", isAttending);
        bundle.putSerializable("memberData", (Serializable) membersDatas);
        bundle.putString("event_date", mEventsData.getStartingAt());
        bundle.putString("eventKey", mEventsData.getiId());
        bundle.putSerializable("event", mEventsData);
        bundle.putString("eventName", getEventType());
        bundle.putBoolean("didFetchAttendance", didFetchAttendance);
        mContext.addFragment(R.id.linearLayoutSplitView, AttendanceActivity.class.getName(), "attendance_fragment", bundle);
        mContext.imageButtonMenu.setVisibility(View.GONE); //hide the + image button while in the attendance view
        didFetchAttendance = true;
    }

    public void onViewWebsiteClick(){
        if(AppStatus.isOnline(getActivity())){
            String fieldUrl=mEventsData.getFieldUrl();
            if(fieldUrl!=null && fieldUrl.compareTo("null")!=0) {
                fieldUrl = (fieldUrl.startsWith("http://") || fieldUrl.startsWith("https://")) ? fieldUrl : "http://" + fieldUrl;
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(fieldUrl)));
            } else {
                ConstantFunctions.showToast(getActivity(), R.string.no_website_attached_with_this_location);
            }
        }else{
            ConstantFunctions.showToast(getActivity(), R.string.please_connect_to_internet);
        }
    }

    /**
     * Does nothing while detached. Non-admins go straight to the calendar prompt, and admins get a
     * dialog to edit the event, add it to the calendar or cancel.
     */
    public void onEditMenuClick() { //additional schedule edit options
        if(!mIsAttached){
            // no context while detached; exit the method
            return;
        }

        if(!ConstantFunctions.isAdmin(getActivity())){
            onDateItemClick(); //don't show multiple options to non admins, just ask them if they want to add this to their calendar
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.schedule_item_options);

        //add the positive "edit schedule item" button (takes user to the edit screen)
        builder.setPositiveButton(R.string.edit_schedule_item, (dialog, which) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("mEventData", mEventsData);
            bundle.putBoolean("isChanged", false);
            bundle.putString("isAddOrEdit", "Edit");
            mContext.addFragment(R.id.linearLayoutSplitView, EditActivity.class.getName(), "schedule_edit_fragment", bundle);
            mContext.imageButtonMenu.setVisibility(View.GONE);
        });

        //add the "subscribe to calendar" button
        builder.setNegativeButton(R.string.subscribe_to_calendar, (dialog, which) -> onDateItemClick());

        builder.setNeutralButton(R.string.cancel, null);

        //create the alert dialog and show it
        AlertDialog optsDialog = builder.create();
        optsDialog.show();
    }

    /**
     * Only an exactly empty message is rejected. Any other text is sent as a post tied to this
     * event.
     */
    public void onAddCommentClick() {
        if (editTextAddCommentMessage.getText().toString().equals("")) {
            ConstantFunctions.showAlert(getActivity(), R.string.error, R.string.comment_cant_be_empty, false);
        } else {
            // A ten-slot array is handed to SendAnnouncementEmailTask. Slots 8 and 9 are left
            // null, and slot 7 holds the event key.
            Object[] commentObj = new Object[10];
            commentObj[0] = AppStatus.getSharedStringValue("current_team", getActivity());
            commentObj[1] = "Post";
            commentObj[2] = null;
            commentObj[3] = false;
            commentObj[4] = mEventsData.getSubject();
            commentObj[5] = editTextAddCommentMessage.getText().toString();
            commentObj[6] = false;
            commentObj[7] = mEventsData.getiId();
            // The owner id replaces the event's own id when the owner id is longer than four
            // characters and the id contains ":". getComments uses the same rule, so posting and
            // loading use the same key.
            if (mEventsData.getOwnerId().length() > 4 && mEventsData.getiId().contains(":")) {
                commentObj[7] = mEventsData.getOwnerId();
            }

            new SendAnnouncementEmailTask(getActivity()).execute(new Object[][]{commentObj});

            // A new load starts right after the send task starts. The list refreshes when that
            // load's callback arrives.
            getComments();

            editTextAddCommentMessage.setText("");
        }
    }

    /**
     * Loads comments for the event key (with the same owner-id rule as posting), the current team
     * and the type "Comment". The results arrive in onAnnouncementTaskCompleted.
     */
    private void getComments() {
        String[] str = new String[3];
        str[0] = mEventsData.getiId();
        if (mEventsData.getOwnerId().length() > 4 && mEventsData.getiId().contains(":")) {
            str[0] = mEventsData.getOwnerId();
        }
        str[1] = AppStatus.getSharedStringValue("current_team", getActivity());
        str[2] = "Comment";

        new GetAnnouncementTask(this, getActivity()).execute(str);
    }

    @Override
    public void onAnnouncementTaskCompleted(List<AnnouncementData> list) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null) return;

        if (list == null) {
            ConstantFunctions.showToast(getActivity(), R.string.comments_failed_to_load);
            return;
        }

        mComments = list;
        // Reverses the list in place once on arrival, so setUpComments is called without asking
        // for a second reversal.
        Collections.reverse(mComments);
        setUpComments(false);
    }

    /**
     * Looks up the comment layout if needed and does nothing if it does not exist yet. Passing
     * true reverses mComments in place, so two such calls restore the original order.
     */
    public void setUpComments(boolean isOrderNeedToBeReverse) {

        if(linearLayoutComment == null){
            linearLayoutComment= (LinearLayout) getActivity().findViewById(R.id.linearLayoutScheduleComment);
        }

        if(linearLayoutComment != null){
            linearLayoutComment.removeAllViews();

            if (mComments != null && mComments.size() > 0) {
                if (isOrderNeedToBeReverse) {
                    Collections.reverse(mComments);
                }

                // A new adapter is built on every call, and its views are added directly to the
                // layout rather than to a list view.
                mCommentListAdapter = new CommentListAdapter(getActivity(), rostersDatas, mComments, userData);
                ConstantFunctions.addViewsFromAdapaterToLinearLayout(mCommentListAdapter, linearLayoutComment);
            }
        }
    }

    /**
     * The view tag holds the comment's index. Casting it to int calls remove by index rather than
     * remove(Object). The local list and the screen update right away, without waiting for the
     * delete task.
     */
    public void onRemoveUserCommentClick(View view) {
        Integer position = (Integer) view.getTag();
        AnnouncementData calendarData = mComments.get(position);
        mComments.remove((int) position);
        new DeleteAnnouncementTask(getActivity()).execute(calendarData);
        setUpComments(false);
    }

    /**
     * Stores the server records in membersDatas, then builds one row per family roster entry of
     * the current user, each starting as USER_NA with empty notes. Both lists go to
     * AttendanceFunctions.addNotesToMembersData before the rows are shown, so only the family rows
     * are displayed.
     */
    @Override
    public void onAttendanceInfoReceived(List<MembersData> membersData) {

        if(linearLayoutAttendanceList == null){
            linearLayoutAttendanceList = (LinearLayout) getActivity().findViewById(R.id.linearLayoutAttendanceList);
        }

        if(linearLayoutAttendanceList != null){
            // Existing rows are removed even when membersData is null, which leaves the list
            // empty.
            linearLayoutAttendanceList.removeAllViews();

            if(membersData != null && getActivity() != null){
                // Updating in place keeps the list that goToAttendanceActivity sends to the
                // attendance screen.
                membersDatas.clear();
                membersDatas.addAll(membersData);

                List<RostersData> rostersDataList=RosterFunctions.currentUsersFamily(rostersDatas, userData.getId());
                ArrayList<MembersData> membersDataList=new ArrayList<>();
                MembersData membersDataListObj;
                for (RostersData rostersDataTemp: rostersDataList){
                    membersDataListObj=new MembersData();
                    membersDataListObj.setIsAttending(USER_NA);
                    membersDataListObj.setName(rostersDataTemp.getSubject());
                    membersDataListObj.setI_id(rostersDataTemp.getiId());
                    membersDataListObj.setUser_id(rostersDataTemp.getId());
                    membersDataListObj.setNotes("");
                    membersDataList.add(membersDataListObj);
                }

                AttendanceFunctions.addNotesToMembersData(membersDataList, membersDatas);
                ConstantFunctions.addViewsFromAdapaterToLinearLayout(new AttendanceListAdapter(null, getActivity(),
                        membersDataList, mEventsData.getStartingAt()), linearLayoutAttendanceList);
            }
        }
    }

    /**
     * Parses strictly with the pattern "yyyy-MM-dd HH:mm:ss.SSSSSS" and returns epoch
     * milliseconds. Only ParseException is caught: it is logged and the method returns 0. dateTime
     * must not be null.
     */
    @SuppressLint("SimpleDateFormat")
    long getTimeInMilliSecond(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
        sdf.setLenient(false);
        long time;
        try {
            time = sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            LogUtils.LOGE(TAG,Log.getStackTraceString(e));
            time = 0;
        }

        return time;
    }
}
