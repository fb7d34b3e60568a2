package com.fennovia.schedules;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.LocationData;
import com.fennovia.models.OpponentsData;

import java.util.ArrayList;

/**
 * OpponentLocationFragment allows the user to choose an opponent or location, then sends the info of that location or opponent back to
 * the event edit view. There is also an Options button that will pop up a dialog with an edit and save button; the
 * edit button opens the opponent / location edit view, and the save button will return the data back to the edit fragment.
 */
public class OpponentLocationFragment extends Fragment {
    /**
     * Kept to 23 characters, the tag length limit that Log enforces on older Android API levels.
     */
    private static final String TAG = "OpponentLocationFragmen";
    private LocationOpponentAdapter adapter;
    private TextView createNewButton;
    private TextView chooseText;

    private ArrayList<OpponentsData> opponentsDatas;
    private ArrayList<String> namesVisibleListView;

    public LocationData selectedLocation;
    public OpponentsData selectedOpponent;
    private boolean didEdit;
    private boolean isSecond;
    private ArrayList<LocationData> locationDatas;
    private EventsData eventData;
    private ListView listViewAddToEvent;
    private BonziNativeActivity context;
    private boolean isOpponentEdit;

    public OpponentLocationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_OPPONENT_LOCATION);
        return inflater.inflate(R.layout.location_opponent_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    public void setupViews() {
        chooseText = getActivity().findViewById(R.id.chooseText);

        createNewButton = this.getActivity().findViewById(R.id.createNewButton);
        listViewAddToEvent = this.getActivity().findViewById(R.id.listViewAddToEvent);

        eventData = (EventsData) this.getArguments().getSerializable("events");
        locationDatas = getArguments().getParcelableArrayList("locations");
        opponentsDatas = getArguments().getParcelableArrayList("opponents");

        namesVisibleListView = getOpponentOrLocationNames();

        isOpponentEdit = getArguments().getBoolean("isOpponent");

        // The "s" applies to both branches of the ternary, so both titles get the plural suffix.
        BonziNativeActivity.textViewTeamName.setText((this.isOpponentEdit ? getString(R.string.opponent) : getString(R.string.location)) +"s");

        String opponentLocationStr = isOpponentEdit ? getString(R.string.opponent) : getString(R.string.location);
        chooseText.setText(getString(R.string.choose) + " " + opponentLocationStr);

        Log.i(TAG, "choosing opponent or location data... isOpponentEdit? " + isOpponentEdit);

        createNewButton.setText("+ " + getString(R.string.create_new) + " " + opponentLocationStr);
        createNewButton.setOnClickListener((View v) -> {

            // open the edit view to create a new opponent or location
            Bundle newArgs = new Bundle();

            newArgs.putSerializable("event",eventData);
            newArgs.putParcelable("opponent", selectedOpponent);
            newArgs.putParcelable("location", selectedLocation);
            newArgs.putBoolean("isOpponent", isOpponentEdit);
            newArgs.putBoolean("isCreate", true);

            context.addFragment(R.id.linearLayoutSplitView, OpponentLocationEditFragment.class.getName(), "location_opponent_edit_fragment", newArgs);
            // Makes the next refreshList build a new adapter and bind it to the ListView, rather
            // than updating the adapter from the previous view, once setupViews runs again.
            isSecond = true;
        });

        //Loop through all locations and opponents and assign them to the proper OpponentsData and LocationData variables
        for(OpponentsData opponent : opponentsDatas){

            // Matching is by name, and the last match wins if names repeat. The event's opponent
            // and location names must be non-null, or equals throws.
            if(eventData.getOpponent().equals(opponent.getOpponentName())){
                this.selectedOpponent = opponent;
            }
        }

        for(LocationData location : locationDatas){
            if(eventData.getLocationName().equals(location.getLocationName())){
                this.selectedLocation = location;
            }
        }

        refreshList();


        // show the options menu button
        this.context = (BonziNativeActivity) this.getActivity();
        this.context.imageButtonMenu.setVisibility(View.VISIBLE);
        this.context.imageButtonMenu.setOnClickListener(v -> onOptionsClick());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the menu button shown in setupViews. This relies on setupViews having set context.
        this.context.imageButtonMenu.setVisibility(View.GONE);
    }

    private void onOptionsClick()
    {
        Log.i(TAG, "choosing opponent or location data... isOpponentEdit? " + this.isOpponentEdit);

        String name = isOpponentEdit ? getString(R.string.opponent) : getString(R.string.location);

        //Show the options dialog (Edit or Save)
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(name + " " + getString(R.string.details));

        //Edit the selected location or opponent in the edit view
        builder.setPositiveButton(getString(R.string.edit) + " " + name, (DialogInterface dialog, int which) -> {

            // validate data before sending
            boolean opponentEmpty = this.selectedOpponent == null || BonziTeamModel.isEmpty(this.selectedOpponent.getOpponentName());
            boolean locationEmpty = this.selectedLocation == null || BonziTeamModel.isEmpty(this.selectedLocation.getLocationName());

            // Only the kind being edited must be selected and named; the other kind may be empty.
            if((this.isOpponentEdit && opponentEmpty) || (!this.isOpponentEdit && locationEmpty)){
                //Toast error message
                ConstantFunctions.toastOnMainThead(getString(R.string.selected) + " " + name + " " + getString(R.string.required), context);
                return;
            }

            // launch opponent or location edit fragment with correct data
            Bundle newArgs = new Bundle();

            newArgs.putSerializable("event",eventData);
            newArgs.putParcelable("opponent", this.selectedOpponent);
            newArgs.putParcelable("location", this.selectedLocation);
            newArgs.putBoolean("isOpponent", isOpponentEdit);

            context.addFragment(R.id.linearLayoutSplitView, OpponentLocationEditFragment.class.getName(), "location_opponent_edit_fragment", newArgs);
            isSecond = true;
        });

        //Save the selected opponent or location info to EditActivity and go back
        builder.setNeutralButton(getString(R.string.save) + " " + name, (DialogInterface dialog, int which) -> onSaveSelectOpponentLocation());

        builder.create().show();
    }

    public void onSaveSelectOpponentLocation() {
        // The edit screen is found by the tag "schedule_edit_fragment", the same tag
        // ScheduleAddActivity uses when it opens it. The selection is written directly into its
        // mEventData.
        EditActivity editScheduleFragment = (EditActivity) ConstantFunctions.getFragmentFromTag(getActivity(), "schedule_edit_fragment");
        if(editScheduleFragment != null) {

            if (isOpponentEdit) {
                // A null selection (the "none" choice) clears every field of this kind to "".
                editScheduleFragment.mEventData.setOpponent(selectedOpponent == null ? "" : selectedOpponent.getOpponentName());
                editScheduleFragment.mEventData.setContactName(selectedOpponent == null ? "" : selectedOpponent.getContactName());
                editScheduleFragment.mEventData.setContactEmail(selectedOpponent == null ? "" : selectedOpponent.getContactEmail());
                editScheduleFragment.mEventData.setContactPhone(selectedOpponent == null ? "" : selectedOpponent.getContactPhone());
            }
            else {
                //if location is null replace all values with a "" empty string
                editScheduleFragment.mEventData.setLocationName(selectedLocation == null ? "" : selectedLocation.getLocationName());
                editScheduleFragment.mEventData.setAddress(selectedLocation == null ? "" : selectedLocation.getAddress());
                editScheduleFragment.mEventData.setCity(selectedLocation == null ? "" : selectedLocation.getCity());
                editScheduleFragment.mEventData.setZip(selectedLocation == null ? "" : selectedLocation.getZip());
                editScheduleFragment.mEventData.setState(selectedLocation == null ? "" : selectedLocation.getState());
                editScheduleFragment.mEventData.setField(selectedLocation == null ? "" : selectedLocation.getFieldName());
                editScheduleFragment.mEventData.setFieldUrl(selectedLocation == null ? "" : selectedLocation.getFieldUrl());
            }
        }
        else{
            Log.i(TAG, "Can't save fragment due to fragment being null");
        }

        // Navigates back even when the edit screen was not found and nothing was saved.
        context.onBackBtnClick();
    }

    /**
     * When noneClicked is true, position is ignored and the selection becomes null. The selection
     * is only recorded here; it is saved later from the options dialog.
     */
    public void onOpponentLocationSelected(int position, boolean noneClicked) {
        Log.i(TAG, "choosing opponent or location data... isOpponentEdit? " + this.isOpponentEdit);

        if(isOpponentEdit){
            setSelectedOpponent(noneClicked ? null : this.opponentsDatas.get(position), false);
        }
        else {
            setSelectedLocation(noneClicked ? null : this.locationDatas.get(position), false);
        }

        this.didEdit = true;

    }

    private void refreshList() {
        // The existing adapter is reused unless none exists yet or isSecond requests a rebuild.
        if (this.adapter != null && !isSecond) {
            this.adapter.updateList(getSelectedName());
        }
        else {
            this.adapter = new LocationOpponentAdapter(getActivity(), this.namesVisibleListView, getSelectedName());
            listViewAddToEvent.setAdapter(this.adapter);
            isSecond = false;
        }
    }

    /**
     * Returns null when nothing of the current kind is selected.
     */
    private String getSelectedName(){
        String opponentStr = this.selectedOpponent != null ? this.selectedOpponent.getOpponentName() : null;
        String locationStr = this.selectedLocation != null ? this.selectedLocation.getLocationName() : null;

        return isOpponentEdit ? opponentStr : locationStr;
    }

    /**
     * Gets opponent or location names by checking the value of isOpponentEdit then looping through either the opponentsDatas array or
     * the locationDatas array and adding them to a list, then returning the list.
     *
     * @return: The ArrayList of strings representing Opponent or Location names
     */
    private ArrayList<String> getOpponentOrLocationNames(){
        ArrayList<String> list = new ArrayList<>();

        // setupViews calls this before it assigns isOpponentEdit, so the flag is read from the
        // arguments here. Without this read the list would always be built from locationDatas.
        if(!isOpponentEdit && this.getArguments() != null)
            this.isOpponentEdit = this.getArguments().getBoolean("isOpponent");

        Log.i(TAG, "choosing opponent or location data... isOpponentEdit? " + isOpponentEdit);

        // listLoop is used only for its size. The names keep the order of the data list, so a list
        // position indexes straight back into opponentsDatas or locationDatas in
        // onOpponentLocationSelected.
        ArrayList<?> listLoop = isOpponentEdit ? this.opponentsDatas : this.locationDatas;
        for(int i = 0; i < listLoop.size(); i++) {
            list.add(isOpponentEdit ?  this.opponentsDatas.get(i).getOpponentName() : this.locationDatas.get(i).getLocationName());
        }

        return list;
    }

    //region Getters and Setters
    public void setSelectedOpponent(OpponentsData selectedOpponent, boolean isSave) {
        this.selectedOpponent = selectedOpponent;
        this.didEdit = true;

        if(isSave)
            this.onSaveSelectOpponentLocation();
    }

    public void setSelectedLocation(LocationData selectedLocation, boolean isSave) {
        this.selectedLocation = selectedLocation;
        this.didEdit = true;

        if(isSave)
            this.onSaveSelectOpponentLocation();
    }
    //endregion
}
