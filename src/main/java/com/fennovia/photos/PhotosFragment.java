/*
 * Shows one album's photos in a pull-to-refresh grid and handles adding, deleting, editing and
 * re-covering them. The grid is filled from the local photos table or from a PhotoTask network
 * fetch, and the upload, delete, edit and album-update tasks report back through the listener
 * callbacks this class implements. Those callbacks share photosList, albumsData, coverPhoto and
 * refreshPhotos, plus static flags that outlive a single instance. onCreateView needs the "id" and
 * "album" arguments. An upload starts in onResume once a photo selection sets
 * Constants.INSTANCE.mFromPhotoSelection, and each finished upload starts the next queued one.
 */
package com.fennovia.photos;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.AlbumDbAdapter;
import com.fennovia.db.PhotosDbAdapter;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AlbumsData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.PhotosData;
import com.fennovia.models.UserData;
import com.fennovia.pullrefresh.PullToRefreshBase;
import com.fennovia.pullrefresh.PullToRefreshGridView;
import com.fennovia.tasklisteners.DeletePhotoTaskListener;
import com.fennovia.tasklisteners.EditPhotoListener;
import com.fennovia.tasklisteners.PhotoTaskListener;
import com.fennovia.tasklisteners.SetAlbumPhotoListener;
import com.fennovia.tasklisteners.UploadPhotoTaskListener;
import com.fennovia.tasks.DeletePhotoFromAlbumTask;
import com.fennovia.tasks.EditPhotoTask;
import com.fennovia.tasks.PhotoTask;
import com.fennovia.tasks.UpdateAlbumTask;
import com.fennovia.tasks.UploadPhotoTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;

public class PhotosFragment extends Fragment implements PhotoTaskListener, UploadPhotoTaskListener,
		DeletePhotoTaskListener, SetAlbumPhotoListener, EditPhotoListener {

	/**
	 * Static, so it is shared by every instance. onResume sets it false before uploading, and the
	 * add-photo button refuses to open the picker while it is false.
	 */
	public static Boolean isPhotoUploadingTaskCompleted = true;
	/**
	 * While true, the next non-empty fetch result first wipes every associated photo row via
	 * deleteAllAssociated, and then the flag is cleared.
	 */
	public static Boolean isFirstTimeApiCall = true;
	/**
	 * When set and the fetch is not the first one, fetched results replace only this album's rows
	 * and mark each photo for a cache refresh.
	 */
	public Boolean isPhotoUploadedOrRefreshed = false;
	private AlbumsData albumsData;
	private PullToRefreshGridView photoGridView;
	PhotosGridViewAdapter mPhotosGridViewAdapter;
	BonziNativeActivity context;
	List<PhotosData> photosList;
	private String[] params;
	String id;
	/**
	 * Non-null only while a cover change is pending. Null tells onSetNewAlbumPhotoCompleted that
	 * the finished UpdateAlbumTask was a whole-album delete.
	 */
	private PhotosData coverPhoto;
	/**
	 * Per-position flags parallel to the photo list, where true means that photo's cached image
	 * should be refreshed. Null means no forced refresh.
	 */
	public List<Boolean> refreshPhotos;
	static final String TAG = "PhotosFragment";
	/**
	 * Set when the full-screen viewer is pushed, so onDestroyView leaves the shared slot and
	 * buttons alone for that one teardown.
	 */
	private boolean openedFullScreen = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_PHOTOS);
		// The cast needs the host activity to be BonziNativeActivity, otherwise it throws
		// ClassCastException.
		context = (BonziNativeActivity) getActivity();
		context.tvBackButton.setText(R.string.albums);
		BonziNativeActivity.textViewTeamName.setText("");
		View rootView = inflater.inflate(R.layout.image_gallary, container, false);
		photoGridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridViewPhotos);
		photoGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// The album id that keys database lookups, fetches and uploads. The arguments Bundle must
		// be present, or getArguments() dereference fails.
		id = getArguments().getString("id");
		String currentTeam = AppStatus.getSharedStringValue("current_team", this.context);
		final UserDbAdapter userDbAdapter = new UserDbAdapter(this.context);
		// Looked up once here and captured by the menu listener, so the admin and creator check
		// uses the user as of view creation.
		final UserData userData = userDbAdapter.getUserData(currentTeam);

		context.imageButtonMenu.setVisibility(View.VISIBLE);
		context.imageButtonMenu.setOnClickListener(v -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.album_options);
			builder.setPositiveButton(R.string.add_a_photo_to_this_album, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					showPhotoOptions();
				}
			});
			// only admins and the album's creator may delete the album
			if (userData.getIs_admin() || userData.getI_id().equals(albumsData.getCreatedUserId())) {
				// Pops this fragment, then passes null so onSetAlbumIconClick sends a "delete"
				// query for the album and all its photos.
				builder.setNegativeButton(R.string.delete_this_album_photos_too, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.popFragmentFromStack();
						onSetAlbumIconClick(null);
						dialog.dismiss();
					}
				});
			}
			builder.setNeutralButton(R.string.cancel, null);


			builder.create().show();
		});
		tv.setText(R.string.no_photos_right_now_pull_down);
		photoGridView.setEmptyView(tv);
		// Read after the menu listener is registered, but that listener only runs on a later
		// click, so albumsData is set by then.
		albumsData = (AlbumsData) getArguments().getSerializable("album");
		onPhotoItemClick();
		// The activity-wide flag becomes true after the first fetch completes. Before that, photos
		// come from the network with a progress dialog. Afterwards they are read from the
		// database, and the network is used only if the database is empty.
		if (!BonziNativeActivity.isPhotosApiCalled) {
			context.showProgress(context.getString(R.string.fetching_photos));
			getphotos();
			// Marks the fetched result to replace all stored photos rather than only this album's.
			isFirstTimeApiCall = true;
		} else {
			getPhotosFromDb();
		}

		onPullRefresh();
		addPhoto();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context.setUpFragmentVisibility();
	}

	private void onPullRefresh() {
		photoGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

				// A pull-down refetch replaces this album's rows and refreshes changed images
				// instead of wiping everything.
				isPhotoUploadedOrRefreshed = true;
				getphotos();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

				/** Pull up to refresh rejected */
			}
		});

	}

	private void onPhotoItemClick() {
		photoGridView.setOnItemClickListener((parent, view, position, id) -> {

            Bundle bundle = new Bundle();
            // The whole list goes to the viewer, so its runtime type must be Serializable. The
            // position matches photosList because every adapter here is built from that same list.
            bundle.putSerializable("photos", (Serializable) photosList);
            bundle.putString("url", photosList.get(position).getPhoto_url());
            bundle.putInt("position", position);
            bundle.putString("albumCreatedBy", albumsData.getCreatedUserId());
            context.addFragment(R.id.linearLayoutSplitView, FullScreenImage.class.getName(), "full_image", bundle);
            // Lets onDestroyView tell a push of the viewer apart from leaving the album.
            openedFullScreen = true;
        });
	}

	void upLoadPhoto() {
		if (AppStatus.isOnline(context)) {
			ConstantFunctions.showToast(context, R.string.uploading_photo);
			params = new String[1];
			params[0] = id;
			AlbumDbAdapter albumAdapter = new AlbumDbAdapter(context);
			AlbumsData album = albumAdapter.getAlbum(id);
			String currentUserID = AppStatus.getSharedStringValue("user_id", getActivity());
			// compareTo returning 0 means the stored user id equals the album creator's id.
			boolean isCreator = (album != null && currentUserID.compareTo(album.getCreatedUserId()) == 0);
			// True only when the album exists locally, has no cover id yet, and the current user
			// created it. This tells UploadPhotoTask whether the upload may set the cover.
			boolean noCoverYet = (album != null && BonziTeamModel.isEmpty(album.getCoverItemId()) && isCreator);
			new UploadPhotoTask(this, context, noCoverYet).execute(params);
			isPhotoUploadedOrRefreshed = true;
		} else {
			context.hideProgress();
			photoGridView.onRefreshComplete();
			ConstantFunctions.showToast(context, R.string.please_connect_to_internet);
		}
	}

	private void getPhotosFromDb() {
		PhotosDbAdapter photosDbAdapter = new PhotosDbAdapter(context);
		photosList = null;
		photosList = photosDbAdapter.getList(id);
		// A null or empty local list falls back to a network fetch with the progress dialog shown.
		if (photosList != null && photosList.size() > 0) {
			mPhotosGridViewAdapter = null;
			mPhotosGridViewAdapter = new PhotosGridViewAdapter(context, photosList);
			photoGridView.setAdapter(mPhotosGridViewAdapter);
		} else {
			context.showProgress(context.getString(R.string.fetching_photos));
			getphotos();
		}
	}

	private void getphotos() {
		if (AppStatus.isOnline(context)) {
			params = new String[1];
			params[0] = id;
			new PhotoTask(this, context).execute(params);
		} else {
			ConstantFunctions.showToast(context, R.string.please_connect_to_internet);
			photoGridView.onRefreshComplete();
			context.hideProgress();
		}
	}

	@Override
	public void onSetNewAlbumPhotoCompleted(boolean success, AlbumsData album) {
		//if we deleted entire contents of album
		if (coverPhoto == null) {
			//if entire album deleting operation was successful
			if (success) {
				ConstantFunctions.showToast(context, R.string.successfully_deleted_photo_album);
				AlbumDbAdapter albumDBAdapter = new AlbumDbAdapter(context);
				Fragment albumFragment = ConstantFunctions.getFragmentFromTag(context, "albums");
				// If the local album row is removed, the albums list reloads from the database.
				// Otherwise it refetches from the server, or a toast is shown when no albums
				// fragment is found.
				if (albumDBAdapter.deleteAlbum(albumsData.getId())) {
					if (albumFragment != null) {
						((AlbumFragment) albumFragment).getAlbumsFromDb();
					}
				} else {
					if (albumFragment != null) {
						((AlbumFragment) albumFragment).getAlbums();
					} else {
						ConstantFunctions.showToast(context, R.string.failed_to_delete_photo_album_on_device);
					}
				}

			} else {
				ConstantFunctions.showToast(context, R.string.failed_to_delete_photo_album);
			}
		}
		//if we were merely changing the cover art of album
		else if (success) {
			ConstantFunctions.showToast(context, R.string.successfully_set_new_album_cover_image);
			// Updating the in-memory album keeps the "already the cover" check in
			// onSetAlbumIconClick correct for later taps.
			albumsData.setCoverItemId(coverPhoto.getId());
			albumsData.setCoverUri(coverPhoto.getPhoto_url());
			Fragment albumFragment = ConstantFunctions.getFragmentFromTag(context, "albums");
			if (albumFragment != null) {
				AlbumFragment albFrag = ((AlbumFragment) albumFragment);
				albFrag.updateAlbumInDb(albumsData);
				albFrag.getAlbumsFromDb();
			} else {
				ConstantFunctions.showToast(context, R.string.failed_to_refresh_album_cover_image);
			}

		} else {
			ConstantFunctions.showToast(context, R.string.failed_to_set_new_album_cover_image);
		}
		context.hideProgress();
		// Cleared after every completion so the next update defaults to the delete interpretation.
		coverPhoto = null;
	}

	//sets the given photo as album cover, or deletes the whole album when photo is null
	public void onSetAlbumIconClick(PhotosData photo) {


		// Choosing the current cover only shows a toast and sends no task.
		if (photo != null && photo.getId().equals(albumsData.getCoverItemId())) {
			ConstantFunctions.showToast(context, R.string.current_photo_is_already_album_cover);
		}
		else {
			// Works on a serialized deep copy so albumsData stays unchanged until the server
			// confirms, and is updated on success.
			AlbumsData albumToUpdate = SerializationUtils.clone(albumsData);
			albumToUpdate.setQueryToDo("delete");
			//summary of queries:
			// -------------------
			//* delete: delete album, and all photos in it
			//* update: update album with new mChildCount and coverItemID
			if (photo != null) {
				// Counts the list as it is now. When a cover change is triggered by deleting the
				// cover photo, the photo being deleted is still counted, so three photos give "3".
				String childCount = Integer.toString(photosList.size());
				String photoId = photo.getId();
				albumToUpdate.setChildCount(childCount);
				albumToUpdate.setCoverItemId(photoId);
				albumToUpdate.setCoverUri(photo.getPhoto_url());
				String photosIds = "";
				int photoListSize = photosList.size();
				for (int i = 0; i < photoListSize; i++) {
					PhotosData cur = photosList.get(i);
					// Builds a comma-terminated id list, for example ids 4 and 9 give "4,9,".
					photosIds = photosIds + cur.getId() + ",";
				}
				albumToUpdate.setPhotosIds(photosIds);
				albumToUpdate.setQueryToDo("update");
				// Set only on the update path, which is how the completion callback tells the two
				// queries apart.
				coverPhoto = photo;
			}
			new UpdateAlbumTask(context, this)
					.execute(new AlbumsData[]{albumToUpdate});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// When leaving for the full-screen viewer, the slot, add button and title stay in place,
		// and the flag is reset so the next teardown cleans up.
		if (!openedFullScreen) {
			ConstantFunctions.clearSecondaryFragmentSlot(context);
			BonziNativeActivity.imageViewaddPhoto.setVisibility(View.GONE);
			context.textViewTeamNameUpperBar.setText(context.getString(R.string.photos));
		} else { openedFullScreen = false; }
		context.imageButtonMenu.setVisibility(View.GONE);

	}

	//deletes specific photo from THIS PHOTO ALBUM
	public void onDeletePhotoClicked(PhotosData photo) {
		// The stored album holds the cover a new album's first upload set; the arguments do not.
		AlbumsData storedAlbum = new AlbumDbAdapter(context).getAlbum(id);
		// Falls back to the album from the arguments when no local row exists.
		if (storedAlbum != null) {
			albumsData = storedAlbum;
		}
		//if you are deleting the photo that doubles as the cover art for album
		//set next photo in-place as cover art
		if (albumsData.getCoverItemId().equals(photo.getId())) {
			int photosSize = photosList.size();
			for (int i = 0; i < photosSize; i++) {
				PhotosData cur = photosList.get(i);
				if (!cur.getId().equals(photo.getId())) {
					onSetAlbumIconClick(cur);
					break;
				}
			}
		}
		//then delete the photo from the album
		new DeletePhotoFromAlbumTask(context, this).execute(photo);


	}

	@Override
	public void onDeletePhotoTaskDone(boolean success, String photoId) {
		if (success) {
			if (photoId != null) {
				PhotosDbAdapter photosDbAdapter = new PhotosDbAdapter(
						context);

				// The local row is removed only after the server reports success.
				if (photosDbAdapter.deletePhoto(photoId)) {

					// Clearing this keeps onResume from starting an upload when the grid returns.
					// The reload then fetches from the network if the album is now empty.
					Constants.INSTANCE.mFromPhotoSelection = false;
					getPhotosFromDb();
					ConstantFunctions.showToast(context, R.string.successfully_deleted_photo);

				} else {
					ConstantFunctions.showToast(context, R.string.failed_to_delete_photo_on_device);
				}

			}

		} else {
			ConstantFunctions.showToast(context, R.string.failed_to_delete_photo);
		}

	}

	@Override
	public void onUploadPhotoTaskCompleted(PhotosData uploadedPhoto) {

		// The add button comes back even when the upload produced no photo.
		BonziNativeActivity.imageViewaddPhoto.setVisibility(View.VISIBLE);
		if (uploadedPhoto == null) {
			return;
		}

		PhotosDbAdapter photosDbAdapter = new PhotosDbAdapter(context);
		photosDbAdapter.create(uploadedPhoto);
		// Reloads from the database keyed by the uploaded photo's owner id, so the grid includes
		// the newly inserted row.
		this.photosList = photosDbAdapter.getList(uploadedPhoto.getOwnerId());

		if (this.photosList == null) {
			return;
		}
		this.refreshPhotos = null; //see visuals on newly added photo, this should not require wiping the new photo's cache
		mPhotosGridViewAdapter = new PhotosGridViewAdapter(context, this.photosList);
		photoGridView.setAdapter(mPhotosGridViewAdapter);
		photoGridView.onRefreshComplete();
		context.hideProgress();
		//if user selected multiple photos, and some are still waiting to get uploaded, quietly upload them
		if (context.multiPhotos != null && context.multiPhotos.length > 1) {

			// Hidden again while the remaining queued photos upload, one per completion.
			BonziNativeActivity.imageViewaddPhoto.setVisibility(View.GONE);
			//drop the photo just uploaded and prepare the next one
			context.multiPhotos = Arrays.copyOfRange(context.multiPhotos, 1, context.multiPhotos.length);
			// For example, the queue [u1,u2,u3] becomes [u2,u3] and u2 is uploaded next. The
			// following completion leaves [u3], whose length of 1 sends it to the else branch and
			// clears the queue.
			Constants.INSTANCE.IMAGE_PATH = context.multiPhotos[0];
			String filePath = context.getRealPathFromURI(Constants.INSTANCE.IMAGE_PATH);
			Constants.INSTANCE.IMAGE_FILE = new File(filePath);
			ContentResolver resolver = context.getContentResolver();
			resolver.notifyChange(Constants.INSTANCE.IMAGE_PATH, null);
			ConstantFunctions.setUpPhotoForUpload(context, true);

		} else {
			context.multiPhotos = null;
		}


	}

	@Override
	public void onPhotoTaskCompleted(final List<PhotosData> photos) {

		// The task may finish off the main thread, so all grid and database work is posted to the
		// main looper.
		Handler uiHandler = new Handler(context.getMainLooper());
		uiHandler.post(() -> {

            final PhotosDbAdapter photosDbAdapter = new PhotosDbAdapter(context);
            ContentValues contactsCV[];
            if (photos != null && photos.size() > 0) {
                LogUtils.LOGV("PhotosFragment", "isFirstTimeApiCall===== " + isFirstTimeApiCall);
                // The first fetch wipes all associated rows and forces no refresh. A refresh wipes
                // only this album's rows and starts with every photo marked for refresh.
                if (isFirstTimeApiCall) {
                    isFirstTimeApiCall = false;
                    photosDbAdapter.deleteAllAssociated();
                    refreshPhotos = null;
                } else if (isPhotoUploadedOrRefreshed) {
                    photosDbAdapter.deleteSelectedAlbumPhotos(id);
                    // A new Boolean[n] holds nulls, so it is filled with true before the loop
                    // clears unchanged entries.
                    refreshPhotos = new ArrayList<Boolean>(Arrays.asList(new Boolean[photos.size()]));
                    Collections.fill(refreshPhotos, true);
                }
                contactsCV = new ContentValues[photos.size()];
                for (int i = 0; i < photos.size(); i++) {
                    PhotosData photo = photos.get(i);
                    contactsCV[i] = photosDbAdapter.createContentValues(photo);
                    // photos unchanged since the last fetch need no cache refresh
                    if (refreshPhotos != null) {
                        if (photosList != null) {
                            for (PhotosData oldPhoto : photosList) {
                                String newId = photo.getId();
                                String oldID = oldPhoto.getId();
                                String newModTime = photo.getModifiedTimeStamp();
                                String oldModTime = oldPhoto.getModifiedTimeStamp();
                                // Compares against the previous photosList, which is only replaced
                                // after the loop. For example, the same id with timestamps "100"
                                // and "100" clears the flag, while "100" against "120" keeps it
                                // true. A null new timestamp counts as unchanged.
                                if (newId.equals(oldID) && (newModTime == null || newModTime.equals(oldModTime))) {
                                    refreshPhotos.set(i, false);
                                }
                            }
                        }
                    }
                }
                photosList = photos;
                // Bulk-inserts the rows that were deleted above.
                photosDbAdapter.createList(contactsCV);
                mPhotosGridViewAdapter = new PhotosGridViewAdapter(context, photos);
                photoGridView.setAdapter(mPhotosGridViewAdapter);


            } else {

                // An empty or failed fetch shows the stored photos. The failure toast appears only
                // when the result is null and nothing is stored. An empty result with no stored
                // photos leaves the empty-view text.
                photosList = new PhotosDbAdapter(context).getList(id);
                if (photosList != null && photosList.size() > 0) {
                    mPhotosGridViewAdapter = new PhotosGridViewAdapter(context, photosList);
                    photoGridView.setAdapter(mPhotosGridViewAdapter);
                    photoGridView.onRefreshComplete();

                } else if (photos == null) {
                    ConstantFunctions.showToast(context, R.string.failed_to_fetch_photo_albums);
                }
            }

            photoGridView.onRefreshComplete();
            context.hideProgress();
            // Later instances read from the database first instead of fetching on open.
            BonziNativeActivity.isPhotosApiCalled = true;

        });
		//hide progress even if the handler does not run
		context.hideProgress();

	}

	public void showPhotoOptions() {
		DialogAdapter mDialogAdapter = new DialogAdapter(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.add_a_photo_to_this_album);
		// Item 0 opens the camera and any other item opens file selection, each with its own pair
		// of request codes.
		builder.setAdapter(mDialogAdapter, (dialog, which) -> {
            if (which == 0) {
                Log.i("Camera roll", "it's go time 3");
                ConstantFunctions.pickPhotoFromCameraOnFragment(context, 102, 110);
            } else {
                ConstantFunctions.pickPhotoFromFileOnFragment(context, 101, 109);
            }
        });
		builder.show();
	}

	public void addPhoto() {
		BonziNativeActivity.imageViewaddPhoto.setOnClickListener(v -> {
            if (AppStatus.isOnline(context)) {
                // Refuses a second upload while onResume's upload is still marked in progress.
                if (isPhotoUploadingTaskCompleted) {
                    showPhotoOptions();
                } else {
                    ConstantFunctions.showToast(
                            context, R.string.photo_is_already_uploading);
                }
            } else {
                ConstantFunctions.showToast(
                        context, R.string.please_connect_to_internet);
                photoGridView.onRefreshComplete();
                context.hideProgress();
            }
        });
		// The generic add button is hidden because this screen uses its own add-photo button.
		BonziNativeActivity.addButton.setVisibility(View.GONE);
	}

	public void onPhotoEditClick(Uri path, final int position) {

		// If the full-screen viewer is on top, it is popped before editing starts.
		if (context.getLastFragment().getTag().equals("full_image")) {
			context.popFragmentFromStack();
		}
		Constants.INSTANCE.IMAGE_PATH = path;
		// Read on the calling thread before the worker starts, so position must index photosList
		// as it is now.
		final PhotosData photo = photosList.get(position);
		new Thread(() -> {
            try {
                // Picasso's get() loads synchronously, which is why this runs on a new thread. The
                // bitmap goes into shared Constants state for EditPhotoTask, which receives the
                // owner id and photo id.
                Constants.INSTANCE.IMAGE = Picasso.with(context)
                        .load(Constants.INSTANCE.IMAGE_PATH)
                        .error(R.drawable.no_image).get();
                String[] photoInfo = new String[2];
                photoInfo[0] = photo.getOwnerId();
                photoInfo[1] = photo.getId();
                new EditPhotoTask(context, PhotosFragment.this, position)
                        .execute(new String[][]{photoInfo});
            } catch (Exception e) {
                ConstantFunctions
                        .toastOnMainThead(R.string.failed_to_load, context);
                LogUtils.LOGE("Photo Upload", "Failed to load==" + e);
            }
            catch (OutOfMemoryError out) {
                ConstantFunctions.toastOnMainThead(R.string.photo_cannot_upload_please_clear_memory, context);
                LogUtils.LOGE("Photo capture error", "Out of memory!!!" + out.toString());
            }
        }).start();

	}

	@Override
	public void onEditPhotoTaskDone(final int changedPhotoPosition) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> {
            //only the edited photo needs its cached image refreshed
            List<Boolean> cachePolicy = new ArrayList<Boolean>(Arrays.asList(new Boolean[photosList.size()]));
            Collections.fill(cachePolicy, false);
            // For example, with four photos and position 2 the policy is [false, false, true,
            // false].
            cachePolicy.set(changedPhotoPosition, true);
            PhotosFragment.this.refreshPhotos = cachePolicy;
            //remove the image explicitly from loader
            ImageLoader imageLoader = ImageLoader.getInstance();
            final String THUMBNAIL_URL = Constants.INSTANCE.THUMBNAIL_URL;
            // Removes the thumbnail, keyed by THUMBNAIL_URL plus the photo id, from both memory
            // and disk caches so the edited image is downloaded again.
            String thumbnailUri = THUMBNAIL_URL
                    + photosList.get(changedPhotoPosition).getId();

            try {
                MemoryCacheUtil.removeFromCache(thumbnailUri,
                        imageLoader.getMemoryCache());
                DiscCacheUtil.removeFromCache(thumbnailUri,
                        imageLoader.getDiscCache());
            } catch (ConcurrentModificationException e) {
                LogUtils.LOGE("PhotosFragment", "Edited Photo Twice, and attempted to remove old photo stored locally twice");
            }
            // Refetches in refresh mode so the edited photo's rows and flags are rebuilt.
            PhotosFragment.this.isPhotoUploadedOrRefreshed = true;
            PhotosFragment.this.getphotos();
        });


	}

	@Override
	public void onResume() {
		// A one-shot signal from photo selection. It is consumed here and the upload is marked in
		// progress before it starts.
		if (Constants.INSTANCE.mFromPhotoSelection) {
			Constants.INSTANCE.mFromPhotoSelection = false;
			isPhotoUploadingTaskCompleted = false;
			upLoadPhoto();
		}
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}
}
