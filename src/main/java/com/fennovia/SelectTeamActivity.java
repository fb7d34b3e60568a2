/*
 * Shows the user's teams in a pull-to-refresh list and moves the user on to a chosen team's
 * schedule. Data arrives through async tasks that call back into this activity as their listener:
 * GetUserExtendedTask leads to onGetExtendedUserTaskCompleted, which collects team ids for
 * GetTeamsTask, and onTeamTaskCompleted then rebinds the list and rewrites the local teams table.
 * Tapping a row saves that team to shared preferences and runs ChooseTeamTask, then
 * GetScheduleTask, whose callback stores the events and opens BonziNativeActivity. The mTeamsData
 * list and the single mProgressDialog field are shared across these steps, and logout and
 * invite-code joining follow the same listener pattern.
 */
package com.fennovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.Team.CreateTeamInfoActivity;
import com.fennovia.account.LoginActivity;
import com.fennovia.db.SchedulesDbAdapter;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import com.fennovia.pullrefresh.PullToRefreshBase;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.tasklisteners.JoinTeamListener;
import com.fennovia.tasklisteners.LogOutListener;
import com.fennovia.tasks.CheckAppUpdateTask;
import com.fennovia.tasks.ChooseTeamTask;
import com.fennovia.tasks.GetScheduleTask;
import com.fennovia.tasks.GetTeamsTask;
import com.fennovia.tasks.GetUserExtendedTask;
import com.fennovia.tasks.JoinTeamTask;
import com.fennovia.tasks.LogoutTask;

import java.util.ArrayList;
import java.util.List;

/***
 * Select_Team Activity - In this class, team list is populated
 */
public class SelectTeamActivity extends Activity implements BonziApiListener,
        LogOutListener, JoinTeamListener {

    static final String TAG = "SelectTeamActivity";
    private PullToRefreshListView mTeamListView;
    /**
     * Backs the current rows; onClickListItem indexes into it, so onTeamTaskCompleted replaces it
     * together with the adapter.
     */
    private List<TeamsData> mTeamsData;
    private TeamsDbAdapter mTeamsDbAdapter;
    private SelectTeamListAdapter mSelectTeamListAdapter;
    private EditText editTextInviteCode;
    private TextView sendInviteCodeButton, createTeamButton;
    /**
     * Holds only the most recently shown dialog, because showProgress overwrites it; hideProgress
     * can dismiss only that one.
     */
    ProgressDialog mProgressDialog;
    /**
     * Panel holding the invite-code field and the create-team button; createJoinButton shows it
     * and closeCreateJoinView hides it.
     */
    private LinearLayout createJoinViewHolder;
    private FrameLayout createJoinButton;
    private ImageView closeCreateJoinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_team);

        Analytics.getInstance().trackViewActivity("Viewed Team Select");

        // The cached teams are bound before any network call, so the list has rows while the fetch
        // runs.
        initializeWidgets();

        // Get the team List from server
        if (!LoginActivity.isFromLogin) {
            // In case user has opened it from the login screen no need to call
            // get user teams
            showProgress(getString(R.string.fetching_app_data));
            // Starts the task chain that ends in onTeamTaskCompleted; coming from the login screen
            // skips it and keeps only the cached rows.
            getUserData();
        }
        // Reset so that any later creation of this activity fetches from the server again.
        LoginActivity.isFromLogin = false;
        // The flag becomes true only when the positive button is tapped; closing the dialog any
        // other way leaves it false, so the dialog appears again on the next onCreate.
        boolean showChangesDialog = AppStatus.getSharedBoolValue("upcoming_changes_3_29_2018", this);
        if(!showChangesDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.upcoming_changes_title)
                    .setMessage(R.string.upcoming_changes_message)
                    .setPositiveButton("OK, GOT IT", (dialog, which) -> {
                        AppStatus.saveSharedBoolValue("upcoming_changes_3_29_2018", true, SelectTeamActivity.this);
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        LogUtils.LOGD(TAG, "In onResume!!!");
        super.onResume();
        // Runs on every resume, so an update check happens each time the screen comes back to the
        // front.
        CheckAppUpdateTask.checkForUpdates(SelectTeamActivity.this);
    }

    private void initializeWidgets() {
        // Create Pull to Refresh list view
        mTeamListView = (PullToRefreshListView) findViewById(R.id.listViewTeam);

        TextView emptyTextView = new TextView(this);
        emptyTextView.setGravity(Gravity.CENTER);
        emptyTextView.setText(R.string.nothing_on_the_schedule_pull_down);
        // Shown by the list when the adapter has no rows.
        mTeamListView.setEmptyView(emptyTextView);

        // Create and populate List from Local data set and initialize Adapter

        mTeamsData = new ArrayList<TeamsData>();
        mTeamsDbAdapter = new TeamsDbAdapter(SelectTeamActivity.this);
        // Replaces the empty list created above with the rows read from the local teams table.
        mTeamsData = mTeamsDbAdapter.getList();
        // The adapter adds a header row at position 0 above the teams, which is why click
        // positions are shifted by one.
        mSelectTeamListAdapter = new SelectTeamListAdapter(SelectTeamActivity.this,
                mTeamsData, R.layout.select_team_list_item);
        mTeamListView.setAdapter(mSelectTeamListAdapter);
        Constants.INSTANCE.IS_FIRST_TIME_LOGIN = false;
        // Only registers the pull listener; no fetch starts here.
        onListRefresh();

        createJoinViewHolder = (LinearLayout) findViewById(R.id.createJoinViewHolder);

        ImageView createTeamPlus = findViewById(R.id.createTeamPlus);
        ImageView plus2 = findViewById(R.id.imageNextToCreateJoinTeam);

        ConstantFunctions.tintImage(false, createTeamPlus, R.color.white, this, R.drawable.icon_add);
        ConstantFunctions.tintImage(false, plus2, R.color.white, this, R.drawable.icon_add);

        editTextInviteCode = (EditText) findViewById(R.id.editTextInviteCode);
        sendInviteCodeButton = (TextView) findViewById(R.id.sendInviteCodeButton);
        // An empty code gives a toast; otherwise JoinTeamTask gets the code and the string
        // "false", and on success onTeamJoined fetches the teams again.
        sendInviteCodeButton.setOnClickListener(v -> {
            String inviteCode = editTextInviteCode.getText().toString();
            if (BonziTeamModel.isEmpty(inviteCode)) {
                ConstantFunctions.showToast(this, R.string.invite_code_required);
            } else {
                String[] taskParams = new String[2];
                taskParams[0] = inviteCode;
                taskParams[1] = "false";
                new JoinTeamTask(this, this).execute(taskParams);
            }
        });
        createTeamButton = (TextView) findViewById(R.id.createTeamButton);
        createTeamButton.setOnClickListener(v -> startActivity(new Intent(this, CreateTeamInfoActivity.class)));

        closeCreateJoinView = (ImageView) findViewById(R.id.closeCreateJoinView);
        closeCreateJoinView.setOnClickListener(v -> createJoinViewHolder.setVisibility(View.GONE));

        createJoinButton = (FrameLayout) findViewById(R.id.createJoinButton);
        createJoinButton.setOnClickListener(v -> createJoinViewHolder.setVisibility(View.VISIBLE));
    }

    /**
     * The position counts the adapter's header row. Example: the first team row arrives as
     * position 1, gives pos 0, and reads mTeamsData.get(0).
     */
    public void onClickListItem(int position) {
        String msg = this.getApplicationContext().getString(R.string.fetching_team_schedule);
        showProgress(msg);
        int pos = position - 1; // because of the header view of team list the position is one more so we need to subtract it
        // The team is saved first: ChooseTeamWebService and onChooseTeamTaskCompleted read
        // "current_team" back from shared prefs.
        saveCurrentTeamData(mTeamsData, pos);
        chooseTeam(mTeamsData.get(pos).getI_id());
        LogUtils.LOGV(TAG, "item number" + pos + " clicked");
    }

    private void onListRefresh() {
        // Set a listener to be invoked when the list should be refreshed.
        mTeamListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                    @Override
                    public void onRefresh(PullToRefreshBase refreshView) {
                        // Update the LastUpdatedLabel
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // The pull header's label shows the current date and time, with
                        // abbreviated names.
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);

                        LogUtils.LOGV(TAG, "List refreshed!!!!!");
                        // A pull runs the same fetch chain as onCreate; onTeamTaskCompleted or
                        // turnOffAllSpinners ends the refresh animation.
                        getUserData();
                    }
                });
    }

    // Get all User Extended Data
    private void getUserData() {
        // Check if network is available
        if (AppStatus.isOnline(SelectTeamActivity.this)) {
            // Call the ExtendedUserData Task
            String[] taskParams = new String[0];
            // The task takes no parameters and reports back through
            // onGetExtendedUserTaskCompleted.
            new GetUserExtendedTask(this, this).execute(taskParams);
        } else {
            // Offline, nothing is fetched; the pull animation and any progress dialog are stopped
            // with a toast.
            turnOffAllSpinners(R.string.please_connect_to_internet);
        }
    }

    /**
     * Posts to the main looper so it can be called from any thread; a messageResource of 0 ends
     * the spinners without a toast.
     */
    private void turnOffAllSpinners(int messageResource) {
        new Handler(Looper.getMainLooper()).post(() -> {
        	if (messageResource != 0) {
                ConstantFunctions.showToast(this, messageResource);
            }
            mTeamListView.onRefreshComplete();
            hideProgress();
        });
    }

    /**
     * An empty id gives an error toast and hides the dialog; offline gives the connection toast;
     * otherwise ChooseTeamTask runs and reports to onChooseTeamTaskCompleted.
     */
    void chooseTeam(String teamId) {
        if (BonziTeamModel.isEmpty(teamId)) {
            ConstantFunctions.toastOnMainThead(R.string.oops_something_went_wrong_try_again, SelectTeamActivity.this);
            hideProgress();
        } else {
            if (AppStatus.isOnline(SelectTeamActivity.this)) {
                String[] params = new String[1];
                params[0] = teamId;
                new ChooseTeamTask(SelectTeamActivity.this, SelectTeamActivity.this).execute(params);
                // The notification flag is cleared once the task has been started, whichever team
                // it is for.
                Constants.INSTANCE.IS_FROM_NOTIFICATION = false;
            } else {
                turnOffAllSpinners(R.string.please_connect_to_internet);
            }
        }
    }

    // Get Schedule for a particular team using schedule ID
    private void getSchedules(String teamId) {
        // Initiate Schedule Task
        String[] taskparams = new String[2];
        // taskparams holds the team id, then the app version name.
        taskparams[0] = teamId;
        try {
            // Read from the package manager on each call; if the lookup fails, APP_VERSION keeps
            // whatever value it held before.
            Constants.INSTANCE.APP_VERSION = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.LOGE(TAG, Log.getStackTraceString(e));
        }
        taskparams[1] = Constants.INSTANCE.APP_VERSION;
        new GetScheduleTask(SelectTeamActivity.this, SelectTeamActivity.this)
                .execute(taskparams);
    }

    /**
     * Each call creates a new dialog and replaces the field, so calls should be paired with
     * hideProgress.
     */
    public void showProgress(String message) {
        mProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait), message);
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed before the activity leaves the foreground, so no spinner is left
        // showing over the next screen.
        hideProgress();
        super.onPause();
    }

    /**
     * Any exception from dismiss is printed and swallowed, so callers need no guard.
     */
    public void hideProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the id, name and logo id of the row at index under the keys current_team, team_name
     * and team_logo; index must be within the list.
     */
    private void saveCurrentTeamData(List<TeamsData> teamsDatas, int index) {
        AppStatus.saveSharedStringValue("current_team", teamsDatas.get(index).getI_id(), SelectTeamActivity.this);
        AppStatus.saveSharedStringValue("team_name", teamsDatas.get(index).getName(), SelectTeamActivity.this);
        AppStatus.saveSharedStringValue("team_logo", teamsDatas.get(index).getLogo_id(), SelectTeamActivity.this);
    }

    @Override
    public void onChooseTeamTaskCompleted(Boolean success) {
        if (success) {
            // The team id is read back from shared preferences, which is why the team must be
            // saved before chooseTeam.
            getSchedules(AppStatus.getSharedStringValue("current_team", SelectTeamActivity.this));
        } else {
            turnOffAllSpinners(R.string.oops_something_went_wrong_try_again);
        }
    }

    @Override
    public void onScheduleTaskCompleted(List<EventsData> schedulesData) {

        // A null list means failure; on success the events are written locally and the activity
        // hands over to BonziNativeActivity and closes.
        if (schedulesData != null) {
            // Create Or update the database
            SchedulesDbAdapter schedulesDb = new SchedulesDbAdapter(
                    SelectTeamActivity.this);
            schedulesDb.createAssociated(schedulesData);
            Intent nativeWindowIntent = new Intent(SelectTeamActivity.this,
                    BonziNativeActivity.class);
            startActivity(nativeWindowIntent);
            finish();
        } else {
            ConstantFunctions.showToast(this, R.string.oops_something_went_wrong_try_again);
        }
        // Runs on both branches; 0 adds no second toast to the one shown on failure.
        turnOffAllSpinners(0);
    }

    @Override
    public void onTeamTaskCompleted(List<TeamsData> teamsData) {
        if (teamsData != null) {
            LogUtils.LOGE(TAG, "total teams =" + teamsData.size());
            // When a notification event is pending and the cached list has rows, the rows are not
            // rebound. The team matching the event's team id by getId is saved from the cached
            // mTeamsData, not the new list, and that team is then chosen.
            if (Constants.notificationEvent != null && mTeamsData.size()>0) {
                String msg = getString(R.string.fetching_team_schedule);
                hideProgress();
                showProgress(msg);
                for (TeamsData data : mTeamsData) {
                    if (data.getId().equals(Constants.notificationEvent.getTeamId())) {
                        saveCurrentTeamData(mTeamsData, mTeamsData.indexOf(data));
                    }
                }
                chooseTeam(Constants.notificationEvent.getTeamId());
            } else {
                // Otherwise the new list is sorted by name and becomes both mTeamsData and the
                // data of a fresh adapter.
                ConstantFunctions.sortTeamsAlphabetically(teamsData);
                mSelectTeamListAdapter = null;
                mTeamsData = teamsData;
                mSelectTeamListAdapter = new SelectTeamListAdapter(SelectTeamActivity.this, teamsData, R.layout.select_team_list_item);
                mTeamListView.setAdapter(mSelectTeamListAdapter);
                hideProgress();
            }
            // On both branches the local teams table is cleared and refilled from the new list; an
            // empty list leaves it empty.
            TeamsDbAdapter teamsDbAdapter = new TeamsDbAdapter(SelectTeamActivity.this);
            teamsDbAdapter.deleteAllAssociated();
            ContentValues[] teamsContentValues = new ContentValues[teamsData.size()];

            for (int index = 0; index < teamsData.size(); index++) {
                ContentValues teamContentValues = teamsDbAdapter.createContentValues(teamsData.get(index));
                teamsContentValues[index] = teamContentValues;
            }
            teamsDbAdapter.createList(teamsContentValues);
            // Ends the pull animation here, because on success this callback does not call
            // turnOffAllSpinners.
            mTeamListView.onRefreshComplete();
            Constants.INSTANCE.IS_FIRST_TIME_LOGIN = false;
        } else {
            turnOffAllSpinners(R.string.oops_something_went_wrong_try_again);
        }
    }

    @Override
    public void onGetExtendedUserTaskCompleted(List<UserData> extendedUserData) {
        // A null or empty result is treated as a connection failure.
        if (extendedUserData != null && extendedUserData.size() > 0) {

            // Task for getting team list
            ArrayList<String> teamIdsList = new ArrayList<>();
            String[] taskParams = new String[0];


            // Insert users to the db, This overwrites the users
            UserDbAdapter userDbAdapter = new UserDbAdapter(this);
            // All returned user rows are stored before any team id is filtered.
            userDbAdapter.createAssociated(extendedUserData);

            for (int i = 0; i < extendedUserData.size(); i++) {
                // Ids that are null or the literal text "null" are skipped; duplicates are kept.
                // Example: team ids "12", null and "null" give a list holding only "12".
                if (extendedUserData.get(i).getTeam_id() != null && extendedUserData.get(i).getTeam_id().compareTo("null") != 0) {
                    teamIdsList.add(extendedUserData.get(i).getTeam_id());
                }
            }
            LogUtils.LOGV(TAG, "" + teamIdsList.size());
            // Initiate GetTeam Task
            if (teamIdsList.size() > 0) {
                new GetTeamsTask(SelectTeamActivity.this, SelectTeamActivity.this, teamIdsList).execute(taskParams);
                // Returns so that the dialog and pull animation stay up until onTeamTaskCompleted
                // ends them.
                return;
            } else if (teamIdsList.size() == 0) {
                // With no teams, the list gets an empty adapter, whose header shows the no-team
                // message, and the cached teams are deleted.
                mSelectTeamListAdapter = new SelectTeamListAdapter(SelectTeamActivity.this, new ArrayList<>(), R.layout.select_team_list_item);
                mTeamListView.setAdapter(mSelectTeamListAdapter);
                hideProgress();
                (new TeamsDbAdapter(SelectTeamActivity.this)).deleteAllAssociated();
            }

            turnOffAllSpinners(0);
        } else {
            turnOffAllSpinners(R.string.cant_connect_right_now);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes this activity; the key is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

	public void onLogoutClick(View view) {

        // Asks for confirmation; Yes shows a dialog and runs LogoutTask with the token stored
        // under fcm_key, and the result comes to onLoggedOut.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.logout).setPositiveButton(R.string.yes, (d, w) -> {
            String msg = getApplicationContext().getString(R.string.logging_out);
            showProgress(msg);
            String token = AppStatus.getSharedStringValue(
                    "fcm_key", SelectTeamActivity.this);
            String[] params = new String[1];
            params[0] = token;
            new LogoutTask(SelectTeamActivity.this, this).execute(params);

        }).setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = builder.create();
        dialog.show();
        // The custom styling is applied after show.
        ConstantFunctions.bonzifiAlertDialog(dialog, SelectTeamActivity.this);
	}

	@Override
	public void onLoggedOut(String msg) {
		// A non-null message means success: the login flag is cleared, LoginActivity is started,
		// the message is shown and this activity closes.
		if(msg !=  null) {			
			AppStatus.saveSharedBoolValue("login_status", false, SelectTeamActivity.this);
			Intent intent = new Intent(SelectTeamActivity.this, LoginActivity.class);
			startActivity(intent);
			ConstantFunctions.showToast(this, msg);
			finish();
		} else {
			ConstantFunctions.showToast(this, R.string.not_able_to_logout);
		}
		hideProgress();		
	}

    @Override
    public void onTeamJoined() {
        // After a successful join, the user and team data are fetched again so the new team
        // appears.
        getUserData();
    }
}
