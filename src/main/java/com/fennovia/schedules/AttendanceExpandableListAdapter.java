/*
 * Feeds an expandable list of event members, where each group is a label in mGroupItem and the
 * child list at the same index in mChildtem holds its MembersData. Group rows show the label with
 * a member count and a button that opens a message fragment for that group's members. Child rows
 * show the member's name, a photo and an icon for the current attendance status. Tapping the icon
 * swaps the row to three choice icons, and a choice is either sent to the AttendanceListener at
 * once or routed through a notes dialog. Roster rows and the current user are read from the local
 * database once, in the constructor.
 */
package com.fennovia.schedules;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.MembersData;
import com.fennovia.models.RostersData;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.AttendanceListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "AttendanceExpandableLis";
    /**
     * Group labels, index-aligned with mChildtem; getGroupCount uses this size, so mChildtem needs
     * at least as many entries.
     */
    private ArrayList<String> mGroupItem;
    /**
     * Each element is cast to an ArrayList of MembersData when rows are built, so any other
     * element type fails at bind time.
     */
    private ArrayList<Object> mChildtem;
    private BonziNativeActivity mContext;
    /**
     * Chooses present-tense or past-tense wording for the status labels.
     */
    private boolean past;
    public LayoutInflater mInflater;
    private AttendanceListener attendanceListener;
    private EventsData attendanceEvent;
    /**
     * User record for the team stored under "current_team"; its admin flag decides which note
     * controls child rows get.
     */
    private UserData userData;
    /**
     * Snapshot of the roster table taken at construction; rosters stored later are not seen by
     * this adapter.
     */
    private List<RostersData> rostersDatas;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public AttendanceExpandableListAdapter(AttendanceListener attendanceListener,
                                           BonziNativeActivity context,
                                           ArrayList<String> groupItem,
                                           ArrayList<Object> childItem,
                                           boolean past,
                                           EventsData attendanceEvent) {
        this.attendanceListener = attendanceListener;
        mGroupItem = groupItem;
        mChildtem = childItem;
        mContext = context;
        this.attendanceEvent = attendanceEvent;
        this.past = past;
        userData = new UserDbAdapter(mContext).getUserData(AppStatus.getSharedStringValue("current_team", mContext));
        mInflater = LayoutInflater.from(context);
        rostersDatas = new RostersDbAdapter(context).getList();

        // Both the loading stub and an empty URI show no_image; images are cached on disk and in
        // memory and decoded as RGB_565, which takes 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .cacheOnDisc()
                .cacheInMemory()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Both lists are replaced together and must stay index-aligned, one child list per group
     * label.
     */
    public void passInUpdatedData(ArrayList<String> groupItem,
                                  ArrayList<Object> childItem) {
        mGroupItem = groupItem;
        mChildtem = childItem;
    }

    /**
     * Rows read members straight from mChildtem, so lookups through getChild give null and every
     * child id is 0.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        final ArrayList tempChild = (ArrayList) mChildtem.get(groupPosition);

        // A fresh row is inflated on every call, and the holder lives only as long as the
        // listeners of this row.
        rowView = mInflater.inflate(R.layout.expandable_list_child_row, parent, false);
        final ViewHolder holder = new ViewHolder();

        holder.tVPlayerName = (TextView) rowView.findViewById(R.id.textViewPlayerName);

        holder.tVNotes = (TextView) rowView.findViewById(R.id.textViewAttendenceNotes);
        holder.tVRequired = (TextView) rowView.findViewById(R.id.textViewAttendenceRequired);
        holder.iVPlayerPic = (ImageView) rowView.findViewById(R.id.imageViewPlayerPic);
        holder.ivOpenAttendance = (ImageView) rowView.findViewById(R.id.openAttendanceButton);
        holder.ivAttend = (ImageView) rowView.findViewById(R.id.eventListAttendanceAttend);
        holder.ivNotAttend = (ImageView) rowView.findViewById(R.id.eventListAttendanceNotAttend);
        holder.ivNotSure = (ImageView) rowView.findViewById(R.id.eventListAttendanceNotSure);
        holder.llAttendanceHolder = (LinearLayout) rowView.findViewById(R.id.eventListAttendanceHolder);
        holder.ivDividerLine = (ImageView) rowView.findViewById(R.id.ivDividerLine);
        holder.tVPlayerName.setText(((MembersData) tempChild.get(childPosition)).getName());

        // Image id of the member, used for the photo only when no roster row matches.
        final String i_id = ((MembersData) tempChild.get(childPosition)).getI_id();
        RostersData foundRosterData = null;

        // Linear search for the first roster whose id equals the member's user id, done once for
        // each bound row.
        for(RostersData rosterData : rostersDatas) {
            if(rosterData.getId().equals(((MembersData) tempChild.get(childPosition)).getUser_id())) {
                foundRosterData = rosterData;
                break;
            }
        }

        // Image display
        if(foundRosterData != null) {
            // A roster match wins over the member's own image id.
            foundRosterData.clearNulls();
            RosterFunctions.setRosterImage(foundRosterData, holder.iVPlayerPic, false);
        }else if (i_id != null && i_id.compareTo("null") != 0 && i_id.compareTo("0") != 0) {

            // Only reached without a roster match; an id of null, the text "null" or "0" falls
            // through to the placeholder, otherwise the id is appended to the base URL.
            imageLoader.displayImage(
                    Constants.INSTANCE.URL + i_id,
                    holder.iVPlayerPic,
                    options);

        } else {
            holder.iVPlayerPic.setImageResource(R.drawable.no_image);
        }

        // Index order is 0 No Response, then attending, not attending, not sure, which is status +
        // 1 for the statuses this row sends.
        final ArrayAdapter<String> a = new ArrayAdapter<String>(
                mContext, android.R.layout.simple_spinner_item);
        if (!past) {
            a.add("No Response");
            a.add("Attending");
            a.add("Not attending");
            a.add("Not Sure");
        } else {
            a.add("No Response");
            a.add("Attended");
            a.add("Did Not Attend");
            a.add("Not Sure");
        }

        // Tapping the status icon opens the attend / not attend / not sure choices
        holder.ivOpenAttendance.setVisibility(View.VISIBLE);
        // Lays the three choice icons over the row by hiding the name, notes, requirement text and
        // the status icon itself.
        holder.ivOpenAttendance.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.ivOpenAttendance.setVisibility(View.INVISIBLE);
                        holder.llAttendanceHolder.setVisibility(View.VISIBLE);
                        holder.tVPlayerName.setVisibility(View.INVISIBLE);
                        holder.tVNotes.setVisibility(View.INVISIBLE);
                        holder.tVRequired.setVisibility(View.INVISIBLE);
                    }
                }
        );
        // The icon starts from the status stored on the member.
        AttendanceFunctions.setAttendanceImage(((MembersData) tempChild.get(childPosition)).getIsAttending(), holder.ivOpenAttendance, mContext);

        // Shared by the three choice icons; it restores the normal row layout first, then works
        // out the new status from the id of the tapped view.
        final ImageView.OnClickListener attendanceImageOnClick =
                new ImageView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.llAttendanceHolder.setVisibility(View.INVISIBLE);
                        holder.ivOpenAttendance.setVisibility(View.VISIBLE);
                        holder.tVPlayerName.setVisibility(View.VISIBLE);
                        holder.tVNotes.setVisibility(View.VISIBLE);
                        holder.tVRequired.setVisibility(View.VISIBLE);

                        int newAttendStatus;
                        // Attend maps to 0 and not attend to 1; any other view that uses this
                        // listener counts as not sure, 2.
                        if (v.getId() == R.id.eventListAttendanceAttend) {
                            newAttendStatus = 0;
                        } else if (v.getId() == R.id.eventListAttendanceNotAttend) {
                            newAttendStatus = 1;
                        } else {
                            newAttendStatus = 2;
                        }

                        // The requirement lookup takes the spinner-style index, so status + 1;
                        // choosing not attend (1) looks up 2.
                        String requirement = AttendanceFunctions.getAttendanceRequirment(
                                newAttendStatus + 1,
                                AppStatus.appData
                        );
                        boolean isNotRequired = requirement.equals("Not Required");

                        // The notes dialog is used only when the notes feature is set to "1", a
                        // note is required for this status, and the user is not an admin;
                        // otherwise the change goes to the listener at once with the member's
                        // existing notes.
                        if (AppStatus.appData.getAttendanceNotes() != null &&
                                AppStatus.appData.getAttendanceNotes().equals("1")
                                && !isNotRequired
                                && !ConstantFunctions.isAdmin(mContext)) {

                            AttendanceFunctions.createInputAlertDialog(
                                    (MembersData) (tempChild.get(childPosition)),
                                    newAttendStatus,
                                    mContext,
                                    attendanceListener,
                                    holder.tVNotes,
                                    false);

                        } else {
                            attendanceListener.onAttendanceInfoChanged(
                                    (MembersData) (tempChild.get(childPosition)),
                                    holder.tVNotes,
                                    ((MembersData) (tempChild.get(childPosition))).getNotes(),
                                    newAttendStatus
                            );
                            // On the direct path the icon shows the new status right away; on the
                            // dialog path this method leaves the icon as it was.
                            AttendanceFunctions.setAttendanceImage(newAttendStatus, holder.ivOpenAttendance, mContext);
                        }
                    }
                };

        holder.tVRequired.setVisibility(View.GONE); //Hide notes attendence requirement
        // The admin flag comes from the user data read at construction.
        if (!userData.getIs_admin()) {
            if (holder.sSelectAttendanceStatus != null) {
                Log.e(TAG, "sSelectAttendanceStatus was NOT null");
                boolean isFamily = mGroupItem.get(0).contains("Family");
                holder.sSelectAttendanceStatus.setVisibility(isFamily ? View.VISIBLE : View.GONE);
            } else {
                Log.e(TAG, "sSelectAttendanceStatus was null");
            }
            holder.tVNotes.setVisibility(View.GONE); //Hide the constant display of notes upon notes creation, because this client is NOT of admin priveledges
        } else { //Default show params for admin based functionalities
            if (AppStatus.appData != null &&
                    AppStatus.appData.getAttendanceNotes() != null &&
                    AppStatus.appData.getAttendanceNotes().equals("1")) {

                // The label only tells whether a note exists, chosen by whether the member's notes
                // are empty.
                holder.tVNotes.setText(
                        BonziTeamModel.isEmpty(((MembersData) tempChild.get(childPosition)).getNotes()) ? //is the text empty?
                                R.string.add_notes : //it is empty
                                R.string.notes_added //it isn't empty
                );
                holder.tVNotes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The member's own status goes with the note, so a note alone changes no reply.
                        int attendenceStatus = ((MembersData) tempChild.get(childPosition)).getIsAttending();

                        // The dialog gets the member's stored status and true, where the
                        // status-change path passes false.
                        AttendanceFunctions.createInputAlertDialog((MembersData) (tempChild.get(childPosition)), attendenceStatus, mContext, attendanceListener, holder.tVNotes, true);
                    }
                });
            } else {
                holder.tVRequired.setVisibility(View.GONE);
                holder.tVNotes.setVisibility(View.GONE);
            }
        }

        // All three icons share one listener, which tells them apart by view id.
        holder.ivAttend.setOnClickListener(attendanceImageOnClick);
        holder.ivNotAttend.setOnClickListener(attendanceImageOnClick);
        holder.ivNotSure.setOnClickListener(attendanceImageOnClick);

        //remove note views from last listed item
        if ((groupPosition + 1) == this.getGroupCount()) {
            // Every child row in the last group hides its notes view, whatever the branches above
            // set.
            holder.tVNotes.setVisibility(View.GONE);
        }

        // Only the last child of a group goes without a divider; with 4 children, index 3 hides it
        // and indexes 0 to 2 show it.
        int getLastFilteredChildIndex = getChildrenCount(groupPosition) - 1;
        holder.ivDividerLine.setVisibility(getLastFilteredChildIndex != childPosition ? View.VISIBLE : View.GONE);

        // Runs after every visibility change above: the name gets no top margin when notes are
        // visible, otherwise 15 converted through intToDp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.tVPlayerName.getLayoutParams();
        int topMargin = holder.tVNotes.getVisibility() == View.VISIBLE ? ConstantFunctions.intToDp(0, mContext) : ConstantFunctions.intToDp(15, mContext);
        layoutParams.setMargins(layoutParams.getMarginStart(), topMargin, layoutParams.getMarginEnd(), 0);
        return rowView;
    }

    /**
     * Returns 0 when mChildtem is null; otherwise groupPosition must be a valid index.
     */
    public int getChildrenCount(int groupPosition) {
        int returnAmount = 0;

        if (this.mChildtem != null) {
            returnAmount = ((ArrayList<?>) this.mChildtem.get(groupPosition)).size();
        }

        return returnAmount;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        return this.mGroupItem.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Group rows are reused when the list passes an old view back, unlike child rows.
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.attendance_grouprow, parent, false);
        }
        CheckedTextView text = ((CheckedTextView) rowView
                .findViewById(R.id.textViewChecked));
        // Header reads label plus count, such as "Attending (5)" for a group of five members.
        int amountInFilteredList = ((ArrayList<?>) this.mChildtem.get(groupPosition)).size();
        text.setText(this.mGroupItem.get(groupPosition) + " (" + amountInFilteredList + ")");
        text.setChecked(isExpanded);

        ImageView sendToAttendances = (ImageView) rowView.findViewById(R.id.sendToAttendanceImageView);
        // The send button shows only for groups that have members.
        sendToAttendances.setVisibility(((ArrayList<?>) mChildtem.get(groupPosition)).size() > 0 ? View.VISIBLE : View.GONE);
        sendToAttendances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Passes the group's member list and the event to a new message fragment, added
                // into the split-view container under "attendance_message_fragment"; the
                // add-schedules icon is then hidden.
                args.putSerializable("memberData", (Serializable) mChildtem.get(groupPosition));
                args.putSerializable("event", attendanceEvent);

                mContext.addFragment(
                        R.id.linearLayoutSplitView,
                        AttendanceMessageFragment.class.getName(),
                        "attendance_message_fragment",
                        args);

                mContext.imageViewAddAllSchedules.setVisibility(View.GONE);
            }
        });

        View dividerLine = rowView.findViewById(R.id.ivDividerLine);
        boolean messageSendingVisible = sendToAttendances.getVisibility() != View.GONE;
        // Two passes: first the divider is hidden for an expanded group with a visible send
        // button, then the last group hides it in any case; with 3 groups, an expanded non-empty
        // group 1 hides it, a collapsed one shows it, and group 2 always hides it.
        dividerLine.setVisibility(messageSendingVisible && isExpanded == true ? View.GONE : View.VISIBLE); //hides the group divider line while an expanded group can send messages
        dividerLine.setVisibility(this.mGroupItem.size() - 1 == groupPosition ? View.GONE : dividerLine.getVisibility()); //the last group never shows its divider line

        return rowView;
    }

    /**
     * All ids are 0, so the ids are not stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children cannot be selected; rows act only through their own click listeners.
     */
    public boolean isChildSelectable(int arg0, int arg1) {
        return false;
    }


    /**
     * Holds the view lookups of one child row so that the listeners can reach them.
     */
    static class ViewHolder {
        TextView tVPlayerName;
        TextView tVNotes;
        TextView tVRequired;
        ImageView iVPlayerPic;
        ImageView ivOpenAttendance;
        ImageView ivAttend;
        ImageView ivNotAttend;
        ImageView ivNotSure;
        ImageView ivDividerLine;
        LinearLayout llAttendanceHolder;
        Spinner sSelectAttendanceStatus;
    }
}
