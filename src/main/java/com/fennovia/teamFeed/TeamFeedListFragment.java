/*
 * Shows the team feed as a pull-to-refresh list. Entries stored in the local database appear at
 * once, and the server is asked for fresh data the first time the screen opens (tracked by a
 * static flag on BonziNativeActivity) and on each pull. GetTeamFeedTask reports to
 * onTeamFeedTaskCompleted, which hands the list to TeamFeedDBTask; that task reports to
 * onDBTeamFeedTaskCompleted, which swaps in the new list and ends the refresh animation. Tapping
 * an entry opens TeamFeedDetailFragment with the entry serialized under "teamFeed".
 */
package com.fennovia.teamFeed;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fennovia.db.TeamFeedDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.TeamFeedData;
import com.fennovia.pullrefresh.PullToRefreshBase;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasklisteners.TeamFeedListener;
import com.fennovia.tasks.GetTeamFeedTask;
import com.fennovia.tasks.TeamFeedDBTask;

import java.util.ArrayList;
import java.util.List;

public class TeamFeedListFragment extends Fragment implements TeamFeedListener{

    private BonziNativeActivity context;


    private TeamFeedListAdapater mTeamFeedListAdapter;

    private List<TeamFeedData> mTeamFeedData;

    private PullToRefreshListView listView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = (BonziNativeActivity) getActivity();

        // Analytics tracker
        Analytics.getInstance().trackViewActivity("Viewed Team Feed");

        View viewFragment = inflater.inflate(R.layout.team_feed, container, false);
        setUpWidgets(viewFragment);

        // The static flag outlives this fragment, so returning to the screen reuses the database
        // copy instead of calling the server again; pulling down still refreshes.
        if(!BonziNativeActivity.isTeamFeedApiCalled) {
            BonziNativeActivity.isTeamFeedApiCalled = true;
            getTeamFeed();
        }

        return viewFragment;
    }

    private void setUpWidgets(View viewFragment) {

        context.textViewTeamNameUpperBar.setText(R.string.team_feed);
        BonziNativeActivity.textViewTeamName.setText("");

        // Filled from the database before the adapter is built, so the adapter and the click
        // handler start with the same list instance.
        mTeamFeedData = new ArrayList<>();
        TeamFeedDbAdapter dbAdapter = new TeamFeedDbAdapter(context);
        mTeamFeedData.addAll(dbAdapter.getList());
        mTeamFeedListAdapter = new TeamFeedListAdapater(context, mTeamFeedData);

        listView = (PullToRefreshListView) viewFragment.findViewById(R.id.listviewTeamFeed);


        // Shown when the adapter has no rows, prompting the user to pull down to load.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.nothing_in_team_feed_pull_down);
        listView.setEmptyView(textView);

        listView.setAdapter(mTeamFeedListAdapter);


        onListRefresh();
        onListItemClick();
    }

    private void onListItemClick() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View item, int itemPosition, long id) {
                // Taps are ignored while a refresh is running, since the list can be replaced when
                // it completes.
                if (!listView.isRefreshing()) {

                    ConstantFunctions.clearStackTrace(getActivity(), 1);

                    // Positions are shifted down by one before indexing, so click position 1 opens
                    // the first entry.
                    TeamFeedData data = mTeamFeedData.get(itemPosition-1);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("teamFeed", data);

                    // The bundle key must match the one TeamFeedDetailFragment reads in onCreate.
                    context.addFragment(R.id.linearLayoutSplitView, TeamFeedDetailFragment.class.getName(), "team_feed_detail_fragment", bundle);
                }
            }

        });
    }




    private void onListRefresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The label records when this pull started, with abbreviated date and time.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                getTeamFeed();
            }
        });
    }


    public void getTeamFeed() {
        String[] wsParams = {null};

        // The current team id from shared preferences is the request's only parameter.
        wsParams[0] = AppStatus.getSharedStringValue("current_team", context);

        GetTeamFeedTask getTeamFeedTask = new GetTeamFeedTask(context, this);
        getTeamFeedTask.execute(wsParams);
    }



    /* getTeamFeedTask */

    @Override
    public void onTeamFeedTaskCompleted(List<TeamFeedData> teamFeedData) {
        // Null signals a failed request: a toast is shown and the spinner is stopped here, because
        // the database task that otherwise stops it never runs.
        if ( teamFeedData != null ) {

            TeamFeedDBTask dbTask = new TeamFeedDBTask(teamFeedData, context, this);
            dbTask.execute();

        } else {
            ConstantFunctions.toastOnMainThead(R.string.failed_to_get_team_feed, context);
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onDBTeamFeedTaskCompleted(List<TeamFeedData> teamFeedData) {
        // Both list and adapter are replaced, because the adapter holds the list by reference and
        // the click handler reads mTeamFeedData.
        mTeamFeedData = teamFeedData;
        mTeamFeedListAdapter = new TeamFeedListAdapater(context, mTeamFeedData);
        listView.setAdapter(mTeamFeedListAdapter);
        listView.onRefreshComplete();
    }
    /* getTeamFeedTask */
}
