/*
 * Supplies the team feed list rows, each showing one TeamFeedData through the same display helper
 * the detail screen uses. The roster list and image options are built once in the constructor and
 * reused for every row. Inflated rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.fennovia.teamFeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.TeamFeedFunctions;
import com.fennovia.models.RostersData;
import com.fennovia.models.TeamFeedData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TeamFeedListAdapater extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<TeamFeedData> mTeamFeedDatas;
    private List<RostersData> rostersDatas;

    /* Image Loader */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /* Image Loader */

    public TeamFeedListAdapater(Context context, List<TeamFeedData> data) {

        this.mContext = context;
        // The list is kept by reference, so TeamFeedListFragment builds a new adapter whenever it
        // swaps in a new list.
        this.mTeamFeedDatas = data;

        // Roster data is read from the database once per adapter, not once per row.
        rostersDatas = (new RostersDbAdapter(mContext)).getList();

        mInflater = LayoutInflater.from(mContext);

        /* Image Loader */
        imageLoader = ImageLoader.getInstance();

        /* Default Options for requests */
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_roster_image)
                .showImageForEmptyUri(R.drawable.no_roster_image)
                .showImageOnFail(R.drawable.no_roster_image)
                .cacheInMemory()
                .displayer(new RoundedBitmapDisplayer(Constants.INSTANCE.bonziNativeActivity.getResources().getDimensionPixelSize(R.dimen.image_rounder_value)))
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        /* Image Loader */
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size.
        return mTeamFeedDatas.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        TeamFeedData teamFeedData = mTeamFeedDatas.get(i);

        ViewHolder viewHolder;


        // A null view means no recycled row is available, so one is inflated and its child views
        // are cached in a holder; reused rows take the holder from their tag and skip the
        // findViewById calls.
        if (view == null) {
            view = mInflater.inflate(R.layout.team_feed_list_item, viewGroup, false);

            viewHolder = new ViewHolder();

            viewHolder.tvTitle = (TextView) view.findViewById(R.id.textViewTeamFeedTitle);
            viewHolder.tvMessage = (TextView) view.findViewById(R.id.textViewTeamFeedMessage);
            viewHolder.tvCreatedAt = (TextView) view.findViewById(R.id.textViewTeamFeedCreatedAt);

            viewHolder.ivTeamFeedUserIcon = (ImageView) view.findViewById(R.id.imageViewTeamFeedUserIcon);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every row is rebound in full, so a recycled row never keeps the previous entry's text or
        // icon.
        TeamFeedFunctions.functionSetupTeamFeedDisplay(teamFeedData, viewHolder.ivTeamFeedUserIcon, viewHolder.tvTitle, viewHolder.tvMessage, viewHolder.tvCreatedAt, rostersDatas, imageLoader, options);


        return view;
    }

    /**
     * Cached child views of one row, attached to it with setTag.
     */
    static class ViewHolder {
        TextView tvTitle, tvMessage;
        TextView tvCreatedAt;
        ImageView ivTeamFeedUserIcon;
    }

}
