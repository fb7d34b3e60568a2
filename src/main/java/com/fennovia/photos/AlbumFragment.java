/*
 * Shows the team's photo albums in a pull-to-refresh list and lets the user open, create and
 * delete them or set a cover from the first stored photo. The list is always drawn from the local
 * album table through AlbumDbAdapter; server fetches through AlbumTask rewrite that table and then
 * reload from it. The static BonziNativeActivity.isAlbumsApiCalled flag decides whether opening
 * the screen calls the network or reuses cached rows. Constants.albumIdToSwitchTo lets other code
 * ask for one album to open once the list is loaded. Task results come back through the three
 * listener interfaces the fragment implements.
 */
package com.fennovia.photos;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.AlbumDbAdapter;
import com.fennovia.db.PhotosDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AlbumsData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.PhotosData;
import com.fennovia.pullrefresh.PullToRefreshBase;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasklisteners.AlbumsListener;
import com.fennovia.tasklisteners.SetAlbumPhotoListener;
import com.fennovia.tasklisteners.UpdateAlbumListener;
import com.fennovia.tasks.AlbumTask;
import com.fennovia.tasks.CreateAlbumTask;
import com.fennovia.tasks.UpdateAlbumTask;

import java.util.List;

import org.apache.commons.lang3.SerializationUtils;

public class AlbumFragment extends Fragment implements AlbumsListener,UpdateAlbumListener,SetAlbumPhotoListener{

	static final String TAG="AlbumFragment";
	Button buttonCreateNewAlbum;
	/**
	 * Albums last read from the database. It is replaced on each getAlbumsFromDb call and indexed
	 * by the item click listener, so it must be loaded before clicks arrive.
	 */
	List<AlbumsData> mAlbumData;
	AlbumsGridViewAdapter mAlbumsGridViewAdapter;
	private PullToRefreshListView mPullToRefreshGridView;
	BonziNativeActivity context;
	PhotosFragment mPhotosFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ALBUM);
		
		// The unconditional cast means this fragment can only be hosted by BonziNativeActivity;
		// any other host throws ClassCastException.
		context = (BonziNativeActivity) getActivity();	
		
		View v = inflater.inflate(R.layout.albums, container,false);
		
		// initializeWidgets already loads cached albums from the database, so the list is filled
		// before any network result arrives.
		initializeWidgets(v);

		// While tabs are being set up, neither a fetch nor the toast happens and only the cached
		// rows show. Otherwise, the first visit calls the API and later visits reload from the
		// database.
		if(!context.isSettingUpTabs){
			if (!BonziNativeActivity.isAlbumsApiCalled) {
				LogUtils.LOGE(TAG, "Fetching albums from API");
				getAlbums();
			}
			else{
				getAlbumsFromDb();
			}
			
			ConstantFunctions.showToast(context , R.string.fetching_albums);		
		}
		// The pull-down handler is attached in every branch, so a manual refresh is always
		// possible.
		onAlbumRefresh();
		return v;
	}


	private void onAlbumRefresh() {
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always goes to the server, whatever isAlbumsApiCalled says.
				getAlbums();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});

	}



	@Override
	public void onResume() {
		super.onResume();
		LogUtils.LOGV(TAG, "On onResume");
	}

	/**
	 * Reads every album row, stops the refresh spinner, and either creates the adapter on first
	 * use or passes it the new list. Because this runs after every fetch, update and delete, it is
	 * also where a pending albumIdToSwitchTo is acted on.
	 */
	public void getAlbumsFromDb() {
		mAlbumData=new AlbumDbAdapter(context).getList();
		mPullToRefreshGridView.onRefreshComplete();

		if(mAlbumsGridViewAdapter == null){
			mAlbumsGridViewAdapter = new AlbumsGridViewAdapter(context,mAlbumData, this);
			mPullToRefreshGridView.setAdapter(mAlbumsGridViewAdapter);
		} else {
			mAlbumsGridViewAdapter.updateAlbumList(mAlbumData);
		}
		
		//Open the pending album if one is waiting to be switched to
		if (Constants.albumIdToSwitchTo != null) {
			goToAlbum(Constants.albumIdToSwitchTo);
		}
		
	}



	private void initializeWidgets(View v)  {
		BonziNativeActivity.textViewTeamName.setText("");
		context.textViewTeamNameUpperBar.setText(R.string.albums);	

		buttonCreateNewAlbum = (Button) v.findViewById(R.id.buttonCreateNewAlbum);
		mPullToRefreshGridView = (PullToRefreshListView) v.findViewById(R.id.gridViewAlbums);
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		TextView emptyView = new TextView(context);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText(R.string.no_albums_right_now_pull_down);
		mPullToRefreshGridView.setEmptyView(emptyView);

		getAlbumsFromDb();
	

		//handle click on create album
		oncreateNewAlbumClick();
		//handle click on created album
		mPullToRefreshGridView.setOnItemClickListener((parent, view, position, id) -> {
			// List positions are one ahead of mAlbumData indices, so position 1 opens
			// mAlbumData.get(0).
			goToAlbum(mAlbumData.get(position-1));
		});
	}
	/**
	 * To go to particular album
	 * 
	 */
	public void goToAlbum(AlbumsData clickedAlbumItem){

		ConstantFunctions.clearStackTrace(getActivity(),1);
		// Set to true here, while getAlbums resets it to false each time a server fetch starts.
		BonziNativeActivity.isPhotosApiCalled = true;
		
		Constants.INSTANCE.ALBUM_NAME = clickedAlbumItem.getSubject();
		Bundle fragBundle = new Bundle();
		// The photos screen receives both the album id under "id" and the whole serialized album
		// under "album".
		fragBundle.putString("id", clickedAlbumItem.getId());
		fragBundle.putSerializable("album", clickedAlbumItem);
		context.textViewTeamNameUpperBar.setText(clickedAlbumItem.getSubject());
		BonziNativeActivity.textViewTeamName.setText("");
		mPhotosFragment = null;

			// The return value of addFragment is cast to PhotosFragment and kept in
			// mPhotosFragment.
			mPhotosFragment = (PhotosFragment) context.addFragment(R.id.linearLayoutSplitView,PhotosFragment.class.getName(),"photo_fragment",fragBundle);

	}
	/*
	 * create new album click
	 */
	private void oncreateNewAlbumClick()  {
		buttonCreateNewAlbum.setOnClickListener(view -> context.addFragment(R.id.linearLayoutSplitView,CreateAlbumFragment.class.getName(),"create_album"));
	}
	/**
	 * To fetch albums from server
	 * 
	 */

	public void getAlbums() {
		// When offline, the spinner and progress are stopped here, because no task will run to
		// complete them.
		if(AppStatus.isOnline(context)){
			// The result is delivered to onAlbumTaskCompleted on this fragment.
			new AlbumTask(this,context).execute();
			BonziNativeActivity.isPhotosApiCalled=false;
		}else{
			mPullToRefreshGridView.onRefreshComplete();
			context.hideProgress();
			ConstantFunctions.showToast(context , R.string.please_connect_to_internet);
		}   
	}
	/* 
	 * Upon albums api call completed
	 */
	@Override
	public void onAlbumTaskCompleted(List<AlbumsData> response) {				
		AlbumDbAdapter adapter = new AlbumDbAdapter(context);
		
		// Before the first successful fetch, the table is cleared even when the fetch fails, so a
		// failed first fetch shows no albums. Once a fetch has succeeded, a later failure keeps
		// the old rows.
		if(!BonziNativeActivity.isAlbumsApiCalled){
			adapter.deleteAllAssociated();
		}		
		if(response!=null){
			// A successful response replaces the whole table: old rows are deleted and every album
			// is inserted in one createList call. Three albums give a ContentValues array of
			// length 3.
			adapter.deleteAllAssociated();
			ContentValues[] contentvalues = new ContentValues[response.size()];
			
			for(int i=0; i<response.size(); i++){
				contentvalues[i]=adapter.createContentValues(response.get(i));
			}
			
			adapter.createList(contentvalues);				
			// Set only on success, so after a failed first fetch the next visit calls the API
			// again.
			BonziNativeActivity.isAlbumsApiCalled = true;
		}else{
			ConstantFunctions.showToast(context , R.string.failed_to_fetch_albums);
		}		
		context.hideProgress();
		mPullToRefreshGridView.onRefreshComplete();
		// Reloading after the rewrite makes the list and any pending album switch reflect the new
		// rows.
		getAlbumsFromDb();
		// A pending switch that matched no album after the fetch is dropped.
		Constants.albumIdToSwitchTo = null;
	}

	public void updateAlbumCoverPhoto(String id) {
		if(AppStatus.isOnline(context)){

			// The cover candidate is the first photo that PhotosDbAdapter.getList returns for this
			// album; an album with no stored photos sends nothing.
			List<PhotosData> photosDatas = new PhotosDbAdapter(context).getList(id,"1");

			if(photosDatas != null && photosDatas.size() > 0){

				PhotosData firstPhoto = photosDatas.get(0);

				// Sends the album id and that photo's id, with this fragment as the task's
				// listener.
				new CreateAlbumTask(this,context,true).execute(
						id,firstPhoto.getId()
						);
			}
		}else{
			ConstantFunctions.showToast(context , R.string.please_connect_to_internet);
		}
	}


	@Override
	public void onUpdateAlbumTaskCompleted(AlbumsData response) {
		if(response != null){

			// Only the stored row's cover item id and cover URI are rewritten, and then the list
			// is reloaded.
			updateAlbumInDb(response);
			LogUtils.LOGD(TAG, "Album created...");
			getAlbumsFromDb();
		}else{
			LogUtils.LOGE(TAG, "Error While Creating Album");
		}

	}

	public void updateAlbumInDb(AlbumsData newAlbum) {

		if(newAlbum != null){
			AlbumDbAdapter adapter = new AlbumDbAdapter(context);
			adapter.updateAlbumDb(newAlbum.getId(), newAlbum.getCoverItemId(),newAlbum.getCoverUri());
		}
	}

	public void deleteAlbum(AlbumsData album) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.delete_this_album_photos_too);
		alert.setPositiveButton(R.string.ok, (dialog, which) -> {
			// The album is deep-copied with SerializationUtils.clone, so marking it "delete"
			// leaves the instance held by mAlbumData and the adapter untouched.
			AlbumsData thisAlbum = SerializationUtils.clone(album);
			thisAlbum.setQueryToDo("delete");
			new UpdateAlbumTask(context,AlbumFragment.this).execute(thisAlbum);

		});
		alert.setNegativeButton(R.string.cancel, null);
		alert.create().show();

	}


	@Override
	public void onSetNewAlbumPhotoCompleted(boolean isSuccess, AlbumsData album) {
		if(isSuccess){
			ConstantFunctions.showToast(context , R.string.successfully_deleted_photo_album);

			AlbumDbAdapter adapter = new AlbumDbAdapter(context);
			// If the local row cannot be removed, getAlbums resyncs from the server instead of
			// reloading the unchanged table.
			boolean isDeleted = adapter.deleteAlbum(album.getId());
			if(isDeleted){
				getAlbumsFromDb();
			}else{
				getAlbums();
			}
		}else{
			ConstantFunctions.showToast(context , R.string.failed_to_delete_photo_album);
		}
	}
	
	/**
	@param albumId String : id of album
	pass id of album to go into a particular album
	Nothing is opened if the id is empty or matches no album; a matched id is cleared
	**/
	public void goToAlbum(String albumId){
		
		if(!BonziTeamModel.isEmpty(albumId)){
			// Linear scan of the loaded list; the first album with an equal id wins.
			for(AlbumsData album : mAlbumData){
				
				if(album.getId().equals(albumId)){
					// Cleared before opening the album, so a later getAlbumsFromDb call does not
					// open the same album again.
					Constants.albumIdToSwitchTo = null;
					goToAlbum(album);
					break;
				}
			}
		}
	}
}
