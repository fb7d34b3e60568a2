/*
 * Shows one team feed entry in full and, depending on its type string, adds a photo grid, an
 * embedded HTML announcement, a comment thread or a link that jumps to another section of the
 * activity. The entry arrives serialized in the fragment arguments, onCreateView inflates the
 * layout, and setUpWidgets wires everything once onActivityCreated runs. GetAnnouncementTask
 * fetches comments and calls back onAnnouncementTaskCompleted, after which setUpComments rebuilds
 * the comment rows from mComments, the same list that deleting and adding act on. Navigation works
 * by comparing the link text with known string resources, so the label chosen for each type also
 * decides where a tap leads.
 */
package com.fennovia.teamFeed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.annoucement.CommentListAdapter;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.TeamFeedFunctions;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamFeedData;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.AnnouncementListener;
import com.fennovia.tasks.DeleteAnnouncementTask;
import com.fennovia.tasks.GetAnnouncementTask;
import com.fennovia.tasks.SendAnnouncementEmailTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamFeedDetailFragment extends Fragment implements AnnouncementListener{

/**
 * Entry being shown; read from the "teamFeed" argument in onCreate and used by every later step,
 * so the fragment must be created with that argument.
 */
private TeamFeedData teamFeedData;
private BonziNativeActivity mContext;

private TextView textViewTeamFeedTitle, textViewTeamFeedMessage, textViewTeamFeedNavigate;
private TextView textViewTeamFeedCreatedAt;
private ImageView imageViewTeamFeedUserIcon;
private LinearLayout linearLayoutTeamFeedCommentsHolder, linearLayoutTeamFeedComments, addCommentView;
private GridView gridViewTeamFeedPhotos;
private WebView webViewTeamFeedAnnouncementDetails;
/**
 * Set by the web view's touch listener and cleared by its layout listener; a layout change only
 * counts as a failed link open when a touch came first.
 */
private boolean tappedWebView = false;
/**
 * Last seen screen orientation, used to tell rotation-driven layout changes apart from other ones.
 */
private int orientation;

private TeamFeedPhotoListAdapter teamFeedPhotoListAdapter;
/**
 * Album photo ids parsed from the entry's JSON; stays null for other types.
 */
private String[] photoIds;

private EditText editTextAddCommentMessage;

//comments stuff
private CommentListAdapter mCommentListAdapter;
/**
 * Comments in display order; reversed once after each fetch, and the indices stored as row tags
 * point into this list.
 */
private List<AnnouncementData> mComments;
/**
 * Roster entries loaded from the local database and passed to the display helper and the comment
 * adapter.
 */
private List<RostersData> rostersDatas;

/* Image Loader */
private ImageLoader imageLoader;
private DisplayImageOptions options;
/* Image Loader */

private UserData userData;



@Override
public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The cast requires the host activity to be a BonziNativeActivity, whose fields and navigation
    // methods are used throughout.
    mContext = (BonziNativeActivity)getActivity();

    // getArguments() is dereferenced directly, so the fragment fails here if it was created
    // without a bundle.
    teamFeedData = (TeamFeedData) getArguments().getSerializable("teamFeed");
}


@Nullable
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    
    // Analytics tracker
    Analytics.getInstance().trackViewActivity("Viewed Team Feed Detail");

    View viewFragment = inflater.inflate(R.layout.team_feed_details, container, false);

    return viewFragment;
}

@Override
public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // setUpWidgets finds its views through the activity, so it runs here, after onCreateView has
    // inflated team_feed_details.
    setUpWidgets();

    mContext.setUpFragmentVisibility();
}


public void setUpWidgets() {
    // Loaded before the display helper and the comment adapter, which both receive it.
    rostersDatas = (new RostersDbAdapter(getActivity())).getList();

    /* Image Loader */
    imageLoader = ImageLoader.getInstance();

    // Missing, empty or failed avatar URLs fall back to no_roster_image; images are cached in
    // memory and on disk, decoded as RGB_565, and drawn with rounded corners sized from
    // image_rounder_value.
    options = new DisplayImageOptions.Builder()
    .showStubImage(R.drawable.no_roster_image)
    .showImageForEmptyUri(R.drawable.no_roster_image)
    .showImageOnFail(R.drawable.no_roster_image)
    .cacheInMemory()
    .cacheOnDisc()
    .bitmapConfig(Bitmap.Config.RGB_565)
    .displayer(new RoundedBitmapDisplayer(Constants.INSTANCE.bonziNativeActivity.getResources().getDimensionPixelSize(R.dimen.image_rounder_value)))
    .build();
    /* Image Loader */

    mContext.tvBackButton.setText(R.string.team_feed);

    webViewTeamFeedAnnouncementDetails = (WebView) getActivity().findViewById(R.id.webViewTeamFeedAnnouncementDetails);

    imageViewTeamFeedUserIcon = (ImageView) getActivity().findViewById(R.id.imageViewTeamFeedDetailUserIcon);

    textViewTeamFeedTitle = (TextView) getActivity().findViewById(R.id.textViewTeamFeedDetailTitle);
    textViewTeamFeedMessage = (TextView) getActivity().findViewById(R.id.textViewTeamFeedDetailMessage);
    textViewTeamFeedCreatedAt = (TextView) getActivity().findViewById(R.id.textViewTeamFeedDetailCreatedAt);
    textViewTeamFeedNavigate = (TextView) getActivity().findViewById(R.id.textViewTeamFeedNavigate);

    gridViewTeamFeedPhotos = (GridView) getActivity().findViewById(R.id.gridViewTeamFeedPhotos);

    linearLayoutTeamFeedCommentsHolder = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTeamFeedCommentsHolder);
    linearLayoutTeamFeedComments = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTeamFeedComments);
    addCommentView = (LinearLayout) getActivity().findViewById(R.id.addCommentView);

    editTextAddCommentMessage = (EditText) getActivity().findViewById(R.id.editTextAddCommentMessage);

    // Fills the header (icon, title, message, time) the same way the list rows are filled.
    TeamFeedFunctions.functionSetupTeamFeedDisplay(teamFeedData, imageViewTeamFeedUserIcon, textViewTeamFeedTitle, textViewTeamFeedMessage, textViewTeamFeedCreatedAt, rostersDatas, imageLoader, options);

    //if it's album
    if(teamFeedData.getType().equals("Album")) {
        // Albums show their photos instead of a comment section.
        linearLayoutTeamFeedCommentsHolder.setVisibility(View.GONE);

        textViewTeamFeedNavigate.setText(R.string.click_to_view_this_photo_album);

        // The JSON must hold a "photos" key; if it is missing, getString throws JSONException and
        // the grid stays empty.
        if(!BonziTeamModel.isEmpty(teamFeedData.getJson())) {
            try {
                JSONObject jsonObject = new JSONObject(teamFeedData.getJson());

                String photos = jsonObject.getString("photos");

                if(!BonziTeamModel.isEmpty(photos)) {
                    // Square brackets are stripped and the rest split on commas, so "[12,34,56]"
                    // becomes the ids "12", "34" and "56".
                    photoIds = photos.replaceAll("[\\[\\]]", "").split(",");

                    teamFeedPhotoListAdapter = new TeamFeedPhotoListAdapter(mContext, photoIds);
                    gridViewTeamFeedPhotos.setAdapter(teamFeedPhotoListAdapter);
                    float scale = getResources().getDisplayMetrics().density;

                    //4 images per row
                    //make default height for gridView view
                    int dpHeight = (int) ((80 * (photoIds.length / 4 + 1) * scale) + 0.5f);

                    // Height is 80 dp per row, with rows counted as photos/4 + 1 by integer
                    // division, then converted to pixels and rounded: 6 photos at density 2 give
                    // 6/4+1 = 2 rows, so 80*2*2 + 0.5 = 320 px.
                    gridViewTeamFeedPhotos.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpHeight));

                }
            } catch (JSONException e) {
                // malformed album json: show no photos
            }
        }
    }
    else if(teamFeedData.getType().equals("User")) {
        textViewTeamFeedNavigate.setText(R.string.click_to_view_this_users_details_in_roster);

        linearLayoutTeamFeedCommentsHolder.setVisibility(View.GONE);
    }
    else if(teamFeedData.getType().equals("Event")) {
        textViewTeamFeedNavigate.setText(R.string.click_to_view_this_event_in_the_schedule);
    }
    else if(teamFeedData.getType().equals("Form")) {
        textViewTeamFeedNavigate.setText(R.string.click_to_view_in_forms);

        linearLayoutTeamFeedCommentsHolder.setVisibility(View.GONE);

    }
    else if(teamFeedData.getType().equals("Announcement")) {

        // Announcements show their text in the web view and need no navigation link.
        textViewTeamFeedNavigate.setVisibility(View.GONE);


        webViewTeamFeedAnnouncementDetails.setVerticalScrollBarEnabled(false);
        webViewTeamFeedAnnouncementDetails.setHorizontalScrollBarEnabled(false);
        webViewTeamFeedAnnouncementDetails.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Records that the user touched the web view; returning true for ACTION_MOVE consumes
        // drags so the view does not scroll itself, while taps still reach the page.
        webViewTeamFeedAnnouncementDetails.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                tappedWebView = true;
                return event.getAction() == MotionEvent.ACTION_MOVE; //consume move events
            }
        });

        // Snapshot taken before loading, so the first layout pass compares against the current
        // orientation.
        orientation = getResources().getConfiguration().orientation;

        // Plain-text newlines would collapse in HTML, so each becomes an empty paragraph to keep
        // the line breaks visible.
        final String trueText = teamFeedData.getText().replace("\n", "<p></p>");

        webViewTeamFeedAnnouncementDetails.loadData(trueText, "text/html", "utf-8");

        // A height change after a tap, with the orientation unchanged, is taken as the page having
        // navigated away from the announcement: the original HTML is reloaded and a toast says the
        // web address could not be opened. A rotation only updates the stored orientation.
        webViewTeamFeedAnnouncementDetails.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int newOrientation = getResources().getConfiguration().orientation;
                if (orientation == newOrientation && bottom != oldBottom && tappedWebView) {
                    // Cleared before reloading so the reload's own layout change does not trigger
                    // another reload.
                    tappedWebView = false;
                    webViewTeamFeedAnnouncementDetails.loadData(trueText, "text/html", "utf-8");
                    ConstantFunctions.toastOnMainThead(R.string.attempt_to_open_web_address_failed, getActivity());
                }
                orientation = newOrientation;
            }
        });

    }
    else {
        // Unknown types show their raw text in gray as the label; it matches none of the known
        // labels, so tapping it does nothing.
        textViewTeamFeedNavigate.setText(teamFeedData.getText());
        textViewTeamFeedNavigate.setTextColor(ContextCompat.getColor(getActivity(), R.color.bonzi_gray));
    }

    //force disable gridview and load comments for non album, non user items
    if (!teamFeedData.getType().equals("Album") && !teamFeedData.getType().equals("User")) {
        // Only these types keep the comment section; the team's user record is loaded for the
        // comment adapter, then comments are fetched asynchronously.
        gridViewTeamFeedPhotos.setVisibility(View.GONE);

        userData = (new UserDbAdapter(mContext)).getUserData(teamFeedData.getTeamId());

        getComments();
        addCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddCommentClick();
            }
        });
    }

    // Captured after the type branches have set the label and before the removed check can
    // overwrite it; the click listener compares this copy against the string resources to choose a
    // destination.
    final String navgiateString = textViewTeamFeedNavigate.getText().toString();

    //removed item
    if(teamFeedData.getAction().equals("Removed")) {
        // Removed entries get no click listener, hide comments and photos, and show a fixed
        // message instead.
        textViewTeamFeedNavigate.setText(R.string.no_actions_or_information_available);
        textViewTeamFeedNavigate.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        linearLayoutTeamFeedCommentsHolder.setVisibility(View.GONE);
        gridViewTeamFeedPhotos.setVisibility(View.GONE);
    }
    else {
        textViewTeamFeedNavigate.setClickable(true);
        textViewTeamFeedNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch stores the target id in a static field where needed, clears the
                // matching "api called" flag so that section reloads, then asks the activity to
                // switch sections.
                if(navgiateString.equals(getString(R.string.click_to_view_this_users_details_in_roster))) {
                    //switch to Roster and to this user
                    Constants.rosterIdToSwitchTo = teamFeedData.getItemId();
                    BonziNativeActivity.isRostersApiCalled = false;
                    mContext.onRostersItemClick(null);
                }
                else if(navgiateString.equals(getString(R.string.click_to_view_this_event_in_the_schedule))) {
                    //switch to Schedule and this event detail
                    Constants.notificationEvent = new EventsData();
                    Constants.notificationEvent.setId(teamFeedData.getItemId());
                    BonziNativeActivity.isSchedulesApiCalled = false;
                    mContext.onScheduleItemClick(null);
                }
                else if(navgiateString.equals(getString(R.string.click_to_view_this_photo_album))) {
                    //switch to Photos and to this album
                    Constants.albumIdToSwitchTo = teamFeedData.getItemId();
                    BonziNativeActivity.isAlbumsApiCalled = false;
                    mContext.onPhotosItemClick(null);
                }
                else if(navgiateString.equals(getString(R.string.click_to_view_in_forms))) {
                    //switch to Forms
                    BonziNativeActivity.isFormsApiCalled = false;
                    mContext.onFileItemClick(null);
                }
            }
        });
    }


}

private void getComments() {
    // The web service receives the entry's item id, the current team from shared preferences and
    // the kind "Comment"; the results arrive through onAnnouncementTaskCompleted.
    String[] wsParams = {teamFeedData.getItemId(), AppStatus.getSharedStringValue("current_team", mContext), "Comment"};
    GetAnnouncementTask getCommentTask = new GetAnnouncementTask(this, mContext);
    getCommentTask.execute(wsParams);
}

@Override
public void onAnnouncementTaskCompleted(List<AnnouncementData> comments) {

    // A null list means the fetch failed; setUpComments reports that with a toast.
    mComments = comments;
    setUpComments(true);
}

public void setUpComments(boolean doReverse) {

    // Rows are rebuilt from scratch on every call, so removed or reordered comments leave no stale
    // views.
    linearLayoutTeamFeedComments.removeAllViews();
    if ( mComments != null && mComments.size() != 0) {
        /* Reverse List */
        if ( doReverse ) {
            // Reverses in place; only freshly fetched lists are passed with true, since a second
            // reversal would restore the old order.
            Collections.reverse(mComments);
        }
        /* Reverse List */

        mCommentListAdapter = new CommentListAdapter(mContext, rostersDatas, mComments, userData);
        ConstantFunctions.addViewsFromAdapaterToLinearLayout(mCommentListAdapter, linearLayoutTeamFeedComments);
    } else {
        // An empty but non-null list just leaves the section blank; only null reports a load
        // failure.
        if ( mComments == null ) {
            ConstantFunctions.showToast(mContext, R.string.comments_failed_to_load);
        }
    }
}

public void onRemoveUserCommentClick(View view) {

    // The row tag holds the comment's index in mComments, which matches the displayed order
    // because the rows are built from this list.
    int i = (Integer) view.getTag();
    AnnouncementData c = mComments.get(i);

    // Removed locally and redrawn at once, without waiting for the delete task's result.
    mComments.remove(i);
    new DeleteAnnouncementTask(mContext).execute(c);
    // list is already in display order
    setUpComments(false);
}

public void onAddCommentClick() {
    // An empty message shows an alert and sends nothing; whitespace-only text passes this check.
    if(editTextAddCommentMessage.getText().toString().length() == 0)
        ConstantFunctions.showAlert(mContext, R.string.error, R.string.comment_cant_be_empty, false);
    else {
        // Posts the message under the entry's subject and item id for the current team.
        new SendAnnouncementEmailTask(mContext).execute(new Object[]{AppStatus.getSharedStringValue("current_team", mContext), "Post", null, false, teamFeedData.getSubject(), editTextAddCommentMessage.getText().toString(), false, teamFeedData.getItemId(), null, null});
        editTextAddCommentMessage.setText("");
        // The input is cleared and comments are refetched right after the send task is started.
        getComments();
    }
}

}
