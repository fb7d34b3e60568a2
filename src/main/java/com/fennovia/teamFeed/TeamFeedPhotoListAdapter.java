/*
 * Turns an array of photo ids into grid cells. The constructor builds one set of display options,
 * and getView passes those options with each thumbnail URL to the shared ImageLoader, which fills
 * the cell's image view.
 */
package com.fennovia.teamFeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennovia.R;
import com.fennovia.helpers.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Thumbnails of the photos an album post in the team feed refers to, one cell per photo id.
 */
public class TeamFeedPhotoListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The array is held as passed in, and its length and order decide the cell count and
     * positions.
     */
    private String[] photoIds;

    /* Image Loader */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /* Image Loader */

    public TeamFeedPhotoListAdapter(Context context, String[] photoIds) {
        this.photoIds = photoIds;
        mInflater = LayoutInflater.from(context);

        imageLoader = ImageLoader.getInstance();
        // A stub image, an empty URI and a failed load all show the same no_image drawable, and
        // RGB_565 stores two bytes per pixel instead of four.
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
        return photoIds.length;
    }

    @Override
    public Object getItem(int position) {
        return photoIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id matches a photo only while the array stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and only a missing one is inflated, without
        // attaching it to the parent.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.photo_grid_item, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageViewPhotoThumb);
        // Each id is trimmed before it is appended to the thumbnail base URL, so " 42 " loads
        // THUMBNAIL_URL + "42".
        imageLoader.displayImage(Constants.INSTANCE.THUMBNAIL_URL + photoIds[position].trim(), imageView, options);
        return convertView;
    }
}
