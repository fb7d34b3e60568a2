/*
 * Fills one team-feed row from a TeamFeedData record: a profile image, a title, an optional
 * subject line and a relative creation time. The creator is looked up by id in the given roster
 * list. When a match is found, its image and subject supply the avatar and creator name; otherwise
 * a placeholder image and "Administrator" are used. The title wording then depends on the record
 * type (User, Post, Announcement, Sms, Album or other). Album rows can replace the avatar with a
 * cover thumbnail loaded through the given ImageLoader.
 */
package com.fennovia.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.R;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamFeedData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TeamFeedFunctions
{
	public static void functionSetupTeamFeedDisplay(TeamFeedData teamFeedData, ImageView profileImageView, TextView titleView,
														TextView subjectView, TextView createdAtView, List<RostersData> rostersData,
														ImageLoader imageLoader, DisplayImageOptions options)
	{
		// All three texts are cleared first so that no text from an earlier call survives if a
		// later step leaves a view unset.
		titleView.setText("");
		subjectView.setText("");
		createdAtView.setText("");

		RostersData selectedRosterData = null;

		if( !BonziTeamModel.isEmpty( teamFeedData.getCreatedUserId() ) )
		{
			selectedRosterData = RosterFunctions.findRosterData(teamFeedData.getCreatedUserId(),
																rostersData);
			if( selectedRosterData != null )
			{
				// clearNulls runs before the image is set, and later code also reads this roster
				// entry's subject as the creator name.
				selectedRosterData.clearNulls();
				RosterFunctions.setRosterImage(selectedRosterData, profileImageView, false);
			}
			else
				profileImageView.setImageResource( R.drawable.no_roster_image );
		}
		else
		{
			if( teamFeedData.getType().equals( "User" ) && teamFeedData.getAction().equals( "Removed" ) )
				profileImageView.setImageResource( R.drawable.no_roster_image );
			else
				profileImageView.setImageResource( R.drawable.no_roster_image );
		}

		String firstName = teamFeedData.getFirstName();
		String lastName = teamFeedData.getLastName();
		String type = teamFeedData.getType();
		String action = teamFeedData.getAction();
		String subject = teamFeedData.getSubject();

		String creatorName;

		// selectedRosterData is still null in two cases: the record has no creator id, or the id
		// matched no roster entry. Both cases credit "Administrator".
		if( selectedRosterData == null )
			creatorName = "Administrator";
		else
			creatorName = selectedRosterData.getSubject();

		// This is the default title, and the branches below rewrite it. Example: type "Post",
		// action "Created" and roster subject "Coach" give "Post Created by Coach", which becomes
		// "Announcement Created by Coach" below.
		String title = teamFeedData.getType() + " " + action + " by " + creatorName;

		if( teamFeedData.getType().equals("User") )
		{
			// The name-based title needs both a matched creator and a non-empty first name.
			// Otherwise the generic "Roster Member" title is used, and the subject stays the
			// record's own subject.
			if( selectedRosterData != null && !BonziTeamModel.isEmpty( firstName) )
			{
				title = firstName + " " + lastName + " " + action + " by " + creatorName;
				subject = firstName + " " + lastName;
			}
			else
				title = "Roster Member " + action + " by " + creatorName;
			subjectView.setVisibility(View.VISIBLE);
		}
		else if( type.equals( "Post" ) || type.equals( "Announcement" ) || type.equals( "Sms" ) )
		{
			// Post and Sms rows are shown as Announcement and Alert by swapping the type word in
			// the title already built.
			if( type.equals( "Post" ) )
				title = title.replace( "Post", "Announcement" );
			else if( type.equals( "Sms" ) )
				title = title.replace( "Sms", "Alert" );

			if( !BonziTeamModel.isEmpty( teamFeedData.getSubject() ) )
			{
				subject = teamFeedData.getSubject();
				subjectView.setVisibility(View.VISIBLE);
			}
			else
			{
				subjectView.setVisibility(View.GONE);
				subject = "";
			}
		}
		else if( type.equals( "Album" ) )
		{
			// The album title quotes the album name held in subject, for example Album "Spring"
			// Added by Coach.
			title = type + " \"" + subject + "\" " + action + " by " + creatorName;

			// The thumbnail URL is the constant prefix followed by the cover item id. It replaces
			// whatever avatar was set above.
			if( !BonziTeamModel.isEmpty( teamFeedData.getCoverItemId() ) )
				imageLoader.displayImage(Constants.INSTANCE.THUMBNAIL_URL + teamFeedData.getCoverItemId() ,profileImageView, options );
		}
		else
			subjectView.setVisibility(View.VISIBLE);

		titleView.setText(title);
		subjectView.setText( subject );

		if( !BonziTeamModel.isEmpty( teamFeedData.getCreatedTimeStamp() ) )
		{
			createdAtView.setVisibility(View.VISIBLE);
			// createdAtConverter returns text that starts with "Added:", and that word is replaced
			// with the record's action. For example, "Added: 3 Days Ago" becomes "Removed 3 Days
			// Ago".
			String createdAt = TimeFunctions.createdAtConverter(teamFeedData.getCreatedTimeStamp()).replace( "Added:", teamFeedData.getAction());
			createdAtView.setText(createdAt);
		}
		else
			createdAtView.setVisibility(View.GONE);
	}
}
