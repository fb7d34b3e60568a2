/*
 * Builds the screen for writing a team message that can go out as an email, an announcement, or
 * both, inside the host activity, and sends it from the host's main button. The chosen mode, the
 * admin flag of the stored user record and the two checkboxes together decide the message type,
 * the recipient list and the flags sent to SendAnnouncementEmailTask. Recipients are picked in a
 * separate fragment and come back through onRecipientsRecieved, which stores them in subjects.
 * When a send finishes, the back stack is cleared and the "announcements" fragment reloads its
 * list.
 */
package com.fennovia.annoucement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.UserData;
import com.fennovia.tasks.SendAnnouncementEmailTask;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementAddActivity extends Fragment {

	private Spinner spinnerEmailAndAnnouncements;
	private EditText editTextAddAnnouncementSubject;
	private EditText editTextAddAnnouncementMessage;
	private CheckBox checkboxShowAnnouncement;
	private CheckBox checkboxSendEmailToSelf;
	private TextView textViewAnnouncementDetailsAdd;

	private BonziNativeActivity mContext;
	/**
	 * Comma-separated recipient IDs from the picker. An empty value means none are chosen, and the
	 * email modes refuse to send in that case.
	 */
	private String subjects = "";
	private TextView textViewCharLimit;

	private LinearLayout linearLayoutAnnouncementAdd;

	private TextView textViewAnnouncementDetailsSend;
	private UserData userData;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.announcement_add, container, false);
		Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ADD_ANNOUNCEMENTS);
		// The host activity owns the shared title bar, back label and main button, which this
		// fragment changes.
		mContext = (BonziNativeActivity) getActivity();
		intitializeWidgets(view);
		return  view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext.setUpFragmentVisibility();
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Opening the recipients picker also destroys this view, so the Send button and the title
		// layout stay in place only when the picker is what comes next.
		if (mContext.getLastFragment() != null) {
			if (!mContext.getLastFragment().getTag().equals("announcement_recipients_fragment")) {
				ConstantFunctions.clearSecondaryFragmentSlot(mContext);
				mContext.textViewTeamName.setGravity(Gravity.CENTER);
				mContext.buttonMainText.setVisibility(View.GONE);
			}

		}
	}

	private void intitializeWidgets(View view) {

		mContext.tvBackButton.setText(R.string.email_annoucements);
		
		spinnerEmailAndAnnouncements = (Spinner) view.findViewById(R.id.spinnerEmailAndAnnouncements);
		editTextAddAnnouncementSubject = (EditText) view.findViewById(R.id.editTextAddAnnouncementSubject);
		editTextAddAnnouncementMessage = (EditText) view.findViewById(R.id.editTextAddAnnouncementMessage);
		checkboxShowAnnouncement = (CheckBox) view.findViewById(R.id.checkboxShowAnnouncement);
		checkboxSendEmailToSelf = (CheckBox) view.findViewById(R.id.checkboxSendEmailToSelf);
		textViewAnnouncementDetailsAdd = (TextView) view.findViewById(R.id.textViewAnnouncementDetailsAdd);

		textViewCharLimit = (TextView) view.findViewById(R.id.textViewCharLimit);

		linearLayoutAnnouncementAdd = (LinearLayout) view.findViewById(R.id.linearLayoutAnnouncementAdd);

		UserDbAdapter userDbHelper = new UserDbAdapter(mContext);
		// The user record for the current team gives the admin flag. A null record is treated like
		// an admin in every check below.
		userData = userDbHelper.getUserData(AppStatus.getSharedStringValue("current_team", mContext));

		List<String> spinnerSources = new ArrayList<String>();
		spinnerSources.add("Email & Announcement");
		spinnerSources.add("Email Only");
		spinnerSources.add("Announcement Only");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.roster_filter_dropdown_item, spinnerSources);
		spinnerEmailAndAnnouncements.setAdapter(adapter);
		// Email modes show linearLayoutAnnouncementAdd and Announcement Only hides it. The
		// show-announcement checkbox is hidden in Email Only and for non-admins, so only admins
		// can pick it.
		spinnerEmailAndAnnouncements.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				
				if (spinnerEmailAndAnnouncements.getSelectedItem().toString().equals("Email & Announcement")) {
					linearLayoutAnnouncementAdd.setVisibility(View.VISIBLE);
					if (userData != null && !userData.getIs_admin()) {
						checkboxShowAnnouncement.setVisibility(View.GONE);
					} else {
						checkboxShowAnnouncement.setVisibility(View.VISIBLE);
					}
				} else if (spinnerEmailAndAnnouncements.getSelectedItem().toString().equals("Email Only")) {
					linearLayoutAnnouncementAdd.setVisibility(View.VISIBLE);
					checkboxShowAnnouncement.setVisibility(View.GONE);
				} else {
					linearLayoutAnnouncementAdd.setVisibility(View.GONE);
					if (userData != null && !userData.getIs_admin()) {
						checkboxShowAnnouncement.setVisibility(View.GONE);
					} else {
						checkboxShowAnnouncement.setVisibility(View.VISIBLE);
					}
				}
			}
			@Override public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		ConstantFunctions.setupSpinner(spinnerEmailAndAnnouncements);
		
		editTextAddAnnouncementMessage.setOnEditorActionListener( (v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_GO) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTextAddAnnouncementMessage.getWindowToken(), 0);
				return true;
			}
			return false;
		});

		TextWatcher watchTextChanged = new TextWatcher() {
			public void afterTextChanged(Editable s) { }
			public void beforeTextChanged(CharSequence s, int start, int count,
																		int after) { }
			public void onTextChanged(CharSequence s, int start, int before,
																int count) {
				// Counts down from 4000. For example, a 25-character message shows "3975" followed
				// by the remaining-characters text. Clearing the field brings back the fixed limit
				// label.
				if (s.length() > 0) {
					final int MY_MAX_CHARS = 4000;
					String characterRemainingString = String.valueOf(MY_MAX_CHARS - s.length()) + " " + mContext.getString(R.string.characters_remaining_for_this_message);
					textViewCharLimit.setText(characterRemainingString);
				} else {
					textViewCharLimit.setText(R.string.characters_limit_4000);
				}
			}
		};
		editTextAddAnnouncementMessage.addTextChangedListener(watchTextChanged);

		textViewAnnouncementDetailsAdd.setOnClickListener(v -> onAddRecipientsClick());
		
		// The host's shared main button is turned into this screen's Send button. onDestroyView
		// hides it again.
		mContext.buttonMainText.setText(R.string.send);
		mContext.buttonMainText.setVisibility(View.VISIBLE);
		mContext.buttonMainText.setOnClickListener(v -> onSendEmailAnnouncementClick(v));

		// The field outlives the view, so recipients chosen before the view was rebuilt are shown
		// on the new label.
		if (!subjects.equals("")) {
			onRecipientsRecieved(subjects);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mContext.textViewTeamName.setText(getString(R.string.add_announcement));
		mContext.textViewTeamName.setGravity(Gravity.START);
	}

	public void onSendEmailAnnouncementClick(View view) {
		
		if (editTextAddAnnouncementSubject.getText().toString().length() == 0) {
			ConstantFunctions.showToast(mContext, R.string.subject_is_required);
		} else if (editTextAddAnnouncementMessage.getText().toString().length() == 0) {
			ConstantFunctions.showToast(mContext, R.string.message_should_not_be_empty);
		} else {

			// The array is indexed by position: 0 team, 1 message type, 2 recipient IDs, 3
			// announcement flag, 4 subject, 5 body, 6 a flag filled in per mode, 7 a parent ID (0
			// here).
			Object[] params = new Object[10];
			params[0] = AppStatus.getSharedStringValue("current_team", getActivity());

			if (spinnerEmailAndAnnouncements.getSelectedItem().toString().equals("Email & Announcement")) {
				params[1] = "Post";
				if (subjects.length() == 0) {
					ConstantFunctions.showToast(mContext, R.string.email_recipients_required);
					return;
				}

				if (checkboxShowAnnouncement.isChecked()) {
					params[1] = "Announcement";
					params[3] = true;
				} else {
					params[3] = false;
				}

				// The current user's ID goes first in the list unless "send to self" is off. For
				// example, with both boxes checked and recipients "12,34", the type becomes
				// Announcement, the list is "<user_id>,12,34" and index 6 is set at the end.
				params[2] = AppStatus.getSharedStringValue("user_id", getActivity()) + "," + subjects;
				if (!checkboxSendEmailToSelf.isChecked()) {
					params[6] = true;
					params[2] = subjects;
				} else if (!checkboxShowAnnouncement.isChecked()) {
					params[1] = "DirectMessage";
					params[6] = true;

				}
			} else if (spinnerEmailAndAnnouncements.getSelectedItem().toString().equals("Email Only")) {
				params[1] = "DirectMessage";

				if (subjects.length() == 0) {
					ConstantFunctions.showToast(mContext, R.string.email_recipients_required);
					return;
				}

				params[3] = false;
				params[2] = subjects;
				params[6] = true;
				if (checkboxSendEmailToSelf.isChecked()) {
					params[2] = AppStatus.getSharedStringValue("user_id", getActivity()) + "," + subjects;
				}

			} else {
				// Announcement Only is addressed to the current user alone and needs no chosen
				// recipients.
				params[1] = "Post";
				params[2] = AppStatus.getSharedStringValue("user_id", getActivity());

				if (checkboxShowAnnouncement.isChecked()) {
					params[1] = "Announcement";
					params[3] = true;
				} else {
					params[3] = false;
				}
			}

			// Only admins may send an Announcement; for others it becomes a plain Post without the
			// flag.
			if (userData != null && params[1].equals("Announcement") && !userData.getIs_admin()) {
				params[1] = "Post";	
				params[3] = false;
			}

			// Index 6 is still unset only when the branches above did not assign it. For example,
			// in Email & Announcement with both boxes checked, it falls back to the send-to-self
			// checkbox (true).
			params[6] = (params[6] == null) ? checkboxSendEmailToSelf.isChecked() : params[6];
			params[4] = editTextAddAnnouncementSubject.getText().toString();
			params[5] = editTextAddAnnouncementMessage.getText().toString();
			params[7] = 0;

			// The callback ignores its success value, so it clears the stack and refreshes the
			// announcements list either way.
			new SendAnnouncementEmailTask(mContext, success -> {
					ConstantFunctions.clearStackTrace(getActivity());
					Fragment f = ConstantFunctions.getFragmentFromTag(mContext, "announcements");
					if (f != null) {
						((AnnouncementsFragment) f).getAnnouncments();
					} else {
						ConstantFunctions.showToast(getActivity(), R.string.failed_to_refresh_messages);
					}
			}).execute(params);

		}

	}

	/**
	 * Called with the picker's result. For example, "5,9,12" splits into three IDs and the label
	 * reads "Recipients (3)".
	 */
	void onRecipientsRecieved(String ids) {
		subjects = ids;
		if (subjects.length() > 0) {
			String[] idsSplit = subjects.split(",");
			String title = mContext.getString(R.string.recipients) + " (" + idsSplit.length + ")";
			textViewAnnouncementDetailsAdd.setText(title);
		} else {
			textViewAnnouncementDetailsAdd.setText(R.string.add_recipients);
		}
	}


	/**
	 * The current selection is passed on so the picker can start from it. The tag it uses is the
	 * one onDestroyView checks for.
	 */
	public void onAddRecipientsClick() {
		Bundle bundle = new Bundle();
		bundle.putString("Subject", subjects);
		mContext.addFragment(R.id.linearLayoutSplitView, AnnouncementRecipients.class.getName(), "announcement_recipients_fragment", bundle);
	}

	
	public void onBackBtnClick() {
		mContext.popFragmentFromStack();
	}


}
