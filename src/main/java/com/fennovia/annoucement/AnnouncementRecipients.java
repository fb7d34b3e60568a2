/*
 * Lets the user pick announcement recipients from the team roster, grouped by role into coaches
 * (Coach or Manager), parents and players. Each group is a collapsible four-column grid of toggle
 * buttons tagged with roster i-ids. Initial checks come from the comma-separated "Subject"
 * argument. Group radio buttons and "everyone" check or clear every enabled button in a grid,
 * while mCoaches, mPlayers and mParents track the ids picked per group. Saving collects every
 * checked button across the grids, adds the parents of checked players, pops this fragment and
 * hands a comma-joined id string to the previous fragment's onRecipientsRecieved. The activity's
 * shared toolbar button and title are borrowed while this screen is shown and reset in onDestroy.
 */
package com.fennovia.annoucement;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.RostersData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnnouncementRecipients extends Fragment {
    /**
     * Whether each group's radio button is currently on; each click handler flips its flag and
     * checks or clears that group's grid to match.
     */
    private boolean everyoneSelected, coachesSelected, parentsSelected, playersSelected;
    private BonziNativeActivity mContext;
    private GridLayout gridLayoutParents, gridLayoutPlayers, gridLayoutCoaches;
    private LinearLayout linearLayoutPlayersBar, linearLayoutCoachesBar, linearLayoutParentsBar;
    private ImageView imageViewCoachesArrow, imageViewPlayersArrow, imageViewParentsArrow;
    private List<RostersData> mRostersData, mCoachesData, mPlayersData, mParentsData;
    private RadioButton radioButtonEveryone, radioButtonCoaches, radioButtonParents, radioButtonPlayers;
    /**
     * initalIds holds the ids passed in as arguments. mCoaches, mPlayers and mParents hold
     * per-group picked ids, filled by createRadioButton, grid button clicks and selectMembers.
     */
    private List<String> initalIds, mCoaches, mPlayers, mParents;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ANNOUNCEMENT_RECIPIENTS);
        View view = inflater.inflate(R.layout.announcement_recipents, container, false);
        mContext = (BonziNativeActivity)getActivity();
        mContext.tvBackButton.setText(R.string.email_annoucements);

        mRostersData = new RostersDbAdapter(mContext).getList();
        // Must run before initalizeWidgets, because the grid row counts and buttons are built from
        // the role lists it fills.
        getCoachParentPlayer();
        String recipients = getArguments().getString("Subject");

        initalIds = new ArrayList<>();
        if (recipients != null && recipients.length() != 0){

            //used to get the inital recipients into the list
            initalIds.addAll(Arrays.asList(recipients.split(",")));
        }
        initalizeWidgets(view);

        return view;
    }

    /**
     * Skips the roster whose getId matches the stored user_id. Roles are matched with contains and
     * the three tests are independent, so a role containing both "Coach" and "Parent" puts the
     * roster in both lists and gives it a button in both grids.
     */
    private void getCoachParentPlayer() {

        String currentUserID = AppStatus.getSharedStringValue("user_id", mContext);
        mCoachesData = new ArrayList<>();
        mParentsData = new ArrayList<>();
        mPlayersData = new ArrayList<>();

        for (int i=0; i<mRostersData.size(); i++)
        {
            RostersData roster = mRostersData.get(i);
            if(!currentUserID.equals(roster.getId()))
            {
                String aRole = roster.getRole();
                if (aRole.contains("Coach") || aRole.contains("Manager")){
                    mCoachesData.add(roster);
                }
                if (aRole.contains("Parent")){
                    mParentsData.add(roster);
                }
                if (aRole.contains("Player")){
                    mPlayersData.add(roster);
                }
            }
        }

        sort(mCoachesData);
        sort(mParentsData);
        sort(mPlayersData);

        // Selection lists start empty; createRadioButton adds pre-checked ids as the grids are
        // built.
        mCoaches = new ArrayList<>();
        mPlayers = new ArrayList<>();
        mParents = new ArrayList<>();
    }

    public void sort(List<RostersData> msg) {
        // Orders rosters by getSubject with String.compareTo, which is case-sensitive, so
        // uppercase initials sort before lowercase ones.
        Collections.sort(msg, ((rosterData, t1) -> rosterData.getSubject().compareTo(t1.getSubject())));
    }

    private void initalizeWidgets(View view) {
        // Replaces the back-button label set in onCreateView.
        mContext.tvBackButton.setText(R.string.add_announcement);
        radioButtonEveryone = (RadioButton)view.findViewById(R.id.radioButtonEveryone);
        radioButtonCoaches = (RadioButton) view.findViewById(R.id.radioButtonCoaches);
        radioButtonPlayers = (RadioButton) view.findViewById(R.id.radioButtonPlayers);
        radioButtonParents = (RadioButton) view.findViewById(R.id.radioButtonParents);

        gridLayoutCoaches = (GridLayout) view.findViewById(R.id.gridLayoutCoaches);
        gridLayoutParents = (GridLayout) view.findViewById(R.id.gridLayoutParents);
        gridLayoutPlayers = (GridLayout) view.findViewById(R.id.gridLayoutPlayers);

        imageViewCoachesArrow = (ImageView) view.findViewById(R.id.imageViewCoachesArrow);
        imageViewParentsArrow = (ImageView) view.findViewById(R.id.imageViewParentsArrow);
        imageViewPlayersArrow = (ImageView) view.findViewById(R.id.imageViewPlayersArrow);

        linearLayoutPlayersBar = (LinearLayout) view.findViewById(R.id.linearLayoutPlayersBar);
        linearLayoutCoachesBar = (LinearLayout) view.findViewById(R.id.linearLayoutCoachesBar);
        linearLayoutParentsBar = (LinearLayout) view.findViewById(R.id.linearLayoutParentsBar);

        // Rows are size/4+1: 7 coaches give 2 rows, and 8 give 3 rows with the last left empty.
        gridLayoutCoaches.setRowCount((mCoachesData.size()/4)+1);
        gridLayoutParents.setRowCount((mParentsData.size()/4)+1);
        gridLayoutPlayers.setRowCount((mPlayersData.size()/4)+1);

        parentsSelected = false;
        coachesSelected = false;
        playersSelected = false;
        everyoneSelected = false;

        madeGrid(gridLayoutCoaches, mCoachesData, "Coaches", mCoaches);
        madeGrid(gridLayoutPlayers, mPlayersData, "Players", mPlayers);
        madeGrid(gridLayoutParents, mParentsData, "Parents", mParents);

        linearLayoutPlayersBar.setOnClickListener( v-> onPlayersClick());
        linearLayoutCoachesBar.setOnClickListener( v-> onCoachesClick());
        linearLayoutParentsBar.setOnClickListener( v-> onParentsClick());

        mContext.buttonMainText.setText(R.string.save);
        mContext.buttonMainText.setVisibility(View.VISIBLE);
        mContext.buttonMainText.setOnClickListener( v -> onRecipientsAddedClick());

        radioButtonEveryone.setOnClickListener(v -> onEveryoneSelectionClick());
        radioButtonCoaches.setOnClickListener(v -> onCoachesSelectionClick());
        radioButtonPlayers.setOnClickListener(v -> onPlayersSelectionClick());
        radioButtonParents.setOnClickListener( v -> onParentsSelectionClick());

        // textViewTeamName is static on the activity, so this change outlives the fragment until
        // onDestroy re-centres it.
        BonziNativeActivity.textViewTeamName.setGravity(Gravity.LEFT);
        BonziNativeActivity.textViewTeamName.setText(getString(R.string.recipients));

    }

    @Override
    public void onDestroy() {
        // mContext is null if the view was never created, in which case there is nothing to reset.
        if (mContext != null) {
            mContext.buttonMainText.setVisibility(View.GONE);
            BonziNativeActivity.textViewTeamName.setGravity(Gravity.CENTER);
        }
        super.onDestroy();
    }

    /**
     * Fills the grid row by row, placing roster index rows*4+columns. The break leaves only the
     * inner loop once data runs out, and every later row then breaks at its first column.
     */
    private void madeGrid(GridLayout layout, List<RostersData> data, String aString, List<String> names){

        int numberOfRows = layout.getRowCount();
        int widthOfButtons = getWidthOfButtons();
        for(int rows = 0; rows<numberOfRows; rows++)
        {
            for(int columns = 0; columns<4; columns++)
            {
                int index = rows*4+columns;
                if (index == data.size()){
                    break;
                }
                RadioButton rButton = createRadioButton(data.get(index), widthOfButtons, names);
                // An empty StateListDrawable hides the radio circle; the checkbox indicator is
                // drawn above the text instead.
                rButton.setButtonDrawable(new StateListDrawable());
                // Toggles the tag id in the group's list chosen by aString. A RadioButton click
                // only ever checks the button, so an id already in the list is removed and the
                // button is unchecked explicitly.
                rButton.setOnClickListener(rButtonView -> {
                    RadioButton rButton1 = (RadioButton)rButtonView;
                    if (getNames(aString).contains((String) rButtonView.getTag())){
                        getNames(aString).remove((String) rButtonView.getTag());
                        rButton1.setChecked(false);
                    }
                    else {
                        getNames(aString).add((String) rButtonView.getTag());
                    }
                });
                layout.addView(rButton);
            }
        }
    }

    /**
     * A quarter of the screen width minus 5 px, halved on a tablet in landscape. For example, 1080
     * px gives 265, or 132 after integer halving.
     */
    private int getWidthOfButtons() {

        Point point = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        width = (width/4)-5;
        boolean isTablet = ConstantFunctions.ifTabletInLandscape(mContext);
        return isTablet ? width/2 : width;
    }

    /**
     * Any key other than the three group names falls back to mPlayers.
     */
    private List<String> getNames(String aString){
        switch (aString){
            case "Coaches": return mCoaches;
            case "Players": return mPlayers;
            case "Parents": return mParents;
        }
        return mPlayers;
    }

    /**
     * Builds a button with the theme's multiple-choice indicator above a two-line first and last
     * name, tagged with the roster's i-id. A roster with no email, meaning "null" or empty, is
     * disabled unless its role is not exactly "Parent" and its samID is neither empty nor "0".
     * Such re-enabled buttons are pre-checked from initalIds without being added to names, and
     * onBackBtnClick still picks them up because it reads the checked state. Enabled buttons with
     * an email are both checked and added to names.
     */
    public RadioButton createRadioButton(RostersData data, int width, List<String> names) {
        RadioButton rButton = new RadioButton(new ContextThemeWrapper(mContext, R.style.bonziCheckbox), null, 0);
        rButton.setButtonDrawable(null);

        rButton.setWidth(width);
        rButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        int[] attrs = new int[]{android.R.attr.listChoiceIndicatorMultiple};
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        rButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableFromTheme, null, null);
        rButton.setText(data.getFirstName() + "\n" + data.getLastName());
        rButton.setGravity(Gravity.CENTER);
        rButton.setTag(data.getiId());
        rButton.setTextColor(ContextCompat.getColor(getContext(), R.color.bonzi_gray));
        if (data.getEmail().equals("null") || data.getEmail().length() == 0) {

            rButton.setEnabled(false);
            if (!data.getRole().equals("Parent") && (!data.getSamID().equals("") && !data.getSamID().equals("0"))) {
                rButton.setEnabled(true);
                if (initalIds.contains(data.getiId())) {
                    rButton.setChecked(true);
                }
            }
        } else {
            if (initalIds.contains(data.getiId())) {
                rButton.setChecked(true);
                names.add(data.getiId());
            }
        }

        return rButton;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grids exist only after onCreateView, so resizing is skipped before the view is
        // built.
        if ( gridLayoutCoaches != null && gridLayoutParents != null && gridLayoutPlayers != null) {
            changeSizeOfButtonsOnRotation(gridLayoutCoaches);
            changeSizeOfButtonsOnRotation(gridLayoutParents);
            changeSizeOfButtonsOnRotation(gridLayoutPlayers);
        }
    }

    /**
     * Reapplies getWidthOfButtons to every child, so buttons follow the new screen width after
     * rotation.
     */
    public void changeSizeOfButtonsOnRotation(GridLayout layout){

        int numberOfChildren = layout.getChildCount();
        int widthOfButtons = getWidthOfButtons();

        for (int i=0; i<numberOfChildren; i++){

            RadioButton button = (RadioButton) layout.getChildAt(i);
            button.setWidth(widthOfButtons);
        }
    }


    /**
     * A HashSet gathers checked ids from all three grids, so an id checked in two grids is sent
     * once. For a checked id matching a player's getId, that player's comma-separated parents are
     * added too. The result order follows the set, not the grids.
     */
    public void onBackBtnClick() {

        GridLayout[] arrayLayouts = {gridLayoutCoaches, gridLayoutParents, gridLayoutPlayers};
        Set<String> selectedIDs = new HashSet<>();
        for( GridLayout aLayout : arrayLayouts){
            for (int j=0; j<aLayout.getChildCount(); j++){
                RadioButton rButton = (RadioButton) aLayout.getChildAt(j);
                if (rButton.isChecked()) {
                    String id = (String) rButton.getTag();
                    for (RostersData rData: mPlayersData){
                        if (id.equals(rData.getId())){
                            String p = rData.getParents();
                            if (!BonziTeamModel.isEmpty(p)){
                                selectedIDs.addAll(Arrays.asList(p.split(",")));
                            }
                        }
                    }
                    selectedIDs.add(id);
                }
            }
        }

        String[] selectedIDs_array = Arrays.copyOf(selectedIDs.toArray(), selectedIDs.size(),
                String[].class);
        mContext.popFragmentFromStack();
        // After the pop, the top fragment is cast to AnnouncementAddActivity; an empty selection
        // is sent as "".
        if (mContext.getLastFragment() != null){
            ((AnnouncementAddActivity)mContext.getLastFragment()).onRecipientsRecieved( selectedIDs_array.length == 0 ? "" :  arrayToString(selectedIDs_array));
            }
    }

    /**
     * Appends each id with a trailing comma, then deletes the last character. For example,
     * ["3","9"] becomes "3,9," and then "3,9". The array must be non-empty, which is why the
     * caller sends "" for an empty selection.
     */
    public String arrayToString(String[] array){

        StringBuilder recipientsString = new StringBuilder();
        for(String string: array){
            recipientsString.append(string).append(",");
        }
        recipientsString.deleteCharAt(recipientsString.length()-1);

        return recipientsString.toString();
    }

    /**
     * Unchecking clears the group's list and every button in it. Checking first expands a
     * collapsed grid so the result is visible, then selects all enabled buttons.
     */
    public void onParentsSelectionClick() {
        if (parentsSelected) {
            parentsSelected = false;
            radioButtonParents.setChecked(false);
            unselectMembers(gridLayoutParents, mParents);
        }
        else{
            final boolean isGridLayoutHidden = (gridLayoutParents.getVisibility() == View.GONE);
            if (isGridLayoutHidden) {
                onParentsClick();
            }
            parentsSelected = true;
            selectMembers(gridLayoutParents, mParents);
        }
    }

    public void onPlayersSelectionClick() {
        if (playersSelected) {
            playersSelected = false;
            radioButtonPlayers.setChecked(false);
            unselectMembers(gridLayoutPlayers, mPlayers);
        }
        else{
            final boolean isGridLayoutHidden = (gridLayoutPlayers.getVisibility() == View.GONE);
            if (isGridLayoutHidden) {
                onPlayersClick();
            }
            playersSelected = true;
            selectMembers(gridLayoutPlayers, mPlayers);
        }

    }

    /**
     * Applies the same toggle to all three groups at once and sets every group flag and radio
     * button to match the everyone flag.
     */
    public void onEveryoneSelectionClick() {
        if (everyoneSelected) {
            everyoneSelected = playersSelected = coachesSelected = parentsSelected = false;

            radioButtonEveryone.setChecked(false);
            radioButtonParents.setChecked(false);
            radioButtonPlayers.setChecked(false);
            radioButtonCoaches.setChecked(false);

            unselectMembers(gridLayoutCoaches, mCoaches);
            unselectMembers(gridLayoutPlayers, mPlayers);
            unselectMembers(gridLayoutParents, mParents);
        }
        else{
            final boolean isGridLayoutCoachesHidden = (gridLayoutCoaches.getVisibility() == View.GONE);
            if (isGridLayoutCoachesHidden) {
                onCoachesClick();
            }

            final boolean isGridLayoutParentsHidden = (gridLayoutParents.getVisibility() == View.GONE);
            if (isGridLayoutParentsHidden) {
                onParentsClick();
            }

            final boolean isGridLayoutPlayersHidden = (gridLayoutPlayers.getVisibility() == View.GONE);
            if (isGridLayoutPlayersHidden) {
                onPlayersClick();
            }

            everyoneSelected = playersSelected = coachesSelected = parentsSelected = true;
            radioButtonEveryone.setChecked(true);
            radioButtonParents.setChecked(true);
            radioButtonPlayers.setChecked(true);
            radioButtonCoaches.setChecked(true);

            selectMembers(gridLayoutCoaches, mCoaches);
            selectMembers(gridLayoutPlayers, mPlayers);
            selectMembers(gridLayoutParents, mParents);

        }
    }

    public void onCoachesSelectionClick() {
        if (coachesSelected) {
            coachesSelected = false;
            radioButtonCoaches.setChecked(false);
            unselectMembers(gridLayoutCoaches, mCoaches);
        }
        else{
            final boolean isGridLayoutHidden = (gridLayoutCoaches.getVisibility() == View.GONE);
            if (isGridLayoutHidden) {
                onCoachesClick();
            }
            coachesSelected = true;
            selectMembers(gridLayoutCoaches, mCoaches);
        }
    }

    /**
     * Clears the list and unchecks every child, including disabled buttons.
     */
    private void unselectMembers(GridLayout layout, List<String> list){
        list.clear();
        for( int i=0; i<layout.getChildCount(); i++){
            RadioButton radioButton = (RadioButton) layout.getChildAt(i);
            radioButton.setChecked(false);
        }
    }

    /**
     * Rebuilds the list from enabled buttons only, so disabled rosters are never selected this
     * way.
     */
    private void selectMembers(GridLayout layout, List<String> list){
        list.clear();
        for( int i=0; i<layout.getChildCount(); i++){
            RadioButton radioButton = (RadioButton) layout.getChildAt(i);
            if (radioButton.isEnabled()){
                list.add((String) radioButton.getTag());
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Saving takes the same path as going back.
     */
    public void onRecipientsAddedClick() {
        onBackBtnClick();
    }

    /**
     * Anything other than VISIBLE, including INVISIBLE, is treated as hidden and expanded, and the
     * arrow icon changes to match.
     */
    public void onCoachesClick(){

        if (gridLayoutCoaches.getVisibility() == View.VISIBLE){
            gridLayoutCoaches.setVisibility(View.GONE);
            imageViewCoachesArrow.setImageResource(R.drawable.icon_list_arrow);
        }
        else {
            gridLayoutCoaches.setVisibility(View.VISIBLE);
            imageViewCoachesArrow.setImageResource(R.drawable.icon_list_down);
        }
    }

    public void onPlayersClick() {

        if (gridLayoutPlayers.getVisibility() == View.VISIBLE){
            gridLayoutPlayers.setVisibility(View.GONE);
            imageViewPlayersArrow.setImageResource(R.drawable.icon_list_arrow);
        }
        else {
            gridLayoutPlayers.setVisibility(View.VISIBLE);
            imageViewPlayersArrow.setImageResource(R.drawable.icon_list_down);
        }
    }


    public void onParentsClick(){

        if (gridLayoutParents.getVisibility() == View.VISIBLE){
            gridLayoutParents.setVisibility(View.GONE);
            imageViewParentsArrow.setImageResource(R.drawable.icon_list_arrow);
        }
        else {
            gridLayoutParents.setVisibility(View.VISIBLE);
            imageViewParentsArrow.setImageResource(R.drawable.icon_list_down);
        }
    }

    public void onClick(){

    }
}
