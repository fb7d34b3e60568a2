/*
 * Binds a list of comments, each held as an AnnouncementData, to rows of comment_list_item and
 * reuses row views through a ViewHolder. Each row shows the author's name and picture, looked up
 * in the roster list by the comment's created user id, along with the formatted creation time and
 * the message. A delete icon appears only for admins or the comment's author. A click on that icon
 * is forwarded to whichever fragment is last on the hosting BonziNativeActivity, chosen by its
 * simple class name.
 */
package com.fennovia.annoucement;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.RostersData;
import com.fennovia.models.UserData;
import com.fennovia.schedules.ScheduleDetailsActivity;
import com.fennovia.teamFeed.TeamFeedDetailFragment;

import java.util.List;

/**
 * This adapter is for showing comments
 * 
 * 
 */

public class CommentListAdapter extends BaseAdapter {

	/**
	 * Must be a BonziNativeActivity, since the delete handler casts it to reach the last fragment.
	 */
	public Context mContext;
	private List<RostersData> mRostersDatas;
	private List<AnnouncementData> mAnnouncementDatas;
	private LayoutInflater mInflater;
	private UserData userData;

	/**
	 * @param mContext
	 * @param mRostersDatas
	 *            Used to get the username and roster image
	 * @param mAnnouncementDatas
	 *            Comments to show
	 * @param userData
	 *            Current user
	 */
	public CommentListAdapter(Context mContext,
			List<RostersData> mRostersDatas,
			List<AnnouncementData> mAnnouncementDatas, UserData userData) {
		this.mContext = mContext;
		this.mRostersDatas = mRostersDatas;
		this.mAnnouncementDatas = mAnnouncementDatas;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.userData = userData;
	}

	@Override
	public int getCount() {
		// The row count is the comment count; getItem and getItemId return fixed values, so
		// callers work by position only.
		return mAnnouncementDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView lVUser;
		TextView tvUserName;
		TextView tvMessage;
		TextView tvCreated;
		ImageView ivDelete;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		AnnouncementData announcementData = mAnnouncementDatas.get(position);
		String name = new RosterFunctions().findRosterIfStringIsNull(
				announcementData.getCreatedUserID(), mContext, mRostersDatas,
				this);
		// This is null when no roster entry matches the author; the image branch below then shows
		// a placeholder.
		final RostersData rosterData = RosterFunctions.findRosterData(
				announcementData.getCreatedUserID(), mRostersDatas);

		ViewHolder viewHolder;
		if (view == null) {
			view = mInflater.inflate(R.layout.comment_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.lVUser = (ImageView) view
					.findViewById(R.id.imageViewRosterImage);

			viewHolder.tvUserName = (TextView) view
					.findViewById(R.id.textViewRosterUserName);
			viewHolder.tvCreated = (TextView) view
					.findViewById(R.id.textViewCommentTimeStamp);
			viewHolder.tvMessage = (TextView) view
					.findViewById(R.id.textViewCommentMessage);
			viewHolder.ivDelete = (ImageView) view
					.findViewById(R.id.imageViewUserCommentDelete);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tvUserName.setText(name);
		viewHolder.tvMessage.setText(announcementData.getText());

		String formattedTime = TimeFunctions.formatDateString(
				announcementData.getCreatedTimestamp(),
				TimeFunctions.longSecondsFormat, TimeFunctions.createdAtTime);

		// An empty formatted time hides the label but keeps its space. The else branch makes it
		// visible again, because a recycled row may have been hidden before.
		if (BonziTeamModel.isEmpty(formattedTime))
			viewHolder.tvCreated.setVisibility(View.INVISIBLE);
		else {
			viewHolder.tvCreated.setText(formattedTime);
			viewHolder.tvCreated.setVisibility(View.VISIBLE);
		}

		if (rosterData != null) {
			// Null fields are cleared on the roster entry before it is used to load the image.
			rosterData.clearNulls();
			RosterFunctions.setRosterImage(rosterData, viewHolder.lVUser, false);
		} else
			viewHolder.lVUser
					.setImageResource(R.drawable.no_roster_image);

		// Only admins and the comment's author may delete it
		if (!userData.getIs_admin()
				&& !userData.getI_id().equals(announcementData.getCreatedUserID())) {
			// Both branches set the visibility, because recycled rows keep whatever state the
			// previous comment left.
			viewHolder.ivDelete.setVisibility(View.GONE);
		} else {
			viewHolder.ivDelete.setVisibility(View.VISIBLE);
		}

		// The row position is stored on the icon; the clicked view is what the fragments'
		// onRemoveUserCommentClick receives.
		viewHolder.ivDelete.setTag(position);
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Nothing happens if there is no last fragment. Any fragment other than the two
				// named types is cast to TeamFeedDetailFragment.
				Fragment fragment = ((BonziNativeActivity)mContext).getLastFragment();
				if (fragment != null) {
					if (fragment.getClass().getSimpleName().equals(AnnouncementDetailsActivity.class.getSimpleName()))
							((AnnouncementDetailsActivity) fragment).onRemoveUserCommentClick(view);
					else if (fragment.getClass().getSimpleName().equals(ScheduleDetailsActivity.class.getSimpleName()))
						((ScheduleDetailsActivity) fragment).onRemoveUserCommentClick(view);
					else
						((TeamFeedDetailFragment)fragment).onRemoveUserCommentClick(view);
				}

			}
		});

		return view;
	}
}
