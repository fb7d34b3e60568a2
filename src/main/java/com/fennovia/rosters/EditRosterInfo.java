/*
 * Shows and edits one roster member's profile in the host activity. The roster record and the
 * team's parent names and ids arrive as fragment arguments. initializeWidgets fills the form,
 * decides which sections and role buttons are visible or enabled from the member's roles, the
 * current user's admin status and the team record, and wires every handler. Role buttons are
 * toggled by hand through parentChecked, playerChecked and organzationCheck. Saving goes through
 * onEditDoneClick, then finalDone, which validates, writes the form into mRosterData, starts
 * EditRosterTask and returns to the roster list, while photo changes pass through a picker, a crop
 * screen and onActivityResult, sharing the bitmap through Constants.INSTANCE.
 */
package com.fennovia.rosters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import com.fennovia.photos.DialogAdapter;
import com.fennovia.tasks.EditRosterTask;
import com.fennovia.tasks.ResendInviteTask;
import com.fennovia.tasks.SendTeamProfilePictureTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditRosterInfo extends Fragment {

    /**
     * Parallel to parentNames: the id at index i belongs to the parent named at index i. Every
     * name-to-id lookup here takes indexOf in one list and get in the other, so both lists must
     * stay the same length and order.
     */
    private ArrayList<String> parentIDs;
    /**
     * Display names of the team's parents, used for the spinner and chosenParents. If two parents
     * share a name, indexOf always finds the first, so both names resolve to the first one's id.
     */
    private ArrayList<String> parentNames;

    /**
     * Roster record under edit; finalDone writes the form back into this same object before
     * handing it to EditRosterTask.
     */
    private RostersData mRosterData;
    private ImageLoader mImageLoader;
    /**
     * Loader settings for the user image; used when the photo is deleted to show the placeholder
     * drawable.
     */
    private DisplayImageOptions options;
    private String TAG = "Error";
    /**
     * Host activity, cast in initializeWidgets. Its shared header views, buttonMainText and
     * textViewTeamName, are changed on entry and reset in onBackBtnClick and onDestroyView.
     */
    private BonziNativeActivity mcontext;
    private EditText editTextJersey;
    private EditText editTextPosition;
    private EditText editTextMoreAboutMe;
    private EditText editTextNotesForCoach;
    private EditText editTextLastName;
    private EditText editTextEmail;
    private EditText editTextProfilelinkWebsite;
    private EditText editTextProfilelinkFacebook;
    private EditText editTextProfilelinkTwitter;
    private EditText editTextProfilelinkInstagram;
    private EditText editTextProfilelinkYoutube;
    private EditText editTextFirstName;
    private RelativeLayout relativeLayoutCoachNotes;
    private RelativeLayout relativeLayoutMoreAboutMeHolder;
    private RelativeLayout relativeLayoutRoleOptions;
    private RelativeLayout relativeLayoutDeleteTeamProfilePhoto;
    private RelativeLayout relativeLayoutProfileInformationHolder;
    private RelativeLayout relativeLayoutInviteInfo;
    private RelativeLayout relativeLayoutAdvanced;
    private RelativeLayout relativeLayoutParent;
    private LinearLayout linearLayoutEditDeactivate;
    private LinearLayout linearLayoutRosterParents;
    private LinearLayout linearLayoutNames;
    private LinearLayout linearLayoutRosterEmail;
    private LinearLayout linearLayoutChangeImage;
    private LinearLayout linearLayoutWebsite;
    private LinearLayout linearLayoutFaceBook;
    private LinearLayout linearLayoutTwitter;
    private LinearLayout linearLayoutInstagram;
    private LinearLayout linearLayoutYoutube;
    private RelativeLayout relativeLayoutPlayerInfo;
    private ImageView imageButtonWebsite;
    private ImageView imageButtonFaceBook;
    private ImageView imageButtonTwitter;
    private ImageView imageButtonInstagram;
    private ImageView imageButtonYoutube;
    private RadioButton radioButtonParent;
    private RadioButton radioButtonTeamParent;
    private RadioButton radioButtonCoach;
    private RadioButton radioButtonTeamManager;
    private RadioButton radioButtonPlayer;
    private RadioButton radioButtonAssistantCoach;
    private ImageView imageViewUser;
    /**
     * Own toggle state for the Parent pair, the Player button and the three staff buttons. Click
     * handlers read these to decide whether a click selects or clears, because clicking a radio
     * button that is already checked does not uncheck it.
     */
    private boolean parentChecked;
    private boolean playerChecked;
    private boolean organzationCheck;
    private Spinner spinnerParents;
    /**
     * Names, not ids, of parents attached during editing. finalDone replaces each entry with its
     * id in place just before saving.
     */
    private List<String> chosenParents;
    /**
     * Bio edit state: null until the bio text changes, "Changed" after any edit, then "Replace" to
     * save the edited bio or "Save" to keep the stored one. onEditDoneClick sets one of the last
     * two before calling finalDone.
     */
    private String checkMoreAboutMe;
    /**
     * Set once a save is sent, so onDestroyView keeps the shared bitmap instead of clearing it.
     */
    private boolean checkIs;
    private ScrollView scrollViewRoster;
    /**
     * These three flags record image, role and parent edits that noChangesHaveBeenDoneCheck cannot
     * detect by comparing text fields with the stored record.
     */
    private boolean didChangeImageFlag = false;
    private boolean didChangeRoleFlag = false;
    private boolean didChangeParentFlag = false;
    /**
     * Held so hideProgress can dismiss the dialog showProgress opened.
     */
    private ProgressDialog mProgressDialog;

    //MARK : Helper functions
    public void getData() {
        // Requires an arguments bundle holding the roster under "mRosterData". It must run before
        // initializeWidgets, which reads mRosterData throughout.
        mRosterData = getArguments().getParcelable("mRosterData");
    }

    public void getParentNamesAndIds() {
        // Both lists must be present and index-aligned; initializeWidgets iterates parentNames and
        // indexes parentIDs without null checks.
        parentNames = getArguments().getStringArrayList("parentNames");
        parentIDs = getArguments().getStringArrayList("parentIDs");
    }

    //MARK: Fragment Life Cycle
    public void onBackBtnClick() {
        // Clears the fragment stack through the helper, then asks the fragment tagged "rosters" to
        // reload so a saved edit shows in the list. When that fragment is not found, only a toast
        // appears and nothing is refreshed.
        ConstantFunctions.clearStackTrace(getActivity());
        Fragment rostersFragment = ConstantFunctions.getFragmentFromTag(mcontext, "rosters");
        if (null != rostersFragment) {
            ((RostersFragment) rostersFragment).getRosters();
        } else {
            Toast.makeText(getActivity(), "Failed to refresh Rosters", Toast.LENGTH_SHORT).show();
        }
        //set edit done button invisible on back button clicked
        mcontext.buttonMainText.setVisibility(View.GONE);
        // Restores the title that initializeWidgets changed to the edit label plus the roster's
        // subject.
        mcontext.textViewTeamName.setText(R.string.roster);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs the screen view on every inflation; the layout is inflated without attaching, and
        // the container attaches it.
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_EDIT_ROSTER_INFO);
        View rosterEdit = inflater.inflate(R.layout.roster_edit_info, container, false);
        return rosterEdit;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated layout exists when initializeWidgets looks its
        // views up through the activity. Arguments are read first because setup reads mRosterData
        // and the parent lists.
        getData();
        getParentNamesAndIds();
        initializeWidgets();
    }

    private void initializeWidgets() {
        // Both local lookups use the team id stored under "current_team". userT decides admin-only
        // sections and parent matching; teamData supplies the invite code, coach tools flag,
        // external sam id and team type.
        UserDbAdapter db = new UserDbAdapter(getActivity());
        UserData userT = db.getUserData(
                AppStatus.getSharedStringValue("current_team", getActivity()));

        TeamsDbAdapter teamDb = new TeamsDbAdapter(getActivity());
        TeamsData teamData = teamDb.getTeam(
                AppStatus.getSharedStringValue("current_team", getActivity()));

        mcontext = (BonziNativeActivity) getActivity();
        // Kept for onAdvanceClick, which scrolls it to the bottom when the advanced section opens.
        scrollViewRoster= (ScrollView) getActivity().findViewById(R.id
                                                                          .scrollViewRosterEditInfo);
        //set up the save button
        mcontext.buttonMainText.setText(R.string.save);
        mcontext.buttonMainText.setVisibility(View.VISIBLE);
        // The shared header button becomes Save and starts onEditDoneClick; onBackBtnClick and
        // onDestroyView hide it again.
        mcontext.buttonMainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditDoneClick();
            }
        });
        // Title becomes the edit label plus the roster's subject, aligned to the start;
        // onDestroyView centers it again.
        mcontext.textViewTeamName.setText(mcontext.getString(R.string.edit) +
                                          " " + mRosterData.getSubject());
        mcontext.textViewTeamName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        //find ids for all of the layout
        editTextProfilelinkWebsite = (EditText) getActivity().findViewById(R.id
                                                                                   .editTextProfilelinkWebsite);
        editTextProfilelinkFacebook = (EditText) getActivity().findViewById(R.id
                                                                                    .editTextProfilelinkFacebook);
        editTextProfilelinkTwitter = (EditText) getActivity().findViewById(R.id
                                                                                   .editTextProfilelinkTwitter);
        editTextProfilelinkInstagram = (EditText) getActivity().findViewById(R.id
                                                                                     .editTextProfilelinkInstagram);
        editTextProfilelinkYoutube = (EditText) getActivity().findViewById(R.id
                                                                                   .editTextProfilelinkYoutube);
        editTextFirstName = (EditText) getActivity().findViewById(R.id.editTextFirstName);
        editTextLastName = (EditText) getActivity().findViewById(R.id.editTextLastName);
        editTextEmail = (EditText) getActivity().findViewById(R.id.editTextEmail);
        editTextJersey = (EditText) getActivity().findViewById(R.id.editTextJersey);
        editTextPosition = (EditText) getActivity().findViewById(R.id.editTextPosition);
        editTextMoreAboutMe = (EditText) getActivity().findViewById(R.id.editTextMoreAboutMe);
        editTextNotesForCoach = (EditText) getActivity().findViewById(R.id.editTextNotesForCoach);
        // Spinner of team parents; its adapter is set after chosenParents is built below.
        spinnerParents = (Spinner) getActivity().findViewById(R.id.spinnerAddParent);
        relativeLayoutMoreAboutMeHolder = (RelativeLayout) getActivity().findViewById(R.id
                .relativeLayoutMoreAboutMeHolder);
        relativeLayoutDeleteTeamProfilePhoto = (RelativeLayout) getActivity().findViewById(R.id
                                                                                                   .relativeLayoutDeleteTeamProfilePhoto);
        relativeLayoutRoleOptions = (RelativeLayout) getActivity().findViewById(R.id
                                                                                        .relativeLayoutRoleOptions);
        relativeLayoutAdvanced = (RelativeLayout) getActivity().findViewById(R.id
                                                                                     .relativeLayoutAdvanced);
        relativeLayoutParent = (RelativeLayout) getActivity().findViewById(R.id
                                                                                   .relativeLayoutAddParentsGroup);
        relativeLayoutPlayerInfo = (RelativeLayout) getActivity().findViewById(R.id
                                                                                       .relativeLayoutPlayerInfo);
        relativeLayoutInviteInfo = (RelativeLayout) getActivity().findViewById(R.id
                                                                                       .relativeLayoutInviteInfo);
        relativeLayoutProfileInformationHolder = (RelativeLayout) getActivity().findViewById(R.id
                                                                                                     .relativeLayoutProfileInformationHolder);

        linearLayoutEditDeactivate = (LinearLayout) getActivity().findViewById(R.id
                                                                                       .linearLayoutEditDeactivate);
        relativeLayoutCoachNotes = (RelativeLayout)
                getActivity().findViewById(R.id.linearLayoutNotesForCoach);
        linearLayoutRosterParents = (LinearLayout) getActivity().findViewById(R.id
                .linearLayoutRosterParents);
        linearLayoutWebsite = (LinearLayout) getActivity().findViewById(R.id
                                                                                .linearLayoutWebsite);
        linearLayoutFaceBook = (LinearLayout) getActivity().findViewById(R.id
                .linearLayoutFaceBook);
        linearLayoutTwitter = (LinearLayout) getActivity().findViewById(R.id
                .linearLayoutTwitter);
        linearLayoutInstagram = (LinearLayout) getActivity().findViewById(R.id
                .linearLayoutInstagram);
        linearLayoutYoutube = (LinearLayout) getActivity().findViewById(R.id
                .linearLayoutYoutube);
        linearLayoutNames = (LinearLayout) getActivity().findViewById(R.id
                .linearLayoutNames);
        linearLayoutRosterEmail = (LinearLayout) getActivity().findViewById(R.id
                .linearLayoutRosterEmail);
        linearLayoutChangeImage = (LinearLayout) getActivity().findViewById(R.id
                .linearLayoutChangeImage);
        imageButtonWebsite = (ImageView) getActivity().findViewById(R.id
                .imageButtonWebsite);
        imageButtonFaceBook = (ImageView) getActivity().findViewById(R.id
                .imageButtonFaceBook);
        imageButtonTwitter = (ImageView) getActivity().findViewById(R.id
                .imageButtonTwitter);
        imageButtonInstagram = (ImageView) getActivity().findViewById(R.id
                .imageButtonInstagram);
        imageButtonYoutube = (ImageView) getActivity().findViewById(R.id
                .imageButtonYoutube);
        radioButtonParent = (RadioButton) getActivity().findViewById(R.id
                                                                             .radioButtonParent);
        radioButtonTeamParent = (RadioButton) getActivity().findViewById(R.id
                                                                                 .radioButtonTeamParent);
        radioButtonTeamManager = (RadioButton) getActivity().findViewById(R.id
                                                                                   .radioButtonTeamManager);
        radioButtonPlayer = (RadioButton) getActivity().findViewById(R.id
                                                                             .radioButtonPlayer);
        radioButtonAssistantCoach = (RadioButton) getActivity().findViewById(R.id
                                                                                     .radioButtonAssistantCoach);
        radioButtonCoach = (RadioButton) getActivity().findViewById(R.id
                                                                            .radioButtonCoach);
        // Paints all six role buttons as unselected; it has to follow the lookups above because it
        // uses these fields, and the role checks below recolor the ones that apply.
        makeAllRadioButtonsUnselected();

        imageViewUser = (ImageView) getActivity().findViewById(R.id.imageViewUser);

        //set variables to know if any roles are chosen
        parentChecked = false;
        playerChecked = false;
        organzationCheck = false;
        //set up UIL
        mImageLoader = ImageLoader.getInstance();
        // One placeholder drawable for loading, empty URI and failure; memory and disk caching are
        // on, and RGB_565 stores each pixel in 2 bytes instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_roster_image)
                .showImageForEmptyUri(R.drawable.no_roster_image)
                .showImageOnFail(R.drawable.no_roster_image)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        //set photo location
        if (!RosterFunctions.setRosterImage(mRosterData, imageViewUser, true)) {
            //dont show delete button
            relativeLayoutDeleteTeamProfilePhoto.setVisibility(View.GONE);
        }

        //set up parent list for this roster
        chosenParents = new ArrayList<>();
        // A roster with no parents stores an empty string, and "".split(",") gives one empty
        // element, hence the length check. Example: "12,34" with parentIDs ["34","56"] and
        // parentNames ["nameA","nameB"] yields chosenParents ["nameA"]; id 12 is skipped because
        // it is unknown.
        String[] parents = mRosterData.getParents().split(",");
        if (mRosterData.getParents().length() > 0) {
            //go through list of parents
            for (String parentID : parents) {
                if (parentIDs.contains(parentID)) {
                    //get parent name from index of parent id
                    chosenParents.add(parentNames.get(parentIDs.indexOf(parentID)));
                }
            }

        }
        //create list for spinner
        List<String> spinnerParentNames = new ArrayList<String>();
        //add holder
        spinnerParentNames.add("Choose Parent To Add");
        //add all the parent names to the spinner
        for (String parentName : parentNames) {
            // The placeholder sits at position 0, so spinner position p shows parentNames[p-1].
            spinnerParentNames.add(parentName);
        }
        //set up spinner
        ArrayAdapter<String> spinnerArrayAdapter = new
                ArrayAdapter<String>((BonziNativeActivity) mcontext, android.R.layout
                .simple_spinner_item, spinnerParentNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout
                                                            .simple_spinner_dropdown_item);
        // The adapter holds its own list, so later changes to chosenParents do not change the
        // spinner's choices.
        spinnerParents.setAdapter(spinnerArrayAdapter);

        //allow user to select roster to add
        spinnerParents.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()

                                                 {
                                                     @Override
                                                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                         // The selected text is matched against the
                                                         // placeholder by exact string, so this literal must
                                                         // stay equal to the one added at position 0.
                                                         // Choosing a real name resets the spinner to the
                                                         // placeholder without animation; that fires this
                                                         // listener again, the placeholder is ignored, and
                                                         // the same name can be picked again later.
                                                         Spinner spin = (Spinner) getActivity().findViewById(R.id.spinnerAddParent);
                                                         String parentName = spin.getSelectedItem().toString();
                                                         //if they did not select "choose roster to add" add the roster to the selected
                                                         if (!parentName.equals("Choose Parent To Add")) {
                                                             //reset spinner to choose roster
                                                             spin.setSelection(0, false);
                                                             //add roster if it is not already in the array list
                                                             if (!chosenParents.contains(parentName) &&
                                                                 !parentName.equals(mRosterData.getSubject())) {
                                                                 //add to roster
                                                                 chosenParents.add(parentName);
                                                                 //redo the gridview with the new parents
                                                                 setUpParentGridView();

                                                                 // Marks the parent list as edited so a save is not
                                                                 // refused as having no changes.
                                                                 didChangeParentFlag = true;
                                                                 ConstantFunctions.showToast(mcontext, R.string.added_parent);
                                                             } else {
                                                                 // Refused when the name is already chosen or equals
                                                                 // the roster's own subject, so a member cannot be
                                                                 // added as their own parent.
                                                                 ConstantFunctions.showToast(mcontext, R.string.did_not_add_parent);

                                                             }
                                                         }
                                                     }

                                                     @Override
                                                     public void onNothingSelected(AdapterView<?> parent) {
                                                         //do nothing
                                                     }
                                                 }

        );

        //set roles can be player, coach, or parent
        if (mRosterData.getRole().contains("Player")) {
            //auto set player checked true
            playerChecked = true;
            // Roles are matched with contains on a comma-separated string, so "Player,Parent"
            // ticks both Player and a parent button below.
            radioButtonPlayer.setChecked(true);
            RosterFunctions.colorSelectRadioButton(mcontext, radioButtonPlayer, true);
            //show the player information
            relativeLayoutPlayerInfo.setVisibility(View.VISIBLE);
            //the player should be able to add parents
            relativeLayoutParent.setVisibility(View.VISIBLE);
            // Player info has just changed visibility, so the holder's visibility is recomputed.
            showProfileLayout();

        } else {
            //user is not player
            //player information should be hidden
            relativeLayoutPlayerInfo.setVisibility(View.GONE);
            //this parent group should be hidden
            relativeLayoutParent.setVisibility(View.GONE);
            // With player info hidden, the holder stays visible only if invite info is visible.
            showProfileLayout();
        }

        //coach
        if (mRosterData.getRole().contains("Coach") || mRosterData.getRole().contains("Manager")) {
            //if role contains assistant coach
            if (mRosterData.getRole().contains("Assistant Coach") || mRosterData.getCoachAlias().contains("Assistant Coach")) {
                //set button checked
                radioButtonAssistantCoach.setChecked(true);
                RosterFunctions.colorSelectRadioButton(mcontext, radioButtonAssistantCoach, true);

                // When the assistant button is ticked, the Coach button shows the plain "Coach"
                // label.
                radioButtonCoach.setText("Coach");

            } else {
                // "Team Manager" contains "Manager"; a role that is neither assistant nor manager
                // falls through to the Coach button.
                if (mRosterData.getRole().contains("Manager")) {
                    radioButtonTeamManager.setChecked(true);
                    RosterFunctions.colorSelectRadioButton(mcontext, radioButtonTeamManager, true);
                } else {
                    //coach
                    radioButtonCoach.setChecked(true);
                    RosterFunctions.colorSelectRadioButton(mcontext, radioButtonCoach, true);
                    if (userT.getId().equals(mRosterData.getId())) {
                        // A coach editing their own entry cannot move to any staff role; the ids
                        // compared are the user's getId and the roster's getId.
                        ConstantFunctions.setRadioEnabledOrNot(radioButtonCoach, false);
                        ConstantFunctions.setRadioEnabledOrNot(radioButtonAssistantCoach, false);
                        ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamManager, false);
                    }
                }
            }
            // Seeds the staff toggle state, so a later click on the already-ticked staff button
            // clears it in organizeCoachButtons.
            organzationCheck = true;
        }
        //if they're a parent
        if (mRosterData.getRole().contains("Parent")) {
            //auto set checked to true
            parentChecked = true;
            // "Team Parent" also contains "Parent", so the more specific test comes first.
            if (mRosterData.getRole().contains("Team Parent")) {
                radioButtonTeamParent.setChecked(true);
                RosterFunctions.colorSelectRadioButton(mcontext, radioButtonTeamParent, true);

            } else {
                // Plain Parent hides the add-parent group even if Player ticked it visible above.
                radioButtonParent.setChecked(true);
                RosterFunctions.colorSelectRadioButton(mcontext, radioButtonParent, true);
                //a parent cannot have parents added
                relativeLayoutParent.setVisibility(View.GONE);
            }
        }

        //Set the edit text views
        editTextJersey.setText(mRosterData.getJerseryNumber());
        editTextPosition.setText(mRosterData.getPosition());


        // The bio is stored as HTML: it is parsed, turned back into HTML with toHtml, and parsed
        // again, and the second parse is what ends up shown. The setText calls here are
        // overwritten by the one after the filter.
        editTextMoreAboutMe.setText(mRosterData.getUserBio());
        Spanned text = Html.fromHtml(mRosterData.getUserBio());
        editTextMoreAboutMe.setText(text);
        String result = Html.toHtml(editTextMoreAboutMe.getText());
        Spanned fixedFont = Html.fromHtml(result);
        //only allow characters up to 0xFF
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the whole inserted chunk when any character in it is above
                // 255; returning null keeps the input unchanged. Example: typing plain letters
                // passes, but a paste with a single character of code 9786 is rejected entirely
                // rather than trimmed.
                for (int i = start; i < end; i++) {
                    if (source.charAt(i) > 255) {
                        return "";
                    }
                }
                return null;
            }

        };


        // Text is set before the filters and before the TextWatcher are installed, so stored
        // content above 255 still loads, and the initial fill does not mark the bio as changed.
        editTextMoreAboutMe.setText(fixedFont);
        editTextNotesForCoach.setText(mRosterData.getCoachNotes());
        // setFilters replaces any filters the layout defined on these two fields.
        editTextNotesForCoach.setFilters(new InputFilter[]{filter});
        editTextMoreAboutMe.setFilters(new InputFilter[]{filter});

        //if there's parents do the grid view
        if (chosenParents.size() > 0) {
            // The spinner adds any further parents; this shows only those already stored.
            setUpParentGridView();
        }

        //if isParent is not set default it to false
        if (mRosterData.getIsParent() == null) {
            //set to boolean false
            mRosterData.setIsParent(false);
        }
        //no invite code, hide the invite info
        if (BonziTeamModel.isEmpty(mRosterData.getInviteCode())) {
            //hide invite info
            relativeLayoutInviteInfo.setVisibility(View.GONE);
        } else {
            // When the roster has an invite code: if it has an external sam id but the team itself
            // has no invite code, the name fields show only when the current user's i_id appears
            // among the roster's parent ids; otherwise they always show. The email row shows in
            // both cases.
            if (!BonziTeamModel.isEmpty(mRosterData.getSamID()) && BonziTeamModel.isEmpty
                    (teamData.getInviteCode())) {
                //they were added via roster sync
                //  if I'm a parent of this roster
                if (Arrays.asList(mRosterData.getParents().split(",")).contains(userT.getI_id())) {
                    linearLayoutNames.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutNames.setVisibility(View.GONE);
                }

            } else {
                //show names because this team was not added as a roster sync team
                linearLayoutNames.setVisibility(View.VISIBLE);
            }
            //they were invited via code
            linearLayoutRosterEmail.setVisibility(View.VISIBLE);
        }
        // Invite info may have just been hidden, so the holder is recomputed.
        showProfileLayout();
        //Set the edit text views
        editTextFirstName.setText(mRosterData.getFirstName());
        editTextLastName.setText(mRosterData.getLastName());
        // Name and email fields are filled even when their rows are hidden, so finalDone saves
        // them back unchanged.
        editTextEmail.setText(mRosterData.getEmail());

        // Wires each link field to recolor its icon. setText below does not fire these key, editor
        // or focus listeners, so icons change only after the user interacts.
        setSocialLinkPhotoListener(editTextProfilelinkWebsite, (R.drawable.website), imageButtonWebsite);
        setSocialLinkPhotoListener(editTextProfilelinkFacebook, (R.drawable.facebook), imageButtonFaceBook);
        setSocialLinkPhotoListener(editTextProfilelinkInstagram, (R.drawable.instagram), imageButtonInstagram);
        setSocialLinkPhotoListener(editTextProfilelinkTwitter, (R.drawable.twitter), imageButtonTwitter);
        setSocialLinkPhotoListener(editTextProfilelinkYoutube, (R.drawable.youtube), imageButtonYoutube);


        // Getters here must not return null, since length() is called directly; an empty stored
        // link leaves the field as the layout set it.
        if (mRosterData.getWebsite().length() != 0) {
            editTextProfilelinkWebsite.setText(mRosterData.getWebsite());
        }
        if (mRosterData.getFacebook().length() != 0) {
            editTextProfilelinkFacebook.setText(mRosterData.getFacebook());
        }
        if (mRosterData.getInstagram().length() != 0) {
            editTextProfilelinkInstagram.setText(mRosterData.getInstagram());
        }
        if (mRosterData.getTwitter().length() != 0) {
            editTextProfilelinkTwitter.setText(mRosterData.getTwitter());
        }
        if (mRosterData.getYoutube().length() != 0) {
            editTextProfilelinkYoutube.setText(mRosterData.getYoutube());
        }

        //edit (and deactivate) is only shown to admins

        if (!userT.getIs_admin()) {
            //user is not an admin
            //they cannot add parents
            relativeLayoutParent.setVisibility(View.GONE);
            //so they should not be able to see the edit and deactivate button
            relativeLayoutAdvanced.setVisibility(View.GONE);
            //hide coach notes for non admins
            relativeLayoutCoachNotes.setVisibility(View.GONE);
            //prevent role change
            relativeLayoutRoleOptions.setVisibility(View.GONE);

            // Non-admins can view but not edit jersey and position; finalDone still writes their
            // unchanged values back.
            editTextJersey.setEnabled(false);
            editTextPosition.setEnabled(false);

            //invite information is only shown to a parent of this roster
            if (Arrays.asList(mRosterData.getParents().split(",")).contains(userT.getI_id())) {
                // For a non-admin whose i_id is in this roster's parent list, the add-parent group
                // is shown again after being hidden above; for anyone else the invite section is
                // hidden.
                relativeLayoutParent.setVisibility(View.VISIBLE);
            } else {
                relativeLayoutInviteInfo.setVisibility(View.GONE);
            }
            //show the layout in general if there's info there.
            showProfileLayout();

        } else {
            //i'm an admin
            if (userT.getId().equals(mRosterData.getiId())) {
                //i'm an admin but I'm editing me
                relativeLayoutAdvanced.setVisibility(View.GONE);

            } else {
                //I'm an admin and I'm editing someone else.
                if (mRosterData.getInviteCode().length() == 0 && teamData.getCoach_tools().equals("0")) {
                    //show Edit/Deactivate button
                    relativeLayoutAdvanced.setVisibility(View.VISIBLE);
                } else {
                    // Edit/Deactivate stays hidden when the roster has an invite code or the
                    // team's coach tools value is anything but "0". An admin editing their own
                    // entry, matched by user id against the roster's iId, never sees it.
                    relativeLayoutAdvanced.setVisibility(View.GONE);
                }
            }
        }


        // GO on the keyboard only hides it; the text stays in the field until save. Other actions
        // return false so their default handling continues.
        editTextNotesForCoach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager)
                            getActivity().getSystemService(Context
                                                                   .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextNotesForCoach.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        // Same keyboard handling for the bio field.
        editTextMoreAboutMe.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager)
                            getActivity().getSystemService(Context
                                                                   .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextMoreAboutMe.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        // Any edit, even one that restores the original text, marks the bio "Changed";
        // onEditDoneClick then compares HTML to see if the text really differs.
        editTextMoreAboutMe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMoreAboutMe = "Changed";
            }
        });
        //make the edit text scrollable
        ConstantFunctions.makeEditTextScrollableInScrollView(editTextMoreAboutMe);
        // Lets both multi-line fields scroll inside the outer scroll view.
        ConstantFunctions.makeEditTextScrollableInScrollView(editTextNotesForCoach);

        // When the team has an external sam id other than "0", role buttons are locked by the
        // first role matched, in the order Player, Coach, Manager, Parent. Example: "Player,Coach"
        // matches Player only, so Coach, Assistant, Manager and Player are locked while both
        // parent buttons stay usable.
        if (null != teamData && teamData.getSam_Id().length() > 0 && !teamData.getSam_Id().equals("0")) {
            String role = mRosterData.getRole();
            if (role.contains("Player")) {
                ConstantFunctions.setRadioEnabledOrNot(radioButtonCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonAssistantCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamManager, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonPlayer, false);
            } else if (role.contains("Coach")) {
                //show the coach alias unless it is the assistant coach one
                if (!role.contains("Assistant Coach") && mRosterData.getCoachAlias().length() > 0 && !mRosterData.getCoachAlias().equals("Assistant Coach")) {
                    // A custom coach alias replaces the Coach label unless the role or the alias
                    // is the assistant one.
                    radioButtonCoach.setText(mRosterData.getCoachAlias());
                }
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamManager, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonAssistantCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamParent, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonPlayer, false);
            } else if (role.contains("Manager")) {
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamManager, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonAssistantCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamParent, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonPlayer, false);
            } else if (role.contains("Parent")) {
                // A parent-only roster keeps both parent buttons usable.
                ConstantFunctions.setRadioEnabledOrNot(radioButtonPlayer, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonAssistantCoach, false);
                ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamManager, false);
            }
        }

        // Teams of type "ALP" lock all six role buttons and hide the add-parent group, whatever
        // earlier steps set.
        if (null != teamData && null != teamData.getType() && teamData.getType().equals("ALP")) {
            ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamParent, false);
            ConstantFunctions.setRadioEnabledOrNot(radioButtonParent, false);
            ConstantFunctions.setRadioEnabledOrNot(radioButtonPlayer, false);
            ConstantFunctions.setRadioEnabledOrNot(radioButtonCoach, false);
            ConstantFunctions.setRadioEnabledOrNot(radioButtonAssistantCoach, false);
            ConstantFunctions.setRadioEnabledOrNot(radioButtonTeamManager, false);
            relativeLayoutParent.setVisibility(View.GONE);
        }

        ConstantFunctions.setupSpinner(spinnerParents);
        // Final recompute after the team-based changes above.
        showProfileLayout();

        //set on click listeners
        //upload image
        linearLayoutChangeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the source chooser; the picked image comes back through
                // onPhotoPickedFromCamera or onPhotoPickedFromFile and then the crop screen.
                onUploadImageClick();
            }
        });

        //delete team profile photo
        relativeLayoutDeleteTeamProfilePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only hides the button and shows the placeholder; the photo fields are cleared at
                // save.
                onDeleteTeamProfilePhotoClick();
            }
        });

        //click parent button
        setOnParentClick(radioButtonParent);
        // Both parent buttons share one handler and the three staff buttons share another; Player
        // has its own, matching the three toggle flags.
        setOnParentClick(radioButtonTeamParent);
        //click coach buttons
        setOnCoachClick(radioButtonTeamManager);
        setOnCoachClick(radioButtonAssistantCoach);
        setOnCoachClick(radioButtonCoach);
        radioButtonPlayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Handles both selecting and clearing Player, since the click alone never unchecks
                // it.
                onRoleSelectionPlayerClick(view);
            }
        });

        //more about me click
        relativeLayoutMoreAboutMeHolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onMoreAboutMeClick();
            }
        });

        //social media click
        //website
        getActivity().findViewById(R.id.imageButtonWebsite).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each icon toggles its link row open or closed; the icons are looked up again by
                // id, which finds the same views stored above.
                onWebsiteClick();
            }
        });

        //facebook
        getActivity().findViewById(R.id.imageButtonFaceBook).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onFacebookClick();
            }
        });
        //instagram
        getActivity().findViewById(R.id.imageButtonInstagram).setOnClickListener(new View.OnClickListener()

                                                                                 {
                                                                                     public void onClick(View
                                                                                                                 view) {
                                                                                         onInstagramClick();
                                                                                     }
                                                                                 }

        );
        //twitter
        getActivity().findViewById(R.id.imageButtonTwitter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onTwitterClick();
            }
        });

        //youtube

        getActivity().findViewById(R.id.imageButtonYoutube).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onYoutubeClick();
            }
        });

        //coach notes for coach click
        relativeLayoutCoachNotes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Collapses or expands the notes field.
                onNotesForCoachClick();
            }
        });

        //advanced edit & deactivate click
        relativeLayoutAdvanced.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shows or hides the section holding the invite button and scrolls to it.
                onAdvanceClick();
            }
        });

        //deactivate roster final view
        getActivity().findViewById(R.id.buttonDeactivateRoster).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The button with id buttonDeactivateRoster runs onEditDeactivateEndClick, which
                // asks before resending the invite.
                onEditDeactivateEndClick();
            }
        });

    }

    /**
     * Installs key, editor-action and focus listeners on one link field, each calling
     * setButtonIcon so the icon color follows whether the field is blank. Replacing any of these
     * listeners elsewhere would stop that trigger from recoloring.
     */
    public void setSocialLinkPhotoListener(final EditText editText, final int image, final ImageView iv) {
        //three different listeners change icons
        //since they can...
        // 1. just hit enter on the keyboard.
        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                setButtonIcon(editText, image, iv);
                // Returning false lets the key reach the field normally.
                return false;
            }
        });
        // 2. hit the on screen button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    setButtonIcon(editText, image, iv);
                    // DONE is consumed here; other actions return false and keep their default
                    // behavior.
                    return true;
                }
                return false;
            }
        });
        // 3. just go somewhere else.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Recolors only when focus leaves the field.
                if (!hasFocus) {
                    setButtonIcon(editText, image, iv);
                }
            }
        });
    }

    private void setButtonIcon(EditText editText, int image, ImageView iv) {
        // Blank means zero characters, so a single space counts as filled. Blank gives the gray
        // tint, anything else the blue one.
        boolean ifBlank = editText.getText().toString().length() == 0;
        ConstantFunctions.tintImage(true, iv, ifBlank ? R.color.gray_attendace_text : R.color.blue_star_blue, mcontext, image);
    }

    /**
     * Recolors only; the checked state of each button is not touched.
     */
    public void makeAllRadioButtonsUnselected() {
        RosterFunctions.colorSelectRadioButton(mcontext, radioButtonAssistantCoach, false);
        RosterFunctions.colorSelectRadioButton(mcontext, radioButtonCoach, false);
        RosterFunctions.colorSelectRadioButton(mcontext, radioButtonParent, false);
        RosterFunctions.colorSelectRadioButton(mcontext, radioButtonPlayer, false);
        RosterFunctions.colorSelectRadioButton(mcontext, radioButtonTeamManager, false);
        RosterFunctions.colorSelectRadioButton(mcontext, radioButtonTeamParent, false);
    }

    /**
     * Routes clicks on a staff button to onRoleSelectionCoachClick with the clicked view.
     */
    public void setOnCoachClick(RadioButton radioButton) {
        radioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onRoleSelectionCoachClick(v);
            }
        });
    }

    /**
     * Routes clicks on a parent button to onRoleSelectionParentClick with the clicked view.
     */
    public void setOnParentClick(RadioButton radioButton) {
        radioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onRoleSelectionParentClick(v);
            }
        });
    }


    /**
     * Rebuilds the parent rows from chosenParents: each name is mapped to its id through the
     * parallel lists, each id is loaded from the local roster table, and the adapter's views are
     * copied into linearLayoutRosterParents after it is cleared. Called after every add or remove,
     * so the rows follow chosenParents.
     */
    private void setUpParentGridView() {
        //add to a new List<Roster>
        //create a list of parent ids
        ArrayList<String> tempParentIds = new ArrayList<>();
        //go through the chosen parent names
        for (int i = 0; i < chosenParents.size(); i++) {
            //get the parentid that matches the parent name
            tempParentIds.add(parentIDs.get(parentNames.indexOf(chosenParents.get(i))));
        }
        //create the db adapter
        RostersDbAdapter parentRDb = new RostersDbAdapter(getActivity());
        //create new arraylist of roster data
        ArrayList<RostersData> tempParents = new ArrayList<>();
        //for each roster id
        for (String id : tempParentIds) {
            //get and add roster info.
            tempParents.add(parentRDb.getRoster(id));
        }
        RosterListAdapater adap = new RosterListAdapater(getActivity(), tempParents,
                                                         false);
        adap.deleteVisible = true;

        //clear parents from previous choices.
        linearLayoutRosterParents.removeAllViews();

        //add a view for each parent
        ConstantFunctions.addViewsFromAdapaterToLinearLayout(adap, linearLayoutRosterParents);
    }

    /**
     * Expects the clicked view's tag to hold an Integer index into chosenParents. The cast to int
     * selects remove(int index); passing the Integer would call remove(Object), look for an equal
     * element and remove nothing.
     */
    public void onRemoveParentclick(View view) {
        // Marks parents as edited so the save is not refused as unchanged.
        didChangeParentFlag = true;
        //get the position of the user to remove
        Integer position = (Integer) view.getTag();
        //remove the user based on that position
        chosenParents.remove((int) position);
        //redo parent list
        setUpParentGridView();
    }

    /**
     * Decides how the bio is saved, then calls finalDone. If the bio was edited and its HTML
     * differs from the stored text, and the stored bio has "<li>" or "<ol>", a dialog offers save
     * all ("Replace"), save without the bio ("Save") or cancel. Without those tags the edited bio
     * is replaced directly; unedited or equal text keeps the stored bio ("Save").
     */
    public void onEditDoneClick() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(((BonziNativeActivity) mcontext));
        String aboutMe = mRosterData.getUserBio();
        SpannableString spannableString = new SpannableString(aboutMe);

        // The stored bio is wrapped as plain text, so toHtml escapes its markup rather than
        // parsing it; both sides are compared as toHtml output.
        if (checkMoreAboutMe != null && !checkMoreAboutMe.equals("Save")
            && !Html.toHtml(editTextMoreAboutMe.getText()).equals(Html.toHtml(spannableString))) {

            if ((aboutMe.contains("<li>") || aboutMe.contains("<ol>")) && checkMoreAboutMe.equals(
                    "Changed")) {

                alertDialog.setTitle(R.string.notice);
                // Cancel only closes the dialog, leaving the state at "Changed" so the next Save
                // asks again.
                alertDialog.setMessage(R.string.more_about_me_you_sure);
                alertDialog.setPositiveButton(R.string.save_all, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                checkMoreAboutMe = "Replace";
                                dialog.dismiss();
                                // "Replace" makes finalDone write the edited bio back as HTML.
                                finalDone();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.
                        OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).setNeutralButton(R.string.save_exclude_about_me, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //save everything except more about me
                                checkMoreAboutMe = "Save";
                                dialog.dismiss();
                                // "Save" makes finalDone keep the stored bio while saving the
                                // rest.
                                finalDone();
                            }
                        }).setCancelable(true);

                // The dialog is shown first so its views exist; platform views are then found by
                // resource name at runtime, and getIdentifier returns 0 when no resource has that
                // name.
                AlertDialog alert = alertDialog.show();
                int dividerId = alert.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = alert.findViewById(dividerId);
                // Material dialogs have no title divider.
                if (divider != null) {
                    divider.setBackgroundResource(R.drawable.divider_blue);
                    Resources r = getResources();
                    // One dp in pixels for the divider height; at a density of 2.0 this gives 2.0,
                    // stored as 2.
                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics());
                    divider.getLayoutParams().height = (int) px;
                }
                int textViewId = alert.getContext().getResources().getIdentifier("android:id/title_template", null, null);
                View tv = alert.findViewById(textViewId);
                // The title area gets a dark gray background; its left and right margins become 0,
                // and top and bottom take the values the view currently reports.
                tv.setBackgroundResource(R.color.gray_dark_attendace);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                layoutParams.setMargins(0, tv.getTop(), 0, tv.getBottom());
                int textViewiD = alert.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
                TextView tvt = (TextView) alert.findViewById(textViewiD);
                // The title text is recolored and centered.
                tvt.setTextColor(ContextCompat.getColor(getActivity(), R.color.bonzi_dark_grey));
                tvt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            } else {
                //do it
                checkMoreAboutMe = "Replace";
                // No list tags in the stored bio, so the edited bio is saved without asking.
                finalDone();
            }
        } else {
            //do it
            checkMoreAboutMe = "Save";
            // Unedited or identical bio: the stored value is kept.
            finalDone();
        }

    }

    /**
     * Returns true only when every text field equals its stored value, no image, role or parent
     * flag is set and the bio is being kept ("Save"). The first difference returns false. Stored
     * getters must be non-null since equals is called on them. Example: changing only the position
     * from "GK" to "DF" returns false at the first test.
     */
    public boolean noChangesHaveBeenDoneCheck() {
        //fields are the same
        if (!mRosterData.getPosition().equals(editTextPosition.getText().toString())) {
            return false;
        }
        if (!mRosterData.getJerseryNumber().equals(editTextJersey.getText().toString())) {
            return false;
        }
        if (!mRosterData.getCoachNotes().equals(editTextNotesForCoach.getText().toString())) {
            return false;
        }
        if (!mRosterData.getEmail().equals(editTextEmail.getText().toString())) {
            return false;
        }
        if (!mRosterData.getFirstName().equals(editTextFirstName.getText().toString())) {
            return false;
        }
        if (!mRosterData.getLastName().equals(editTextLastName.getText().toString())) {
            return false;
        }
        if (!mRosterData.getFacebook().equals(editTextProfilelinkFacebook.getText().toString())) {
            return false;
        }
        if (!mRosterData.getInstagram().equals(editTextProfilelinkInstagram.getText().toString())) {
            return false;
        }
        if (!mRosterData.getWebsite().equals(editTextProfilelinkWebsite.getText().toString())) {
            return false;
        }
        if (!mRosterData.getTwitter().equals(editTextProfilelinkTwitter.getText().toString())) {
            return false;
        }
        if (!mRosterData.getYoutube().equals(editTextProfilelinkYoutube.getText().toString())) {
            return false;
        }
        //did not change
        if (didChangeImageFlag) {
            return false;
        }
        //checkbox flags are still the same.
        if (didChangeRoleFlag) {
            return false;
        }
        if (didChangeParentFlag) {
            return false;
        }
        // onEditDoneClick, this class's only caller of finalDone, always sets the state first, so
        // it is not null here; "Replace" counts as a change.
        if (!checkMoreAboutMe.equals("Save")) {
            return false;
        }
        return true;
    }

    /**
     * Validates, then saves, returning with an alert at the first bad field. Order: website,
     * Facebook, Twitter, Instagram, YouTube, email, role combination, role presence. Link setters
     * run as each link passes, so a later failure leaves earlier links already updated on
     * mRosterData although nothing is sent. On success the role string, text fields, parents,
     * names and photo fields are written, EditRosterTask starts and the screen returns to the
     * list.
     */
    public void finalDone() {
        if (noChangesHaveBeenDoneCheck()) {
            // Nothing has changed, so no task is started and the screen stays open.
            ConstantFunctions.showToast(mcontext, R.string.there_are_no_changes_to_save_please_make_changes);
        } else {
            //check website link
            String value = editTextProfilelinkWebsite.getText().toString();
            if (value.length() == 0) {
                mRosterData.setWebsite("");
            } else {
                boolean validWebsite = true;
                try {
                    new URL(value).toURI();
                    if (!URLUtil.isValidUrl(value) || (!value.startsWith("http://") && !value.startsWith("https://"))) {
                        validWebsite = false;
                    } else {
                        mRosterData.setWebsite(value);
                    }
                } catch (MalformedURLException e) {
                    validWebsite = false;
                } catch (URISyntaxException e) {
                    validWebsite = false;
                }
                if (!validWebsite) {
                    ConstantFunctions.showAlert(mcontext, R.string.invalid_web_address, R.string.your_web_address_invalid, false);
                    return;
                }
            }
            //facebook
            String facebookUsername = editTextProfilelinkFacebook.getText().toString();
            String fb = getResources().getString(R.string.facebook_url);
            String fbs = getResources().getString(R.string.facebook_secure_url);
            // A Facebook link must be a valid URL starting with one of the two Facebook prefixes
            // from resources and be longer than that prefix, so the bare prefix on its own is
            // rejected.
            if (facebookUsername.length() == 0) {
                //clear
                mRosterData.setFacebook("");
            } else if (!URLUtil.isValidUrl(facebookUsername)
                       || (!(facebookUsername.startsWith(fb) && facebookUsername.length() > fb.length())
                           && !(facebookUsername.startsWith(fbs) && facebookUsername.length() > fbs.length()))) {
                ConstantFunctions.showAlert(mcontext, R.string.invalid_facebook, R.string.your_facebook_address_invalid, false);
                return;
            } else {
                //save
                mRosterData.setFacebook(facebookUsername);
            }

            //twitter
            String twitterUsername = editTextProfilelinkTwitter.getText().toString();
            // Twitter and Instagram take usernames, not links; checkUsername allows at most one @,
            // and only as the first character. Example: "@name" and "name" pass, "a@b" and "@@x"
            // fail.
            if (twitterUsername.length() == 0) {
                //clear
                mRosterData.setTwitter("");
            } else if (!checkUsername(twitterUsername)) {
                ConstantFunctions.showAlert(mcontext, R.string.invalid_twitter, R.string.your_twitter_username_invalid, false);
                return;
            } else {
                //save
                mRosterData.setTwitter(twitterUsername);
            }

            //instagram
            String instaGramUsername = editTextProfilelinkInstagram.getText().toString();
            if (instaGramUsername.length() == 0) {
                //clear
                mRosterData.setInstagram("");
            } else if (!checkUsername(instaGramUsername)) {
                ConstantFunctions.showAlert(mcontext, R.string.invalid_instagram, R.string.your_instagram_username_invalid, false);
                return;
            } else {
                //save
                mRosterData.setInstagram(instaGramUsername);
            }

            //youtube
            String youtubeUsername = editTextProfilelinkYoutube.getText().toString();
            String yt = getResources().getString(R.string.youtube_url);
            String ysf = getResources().getString(R.string.youtube_secure_url);
            String yfo = getResources().getString(R.string.youtube_url_be);
            String yfso = getResources().getString(R.string.youtube_secure_url_be);
            // YouTube accepts any of four prefixes from resources, each of which must be followed
            // by at least one more character.
            if (youtubeUsername.length() == 0) {
                //clear
                mRosterData.setYoutube("");
            } else if (!URLUtil.isValidUrl(youtubeUsername)
                       || (!(youtubeUsername.startsWith(yt) && youtubeUsername.length() > yt.length())
                           && !(youtubeUsername.startsWith(ysf) && youtubeUsername.length() > ysf.length())
                           && !(youtubeUsername.startsWith(yfo) && youtubeUsername.length() > yfo.length())
                           && !(youtubeUsername.startsWith(yfso) && youtubeUsername.length() > yfso.length()))) {
                ConstantFunctions.showAlert(mcontext, R.string.invalid_youtube, R.string.your_youtube_address_invalid, false);
                return;
            } else {
                //save
                mRosterData.setYoutube(youtubeUsername);
            }

            //check email
            if (editTextEmail.getText().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(editTextEmail.getText()).matches()) {
                ConstantFunctions.showAlert(mcontext, R.string.invalid_email_address, R.string.your_email_address_invalid, false);
                return;
            }

            //check role
            if ((radioButtonCoach.isChecked() || radioButtonTeamManager.isChecked()
                 || radioButtonAssistantCoach.isChecked()) && radioButtonTeamParent.isChecked()) {
                ConstantFunctions.showAlert(mcontext, R.string.selection_error, R.string.cant_be_both_management_and_team_parent, false);
                return;
            }

            //make sure user is in some role
            if (!radioButtonCoach.isChecked() && !radioButtonPlayer.isChecked() && !radioButtonParent.isChecked() && !radioButtonTeamParent.isChecked() && !radioButtonTeamManager.isChecked() && !radioButtonAssistantCoach.isChecked()) {
                ConstantFunctions.showAlert(mcontext, R.string.selection_error, R.string.some_role_must_be_selected, false);
                // At least one of the six buttons must be ticked.
                return;
            }

            //ok they have a role
            String tempRole = "";

            //is the user a player?
            if (radioButtonPlayer.isChecked()) {
                // Roles are joined with commas in fixed order Player, staff, parent. Example:
                // Player, Coach and Parent ticked gives "Player,Coach,Parent"; only Team Parent
                // gives "Team Parent".
                tempRole = "Player";
            }

            //is the user a organisation person (coach/assistant coach/team manager)?
            if (radioButtonCoach.isChecked() || radioButtonAssistantCoach.isChecked() || radioButtonTeamManager.isChecked()) {
                String org;
                if (radioButtonCoach.isChecked()) {
                    org = "Coach";
                } else if (radioButtonAssistantCoach.isChecked()) {
                    org = "Assistant Coach";
                    // An assistant whose coach alias is exactly "Assistant Coach" is saved as
                    // "Coach"; initializeWidgets ticks the assistant button from the alias as well
                    // as the role, so such a roster reopens as assistant.
                    if (mRosterData.getCoachAlias().equals("Assistant Coach")) {
                        org = "Coach";
                    }
                } else {
                    org = "Team Manager";
                }
                //if the user is both a player and a organisation person
                if (tempRole.length() > 0) {
                    tempRole += "," + org;
                } else {
                    tempRole = org;
                }
            }
            //is the user a parent (either type)
            if (radioButtonTeamParent.isChecked() || radioButtonParent.isChecked()) {
                String org;
                if (radioButtonParent.isChecked()) {
                    org = "Parent";
                } else {
                    org = "Team Parent";
                }
                //append to any role already set
                if (tempRole.length() > 0) {
                    tempRole += "," + org;
                } else {
                    tempRole = org;
                }
            }

            mRosterData.setRole(tempRole);
            mRosterData.setJerseryNumber(editTextJersey.getText().toString());
            // The bio is written back as HTML unless the state is "Save".
            if (!checkMoreAboutMe.equals("Save")) {
                mRosterData.setUserBio(Html.toHtml(editTextMoreAboutMe.getText()));
            }
            mRosterData.setCoachNotes(editTextNotesForCoach.getText().toString());

            mRosterData.setPosition(editTextPosition.getText().toString());

            //set parents
            int parentSize = chosenParents.size();
            //if there's no parents save a blank one.
            if (chosenParents.size() > 0 && relativeLayoutParent.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < parentSize; i++) {
                    String aParent = chosenParents.get(i);
                    chosenParents.set(i, parentIDs.get(parentNames.indexOf(aParent)));
                }
                //comma separated parent ids without the trailing comma
                StringBuilder builder = new StringBuilder();
                String[] sParentIds = chosenParents.toArray(new String[chosenParents.size()]);
                for (String s : sParentIds) {
                    builder.append("");
                    // Each id has single quotes escaped as \' and is followed by a comma; the list
                    // is non-empty here, so deleteCharAt removes a real trailing comma. Example:
                    // ids 12 and 34 give "12,34".
                    builder.append(s.replace("'", "\\'"));
                    builder.append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
                mRosterData.setParents(builder.toString());
            } else if (relativeLayoutRoleOptions.getVisibility() == View.VISIBLE || relativeLayoutParent.getVisibility() == View.VISIBLE) {
                mRosterData.setParents("");
            }
            //set names and email
            mRosterData.setEmail(editTextEmail.getText().toString());
            mRosterData.setFirstName(editTextFirstName.getText().toString());
            mRosterData.setLastName(editTextLastName.getText().toString());

            // A hidden delete button means no photo, either none was shown at load or the user
            // deleted it, so the three photo fields are cleared.
            if (relativeLayoutDeleteTeamProfilePhoto.getVisibility() == View.GONE) {
                mRosterData.setTeamPhotoGlobal("");
                mRosterData.setTeamPhotoExt("");
                mRosterData.setTeamPhotoID("");
            }
            // The record is always saved against the current team.
            mRosterData.setTeamId(AppStatus.getSharedStringValue("current_team",
                                                                 getActivity()));
            mRosterData.setRemove(false);
            // The task is started and the screen leaves at once; checkIs tells onDestroyView to
            // keep the shared bitmap.
            new EditRosterTask(mcontext).execute(mRosterData);
            checkIs = true;
            onBackBtnClick();
        }
    }

    //MARK: check username
    private boolean checkUsername(String username) {
        //is username starts with "@" and it's the only "@" inside or there is no "@"
        return (username.startsWith("@") && username.lastIndexOf('@') == 0) || !username.contains("@");
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside; hideProgress closes it only
     * if it is still showing.
     */
    public void showProgress(String message) {
        mProgressDialog = ProgressDialog.show(getActivity(),
                                              mcontext.getString(R.string.please_wait), message);
        mProgressDialog.setCancelable(false);
    }

    public void hideProgress() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void onDeleteTeamProfilePhotoClick() {
        didChangeImageFlag = true;
        relativeLayoutDeleteTeamProfilePhoto.setVisibility(View.GONE);
        mImageLoader.displayImage("drawable://" + R.drawable.no_roster_image, imageViewUser,
                                  options);

    }

    /**
     * Item 0 of the chooser starts the camera helper and any other item the file helper; the
     * numbers passed go to those helpers as they stand.
     */
    public void onUploadImageClick() {
        DialogAdapter adapter = new DialogAdapter((BonziNativeActivity) mcontext);
        AlertDialog.Builder builder = new AlertDialog.Builder((BonziNativeActivity) mcontext);
        builder.setTitle(R.string.add_a_photo_to_this_user);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                //first item is the camera, otherwise pick from file
                if (i == 0) {
                    Log.i("Camera roll", "it's go time 4");
                    ConstantFunctions.pickPhotoFromCameraOnFragment(mcontext,
                                                                    107,
                                                                    112);

                } else {
                    ConstantFunctions.pickPhotoFromFileOnFragment(mcontext,
                                                                  115, 111);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onPhotoPickedFromCamera() {
        try {
            Log.d(TAG, "onPhotoPickedFromCamera " + Constants.INSTANCE.IMAGE_PATH);
            LogUtils.LOGD(TAG, "onPhotoPickedFromCamera " + Constants.INSTANCE.IMAGE_PATH);
            // Builds a content URI for the shared image file through FileProvider, notifies
            // observers of it, decodes it into the shared bitmap and opens the crop screen with
            // the file's plain path.
            Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.fennovia.provider",
                                                      Constants.INSTANCE.IMAGE_FILE);

            ContentResolver cr = getActivity().getContentResolver();
            cr.notifyChange(imageUri, null);
            Constants.INSTANCE.IMAGE = MediaStore.Images.Media.getBitmap(getActivity()
                                                                                 .getContentResolver(), imageUri);
            performCrop(Uri.parse(Constants.INSTANCE.IMAGE_FILE.getAbsolutePath()));
            Constants.INSTANCE.mFromPhotoSelection = true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Failed to load", Toast.LENGTH_SHORT).show();
            LogUtils.LOGE(TAG, "Failed to load.." + e);
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            ConstantFunctions.showToast(mcontext, R.string.photo_cannot_upload_please_clear_memory);
            LogUtils.LOGE("Photo Capture Error",
                          "Out of memeory!!!" + e.toString());
            e.printStackTrace();
        }
    }

    public void onPhotoPickedFromFile() {
        // Picasso's get() loads synchronously, so loading runs on a new thread; the result is
        // handed back through a main-looper Handler so the shared state is set and the crop screen
        // is started on the main thread.
        Thread background = new Thread(new Runnable() {

            public void run() {

                try {
                    final Bitmap bitmap = Picasso.with(getActivity())
                            .load(Constants.INSTANCE.IMAGE_PATH).error(R.drawable.user_grey)
                            .get();

                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Constants.INSTANCE.IMAGE = bitmap;
                            Constants.INSTANCE.mFromPhotoSelection = true;
                            // The bitmap travels through Constants.INSTANCE.IMAGE; an empty string
                            // is passed as the image path.
                            performCrop(Uri.parse(""));
                        }
                    });
                } catch (Exception e) {
                    // Failures are reported through the helper because this code is on the
                    // background thread.
                    ConstantFunctions.toastOnMainThead(R.string.failed_to_load, getActivity());
                    LogUtils.LOGE(TAG, "Failed to load==" + e);
                } catch (OutOfMemoryError e) {
                    ConstantFunctions.toastOnMainThead(R.string.photo_cannot_upload_please_clear_memory, getActivity());
                    LogUtils.LOGE("Photo capture error", "Out of memeory!!!" + e.toString());
                }
            }
        });

        // Start thread
        background.start();
    }

    /**
     * Only RESULT_OK is handled. Request 101 stores the returned data URI as the image path, or
     * clears the selection flag when no data came back. Request 108 is the crop screen started by
     * performCrop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 101) {

                if (data != null) {
                    Constants.INSTANCE.IMAGE_PATH = data.getData();
                } else {
                    Constants.INSTANCE.mFromPhotoSelection = false;
                }
            } else if (requestCode == 108) {
                if (data != null) {
                    // crop-info must hold at least six ints; the fourth and fifth are subtracted
                    // from the shared image's width and height. Example: a 1200x1600 image with
                    // 100 and 200 there sends 1100 and 1400.
                    int[] pos = data.getIntArrayExtra("crop-info");
                    // show the photo in teamprofile image.
                    imageViewUser.setImageBitmap(Constants.INSTANCE.
                            IMAGE_CROPED);

                    // show the delete picture button so that user can delete the photo if needed
                    relativeLayoutDeleteTeamProfilePhoto.setVisibility(View.VISIBLE);
                    // perform network call to upload team profile picture
                    new SendTeamProfilePictureTask(mcontext).execute
                            (new Object[][]{new Object[]{pos[0], pos[1], pos[2], Constants
                                    .INSTANCE.IMAGE.getWidth() - pos[3], Constants.INSTANCE
                                    .IMAGE.getHeight() - pos[4], pos[5], mRosterData
                                    .getiId(), mRosterData.getTeamId().equals("0") ?
                                    AppStatus.getSharedStringValue("current_team",
                                                                   getActivity()) : mRosterData
                                                                   .getTeamId(), "", null}});
                    // Photo fields are cleared and then the extension is set to "jpg", so the
                    // second setTeamPhotoExt wins. didChangeImageFlag lets a save go through even
                    // if no text changed.
                    mRosterData.setTeamPhotoGlobal("");
                    mRosterData.setTeamPhotoExt("");
                    mRosterData.setTeamPhotoID("");
                    mRosterData.setTeamPhotoExt("jpg");
                    didChangeImageFlag = true;
                    mRosterData.setPublishTeamProfile(true);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the shared bitmap unless a save was sent, always clears the selection flag and
        // restores the header this fragment changed.
        if (!checkIs) {
            Constants.INSTANCE.IMAGE = null;
        }
        Constants.INSTANCE.mFromPhotoSelection = false;

        mcontext.buttonMainText.setVisibility(View.GONE);
        mcontext.textViewTeamName.setGravity(Gravity.CENTER);
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the CropImage activity for a 3:4 crop with scaling and returned data; the result comes
     * back under request 108, which onActivityResult handles.
     */
    private void performCrop(Uri uri) {
        //open the crop screen
        Intent cropIntent = new Intent(getActivity(), CropImage.class);

        //set crop properties
        cropIntent.putExtra("image-path", uri.toString());
        //set scaling and aspect ratio
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 3);
        cropIntent.putExtra("aspectY", 4);
        //retrieve data on return
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        //start the activity - we handle returning in onActivityResult
        startActivityForResult(cropIntent, 108);
    }

    public void onAdvanceClick() {
        if (linearLayoutEditDeactivate.getVisibility() == View.VISIBLE) {
            linearLayoutEditDeactivate.setVisibility(View.GONE);
        } else {
            linearLayoutEditDeactivate.setVisibility(View.VISIBLE);
            // post defers the scroll until after layout, so fullScroll sees the newly shown
            // section's height.
            scrollViewRoster.post(new Runnable() {
                @Override
                public void run() {
                    scrollViewRoster.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Confirms, then runs ResendInviteTask with the roster's iId, its team id and the "reinvite"
     * action; cancel does nothing.
     */
    public void onEditDeactivateEndClick() {
        //ask for confirmation before resending the invite
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.are_you_sure_invite)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String[] params = new String[]{mRosterData.getiId(), mRosterData.getTeamId(), "reinvite"};
                        new ResendInviteTask(mcontext).execute(params);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }

    //MARK: Roster Radio Button Click

    public void onRoleSelectionCoachClick(View view) {
        // Any staff click counts as a role change, even if the selection ends the same.
        didChangeRoleFlag = true;
        RadioButton radioButton = (RadioButton) view;
        // The clicked button is passed last and the other two first.
        if (radioButton.equals(radioButtonCoach)) {
            organizeCoachButtons(radioButtonAssistantCoach, radioButtonTeamManager, radioButton);
        } else if (radioButton.equals(radioButtonAssistantCoach)) {
            organizeCoachButtons(radioButtonCoach, radioButtonTeamManager, radioButton);
        } else {
            organizeCoachButtons(radioButtonCoach, radioButtonAssistantCoach, radioButton);
        }

    }

    /**
     * Makes the three staff buttons act as one group that can be cleared. three is the clicked
     * button and is colored selected first. If neither other button is checked, the click toggles:
     * with organzationCheck set it clears three, otherwise it sets the flag and leaves three
     * checked. If another is checked, that one is cleared and the flag stays. Example: Coach
     * ticked, click Coach again: flag true, so Coach is unchecked and the flag becomes false.
     */
    public void organizeCoachButtons(RadioButton one, RadioButton two, RadioButton three) {
        //always needs to be checked if this radio is called it's color
        RosterFunctions.colorSelectRadioButton(mcontext, three, true);
        //if the other two are not checked
        if (!one.isChecked() && !two.isChecked()) {
            //uncheck based on whether that's part of the organizationcheck variable
            if (organzationCheck) {
                organzationCheck = false;
                three.setChecked(false);
                RosterFunctions.colorSelectRadioButton(mcontext, three, false);
            } else {
                organzationCheck = true;
            }
        } else {
            //uncheck the other two
            one.setChecked(false);
            two.setChecked(false);
            RosterFunctions.colorSelectRadioButton(mcontext, one, false);
            RosterFunctions.colorSelectRadioButton(mcontext, two, false);
        }

    }

    /**
     * Player toggles on playerChecked. Turning it off hides player info and the add-parent group;
     * turning it on shows player info and the add-parent group, unless plain Parent is also
     * ticked.
     */
    public void onRoleSelectionPlayerClick(View view) {
        didChangeRoleFlag = true;
        RadioButton radioButtonPlayer = (RadioButton) view;
        if (playerChecked) {
            playerChecked = false;
            radioButtonPlayer.setChecked(false);
            RosterFunctions.colorSelectRadioButton(mcontext, radioButtonPlayer, false);
            relativeLayoutPlayerInfo.setVisibility(View.GONE);
            relativeLayoutParent.setVisibility(View.GONE);
            //if both are hidden this needs to be hidden as well
            showProfileLayout();

        } else {
            playerChecked = true;
            RosterFunctions.colorSelectRadioButton(mcontext, radioButtonPlayer, true);
            relativeLayoutPlayerInfo.setVisibility(View.VISIBLE);
            if (parentChecked && radioButtonParent.isChecked()) {
                relativeLayoutParent.setVisibility(View.GONE);
            } else {
                relativeLayoutParent.setVisibility(View.VISIBLE);
            }
            showProfileLayout();

        }
    }

    /**
     * Parent and Team Parent work as a pair tracked by parentChecked. Clicking one while the other
     * is checked swaps them; clicking the checked one clears it unless the roster is stored as a
     * parent; clicking either when none is checked selects it. Plain Parent hides the add-parent
     * group when selected; Team Parent shows it.
     */
    public void onRoleSelectionParentClick(View view) {
        didChangeRoleFlag = true;
        RadioButton theRadioButton = (RadioButton) view;
        if (theRadioButton.equals(radioButtonParent)) {
            if (parentChecked) {
                if (radioButtonTeamParent.isChecked()) {
                    radioButtonTeamParent.setChecked(false);
                    RosterFunctions.colorSelectRadioButton(mcontext, radioButtonTeamParent, false);
                    theRadioButton.setChecked(true);
                    RosterFunctions.colorSelectRadioButton(mcontext, theRadioButton, true);
                    if (radioButtonPlayer.isChecked()) {
                        //a parent cannot have parents added
                        relativeLayoutParent.setVisibility(View.GONE);
                    }
                } else {
                    // initializeWidgets turns a null isParent into false before any click can
                    // arrive; a roster stored as a parent keeps Parent ticked.
                    if (mRosterData.getIsParent()) {
                        //a roster that was originally a parent stays checked
                        if (radioButtonPlayer.isChecked()) {
                            relativeLayoutParent.setVisibility(View.GONE);
                        }
                    } else {
                        parentChecked = false;
                        theRadioButton.setChecked(false);
                        RosterFunctions.colorSelectRadioButton(mcontext, theRadioButton, false);

                        if (radioButtonPlayer.isChecked()) {
                            //the player should be able to add parents
                            relativeLayoutParent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Choosing plain Parent hides the add-parent group whether or not Player is
                // ticked.
                relativeLayoutParent.setVisibility(View.GONE);

                parentChecked = true;
                theRadioButton.setChecked(true);
                RosterFunctions.colorSelectRadioButton(mcontext, theRadioButton, true);
                radioButtonTeamParent.setChecked(false);
                RosterFunctions.colorSelectRadioButton(mcontext, radioButtonTeamParent, false);
            }
        } else {
            if (parentChecked) {
                if (radioButtonParent.isChecked()) {
                    radioButtonParent.setChecked(false);
                    RosterFunctions.colorSelectRadioButton(mcontext, radioButtonParent, false);
                    theRadioButton.setChecked(true);
                    RosterFunctions.colorSelectRadioButton(mcontext, theRadioButton, true);
                    if (radioButtonPlayer.isChecked()) {
                        relativeLayoutParent.setVisibility(View.VISIBLE);
                    }
                } else {
                    //only a roster that was not originally a parent can be unchecked
                    if (!mRosterData.getIsParent()) {
                        parentChecked = false;
                        theRadioButton.setChecked(false);
                        RosterFunctions.colorSelectRadioButton(mcontext, theRadioButton, false);
                    }
                }
            } else {
                // Choosing Team Parent shows the add-parent group even if Player is not ticked.
                relativeLayoutParent.setVisibility(View.VISIBLE);
                parentChecked = true;
                theRadioButton.setChecked(true);
                RosterFunctions.colorSelectRadioButton(mcontext, theRadioButton, true);
                radioButtonParent.setChecked(false);
                RosterFunctions.colorSelectRadioButton(mcontext, radioButtonParent, false);
            }
        }
    }

    //MARK: Social Media Layout

    public void onTwitterClick() {
        // Each social toggle flips its link row between VISIBLE and GONE; a row that is INVISIBLE
        // counts as hidden and becomes VISIBLE.
        if (linearLayoutTwitter.getVisibility() == View.VISIBLE) {
            linearLayoutTwitter.setVisibility(View.GONE);
        } else {
            linearLayoutTwitter.setVisibility(View.VISIBLE);
        }
    }

    public void onInstagramClick() {
        if (linearLayoutInstagram.getVisibility() == View.VISIBLE) {
            linearLayoutInstagram.setVisibility(View.GONE);
        } else {
            linearLayoutInstagram.setVisibility(View.VISIBLE);
        }
    }

    public void onFacebookClick() {
        if (linearLayoutFaceBook.getVisibility() == View.VISIBLE) {
            linearLayoutFaceBook.setVisibility(View.GONE);
        } else {
            linearLayoutFaceBook.setVisibility(View.VISIBLE);
        }
    }

    public void onWebsiteClick() {
        if (linearLayoutWebsite.getVisibility() == View.VISIBLE) {
            linearLayoutWebsite.setVisibility(View.GONE);
        } else {
            linearLayoutWebsite.setVisibility(View.VISIBLE);
        }
    }

    public void onYoutubeClick() {
        if (linearLayoutYoutube.getVisibility() == View.VISIBLE) {
            linearLayoutYoutube.setVisibility(View.GONE);
        } else {
            linearLayoutYoutube.setVisibility(View.VISIBLE);
        }
    }

    //MARK Layout Viewing
    public void showProfileLayout() {
        //hide the holder if both player info and invite info are hidden
        if (relativeLayoutPlayerInfo.getVisibility() == View.GONE && relativeLayoutInviteInfo.getVisibility() == View.GONE) {
            // The holder does not follow its children by itself, so this has to be called after
            // any change to player info or invite info visibility.
            relativeLayoutProfileInformationHolder.setVisibility(View.GONE);
        } else {
            relativeLayoutProfileInformationHolder.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Collapsing hides only the field; its text still counts at save.
     */
    public void onMoreAboutMeClick() {
        if (editTextMoreAboutMe.getVisibility() == View.VISIBLE) {
            editTextMoreAboutMe.setVisibility(View.GONE);
        } else {
            editTextMoreAboutMe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapsing hides only the field; its text is still compared and saved.
     */
    public void onNotesForCoachClick() {
        if (editTextNotesForCoach.getVisibility() == View.VISIBLE) {
            editTextNotesForCoach.setVisibility(View.GONE);
        } else {
            editTextNotesForCoach.setVisibility(View.VISIBLE);
        }
    }


}
