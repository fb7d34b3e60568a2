package com.fennovia.helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennovia.R;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamsData;
import com.fennovia.tasklisteners.RosterListener;
import com.fennovia.tasks.GetSpecificRosterTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Roster lookups and the roster parts of list rows. An instance remembers the list and adapter of
 * its last findRosterIfStringIsNull miss, so the fetched member can be added and shown.
 */
public class RosterFunctions implements RosterListener {

    private List<RostersData> mRosters;
    private BaseAdapter mAdapter;

    public RosterFunctions() {
    }

    /**
     * Name of the member with this user id, from the list or the members fetched before. A member
     * missing from both is fetched once in the background and added to the list and to
     * Constants.INSTANCE.fullRosterData, then the adapter is refreshed; "" is returned meanwhile.
     */
    public String findRosterIfStringIsNull(String userId, Context context, List<RostersData> rosters,
                                           BaseAdapter adapter) {
        RostersData found = findRosterData(userId, rosters);
        if (found == null) {
            found = findRosterData(userId, Constants.INSTANCE.fullRosterData);
        }
        if (found != null) {
            return found.getSubject();
        }
        if (!BonziTeamModel.isEmpty(userId) && rosters != null) {
            mRosters = rosters;
            mAdapter = adapter;
            new GetSpecificRosterTask(this, context, userId).execute(
                    AppStatus.getSharedStringValue("user_id", context),
                    AppStatus.getSharedStringValue("current_team", context), userId);
        }
        return "";
    }

    @Override
    public void onRostersTaskCompleted(List<RostersData> data) {
    }

    @Override
    public void onSpecificRosterTaskCompleted(List<RostersData> data) {
        if (mRosters == null || data == null) {
            return;
        }
        if (Constants.INSTANCE.fullRosterData == null) {
            Constants.INSTANCE.fullRosterData = new ArrayList<RostersData>();
        }
        for (RostersData member : data) {
            if (findRosterData(member.getiId(), Constants.INSTANCE.fullRosterData) == null) {
                Constants.INSTANCE.fullRosterData.add(member);
            }
            if (findRosterData(member.getiId(), mRosters) == null) {
                mRosters.add(member);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * First member whose iId or id equals userId, or null.
     */
    public static RostersData findRosterData(String userId, List<RostersData> rosters) {
        if (userId == null || userId.length() == 0 || rosters == null) {
            return null;
        }
        for (RostersData member : rosters) {
            if (member != null && (userId.equals(member.getiId()) || userId.equals(member.getId()))) {
                return member;
            }
        }
        return null;
    }

    /**
     * The current user first, then the members whose parents list holds the user.
     */
    public static List<RostersData> currentUsersFamily(List<RostersData> rosters, String userId) {
        List<RostersData> family = new ArrayList<RostersData>();
        if (rosters == null || userId == null) {
            return family;
        }
        RostersData self = findRosterData(userId, rosters);
        if (self != null) {
            family.add(self);
        }
        for (RostersData member : rosters) {
            if (member == null || member == self || member.getParents() == null) {
                continue;
            }
            for (String parent : member.getParents().split(",")) {
                if (parent.trim().equals(userId)) {
                    family.add(member);
                    break;
                }
            }
        }
        return family;
    }

    /**
     * Members whose roles contain role; "Everyone", null or "" keep all. Always an ArrayList.
     */
    public static List<RostersData> filterRole(List<RostersData> rosters, String role) {
        ArrayList<RostersData> filtered = new ArrayList<RostersData>();
        if (rosters == null) {
            return filtered;
        }
        boolean everyone = role == null || role.length() == 0 || role.equalsIgnoreCase("Everyone");
        for (RostersData member : rosters) {
            if (everyone || (member.getRole() != null && member.getRole().contains(role))) {
                filtered.add(member);
            }
        }
        return filtered;
    }

    /**
     * Whether the team type is one of the league types that join by invite.
     */
    public static boolean isInvite(String teamType) {
        return "ALP".equals(teamType) || "YLP".equals(teamType);
    }

    /**
     * Shows the member's team photo, else the account photo, else the placeholder. Returns true
     * only when a team photo is shown.
     */
    public static boolean setRosterImage(RostersData member, ImageView imageView, boolean large) {
        String photoId = null;
        boolean isTeamPhoto = false;
        if (member != null && !BonziTeamModel.isEmpty(member.getTeamPhotoID())) {
            photoId = member.getTeamPhotoID();
            isTeamPhoto = true;
        } else if (member != null && !BonziTeamModel.isEmpty(member.getPhotoID())) {
            photoId = member.getPhotoID();
        }
        if (photoId == null) {
            imageView.setImageResource(R.drawable.no_roster_image);
            return false;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_roster_image)
                .showImageForEmptyUri(R.drawable.no_roster_image)
                .showImageOnFail(R.drawable.no_roster_image)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        String base = large ? Constants.INSTANCE.IMAGE_URL : Constants.INSTANCE.THUMBNAIL_URL;
        ImageLoader.getInstance().displayImage(base + photoId, imageView, options);
        return isTeamPhoto;
    }

    /**
     * Writes the member's roles, comma separated; "Coach" reads as the coach alias when one is
     * set.
     */
    public static void setRosterRolesToViews(TextView textView, RostersData member) {
        String roles = member == null ? null : member.getRole();
        if (roles == null || roles.equals("null")) {
            textView.setText("");
            return;
        }
        String alias = member.getCoachAlias();
        boolean hasAlias = alias != null && alias.trim().length() > 0 && !alias.equals("null");
        Set<String> shown = new LinkedHashSet<String>();
        for (String role : roles.replaceAll("[\\[\\]\"]", "").split(",")) {
            role = role.trim();
            if (role.length() == 0) {
                continue;
            }
            shown.add(hasAlias && role.equals("Coach") ? alias.trim() : role);
        }
        StringBuilder text = new StringBuilder();
        for (String role : shown) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(role);
        }
        textView.setText(text.toString());
    }

    /**
     * The last-login line of a member, or "" when the team hides the status.
     */
    public static String statusLine(TeamsData team, RostersData member, Context context) {
        if (team != null && "0".equals(team.getShowStatus())) {
            return "";
        }
        String lastLogin = member == null ? null : member.getLastLogin();
        return TimeFunctions.lastLoginRoster(lastLogin == null ? "" : lastLogin, context);
    }

    /**
     * Colours a role radio button as selected or not. The checked state is left to the caller.
     */
    public static void colorSelectRadioButton(Context context, RadioButton radioButton, boolean selected) {
        int color = ContextCompat.getColor(context, selected ? R.color.blue_star_blue : R.color.gray_attendace_text);
        radioButton.setTextColor(color);
        CompoundButtonCompat.setButtonTintList(radioButton, ColorStateList.valueOf(color));
    }
}
