/*
 * Binds a list of TeamsData to ListView rows and places one extra view, built in code, at position
 * 0. The header is made once in the constructor: an empty container, or a no-team message with an
 * icon and divider when the list is empty at that moment. getView subtracts one from each position
 * to reach the list, picks row view ids by whether the context is BonziNativeActivity, and wires
 * touch, click and focus on each row. These recolor the row and pass the raw position to
 * SelectTeamActivity.onClickListItem by casting the context.
 */
package com.fennovia;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.TeamsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/***
 * SelectTeamListAdapter - Used to populate either Team List or Feature List
 * in different activities
 *
 */
public class SelectTeamListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is used as passed in; the adapter never copies or changes it.
     */
    private List<TeamsData> mTeamsDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * The layout resource inflated for every team row.
     */
    private int listType;
    /**
     * Built once and returned for position 0 on every call.
     */
    private LinearLayout headerView;

    /**
     * listViewId is a layout resource id, not a view id; it is inflated for each team row.
     */
    public SelectTeamListAdapter(Context mContext, List<TeamsData> mTeamsData, int listViewId) {
        this.mContext = mContext;
        this.mTeamsDatas = mTeamsData;
        this.mInflater = LayoutInflater.from(mContext);
        this.listType = listViewId;
        imageLoader = ImageLoader.getInstance();
        // The no_image drawable is shown while a logo loads, for an empty URI and on failure;
        // images are cached in memory and on disk as RGB_565.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        LinearLayout divider = new LinearLayout(mContext);
        divider.setOrientation(LinearLayout.VERTICAL);
        // A new LinearLayout has no layout params, so the first branch runs;
        // AbsListView.LayoutParams are the type a ListView expects on its rows.
        if (divider.getLayoutParams() == null) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            divider.setLayoutParams(params);
        } else {
            divider.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            divider.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            divider.requestLayout();
        }
        // The header content is fixed at construction; a list that gains or loses items later does
        // not update it.
        if (mTeamsDatas.size() == 0) {
            divider.addView(emptyTeamListView());
        }

        headerView = divider;
    }

    private LinearLayout emptyTeamListView() {

        LinearLayout mainView = new LinearLayout(mContext);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The message is 22 sp and gets a top margin.
        TextView empty = setupTextView(mContext.getString(R.string.no_team_visible), true, 22);

        mainView.addView(empty);

        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                intToDp(50), intToDp(50));
        imageParams.gravity = 0x11;
        imageView.setLayoutParams(imageParams);
        imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.menu_roster));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        mainView.addView(imageView);

        View horzontalDivider = new View(mContext);
        horzontalDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, intToDp(1)));
        horzontalDivider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.divider_line_color));

        mainView.addView(horzontalDivider);

        return mainView;
    }

    /**
     * Margins are 10 dp on the left, right and bottom; the top margin is 10 dp only when
     * marginBoolean is true, otherwise 0.
     */
    private TextView setupTextView(String empty, boolean marginBoolean, int size) {
        int margin = intToDp(10);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, (marginBoolean) ? margin : 0, margin, margin);

        TextView text = new TextView(mContext);
        text.setLayoutParams(params);

        text.setTextColor(ContextCompat.getColor(mContext, R.color.bonzi_gray));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        text.setText(empty);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * Converts through ConstantFunctions, using this adapter's context.
     */
    private int intToDp(int valueInPixels) {
        return ConstantFunctions.intToDp(valueInPixels, mContext);
    }

    @Override
    public int getCount() {
        // One more than the team count, for the header; an empty list still gives 1 row.
        return mTeamsDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // No row object or stable id is exposed; selection goes through onClickListItem with the
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View TeamListViewItemView = view;

        // The header is returned as is and never recycled or rebound.
        if (position == 0) {
            return headerView;
        }

        // Example: position 3 reads mTeamsData.get(2).
        final int correctedPosition = position - 1; // Because of the header view, the position is greater than actual by 1

        TeamsData teamsData = mTeamsDatas.get(correctedPosition);

        // A new row is inflated when nothing is recycled or the recycled view lacks
        // imageViewFeatureIcon, which is the case for the header view.
        if (TeamListViewItemView == null || TeamListViewItemView.findViewById(R.id.imageViewFeatureIcon) == null) {
            TeamListViewItemView = mInflater.inflate(listType, null);

        }
        ImageView imageViewTeamicon = null;
        ImageView imageViewArrow = null;
        TextView textViewTeamName = null;
        TextView textViewTeamLeague = null;
        TextView textViewTeamSeason = null;

        // The rows shown in BonziNativeActivity use a different set of view ids.
        if (mContext instanceof BonziNativeActivity) {
            imageViewTeamicon = (ImageView) TeamListViewItemView
                    .findViewById(R.id.imageViewFeatureIcon);
            imageViewArrow = (ImageView) TeamListViewItemView
                    .findViewById(R.id.imageViewArrow);
            textViewTeamName = (TextView) TeamListViewItemView
                    .findViewById(R.id.textViewFeature);
            textViewTeamLeague = (TextView) TeamListViewItemView
                    .findViewById(R.id.textViewOrganization);
            textViewTeamSeason = (TextView) TeamListViewItemView
                    .findViewById(R.id.textViewSeason);

        } else {
            imageViewTeamicon = (ImageView) TeamListViewItemView
                    .findViewById(R.id.imageViewTeamIcon);
            imageViewArrow = (ImageView) TeamListViewItemView
                    .findViewById(R.id.imageViewArrow);
            textViewTeamName = (TextView) TeamListViewItemView
                    .findViewById(R.id.textViewTeamDetails);
            textViewTeamLeague = (TextView) TeamListViewItemView
                    .findViewById(R.id.textViewLeague);
            textViewTeamSeason = (TextView) TeamListViewItemView
                    .findViewById(R.id.textViewSeason);
        }

        // Final copies are made so the listener lambdas below can capture them.
        final ImageView arrowView = imageViewArrow;
        final TextView nameView = textViewTeamName;
        final TextView leagueView = textViewTeamLeague;
        final TextView seasonView = textViewTeamSeason;

        RelativeLayout parentHolder = TeamListViewItemView.findViewById(R.id.relativeLayoutParent);
        RelativeLayout selectedBackground = TeamListViewItemView.findViewById(R.id.relativeLayoutSelectedBackground);

        textViewTeamName.setText(teamsData.getName());
        String logoId = teamsData.getLogo_id();
        // A null logo id, the literal "null" or "0" shows the placeholder through the same loader;
        // otherwise the thumbnail base URL plus the id is loaded.
        if (logoId != null && logoId.compareTo("null") != 0 && logoId.compareTo("0") != 0) {
            imageLoader.displayImage(Constants.INSTANCE.THUMBNAIL_URL
                    + teamsData.getLogo_id(), imageViewTeamicon,
                    options);
        } else {
            imageLoader.displayImage("drawable://" + R.drawable.no_image, imageViewTeamicon,
                    options);
        }

        String league = teamsData.getLeague();
        String season = teamsData.getSeason();

        // League and season are hidden when null or the literal "null"; clearing the text stops a
        // recycled row from keeping the previous team's value.
        if (league != null && league.compareTo("null") != 0) {
            textViewTeamLeague.setText(league);
            textViewTeamLeague.setVisibility(View.VISIBLE);
        } else {
            textViewTeamLeague.setVisibility(View.GONE);
            textViewTeamLeague.setText("");
        }

        if (season != null && season.compareTo("null") != 0) {
            textViewTeamSeason.setText(season);
            textViewTeamSeason.setVisibility(View.VISIBLE);
        } else {
            textViewTeamSeason.setVisibility(View.GONE);
            textViewTeamSeason.setText("");
        }

        // Use the Relative layout, child view is giving back focus to parent and not affecting on click
        if (parentHolder != null) {
            // The row is reset to the unselected colors on every bind.
            colorViews(false, nameView, leagueView, seasonView, arrowView, selectedBackground);
            // The row is made focusable even in touch mode so focus changes can drive the selected
            // colors.
            parentHolder.setFocusable(true);
            parentHolder.setFocusableInTouchMode(true);
            parentHolder.setClickable(true);
            parentHolder.setOnClickListener(v -> ((SelectTeamActivity) mContext).onClickListItem(position));
            // Returns true for every event, so the touch is consumed here: DOWN applies the
            // selected colors, UP opens the team, and CANCEL requests focus so the focus listener
            // sets the colors.
            parentHolder.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((SelectTeamActivity) mContext).onClickListItem(position);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Event Handled
                    colorViews(true, nameView, leagueView, seasonView, arrowView, selectedBackground);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    parentHolder.requestFocus();
                }
                return true;
            });

            // Gaining focus shows the selected colors and losing it restores the normal ones.
            parentHolder.setOnFocusChangeListener((v, hasFocus) -> colorViews(hasFocus, nameView, leagueView, seasonView, arrowView, selectedBackground));
        }

        return TeamListViewItemView;
    }

    /**
     * Selected rows get white text, a white arrow and a light_blue_2 background; unselected rows
     * get blue_star_blue_text text, a light_blue_arrow arrow and a white background.
     */
    private void colorViews(boolean selected, TextView teamName, TextView teamLeague, TextView teamSeason, ImageView arrow, RelativeLayout background) {
        int color = getColor((selected) ? R.color.white : R.color.blue_star_blue_text);
        teamName.setTextColor(color);
        teamLeague.setTextColor(color);
        teamSeason.setTextColor(color);

        ConstantFunctions.tintImage(true, arrow, (selected) ? R.color.white : R.color.light_blue_arrow, mContext, R.drawable.spinner_arrow);
        teamName.setTextColor(getColor((selected) ? R.color.white : R.color.blue_star_blue_text));
        background.setBackgroundColor(getColor(selected ? R.color.light_blue_2 : R.color.white));
    }

    /**
     * Resolves the color resource through ContextCompat with the adapter's context.
     */
    private int getColor(int resource) {
        return ContextCompat.getColor(mContext, resource);
    }
}
