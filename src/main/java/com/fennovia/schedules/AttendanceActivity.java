/*
 * Shows one schedule event's header (type, opponent, cancellation, score area, date and time) and
 * an expandable list of roster members grouped by their attendance answer. The member list comes
 * from the fragment arguments or from a GetAttendanceTask refresh, and the roster is read from
 * RostersDbAdapter and narrowed by the role in filterString. setGroupChildData builds two parallel
 * lists, group headers and child member lists, which updateDisplay hands to
 * AttendanceExpandableListAdapter. An attendance edit comes back through onAttendanceInfoChanged,
 * which sends a SetAttendanceTask, updates the local list and redraws. When the view is destroyed,
 * the member list is handed back to ScheduleDetailsActivity if that is the previous fragment.
 */
package com.fennovia.schedules;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.MembersData;
import com.fennovia.models.RostersData;
import com.fennovia.tasklisteners.AttendanceListener;
import com.fennovia.tasklisteners.GetAttendanceWebListener;
import com.fennovia.tasks.GetAttendanceTask;
import com.fennovia.tasks.SetAttendanceTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AttendanceActivity extends Fragment implements
        AttendanceListener, GetAttendanceWebListener {
    //FOR LOGGING************************************************************************************
    private final String TAG = "AttendanceActivity";
    //VARIABLES**************************************************************************************
    private boolean wasAttendanceGottenInScheduleDetails = false;
    /**
     * Role passed to RosterFunctions.filterRole. It starts as a literal, and the filter dialog
     * later replaces it with a localized string resource.
     */
    private String filterString = "Player";
    /**
     * Raw "event_date" argument, read only to compute isPast.
     */
    private String startingAt;
    /**
     * Passed to the adapter and to getAttendanceMenuLineText, so past and upcoming events can word
     * their group headers differently.
     */
    private boolean isPast;
    public String eventKey;

    public  EventsData event;
    /**
     * Position (0 to 3) of the attendance group to expand first, taken from the "isattending"
     * argument.
     */
    public int iIsAtending;

    //WIDGETS****************************************************************************************
    private ExpandableListView mExpandableListView;
    /**
     * Created once on the first updateDisplay call; later calls only push new lists into it.
     */
    private AttendanceExpandableListAdapter mExpandableListAdapter;
    private ImageButton imageButtonRefresh;
    private TextView textViewGameScore;
    private TextView textViewDetailsEvent;
    private TextView textViewTeamScore;
    private TextView textViewEventOpponent;
    private TextView textViewOpponentScore;
    private TextView textViewDetailsDate;
    private TextView textViewDetailsTime;
    private TextView textViewEventCancelled;
    private TextView attendanceFilterText;
    private RelativeLayout relativeLayoutOpponentScore;
    /**
     * Starts as a hidden, non-cancelable dialog so that showProgress can call isShowing without a
     * null check; showProgress then replaces it with the dialog it actually shows.
     */
    public ProgressDialog mProgressDialog;

    //LISTS******************************************************************************************
    public ArrayList<Object> childItemMembers;
    /**
     * Parallel to childItemMembers: the header at index i labels the member list at index i.
     */
    public ArrayList<String> groupItem;
    /**
     * Roster already narrowed by filterString; getMembers keeps only members whose id appears
     * here.
     */
    private List<RostersData> rostersDatas;
    /**
     * Attendance records for this event; replaced on refresh and changed in place on edits.
     */
    private List<MembersData> membersDatas;

    //FINAL INTEGERS*********************************************************************************
    final private int USER_YES = 0, USER_NO = 1, USER_MAYBE = 2, USER_NA = 3;

    //CLASSES****************************************************************************************
    private BonziNativeActivity context;

    /**
     * Records the view event and reads "didFetchAttendance", which later decides whether
     * onActivityCreated fetches from the server. The fragment must be created with arguments,
     * because getArguments() is dereferenced here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ATTENDANCE);
        wasAttendanceGottenInScheduleDetails = getArguments().getBoolean("didFetchAttendance");
        return inflater.inflate(R.layout.attendance, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The filter views are looked up in the hosting activity's hierarchy, not in this
        // fragment's inflated view.
        attendanceFilterText = ((TextView) getActivity().findViewById(R.id.attendanceFilterText));
        attendanceFilterText.setText(getString(R.string.show)+" "+filterString);
        getActivity().findViewById(R.id.attendanceFilterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.show_team_member_filter);
                String show = getString(R.string.show)+" ";
                // The four labels sit at positions 0 to 3, and the switch below maps the same
                // positions to the role strings.
                final String filters[] = {show+getString(R.string.everyone), show+getString(R.string.coaches), show+getString(R.string.players), show+getString(R.string.parents)};
                builder.setItems(filters, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The builder only returns positions 0 to 3, so there is no default
                        // branch. Each case updates the label and the role used for filtering.
                        switch (item){
                            case 0:
                                attendanceFilterText.setText(filters[0]);
                                filterString = context.getString(R.string.everyone);
                                break;
                            case 1:
                                attendanceFilterText.setText(filters[1]);
                                filterString = context.getString(R.string.coach);
                                break;
                            case 2:
                                attendanceFilterText.setText(filters[2]);
                                filterString = context.getString(R.string.player);
                                break;
                            case 3:
                                attendanceFilterText.setText(filters[3]);
                                filterString = context.getString(R.string.parent);
                                break;
                        }
                        // The roster is re-read from the database before filtering, because
                        // rostersDatas has already been narrowed. Widening, for example from
                        // coaches to everyone, needs the full list again.
                        setRostersShowing();
                        updateDisplay();
                    }
                });
                builder.setOnCancelListener(null);
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });

        iIsAtending = getArguments().getInt("isattending", 0);
        eventKey = getArguments().getString("eventKey");
        event = (EventsData)getArguments().getSerializable("event");

        // Must be assigned before initializeWidgets, which dereferences context fields right away.
        context = (BonziNativeActivity) getActivity();
        startingAt = getArguments().getString("event_date");
        // May be null when the caller passed no member data; that case forces a fetch below.
        membersDatas = (ArrayList<MembersData>) getArguments().getSerializable("memberData");
        
        // Empty notes are normalized to null.
        clearNullValuesInAttendnaceNotes();

        // Not shown here. It only gives showProgress and dismissProgress an object to test.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);

        initializeWidgets();
        rostersDatas = new RostersDbAdapter(getActivity()).getList();

        // With no roster rows, only a toast appears: no list is built and nothing is fetched.
        if (rostersDatas == null || rostersDatas.size() == 0) {
            ConstantFunctions.showToast(getActivity(), R.string.no_players_found_);
        } else {
            rostersDatas = RosterFunctions.filterRole(rostersDatas, filterString);
            // Fetches when there is no member data or the details screen did not fetch it;
            // otherwise the passed data is drawn directly. Either path ends in updateDisplay, for
            // the fetch through onAttendanceInfoReceived.
            if (membersDatas == null || !wasAttendanceGottenInScheduleDetails)
                onAttendanceRefreshClick();
            else
                updateDisplay();
        }

    }

    /**
     * Restores the shared header: hides the refresh button, shows the team name and hides the tab
     * switch. It also hands the possibly refreshed or edited member list back to the previous
     * ScheduleDetailsActivity. Any exception is printed and swallowed so that super.onDestroyView
     * still runs.
     */
    @Override
    public void onDestroyView() {
        try {
            imageButtonRefresh.setVisibility(View.GONE);
            context.textViewTeamName.setVisibility(View.VISIBLE);
            context.linearLayoutHeaderSwitch.setVisibility(View.GONE);
            // The match is by simple class name before the cast.
            if (context.getLastFragment().getClass().getSimpleName().equals(ScheduleDetailsActivity.class.getSimpleName())) {
                ((ScheduleDetailsActivity) context.getLastFragment()).membersDatas = membersDatas;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * Sets up the activity's shared header and the event summary views. It reads event, startingAt
     * and context, so it depends on the assignments made earlier in onActivityCreated.
     */
    private void initializeWidgets() {
        context.textViewTeamName.setText(getArguments().getString("eventName"));
        context.tvBackButton.setText(R.string.game);
        // Past or upcoming is decided from the "event_date" argument, not from
        // event.getStartingAt().
        isPast = TimeFunctions.isPast(startingAt);
        imageButtonRefresh = (ImageButton) getActivity().findViewById(R.id.imageButtonMainRefresh);
        imageButtonRefresh.setVisibility(View.VISIBLE);
        // This refresh button belongs to the activity header, so onDestroyView hides it again.
        imageButtonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAttendanceRefreshClick();
            }
        });

        context.linearLayoutHeaderSwitch.setVisibility(View.VISIBLE);
        context.tvHeaderSwitchOne.setText(R.string.game_details);
        context.tvHeaderSwitchTwo.setText(R.string.attendance);
        context.tvHeaderSwitchOne.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_star_borders));
        context.tvHeaderSwitchOne.setTextColor(ContextCompat.getColor(context, R.color.blue_star_blue));
        context.tvHeaderSwitchTwo.setBackground(ContextCompat.getDrawable(context, R.color.blue_star_blue));
        context.tvHeaderSwitchTwo.setTextColor(ContextCompat.getColor(context, R.color.white));
        context.textViewTeamName.setVisibility(View.GONE);
        // The second tab is this screen, so it gets no listener; the first tab returns to the
        // details screen through the activity's back handling.
        context.tvHeaderSwitchTwo.setOnClickListener(null);
        context.tvHeaderSwitchOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.onBackBtnClick();
            }
        });


        textViewGameScore = (TextView) getActivity().findViewById(R.id.textViewGameScore);
        textViewDetailsEvent = (TextView) getActivity().findViewById(R.id.textViewDetailsEvent);
        textViewTeamScore = (TextView) getActivity().findViewById(R.id.textViewTeamScore);
        textViewEventOpponent = (TextView) getActivity().findViewById(R.id.textViewEventOpponent);
        textViewOpponentScore = (TextView) getActivity().findViewById(R.id.textViewOpponentScore);
        textViewDetailsDate = (TextView) getActivity().findViewById(R.id.textViewDetailsDate);
        textViewDetailsTime = (TextView) getActivity().findViewById(R.id.textViewDetailsTime);
        textViewEventCancelled = (TextView) getActivity().findViewById(R.id.textViewEventCancelled);
        relativeLayoutOpponentScore = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutOpponentScore);


        // Matches the exact type strings. "Game" shows the team name and opponent, "Event" shows
        // the subject on several lines, and any other type shows the practice label.
        switch (event.getEventType()) {

            case "Game":
                textViewDetailsEvent.setText(AppStatus.getSharedStringValue("team_name", getActivity()));
                // The literal text "null" in opponent and contact fields is replaced with an empty
                // string and written back onto the event object.
                event.setOpponent(event.getOpponent().equals("null") ? "" : event.getOpponent());
                event.setContactEmail(event.getContactEmail().equals("null") ? "" : event.getContactEmail());
                event.setContactName(event.getContactName().equals("null") ? "" : event.getContactName());
                event.setContactPhone(event.getContactPhone().equals("null") ? "" : event.getContactPhone());
                // An empty opponent shows the vs_ string followed by "Opponent"; otherwise the
                // opponent's name is shown.
                textViewEventOpponent.setText(getString(R.string.vs_) + " " + (event.getOpponent().length() == 0 ? "Opponent" : event.getOpponent()));

                // The opponent row becomes tappable only when at least one of email, name or phone
                // is non-empty.
                if (event.getContactEmail().length() > 0 || event.getContactName().length() > 0 || event.getContactPhone().length() > 0) {
                    getActivity().findViewById(R.id.linearLayoutAttendanceShowOpponent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConstantFunctions.showOpponentData(getActivity(), event);
                        }
                    });
                }

                break;

            case "Event":
                textViewDetailsEvent.setText(event.getSubject());
                textViewDetailsEvent.setSingleLine(false);
                break;


            default:
                textViewDetailsEvent.setText(R.string.practice);
                break;
        }
        // A cancelled event shows the event_cancelled message with the type in lower case, and
        // strikes through time, date, title and opponent.
        if (event.getIsCancelled()) {
            textViewEventCancelled.setText(getActivity().getString(R.string.event_cancelled, event.getEventType().toLowerCase()));
            textViewEventCancelled.setVisibility(View.VISIBLE);
            ConstantFunctions.strike(textViewDetailsTime);
            ConstantFunctions.strike(textViewDetailsDate);
            ConstantFunctions.strike(textViewDetailsEvent);
            ConstantFunctions.strike(textViewEventOpponent);
        } else
            textViewEventCancelled.setVisibility(View.GONE);


        String teamXScore = event.getScore();

        // A score counts as missing when it is null, the text "null" or empty.
        boolean areTheyNull = teamXScore == null || teamXScore.equals("null") || teamXScore.equals("");

        // Three layouts. With a score, the details text is hidden. With no score on a non-game,
        // the text is centered and both score views are hidden. With no score on a game, the
        // details text, team score and game score are hidden.
        if (!areTheyNull) {
            textViewDetailsEvent.setVisibility(View.GONE);
        } else if (!event.getEventType().equals("Game")) {
            textViewDetailsEvent.setGravity(Gravity.CENTER);
            textViewDetailsEvent.setVisibility(View.VISIBLE);
            relativeLayoutOpponentScore.setVisibility(View.GONE);
            textViewGameScore.setVisibility(View.GONE);
        } else {
            textViewDetailsEvent.setVisibility(View.GONE);
            textViewTeamScore.setVisibility(View.GONE);
            textViewGameScore.setVisibility(View.GONE);
        }

        String startDate = TimeFunctions.getScheduleDate(event.getStartingAt(), TAG);
        String endingAt = event.getEndingAt();
        String endDate = TimeFunctions.getScheduleDate(endingAt, TAG);

        String startTime = TimeFunctions.getScheduleTime(event.getStartingAt(), TAG);
        String endTime = TimeFunctions.getScheduleTime(endingAt, TAG);

        // A two-line layout, date line then time line. Same-day timed example: 9:00 to 10:00 gives
        // the date, then "9:00 to 10:00" using the to string. A multi-day all-day event gives
        // "From: start" and "To: end". A multi-day timed event adds the times to both lines.
        if (endDate != null && (endDate.compareTo("") != 0)) {

            if (event.getiAllDay()) {
                if (startDate.equals(endDate)){
                    endTime = getActivity().getString(R.string.all_day);
                } else {
                    startDate = getActivity().getString(R.string.from) + ": "+ startDate;
                    endTime = getActivity().getString(R.string.to) + ": "+ endDate;
                }
            } else {
                if (startDate.equals(endDate)) {
                    endTime = startTime + " " + getActivity().getString(R.string.to) + " " + endTime;
                } else {
                    startDate = getActivity().getString(R.string.from) + ": " + startDate + " " + startTime;
                    endTime = getActivity().getString(R.string.to) + ": " + endDate + " " + endTime;
                }
            }
            textViewDetailsDate.setText(startDate);
            textViewDetailsTime.setText(endTime);

        } else {
            // With no end date, the date is shown with either the start time or the all-day label.
            textViewDetailsDate.setText(startDate);
            if (!event.getiAllDay()) {
                textViewDetailsTime.setText(TimeFunctions.getScheduleTime(event.getStartingAt(), TAG));
            } else {
                textViewDetailsTime.setText(R.string.all_day);
            }
        }
    }

    /**
     * Rebuilds the group and child lists first. The first call creates the adapter; later calls
     * swap the data into the same adapter. For the initial expand: with a family group, groupItem
     * has 5 entries, so isattending 1 expands group 2.
     */
    private void updateDisplay() {
        setGroupChildData();
        if (mExpandableListView == null) {
            mExpandableListView = (ExpandableListView) getActivity().findViewById(R.id.attendanceList);
            mExpandableListAdapter = new AttendanceExpandableListAdapter(this, (BonziNativeActivity) getActivity(), groupItem, childItemMembers, isPast, event);
            mExpandableListView.setAdapter(mExpandableListAdapter);
            // The group opened first is the attendance group at the index from the "isattending"
            // argument, which defaults to 0, counted after any family group.
            mExpandableListView.expandGroup(iIsAtending + groupItem.size() - 4);
        } else {
            mExpandableListAdapter.passInUpdatedData( groupItem, childItemMembers );
            mExpandableListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-reads the full roster and narrows it to the current role. Only the filter dialog calls
     * it.
     */
    public void setRostersShowing() {
        rostersDatas = new RostersDbAdapter(getActivity()).getList();
        rostersDatas = RosterFunctions.filterRole(rostersDatas, filterString);
    }

    /**
     * Builds fresh header and member lists on every call. The optional family group comes first,
     * followed by exactly four attendance groups in the order of the USER_ constants.
     */
    private void setGroupChildData() {
        groupItem = new ArrayList<>();
        childItemMembers = new ArrayList<>();

        // The cast requires the roster list to be an ArrayList. This call runs before grouping so
        // that getMembers sees its result.
        AttendanceFunctions.inputNoReponseMembers((ArrayList<RostersData>) rostersDatas, membersDatas);

        ArrayList<MembersData> yesMember = getMembers(USER_YES);
        ArrayList<MembersData> noMember = getMembers(USER_NO);
        ArrayList<MembersData> maybeMember = getMembers(USER_MAYBE);
        ArrayList<MembersData> naMember = getMembers(USER_NA);

        List text;
        // The family group is added only when getFamilyAttendance returns a non-empty list; when
        // present, it shifts the attendance groups down by one index.
        text = AttendanceFunctions.getFamilyAttendance(context, membersDatas);
        if (text != null && text.size() > 0) {
            groupItem.add(getString(R.string.family_members));
            childItemMembers.add(AttendanceFunctions.getFamilyAttendance(context, membersDatas));
        }

        // Header indexes 0 to 3 line up with the four child lists added below, which follow the
        // same yes, no, maybe, no-answer order.
        groupItem.add(AttendanceFunctions.getAttendanceMenuLineText(isPast, 0, context));
        groupItem.add(AttendanceFunctions.getAttendanceMenuLineText(isPast, 1, context));
        groupItem.add(AttendanceFunctions.getAttendanceMenuLineText(isPast, 2, context));
        groupItem.add(AttendanceFunctions.getAttendanceMenuLineText(isPast, 3, context));

        childItemMembers.add(sort(yesMember));
        childItemMembers.add(sort(noMember));
        childItemMembers.add(sort(maybeMember));
        childItemMembers.add(sort(naMember));

    }

    /**
     * Sorts the given list in place by lower-cased name and returns that same list. A member with
     * a null name would throw here.
     */
    private ArrayList<MembersData> sort(ArrayList<MembersData> arrayList) {

        Collections.sort(arrayList, new Comparator<MembersData>() {
            @Override
            public int compare(MembersData membersData1, MembersData membersData2) {
                return membersData1.getName().toLowerCase().compareTo(membersData2.getName().toLowerCase());
            }
        });
        return arrayList;
    }

    /**
     * Returns the members whose attendance code equals user and whose user id matches some id in
     * the filtered roster. Members outside the filtered roster are dropped, which is how the role
     * filter reaches the list. The break keeps duplicate roster ids from adding a member twice.
     * Cost grows as members times roster rows.
     */
    private ArrayList<MembersData> getMembers(int user) {
        ArrayList<MembersData> temp = new ArrayList<>();

        // Expects membersDatas to be non-null when called.
        for (MembersData matchedMember : membersDatas) {
            for (RostersData match : rostersDatas) {
                if (matchedMember.getUser_id().equals(match.getId()) && matchedMember.getIsAttending() == user) {
                    temp.add(matchedMember);
                    break;
                }
            }
        }

        return temp;
    }

    //REFRESH****************************************************************************************

    public void onAttendanceRefreshClick() {
        // Offline, only a toast appears and the current list stays. Online, the task receives the
        // current team key and this event key, and reports back to this fragment as its listener.
        if (AppStatus.isOnline(getActivity())) {
            showProgress(context.getString(R.string.refreshing_attendance_list));
            new GetAttendanceTask(this, getActivity()).execute(AppStatus.getSharedStringValue("current_team", getActivity()), eventKey);
        } else {
            ConstantFunctions.showToast(getActivity(), R.string.please_connect_to_internet);
        }
    }

    /**
     * Shows a new dialog only if none is visible, so repeated refresh taps do not stack dialogs.
     */
    private void showProgress(String show) {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(getActivity(), context.getString(R.string.please_wait), show);
        }
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //LISTENERS FOR CHANGE IN ATTENDANCE*************************************************************

    @Override
    public void onAttendanceInfoChanged(MembersData membersData, TextView attendanceText, String newNote, int oldSetting) {
        // Task parameters, by index: 0 the attendance setting string, 1 the user id, 2 the event
        // key, 3 the note, 4 the member name. The setting is looked up with oldSetting + 1.
        String[] params = new String[5];
        params[0] = AttendanceFunctions.findReverseAttendanceSetting(oldSetting+1, membersData);
        params[1] = membersData.getUser_id();
        params[2] = eventKey;
        // Stops with a toast before anything is sent or changed locally. In that case the
        // parameters filled so far are discarded.
        if (AppStatus.appData.getAttendanceNotes()==null) {
            ConstantFunctions.showToast(getActivity(), R.string.missing_attendance_information);
            return;
        }

        params[3] = newNote;
        params[4] = membersData.getName();

        // The update is sent without waiting for the result; the label, the note and the list
        // below change immediately.
        new SetAttendanceTask(getActivity()).execute(params);
        // An empty note shows the add_notes label; any other note shows notes_added.
        attendanceText.setText(BonziTeamModel.isEmpty(newNote)?R.string.add_notes:R.string.notes_added);
        membersData.setNotes(newNote);
        // Converts the setting string back to a code and applies it to the matching entry in
        // membersDatas, so the redraw moves the member into the right group.
        AttendanceFunctions.upDateAttendanceInfo(membersDatas, membersData, AttendanceFunctions.findAttendnaceSetting(params[0]));
        updateDisplay();
    }

    @Override
    public void onAttendanceInfoReceived(List<MembersData> membersData) {
        dismissProgress();
        if (membersData == null)
            return;
        this.membersDatas = membersData;
        clearNullValuesInAttendnaceNotes();
        updateDisplay();
    }

    /**
     * Runs by index over the current list, and is called after each time membersDatas is assigned,
     * so every note that BonziTeamModel.isEmpty treats as empty becomes null.
     */
    public void clearNullValuesInAttendnaceNotes() {
        if (membersDatas != null) {
            for (int i = 0; i < membersDatas.size(); i++) {
                if (BonziTeamModel.isEmpty(membersDatas.get(i).getNotes()))
                    membersDatas.get(i).setNotes(null);
            }
        }
    }
}
