/*
 * Fills the album grid with one cell per entry of a shared album list. Each recycled cell gets the
 * album's cover image, subject, formatted date, optional tags and creator name. The constructor
 * reads the roster table and the current user once, so creator names and delete rights reflect the
 * state when the adapter was built. The delete icon hands the album to the fragment registered
 * under the "albums" tag. updateAlbumList replaces the list contents in place and redraws the
 * grid.
 */
package com.fennovia.photos;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.AlbumsData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.RostersData;
import com.fennovia.models.UserData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumsGridViewAdapter extends BaseAdapter {
    private static final String TAG = "AlbumsGridViewAdapter";

    private BonziNativeActivity mContext;
    private LayoutInflater mInflater;

    /**
     * Held by reference: updateAlbumList clears and refills this same list object, so the caller
     * that passed it in sees every change.
     */
    private List<AlbumsData> albumsDatas;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private AlbumFragment mAlbumFragment;

    private RosterFunctions rosterFunctions = new RosterFunctions();

    /**
     * Roster snapshot loaded once in the constructor; roster entries added later are not seen
     * until a new adapter is built.
     */
    private List<RostersData> rostersDatas;

    /**
     * Read once at construction; when it is null, no cell shows a delete icon.
     */
    private UserData currentUser;

    public AlbumsGridViewAdapter(BonziNativeActivity context, List<AlbumsData> albumsDatas, AlbumFragment fragment) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        this.albumsDatas = albumsDatas;

        imageLoader = ImageLoader.getInstance();
        this.mAlbumFragment = fragment;

        RostersDbAdapter mRostersDbAdapter = new RostersDbAdapter(context);
        rostersDatas = mRostersDbAdapter.getList();

        currentUser = ConstantFunctions.getCurrentUser(mContext);

        // Loading, an empty address and a failed download all show the same no_image drawable.
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return albumsDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so a reused convertView still holds the previous album's content.
        // Every view below must therefore be set on each call, with visibility set in both
        // branches.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.albums_grid_item, parent, false);
        }

        ImageView imageViewThumb = convertView.findViewById(R.id.imageViewAlbumThumb);
        ImageView ivDelete = convertView.findViewById(R.id.ivDeleteAlbum);

        TextView albumNameTextView = convertView.findViewById(R.id.textViewAlbumName);
        TextView albumDateTextView = convertView.findViewById(R.id.textViewAlbumDate);
        TextView albumTagsTextView = convertView.findViewById(R.id.textViewAlbumTags);
        TextView albumCreatedByTextView = convertView.findViewById(R.id.textViewAlbumCreatedBy);

        String coverImageId = albumsDatas.get(position).getCoverItemId();
        // A missing cover may arrive as Java null or as the literal text "null", and both show the
        // placeholder. For example, id "57" loads ALBUM_COVER_URL + "57".
        if (coverImageId != null && coverImageId.compareTo("null") != 0) {
            imageLoader.displayImage(Constants.INSTANCE.ALBUM_COVER_URL + coverImageId, imageViewThumb, options);
        } else {
            imageViewThumb.setImageResource(R.drawable.no_image);
        }

        final AlbumsData albumsData = albumsDatas.get(position);
        albumNameTextView.setText(albumsData.getSubject());

        String albumDate = getFormattedDate(albumsData.getDate());
        albumDateTextView.setText(albumDate);

        String albumTagsString = albumsData.getCategory();
        if (!BonziTeamModel.isEmpty(albumTagsString)) {
            albumTagsTextView.setVisibility(View.VISIBLE);
            albumTagsTextView.setText(albumTagsString);
        } else {
            // GONE rather than INVISIBLE, so the row collapses when an album has no tags.
            albumTagsTextView.setVisibility(View.GONE);
        }

        String createdUserId = albumsData.getCreatedUserId();
        // A creator id of "0" is shown as Administrator without a roster lookup; any other id is
        // resolved through the roster helper.
        String createdName = "Administrator";
        if (!createdUserId.equals("0")) {
            createdName = rosterFunctions.findRosterIfStringIsNull(createdUserId, mContext, rostersDatas, this);
        }

        if (currentUser != null) {
            // Admins may delete any album; other users may delete only albums whose creator id
            // equals their own id.
            if (currentUser.getIs_admin() || currentUser.getI_id().equals(createdUserId)) {
                ivDelete.setVisibility(View.VISIBLE);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment is looked up by tag when the icon is tapped; if nothing is
                        // registered under "albums", the tap does nothing.
                        Fragment fragment = ConstantFunctions.getFragmentFromTag(mContext, "albums");
                        if (fragment != null) {
                            AlbumFragment albumFragment = (AlbumFragment) fragment;
                            albumFragment.deleteAlbum(albumsData);
                        }
                    }
                });
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        } else {
            ivDelete.setVisibility(View.GONE);
        }

        albumCreatedByTextView.setText(mContext.getString(R.string.added_by) + " " + createdName);

        return convertView;
    }

    public void updateAlbumList(List<AlbumsData> albumsDatas) {
        // Precondition: the argument must be a different list object from the one held here.
        // clear() runs first, so passing the same object would leave the grid empty.
        this.albumsDatas.clear();
        this.albumsDatas.addAll(albumsDatas);
        notifyDataSetChanged();
    }

    private String getFormattedDate(String dateFromServer) {
        // Tries the long-seconds pattern first, then the seconds pattern, and treats an empty
        // result as a parse failure. If both fail, the cell shows an empty date without the
        // "added" prefix.
        String date = TimeFunctions.formatDateString(dateFromServer, TimeFunctions.longSecondsFormat, TimeFunctions.createdAtTime);
        if (date.equals("")) {
            date = TimeFunctions.formatDateString(dateFromServer, TimeFunctions.secondsFormat, TimeFunctions.createdAtTime);
            if (date.equals("")) {
                LogUtils.LOGE(TAG, "Failed to parse Album Date " + dateFromServer);
                return "";
            }
        }
        return mContext.getString(R.string.added) + " " + date;
    }
}
