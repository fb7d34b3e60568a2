/*
 * Builds the full-screen viewer's pages from a list of photo records. ViewPager calls
 * instantiateItem to inflate a page, tag its image view by position, start an asynchronous load
 * through the shared ImageLoader and attach the page to the container; destroyItem detaches it
 * again. The page view itself serves as the page key.
 */
package com.fennovia.photos;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Constants;
import com.fennovia.models.PhotosData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of the full-screen photo viewer, one photo per page. Each page's ImageView is tagged
 * "imagePageAdapter" + position, which FullScreenImage uses to find the bitmap it shares.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private List<PhotosData> photosDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ImagePagerAdapter(BonziNativeActivity context, List<PhotosData> photosDatas) {
        mInflater = LayoutInflater.from(context);
        this.photosDatas = photosDatas;
        imageLoader = ImageLoader.getInstance();
        // A placeholder drawable shows while loading, for an empty uri and on failure; results are
        // cached in memory and on disk, and RGB_565 decodes at two bytes per pixel with no alpha.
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
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mInflater.inflate(R.layout.image_pager_item, container, false);
        ImageView imageView = page.findViewById(R.id.imageViewFullScreen);
        imageView.setTag("imagePageAdapter" + position);

        // The photo's own uri is an absolute address; without one the full-size image is fetched
        // by id.
        PhotosData photo = photosDatas.get(position);
        String url = photo.getPhoto_url();
        // Anything not beginning with "http", such as null, an empty string or a relative path,
        // falls back to the id form; "https" addresses pass as they are.
        if (url == null || !url.startsWith("http")) {
            url = Constants.INSTANCE.IMAGE_URL + photo.getId();
        }
        imageLoader.displayImage(url, imageView, options);

        // PagerAdapter expects the page to be attached here before it is returned.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
