/*
 * Shows one announcement taken from the fragment arguments: its subject, its creation time, its
 * author (name and picture looked up from rosters) and its HTML body in a WebView. The admin-only
 * delete icon lives in the host activity. Comments are fetched with GetAnnouncementTask and come
 * back through onAnnouncementTaskCompleted. setUpComments then turns them into views with
 * CommentListAdapter. Adding or removing a comment sends a task and rebuilds the list; adding one
 * also fetches the comments again.
 */
package com.fennovia.annoucement;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.RostersData;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.AnnouncementListener;
import com.fennovia.tasks.DeleteAnnouncementTask;
import com.fennovia.tasks.GetAnnouncementTask;
import com.fennovia.tasks.SendAnnouncementEmailTask;

import java.util.Collections;
import java.util.List;

public class AnnouncementDetailsActivity extends Fragment implements AnnouncementListener {
	
	private final String TAG = "AnnouncementDetailsActivity";
	
	private AnnouncementData mAnnoucementData;


	private BonziNativeActivity mContext;
	
	private TextView textViewAnnouncementDetailsUserName;
	private TextView textViewAnnouncementDetailsSent;
	private TextView textViewCreatedBy;
	private ImageView ivCreatedBy;
	private WebView webViewAnnouncmentSubjectInfo;

	private TextView tvAddComment;
	private EditText editTextAddCommentMessage;
	private ImageView imageViewDeleteAnnouncement;

	private ProgressDialog mProgressDialog;
	
	private CommentListAdapter mCommentListAdapter;
	private LinearLayout linearLayoutComments;
	
	private List<AnnouncementData> mComments;

	private ScrollView scrollViewAnnouncmentDetails;

	private UserData userData;
	/**
	 * Rosters loaded from the local database in onCreateView, used both for author names and by
	 * the comment adapter.
	 */
	private List<RostersData> rostersDatas;

	/**
	 * Set before the first comment load so the first render scrolls the page back to the top.
	 */
	private boolean isFirst;
	private boolean isText;
	/**
	 * Set on any touch of the WebView and read by the layout listener to tell a followed link
	 * apart from other height changes.
	 */
	private boolean tappedWebView = false;

	private int orientation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.announcement_details, container, false);
		Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ANNOUNCEMENT_DETAILS);
		// The announcement must be passed as the "announcementsData" parcelable. isText switches
		// the back label and the list that onDelete refreshes.
		mAnnoucementData = getArguments().getParcelable("announcementsData");
		isText = getArguments().getBoolean("isText", false);
		mContext = (BonziNativeActivity) getActivity();
		mAnnoucementData.clearNulls();
		RostersDbAdapter rostersDbHelper = new RostersDbAdapter(mContext);
		rostersDatas = rostersDbHelper.getList();
		initializeWidgets(view);
		return  view;
	}

	public void onDestroyView() {
		super.onDestroyView();
		// The delete icon belongs to the host activity's layout, not this view, so it has to be
		// hidden by hand when this screen goes away.
		imageViewDeleteAnnouncement.setVisibility(View.GONE);
		ConstantFunctions.clearSecondaryFragmentSlot(mContext);

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext.setUpFragmentVisibility();
	}

	private void initializeWidgets(View view) {

		imageViewDeleteAnnouncement = (ImageView)  getActivity().findViewById(R.id.imageViewDelete);
		
		linearLayoutComments = (LinearLayout) view.findViewById(R.id.linearLayoutAnnouncementComment);
		tvAddComment = (TextView) view.findViewById(R.id.textViewAnnouncementDetailsSend);
		tvAddComment.setOnClickListener(v -> onAddCommentClick());

		mContext.tvBackButton.setText((isText) ? R.string.text_alerts : R.string.email_annoucements);
		textViewAnnouncementDetailsUserName = (TextView) view.findViewById(R.id.textViewAnnouncementDetailsUserName);
		textViewAnnouncementDetailsSent = (TextView) view.findViewById(R.id.textViewAnnouncementDetailsSent);
		textViewCreatedBy = (TextView) view.findViewById(R.id.tvCreatedBy);
		textViewAnnouncementDetailsUserName.setText(mAnnoucementData.getSubject());

		String formattedDate = TimeFunctions.formatDateString(mAnnoucementData.getCreatedTimestamp(), TimeFunctions.longSecondsFormat, TimeFunctions.createdAtTime);
		textViewAnnouncementDetailsSent.setText(getString(R.string.added) + " " + formattedDate);
		
		String name = "";
		// A creator ID of "0" is shown as Administrator. Other IDs are looked up in the local
		// rosters first; the loop does not stop early, so the last match wins. The full roster
		// list in Constants is checked next, and the name stays empty if neither has the ID.
		if (!mAnnoucementData.getCreatedUserID().equals("0")) {
			for (int i = 0; i < rostersDatas.size(); i++) {
				RostersData rostersData = rostersDatas.get(i);
				if (rostersData.getId().equals(mAnnoucementData.getCreatedUserID())) {
					name = rostersData.getSubject();
				}
			}

			if (name.length() == 0) {
				RostersData rostersData = RosterFunctions.findRosterData(mAnnoucementData.getCreatedUserID(), Constants.INSTANCE.fullRosterData);
				if (rostersData != null) {
					name = rostersData.getSubject();
				}
			}
		} else {
			name = "Administrator";
		}

		textViewCreatedBy.setText(getString(R.string.added_by) + " " + name);


		webViewAnnouncmentSubjectInfo = (WebView) view.findViewById(R.id.webViewAnnouncmentSubjectInfo);
		webViewAnnouncmentSubjectInfo.setVerticalScrollBarEnabled(false);
		webViewAnnouncmentSubjectInfo.setHorizontalScrollBarEnabled(false);
		webViewAnnouncmentSubjectInfo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Returning true only for ACTION_MOVE keeps drags away from the WebView, whose scrollbars
		// are off. Taps and other events still reach it.
		webViewAnnouncmentSubjectInfo.setOnTouchListener((v, event) -> {
			tappedWebView = true;
			return (event.getAction() == MotionEvent.ACTION_MOVE);
		});

		orientation = getResources().getConfiguration().orientation;
		// Line breaks in the plain text would collapse in HTML, so each newline becomes an empty
		// paragraph.
		final String html = mAnnoucementData.getText().replace("\n", "<p></p>");
		webViewAnnouncmentSubjectInfo.loadData(html, "text/html", "utf-8");

		// A height change right after a tap, without rotation, means a link was followed; reload the content.
		webViewAnnouncmentSubjectInfo.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			// The saved orientation is updated on every layout, so a height change caused by
			// rotation is never taken as a followed link.
			int currentOrientation = getResources().getConfiguration().orientation;
			
			if (orientation == currentOrientation) {
				if (bottom != oldBottom) {
					if (tappedWebView) {
						tappedWebView = false;
						webViewAnnouncmentSubjectInfo.loadData(html, "text/html", "utf-8");
						ConstantFunctions.toastOnMainThead(R.string.attempt_to_open_web_address_failed, getActivity());

					}
				}
			}

			orientation = currentOrientation;
		});

		UserDbAdapter userDbHelper = new UserDbAdapter(mContext);
		userData = userDbHelper.getUserData(mAnnoucementData.getTeamId());

		// A literal "null" string is turned into empty so the ID checks below treat it as having
		// no value.
		if (mAnnoucementData.getSamID().equals("null")) {
			mAnnoucementData.setSamID("");
		}

		imageViewDeleteAnnouncement.setOnClickListener(v -> onRemoveAnnouncementClick());

		// Non-admins never see the delete icon. Admins see it only when the ID is empty or "0".
		if (userData != null && !userData.getIs_admin()) {
			imageViewDeleteAnnouncement.setVisibility(View.GONE);
		} else {
			if (mAnnoucementData.getSamID().length() > 0 && !mAnnoucementData.getSamID().equals("0")) {
				imageViewDeleteAnnouncement.setVisibility(View.GONE);
			} else {
				imageViewDeleteAnnouncement.setVisibility(View.VISIBLE);
			}
		}

		isFirst = true;
		getComments();
		
		editTextAddCommentMessage = (EditText) view.findViewById(R.id.editTextAddCommentMessage);
		scrollViewAnnouncmentDetails = (ScrollView) view.findViewById(R.id.scrollViewAnnouncmentDetails);

		ivCreatedBy = (ImageView) view.findViewById(R.id.ivCreatedBy);
		RostersData rosterData = RosterFunctions.findRosterData(mAnnoucementData.getCreatedUserID(), rostersDatas);

		if (rosterData != null) {
			rosterData.clearNulls();
			RosterFunctions.setRosterImage(rosterData, ivCreatedBy, true);
		} else {
			ivCreatedBy.setImageResource(R.drawable.no_roster_image);
		}
	}
	
	/**
	 * Fetches the comments for this announcement by its ID in the current team; the result comes
	 * back through onAnnouncementTaskCompleted.
	 */
	private void getComments() {
		String[] params = new String[3];
		params[0] = mAnnoucementData.getiId();
		params[1] = AppStatus.getSharedStringValue("current_team", mContext);
		params[2] = "Comment";
		new GetAnnouncementTask(this, mContext).execute(params);
	}
	
	public  void showProgress(String message) {
		// The dialog can't be cancelled, so only hideProgress can close it.
		mProgressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.please_wait), message);
		mProgressDialog.setCancelable(false);
	}
	
	public  void hideProgress() {
		// Guarded so it is harmless when showProgress was never called or the dialog is already
		// closed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	
	public void onBackBtnClick() {
		onDestroy();
	}

	public void onRemoveAnnouncementClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(R.string.are_you_sure_you_want_to_remove_this_announcement)
			.setPositiveButton(R.string.ok, (dialog, id) -> onDelete())
			.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());

		builder.show();
	}

	public void onDelete() {
		// After the delete task starts, the stack is cleared and the matching list fragment is
		// looked up. Only the announcements list is told to reload; for text alerts nothing is
		// refreshed.
		new DeleteAnnouncementTask(mContext).execute(mAnnoucementData);

		ConstantFunctions.clearStackTrace(getActivity());
		Fragment f = ConstantFunctions.getFragmentFromTag(mContext, (isText) ? "message" : "announcements");

		if (f != null) {
			if (!isText) {
				((AnnouncementsFragment) f).getAnnouncments();	
			}
			
		} else {
			ConstantFunctions.showToast(getActivity(), R.string.failed_to_refresh_messages);
		}
		
		mContext.imageViewDelete.setVisibility(View.GONE);
	}

	@Override
	public void onAnnouncementTaskCompleted(List<AnnouncementData> comments) {
		mComments = comments;
		setUpComments(true);
	}

	/**
	 * A null list means loading failed and shows a toast; an empty list just leaves the cleared
	 * layout. Pass reverse as false when re-rendering a list that has already been reversed, or
	 * its order would flip back.
	 */
	public void setUpComments(boolean reverse) {
		linearLayoutComments.removeAllViews();
		if (mComments == null || mComments.size() == 0) {
			if (mComments == null) {
				ConstantFunctions.showToast(mContext, R.string.comments_failed_to_load);
			}
			return;
		}

		if (reverse) {
			Collections.reverse(mComments);
		}
		mCommentListAdapter = new CommentListAdapter(mContext, rostersDatas, mComments, userData);
		ConstantFunctions.addViewsFromAdapaterToLinearLayout(mCommentListAdapter, linearLayoutComments);

		if (isFirst) {
			isFirst = false;
			scrollViewAnnouncmentDetails.scrollTo(0, 0);
		}
	}

	public void onRemoveUserCommentClick(View view) {
		// The view's tag holds the comment's position in mComments. intValue() makes this call
		// remove by position, not search for an Integer element.
		Integer index = (Integer)view.getTag();
		AnnouncementData announcementData = mComments.get(index);
		mComments.remove(index.intValue());
		DeleteAnnouncementTask task = new DeleteAnnouncementTask(mContext);
		task.execute(announcementData);
		// The list was already reversed on load, so it is rebuilt without reversing again.
		setUpComments(false);
	}
	
	public void onAddCommentClick() {
		if (editTextAddCommentMessage.getText().toString().length() == 0) {
			ConstantFunctions.showAlert(mContext, R.string.error, R.string.comment_cant_be_empty, false);
		} else {
			// Comments use the same array layout as announcements. The type is Post, there are no
			// recipients, both flags are false, the parent's subject is reused, and index 7 holds
			// the parent announcement's ID.
			Object[] params = new Object[10];
			params[0] = AppStatus.getSharedStringValue("current_team", mContext);
			params[1] = "Post";
			params[2] = null;
			params[3] = false;
			params[4] = mAnnoucementData.getSubject();
			params[5] = editTextAddCommentMessage.getText().toString();
			params[6] = false;

			params[7] = mAnnoucementData.getiId();
			new SendAnnouncementEmailTask(mContext).execute(params);
			
			// The field is cleared and the comments are requested again so the new comment can
			// show up.
			editTextAddCommentMessage.setText("");
			getComments();
		}
	}
}
