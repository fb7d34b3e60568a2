/*
 * Shows one roster member's profile in a fragment: name, role or jersey line, status, invite code,
 * bio with social links, coach notes, phones, email, and parent and child relations.
 * onActivityCreated reads the member and relation lists from the arguments bundle, then
 * initializeWidgets loads the viewing user and the current team from local databases and decides
 * what is visible. Visibility depends on the team's hide-contacts flag and on whether the viewer
 * is an admin, the member, or one of the member's parents. The host activity's shared edit and
 * delete header icons are shown and wired during setup and hidden again in onDestroyView. Taps
 * open external apps, start background tasks, or push the edit or message fragment onto the host's
 * split view.
 */
package com.fennovia.rosters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.message.BonziMessage;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.PhoneData;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import com.fennovia.parser.PhoneDataParser;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasks.EditRosterTask;
import com.fennovia.tasks.ResendInviteTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host activity is cast to the app's main activity class, so this fragment can only run inside
 * that activity. Its arguments must hold rostersData, parentNames, parentIDs, mParentRoster and
 * mChildRoster. The member and both relation lists are dereferenced without null checks.
 */
public class RostersDetailsActivity extends Fragment {


    //region Variables
    final String TAG = RostersDetailsActivity.class.getSimpleName();
    private TextView textViewContactInformation, textViewRosterUserName,
            textViewRosterRole, textViewMoreAboutText, textViewNotesForCoachText,
            textViewEmail, textViewInviteCode, textViewResendInvite,
            textViewInviteLink, textViewRosterLastLogin;
    private ImageView imageViewRosterImage, imageButtonWebsite, imageButtonFaceBook,
            imageButtonInstagram, imageButtonTwitter, imageButtonYoutube;
    /**
     * Both adapters are built once in initializeWidgets, only to render relation rows into plain
     * linear layouts.
     */
    private RosterListAdapater mParentRosterListAdapter, mChildRosterListAdapter;
    /**
     * The member being shown. clearNulls runs on it before any view is bound, because later code
     * calls length() directly on its string getters.
     */
    private RostersData mRostersData;
    /**
     * These are not read here. They are passed unchanged to the edit fragment in onEditMenuClick.
     */
    private List<String> parentNames, parentIDs;
    private BonziNativeActivity mContext;
    private LinearLayout linearLayoutEmail, linearLayoutProfileLinks,
            linearLayoutRosterChildren, linearLayoutRosterParents, linearLayoutRosterPhoneSMS,
            linearLayoutChildren, linearLayoutParents;
    private RelativeLayout relativeLayoutEmail, relativeLayoutRosterPhone,
            relativeLayoutNotesForCoach, relativeLayoutInviteCode,
            relativeLayoutMoreAboutYou, relativeLayoutInviteEmail;
    /**
     * The viewing user's record for the current team. It is set in initializeWidgets before
     * getDisplayAblePhoneNumbers reads it.
     */
    private UserData userData;
    private ProgressDialog mProgressDialog;
    private ListView listViewPhones;
    private List<RostersData> mChildRoster, mParentRoster;
    /**
     * Starts as every parsed phone entry and is then replaced by the filtered, displayable list.
     * The call and SMS handlers index or scan this filtered list, which is the same list the phone
     * adapter shows.
     */
    private List<PhoneData> phoneDatas;

//endregion

    //region On Create Functions


    public static void setListViewHeightBasedOnChildren(ListView myListView) {
        // Sizes a ListView to the full height of all its rows so it shows every row without its
        // own scrolling. For example, three 48px rows with a 1px divider give 144 + 1 * 2 = 146px.
        // With no adapter the call returns and leaves the height unchanged.
        ListAdapter mAdapter = myListView.getAdapter();
        if (mAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // The UNSPECIFIED mode lets each row report its preferred width; the list's current width
        // is carried only as the size value.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        // Measure every row with an unspecified height and sum the results
        View mView = null;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing the previous row back as the recycled view lets the adapter reuse one view
            // object for measuring every position.
            mView = mAdapter.getView(i, mView, myListView);
            if (i == 0) {
                // Only the first row gets explicit list layout params with wrap-content height.
                // Later positions receive that same view back as convertView.
                mView.setLayoutParams(new AbsListView.LayoutParams(
                        desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            mView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += mView.getMeasuredHeight();
        }
        // Margins and padding are not taken into account
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // n rows have n - 1 dividers between them, so the divider height is counted one time fewer
        // than the row count.
        params.height = totalHeight + (myListView.getDividerHeight() * (mAdapter.getCount() - 1));
        myListView.requestLayout();
    }

    /**
     * Variant for the pull-to-refresh list. The adapter is passed in explicitly, and the divider
     * height is read from the inner android.R.id.list ListView. The params are also written back
     * with setLayoutParams before the layout request.
     */
    public static void setListViewHeightBasedOnChildren(PullToRefreshListView myListView, RosterListAdapater mAdapter) {
        if (mAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        // Measure every row with an unspecified height and sum the results
        View mView = null;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mView = mAdapter.getView(i, mView, myListView);
            if (i == 0) {
                // Uses generic ViewGroup params here, where the plain-ListView variant uses
                // AbsListView params.
                mView.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            mView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += mView.getMeasuredHeight();
        }
        // Margins and padding are not taken into account
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (((ListView) myListView.findViewById(android.R.id.list)).getDividerHeight() * (mAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
        myListView.requestLayout();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // Records the roster-details view event each time the view is created, including when
        // returning from the back stack.
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ROSTER_DETAILS);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.roster_details, parent, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read here rather than in onCreateView because initializeWidgets looks
        // views up through the activity, which needs the fragment's layout already attached.
        mRostersData = getArguments().getParcelable("rostersData");
        parentNames = getArguments().getStringArrayList("parentNames");
        parentIDs = getArguments().getStringArrayList("parentIDs");
        mParentRoster = getArguments().getParcelableArrayList("mParentRoster");
        mChildRoster = getArguments().getParcelableArrayList("mChildRoster");
        mContext = (BonziNativeActivity) getActivity();
        // Must run before initializeWidgets, which calls length() on several getters without null
        // checks.
        mRostersData.clearNulls();
        mContext.setUpFragmentVisibility();
        initializeWidgets();

    }//end onActivityCreated

    private void initializeWidgets() {

        mContext.tvBackButton.setText(R.string.roster);
        Boolean hasContacts = false;
        UserDbAdapter userLocalDb = new UserDbAdapter(getActivity());
        // Both lookups are keyed by the shared "current_team" value, so the user record and the
        // team describe the same team.
        UserData userData = userLocalDb.getUserData(AppStatus.getSharedStringValue("current_team", getActivity()));
        TeamsDbAdapter teamsDbAdapter = new TeamsDbAdapter(getActivity());
        TeamsData currentTeam = teamsDbAdapter.getTeam(AppStatus.getSharedStringValue("current_team", getActivity()));
        // Copies the local into the field. getDisplayAblePhoneNumbers reads the field, so this
        // must stay ahead of the phone section.
        this.userData = userData;
        textViewRosterUserName = (TextView) getActivity().findViewById(R.id.textViewDetailRosterUserName);
        textViewRosterRole = (TextView) getActivity().findViewById(R.id.textViewDetailRosterRole);
        textViewRosterLastLogin = (TextView) getActivity().findViewById(R.id.textViewDetailRosterLastLogin);
        imageViewRosterImage = (ImageView) getActivity().findViewById(R.id.imageViewDetailRosterImage);
        textViewRosterUserName.setText(mRostersData.getSubject());
        // When neither jersey nor position is set, the role text comes from RosterFunctions.
        // Otherwise the line is built from the parts present. The literal string "null" also
        // counts as absent, and a jersey alone leaves a trailing space. For example, jersey "12"
        // with position "Forward" gives "#12 Forward", and position only gives "Forward".
        if (BonziTeamModel.isEmpty(mRostersData.getJerseryNumber()) && BonziTeamModel.isEmpty(mRostersData.getPosition())) {
            RosterFunctions.setRosterRolesToViews(textViewRosterRole, mRostersData);
        } else {
            String jerseryNumberStr = "", positionStr = "";
            if (mRostersData.getJerseryNumber() != null && !mRostersData.getJerseryNumber().equals("null") && mRostersData.getJerseryNumber().length() > 0) {
                jerseryNumberStr = "#" + mRostersData.getJerseryNumber() + " ";
            }
            if (mRostersData.getPosition() != null && !mRostersData.getPosition().equals("null") && mRostersData.getPosition().length() > 0) {
                positionStr = mRostersData.getPosition();
            }
            positionStr = jerseryNumberStr + positionStr;
            textViewRosterRole.setText(positionStr);
        }

        textViewRosterLastLogin.setText(RosterFunctions.statusLine(currentTeam, mRostersData, mContext));

        // The final true is passed through to RosterFunctions.setRosterImage unchanged.
        RosterFunctions.setRosterImage(mRostersData, imageViewRosterImage, true);

        textViewEmail = (TextView) getActivity().findViewById(R.id.textViewEmail);
        relativeLayoutEmail = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutEmail);
        relativeLayoutInviteEmail = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutInviteCodeText);
        relativeLayoutInviteCode = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutInviteCode);
        textViewInviteCode = (TextView) getActivity().findViewById(R.id.textViewInviteCodeText);
        textViewInviteLink = (TextView) getActivity().findViewById(R.id.textViewInviteLinkText);
        textViewResendInvite = (TextView) getActivity().findViewById(R.id.textViewResendInvite);

        //region Email text
        if (BonziTeamModel.isEmpty(mRostersData.getGlobalLoginId())) {
            // Hides the in-app message row for members without a global login id. Its visibility
            // is checked again in the hide-contacts rule below.
            relativeLayoutEmail.setVisibility(View.GONE);

        }
        //endregion
        //region Invite text
        if (mRostersData.getInviteCode().length() > 0) {

            // The invite section appears only for a non-empty invite code. The copy-link row
            // additionally needs an email, because the link embeds it.
            textViewInviteCode.setText(mRostersData.getInviteCode());

            if (mRostersData.getEmail().length() == 0) {
                relativeLayoutInviteEmail.setVisibility(View.GONE);
            } else {
                textViewInviteLink.setClickable(true);
                textViewInviteLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        String url = Constants.INSTANCE.URL + "#invite/" + mRostersData.getInviteCode() + "/" + mRostersData.getEmail();
                        ClipData clip = ClipData.newPlainText("Invite Url", url);
                        clipboard.setPrimaryClip(clip);

                        ConstantFunctions.toastOnMainThead(getString(R.string.copied) + " " + url, getActivity());

                    }
                });
            }
        } else {
            relativeLayoutInviteCode.setVisibility(View.GONE);
        }
        //endregion

        textViewResendInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResendEmailClick();
            }
        });

        //region MoreAboutMe
        textViewMoreAboutText = (TextView) getActivity().findViewById(R.id.textViewMoreAboutMeText);
        linearLayoutProfileLinks = (LinearLayout) getActivity().findViewById(R.id.linearLayoutProfileLinks);
        relativeLayoutMoreAboutYou = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutMoreAboutMe);
        if (mRostersData.getUserBio().length() == 0) {
            relativeLayoutMoreAboutYou.setVisibility(View.GONE);
        } else {

            if (mRostersData.getUserBio().length() == 0)
                textViewMoreAboutText.setVisibility(View.GONE);
            else {
                // The bio is parsed from HTML into an EditText's editable, written back to HTML
                // with Html.toHtml, and parsed again. LinkMovementMethod makes the resulting link
                // spans tappable in the TextView.
                EditText text = new EditText(mContext);
                text.setText(Html.fromHtml(mRostersData.getUserBio()));
                Spanned spann = Html.fromHtml(Html.toHtml(text.getText()));
                textViewMoreAboutText.setMovementMethod(LinkMovementMethod.getInstance());
                textViewMoreAboutText.setText(spann);
            }


            // The links row is hidden only when all five fields are empty. Individual empty links
            // are handled later by gray tint and a null click listener.
            if (mRostersData.getWebsite().length() == 0 && mRostersData.getFacebook().length() == 0 && mRostersData.getTwitter().length() == 0
                    && mRostersData.getInstagram().length() == 0 && mRostersData.getYoutube().length() == 0)
                linearLayoutProfileLinks.setVisibility(View.GONE);
        }
        //endregion
        //region NotesForCoach
        textViewNotesForCoachText = (TextView) getActivity().findViewById(R.id.textViewNotesForCoachText);
        relativeLayoutNotesForCoach = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutNotesForCoach);

        if (mRostersData.getCoachNotes().length() == 0)
            relativeLayoutNotesForCoach.setVisibility(View.GONE);
        else {
            textViewNotesForCoachText.setText(mRostersData.getCoachNotes());
        }
        //endregion
        //region PhoneNumbers
        relativeLayoutRosterPhone = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutRosterPhone);
        linearLayoutRosterPhoneSMS = (LinearLayout) getActivity().findViewById(R.id.linearLayoutRosterPhoneSMS);

        listViewPhones = (ListView) getActivity().findViewById(R.id.listViewPhones);

        // The member's phone string is parsed into entries, filtered to the displayable ones, and
        // shown in a list stretched to full height. hasContacts is set only if at least one entry
        // survives the filter.
        if (mRostersData.getPhone().length() > 0) {
            PhoneDataParser phoneDataParser = new PhoneDataParser();
            phoneDatas = phoneDataParser.parsePhoneData(mRostersData.getPhone());
            getDisplayAblePhoneNumbers();
            PhoneListAdapter phoneListAdapter = new PhoneListAdapter(mContext, phoneDatas);
            listViewPhones.setAdapter(phoneListAdapter);
            setListViewHeightBasedOnChildren(listViewPhones);
            if (phoneDatas.size() > 0) {
                hasContacts = true;
            }
        } else {
            relativeLayoutRosterPhone.setVisibility(View.GONE);
        }
        // The SMS row's own visibility is set in getDisplayAblePhoneNumbers from the member's
        // canSMS flag. That only happens when the member has a phone string; otherwise the whole
        // phone section is already gone.
        linearLayoutRosterPhoneSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendMemberSMSClick();
            }
        });
        //endregion
        //region Email
        linearLayoutEmail = (LinearLayout) getActivity().findViewById(R.id.linearLayoutSendEmail);
        if (mRostersData.getEmail().length() > 0) {
            hasContacts = true;
            textViewEmail.setText(mRostersData.getEmail());
        } else {
            linearLayoutEmail.setVisibility(View.GONE);
        }


        // If the team hides contacts and the viewer is not an admin, phone and email are hidden
        // unless userData.getI_id() equals the member's getId(). hasContacts is cleared only when
        // the in-app message row is also hidden, so a visible message row keeps the heading.
        if (currentTeam.getHideContacts().equals("1") && !this.userData.getIs_admin()) {
            if (!this.userData.getI_id().equals(mRostersData.getId())) {
                relativeLayoutRosterPhone.setVisibility(View.GONE);
                linearLayoutEmail.setVisibility(View.GONE);
                if (relativeLayoutEmail.getVisibility() == View.GONE) {
                    hasContacts = false;
                }
            }
        }

        // The message row opens the in-app message fragment, while the email row below hands off
        // to an external mail app.
        relativeLayoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendBonziTeamMessageClick();
            }
        });

        linearLayoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailMessage();
            }
        });

        // The contact heading is hidden when hasContacts is still false. That happens when there
        // is no displayable phone and no email, or when the team rule above hid them and the
        // message row is gone too.
        if (!hasContacts) {
            textViewContactInformation = (TextView) getActivity().findViewById(R.id.textViewContactInformation);
            textViewContactInformation.setVisibility(View.GONE);
        }
        //endregion
        //region Admin Stuff
        if (userData.getIs_admin()) {
            mContext.imageViewEditAll.setVisibility(View.VISIBLE);

            if (userData.getId().equals(mRostersData.getiId())) {
                mContext.imageViewDelete.setVisibility(View.GONE);
            } else if (mRostersData.getsamSpecific().equals("0") || (currentTeam.getAllowCoachRemove().equals("1") && RosterFunctions.isInvite (currentTeam.getType()))) {
                mContext.imageViewDelete.setVisibility(View.VISIBLE);
            } else {
                mContext.imageViewDelete.setVisibility(View.GONE);
            }
        } else if (userData.getId().equals(mRostersData.getiId())) {
            mContext.imageViewDelete.setVisibility(View.GONE);
            mContext.imageViewEditAll.setVisibility(View.VISIBLE);
            relativeLayoutInviteCode.setVisibility(View.GONE);
            relativeLayoutNotesForCoach.setVisibility(View.GONE);

        } else if (Arrays.asList(mRostersData.getParents().split(",")).contains(userData.getId())) {
            if(!BonziTeamModel.isEmpty(mRostersData.getSamID())){
                mContext.imageViewDelete.setVisibility(View.GONE);
            }
            mContext.imageViewEditAll.setVisibility(View.VISIBLE);
            relativeLayoutInviteCode.setVisibility(View.GONE);
            relativeLayoutNotesForCoach.setVisibility(View.GONE);

        } else {
            relativeLayoutInviteCode.setVisibility(View.GONE);
            relativeLayoutNotesForCoach.setVisibility(View.GONE);
            mContext.imageViewEditAll.setVisibility(View.GONE);
            mContext.imageViewDelete.setVisibility(View.GONE);
        }


        // Applied after all the branches above, so a Team Owner entry never shows delete, even to
        // an admin.
        if (mRostersData.getRole().contains("Team Owner")) {
            mContext.imageViewDelete.setVisibility(View.GONE);
        }


        // These icons belong to the host activity and outlive this fragment. Setting the listeners
        // here replaces any earlier ones while this screen is active.
        mContext.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveRosterClick();
            }
        });


        mContext.imageViewEditAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditMenuClick();
            }
        });

        //endregion Admin Stuff
        //region Relationships
        linearLayoutParents = (LinearLayout) getActivity().findViewById(R.id.linearLayoutParents);
        linearLayoutChildren = (LinearLayout) getActivity().findViewById(R.id.linearLayoutChildren);

        linearLayoutRosterParents = (LinearLayout) getActivity().findViewById(R.id.linearLayoutRosterParents);
        linearLayoutRosterChildren = (LinearLayout) getActivity().findViewById(R.id.linearLayoutRosterChildren);

        // Relation rows are produced through the adapters into linear layouts, not scrolling
        // lists. Both argument lists must be non-null, since their size() is read below.
        mParentRosterListAdapter = new RosterListAdapater(mContext, mParentRoster, true);

        mChildRosterListAdapter = new RosterListAdapater(mContext, mChildRoster, true);

        ConstantFunctions.addViewsFromAdapaterToLinearLayout(mParentRosterListAdapter, linearLayoutRosterParents);

        ConstantFunctions.addViewsFromAdapaterToLinearLayout(mChildRosterListAdapter, linearLayoutRosterChildren);

        if (mParentRoster.size() == 0)
            linearLayoutParents.setVisibility(View.GONE);

        if (mChildRoster.size() == 0)
            linearLayoutChildren.setVisibility(View.GONE);
        //endregion
        //region On click listeners
        imageButtonWebsite = (ImageView) getActivity().findViewById(R.id.imageButtonWebsite);
        imageButtonFaceBook = (ImageView) getActivity().findViewById(R.id.imageButtonFaceBook);
        imageButtonInstagram = (ImageView) getActivity().findViewById(R.id.imageButtonInstagram);
        imageButtonTwitter = (ImageView) getActivity().findViewById(R.id.imageButtonTwitter);
        imageButtonYoutube = (ImageView) getActivity().findViewById(R.id.imageButtonYoutube);

        // Each icon is tinted gray when its link is empty and blue otherwise, through the resource
        // ids from getColor. Empty links get a null listener, so tapping them runs no handler.
        boolean isWebEmpty = BonziTeamModel.isEmpty(mRostersData.getWebsite());
        ConstantFunctions.tintImage(true, imageButtonWebsite, getColor(isWebEmpty), mContext, R.drawable.website);
        boolean isFbEmpty = BonziTeamModel.isEmpty(mRostersData.getFacebook());
        ConstantFunctions.tintImage(true, imageButtonFaceBook, getColor(isFbEmpty), mContext, R.drawable.facebook);
        boolean isInstaEmpty = BonziTeamModel.isEmpty(mRostersData.getInstagram());
        ConstantFunctions.tintImage(true, imageButtonInstagram, getColor(isInstaEmpty), mContext, R.drawable.instagram);
        boolean isTwitterEmpty = BonziTeamModel.isEmpty(mRostersData.getTwitter());
        ConstantFunctions.tintImage(true, imageButtonTwitter, getColor(isTwitterEmpty), mContext, R.drawable.twitter);
        boolean isYTEmpty = BonziTeamModel.isEmpty(mRostersData.getYoutube());
        ConstantFunctions.tintImage(true, imageButtonYoutube, getColor(isYTEmpty), mContext, R.drawable.youtube);

        imageButtonWebsite.setOnClickListener(isWebEmpty ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWebsiteClick();
            }
        });
        imageButtonFaceBook.setOnClickListener(isFbEmpty ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFacebookClick();
            }
        });
        imageButtonInstagram.setOnClickListener(isInstaEmpty ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInstagramClick();
            }
        });
        imageButtonTwitter.setOnClickListener(isTwitterEmpty ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTwitterClick();
            }
        });
        imageButtonYoutube.setOnClickListener(isYTEmpty ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYoutubeClick();
            }
        });
        //endregion
    }//end initializeWidgets

    /*
    void onGoToPageClick(View view)
    -Goes to the roster member whose user id is stored as the view's id
     */
    public void onGoToPageClick(View view) {

        // This local shadows the field. The method returns early if the fragment is no longer
        // attached.
        FragmentActivity mContext = getActivity();

        if (mContext == null) {
            return;
        }

        // The tapped view must be a RelativeLayout whose view id holds the target member's user
        // id. For example, id 57 is passed on as "57".
        RelativeLayout relativeLayout = (RelativeLayout) view;

        String name = Integer.toString(relativeLayout.getId());//We will store userID into name for time being

        // The back stack is cleared first, so the rosters fragment found by tag "rosters" is the
        // one that navigates to the member.
        ConstantFunctions.clearStackTrace(mContext);

        Fragment baseFragment = ConstantFunctions.getFragmentFromTag(mContext, "rosters");

        if (baseFragment != null) {

            RostersFragment mRostersFragment = (RostersFragment) baseFragment;
            mRostersFragment.goToRoster(name);
        } else {
            ConstantFunctions.showToast(mContext, R.string.failed_to_go_to_roster_member);
        }
    }//end onGoToPageClick

    //region Roster Details Stuff

    private void getDisplayAblePhoneNumbers() {

        // An entry is kept if its share flag is "true", if the viewer is an admin, or if the
        // viewer is the member (getI_id equals getId). Indexes later used by the call handler
        // refer to this filtered list.
        List<PhoneData> mList = new ArrayList<>();
        for (int i = 0; i < phoneDatas.size(); i++) {

            if (phoneDatas.get(i).getShare().equals("true") || userData.getIs_admin()) {
                mList.add(phoneDatas.get(i));
            } else if (userData.getI_id().equals(mRostersData.getId())) {
                mList.add(phoneDatas.get(i));
            }

        }

        // The SMS row lookup must already have happened, since this sets its visibility from the
        // member's canSMS flag being exactly "true".
        if (!mRostersData.getCanSMS().equals("true")) {
            linearLayoutRosterPhoneSMS.setVisibility(View.GONE);
        } else {
            linearLayoutRosterPhoneSMS.setVisibility(View.VISIBLE);
        }

        phoneDatas = mList;

    }

    public void showProgress(String message) {
        // The dialog is modal and cannot be dismissed by back or outside taps; it is kept so
        // hideProgress can close it.
        mProgressDialog = ProgressDialog.show(getActivity(), mContext.getString(R.string.please_wait), message);
        mProgressDialog.setCancelable(false);
    }

    public void hideProgress() {
        // Does nothing when no dialog was shown or it is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared header icons are hidden here because they live in the host activity and would
        // otherwise stay visible on the next screen.
        mContext.imageViewDelete.setVisibility(View.GONE);
        mContext.imageViewEditAll.setVisibility(View.GONE);

        String currentFragment = mContext.getLastFragment().getTag();
        // The back stack is kept when the top fragment is the edit or message fragment opened from
        // this screen, so returning lands back here. For any other tag, the stack is cleared.
        switch (currentFragment) {
            case "roster_edit_fragment":
            case "bonzi_message_fragment":
                break;
            default:
                ConstantFunctions.clearStackTrace(mContext);
        }
    }
    //endregion

    //region On Click Functions

    public void onEditMenuClick() {

        // parentNames and parentIDs come from getStringArrayList, which returns ArrayList, so the
        // casts hold. The tag matches the case kept in onDestroyView.
        Bundle myBundle = new Bundle();
        myBundle.putParcelable("mRosterData", mRostersData);
        myBundle.putBoolean("isChanged", false);
        myBundle.putStringArrayList("parentNames", (ArrayList<String>) parentNames);
        myBundle.putStringArrayList("parentIDs", (ArrayList<String>) parentIDs);

        mContext.addFragment(R.id.linearLayoutSplitView, EditRosterInfo.class.getName(), "roster_edit_fragment", myBundle);
    }//end onEditMenuClick

    public void sendEmailMessage() {


        // Hands the member's address to any app that accepts ACTION_SEND, through a chooser. If no
        // app can take it, a no-mail-client toast is shown.
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.setData(Uri.parse("mailto:"));
        Email.setType("text/plain");
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{mRostersData.getEmail()});
        try {
            startActivity(Intent.createChooser(Email, "Send mail..."));
            LogUtils.LOGI("Finished sending email...", "");
        } catch (ActivityNotFoundException e) {
            ConstantFunctions.showToast(mContext, R.string.there_is_no_email_client_installed);
        }
    }

    public void onSendBonziTeamMessageClick() {

        String teamId = mRostersData.getTeamId();
        String currentUserId = AppStatus.getSharedStringValue("user_id", getActivity());
        String currentUserName = AppStatus.getSharedStringValue("user_name", getActivity());
        String userToSendTo = mRostersData.getiId();
        String userToSendToName = mRostersData.getSubject();

        // The five values are packed in this fixed order under the "messageInfo" key: team id,
        // sender id, sender name, recipient id, recipient name.
        String[] messageInfo = {teamId, currentUserId, currentUserName, userToSendTo, userToSendToName};

        Bundle rosterBundle = new Bundle();
        rosterBundle.putStringArray("messageInfo", messageInfo);

        // The tag matches the case kept in onDestroyView, so opening the message screen does not
        // clear the back stack.
        mContext.addFragment(R.id.linearLayoutSplitView, BonziMessage.class.getName(), "bonzi_message_fragment", rosterBundle);
    }//end onSendBonziTeamMessageClick

    @Override
    public void onActivityResult(int raquestCode, int resultCode, Intent data) {
        super.onActivityResult(raquestCode, resultCode, data);
        // Only request code 2 with RESULT_OK and non-null data is examined, and then only its
        // "changed" extra is read.
        if (raquestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    boolean isChanged = bundle.getBoolean("changed");
                    if (isChanged) {
                        Intent mData = new Intent();
                        mData.putExtra("changed", true);
                    }
                }
            }
        }
    }

    /*
    void onResume()
    - set header title from the member's role
     */
    @Override
    public void onResume() {

        super.onResume();
        // Roles are checked in priority order: Manager, then Coach, then Player. Any other
        // non-empty role shows the parent title, so "Coach, Player" shows the coach title. A
        // missing member or empty role shows the generic roster title.
        if (mRostersData != null && !BonziTeamModel.isEmpty(mRostersData.getRole())) {
            if (mRostersData.getRole().contains("Manager")) {
                BonziNativeActivity.textViewTeamName.setText(R.string.manager);
            } else if (mRostersData.getRole().contains("Coach")) {
                BonziNativeActivity.textViewTeamName.setText(R.string.coach);
            } else if (mRostersData.getRole().contains("Player")) {
                BonziNativeActivity.textViewTeamName.setText(R.string.player);
            } else {
                BonziNativeActivity.textViewTeamName.setText(R.string.parent);
            }
        } else {
            BonziNativeActivity.textViewTeamName.setText(R.string.roster);
        }
    }

    public void onResendEmailClick() {

        String tId = mRostersData.getiId();
        String teamId = mRostersData.getTeamId();
        // Runs the resend task with one row holding the member id and team id.
        new ResendInviteTask(mContext).execute(new String[][]{{tId, teamId}});

    }//end onResendEmailClick

    public void onRemoveRosterClick() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        String userName = mRostersData.getSubject();
        // The prompt text is built from the two resource strings around the member's name. Only
        // the OK button changes anything.
        alertDialog.setMessage(mContext.getString(R.string.are_you_sure_you_want_to_remove) + userName + mContext.getString(R.string.from_the_team)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Marks the member for removal and sends it through the edit task. The back stack
                // is then cleared, the rosters list is asked to reload, and the shared icons are
                // hidden.
                mRostersData.setRemove(true);
                new EditRosterTask(mContext).execute(new RostersData[]{mRostersData});
                ConstantFunctions.clearStackTrace(getActivity());

                Fragment baseFragment = ConstantFunctions.getFragmentFromTag(mContext, "rosters");

                if (baseFragment != null) {
                    RostersFragment mRostersFragment = (RostersFragment) baseFragment;
                    mRostersFragment.getRosters();
                } else {
                    ConstantFunctions.showToast(getActivity(), R.string.failed_to_refresh_rosters);
                }

                mContext.imageViewEditAll.setVisibility(View.GONE);
                mContext.imageViewDelete.setVisibility(View.GONE);
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // The dialog closes on its own after either button, so this handler has no
                    // body.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        alertDialog.show();

    }//end onRemoveRosterClick

    public void onYoutubeClick() {
        goToUrl(mRostersData.getYoutube());
    }//end onYoutubeClick

    public void onTwitterClick() {
        goToUrl("https://www.twitter.com/" + mRostersData.getTwitter().replace("@", ""));
    }//end onTwitterClick

    public void onInstagramClick() {
        goToUrl("https://www.instagram.com/" + mRostersData.getInstagram().replace("@", ""));
    }//end onInstagramClick

    public void onFacebookClick() {
        // Facebook, YouTube and website values are used as stored, and goToUrl adds a scheme only
        // when one is missing.
        goToUrl(mRostersData.getFacebook());
    }//end onFacebookClick

    public void onWebsiteClick() {
        goToUrl(mRostersData.getWebsite());
    }//end onWebsiteClick

    /*
    void goToUrl(String url)
     */
    private void goToUrl(String url) {

        if (!url.startsWith("http://www.") && !url.startsWith("https://www.")) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (!url.startsWith("www."))
                    url = "https://" + "www." + url;
                else
                    url = "https://" + url;
            }
        }

        try {
            Uri uriUrl = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            // If no app can handle the VIEW intent, a failed-to-open toast is shown.
            startActivity(launchBrowser);
        } catch (ActivityNotFoundException ex) {
            ConstantFunctions.showToast(getActivity(), R.string.attempt_to_open_web_address_failed);
        }
    }//end goToUrl

    /*
    void onCallBonziMemberClick()
    -Asks for confirmation, then calls the phone number at the view's tag position
     */
    public void onCallBonziMemberClick(View view) {

        // The row's tag holds its position in the filtered phone list. A missing tag, entry, or
        // number shows no dialog.
        final Integer position = (Integer) view.getTag();

        if (position != null) {
            if (phoneDatas != null && phoneDatas.get(position) != null && phoneDatas.get(position).getNum() != null) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(R.string.calling_number);
                alertDialog.setPositiveButton(R.string.leave_bonziTeam, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String phoneNum = phoneDatas.get(position).getNum();

                        try {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + phoneNum));
                            String[] phonePermission = new String[]{Manifest.permission.CALL_PHONE};
                            // The call intent goes through the permission helper with request code
                            // 100 and CALL_PHONE, so the call starts only once that permission is
                            // available.
                            ConstantFunctions.permissionAskOrStartFunction(getActivity(), callIntent, 100, phonePermission);
                        } catch (ActivityNotFoundException e) {
                            LogUtils.LOGE("Call failed", e.toString());
                            ConstantFunctions.showToast(mContext, R.string.call_failed);
                        }
                    }
                });
                alertDialog.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog mAlertDialog = alertDialog.show();
                // The builder's show() returns the dialog, which is then restyled by the helper.
                ConstantFunctions.bonzifiAlertDialog(mAlertDialog, getActivity());
            }
        }
    }//end onCallBonziMemberClick

    //Send text message
    public void onSendMemberSMSClick() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.leave_bonziTeam);
        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String phoneNumber = "";
                // Keeps the last entry whose type contains "mobile", because the loop overwrites
                // phoneNumber. For entries [mobile A, home B, mobile C], C is used. With no match,
                // the number stays empty.
                for (PhoneData phoneData : phoneDatas) {
                    if (phoneData.getType().contains("mobile"))
                        phoneNumber = phoneData.getNum();
                }

                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // The number is given both as an "address" extra and in the sms: URI, and the
                // message body starts empty.
                sendIntent.putExtra("address", phoneNumber);
                sendIntent.setData(Uri.parse("sms:" + phoneNumber));
                sendIntent.putExtra("sms_body", "");
                startActivity(sendIntent);
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }
    //endregion

    public int getColor(boolean isEmpty){
        // Returns a color resource id, not a resolved color value. tintImage takes the id together
        // with the context.
        return isEmpty ? R.color.gray_attendace_text : R.color.blue_star_blue;
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public void onBackBtnClick() {

    }
}
