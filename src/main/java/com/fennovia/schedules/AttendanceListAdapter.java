/*
 * Binds a flat list of MembersData to rows that each show a status spinner, the member's name, a
 * notes view and a note-requirement label. Spinner index is the stored status plus one, and a
 * status that maps above index 3 is shown as index 0, "No Response". A selection made while the
 * spinner has focus writes the status back into the member object held in the list and refreshes
 * the row background and the requirement label. Past-tense wording and the coach flag are fixed at
 * construction.
 */
package com.fennovia.schedules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovia.R;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.MembersData;
import com.fennovia.tasklisteners.AttendanceListener;

import java.util.ArrayList;

public class AttendanceListAdapter extends BaseAdapter {

	public LayoutInflater mInflater;
	public AttendanceListener attendanceListener;
	private ArrayList<MembersData> members;
	private Context mContext;
    /**
     * Decided once from the date given to the constructor.
     */
    private boolean past;
    /**
     * Admin flag of the user for the current team; coaches never see the requirement label.
     */
    private boolean isCoach;

	public AttendanceListAdapter(AttendanceListener attendanceListener, Context c, ArrayList<MembersData> members, String date) {
		this.attendanceListener = attendanceListener;
		this.mContext = c;
		mInflater = LayoutInflater.from(mContext);
		this.members = members;
		this.past = TimeFunctions.isPast(date);
        this.isCoach = new UserDbAdapter(c).getUserData(AppStatus.getSharedStringValue("current_team", c)).getIs_admin();
	}

	public void setInflater(LayoutInflater inflater) {
		this.mInflater = inflater;
	}

	public int getCount() {
		return members.size();
	}

	public Object getItem(int arg0) {
		return members.get(arg0);
	}

	/**
	 * Every id is 0 and hasStableIds is false.
	 */
	public long getItemId(int arg0) {
		return 0;
	}

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;
		final MembersData mem = members.get(position);

		// A holder is built only for a newly inflated row and kept as its tag, so recycled rows
		// skip the view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.attendance_list_item,
					parent, false);
			
			holder = new ViewHolder();
			holder.rlAttendanceList = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayoutRoster);
			holder.sAttedenceList = (Spinner) convertView
					.findViewById(R.id.spinnerAttedenceList);
			holder.tvAttendenceUserName = (TextView) convertView
					.findViewById(R.id.textViewAttendenceUserName);

            holder.tvAttendenceNotes = (TextView) convertView
					.findViewById(R.id.textViewAttendenceNotes);

            holder.tvAttendenceRequired = (TextView) convertView
					.findViewById(R.id.textViewAttendenceRequired);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvAttendenceUserName.setText(mem.getName());

		// A new label adapter is set on each bind, in the order No Response, attending, not
		// attending, not sure.
		ArrayAdapter<String> a = new ArrayAdapter<String>(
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
		holder.sAttedenceList.setAdapter(a);
        // Status 1 (not attending) gives index 2; status -1 gives 0, and a status of 3 or more
        // gives an index above 3, which is reset to 0.
        int spinnerCurrIndex = members.get(position).getIsAttending() + 1;
        if (spinnerCurrIndex > 3) { spinnerCurrIndex = 0; }

		ConstantFunctions.setBonziBackGround(spinnerCurrIndex, holder.sAttedenceList.getParent());

        // The selection is set without animation; the focus check in the listener keeps this kind
        // of change from being stored as a user choice.
        holder.sAttedenceList.setSelection(spinnerCurrIndex, false);
        String notes = members.get(position).getNotes();
        AttendanceFunctions.changeBackgroundToGreenIfEmpty(holder.tvAttendenceNotes, notes);
		// The spinner's id is set to the row position so listeners can find the member through
		// getId.
		holder.sAttedenceList.setId(position);
		holder.sAttedenceList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {

				// Only selections made while the spinner has focus are handled
				if( !av.hasFocus() ){
					v.getParent();
					return;
				}

				// The selected item view's parent is the spinner, whose id is the row position.
				Spinner tempSpinner = (Spinner) v.getParent();
				MembersData tempMember = members.get(tempSpinner.getId());

                // A true tag skips this selection once
                if (tempSpinner.getTag() != null && tempSpinner.getTag().equals(true)) {
                    tempSpinner.setTag(false);
                    return;
                }

                // Status is index minus one; picking "Not Sure" at index 3 stores 2.
                tempMember.setIsAttending(tempSpinner.getSelectedItemPosition() - 1);
                ConstantFunctions.setBonziBackGround(pos, v.getParent().getParent());

                // The requirement is looked up with the spinner index, not with the stored status.
                String requirement = AttendanceFunctions.getAttendanceRequirment(tempSpinner.getSelectedItemPosition(), AppStatus.appData);
                holder.tvAttendenceRequired.setText(requirement);
                setNotesRequiredView(requirement, holder.tvAttendenceRequired);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}	
		});

		// Note controls are shown only when the app's notes setting equals "1".
		if (AppStatus.appData != null &&
				AppStatus.appData.getAttendanceNotes() != null &&
				AppStatus.appData.getAttendanceNotes().equals("1")) {

			holder.tvAttendenceNotes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Depends on the layout: the notes view's parent must be a RelativeLayout
					// whose second child is a RelativeLayout holding the spinner first, or these
					// casts fail.
					RelativeLayout curr = (RelativeLayout) v.getParent();
					RelativeLayout currSceondary = (RelativeLayout) curr.getChildAt(1);
					Spinner spinner = (Spinner) currSceondary.getChildAt(0);
					MembersData member = members.get(spinner.getId());
					member.setIsAttending(spinner.getSelectedItemPosition() - 1);
				}
			});

            // Read after setSelection, so the label matches the member's stored status.
            String requirement = AttendanceFunctions.getAttendanceRequirment(holder.sAttedenceList.getSelectedItemPosition(), AppStatus.appData);
			setNotesRequiredView(requirement, holder.tvAttendenceRequired);
            holder.tvAttendenceRequired.setText(requirement);
		} else {
			holder.tvAttendenceRequired.setVisibility(View.GONE);
			holder.tvAttendenceNotes.setVisibility(View.GONE);
		}

		ConstantFunctions.setupSpinner(holder.sAttedenceList);

		return convertView;
	}

	/**
	 * Returns true for "Not Required"; the label shows only for a required note and a non-coach,
	 * so "Required" for a player shows it and returns false.
	 */
	public boolean setNotesRequiredView(String requirement, TextView view) {

		boolean notRequired = requirement.equals("Not Required");
        view.setVisibility(!notRequired && !isCoach ? View.VISIBLE : View.GONE);
		return notRequired;
	}

	static class ViewHolder {
        TextView tvAttendenceNotes;
        TextView tvAttendenceUserName;
        TextView tvAttendenceRequired;
		Spinner sAttedenceList;
		RelativeLayout rlAttendanceList;
	}

}
