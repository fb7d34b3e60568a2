/*
 * Adapts roster members into list rows. Each row shows a display name built from subject, jersey
 * number and position, plus a status line, roles, id, picture and an optional badge. The current
 * team is loaded once in the constructor and passed to RosterFunctions.statusLine for every row.
 * Two flags shape rows: goToPage makes a row tappable and forwards taps to RostersDetailsActivity,
 * and the public deleteVisible shows a delete icon whose taps go to EditRosterInfo.
 * updateRosterList replaces the contents in place and redraws.
 */
package com.fennovia.rosters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamsData;

import java.util.List;

public class RosterListAdapater extends BaseAdapter {

    /**
     * Held by reference, so updateRosterList changes the caller's list too.
     */
    public List<RostersData> mRostersDatas;
    public TeamsData teamsData;
    /**
     * Read in each getView call, so visible rows only pick up a change after the adapter redraws,
     * for example via notifyDataSetChanged.
     */
    public boolean deleteVisible = false;
    private BonziNativeActivity mContext;
    private LayoutInflater mInflater;
    private boolean goToPage;

    public RosterListAdapater(Context context, List<RostersData> lRostersDatas, boolean isGoToPage) {

        mContext = (BonziNativeActivity) context;
        mRostersDatas = lRostersDatas;
        mInflater = LayoutInflater.from(context);
        goToPage = isGoToPage;
        // Loaded once here; a later change of current_team shows only in an adapter built after
        // it.
        teamsData = new TeamsDbAdapter(context).getTeam(AppStatus.getSharedStringValue("current_team",context));
    }

    @Override
    public int getCount() {
        return mRostersDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        final RostersData rostersData = mRostersDatas.get(i);
        ViewHolder viewHolder;
        String userName ="";

        if (view == null) {
            view = mInflater.inflate(R.layout.roster_list_item, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.rlRoster = (RelativeLayout) view.findViewById(R.id.relativeLayoutRoster);
            viewHolder.lVUser = (ImageView) view.findViewById(R.id.imageViewRosterImage);
            viewHolder.iVDivider = (ImageView) view.findViewById(R.id.imageViewRosterDivider);
            viewHolder.tvUserName = (TextView) view.findViewById(R.id.textViewRosterUserName);
            viewHolder.tvRole = (TextView) view.findViewById(R.id.textViewRosterRole);
            viewHolder.tvRoleTwo = (TextView) view.findViewById(R.id.textViewRosterRoleTwo);
            viewHolder.tvRoleThree = (TextView) view.findViewById(R.id.textViewRosterRoleThree);
            viewHolder.tvLastLogin = (TextView) view.findViewById(R.id.textViewRosterLastLogin);
            viewHolder.ivLastLogin = (ImageView) view.findViewById(R.id.imageViewRosterLastLogin);
            viewHolder.ivBozni = (ImageView) view.findViewById(R.id.imageViewBonziRoster);
            viewHolder.ivDeleteRoster = (ImageView) view.findViewById(R.id.ivDeleteRoster);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String jerseryNumber = "";
        // Both a Java null and the text "null" count as missing.
        if(rostersData.getJerseryNumber() != null &&
                !rostersData.getJerseryNumber().equals("null") && rostersData.getJerseryNumber().length() > 0) {
            jerseryNumber = " | #" + rostersData.getJerseryNumber();
        }

        String position = "";
        if(rostersData.getPosition() != null && !rostersData.getPosition().equals("null")
                && rostersData.getPosition().length() > 0) {
            // The separator depends on the jersey. Subject "S", jersey "12" and position "Goalie"
            // give "S | #12 Goalie"; without a jersey the result is "S | Goalie".
            if (jerseryNumber.length() == 0) {
                position = " | " + rostersData.getPosition();
            } else {
                position = " " + rostersData.getPosition();
            }
        }

        userName = rostersData.getSubject() + jerseryNumber + position;

        viewHolder.tvUserName.setText(userName);
        String status = RosterFunctions.statusLine(teamsData,rostersData,mContext);
        viewHolder.tvLastLogin.setText(status);
        RosterFunctions.setRosterRolesToViews(viewHolder.tvRole, rostersData);
        viewHolder.tvRoleTwo.setText(rostersData.getId());
        // Runs after the status line and role text are set, so those helpers see the data before
        // clearNulls, while setRosterImage sees it after.
        rostersData.clearNulls();

        RosterFunctions.setRosterImage(rostersData, viewHolder.lVUser,false);

        // The badge is hidden when BonziTeamModel.isEmpty judges SamID empty or when SamID is "0",
        // and shown otherwise.
        if(BonziTeamModel.isEmpty(rostersData.getSamID()) || rostersData.getSamID().equals("0"))
        {
            viewHolder.ivBozni.setVisibility(View.GONE);
        }
        else {
            viewHolder.ivBozni.setVisibility(View.VISIBLE);
        }

        if (goToPage) {
            viewHolder.iVDivider.setVisibility(View.INVISIBLE);
            // The row's view id becomes the member's numeric id, and the tapped view is passed to
            // onGoToPageClick. getiId must parse as an int, or valueOf throws
            // NumberFormatException.
            viewHolder.rlRoster.setId(Integer.valueOf(rostersData.getiId()));

            viewHolder.rlRoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment lastFrame = mContext.getLastFragment();
                    if (lastFrame.getClass().getSimpleName().equals(RostersDetailsActivity.class.getSimpleName())) {
                        RostersDetailsActivity rostersDetailsFragment = (RostersDetailsActivity) lastFrame;
                        rostersDetailsFragment.onGoToPageClick(v);
                    }
                }
            });
        } else {
            viewHolder.rlRoster.setClickable(false);
        }

        if(deleteVisible){
            viewHolder.ivDeleteRoster.setVisibility(View.VISIBLE);
            // The tapped icon carries the row position as its tag when it is handed to
            // onRemoveParentclick.
            viewHolder.ivDeleteRoster.setTag(i);
            viewHolder.ivDeleteRoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment lastFrame = mContext.getLastFragment();
                    if (lastFrame.getClass().getSimpleName().equals(EditRosterInfo.class.getSimpleName())) {
                        EditRosterInfo rosterDetailEdit = (EditRosterInfo) lastFrame;
                        rosterDetailEdit.onRemoveParentclick(v);
                    }
                }
            });
        }else{
            viewHolder.ivDeleteRoster.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Clears and refills the existing list instead of swapping in the new one, then tells the list
     * view to redraw.
     */
    public void updateRosterList(List<RostersData> list) {
        mRostersDatas.clear();
        mRostersDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        RelativeLayout rlRoster;
        ImageView lVUser;
        ImageView iVDivider;
        TextView tvUserName;
        TextView tvRole,tvRoleTwo,tvRoleThree;
        TextView tvLastLogin;
        ImageView ivLastLogin;
        ImageView ivBozni, ivDeleteRoster;
    }
}
