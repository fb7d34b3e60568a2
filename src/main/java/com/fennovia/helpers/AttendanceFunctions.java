/*
 * Helpers for attendance screens that convert between three encodings of a member's answer. These
 * are server strings ("yes", "no", "maybe"), menu indices 0–3 (attending, not attending, not sure,
 * no response), and the spinner values mapped by returnAttendanceValueForSpinner. Other methods
 * merge server attendance lists with roster and family members, keeping answers already given and
 * filling the rest with index 3 (no response). The notes dialog pushes edits to an
 * AttendanceListener and refreshes the status icon with the same index scheme that picks labels
 * and drawables.
 */
package com.fennovia.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.models.AppData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.MembersData;
import com.fennovia.models.RostersData;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.AttendanceListener;

import java.util.ArrayList;
import java.util.List;

public class AttendanceFunctions {

    /**
     * Labels indexed by attendance setting 0–3, in the same order findAttendnaceSetting returns.
     * Past events use past-tense wording and future events use futureAttendance.
     */
    static int[] pastAttendance = new int[]{
            R.string.attended,
            R.string.did_not_attend,
            R.string.not_sure,
            R.string.no_response
    };
    static int[] futureAttendance = new int[]{
            R.string.attending,
            R.string.not_attending,
            R.string.not_sure,
            R.string.no_response
    };


    /**
     * Opens a notes dialog prefilled with the member's notes. On OK, non-blank notes are always
     * accepted. When notesRequired is true, an admin may also submit blank notes, so blank notes
     * with notesRequired false are refused. For example, notesRequired true with blank text from
     * an admin is accepted, while notesRequired false with blank text shows the toast. Accepted
     * input goes to the listener before the icon is redrawn for spinnerPostion.
     */
    public static void createInputAlertDialog(final MembersData memberObject, final int spinnerPostion, final Context mContext, final AttendanceListener attendanceListener,
                                              final View iconview, final boolean notesRequired) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.notes_required);

        final EditText notes = new EditText(mContext);
        notes.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        notes.setHint(R.string.notes);
        notes.setMaxLines(3);
        notes.setText(memberObject.getNotes());
        notes.setHorizontallyScrolling(false);
        builder.setView(notes);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean notesEntered = !BonziTeamModel.isEmpty(notes.getText().toString());
                  if (notesRequired ? notesEntered || ConstantFunctions.isAdmin(mContext) : notesEntered) {
                    attendanceListener.onAttendanceInfoChanged(memberObject, notes, notes.getText().toString(), spinnerPostion);
                    setAttendanceImage(spinnerPostion, iconview, mContext);
                } else {
                    ConstantFunctions.toastOnMainThead(R.string.notes_required, mContext);
                }
            }
        });

        builder.setNegativeButton(R.string.cancel,null);

        final AlertDialog dialog = builder.create();
        dialog.show();
        // Applied after show(), capping the notes at 4000 characters.
        ConstantFunctions.setMaxLengthOfView(notes, 4000);
    }

    /**
     * A non-empty icon value gives the green background, and an empty or null one clears it to
     * transparent.
     */
    public static void changeBackgroundToGreenIfEmpty(View linearLayout, String imageIcon) {
        if (!BonziTeamModel.isEmpty(imageIcon)) {
            linearLayout.setBackgroundResource(R.drawable.bonzi_green);
        } else {
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Updates the first entry whose user_id matches and stops there. Otherwise it appends a new
     * entry built from passedObject. passedObject must not be null, because its user_id is read in
     * the loop and its fields are read for the new entry.
     */
    public static void upDateAttendanceInfo(List<MembersData> finalAttendance, MembersData passedObject, int value) {

        for (MembersData attendanceObject : finalAttendance) {
            if (passedObject.getUser_id().equals(attendanceObject.getUser_id())) {
                attendanceObject.setNotes(passedObject == null ? null : passedObject.getNotes());
                attendanceObject.setIsAttending(value);
                return;
            }
        }
        MembersData addObject = new MembersData();
        addObject.setNotes(passedObject.getNotes());
        addObject.setIsAttending(value);
        addObject.setUser_id(passedObject.getUser_id());
        addObject.setI_id(passedObject.getI_id());
        addObject.setName(passedObject.getI_id());
        finalAttendance.add(addObject);
    }


    /**
     * Position 0 is never required, and positions 1, 2 and 3 check for "yes", "no" and "maybe" as
     * substrings. A setting of three characters or fewer counts as none. For example, "yes" alone
     * gives Not Required, while "yes,no" with position 2 gives Required. These positions sit one
     * above the 0-based indices from findAttendnaceSetting.
     */
    public static String getAttendanceRequirment(int position, AppData appData){
        if(appData == null || appData.getAttendanceNotesRequired() == null || appData.getAttendanceNotesRequired().length() <= 3) {
            return "Not Required";
        }

        if(position == 0){
            return "Not Required";
        } else if( position == 1 && appData.getAttendanceNotesRequired().contains("yes")){
            return "Required";
        } else if( position == 2 && appData.getAttendanceNotesRequired().contains("no")){
            return "Required";
        } else if ( position == 3 && appData.getAttendanceNotesRequired().contains("maybe")){
            return "Required";
        }
        return "Not Required";
    }


    // to match with previously entered notes
    public static void addNotesToMembersData(ArrayList<MembersData> myCalendarMembers, List<MembersData> allOutAttendance) {

        // Every pair is compared, so when a user appears more than once in allOutAttendance, the
        // last match's notes and status win.
        for (int k = 0; k < allOutAttendance.size(); k++) {
            for (int j = 0; j < myCalendarMembers.size(); j++) {
                if (allOutAttendance.get(k).getUser_id().equals(myCalendarMembers.get(j).getUser_id())) {
                    myCalendarMembers.get(j).setNotes(allOutAttendance.get(k).getNotes());
                    myCalendarMembers.get(j).setIsAttending(allOutAttendance.get(k).getIsAttending());
                }
            }
        }

    }

    /**
     * The parameter is reused to hold the string resource id. Settings outside 0–3 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String getAttendanceMenuLineText(boolean isPast, int attendanceSetting, Context context) {
        if(isPast){
            attendanceSetting = pastAttendance[attendanceSetting];
        } else {
            attendanceSetting = futureAttendance[attendanceSetting];
        }

        return context.getString(attendanceSetting);
    }

    /**
     * Loads the user for the current team and then that user's family from the roster table. The
     * user lookup must not return null. Each family member starts at 3 (no response) with empty
     * notes, and is then overlaid with any answer found in allAttendance.
     */
    public static ArrayList<MembersData> getFamilyAttendance(Context context, List<MembersData> allAttendance) {
        //get current user family
        UserDbAdapter userDbAdapter = new UserDbAdapter(context);
        UserData userData = userDbAdapter.getUserData(AppStatus.getSharedStringValue(AppStatus.CURRENT_TEAM, context));
        RostersDbAdapter rostersDbAdapter = new RostersDbAdapter(context);
        List<RostersData> familyData = RosterFunctions.currentUsersFamily(rostersDbAdapter.getList(), userData.getId());

        ArrayList<MembersData> allFamilyAttendance = new ArrayList<>();

        for (RostersData members : familyData) {
            MembersData membersData = new MembersData();
            membersData.setIsAttending(3);
            membersData.setName(members.getSubject());
            membersData.setI_id(members.getiId());
            membersData.setUser_id(members.getId());
            membersData.setNotes("");
            allFamilyAttendance.add(membersData);
        }

        addNotesToMembersData(allFamilyAttendance, allAttendance); //keep attendance and notes already given instead of "no response"

        return allFamilyAttendance;
    }

    /**
     * Maps spinner values back to stored indices and server strings: 1 becomes 0 "yes", 2 becomes
     * 1 "no", 3 becomes 2 "maybe", and anything else becomes 3 "0". This undoes
     * returnAttendanceValueForSpinner. For example, stored 2 goes to spinner 3, which comes back
     * here as 2 "maybe".
     */
    public static String findReverseAttendanceSetting(int isAttending, MembersData membersData) {
        String attendanceSetting;
        if (isAttending == 1) {
            membersData.setIsAttending(0);
            attendanceSetting = "yes";
        } else if (isAttending == 2) {
            membersData.setIsAttending(1);
            attendanceSetting = "no";
        } else if (isAttending == 3) {
            membersData.setIsAttending(2);
            attendanceSetting = "maybe";
        } else {
            membersData.setIsAttending(3);
            attendanceSetting = "0";
        }
        return attendanceSetting;
    }


    /**
     * For each roster entry, every member with a matching user_id takes the roster's name.
     * Unmatched rosters are appended at index 3 after the inner loop ends, so the list is not
     * changed mid-iteration. Later rosters also scan those appended members.
     */
    public static void inputNoReponseMembers(ArrayList<RostersData> pickerRosters, List<MembersData> listOfMembers) {

        for (RostersData roster : pickerRosters) {
            int position = 0;
            boolean isNotResponded = true;
            for (MembersData members : listOfMembers) {
                if (members.getUser_id().equals(roster.getId())) {
                    listOfMembers.get(position).setName(roster.getSubject());
                    isNotResponded = false;
                }
                position++;
            }

            if (isNotResponded) {
                MembersData membersData = new MembersData();
                membersData.setIsAttending(3);
                membersData.setName(roster.getSubject());
                membersData.setI_id(roster.getiId());
                membersData.setUser_id(roster.getId());
                membersData.setNotes("");
                listOfMembers.add(membersData);
            }
        }
    }

    /**
     * Unknown strings, such as "0", map to 3. A null argument throws NullPointerException, because
     * switch on a String dereferences it.
     */
    public static int findAttendnaceSetting(String attendanceSettings) {
        switch (attendanceSettings){
            case "yes":
                return 0;
            case "no":
                return 1;
            case "maybe":
                return 2;
            default:
                return 3;
        }
    }

    public static void setAttendanceImage(int attendance, View attendancePref,Context mContext) {

        // -1 shows the exclamation drawable and 0–2 show attend, not attend and not sure. Every
        // other value shows no_response.
        attendancePref.setBackground(ContextCompat.getDrawable(mContext,attendance == -1 ? R.drawable.exclamation : attendance == 0 ? R.drawable.attend : attendance == 1 ? R.drawable.not_attend : attendance == 2 ? R.drawable.not_sure : R.drawable.no_response));
    }

    public static int returnAttendanceValueForSpinner(int attendanceValue) {
        // Maps 1 to 2, 2 to 3, 3 to 0, and every other value to 1. findReverseAttendanceSetting
        // applies the reverse direction.
        return attendanceValue == 1 ? 2 : attendanceValue == 2 ? 3 : attendanceValue == 3 ? 0 : 1;
    }
}
