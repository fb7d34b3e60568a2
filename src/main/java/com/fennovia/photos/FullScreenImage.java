/*
 * Full-screen pager over a serialized list of album photos, opened at the position given in the
 * arguments. Each time the scroll state changes, it works out which actions the current user may
 * take on the shown photo, using admin status, album creator and photo creator. The menu offers
 * delete, set as cover and edit, each passed on to the photos screen. Edit and share both save the
 * page's bitmap into the media store to get a content address. Edited results return in
 * onActivityResult and go to the fragment tagged "photo_fragment" together with the current page
 * index.
 */
package com.fennovia.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.PhotosData;
import com.fennovia.models.UserData;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Show images in full screen view
 */
public class FullScreenImage extends Fragment {
    BonziNativeActivity context;

    /**
     * Read from the "photos" argument and given to the pager adapter; it is indexed here by the
     * pager's current page.
     */
    List<PhotosData> mPhotosDatas;
    int position = 0;
    /**
     * These flags are recomputed by setUpButtonVisibilities and read when the menu dialog is
     * built, so each tap uses the values for the page shown at that moment.
     */
    boolean deleteButtonVisible = false;
    boolean setAsAlbumIconVisible = false;
    boolean editButtonVisible = false;
    UserData userData;
    /**
     * Id of the album's creator, compared against the current user's id.
     */
    private String albumCreatedBy;
    ViewPager pager;
    ImagePagerAdapter mImagePagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = (BonziNativeActivity) getActivity();
        View view = inflater.inflate(R.layout.image_pagerview_layout, container, false);

        UserDbAdapter mUserDbAdapter = new UserDbAdapter(context);
        // User row for the team id stored under "current_team". If none is found, userData stays
        // null and every action is hidden.
        userData = mUserDbAdapter.getUserData(AppStatus.getSharedStringValue("current_team", context));

        // Initialize position, photos array and albumCreatedById from arguments
        position = getArguments().getInt("position");
        // Unchecked cast; the caller must put a serializable List of PhotosData under "photos".
        mPhotosDatas = (List<PhotosData>) getArguments().getSerializable("photos");
        albumCreatedBy = getArguments().getString("albumCreatedBy");

        initailizeWidgets(view);

        return view;
    }

    /**
     * Initialize Widgets
     */
    private void initailizeWidgets(View view) {
        mImagePagerAdapter = new ImagePagerAdapter(context, mPhotosDatas);
        context.tvBackButton.setText(R.string.photos);

        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(mImagePagerAdapter);
        pager.setPageMargin(pixelToDp());
        // The starting page must be set before setUpButtonVisibilities runs, since that method
        // reads getCurrentItem.
        pager.setCurrentItem(position);

        // The activity's menu button is shared, so this replaces any earlier handler. The dialog
        // is rebuilt on each tap so it reflects the current flags.
        context.imageButtonMenu.setOnClickListener(view1 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.photo_options);

            if (deleteButtonVisible) {
                builder.setNegativeButton(R.string.delete_this_photo, (dialogInterface, i) -> {
                    // At least two photos must remain, so an album is never emptied; with one
                    // photo the delete shows a toast instead.
                    if (mPhotosDatas != null && mPhotosDatas.size() > 1) {
                        // This screen is popped first so that getLastFragment returns the screen
                        // beneath, which is cast to PhotosFragment.
                        context.popFragmentFromStack();

                        (((PhotosFragment) context.getLastFragment())).
                                onDeletePhotoClicked(mPhotosDatas.get(pager.getCurrentItem()));
                    } else {
                        ConstantFunctions.showToast(context, R.string.an_album_requires_at_least_one_image);
                    }
                    dialogInterface.dismiss();
                });
            }

            if (setAsAlbumIconVisible) {
                builder.setNeutralButton(R.string.set_photo_as_album_cover, (dialogInterface, i) -> {
                    // Found by the same "photo_fragment" tag the create form adds the photos
                    // screen under; if it is missing, an error toast is shown.
                    Fragment fragment = ConstantFunctions.getFragmentFromTag(context, "photo_fragment");
                    if (fragment != null) {
                        PhotosFragment photoFragment = (PhotosFragment) fragment;
                        photoFragment.onSetAlbumIconClick(mPhotosDatas.get(pager.getCurrentItem()));
                    } else {
                        ConstantFunctions.showToast(context, R.string.error_has_occurred_unable_to_set_photo_as_album_cover_image);
                    }
                });
            }

            if (editButtonVisible) {
                builder.setPositiveButton(R.string.edit, (dialogInterface, i) -> {
                    // The shown picture goes to the media store, and the editor gets its content
                    // address; its result comes back to onActivityResult(101) of this fragment.
                    ImageView photoImage = pager.findViewWithTag("imagePageAdapter" + pager.getCurrentItem());
                    // The page view is found by the tag "imagePageAdapter" plus its index, so the
                    // adapter must tag views that way, and the drawable must be a BitmapDrawable.
                    Bitmap bitmap = ((BitmapDrawable) photoImage.getDrawable()).getBitmap();
                    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
                    // insertImage returns null when the media store write fails; in that case no
                    // editor is started.
                    if (path == null) {
                        ConstantFunctions.showToast(context, R.string.photo_edit_failed);
                        return;
                    }
                    Uri imageUri = Uri.parse(path);
                    Intent editIntent = new Intent(Intent.ACTION_EDIT);
                    editIntent.setDataAndType(imageUri, "image/*");
                    editIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(editIntent, 101);
                });
            }

            builder.setCancelable(true);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

        // First run, for the starting page; later runs come from the scroll listener below.
        setUpButtonVisibilities();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Only scroll-state changes refresh the flags, so they are updated when a drag
                // starts and when the page settles, not on every scroll offset.
                setUpButtonVisibilities();
            }
        });

        View shareButton = view.findViewById(R.id.floatingButtonPhotoShare);
        shareButton.setOnClickListener(view1 -> {
            int storagePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without storage permission, the tap only requests it and shows a toast; the user
            // must tap again after granting.
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions  = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(context, permissions, 100);
                ConstantFunctions.showToast(context, R.string.need_permission_to_access_storage);
            }else {
                // Uses the same tag lookup and BitmapDrawable requirement as the edit action.
                ImageView photoImage = pager.findViewWithTag("imagePageAdapter" + pager.getCurrentItem());
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                BitmapDrawable drawable = (BitmapDrawable) photoImage.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                // The shared picture is a new media store entry made from the shown bitmap; its
                // content address goes into EXTRA_STREAM.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
                Uri imageUri =  Uri.parse(path);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK is handled; cancelled edits or results without data
        // change nothing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Fragment fragment = ConstantFunctions.getFragmentFromTag(context, "photo_fragment");
                if(fragment != null) {
                    PhotosFragment photoFragment = (PhotosFragment) fragment;
                    // An editor answers with a content address; a bare path gets the file scheme.
                    Uri editedImageUri = data.getData().getScheme() != null ? data.getData() : Uri.parse("file://" + data.getData().toString());
                    // The current page index tells the photos screen which photo the edited image
                    // belongs to.
                    photoFragment.onPhotoEditClick(editedImageUri, pager.getCurrentItem());
                } else {
                    ConstantFunctions.showToast(context, R.string.photo_edit_failed);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Hides the shared menu button so screens shown afterwards do not display it.
        context.imageButtonMenu.setVisibility(View.GONE);
    }

    /**
     * Setup button visibilities and show if buttons is visible
     */
    void setUpButtonVisibilities() {
        // Reads the shown page's photo, so the pager must already be set up and the list must not
        // be empty.
        PhotosData photosData = mPhotosDatas.get(pager.getCurrentItem());
        if (userData != null) {
            // Album creator: admin or photo owner gets delete and cover, anyone else gets nothing.
            // Other users: admin gets both, photo owner gets delete only. For example, a non-admin
            // who added a photo to someone else's album can delete it but cannot make it the
            // cover.
            if (userData.getI_id().equals(albumCreatedBy)) {
                if (userData.getIs_admin() || userData.getI_id().equals(photosData.getCreatedBy())) {
                    setAsAlbumIconVisible = true;
                    deleteButtonVisible = true;
                } else {
                    deleteButtonVisible = false;
                    setAsAlbumIconVisible = false;
                }
            } else {
                if (userData.getIs_admin()) {
                    deleteButtonVisible = true;
                    setAsAlbumIconVisible = true;
                } else {
                    if (userData.getI_id().equals(photosData.getCreatedBy())) {
                        deleteButtonVisible = true;
                    } else {
                        deleteButtonVisible = false;
                    }
                    setAsAlbumIconVisible = false;
                }
            }
        } else {
            deleteButtonVisible = false;
            setAsAlbumIconVisible = false;
        }
        // Edit always matches delete, so it needs no term of its own in the menu-button test
        // below.
        editButtonVisible = deleteButtonVisible;

        // Show menu button
        context.imageButtonMenu.setVisibility(
                deleteButtonVisible || setAsAlbumIconVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Page margin between images: 25dp converted to pixels
     */
    int pixelToDp() {
        // applyDimension scales by screen density, so 25dp at density 2.0 gives 50 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                25, getResources().getDisplayMetrics());
    }
}
