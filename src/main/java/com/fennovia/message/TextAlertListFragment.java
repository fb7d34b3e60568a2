/*
 * Shows the team's text alerts in a pull-to-refresh list, which is filled at once from the local
 * TextAlertDbAdapter store and later refreshed from the network. A fetch runs through
 * GetTextAlertTask, whose result goes to TextAlertDBTask. That task's result then replaces the
 * list data and adapter before the refresh indicator is stopped. While the activity-wide
 * isTextAlertsApiCalled flag is false, creating this fragment starts a fetch and sets the flag;
 * otherwise a fetch starts only from a pull. Tapping a row opens AnnouncementDetailsActivity as a
 * fragment with the tapped item and an isText flag.
 */
package com.fennovia.message;

import android.os.Bundle;
import android.os.Parcelable;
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
import com.fennovia.annoucement.AnnouncementDetailsActivity;
import com.fennovia.annoucement.AnnouncementListAdapter;
import com.fennovia.db.TextAlertDbAdapter;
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
import com.fennovia.tasks.GetTextAlertTask;
import com.fennovia.tasks.RosterDBTask;
import com.fennovia.tasks.TextAlertDBTask;

import java.util.ArrayList;
import java.util.List;

/*TextAlertList Fragment class
 */
public class TextAlertListFragment extends Fragment implements AnnouncementListener, AnnouncementDBListener, RosterListener, RosterDBListener {
    /**
     * Backing list for row clicks; it is kept pointing at the list the current adapter shows, so
     * click positions line up with the rows.
     */
    private List<AnnouncementData> mAnnouncementsData;
    private PullToRefreshListView listView;
    private AnnouncementListAdapter mAnnouncementListAdapter;
    private BonziNativeActivity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_TEXT_ALERTS);
        context = (BonziNativeActivity) getActivity();
        View view = inflater.inflate(R.layout.announcements, container, false);

        initializeWidgets(view);
        // Must come after initializeWidgets, which assigns listView.
        onListRefresh();
        if (!BonziNativeActivity.isTextAlertsApiCalled) {
            // The flag is set before the fetch starts, so another creation of this fragment while
            // the request is pending does not fetch again.
            BonziNativeActivity.isTextAlertsApiCalled = true;
            getAnnouncments();
        }
        return view;
    }

    /**
     * Refresh list on pull down.
     */
    private void onListRefresh() {
        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the text in the header view each time pull to refresh is performed.
                String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getAnnouncments();
            }
        });
    }

    /**
     * Initializes the view.
     *
     * @param view is the layout view
     */
    private void initializeWidgets(View view) {
        BonziNativeActivity.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.text_alert);
        mAnnouncementsData = new ArrayList<>();

        // Stored alerts are read synchronously here, so the list is filled before any network
        // result arrives.
        List<AnnouncementData> announcementsData = new TextAlertDbAdapter(context).getList();
        mAnnouncementsData = announcementsData;
        mAnnouncementListAdapter = new AnnouncementListAdapter(context, mAnnouncementsData, true);
        listView = (PullToRefreshListView) view.findViewById(R.id.listviewAnnoucements);
        // The list shows this label whenever the adapter is empty.
        TextView emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText(R.string.nothing_in_text_alerts_pull_down);
        listView.setEmptyView(emptyText);
        listView.setAdapter(mAnnouncementListAdapter);

        onListItemClick();
    }

    /**
     * Responsible for getting selected announcement detail.
     */
    private void onListItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Taps are ignored while a refresh is running, because the data list and adapter
                // may be replaced when it completes.
                if (listView.isRefreshing()) {
                    return;
                }
                ConstantFunctions.clearStackTrace(getActivity(), 1);
                Bundle data = new Bundle();
                // The position is shifted down by one, so position 1 maps to element 0 of
                // mAnnouncementsData; the cast requires the stored items to be Parcelable.
                data.putParcelable("announcementsData", (Parcelable) mAnnouncementsData.get(position - 1));
                data.putBoolean("isText", true);

                // The detail screen is added into the split-view container under the tag
                // announcement_detail_fragment and is given the bundle built above.
                context.addFragment(R.id.linearLayoutSplitView, AnnouncementDetailsActivity.class.getName(), "announcement_detail_fragment", data);
            }
        });
    }

    /**
     * Retrieve list of annoncements from API.
     */
    public void getAnnouncments() {
        String[] data = new String[1];
        // The current team from shared preferences is the task's only argument; results come back
        // through onAnnouncementTaskCompleted.
        data[0] = AppStatus.getSharedStringValue("current_team", getActivity());
        new GetTextAlertTask(this, context).execute(data);
    }

    @Override
    public void onResume() {
        // Stops any refresh indicator still running when the fragment returns to the foreground.
        listView.onRefreshComplete();
        super.onResume();
    }

    @Override
    public void onAnnouncementTaskCompleted(List<AnnouncementData> announcementsData) {
        // Empty argument array, because TextAlertDBTask receives the alerts through its
        // constructor.
        String[] data = new String[0];
        if (announcementsData != null) {
            // Updates list of announcements
            new TextAlertDBTask(announcementsData, context, this).execute(data);

        } else {
            // A null result means the fetch failed; the indicator is stopped here because no
            // database step follows.
            listView.onRefreshComplete();
            ConstantFunctions.showToast(getActivity(), R.string.failed_to_fetch_text_alerts);
        }
    }

    /**
     * Rosters API completed
     *
     * @param rostersData Result as {@link List<RostersData>}
     */
    @Override
    public void onRostersTaskCompleted(List<RostersData> rostersData) {
        String[] data = new String[0];
        // Same pattern as the alerts: the rosters go in through the constructor, and the result
        // comes back through onRosterDBOperationComplete.
        new RosterDBTask(rostersData, context, this).execute(data);
    }

    @Override
    public void onAnnouncementDBOperationComplete(List<AnnouncementData> result) {
        if (result != null) {
            mAnnouncementsData = result;
            // A new adapter is built on result, and mAnnouncementsData points at that same list,
            // so click positions index what is shown.
            mAnnouncementListAdapter = new AnnouncementListAdapter(context, result, true);
            listView.setAdapter(mAnnouncementListAdapter);
        } else {
            // On a null result the previous list stays on screen and an error alert is shown.
            ConstantFunctions.showAlert(context, R.string.error, R.string.failed_to_get_textAlerts, false);
        }
        // Runs in both branches, so the indicator stops after every database step.
        listView.onRefreshComplete();

    }


    @Override
    public void onSpecificRosterTaskCompleted(List<RostersData> rosterData) {

    }

    @Override
    public void onRosterDBOperationComplete(List<RostersData> rostersData) {

    }
}
