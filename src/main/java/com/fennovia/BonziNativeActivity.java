/*
 * Hosts the team screen: a sliding menu drawer wraps a main layout with a list slot and a
 * secondary slot, and the nested ActionManager swaps the top-level section fragment by tag while
 * addFragment pushes detail screens into the secondary slot with named back-stack entries. A team
 * refresh is a chain of async tasks whose callbacks land here: user records, then teams, then
 * choosing a team, then schedules, each step starting the next, with failure branches falling back
 * to setupTabs. The current team's id, name and logo id live in shared values under
 * "current_team", "team_name" and "team_logo", and many methods read them from there rather than
 * from fields. Static view fields and the static currentActionTag are read by the static
 * changeActionBar and by ActionManager, so initializeWidgets and setupTabs must run before any
 * section switch. Photo and roster picks come back through onRequestPermissionsResult and
 * onActivityResult, which pass files, Uris and bitmaps on through Constants.INSTANCE.
 */
package com.fennovia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovia.annoucement.AnnouncementAddActivity;
import com.fennovia.annoucement.AnnouncementsFragment;
import com.fennovia.db.SchedulesDbAdapter;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.form.AddFormActivity;
import com.fennovia.form.FormsListFragment;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.message.TextAlertFragment;
import com.fennovia.message.TextAlertListFragment;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.MembersData;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import com.fennovia.photos.AlbumFragment;
import com.fennovia.photos.CreateAlbumFragment;
import com.fennovia.photos.PhotosFragment;
import com.fennovia.message.TextAlertFragment;
import com.fennovia.message.TextAlertListFragment;
import com.fennovia.rosters.EditRosterInfo;
import com.fennovia.rosters.RosterAddActivity;
import com.fennovia.rosters.RostersFragment;
import com.fennovia.schedules.AddScheduleItemsToCalendar;
import com.fennovia.schedules.EditActivity;
import com.fennovia.schedules.ScheduleDetailsActivity;
import com.fennovia.schedules.SchedulesFragment;
import com.fennovia.settings.JerseyActivity;
import com.fennovia.settings.SettingsFragment;
import com.fennovia.settings.TeamInformationActivity;
import com.fennovia.settings.TeamSettingsActivity;
import com.fennovia.slidingmenu.animation.MenuDrawer;
import com.fennovia.slidingmenu.animation.Position;
import com.fennovia.tasklisteners.BonziApiListener;
import com.fennovia.tasklisteners.EditGameScoreListener;
import com.fennovia.tasklisteners.LogOutListener;
import com.fennovia.tasklisteners.RosterDBListener;
import com.fennovia.tasklisteners.RosterListener;
import com.fennovia.tasks.CheckAppUpdateTask;
import com.fennovia.tasks.ChooseTeamTask;
import com.fennovia.tasks.GetRosterTask;
import com.fennovia.tasks.GetScheduleTask;
import com.fennovia.tasks.GetTeamsTask;
import com.fennovia.tasks.GetUserExtendedTask;
import com.fennovia.tasks.LogoutTask;
import com.fennovia.tasks.RosterDBTask;
import com.fennovia.teamFeed.TeamFeedListFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BonziNativeActivity extends FragmentActivity implements BonziApiListener, RosterListener, RosterDBListener, LogOutListener, EditGameScoreListener {

	/**
	 * Replaced by each showProgress call and dismissed by hideProgress; the refresh chain
	 * dismisses it when it finishes or fails.
	 */
	public ProgressDialog mProgressDialog;

	/**
	 * Owns both the content layout and the slide-out menu; its numeric drawer state decides what
	 * Back and the state listener do.
	 */
	public MenuDrawer mMenuDrawer;

	private RelativeLayout menuHoverView, relativeLayoutTeam;
	public LinearLayout linearLayoutHeaderSwitch, tabBar;
	public TextView tvHeaderSwitchOne, tvHeaderSwitchTwo;
	/**
	 * Static, so these slots point at the views of whichever instance last ran initializeWidgets.
	 */
	public static LinearLayout linearLayoutListFragmentSlot, linearLayoutSecondaryFragmentSlot;
	/**
	 * Read by the static changeActionBar, which has no instance of its own to look views up in.
	 */
	public static ImageView imageViewTeamLogo, imageViewaddPhoto;
	public ImageView imageTeamLogo, imageViewDelete, imageViewEditAll;
	public static ImageView addButton;

	public ImageView imageButtonMenu, imageViewDiv;
	private TextView tvTeamName, tvSeason, tvLeague;
	public TextView tvBackButton;
	public Button buttonMainText;
	public TextView textViewTeamNameUpperBar;
	public static TextView textViewTeamName;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	public LinearLayout teamSettingsHolderView;

	public static String ID;

	Bundle bundle;

	// SCHEDULE VARS AND FIELDS
	public static boolean isTextAlertsApiCalled = false;
	/**
	 * Per-section fetch flags, all set back to false together by resetFlags on every team switch
	 * or refresh.
	 */
	public static boolean isSchedulesApiCalled = false;
	public static boolean isAnnouncementsApiCalled = false;
	public static boolean isRostersApiCalled = false;
	public static Boolean isAlbumsApiCalled = false;
	public static Boolean isPhotosApiCalled = false;
	public static boolean isFormsApiCalled = false;
	public static boolean isTeamFeedApiCalled = false;

	/**
	 * Index of the stored current team in the last fetched list; written only as a side effect of
	 * isCurrentTeamPresent and read right after it in onTeamTaskCompleted.
	 */
	private int iCurrentTeamIndex;
	private SelectTeamListAdapter mSelectTeamListAdapter;
	private ListView mTeamList;
	/**
	 * Backs the team menu; click positions are looked up here with the header offset, so it must
	 * be replaced whenever the adapter gets a new list, as onTeamTaskCompleted does.
	 */
	private List<TeamsData> mTeamsData;
	private TeamsDbAdapter mTeamsDbAdapter;

	// Attendance vars and fields
	public HashMap<String, List<MembersData>> attendanceData = new HashMap<String, List<MembersData>>();
	/**
	 * Set true by resetFlags and back to false by setupTabs, refreshTeam and a team switch from
	 * the menu.
	 */
	public Boolean isSettingUpTabs = true;

	/**
	 * When true, the next successful ChooseTeamTask result skips the schedule fetch and shows the
	 * navigation section; the flag is cleared on that use.
	 */
	private boolean isSkippingSchedules = false;
	private static final String STATE_ACTIVE_POSITION = "com.fennovia.activePosition";
	/**
	 * Read back from saved state in onCreate and written in onSaveInstanceState; stays -1 on a
	 * fresh start.
	 */
	private int mActivePosition = -1;

	/**
	 * Set by resetFlags so the next schedule result wipes the local schedule table before
	 * inserting, then cleared so later results for the same team only add rows.
	 */
	public static Boolean clearScheduleData = false;

	final static String TAG = "BonziNativeActivity";
	public ActionManager mActionManager;
	/**
	 * Tag of the section on screen, one of the keys registered in setupTabs; null until setupTabs
	 * runs, and setUpFragmentVisibility and onSaveInstanceState return early while it is null.
	 */
	public static String currentActionTag;
	/**
	 * Tells decodeFile where to read EXIF data: the camera Uri's own path, or the resolved file
	 * path of a picked Uri.
	 */
	Boolean isFromCamera = false;
	/**
	 * Every Uri from a multi-select pick, in pick order; only the first is prepared for upload
	 * here.
	 */
	public Uri[] multiPhotos;

	public void setId(String i_ID) {
		ID = i_ID;
	}

	/**
	 * Photos screens hide the logo entirely and title the header with the album name; every other
	 * fragment keeps the logo's space as INVISIBLE and hides the add-photo icon. Must not run
	 * before initializeWidgets has set the static views.
	 */
	private static void changeActionBar(Fragment fragment) {
		if (fragment instanceof PhotosFragment) {
			imageViewTeamLogo.setVisibility(View.GONE);
			textViewTeamName.setText(Constants.INSTANCE.ALBUM_NAME);

		} else {
			imageViewTeamLogo.setVisibility(View.INVISIBLE);
			imageViewaddPhoto.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is null on a fresh start and non-null after recreation, which is the
		// only time the saved position is read back.
		bundle = savedInstanceState;

		if (savedInstanceState != null) {
			mActivePosition = savedInstanceState.getInt(STATE_ACTIVE_POSITION);
		}

		Analytics.getInstance().trackViewActivity("Viewed Team Main Page");

		// The drawer wraps the activity before its content and menu layouts are set, and
		// initializeWidgets looks up views inside both, so it must come after these calls.
		mMenuDrawer = MenuDrawer.attach(this, 0,
				Position.LEFT);
		mMenuDrawer.setContentView(R.layout.main);
		mMenuDrawer.setMenuView(R.layout.menu_drawer);

		// Flags are reset first so the first schedule result for this team clears stale schedule
		// rows.
		resetFlags();
		initializeWidgets();

		// Coming from a push notification: refresh the team data first
		if (Constants.INSTANCE.IS_FROM_NOTIFICATION) {
			Constants.INSTANCE.IS_TEAM_CHANGED = false;
			// This path skips setupTabs here; setScheduleFragment calls it while
			// IS_FROM_NOTIFICATION is set, which is how the action manager gets built once the
			// refresh chain reaches the schedule result.
			refreshTeam(false);
		} else {
			// A normal start builds the section manager at once and lands on the navigation
			// section.
			setupTabs();
		}
	}

	@Override
	protected void onDestroy() {
		LogUtils.LOGV("BonziNativeActivity", "############In onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		LogUtils.LOGV("BonziNativeActivity", "############In onStop");
		super.onStop();
	}

	/**
	 * Finds every view, loads the cached teams from the local table sorted by name into the team
	 * menu, and wires the list and drawer listeners. Order matters: imageLoader and options are
	 * built before setCurrentTeam, which displays the logo with them, and jerseyButton is found
	 * before determineIfShowJersey reads it.
	 */
	private void initializeWidgets() {
		linearLayoutListFragmentSlot = (LinearLayout) findViewById(R.id.linearLayoutMain);
		linearLayoutSecondaryFragmentSlot = (LinearLayout) findViewById(R.id.linearLayoutSplitView);
		teamSettingsHolderView = (LinearLayout) findViewById(R.id.teamSettingsHolderView);
		linearLayoutHeaderSwitch = (LinearLayout) findViewById(R.id.linearLayoutHeaderSwitch);
		tabBar = (LinearLayout) findViewById(R.id.tabBar);

		menuHoverView = (RelativeLayout) findViewById(R.id.menuHoverView);
		tvHeaderSwitchOne = (TextView) findViewById(R.id.tvHeaderSwitchOne);
		tvHeaderSwitchTwo = (TextView) findViewById(R.id.tvHeaderSwitchTwo);

		imageViewDiv = (ImageView) findViewById(R.id.imageViewDiv);
		imageButtonMenu = (ImageView) findViewById(R.id.imageButtonMenu);
		tvBackButton = (TextView) findViewById(R.id.tvBackButton);

		mTeamsData = new ArrayList<TeamsData>();
		mTeamsDbAdapter = new TeamsDbAdapter(this);
		// Replaces the empty list created just above with the rows stored in the local teams
		// table.
		mTeamsData = mTeamsDbAdapter.getList();
		ConstantFunctions.sortTeamsAlphabetically(mTeamsData);

		mSelectTeamListAdapter = new SelectTeamListAdapter(this, mTeamsData,
				R.layout.menu_team_list_item);

		mTeamList = (ListView) findViewById(R.id.listViewTeam);
		mTeamList.setAdapter(mSelectTeamListAdapter);

		tvTeamName = (TextView) findViewById(R.id.tvTeamName);
		tvSeason = (TextView) findViewById(R.id.tvSeason);
		tvLeague = (TextView) findViewById(R.id.tvLeague);
		textViewTeamNameUpperBar = (TextView) findViewById(R.id.textViewTeamNameUpperBar);
		buttonMainText = (Button) findViewById(R.id.buttonMainText);

		imageViewTeamLogo = (ImageView) findViewById(R.id.imageViewTeamLogo);
		imageTeamLogo = (ImageView) findViewById(R.id.imageTeamLogo);
		relativeLayoutTeam = (RelativeLayout) findViewById(R.id.relativeLayoutTeam);
		textViewTeamName = (TextView) findViewById(R.id.textViewTeamName);
		imageViewaddPhoto = (ImageView) findViewById(R.id.imageViewaddPhoto);
		imageViewAddAllSchedules = (ImageView) findViewById(R.id.imageViewAddAllSchedules);
		imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
		imageViewEditAll = (ImageView) findViewById(R.id.imageViewEditAll);

		LinearLayout ll = (LinearLayout) findViewById(R.id.sliderMenuOptionHolder);
		ConstantFunctions.tintMenuOptionsOnClick(ll, BonziNativeActivity.this);

		OnSelectTeamListItemClick();
		onMenuDrawerStateChanged();

		imageLoader = ImageLoader.getInstance();
		// The no_image drawable covers loading, empty and failed cases; images are cached in
		// memory and on disc and decoded as RGB_565, two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		setCurrentTeam();
		addButton = (ImageView) findViewById(R.id.imageButtonAdd);
		jerseyButton = (ImageView) findViewById(R.id.imageViewUniformColors);
		determineIfShowJersey();
		// Stores this instance in the shared Constants singleton, where other classes can reach
		// it.
		Constants.INSTANCE.bonziNativeActivity = this;

		ConstantFunctions.tintMenuOptionsOnClick((LinearLayout) findViewById(R.id.hoverMenuOptionsHolder),BonziNativeActivity.this);

	}

	private void closeTopDrawer() {
		relativeLayoutTeam.setVisibility(View.GONE);
	}

	private void openTopDrawer() {
		relativeLayoutTeam.setVisibility(View.VISIBLE);
	}

	public ImageView jerseyButton;

	/**
	 * Stops at the first denied permission and names it in a toast; the pick starts only when all
	 * were granted. Each permission request code maps to the code onActivityResult handles: 109 to
	 * 101 (photo picker), 110 to 102 (camera), 111 to 115 (roster photo from file), 112 to 107
	 * (roster photo from camera).
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean permissionsGranted = true;
		String missingPermission = "";
		/* evaluate permissions */
		for (int index = 0; index < grantResults.length; index++) {
			if (grantResults[index] == PackageManager.PERMISSION_DENIED){
				missingPermission = permissions[index];
				Toast.makeText(this, getString(R.string.need_permission_to_access) + "\n" + missingPermission, Toast.LENGTH_LONG).show();
				permissionsGranted = false;
				break;
			}
		}
		/* if we were granted permission, pick the photo from the camera or from storage */
		if(permissionsGranted){
			int requestNumber = 0;
			boolean needCamera = false;
			switch(requestCode){
				case 109:
					requestNumber = 101;
					break;
				case 110:
					requestNumber = 102;
					needCamera = true;
					break;
				case 111:
					requestNumber = 115;
					break;
				case 112:
					requestNumber = 107;
					needCamera = true;
					break;
				default:
					// Any other request code is not a photo request and ends here without starting
					// a pick.
					return;
			}
			if(needCamera){
				Log.i("Camera roll", "it's go time 1");
				// The activity request number and the original permission code are both passed on.
				ConstantFunctions.pickPhotoFromCameraOnFragment(this, requestNumber, requestCode);
			} else {
				ConstantFunctions.pickPhotoFromFileOnFragment(this, requestNumber, requestCode);
			}
		}
	}

	/**
	 * Looks up the current team row by the shared current_team id; the jersey button's visibility
	 * is set on every branch, including when no row is found.
	 */
	public void determineIfShowJersey() {
		String currentTeamID = AppStatus.getSharedStringValue("current_team",
				BonziNativeActivity.this);
		TeamsData data = mTeamsDbAdapter.getTeam(currentTeamID);
		if (data != null) {
			if (data.getJerseyColorsEnabled().equals("1")
					&& (data.getJerseyEditable().equals("1")
							|| data.getJerseyAwayBottom().equals("1")
							|| data.getJerseyPatternTop().equals("1")
							|| data.getJerseyColorBottom().equals("1") || data
							.getJerseyAwayTop().equals("1"))) {
				jerseyButton.setVisibility(View.GONE);
			} else {
				jerseyButton.setVisibility(View.GONE);
			}
		} else {
			jerseyButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches rosters for the stored user and current team, passed in that order; the result comes
	 * back in onRostersTaskCompleted.
	 */
	public void getRosters() {
		String user = AppStatus
				.getSharedStringValue("user_id", BonziNativeActivity.this);
		String team = AppStatus
				.getSharedStringValue("current_team", BonziNativeActivity.this);
		String[] stringArray = new String[] { user, team };
		GetRosterTask getRosterTask = new GetRosterTask(BonziNativeActivity.this,
				BonziNativeActivity.this, false);
		getRosterTask.execute(stringArray);
	}
	private void onMenuDrawerStateChanged() {
		// The two state arguments are ignored and the drawer's current state is read instead; the
		// keyboard is hidden on every state change, but only when some view has focus, since
		// getCurrentFocus can be null.
		mMenuDrawer.setOnDrawerStateChangeListener((oldState, newState) -> {
			int state = mMenuDrawer.getDrawerState();

			// 0 = closed, 1 = closing
			if (state == 0 || state == 1) {
				relativeLayoutTeam.setVisibility(View.GONE);
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (BonziNativeActivity.this.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(BonziNativeActivity.this
						.getCurrentFocus().getWindowToken(), 0);
			}
		});
	}

	/**
	 * Fills the drawer header with the current team's name, league and season from the local teams
	 * table, hiding the season line when it is empty. With a stored logo id, the logo loads from
	 * THUMBNAIL_URL followed by that id into both logo views and the header title takes the stored
	 * team name; without one only the drawer image gets the placeholder. Ends by starting a roster
	 * fetch, so every team switch and schedule result also refreshes rosters.
	 */
	private void setCurrentTeam() {
		TeamsDbAdapter adapter = new TeamsDbAdapter(this);
		// set values here
		TeamsData data = adapter.getTeam(AppStatus.getSharedStringValue(
				"current_team", BonziNativeActivity.this));

		tvTeamName.setText(ConstantFunctions.clearIfEmpty(data.getName()));
		tvLeague.setText(ConstantFunctions.clearIfEmpty(data.getLeague()));
		tvSeason.setText(ConstantFunctions.clearIfEmpty(data.getSeason()));

		tvSeason.setVisibility(BonziTeamModel.isEmpty(data.getSeason()) ? View.GONE
				: View.VISIBLE);

		if (!BonziTeamModel.isEmpty(AppStatus.getSharedStringValue("team_logo",
				BonziNativeActivity.this))) {
			imageLoader.displayImage(
					Constants.INSTANCE.THUMBNAIL_URL + AppStatus.getSharedStringValue("team_logo",
							BonziNativeActivity.this), imageTeamLogo,
					options);
			imageLoader.displayImage(
					Constants.INSTANCE.THUMBNAIL_URL + AppStatus.getSharedStringValue("team_logo",
							BonziNativeActivity.this), imageViewTeamLogo,
					options);
			textViewTeamName.setText(AppStatus.getSharedStringValue("team_name",
					BonziNativeActivity.this));
		} else {
			imageTeamLogo.setImageResource(R.drawable.no_image);
		}
		getRosters();
	}

	public void onScheduleItemClick(View view) {
		setScheduleFragment();
		mMenuDrawer.closeMenu();
	}

	public void onMyTeamsClick(View view) {
		startSelectActivityView();
	}

	/**
	 * Acts only while a fragment tagged "schedules" is present; otherwise it shows a toast. Admins
	 * get a four-item dialog whose positions 0 to 3 map to Game, Practice, Event and calendar
	 * subscription; non-admins go straight to the subscription screen.
	 */
	public void onAddBtnClick(final View v) {
		if (ConstantFunctions.getFragmentFromTag(BonziNativeActivity.this, "schedules") != null) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(BonziNativeActivity.this);
		    builder.setTitle(R.string.schedule_options);

			if (ConstantFunctions.isAdmin(BonziNativeActivity.this)) {
			    builder.setItems(new String[] {getString(R.string.add_game), getString(R.string.add_practice), getString(R.string.add_event), getString(R.string.subscribe_to_calendar)}, new DialogInterface.OnClickListener() {
			        @Override
					public void onClick(DialogInterface dialog, int which) {
						// A fresh default event is built for each choice; picking the subscription
						// item returns before the edit screen opens.
						EventsData eventForFragment = onCreateEventGetBasicEventClick();
						
			            switch(which) {
			            case 0:
			                eventForFragment.setEventType("Game");
			                break;
			            case 1:
			                eventForFragment.setEventType("Practice");
			                break;
			            case 2:
			            	// Plain events are left out of attendance, while games and practices
			            	// keep the true value set in onCreateEventGetBasicEventClick.
			            	eventForFragment.setShowInAttendance(false);
			            	eventForFragment.setEventType("Event");
			            	break;
			            case 3:
			            	onAddAllScheduleItems(v);
			            	return;
			            }
						textViewTeamName.setText(R.string.add_to_schedule);
						setUpFragmentVisibility();
						// Dialog clicks arrive on the main thread, so runOnUiThread runs the
						// clearing at once, before the edit screen is added; its back-stack pop
						// and commit still complete later.
						clearNonBaseFragments();
						// The event, the "Add" mode and an isChanged flag starting false travel as
						// the new fragment's arguments.
						Bundle bundle = new Bundle();
						bundle.putSerializable("mEventData", eventForFragment);
						bundle.putString("isAddOrEdit", "Add");
						bundle.putBoolean("isChanged", false);
						addFragment(R.id.linearLayoutSplitView,EditActivity.class.getName(),"schedule_edit_fragment",bundle);
						// Take to schedule add screen
						linearLayoutHeaderSwitch.setVisibility(View.GONE);
						imageButtonMenu.setVisibility(View.GONE);
						textViewTeamName.setVisibility(View.VISIBLE);
						setUpFragmentVisibility();
			        }
			    });
			    builder.setOnCancelListener(null);
			    AlertDialog alert = builder.create();
			    alert.show();
			} else {
				onAddAllScheduleItems(v);
			}
		} else {
			ConstantFunctions.showToast(BonziNativeActivity.this, R.string.could_not_access_opponent_locations_info);
		}
	}

	/**
	 * Builds a blank event for the add screen, filled with empty strings for its text fields and
	 * with the literal text "null" for latitude and longitude.
	 */
	public EventsData onCreateEventGetBasicEventClick() {
		EventsData mEventData = new EventsData();
		mEventData.setShowInAttendance(true);
		final Calendar calendar = Calendar.getInstance();
		// Six S letters pad the milliseconds to six digits, for example 123 ms becomes ".000123"
		// with zeros in front.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US);
		// A new event with no start gets today at 12:00 with seconds and milliseconds zeroed,
		// formatted as "yyyy-MM-dd 12:00:00.000000", and an end one hour later at 13:00:00.000000.
		if (mEventData.getStartingAt() == null) {
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), 12, 00);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			mEventData.setStartingAt(df.format(calendar.getTime()));
			calendar.add(Calendar.HOUR, 1);
			mEventData.setEndingAt(df.format(calendar.getTime()));
		}
		mEventData.setType("Event");
		mEventData.setSubject("");
		mEventData.setId("");
		mEventData.setiId("");
		mEventData.setTeamId(AppStatus.getSharedStringValue("current_team", BonziNativeActivity.this));
		mEventData.setOpponentScore("");
		mEventData.setScore("");
		mEventData.setIsHomeMatch("1");
		mEventData.setRepeatType("");
		mEventData.setOwnerId("");
		mEventData.setiRepeatCount("");
		mEventData.setdStopTime("");
		mEventData.setiRepeatsEvery("");
		mEventData.setiRepeatDays("");
		mEventData.setiRepeatMonthWeekNumber("");
		mEventData.setiRepeatMonthDay("");
		mEventData.setiRepeatMonthDayOfWeek("");
		mEventData.setLatitude("null");
		mEventData.setLongitude("null");
		return mEventData;
	}

	// LEFT NAVIGATION BUTTONS (START)
	public void setNavigationFragment() {
		// Every section switch keeps the same order: set the static tag, let buttonController
		// rebuild the header for it, then ask the action manager to swap the fragment, which
		// happens 300 ms later.
		currentActionTag = "navigation";
		buttonController();
		mActionManager.setActionOnChange("navigation", false);
	}

	public void setScheduleFragment() {

		// setupTabs queues ten delayed switches ending with navigation; the schedules switch
		// queued below runs after them with the same delay, so schedules stays on screen.
		if (Constants.INSTANCE.IS_FROM_NOTIFICATION) {
			setupTabs();
		}
		currentActionTag = "schedules";
		buttonController();
		mActionManager.setActionOnChange("schedules", false);
	}

	public void onPhotosItemClick(View view) {
		// Menu items map to the tags registered in setupTabs: photos use "albums", text alerts
		// "message" and files "form".
		currentActionTag = "albums";
		buttonController();
		mActionManager.setActionOnChange("albums", false);
		mMenuDrawer.closeMenu();
	}

	public void onAnnouncementsItemClick(View view) {
		currentActionTag = "announcements";
		buttonController();
		mActionManager.setActionOnChange("announcements", false);
		mMenuDrawer.closeMenu();
	}

	public void onRostersItemClick(View view) {
		currentActionTag = "rosters";
		buttonController();
		mActionManager.setActionOnChange("rosters", false);
		mMenuDrawer.closeMenu();
	}

	public void onTextAlertItemClick(View view) {
		currentActionTag = "message";
		buttonController();
		mActionManager.setActionOnChange("message", false);
		mMenuDrawer.closeMenu();
	}

	public void onFileItemClick(View view) {
		currentActionTag = "form";
		buttonController();
		mActionManager.setActionOnChange("form", false);
		mMenuDrawer.closeMenu();
	}

	public void onTeamFeedItemClick(View view) {
		currentActionTag = "teamfeed";
		buttonController();
		mActionManager.setActionOnChange("teamfeed", false);
		mMenuDrawer.closeMenu();
	}

	public void onSettingsItemClick(View view) {
		currentActionTag = "settings";
		buttonController();
		mActionManager.setActionOnChange("settings", false);
		mMenuDrawer.closeMenu();
	}

	public void onTeamSettingsItemClick(View view) {
		currentActionTag = "team_settings";
		buttonController();
		mActionManager.setActionOnChange("team_settings", false);
		mMenuDrawer.closeMenu();
	}

	/**
	 * Resets the header and list slot for currentActionTag: empties the list slot and the
	 * secondary slot, hides the hover menu, the menu button and the add button, then shows only
	 * what the section allows. Admin status comes from the user row stored for the current team.
	 */
	private void buttonController() {
		UserDbAdapter userDbAdapter = new UserDbAdapter(BonziNativeActivity.this);
		UserData userData = userDbAdapter.getUserData(AppStatus
				.getSharedStringValue("current_team", BonziNativeActivity.this));
		linearLayoutListFragmentSlot.removeAllViews();
		menuHoverView.setVisibility(View.GONE);
		ConstantFunctions.clearSecondaryFragmentSlot(BonziNativeActivity.this);
		imageButtonMenu.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		tabBar.setVisibility(View.VISIBLE);

		// Without a user row for the current team, no admin controls are shown.
		boolean isAdmin = userData != null && userData.getIs_admin();
		// Rosters, text alerts and forms offer the add button only to admins; albums and
		// announcements offer it to every user; schedules admins get the menu button wired to
		// onAddBtnClick; any other tag keeps the add button hidden.
		switch (currentActionTag) {
		case "navigation":
			tabBar.setVisibility(View.GONE);
			break;
		case "rosters":
			if (isAdmin) {
				addButton.setVisibility(View.VISIBLE);
				addButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onAddRosterBtnClick();
					}
				});
			}
			break;
		case "schedules":
			if (isAdmin) {
				addButton.setVisibility(View.GONE);
				imageViewAddAllSchedules.setVisibility(View.GONE);
				imageButtonMenu.setVisibility(View.VISIBLE);
				imageButtonMenu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onAddBtnClick(v);
					}
				});
			}
			break;
		case "message":
			if (isAdmin) {
				addButton.setVisibility(View.VISIBLE);
				addButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onCreateTextClick();
					}
				});
			}
			break;
		case "albums":
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onCreateAlbumClick();
				}
			});
			break;
		case "announcements":
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onAddAnnouncementBtnClick();
				}
			});
			break;
		case "form":
			if (isAdmin) {
				addButton.setVisibility(View.VISIBLE);
				addButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onSendFormClick();
					}
				});
			}
			break;
		default:
			addButton.setVisibility(View.GONE);
			break;
		}

		tabBar.setBackgroundColor(ContextCompat.getColor(BonziNativeActivity.this, R.color.second_nav_bar_color));

		RelativeLayout relativeLayoutMain = (RelativeLayout) findViewById(R.id.relativeLayoutMain);

		// Relies on the layout order: the second child of relativeLayoutMain must be a
		// LinearLayout whose first child is the back ImageView, or these casts fail.
		LinearLayout ll = (LinearLayout) relativeLayoutMain.getChildAt(1);
		ImageView imageViewNavBack = (ImageView) ll.getChildAt(0);

		// Both branches set the same content view; outside settings the back icon first loses any
		// earlier filter and is tinted dark.
		if (currentActionTag.equals("settings")) {
			mMenuDrawer.setContentView(relativeLayoutMain);

		} else {
			imageViewNavBack.clearColorFilter();
			imageViewNavBack.setColorFilter(ContextCompat.getColor(BonziNativeActivity.this, R.color.dark));

			mMenuDrawer.setContentView(relativeLayoutMain);

		}

		// Runs after the switch, so the schedules section shows the menu button for admins and
		// other users alike.
		if (currentActionTag.equals("schedules")) {
			imageButtonMenu.setVisibility(View.VISIBLE);
			imageViewAddAllSchedules.setVisibility(View.GONE);
		}

		if (currentActionTag.equals("team_settings")) {
			imageButtonMenu.setVisibility(View.GONE);
		}
	}

	private void onSendFormClick() {
		startActivity(new Intent(BonziNativeActivity.this, AddFormActivity.class));
	}

	private void onCreateAlbumClick() {
		// Each add handler hides the add button and pushes its screen into the secondary slot
		// under a fixed tag; setUpFragmentVisibility brings the button back once that slot is
		// empty again.
		addButton.setVisibility(View.GONE);
		addFragment(R.id.linearLayoutSplitView,
				CreateAlbumFragment.class.getName(), "create_album");
	}

	public void onAddAnnouncementBtnClick() {
		addButton.setVisibility(View.GONE);
		addFragment(R.id.linearLayoutSplitView, AnnouncementAddActivity.class.getName(),"announcement_add_fragment");

	}

	private void onCreateTextClick() {
		addButton.setVisibility(View.GONE);
		addFragment(R.id.linearLayoutSplitView, TextAlertFragment.class.getName(), "text_alert_fragment");
	}


	private void onAddRosterBtnClick() {
		addButton.setVisibility(View.GONE);
		addFragment(R.id.linearLayoutSplitView, RosterAddActivity.class.getName(), "roster_add_fragment");
	}

	public void onAddAllScheduleItems(View view) {
		addButton.setVisibility(View.GONE);
		imageViewAddAllSchedules.setVisibility(View.GONE);
		addFragment(R.id.linearLayoutSplitView,
				AddScheduleItemsToCalendar.class.getName(),
				"schedule_subscription_fragment");

		// Take to add all schedule items view
		linearLayoutHeaderSwitch.setVisibility(View.GONE);
		imageButtonMenu.setVisibility(View.GONE);
		textViewTeamName.setVisibility(View.VISIBLE);

	}

	/* FRAGMENT UI MANAGER */

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// When the activity handles a configuration change itself, the slots are laid out again
		// for the new size and orientation.
		super.onConfigurationChanged(newConfig);
		setUpFragmentVisibility();
	}

	/**
	 * Decides which slot shows. Only the XLARGE size class in landscape shows both slots side by
	 * side, and even there settings, form and team_settings keep only the list slot; every other
	 * case shows one slot at a time. The header buttons then follow whether the secondary slot is
	 * empty: empty means the list is showing and its controls come back, otherwise the add
	 * controls stay hidden.
	 */
	public void setUpFragmentVisibility() {
		if (currentActionTag == null) {
			return;
		}
		// Split Screen Layout
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				linearLayoutListFragmentSlot.setVisibility(View.VISIBLE);
				linearLayoutSecondaryFragmentSlot.setVisibility(View.VISIBLE);
				if (currentActionTag.equals("settings") ||
					currentActionTag.equals("form") ||
					currentActionTag.equals("team_settings")) {
					linearLayoutSecondaryFragmentSlot.setVisibility(View.GONE);
				}

			} else {
				setUpForNotSplitscreen();
			}
		} else {
			setUpForNotSplitscreen();
		}

		if (linearLayoutSecondaryFragmentSlot.getChildCount() == 0) {
			tvBackButton.setText(R.string.teams);
			if (currentActionTag != null && currentActionTag.equals("schedules") ) {
				imageButtonMenu.setVisibility(View.VISIBLE);
				// The list's menu again, after a detail screen had put its own on the button
				imageButtonMenu.setOnClickListener(this::onAddBtnClick);
				addButton.setVisibility(View.GONE);
				imageViewAddAllSchedules.setVisibility(View.GONE);
			} else {
				imageViewAddAllSchedules.setVisibility(View.GONE);
			}

			// Admins get the add button back on the list except in settings, teamfeed,
			// team_settings and schedules; for other users the button stays as buttonController
			// left it.
			if (ConstantFunctions.isAdmin(this)) {
				if (currentActionTag.equals("settings") || currentActionTag.equals("teamfeed") || currentActionTag.equals("team_settings")) {
					addButton.setVisibility(View.GONE);
				} else if (currentActionTag != null && currentActionTag.equals("schedules")) {
					addButton.setVisibility(View.GONE);
				} else {
					addButton.setVisibility(View.VISIBLE);
				}
			}
		} else {
			addButton.setVisibility(View.GONE);
			imageViewAddAllSchedules.setVisibility(View.GONE);

		}
		tabBar.setBackgroundColor(ContextCompat.getColor(BonziNativeActivity.this, R.color.second_nav_bar_color));

	}

	/**
	 * Shows exactly one slot: the secondary slot whenever it has any child view, otherwise the
	 * list slot.
	 */
	public void setUpForNotSplitscreen() {
		if (linearLayoutSecondaryFragmentSlot.getChildCount() != 0) {
			linearLayoutListFragmentSlot.setVisibility(View.GONE);
			linearLayoutSecondaryFragmentSlot.setVisibility(View.VISIBLE);
		} else {
			linearLayoutListFragmentSlot.setVisibility(View.VISIBLE);
			linearLayoutSecondaryFragmentSlot.setVisibility(View.GONE);
		}
	}

	// END FRAGMENT UI MANAGER

	public void showToast(String message) {
		Toast.makeText(BonziNativeActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Team select view
	// ////////////////////////////////////////////////////////////////////////////////////////
	private void OnSelectTeamListItemClick() {
		mTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clicking the team that is already current only closes the panels; switching to
				// another team needs a connection.
				if (AppStatus.getSharedStringValue("current_team", BonziNativeActivity.this).compareTo(mTeamsData.get(position - 1).getI_id()) != 0) {
					if (AppStatus.isOnline(BonziNativeActivity.this)) {
						// Reset all flags before switching to the selected team
						resetFlags();
						saveCurrentTeamData(mTeamsData, position - 1); // row 0 is the adapter's header

						// Order matters: saveCurrentTeamData has just stored the new id,
						// setCurrentTeam reads it for the header and roster fetch, and chooseTeam
						// reads it again to start the chain that ends in the schedule fetch.
						setCurrentTeam();
						showProgress(getString(R.string.fetching_team_data));
						chooseTeam(AppStatus.getSharedStringValue("current_team", BonziNativeActivity.this));
						isPhotosApiCalled = false;
						isSettingUpTabs = false;
						Constants.INSTANCE.IS_TEAM_CHANGED = true;
						determineIfShowJersey();
					} else {
						ConstantFunctions.showToast(BonziNativeActivity.this, R.string.please_connect_to_internet);
					}
				}
				findViewById(R.id.relativeLayoutTeam).setVisibility(View.GONE);
				mMenuDrawer.closeMenu();
			}
		});
	}

	/**
	 * Writes the team's id, name and logo id into shared values, which the rest of the activity
	 * reads as the current team.
	 */
	private void saveCurrentTeamData(List<TeamsData> teams, int position) {
		AppStatus.saveSharedStringValue("current_team", teams.get(position)
				.getI_id(), BonziNativeActivity.this);
		AppStatus.saveSharedStringValue("team_name",
				teams.get(position).getName(), BonziNativeActivity.this);
		AppStatus.saveSharedStringValue("team_logo",
				teams.get(position).getLogo_id(), BonziNativeActivity.this);
	}

	/**
	 * Finds the team by id; with no match, position stays 0 and the first team is saved, and with
	 * duplicate ids the last match wins because the loop never stops early. Expects a non-empty
	 * list, which onTeamTaskCompleted checks before calling.
	 */
	private void saveCurrentTeamData(List<TeamsData> teams, String currentId) {
		int position = 0;
		for (int i = 0; i < teams.size(); i++) {
			if (teams.get(i).getI_id().compareTo(currentId) == 0) {
				position = i;
			}
		}
		AppStatus.saveSharedStringValue("current_team", teams.get(position)
				.getI_id(), BonziNativeActivity.this);
		AppStatus.saveSharedStringValue("team_name",
				teams.get(position).getName(), BonziNativeActivity.this);
		AppStatus.saveSharedStringValue("team_logo",
				teams.get(position).getLogo_id(), BonziNativeActivity.this);
	}

	// END Team select view

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Team data REST services
	// ////////////////////////////////////////////////////////////////////////////////////////
	public void getSchedules(String currentTeam) {
		// params[0] is the team id and params[1] the app version name, read fresh from the package
		// info; if that lookup fails, the version already in Constants is sent. The result arrives
		// in onScheduleTaskCompleted; offline, any progress dialog from the caller is dismissed.
		if (AppStatus.isOnline(BonziNativeActivity.this)) {
			String[] params = new String[2];
			params[0] = currentTeam;
			try {
				Constants.INSTANCE.APP_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			}
			params[1] = Constants.INSTANCE.APP_VERSION;

			new GetScheduleTask(this, BonziNativeActivity.this).execute(params);
		} else {
			hideProgress();
			showToast(getString(R.string.please_connect_to_internet));
		}
	}

	// END Team data REST services

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Handle Device Orientation change
	// ////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing extra is saved before setupTabs has chosen a section.
		if (currentActionTag == null) {
			return;
		}
		outState.putInt(STATE_ACTIVE_POSITION, mActivePosition);
		outState.putString("tab", currentActionTag);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Slider stuff
	// ////////////////////////////////////////////////////////////////////////////////////////
	public void onSlideBtnClick(View view) {
		if (findViewById(R.id.relativeLayoutTeam).getVisibility() == View.VISIBLE) {
			findViewById(R.id.relativeLayoutTeam)
			.setVisibility(View.GONE);
		}
		mMenuDrawer.openMenu(true);
	}


	// ////////////////////////////////////////////////////////////////////////////////////////
	// Override methods
	// ////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first-login flag opens the drawer once and is cleared so later resumes do not.
		if (Constants.INSTANCE.IS_FIRST_TIME_LOGIN) {
			mMenuDrawer.openMenu();
			Constants.INSTANCE.IS_FIRST_TIME_LOGIN = false;
		}
		CheckAppUpdateTask.checkForUpdates(BonziNativeActivity.this);

		// Runs on each resume, so the slots and header buttons match the current section and
		// secondary slot.
		setUpFragmentVisibility();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds the section manager over the list slot and registers every section tag. Each
	 * addAction queues its own delayed switch, so the last registration, navigation, ends up
	 * shown; currentActionTag is set to match right away so buttonController lays out the
	 * navigation header now. setupFeatureList runs first and may open the no-team dialog.
	 */
	public void setupTabs() {

		setupFeatureList();

		mActionManager = new ActionManager(this, R.id.linearLayoutMain);
		mActionManager.addAction("form", FormsListFragment.class, null);
		mActionManager.addAction("albums", AlbumFragment.class, null);
		mActionManager.addAction("settings", SettingsFragment.class, null);
		mActionManager.addAction("team_settings", TeamSettingsActivity.class, null);
		mActionManager.addAction("rosters", RostersFragment.class, null);
		mActionManager.addAction("announcements", AnnouncementsFragment.class,null);
		mActionManager.addAction("message", TextAlertListFragment.class, null);
		mActionManager.addAction("teamfeed", TeamFeedListFragment.class, null);
		mActionManager.addAction("schedules", SchedulesFragment.class, null);
		mActionManager.addAction("navigation", NavigationControllerFragment.class, null);

		currentActionTag = "navigation";
		isSettingUpTabs = false;
		buttonController();

	}

	/**
	 * With a user row for the current team, admins see the add button and others do not; with no
	 * row, the blocking join-or-create dialog opens.
	 */
	private void setupFeatureList() {
		UserDbAdapter userDbAdapter = new UserDbAdapter(this);
		UserData userData = userDbAdapter.getUserData(AppStatus
				.getSharedStringValue("current_team", BonziNativeActivity.this));
		if (userData != null) {
			if (userData.getIs_admin()) {
				addButton.setVisibility(View.VISIBLE);
			} else {
				addButton.setVisibility(View.GONE);
			}
		} else {
			showMessageBox();
		}
	}

	/**
	 * The dialog cannot be cancelled: search and menu keys are swallowed, Back dismisses it and
	 * finishes the activity, and its button opens the web app before finishing.
	 */
	public void showMessageBox() {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				BonziNativeActivity.this).create();

		alertDialog.setTitle(R.string.join_or_create_a_team);
		alertDialog.setMessage(getString(R.string.you_are_not_currently_a_member_of_any_teams));
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.join_or_create_a_team),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						goToBonziWebApp();
						finish();
					}
				});
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_SEARCH)
						|| (keyCode == KeyEvent.KEYCODE_MENU)) {
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					alertDialog.dismiss();
					finish();
					return true;
				} else {
					return false;
				}
			}
		});

		alertDialog.show();

	}

	/**
	 * Opens the web app's sign-in anchor with ACTION_VIEW, leaving the choice of handling app to
	 * the system.
	 */
	protected void goToBonziWebApp() {
		Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse(Constants.INSTANCE.URL + "#sign_in"));
		startActivity(i);
		return;
	}

	/**
	 * Returns true at the first team whose id equals the stored current team and records that
	 * index in iCurrentTeamIndex. Expects current_team to be set, which onTeamTaskCompleted checks
	 * first.
	 */
	private boolean isCurrentTeamPresent(List<TeamsData> teams) {
		for (int i = 0; i < teams.size(); i++) {
			if (AppStatus.getSharedStringValue("current_team",
					BonziNativeActivity.this).compareTo(teams.get(i).getI_id()) == 0) {
				iCurrentTeamIndex = i;
				return true;
			}
		}
		return false;
	}

	public void onSelectTeamButtonClick(View view) {
		if (findViewById(R.id.relativeLayoutTeam).getVisibility() == View.VISIBLE) {
			closeTopDrawer();
		} else {
			openTopDrawer();
		}
	}

	/**
	 * Not cancelable, so it stays until hideProgress runs; each call replaces the field, so only
	 * the newest dialog can be dismissed through it.
	 */
	public void showProgress(String progressMsg) {
		mProgressDialog = ProgressDialog.show(BonziNativeActivity.this,
				getString(R.string.please_wait), progressMsg);
		mProgressDialog.setCancelable(false);
	}

	public void hideProgress() {
		try {
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		} catch (IllegalArgumentException e) {
			// The dialog's window is no longer attached
		}
	}

	/**
	 * Routes results by request code: 101 gallery pick, 102 camera, 2 schedule changes, 104 roster
	 * changes, 107 and 115 roster photos, 118 team info. Picked images are handed on through
	 * Constants.INSTANCE fields.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		Log.i(TAG, "requestCode: " + requestCode + " resultCode: " + resultCode);
		//Select from photos
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			//    If uploading a photo from photo picker break into subclass.
			if (imageReturnedIntent != null) {
				isFromCamera = false;
				// A fragment tagged full_image on top is popped before the new upload starts.
				if (getLastFragment() != null) {
					if (getLastFragment().getTag().equals("full_image")) {
						popFragmentFromStack();
					}
				}
				//API 18 is API for android 4.3 being able to pick more than 1 photo
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					//Will get null, if only one
					ClipData clipData = imageReturnedIntent.getClipData();
					if (clipData != null) {
						onMultiplePhotosSelected(clipData);
						return;
					} else {
						//Only one picked here.
						Constants.INSTANCE.IMAGE_PATH = imageReturnedIntent.getData();
					}
				} else {
					//Get one photo older api's
					Constants.INSTANCE.IMAGE_PATH = imageReturnedIntent.getData();

				}
				// With a single Uri stored, setUpPhotoForUpload continues the upload; the
				// multi-pick path reaches it through onMultiplePhotosSelected and returns early
				// instead.
				ConstantFunctions.setUpPhotoForUpload(this, true);
			} else {
				//Called if the user picks a photo then cancels
				Constants.INSTANCE.mFromPhotoSelection = false;
			}
		//Camera Picture
		} else if (requestCode == 102) {
			if (resultCode == Activity.RESULT_OK) {
				Log.i(TAG, "Request code is ok from camera");
				isFromCamera = true;
				//For Camera just picked up the photo use the imagefile
				Uri uri = FileProvider.getUriForFile(this, "com.fennovia.provider", Constants.INSTANCE.IMAGE_FILE);
				getContentResolver().notifyChange(uri, null);

				//Create bitmap and open into view.
				try {
					// Loads the full-size bitmap; OutOfMemoryError is an Error, not an Exception,
					// so it needs its own catch to show the clear-memory message.
					Constants.INSTANCE.IMAGE = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					Log.i(TAG, Constants.INSTANCE.IMAGE.toString());
					Constants.INSTANCE.mFromPhotoSelection = true;
				} catch (Exception e) {
					ConstantFunctions.showToast(BonziNativeActivity.this, R.string.failed_to_load);
					LogUtils.LOGE(TAG, "Failed to load.." + e);
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					ConstantFunctions.showToast(BonziNativeActivity.this, R.string.photo_cannot_upload_please_clear_memory);
					LogUtils.LOGE("Photo Capture Error", "Out of memeory!!!" + e.toString());
					e.printStackTrace();
				}
				if (getLastFragment() != null && getLastFragment().getTag().equals("full_image")) {
					popFragmentFromStack();
				}
				Log.d(TAG, "we're done here");
			} else {
				Log.d(TAG, "request code was not -1");
			}
			//Create Schedule
		} else if (requestCode == 2) {
			if (imageReturnedIntent != null) {
				// Schedule and roster results carry a "changed" extra; only a true value triggers
				// a reload.
				final Bundle data = imageReturnedIntent.getExtras();
				// Check if anything changed. If so, reload list to avoid heavy api load.
				if (data.getBoolean("changed") == true) {
					getSchedules(AppStatus.getSharedStringValue("current_team", BonziNativeActivity.this));
				}
			}
			//Rosters
		} else if (requestCode == 104) {
			if (imageReturnedIntent != null) {
				final Bundle data = imageReturnedIntent.getExtras();
				// Check if anything changed. If so, reload list to avoid heavy api load.
				if (data.getBoolean("changed") == true) {
					// Reloads through the rosters list fragment when it is still present under its
					// tag.
					RostersFragment rostersFragment = (RostersFragment) ConstantFunctions.getFragmentFromTag(this, "rosters");
					if (rostersFragment != null) {
						rostersFragment.getRosters();
					} else {
						ConstantFunctions.showToast(BonziNativeActivity.this, R.string.could_not_refresh_roster_member_list);
					}
				}
			}//Pick Roster photo from camera
		} else if (requestCode == 107) {
			Log.i(TAG, "Pick from camera roster");
			// Only tells the roster edit fragment that the camera finished; no image data is read
			// here.
			EditRosterInfo rosterInfo = ((EditRosterInfo) ConstantFunctions.getFragmentFromTag(this, "roster_edit_fragment"));
			if (rosterInfo != null) {
				Log.i(TAG, "continuing on to onPhotoPickedFromCamera");
				rosterInfo.onPhotoPickedFromCamera();
			} else {
				Log.i(TAG, "rosterInfo was null");
			}
			//PICK Roster photo from files onto screen
		} else if (requestCode == 115) {
			// The picked Uri goes into Constants before the roster edit fragment is told; a null
			// intent or a missing fragment counts as a cancelled pick.
			EditRosterInfo rosterInfo = ((EditRosterInfo) ConstantFunctions.getFragmentFromTag(this, "roster_edit_fragment"));
			if (rosterInfo != null && imageReturnedIntent != null) {
				Constants.INSTANCE.IMAGE_PATH = imageReturnedIntent.getData();
				rosterInfo.onPhotoPickedFromFile();
			} else {
				//Called if the user picks a photo then cancels
				Constants.INSTANCE.mFromPhotoSelection = false;
			}
			//Team Info
		} else if (requestCode == 118) {
			TeamInformationActivity teamInfo = ((TeamInformationActivity) ConstantFunctions.getFragmentFromTag(this, "team_info_fragment"));
			if (teamInfo != null) {
				// Team info results go unchanged to the fragment tagged team_info_fragment.
				teamInfo.onActivityResult(requestCode, resultCode, imageReturnedIntent);
			}
		}
	}

	/**
	 * Runs Logic if a user picks more than 1 photo from picker.
	 */
	private void onMultiplePhotosSelected(ClipData clipData) {
		// Copies every picked Uri into multiPhotos, then prepares only the first for upload: its
		// Uri goes to IMAGE_PATH and its resolved file path to IMAGE_FILE.
		multiPhotos = new Uri[clipData.getItemCount()];
		for (int i = 0; i < clipData.getItemCount(); i++) {
			multiPhotos[i] = clipData.getItemAt(i).getUri();
		}
		Constants.INSTANCE.IMAGE_PATH = multiPhotos[0];
		//Get the File for the upload
		String realPath = getRealPathFromURI(Constants.INSTANCE.IMAGE_PATH);
		Constants.INSTANCE.IMAGE_FILE = new File(realPath);
		//Notify Cr
		getContentResolver().notifyChange(Constants.INSTANCE.IMAGE_PATH, null);
		ConstantFunctions.setUpPhotoForUpload(BonziNativeActivity.this, true);
	}

	/**
	 * Take path of photo and change it to a bitmap
	 */
	public Bitmap decodeFile() {
		// Decodes Constants.INSTANCE.IMAGE_FILE at a reduced size and turns it upright by its EXIF
		// orientation.
		int IMAGE_MAX_SIZE = 600;
		try {
			// Decode file size
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			opt.inJustDecodeBounds = true;
			try (FileInputStream boundsStream = new FileInputStream(Constants.INSTANCE.IMAGE_FILE)) {
				BitmapFactory.decodeStream(boundsStream, null, opt);
			}
			int scale = 1;
			// Images taller than 800 or wider than 600 are sampled down by a power of two near the
			// ratio to 600. For 3000x4000, 600/4000 = 0.15, log(0.15)/log(0.5) is about 2.74,
			// rounded to 3, so scale is 8 and the bitmap decodes at 375x500; for 700x900 the ratio
			// 0.667 gives 0.58, rounded to 1, so scale is 2.
			if (opt.outHeight > 800 || opt.outWidth > 600) {
				scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(opt.outHeight, opt.outWidth)) / Math.log(0.5)));
			}

			//here we are getting the sampled bitmap
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			Bitmap bm;
			// The file is opened a second time because the first stream was read through by the
			// bounds pass.
			try (FileInputStream fis = new FileInputStream(Constants.INSTANCE.IMAGE_FILE)) {
				bm = BitmapFactory.decodeStream(fis,null,o2);
			}
			
			// To obtain a bitmap in correct orientation
			ExifInterface ei = null;
			// Camera results use the Uri's path directly; picked images go through
			// getRealPathFromURI to get a file path ExifInterface can open.
			if(isFromCamera) {
				ei = new ExifInterface(Constants.INSTANCE.IMAGE_PATH.getPath());
			} else {
				ei = new ExifInterface(getRealPathFromURI(Constants.INSTANCE.IMAGE_PATH));
			}
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			LogUtils.LOGI("ExifInteface .........", "rotation ="+ orientation);
			LogUtils.LOGI("orientation",""+orientation);
			Matrix m = new Matrix();
			// EXIF orientations 3, 6 and 8 are rotated by 180, 90 and 270 degrees; any other value
			// returns the sampled bitmap unrotated.
			if (orientation == 3) {
				m.postRotate(180);
				LogUtils.LOGI("in orientation",""+orientation);
				Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), m, true);
				return bitmap;
			} else if (orientation == 6) {
				m.postRotate(90);
				LogUtils.LOGI("in orientation",""+orientation);
				Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), m, true);
				return bitmap;
			} else if (orientation == 8) {
				m.postRotate(270);
				LogUtils.LOGI("in orientation",""+orientation);
				Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), m, true);
				return bitmap;
			}
			return bm;
		} catch (Exception e) {
		}
		// Any exception, such as a missing file or an unreadable EXIF block, ends here with null.
		return null;
	}

	/**
	 * To get the actual url path of the image 
	 */
	@SuppressLint("NewApi")
	public String getRealPathFromURI(Uri contentUri) {
		// Resolves a content Uri to a file path through the MediaStore DATA column, falling back
		// to the Uri's own path when no matching row is found.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {	//new SDK
			try{
				String wholeID = DocumentsContract.getDocumentId(contentUri);
				// The document id is split on colons and the second part is used as the media _ID,
				// so "abc:42" gives "42"; an id with no colon returns an empty string at once.
				String[] splits = wholeID.split(":");
				if(splits.length<2) {
					return "";
				}
				String id = splits[1];
				String[] column = { MediaStore.Images.Media.DATA };     
				String sel = MediaStore.Images.Media._ID + "=?";
				cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
						column, sel, new String[]{ id }, null);
			}catch(Exception e){
				// Reached when the Uri is not a document Uri and getDocumentId throws. The Uri is
				// queried directly, and if no cursor or no DATA column comes back its own path is
				// returned.
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cur = getContentResolver().query(contentUri, null, null, null, null);
				if (cur == null || cur.getColumnIndex(filePathColumn[0]) < 0 || !cur.moveToFirst()) {
					if (cur != null) {
						cur.close();
					}
					return contentUri.getPath();
				} else {
					String mediaPath = cur.getString(cur.getColumnIndex(filePathColumn[0]));
					cur.close();
					return mediaPath;
				}
			}
		} else {
			cursor = this.getContentResolver().query(contentUri, proj, null, null, null);
		}
		// A null cursor or an empty result means no matching media row, so the Uri's own path is
		// returned; the finally closes the cursor on every path past this check.
		if (cursor == null) {
			return contentUri.getPath();
		}
		try {
			if (!cursor.moveToFirst()) {
				return contentUri.getPath();
			}
			String pathFile = cursor.getString(cursor.getColumnIndex(proj[0]));
			return pathFile;
		} finally {
			cursor.close();
		}
	}


	// On-Click Events

	// SLIDER MENU ON TOP FOR MY TEAMS (START)
	public void onRefreshTeamClick(View view) {

		refreshTeam(false);
	}

	/**
	 * Starts the full refresh chain: user records, teams, choosing a team, then schedules, unless
	 * isSkippingSchedules stops it after choosing. Flags are reset first so the schedule result
	 * clears the old rows; offline, only a toast is shown.
	 */
	public void refreshTeam(boolean isSkippingSchedules) {
		if (AppStatus.isOnline(this)) {
			resetFlags();
			isSettingUpTabs = false;
			this.isSkippingSchedules = isSkippingSchedules;
			String[] params = new String[0];
			mMenuDrawer.closeMenu();
			showProgress(getString(R.string.refreshing_team_list));
			GetUserExtendedTask task = new GetUserExtendedTask(BonziNativeActivity.this, this);
			task.execute(params);
		} else {
			showToast(getString(R.string.please_connect_to_internet));
			hideProgress();
		}

	}

	// Task Completed Event - Data fetched.
	@Override
	public void onScheduleTaskCompleted(final List<EventsData> events) {

		// After storing events, hides the progress dialog and rebuilds the screen for the team:
		// the schedules section, the drawer header and rosters through setCurrentTeam, and the
		// admin controls through setupFeatureList.
		if (events == null) {
			ConstantFunctions.showToast(BonziNativeActivity.this, R.string.failed_to_fetch_schedule_events);
		}

		// Service the Local Schedule Database
		final SchedulesDbAdapter dbAdapter = new SchedulesDbAdapter(BonziNativeActivity.this);
		// clearScheduleData is true after resetFlags, so the first result for a team replaces the
		// stored schedule instead of adding to it.
		if (clearScheduleData) {

			dbAdapter.deleteAllAssociated();
			clearScheduleData = false;
		}
		dbAdapter.createAssociated(events);
		hideProgress();
		setScheduleFragment();
		setCurrentTeam();
		setupFeatureList();
	}

	@Override
	public void onTeamTaskCompleted(List<TeamsData> Teams) {
		// Sorting first keeps the stored list, the adapter and click positions in name order. The
		// team is chosen in this order: a stored "id" value wins; otherwise the stored current
		// team if it is in the list; otherwise the first team. onChooseTeamTaskCompleted later
		// reads current_team, which saveCurrentTeamData writes here.
		if ( Teams != null && Teams.size() > 0) {
			ConstantFunctions.sortTeamsAlphabetically(Teams);

			// Check if currentTeam is among the fetched teams
			if (AppStatus.getSharedStringValue("id", BonziNativeActivity.this) != null) {
				chooseTeam(AppStatus.getSharedStringValue("id", BonziNativeActivity.this));
				saveCurrentTeamData(Teams, AppStatus.getSharedStringValue("id", BonziNativeActivity.this));
			} else {
				if (AppStatus.getSharedStringValue("current_team", BonziNativeActivity.this) != null) {
					if (isCurrentTeamPresent(Teams)) {
						chooseTeam(AppStatus.getSharedStringValue("current_team", BonziNativeActivity.this));
						saveCurrentTeamData(Teams, iCurrentTeamIndex);
					} else {
						saveCurrentTeamData(Teams, 0);
						chooseTeam(Teams.get(0).getI_id());
					}

				} else {
					// The id is written directly and again by saveCurrentTeamData, which also
					// stores the name and logo id.
					AppStatus.saveSharedStringValue("current_team", Teams.get(0).getI_id(), BonziNativeActivity.this);
					saveCurrentTeamData(Teams, 0);
					chooseTeam(Teams.get(0).getI_id());
				}
			}
			// The menu gets a new adapter over the fetched list and mTeamsData points at the same
			// list, so click positions match the new rows.
			mSelectTeamListAdapter = null;
			mSelectTeamListAdapter = new SelectTeamListAdapter(this, Teams, R.layout.menu_team_list_item);
			mTeamList.setAdapter(mSelectTeamListAdapter);
			mTeamsData = Teams;
			TeamsDbAdapter teamsDbAdapter = new TeamsDbAdapter(this);
			if (Teams.size() > 0) {
				// The local teams table is wiped and refilled with the fetched teams.
				teamsDbAdapter.deleteAllAssociated();
				for (int i = 0; i < Teams.size(); i++) {
					teamsDbAdapter.create(Teams.get(i));
				}
			}
			determineIfShowJersey();
		} else {
			// An empty or failed fetch still builds the sections from cached data.
			hideProgress();
			setupTabs();
			ConstantFunctions.showToast(BonziNativeActivity.this, R.string.oops_something_went_wrong_try_again);
		}
	}

	@Override
	public void onGetExtendedUserTaskCompleted(List<UserData> users) {
		// Stores the user rows, then collects team ids, skipping null and the literal text "null".
		// With no ids left the user belongs to no team and the join dialog opens; otherwise
		// GetTeamsTask fetches those teams and answers in onTeamTaskCompleted.
		if (users != null && users.size() > 0) {
			List<String> teamIds = new ArrayList<String>();
			String[] params = new String[0];
			UserDbAdapter usersDbAdapter = new UserDbAdapter(BonziNativeActivity.this);
			usersDbAdapter.createAssociated(users);
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getTeam_id() != null && users.get(i).getTeam_id().compareTo("null") != 0) {
					teamIds.add(users.get(i).getTeam_id());
				}
			}
			LogUtils.LOGV("BonziNativeActivity", teamIds.size()+"");
			if (teamIds.size() > 0) {
				new GetTeamsTask(this, BonziNativeActivity.this, teamIds).execute(params);
			} else {
				hideProgress();
				showMessageBox();
			}

		} else {
			hideProgress();
			setupTabs();
			ConstantFunctions.showToast(BonziNativeActivity.this, R.string.cant_connect_right_now);
		}
	}

	/**
	 * Sends the id to ChooseTeamTask; its Boolean result arrives in onChooseTeamTaskCompleted.
	 */
	void chooseTeam(String id) {
		String[] params = new String[1];
		params[0] = id;
		ChooseTeamTask task = new ChooseTeamTask(BonziNativeActivity.this, this);
		task.execute(params);
	}

	@Override
	public void onChooseTeamTaskCompleted(Boolean result) {
		// On success the chain moves on to the schedule fetch for the stored current team or, when
		// the refresh asked to skip schedules, ends on the navigation section. On failure the
		// sections are rebuilt from local data.
		if (result) {
			if (!isSkippingSchedules) {
				getSchedules(AppStatus.getSharedStringValue("current_team", BonziNativeActivity.this));
			} else {
				isSkippingSchedules = false;
				hideProgress();
				mActionManager.setActionOnChange("navigation", true);
			}
		} else {
			hideProgress();
			setupTabs();
			ConstantFunctions.showToast(BonziNativeActivity.this, R.string.cant_connect_right_now);
		}
	}

	/**
	 * Runs on every team switch and refresh: marks the schedule table for clearing and every
	 * section's fetch flag as not yet called.
	 */
	public void resetFlags() {
		clearScheduleData = true;
		isSettingUpTabs = true;
		isSchedulesApiCalled = false;
		isRostersApiCalled = false;
		isAnnouncementsApiCalled = false;
		isTextAlertsApiCalled = false;
		isAlbumsApiCalled = false;
		isPhotosApiCalled = false;
		isFormsApiCalled = false;
		isTeamFeedApiCalled = false;
	}

	// Fragment Stack Manager Methods

	public Fragment addFragment(int containerId, String name, String tag) {
		return addFragment(containerId, name, tag, null);
	}

	/**
	 * Pushes a screen into the given container. Earlier instances of the same class are gathered
	 * unless the tag is a base tag; with three gathered, the oldest is removed in its own
	 * transaction before the next is added. The new fragment is added under tag, recorded as the
	 * action manager's last fragment and given a named back-stack entry; null is returned if the
	 * commit throws.
	 */
	public Fragment addFragment(int containerId, String name, String tag,Bundle args) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getFragments() != null) {
			try {
				List<Fragment> fragments = new ArrayList<Fragment>();
				for (Fragment f : fm.getFragments()) {
					if (f != null && f.getClass() != null && f.getClass().getName().equals(name)) {
						if (!Constants.baseFragments.contains(tag)) {
							fragments.add(f);
						}
					}
				}
				if (fragments.size() > 2) {
					ft.remove(fragments.get(0));
					ft.commit();
				}
			} catch (ConcurrentModificationException e) {
			} catch (IllegalStateException e) {
			}
		}

		
		FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
		ft1.setCustomAnimations(R.anim.fade_out, R.anim.slide_in_from_right);
		// Expects setupTabs to have created mActionManager and a section switch to have set
		// mLastAction; a base section fragment stays attached under the new screen, while a pushed
		// screen is detached.
		if (mActionManager.mLastAction.fragment != null) {
			if (!Constants.baseFragments.contains(mActionManager.mLastAction.fragment.getTag())) {
				Fragment curFragment = mActionManager.mLastAction.fragment;
				if (curFragment != null) {
					ft1.detach(curFragment);
				}
			}
		}

		// Instantiate the Fragment
		Fragment frag = Fragment.instantiate(this, name, args);
		ft1.add(containerId, frag, tag);
		mActionManager.mLastAction.fragment = frag;
		// The back-stack entry is a separate, otherwise empty transaction posted to the main
		// looper and named by the fragment's tag; popFragmentFromStack finds fragments by these
		// names.
		addFragToBackStack(frag);
		try {
			ft1.commit();
			changeActionBar(frag);
		} catch (ConcurrentModificationException | IllegalStateException e) {
			return null;
		}
		return frag;
	}

	/**
	 * Swaps the recorded last fragment for frag in one transaction: the old one is detached, frag
	 * is attached and recorded.
	 */
	public void attachFragment(Fragment frag) {
		FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
		ft1.setCustomAnimations(R.anim.fade_out, R.anim.slide_in_from_right);
		if (mActionManager.mLastAction.fragment != null) {
			ft1.detach(mActionManager.mLastAction.fragment);
		}
		ft1.attach(frag);
		mActionManager.mLastAction.fragment = frag;
		ft1.commit();
	}

	public void addFragToBackStack(final Fragment frag) {
		Handler hander = new Handler();
		hander.post(new Runnable() {
			@Override
			public void run() {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.addToBackStack(frag.getTag());
				ft.commit();
			}
		});

	}

	/**
	 * Null before setupTabs, or before the first delayed section switch has run.
	 */
	public Fragment getLastFragment() {
		if (mActionManager != null && mActionManager.mLastAction != null) {
			return mActionManager.mLastAction.fragment;
		}
		return null;
	}

	public void popFragmentFromStack() {
		int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
		int state = mMenuDrawer.getDrawerState();
		// In this class only addFragToBackStack adds back-stack entries, so a non-zero count means
		// a pushed screen is open.
		if (backStackCount > 0) {
			// 8 = open, 4 = opening
			if(state == 8 || state == 4) {
				if (findViewById(R.id.relativeLayoutTeam).getVisibility() == View.VISIBLE) {
					findViewById(R.id.relativeLayoutTeam).setVisibility(View.GONE);
				}
				mMenuDrawer.closeMenu();
			} else {
				// The top entry's name is the tag of the screen it pushed, so that fragment is
				// looked up before the pop.
				FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1);
				String name = backEntry.getName();
				Fragment removedFragment = getSupportFragmentManager().findFragmentByTag(name);
				try {
					getSupportFragmentManager().popBackStackImmediate();
				} catch (Exception e) {
					// If the immediate pop throws, the method returns without laying out the slots
					// again.
					return;
				}
				int newBackStackCount = getSupportFragmentManager().getBackStackEntryCount();

				if (newBackStackCount == 0) {
					// Nothing left on the stack: reload the current action
					clearNonBaseFragments();
					mActionManager.setActionOnChange(currentActionTag, true);
				} else {
					// The fragment named by the new top entry is re-attached and recorded as last;
					// the popped one is detached in a second transaction.
					FragmentManager.BackStackEntry backEntryResume = getSupportFragmentManager().getBackStackEntryAt(newBackStackCount - 1);
					String resumeName = backEntryResume.getName();
					
					// Restore the last fragment
					Fragment frag = getSupportFragmentManager().findFragmentByTag(resumeName);
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					attachFragment(frag);
					ft.detach(removedFragment);
					ft.commit();
					changeActionBar(frag);
				}
			}
		} else {
			// With no entries, extra fragments are cleared; the activity finishes only when the
			// drawer is in neither of the two states below.
			clearNonBaseFragments();
			// 0 = closed, 1 = closing
			if (state != 0 && state != 1) {
				finish();
			}
		}

		// Reached after every branch except a failed pop, so the slots and header buttons follow
		// the new top screen.
		setUpFragmentVisibility();
	}

	/**
	 * Clear anything but the base.
	 */
	public void clearNonBaseFragments() {
		// Pops the whole back stack including its first entry, then detaches and removes every
		// fragment whose tag is not a base tag. popBackStack is asynchronous, so those pops
		// complete after this block; any exception is only printed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					FragmentManager fm = getSupportFragmentManager();
					if (fm.getBackStackEntryCount() > 0) {
						fm.popBackStack(fm.getBackStackEntryAt(0).getId(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
					for (Fragment f : getSupportFragmentManager().getFragments()) {
						if (f != null && f.getClass() != null) {
							if (!Constants.baseFragments.contains(f.getTag())) {
								ft.detach(f);
								ft.remove(f);
							}
						}
					}
					ft.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The hardware Back key and the header back button share onBackBtnClick.
		onBackBtnClick();
	}

	public void onBackBtnClick(View view) {
		onBackBtnClick();
	}

	/**
	 * Back is handled in priority order: close an open drawer, leave navigation for team
	 * selection, then decide by the class name of the last pushed fragment.
	 */
	public void onBackBtnClick() {
		// Close the drawer if it is open (state 8).
		if (mMenuDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {
			mMenuDrawer.toggleMenu(true);
		// From navigation, go back to team selection.
		} else if (currentActionTag != null && currentActionTag.equals("navigation")) {
			startSelectActivityView();
		} else {
			String lastFrag = null;
			//Set holder for the name of this fragment
			if (getLastFragment() != null) {
				lastFrag = getLastFragment().getClass().getName();
			}

			 // Screens whose class names contain Add, Detail or Create, or TextAlertFragment, go
			 // through ConstantFunctions.clearStackTrace instead of a plain pop.
			 if (lastFrag != null && ((lastFrag.contains("Add") ||
					(lastFrag.contains("Detail") || (lastFrag.contains("Create"))
							|| lastFrag.contains("TextAlertFragment"))))) {
				ConstantFunctions.clearStackTrace(BonziNativeActivity.this);
			} else if (lastFrag != null && (Constants.baseFragments.contains(currentActionTag) && Constants.baseFragments.contains(getLastFragment().getTag()))) {
				// A base section shown under a base tag is a section's own list, so Back returns
				// to navigation.
				setNavigationFragment();
			} else if (currentActionTag != null && currentActionTag.equals("team_settings")) {
				// Leave team settings when it is the shown fragment.
				if (getLastFragment().getTag().equals(currentActionTag)) {
					setNavigationFragment();
				} else {
					popFragmentFromStack();
				}
			} else {
				popFragmentFromStack();
			}
		}
	}
	// SLIDER MENU ON TOP FOR MY TEAMS (END)

	@Override
	public void onRostersTaskCompleted(List<RostersData> result) {
		// The fetched rosters go to RosterDBTask, whose completion comes back to
		// onRosterDBOperationComplete.
		new RosterDBTask(result, BonziNativeActivity.this, this).execute(new String[0]);
	}

	@Override
	public void onRosterDBOperationComplete(List<RostersData> result) {
	}

	@Override
	public void onSpecificRosterTaskCompleted(List<RostersData> result) {
	}

	// -----------------------------------------------------------------------------------------------//
	// SLIDE MENU EXPAND

	public void onOpenCloseSlide(View view) {
		openTopDrawer();
		mMenuDrawer.openMenu(true);
	}

	public void onDeveloperPopClicked(View view) {
	}

	public void onJerseyColorsClick(View view) {
		startActivity(new Intent(BonziNativeActivity.this, JerseyActivity.class));
	}

	/**
	 * Confirms first; on Yes the stored "fcm_key" value goes to LogoutTask and the outcome arrives
	 * in onLoggedOut.
	 */
	public void onLogoutClick(View view) {
		menuHoverView.setVisibility(View.GONE);
		AlertDialog.Builder adb = new AlertDialog.Builder(BonziNativeActivity.this);
		adb.setTitle(R.string.logout);
		adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showProgress(getString(R.string.logging_out));
				String[] params = { AppStatus.getSharedStringValue("fcm_key", BonziNativeActivity.this) };
				LogoutTask task = new LogoutTask(BonziNativeActivity.this, BonziNativeActivity.this);
				task.execute(params);
			}
		});
		adb.setNegativeButton(R.string.cancel, null);
		AlertDialog ad = adb.create();
		ad.show();

		ConstantFunctions.bonzifiAlertDialog(ad, this);
	}

	@Override
	public void onLoggedOut(String message) {
		ConstantFunctions.loggedOut(message, BonziNativeActivity.this);
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing team selection activity in the task, clearing
	 * activities above it, instead of stacking a new one; this activity then finishes.
	 */
	public void startSelectActivityView() {
		Intent intent = new Intent(this, SelectTeamActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/*
	 * Task to edit a games score. Request can be made in both list view and
	 * detail view.
	 * 
	 * @param eventsData after succesful task completetion
	 */
	@Override
	public void onEditGameScoreSucceeded(EventsData eventsData) {
		// Writes the new scores to the local schedule row by iId, then refreshes the schedules
		// list from the whole table; the details screen is updated only when the list fragment is
		// also found.
		SchedulesDbAdapter schedulesDbAdapter = new SchedulesDbAdapter(
				BonziNativeActivity.this);
		// update game in db by i id.
		schedulesDbAdapter.updateScheduleDb(eventsData.getiId(),
				eventsData.getScore(), eventsData.getOpponentScore());
		Fragment biggerFragment = ConstantFunctions.getFragmentFromTag(
				BonziNativeActivity.this, "schedules");
		if (biggerFragment != null) {
			((SchedulesFragment)biggerFragment)
					.onScheduleDBOperationComplete(schedulesDbAdapter.getList());
			Fragment smallFragment = ConstantFunctions.getFragmentFromTag(BonziNativeActivity.this, "schedule_details_fragment");
			if (smallFragment != null) {
				((ScheduleDetailsActivity)smallFragment).onScoresUpdated(eventsData);
			}
		}

	}

	/**
	 * A stack manager for fragments. Fragments are registered and switched by
	 * their tags.
	 **/
	public static class ActionManager {
		/**
		 * Maps each section tag to its registration; registering a tag twice keeps only the newest
		 * ActionInfo.
		 */
		private final HashMap<String, ActionInfo> mActions = new HashMap<String, ActionInfo>();
		private final int mContainerId;
		private final FragmentActivity mActivity;

		/**
		 * The section currently shown, shared with the activity: addFragment and attachFragment
		 * overwrite its fragment with pushed screens, and the next switch detaches whatever it
		 * holds.
		 */
		ActionInfo mLastAction;

		/**
		 * One section's registration; fragment holds the live instance and is replaced on each
		 * switch.
		 */
		static final class ActionInfo {
			private final String tag;
			private final Class<?> clss;
			private final Bundle args;
			private Fragment fragment;

			ActionInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}
		}

		public ActionManager(FragmentActivity activity, int containerId) {
			mActivity = activity;
			mContainerId = containerId;
		}

		/**
		 * Adds a fragment to the stack of fragments. All fragments that trigger
		 * the user to go back in one action should be registered.
		 * 
		 * @param tag
		 *            a identifier for a specific fragment, used both as tag
		 *            and as action
		 * @param _class
		 *            the class to instantiate via a fragment
		 * @param args
		 *            the bundle which gets passed to the fragment when it is
		 *            instantiated
		 */
		public void addAction(String tag, Class<?> _class, Bundle args) {
			ActionInfo info = new ActionInfo(tag, _class, args);

			// Detach the fragment if it already exists
			info.fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
			// If the FragmentManager already holds an attached fragment under this tag, it is
			// detached, allowing state loss, before the delayed switch runs.
			if (info.fragment != null && !info.fragment.isDetached()) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.fade_out, R.anim.slide_in_from_right);
				ft.detach(info.fragment);
				ft.commitAllowingStateLoss();
			}

			mActions.put(tag, info);

			try {
				// Each registration schedules its own switch. When setupTabs registers ten tags,
				// ten switches run 300 ms later in order, and the last one registered stays on
				// screen.
				setActionOnChange(tag, false);
			} catch (IllegalStateException e) {
				// A failure while queueing shows a toast naming the tag instead of stopping
				// registration of the remaining tags.
				ConstantFunctions.toastOnMainThead(mActivity.getString(R.string.error_has_occurred_attempting_to_setup) + tag, mActivity);
			}
		}

		/**
		 * Switches the list slot to the section for tag 300 ms later on the calling thread's
		 * looper. The delayed step detaches the previous section or pushed screen, removes any
		 * fragment already holding the tag, creates a fresh instance in both branches, records it
		 * as mLastAction, commits allowing state loss and pops every back-stack entry, so pushed
		 * screens are discarded.
		 */
		public void setActionOnChange(final String tag, final boolean forceUpdate) {
			Handler hand = new Handler();
			Runnable run = new Runnable() {
				@Override
				public void run() {
					try {
						LogUtils.LOGV("BonziNativeActivity", "All up in action change");
						// An unregistered tag gives null here: nothing is added and mLastAction
						// becomes null.
						ActionInfo mLastTab = mActions.get(tag);

						FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
						if (mLastAction != null && mLastAction.fragment != null) {
							LogUtils.LOGE("BonziNativeActivity", "Detaching Action for fragment.  " + mLastAction.fragment.getClass().getName());
							ft.detach(mLastAction.fragment);
							changeActionBar(mLastAction.fragment);
						}
						// Remove any existing fragment with this tag; a new one is created below
						Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
						if (fragment != null) {
							ft.detach(fragment);
							ft.remove(fragment);                    
						}
						if (mLastTab != null) {
							if (mLastTab.fragment == null) {
								mLastTab.fragment = Fragment.instantiate(mActivity, mLastTab.clss.getName(), mLastTab.args);
								ft.add(mContainerId, mLastTab.fragment, mLastTab.tag);
								LogUtils.LOGE("BonziNativeActivity", "Adding Action for fragment.  " + mLastTab.fragment.getClass().getName());
								changeActionBar(mLastTab.fragment);
							} else {
								mLastTab.fragment = Fragment.instantiate(mActivity, mLastTab.clss.getName(), mLastTab.args);
								ft.add(mContainerId, mLastTab.fragment, mLastTab.tag);
								LogUtils.LOGE("BonziNativeActivity", "Attaching Action for fragment.  " + mLastTab.fragment.getClass().getName());
								changeActionBar(mLastTab.fragment);
							}
						}
						mLastAction = mLastTab;
						ft.commitAllowingStateLoss();
						// One pop is queued per entry, and executePendingTransactions then runs
						// them together with the commit above.
						int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
						for (int i = 0 ; i < count; i++) {
							mActivity.getSupportFragmentManager().popBackStack();
						}
						mActivity.getSupportFragmentManager().executePendingTransactions();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			hand.postDelayed(run, 300);
		}
	}

	public ImageView imageViewAddAllSchedules;
}
