package com.fennovia.rosters;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.RostersData;
import com.fennovia.pullrefresh.PullToRefreshBase;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasklisteners.RosterDBListener;
import com.fennovia.tasklisteners.RosterListener;
import com.fennovia.tasks.GetRosterTask;
import com.fennovia.tasks.RosterDBTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the team roster. The cached local copy is shown first. A server fetch (GetRosterTask)
 * feeds RosterDBTask, which hands the stored list back through onRosterDBOperationComplete.
 */
public class RostersFragment extends Fragment implements RosterDBListener, RosterListener
{
    static final String TAG = "RostersFragment";
    BonziNativeActivity context;
    private boolean doNormalRefresh = true;
    private boolean first = true;
    private PullToRefreshListView listView;
    List<String> parentIDs;
    List<String> parentNames;
    List<RostersData> mChildrenRosterData;
    List<RostersData> mParentRosterData;
    List<RostersData> mRostersData; //Stores ALL of the roster data
    RosterListAdapater mRosterListAdapter; //Data adapter
    Spinner spinnerSelectRosterFilter;

    //Sort order of the roles
    private static int TeamOwnerSection = 0;
    /**
     * Lower values sort first. sortHierachy returns these, and sort orders the list by them before
     * comparing names.
     */
    private static int CoachSection = 1;
    private static int AssistantSection = 2;
    private static int TeamMangerSection = 3;
    private static int TeamParentSection = 4;
    private static int PlayerSection = 5;
    private static int GuestPlayerSection = 6;
    private static int ParentSection = 7;

    @Override
    public void onRosterDBOperationComplete(List<RostersData> data)
    {
        // Order matters. The list is sorted and parent flags are set before the adapter is
        // rebuilt. The pending roster switch runs last so it can find the entry in the new data.
        mRostersData = data;
        organizeRoster();
        getParentNamesAndIds();
        filterAdapter();
        listView.onRefreshComplete();
        switchToRoster(Constants.rosterIdToSwitchTo);
    }

    @Override
    public void onRostersTaskCompleted(List<RostersData> rData)
    {
        // RosterDBTask gets its data through the constructor, so no execute arguments are needed.
        String[] parms = new String[0];
        // A null result from the server only stops the refresh spinner, and the current list stays
        // on screen.
        if (rData == null)
        { listView.onRefreshComplete(); }else
            {
                new RosterDBTask(rData, context, this).execute(parms);
            }
    }

    @Override
    public void onSpecificRosterTaskCompleted(List<RostersData> data)
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the result Intent to carry extras. A "changed" result takes priority over result
        // code 103.
        if (requestCode == 2 && null != data)
        {
            if (data.getExtras().getBoolean("changed"))
            { getRosters(); }else if (resultCode == 103)
            {
                // This id is matched against getiId() in goToRoster, not getId().
                String idToOpen = data.getExtras().getString("id");
                goToRoster(idToOpen);
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ROSTERS);
        context = (BonziNativeActivity) getActivity();
        View rostersView = inflater.inflate(R.layout.rosters, container, false);
        initializeWidgets(rostersView);
        //Code to pull down refresh. Pull down to refresh
        onListRefresh();
        //If the API has not been called since last login attempt
        if (!BonziNativeActivity.isRostersApiCalled)
        {
            // The static flag is set before fetching, so recreating this fragment does not fetch
            // again until the flag is cleared elsewhere.
            BonziNativeActivity.isRostersApiCalled = true;
            getRosters();
            // Resets the stored filter to index 0, which is "View All".
            Constants.rosterFilterOption = 0;
        }
        return rostersView;
    }

    private void onListRefresh()
    {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The label is updated on every pull, even when the server fetch below is skipped.
                String label = DateUtils.formatDateTime(context.getApplicationContext(), System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                if (mRosterListAdapter != null && mRosterListAdapter.mRostersDatas != null && !doNormalRefresh)
                {
                    // A refresh started by the filter spinner's setRefreshing() lands here. The
                    // flag is reset and the server call is skipped.
                    doNormalRefresh = true;
                    return;
                }
                getRosters();
            }
        });
    }

    private void initializeWidgets(View rosterView)
    {
        listView = (PullToRefreshListView) rosterView.findViewById(R.id.listviewrosters);
        spinnerSelectRosterFilter = (Spinner) rosterView.findViewById(R.id.spinnerSelectRosterFilter);
        // These labels are compared literally in filterAdapter. Their positions are the indices
        // stored in Constants.rosterFilterOption.
        String[] filterOptions = {"View All", "Coaches", "Parents", "Players"};
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(context, R.layout.roster_filter_dropdown_item, filterOptions);
        spinnerSelectRosterFilter.setAdapter(spinnerArrayAdapter);
        spinnerSelectRosterFilter.setSelection(Constants.rosterFilterOption);
        //Focus on the spinner first
        spinnerSelectRosterFilter.setFocusableInTouchMode(true);
        spinnerSelectRosterFilter.setFocusable(true);
        // The spinner reports a selection once on initial layout. The "first" flag swallows that
        // call.
        spinnerSelectRosterFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                //On initial launch, should not refresh.
                if (first)
                {
                    first = false;
                    return;
                }
                // Marks the coming onRefresh callback as filter-only, so it does not hit the
                // server.
                doNormalRefresh = false;
                listView.setRefreshing();
                //Up to api level 20, filter after a delay
                if (Build.VERSION.SDK_INT <= 20)
                { Constants.rosterFilterOption = position; useOldFilter(); }else
                    { //api level 21(lollipop) and later
                        filterAdapter();
                        Constants.rosterFilterOption = position;
                        listView.onRefreshComplete();
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                //do nothing
            }
        });
        //Clear the team name and show the roster title
        BonziNativeActivity.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.roster);
        mRostersData = new ArrayList<RostersData>();
        // Loads the cached roster so the list has content before the server replies.
        RostersDbAdapter db = new RostersDbAdapter(context);
        mRostersData = db.getList();
        getParentNamesAndIds();
        organizeRoster();
        filterAdapter();
        //Set the empty ListView text message when the list is empty
        TextView emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.no_one_in_roster_right_now_pull_down);
        listView.setEmptyView(emptyView);
        onListItemClick();
    }

    /**
     * Waits one second on a background thread, then filters on the UI thread. If the fragment is
     * no longer attached when the delay ends, nothing is filtered.
     */
    private void useOldFilter()
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    //Small delay before filtering
                    sleep(1000);
                    android.support.v4.app.FragmentActivity activity = getActivity();
                    if (activity == null)
                    { return; }
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            filterAdapter();
                            listView.onRefreshComplete();
                        }
                    });
                } catch (InterruptedException e)
                {
                    LogUtils.LOGE(TAG, Log.getStackTraceString(e));
                }
            }
        };
        thread.start();
    }

    /**
     * Based on the selection, filter the Rosters items.
     */
    private void filterAdapter()
    {
        // Matching is by substring. "Coach" also keeps Assistant Coach, and "Parent" also keeps
        // Team Parent.
        List<RostersData> rosterDatas = new ArrayList<>();
        String selectedOption = "";
        //Right now, filters can only be on coach, parent, player
        if (spinnerSelectRosterFilter.getSelectedItem().toString().equals("Coaches"))
        { selectedOption = "Coach"; }else if (spinnerSelectRosterFilter.getSelectedItem()
                .toString().equals("Parents"))
        { selectedOption = "Parent"; }else if (spinnerSelectRosterFilter.getSelectedItem()
                    .toString()
                    .equals("Players"))
            { selectedOption = "Player"; }//otherwise all. No filter option
                //Go through the list of mRoster Data and pick only the selected roles
        for (int x = 0; x < mRostersData.size(); x++)
        {
            // Roles must be non-null here, unlike in getParentNamesAndIds, which checks for null.
            if (mRostersData.get(x).getRole().contains(selectedOption))
            //If roles contain the selected option, add it to the roster list.
            { rosterDatas.add(mRostersData.get(x)); }
        }
        // The adapter is created once and reused. Calling setAdapter again makes the list redraw
        // from the updated data.
        if (mRosterListAdapter == null)
        {
            mRosterListAdapter = new RosterListAdapater(context, rosterDatas, false);
            listView.setAdapter(mRosterListAdapter);
        }else
            {
                mRosterListAdapter.updateRosterList(rosterDatas);
                listView.setAdapter(mRosterListAdapter);
            }
    }

    /**
     * When the user clicks on the list item, go to open that roster info
     */
    private void onListItemClick()
    {
        //When the user clicks on the list item, go to open that roster info
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps are ignored while refreshing, because the list contents may be about to
                // change.
                if (listView.isRefreshing())
                { return; }else
                    {
                        ConstantFunctions.clearStackTrace(getActivity(), 1);
                        // The row's textViewRosterRoleTwo text is matched against getId(). The
                        // lookup goes through the full list, so it does not depend on the row's
                        // position in the filtered list.
                        TextView roleID = (TextView) view.findViewById(R.id.textViewRosterRoleTwo);
                        // This empty object stands for "not found": its getId() stays null unless
                        // a match replaces it.
                        RostersData chosenRoster = new RostersData();
                        for (int x = 0; x < mRostersData.size(); x++)
                        {
                            if (mRostersData.get(x).getId().equals(roleID.getText().toString()))
                            {
                                chosenRoster = mRostersData.get(x);
                                break;
                            }
                        }
                        if (null != chosenRoster.getId())
                        { openRoster(chosenRoster); }else
                            {
                                ConstantFunctions.showToast(context, R.string.failed_to_open_roster);
                            }
                    }
            }
        });
    }

    /**
     * Finds the parent and children of a given rosterData object
     *
     * @param chosenRoster Chosen Roster object either parent or child
     */

    private void findParentChildRelationsForChosen(RostersData chosenRoster)
    {
        // getParents() is a comma-separated list of iIds. For example, "12,15" gives chosenParents
        // ["12","15"]. Parents are matched on getiId(). Children are entries whose parents list
        // holds this entry's getId().
        String chosenId = chosenRoster.getId();
        String[] parentStr = {""};
        // Set only when the chosen entry lists parents of its own.
        Boolean isParent = false;
        mParentRosterData = new ArrayList<>();
        mChildrenRosterData = new ArrayList<>();
        List<String> chosenParents = new ArrayList<>();
        //Finds the parents of the chosen roster
        if (chosenRoster.getParents().length() > 0)
        {
            isParent = true;
            parentStr = chosenRoster.getParents().split(",");
            for (String ids : parentStr)
            { chosenParents.add(ids); }
        }
        //Finds the children of the chosen roster
        for (int x = 0; x < mRostersData.size(); x++)
        {
            //if the chosen roster has parents, find the parent
            if (isParent)
            {
                if (chosenParents.contains(mRostersData.get(x).getiId()))
                { mParentRosterData.add(mRostersData.get(x)); }
            }
            //Find all the kids for the parent
            if (Arrays.asList(mRostersData.get(x).getParents().split(",")).contains(chosenId))
            { mChildrenRosterData.add(mRostersData.get(x)); }
        }
    }

    /**
     * Retrieve rosters from server
     */
    public void getRosters()
    {
        // Passes the stored user_id and current_team values, in that order.
        String[] roleInfoStrings = {AppStatus.getSharedStringValue("user_id",
                getActivity()),
                AppStatus.getSharedStringValue("current_team", getActivity())};
        new GetRosterTask(this, context,
                false).execute(roleInfoStrings);
    }

    @Override
    public void onResume()
    {
        // Clears any refresh indicator left over from before the pause.
        listView.onRefreshComplete();
        super.onResume();
    }

    /**
     * Goes to a specific roster based on ID
     *
     * @param IDtoBeFound iID of roster to go to.
     */
    public void goToRoster(String IDtoBeFound)
    {
        // The match is on getiId(). If nothing matches, nothing opens and no message is shown.
        RostersData chosenRoster;
        List<RostersData> RosterData = mRostersData;
        //Finds the roster that corresponds to this iID. If it is found, open Roster
        for (int i = 0; i < RosterData.size(); i++)
        {
            chosenRoster = RosterData.get(i);
            if (chosenRoster.getiId().equals(IDtoBeFound))
            {
                openRoster(chosenRoster);
                return;
            }
        }
    }

    /**
     * Opens the rosterDetails Activity
     *
     * @param chosenRoster The roster that was clicked on
     */
    public void openRoster(RostersData chosenRoster)
    {
        BonziNativeActivity.addButton.setVisibility(View.GONE);
        context.clearNonBaseFragments();
        // This must run before the Bundle is built, because it fills mParentRosterData and
        // mChildrenRosterData.
        findParentChildRelationsForChosen(chosenRoster);
        //Add fragment for writing
        Bundle params = new Bundle();
        params.putParcelable("rostersData", chosenRoster);
        // These casts hold because this class always creates these lists as ArrayList.
        params.putStringArrayList("parentNames", (ArrayList<String>) parentNames);
        params.putParcelableArrayList("mParentRoster", (ArrayList<RostersData>) mParentRosterData);
        params.putParcelableArrayList("mChildRoster", (ArrayList<RostersData>) mChildrenRosterData);
        params.putStringArrayList("parentIDs", (ArrayList<String>) parentIDs);
        context.addFragment(R.id.linearLayoutSplitView, RostersDetailsActivity.class.getName(),
                "roster_details_fragment", params);
    }

    public void getParentNamesAndIds()
    {
        int length = mRostersData.size();
        parentNames = new ArrayList<>();
        parentIDs = new ArrayList<>();
        for (int x = 0; x < length; x++)
        {
            String role;
            RostersData rosterData = mRostersData.get(x);
            role = rosterData.getRole();
            // Skips both a null role and the literal text "null".
            if (role != null && !role.equals("null"))
            {
                if (role.contains("Parent"))
                {
                    parentNames.add(rosterData.getSubject());
                    parentIDs.add(rosterData.getiId());
                }
            }
        }
        // With no Parent roles at all, the isParent marking below is skipped.
        if (parentIDs.size() == 0)
        { return; }
        //This finds whether or not a roster data is a parent.
        for (int x = 0; x < length; x++)
        {
            RostersData chosenOne = mRostersData.get(x);
            for (int y = 0; y < length; y++)
            {
                RostersData potentialParent = mRostersData.get(y);
                String id = chosenOne.getId();
                if (Arrays.asList(potentialParent.getParents().split(",")).contains(id))
                {
                    mRostersData.get(x).setIsParent(true);
                    break;
                }
            }
        }
    }

    /**
     * Reorganizes the roster for ease of understanding
     * Needs the roster data to be set
     */
    public void organizeRoster()
    {
        sort(this.mRostersData);
    }

    /**
     * Sorts the roster by role first, then by name
     */
    public void sort(List<RostersData> data)
    {
        // Sorts by role rank first, then by subject ignoring case. getSubject() must be non-null.
        Collections.sort(data, new Comparator<RostersData>()
        {
            public int compare(RostersData data1, RostersData data2)
            {
                if (sortHierachy(data1) != sortHierachy(data2))
                {
                    if (sortHierachy(data1) < sortHierachy(data2))
                    { return -1; }else
                        { return 1; }
                }else
                    {
                        return data1.getSubject().toLowerCase().compareTo(data2.getSubject()
                                .toLowerCase());
                    }
            }
        });
    }

    /**
     * Gives a roster a value to organize by role
     *
     * @param data The part of the roster in question
     * @return Integer code for sorting
     */
    public int sortHierachy(RostersData data)
    {
        // Check order matters. "Team Owner" wins over any other role in the same string.
        // "Assistant Coach" and "Guest Player" are tested inside the broader "Coach" and "Player"
        // checks because they contain those words. Anything unmatched, including a plain Parent,
        // ranks last. The role must be non-null.
        String role = data.getRole();
        if (role.contains("Team Owner"))
        { return TeamOwnerSection; }else if (role.contains("Coach"))
            {
                if (role.contains("Assistant Coach"))
                { return AssistantSection; }else
                    { return CoachSection; }
            }else if (role.contains("Team Manager"))
            { return TeamMangerSection; }else if (role.contains("Team Parent"))
            { return TeamParentSection; }else if (role.contains("Player"))
            {
                if (role.contains("Guest Player"))
                { return GuestPlayerSection; }else
                    { return PlayerSection; }
            }else
            { return ParentSection; }
    }

    public void switchToRoster(String idToSwitchTo)
    {
        // Tests the shared constant rather than the parameter. It is cleared after use, so the
        // pending roster opens only once.
        if (BonziTeamModel.isEmpty(Constants.rosterIdToSwitchTo))
        { return; }else
            {
                goToRoster(idToSwitchTo);
                Constants.rosterIdToSwitchTo = null;
            }
    }
}
