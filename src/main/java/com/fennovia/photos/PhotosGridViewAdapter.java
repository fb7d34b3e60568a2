/*
 * Fills the album grid cells. getView reuses or inflates a cell, builds the thumbnail uri from the
 * photo id, and then checks the fragment tagged "photo_fragment". If that fragment is a
 * PhotosFragment, its refreshPhotos list is shared state indexed like photosDatas. A true flag at
 * this position makes getView evict the uri before display, so the loader cannot serve the old
 * thumbnail. It then clears the flag, so the reload happens once.
 */
package com.fennovia.photos;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.PhotosData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.util.List;

/**
 * Grid adapter for the photos of one album: one thumbnail per cell, loaded from
 * THUMBNAIL_URL + photo id. A cell that PhotosFragment.refreshPhotos marks true has its cached
 * thumbnail dropped first, so a changed photo is fetched again.
 */
public class PhotosGridViewAdapter extends BaseAdapter {

    private BonziNativeActivity mContext;
    private LayoutInflater mInflater;
    private List<PhotosData> photosDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public PhotosGridViewAdapter(BonziNativeActivity context, List<PhotosData> photosDatas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.photosDatas = photosDatas;
        imageLoader = ImageLoader.getInstance();
        // Same loading, placeholder and caching options as the full-screen pager.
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
        return photosDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return photosDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.photo_grid_item, parent, false);
        }
        ImageView imageViewThumb = convertView.findViewById(R.id.imageViewPhotoThumb);
        String thumbnailUri = Constants.INSTANCE.THUMBNAIL_URL + photosDatas.get(position).getId();

        // The lookup runs on every getView; without the fragment, or with another fragment type,
        // thumbnails always come from cache when present.
        Fragment fragment = ConstantFunctions.getFragmentFromTag(mContext, "photo_fragment");
        if (fragment instanceof PhotosFragment) {
            List<Boolean> refreshPhotos = ((PhotosFragment) fragment).refreshPhotos;
            // A null list is skipped. Positions past the end of a shorter flag list are never
            // evicted. Boolean.TRUE.equals also treats a null element as false.
            if (refreshPhotos != null && position < refreshPhotos.size()
                    && Boolean.TRUE.equals(refreshPhotos.get(position))) {
                // Both caches must be cleared before displayImage; otherwise a memory or disk hit
                // would show the old thumbnail.
                MemoryCacheUtil.removeFromCache(thumbnailUri, imageLoader.getMemoryCache());
                DiscCacheUtil.removeFromCache(thumbnailUri, imageLoader.getDiscCache());
                // Example: with flag 3 true, cell 3 is evicted and reloaded, and the flag becomes
                // false, so scrolling back to cell 3 uses the cache again.
                refreshPhotos.set(position, false);
            }
        }

        imageLoader.displayImage(thumbnailUri, imageViewThumb, options);
        return convertView;
    }
}
