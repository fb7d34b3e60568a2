/*
 * Shows one form for editing either an opponent or a location, chosen by the "isOpponent"
 * argument, and passes the result back to the fragment tagged "opponent_location_fragment". After
 * the view is inflated, onActivityCreated runs setupViews, which binds the fields, reads the
 * "opponent", "location" and "isCreate" arguments, fills the form and wires the activity's shared
 * main button to saveOpponent or saveLocation. Each save checks the visible fields, copies them
 * into the selected model object (creating one when none was passed) and hands it to
 * OpponentLocationFragment. The main button is shown while this view exists and hidden again in
 * onDestroyView.
 */
package com.fennovia.schedules;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.LocationData;
import com.fennovia.models.OpponentsData;

public class OpponentLocationEditFragment extends Fragment {

    /**
     * Host activity, assigned in setupViews; onDestroyView uses it, so setupViews must have run
     * before the view is destroyed.
     */
    private BonziNativeActivity context;

    private TextView tvLocationOpponentDetails;

    private EditText editTextOpponentTeamName;
    private EditText editTextOpponentContactName;
    private EditText editTextOpponentContactPhone;
    private EditText editTextOpponentContactEmail;

    private EditText editTextLocationName;
    private EditText editTextLocationAddress;
    private EditText editTextLocationCity;
    private EditText editTextLocationZipcode;
    private EditText editTextUsState;
    private EditText editTextLocationField;
    private EditText editTextLocationWebsite;

    /**
     * Read from the "isOpponent" argument; it picks which section is visible and which save method
     * the main button calls.
     */
    private boolean isOpponentEdit;

    /**
     * Models passed in through the arguments; they are edited in place, or created on save when
     * absent, and then handed to OpponentLocationFragment.
     */
    private OpponentsData selectedOpponent;
    private LocationData selectedLocation;

    private LinearLayout linearLayoutEditOpponent;
    private LinearLayout linearLayoutEditLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records the screen view each time the view is created; the layout is inflated without
        // attaching because the fragment manager adds the returned view itself.
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_EDIT_OPPONENT_LOCATION);

        return inflater.inflate(R.layout.location_opponent_edit, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound only here, once the activity exists, because setupViews looks them up
        // through getActivity().
        setupViews();
    }

    public void setupViews(){
        // Lookups go through the activity's whole view hierarchy, which by now includes this
        // fragment's layout, so an id repeated elsewhere in the activity could resolve to another
        // view.
        tvLocationOpponentDetails = getActivity().findViewById(R.id.tvLocationOpponentDetails);
        editTextOpponentTeamName = getActivity().findViewById(R.id.editTextOpponentTeamName);
        editTextOpponentContactName = getActivity().findViewById(R.id.editTextOpponentContactName);
        editTextOpponentContactPhone = getActivity().findViewById(R.id.editTextOpponentContactPhone);
        editTextOpponentContactEmail = getActivity().findViewById(R.id.editTextOpponentContactEmail);

        editTextLocationName = getActivity().findViewById(R.id.editTextLocationName);
        editTextLocationAddress = getActivity().findViewById(R.id.editTextLocationAddress);
        editTextLocationCity = getActivity().findViewById(R.id.editTextLocationCity);
        editTextLocationZipcode = getActivity().findViewById(R.id.editTextLocationZipcode);
        editTextUsState = getActivity().findViewById(R.id.editTextUsState);
        editTextLocationField = getActivity().findViewById(R.id.editTextLocationField);
        editTextLocationWebsite = getActivity().findViewById(R.id.editTextLocationWebsite);

        linearLayoutEditOpponent = getActivity().findViewById(R.id.linearLayoutEditOpponent);
        linearLayoutEditLocation = getActivity().findViewById(R.id.linearLayoutEditLocation);

        // The arguments bundle must be set before the fragment is shown; a missing "isCreate" or
        // "isOpponent" key reads as false.
        selectedOpponent = getArguments().getParcelable("opponent");
        selectedLocation = getArguments().getParcelable("location");
        boolean isCreate = getArguments().getBoolean("isCreate");

        // Rewrites each location field that BonziTeamModel.isEmpty reports as empty to "", so the
        // setText calls below and any later save see blank strings.
        if(selectedLocation != null) {
            selectedLocation.setLocationName(BonziTeamModel.isEmpty(selectedLocation.getLocationName()) ? "" : selectedLocation.getLocationName());
            selectedLocation.setAddress(BonziTeamModel.isEmpty(selectedLocation.getAddress()) ? "" : selectedLocation.getAddress());
            selectedLocation.setCity(BonziTeamModel.isEmpty(selectedLocation.getCity()) ? "" : selectedLocation.getCity());
            selectedLocation.setState(BonziTeamModel.isEmpty(selectedLocation.getState()) ? "" : selectedLocation.getState());
            selectedLocation.setZip(BonziTeamModel.isEmpty(selectedLocation.getZip()) ? "" : selectedLocation.getZip());
            selectedLocation.setFieldName(BonziTeamModel.isEmpty(selectedLocation.getFieldName()) ? "" : selectedLocation.getFieldName());
            selectedLocation.setFieldUrl(BonziTeamModel.isEmpty(selectedLocation.getFieldUrl()) ? "" : selectedLocation.getFieldUrl());
        }

        // Same normalisation for the opponent's four fields.
        if(selectedOpponent != null){
            selectedOpponent.setOpponentName(BonziTeamModel.isEmpty(selectedOpponent.getOpponentName()) ? "" : selectedOpponent.getOpponentName());
            selectedOpponent.setContactName(BonziTeamModel.isEmpty(selectedOpponent.getContactName()) ? "" : selectedOpponent.getContactName());
            selectedOpponent.setContactPhone(BonziTeamModel.isEmpty(selectedOpponent.getContactPhone()) ? "" : selectedOpponent.getContactPhone());
            selectedOpponent.setContactEmail(BonziTeamModel.isEmpty(selectedOpponent.getContactEmail()) ? "" : selectedOpponent.getContactEmail());
        }

        // In create mode every field starts blank even if models were passed, yet those models
        // stay selected, so saving fills them rather than new objects.
        editTextOpponentTeamName.setText(isCreate ? "" : selectedOpponent != null ? selectedOpponent.getOpponentName() : "");
        editTextOpponentContactName.setText(isCreate ? "" : selectedOpponent != null ? selectedOpponent.getContactName() : "");
        editTextOpponentContactPhone.setText(isCreate ? "" : selectedOpponent != null ? selectedOpponent.getContactPhone() : "");
        editTextOpponentContactEmail.setText(isCreate ? "" : selectedOpponent != null ? selectedOpponent.getContactEmail() : "");

        editTextLocationName.setText(isCreate ? "" : selectedLocation != null ? selectedLocation.getLocationName() : "");
        editTextLocationAddress.setText(isCreate ? "" : selectedLocation != null ? selectedLocation.getAddress() : "");
        editTextLocationCity.setText(isCreate ? "" : selectedLocation != null ? selectedLocation.getCity() : "");
        editTextLocationZipcode.setText(isCreate ? "" : selectedLocation != null ? selectedLocation.getZip() : "");
        editTextUsState.setText(isCreate ? "" : selectedLocation != null ? selectedLocation.getState() : "");
        editTextLocationField.setText(isCreate ? "" : selectedLocation != null ? selectedLocation.getFieldName() : "");
        editTextLocationWebsite.setText(isCreate ? "" : selectedLocation != null ? selectedLocation.getFieldUrl() : "");

        isOpponentEdit = getArguments().getBoolean("isOpponent");

        String title = isOpponentEdit ? getString(R.string.opponent) : getString(R.string.location);
        // Writes the heading into a static TextView on BonziNativeActivity: the opponent or
        // location string, a space, then the details string.
        BonziNativeActivity.textViewTeamName.setText(title + " " + getString(R.string.details));

        // Exactly one of the two sections is visible at a time.
        linearLayoutEditOpponent.setVisibility(isOpponentEdit ? View.VISIBLE : View.GONE);
        linearLayoutEditLocation.setVisibility(isOpponentEdit ? View.GONE : View.VISIBLE);

        context = (BonziNativeActivity) getActivity();
        // The activity's main button is reused as this form's save button; its listener is
        // replaced on each setupViews call.
        context.buttonMainText.setVisibility(View.VISIBLE);

        context.buttonMainText.setOnClickListener(v -> {
            if(isOpponentEdit){
                saveOpponent();
            }else {
                saveLocation();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the shared button again so later screens don't show it; its click listener stays
        // attached.
        context.buttonMainText.setVisibility(View.GONE);
    }

    // Operations for Edit Opponent fragment
    public void saveOpponent(){
        // The team name is the only required opponent field; an empty name stops the save before
        // anything is changed.
        if(BonziTeamModel.isEmpty(editTextOpponentTeamName.getText().toString())){
            ConstantFunctions.toastOnMainThead(R.string.team_name_required, getActivity());
            return;
        }

        String contactEmail = editTextOpponentContactEmail.getText().toString();
        // Strips brackets, spaces, commas, dots, plus signs, hyphens and the letter x, so a number
        // this method already formatted reduces back to its digits. For example, "(555) 123-4567 x89"
        // becomes "555123456789" and formats the same way again.
        String contactPhone = editTextOpponentContactPhone.getText().toString().replaceAll("[<> x()\\[\\],.+-]","");
        // Empty input, or the literal text "null", is accepted and saved without formatting;
        // anything else must match Patterns.PHONE and be 10 to 15 characters long after stripping,
        // or the save stops with a toast.
        if(contactPhone == null || contactPhone.equals("") || contactPhone.equals("null")
            || Patterns.PHONE.matcher(contactPhone).matches() == false || contactPhone.length() < 10 || contactPhone.length() > 15){
            if(contactPhone == null || contactPhone.equals("") || contactPhone.equals("null")){}
            else{
                ConstantFunctions.showToast(getActivity(), R.string.incorrect_phone_format_incorrect_length);
                return;
            }
        }
        else {
            // format as (XXX) XXX-XXXX, with any remaining digits as an extension
            String substringOne = contactPhone.substring(0,3);
            // For "555.123.4567" the stripped value "5551234567" has exactly 10 digits and yields
            // "(555) 123-4567"; for "+1 555 123 4567" the 11 digits "15551234567" yield "(155)
            // 512-3456 x7".
            String substringTwo = contactPhone.substring(3,6);
            String substringThree = contactPhone.substring(6,10);
            String formattedPhone = "(" + substringOne + ") " + substringTwo + "-" + substringThree;
            if(contactPhone.length() > 10){
                String substringFour = contactPhone.substring(10);
                formattedPhone += " x" + substringFour;
            }
            contactPhone = formattedPhone;
            // The field is rewritten before the email check, so it shows the formatted number even
            // if that check then stops the save.
            editTextOpponentContactPhone.setText(contactPhone);
        }

        // As with the phone, an empty or "null" email is allowed; any other value must match
        // Patterns.EMAIL_ADDRESS.
        if(contactEmail.equals("") || contactEmail.equals("null")){}
        else{
            if(Patterns.EMAIL_ADDRESS.matcher(contactEmail).matches() == false){
                ConstantFunctions.showToast(getActivity(), R.string.incorrect_email_format);
                return;
            }
        }


        // Created only when no opponent came in the arguments, so an edit updates the passed
        // object itself.
        if(selectedOpponent == null) selectedOpponent = new OpponentsData();

        selectedOpponent.setOpponentName(editTextOpponentTeamName.getText().toString());
        selectedOpponent.setContactName(editTextOpponentContactName.getText().toString());
        selectedOpponent.setContactEmail(contactEmail);
        // The phone stored is the formatted value, or the stripped text when it was empty or
        // "null".
        selectedOpponent.setContactPhone(contactPhone);

        // The receiving fragment is found by tag and matched by simple class name before the cast;
        // if it is absent or of another class, the edit is reported as failed, though the selected
        // model already holds the new values.
        Fragment fragment = ConstantFunctions.getFragmentFromTag(getActivity(), "opponent_location_fragment");
        if(fragment != null && fragment.getClass().getSimpleName().equals(OpponentLocationFragment.class.getSimpleName())){
            OpponentLocationFragment thisFragment = (OpponentLocationFragment) fragment;
            // Passes the updated model first, then triggers the receiver's save, which works on
            // that model.
            thisFragment.setSelectedOpponent(selectedOpponent, true);
            thisFragment.onSaveSelectOpponentLocation();
        }else {
            ConstantFunctions.showToast(getActivity(), R.string.failed_to_edit_opponent);
        }
    }

    // Operations for Edit Location fragment
    public void saveLocation(){
        // Only the location name is checked; address, city, zip, state, field and website are
        // copied exactly as typed, empty or not.
        if(BonziTeamModel.isEmpty(editTextLocationName.getText().toString())){
            ConstantFunctions.toastOnMainThead(R.string.location_name_required, getActivity());
            return;
        }

        // Created only when no location came in the arguments, so an edit updates the passed
        // object itself.
        if(selectedLocation == null) selectedLocation = new LocationData();

        selectedLocation.setLocationName(editTextLocationName.getText().toString());
        selectedLocation.setAddress(editTextLocationAddress.getText().toString());
        selectedLocation.setCity(editTextLocationCity.getText().toString());
        selectedLocation.setZip(editTextLocationZipcode.getText().toString());
        selectedLocation.setState(editTextUsState.getText().toString());
        selectedLocation.setFieldName(editTextLocationField.getText().toString());
        selectedLocation.setFieldUrl(editTextLocationWebsite.getText().toString());

        // Same hand-off as for opponents, this time passing the location before triggering the
        // receiver's save.
        Fragment fragment = ConstantFunctions.getFragmentFromTag(getActivity(), "opponent_location_fragment");
        if(fragment != null && fragment.getClass().getSimpleName().equals(OpponentLocationFragment.class.getSimpleName())){
            OpponentLocationFragment thisFragment = (OpponentLocationFragment) fragment;
            thisFragment.setSelectedLocation(selectedLocation, true);
            thisFragment.onSaveSelectOpponentLocation();
        }else{
            ConstantFunctions.showToast(getActivity(), R.string.failed_to_edit_location);
        }
    }
}
