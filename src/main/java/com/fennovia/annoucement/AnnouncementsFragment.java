/*
 * Shows the current team's announcements in a pull-to-refresh list. The list is first filled from
 * the local announcements table, then refreshed from the server with GetAnnouncementTask. The
 * server result comes back in onAnnouncementTaskCompleted, which passes it to AnnouncementsDBTask
 * to store. That task reports to onAnnouncementDBOperationComplete, which rebinds the list and
 * stops the refresh spinner. Tapping a row opens a details fragment for that announcement, and
 * roster results are handed on to RosterDBTask for storage.
 */
package com.fennovia.annoucement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.AnnouncementDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.RostersData;
import com.fennovia.pullrefresh.PullToRefreshBase;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasklisteners.AnnouncementDBListener;
import com.fennovia.tasklisteners.AnnouncementListener;
import com.fennovia.tasklisteners.RosterDBListener;
import com.fennovia.tasklisteners.RosterListener;
import com.fennovia.tasks.AnnouncementsDBTask;
import com.fennovia.tasks.GetAnnouncementTask;
import com.fennovia.tasks.RosterDBTask;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsFragment extends Fragment implements
		AnnouncementDBListener, AnnouncementListener, RosterListener,
		RosterDBListener {
	/**
	 * The host activity, cast to BonziNativeActivity and set in onActivityCreated; widget setup,
	 * toasts and fragment navigation all go through it.
	 */
	private BonziNativeActivity context;
	private PullToRefreshListView listView;
	/**
	 * The same list backs the adapter and is indexed by row clicks, so it is swapped together with
	 * the adapter whenever the data changes.
	 */
	private List<AnnouncementData> mAnnouncementsData;
	private AnnouncementListAdapter mAnnouncementListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ANNOUNCEMENTS);

		View view = inflater.inflate(R.layout.announcements, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws ClassCastException if this fragment is hosted by any other activity
		// type.
		context = (BonziNativeActivity) getActivity();
		if (context != null) {
			initializeWidgets(getView());
			// The refresh listener is attached only after initializeWidgets, because listView is
			// assigned there.
			onListRefresh();
			// The flag is static on the activity, so it is shared by every instance of this
			// fragment. Once it is true, a recreated fragment shows only the stored rows until the
			// user pulls to refresh or a changed result arrives.
			if (!BonziNativeActivity.isAnnouncementsApiCalled) {
				BonziNativeActivity.isAnnouncementsApiCalled = true;
				getAnnouncments();
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void onListRefresh() {
		if (context == null) {
			context = (BonziNativeActivity) getActivity();
			initializeWidgets(new View(context));
			onListRefresh();
			getAnnouncments();
		}
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The "last updated" label is the time of this pull, not the time the server
				// answered.
				String label = getTimeStamp();

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getAnnouncments();
			}
		});
	}

	private String getTimeStamp() {
		// Formats the current time as an abbreviated date plus time in the device's locale.
		String label = DateUtils.formatDateTime(
				context.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		return label;
	}

	private void initializeWidgets(View view) {
		BonziNativeActivity.textViewTeamName.setText("");
		context.textViewTeamNameUpperBar
				.setText(R.string.email_annoucements);
		mAnnouncementsData = new ArrayList<AnnouncementData>();
		AnnouncementDbAdapter dbAdapter = new AnnouncementDbAdapter(context);
		// Reads every stored announcement synchronously on the calling thread, so the list shows
		// cached data before any network result arrives.
		mAnnouncementsData = dbAdapter.getList();

		mAnnouncementListAdapter = new AnnouncementListAdapter(context,
				mAnnouncementsData, false);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.listviewAnnoucements);
		// When the adapter has no rows, this centred hint appears in place of the list.
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setText(R.string.nothing_in_announcements_pull_down);
		listView.setEmptyView(textView);
		listView.setAdapter(mAnnouncementListAdapter);
		onListItemClick();

	}

	private void onListItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps are ignored while a refresh is running.
				if (!listView.isRefreshing()) {
					ConstantFunctions.clearStackTrace(getActivity(), 1);
					Bundle bundle = new Bundle();
					// The list's click position is one higher than the data index. For example,
					// tapping the first announcement gives position 1, which maps to
					// mAnnouncementsData.get(0).
					bundle.putParcelable("announcementsData",
							mAnnouncementsData.get(position - 1));
					// Adding the announcement details fragment
					context.addFragment(R.id.linearLayoutSplitView,
							AnnouncementDetailsActivity.class.getName(),
							"announcement_detail_fragment", bundle);

				}
			}
		});
	}

	public void getAnnouncments() {
		// Request arguments are "0", the team id saved under "current_team" in shared preferences,
		// and the type "Announcement".
		String[] strings = new String[] { "0",
				AppStatus.getSharedStringValue("current_team", getActivity()),
				"Announcement" };
		// After getting announcements from the server they are inserted into
		// the local DB and the list is populated
		new GetAnnouncementTask(this, context).execute(strings);

	}

	@Override
	public void onResume() {
		// Stops any refresh indicator left spinning when the fragment comes back to the
		// foreground.
		listView.onRefreshComplete();

		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result re-fetches from the server only when the request code is 2, an intent is
		// returned, and its "changed" extra is true.
		if (requestCode == 2 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle.getBoolean("changed"))
				getAnnouncments();
		}
	}

	@Override
	public void onAnnouncementDBOperationComplete(
			List<AnnouncementData> mAnnouncementsData) {
		// A new adapter is built on the stored rows rather than notifying the old one, so the
		// clicked positions and the adapter index the same list.
		this.mAnnouncementsData = mAnnouncementsData;
		mAnnouncementListAdapter = new AnnouncementListAdapter(context,
				mAnnouncementsData, false);
		listView.setAdapter(mAnnouncementListAdapter);
		listView.onRefreshComplete();

	}

	@Override
	public void onAnnouncementTaskCompleted(List<AnnouncementData> data) { // After
																			// getting
																			// annoucements
																			// from
																			// server
		if (data != null) {
			String[] const_param = {};
			new AnnouncementsDBTask(data, context, this).execute(const_param);// will
																			// insert
																			// data
																			// into
																			// local
																			// DB

		} else {
			ConstantFunctions.showToast(context,
					R.string.failed_to_fetch_announcementemails);
			listView.onRefreshComplete();

		}

	}

	@Override
	public void onRostersTaskCompleted(List<RostersData> data) {
		String[] const_param = {};
		// Stores the fetched rosters; the matching database completion callback does nothing here.
		new RosterDBTask(data, context, this).execute(const_param);
	}

	@Override
	public void onRosterDBOperationComplete(List<RostersData> rostersData) {

	}

	@Override
	public void onSpecificRosterTaskCompleted(List<RostersData> data) {

	}
}
