/*
 * Form screen for creating an album. It turns the host activity's title and main button into a
 * Save action, checks the name, and sends name, tag and chosen date to CreateAlbumTask. The task
 * answers through onCreateAlbumTaskCompleted, which stores the returned album locally and records
 * its id and subject. It then replaces this form with the photos screen and asks the album list to
 * reload from the database. The shared header widgets are changed in initializeWidgets and put
 * back in onDestroyView, so the two must stay paired.
 */
package com.fennovia.photos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.AlbumDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.AlbumsData;
import com.fennovia.tasklisteners.CreateAlbumListener;
import com.fennovia.tasks.CreateAlbumTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CreateAlbumFragment extends Fragment implements CreateAlbumListener {
    /**
     * Host activity, cast in onCreateView; its title and main button are shared with other
     * screens.
     */
    BonziNativeActivity context;
    EditText editTextAlbumName;
    EditText editTextAlbumTag;
    DatePicker datePickerAlbum;

    /**
     * Set by addAlbumToDb and read by goToPhotoFragment, so the database step must run before
     * navigation.
     */
    String albumId = null;
    AlbumsData albumsData;
    PhotosFragment mPhotosFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_CREATE_ALBUM);

        // Must be assigned before initializeWidgets, which uses it at once to change the header.
        context = (BonziNativeActivity) getActivity();
        View view = inflater.inflate(R.layout.create_album, container, false);
        initializeWidgets(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context.setUpFragmentVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reverses what initializeWidgets did to the shared header, so the next screen does not
        // keep the left-aligned title or the Save button wired to this form.
        ConstantFunctions.clearSecondaryFragmentSlot(context);

        context.textViewTeamName.setGravity(Gravity.CENTER);
        context.buttonMainText.setVisibility(View.GONE);
    }

    /**
     * Initialize Views from layout
     */
    private void initializeWidgets(View view) {
        context.tvBackButton.setText(R.string.new_album);

        editTextAlbumName = view.findViewById(R.id.editTextAlbumName);
        editTextAlbumTag = view.findViewById(R.id.editTextAlbumTag);
        datePickerAlbum = view.findViewById(R.id.datePickerAlbum);

        editTextListener();

        // Right text (Create album)
        context.textViewTeamName.setGravity(Gravity.START);
        context.buttonMainText.setText(R.string.save);
        context.buttonMainText.setVisibility(View.VISIBLE);
        // The handler sits on the activity's own button and stays in effect until onDestroyView
        // hides that button.
        context.buttonMainText.setOnClickListener(v -> {
            if (AppStatus.isOnline(context)) {
                createAlbum();
            } else {
                ConstantFunctions.showToast(context, R.string.please_connect_to_internet);
            }
        });
    }

    /**
     * Create a new album when (save) button is clicked
     */
    private void createAlbum() {
        // check for blank edit text
        if (AppStatus.validateEditText(editTextAlbumName)) {
            // Connectivity is checked again here because the keyboard Done/Enter path reaches
            // createAlbum without going through the button's check.
            if (AppStatus.isOnline(context)) {
                context.showProgress(context.getString(R.string.create_album));

                String albumName = editTextAlbumName.getText().toString().trim();
                // Only the name is trimmed; the tag is sent exactly as typed and may be empty.
                String categoryName = editTextAlbumTag.getText().toString();

                // Locale.US keeps the digits ASCII in any device language. The picker's month is
                // zero-based like Calendar's, so month index 2 formats as "03".
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePickerAlbum.getYear(), datePickerAlbum.getMonth(), datePickerAlbum.getDayOfMonth());

                // Only the day comes from the picker. The calendar's current time of day is
                // dropped by the date-only pattern and replaced by a fixed noon time.
                String dateString = simpleDateFormat.format(calendar.getTime()) + " 12:00:00.000";

                CreateAlbumTask mCreateAlbumTask = new CreateAlbumTask(this, context, false);
                // Arguments are passed in the order name, tag, date; the outcome comes back
                // through onCreateAlbumTaskCompleted.
                mCreateAlbumTask.execute(albumName, categoryName, dateString);

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextAlbumName.getWindowToken(), 0);
            } else {
                ConstantFunctions.showToast(context, R.string.please_connect_to_internet);
            }
        } else {
            ConstantFunctions.showToast(context, R.string.album_name_cannot_be_blank);
        }
    }

    @Override
    public void onCreateAlbumTaskCompleted(final AlbumsData albumsData) {
        // A null album counts as failure. The form then stays open with its text intact so the
        // user can try again.
        if (albumsData != null) {
            addAlbumToDb(albumsData);
            ConstantFunctions.showToast(context, R.string.album_created);
            editTextAlbumName.setText("");
            goToPhotoFragment();
        } else {
            ConstantFunctions.showToast(context, R.string.album_cannot_be_created_try_again);
        }

        // Hide Progress dialog
        context.hideProgress();
    }

    /**
     * Add album to local database
     *
     * @param albumsData AlbumData object response from server
     */
    private void addAlbumToDb(AlbumsData albumsData) {
        if (albumsData != null) {
            AlbumDbAdapter mAlbumDbAdapter = new AlbumDbAdapter(context);
            // Stores the id and object that goToPhotoFragment bundles, and the global album name,
            // before inserting the row.
            this.albumId = albumsData.getId();
            this.albumsData = albumsData;
            Constants.INSTANCE.ALBUM_NAME = albumsData.getSubject();
            mAlbumDbAdapter.create(albumsData);
        }
    }

    /**
     * Open photo fragment when create album task complete
     */
    private void goToPhotoFragment() {
        // The new album is passed under the keys "id" and "album".
        Bundle bundle = new Bundle();
        bundle.putString("id", albumId);
        bundle.putSerializable("album", this.albumsData);

        context.hideProgress();
        // This form is closed before PhotosFragment is added under "photo_fragment", as a tap on
        // an album does (popping the last entry would reload the album tab over the new screen).
        // FullScreenImage finds the photos screen by that tag.
        ConstantFunctions.clearStackTrace(context, 1);

        mPhotosFragment = (PhotosFragment) context.addFragment(R.id.linearLayoutSplitView,
                PhotosFragment.class.getName(), "photo_fragment", bundle);

        // refresh album fragment
        Fragment fragment = ConstantFunctions.getFragmentFromTag(context, "albums");
        if (fragment != null) {
            AlbumFragment albumFragment = (AlbumFragment) fragment;
            albumFragment.getAlbumsFromDb();
        } else {
            ConstantFunctions.showToast(context, R.string.failed_to_reload_albums);
        }
    }

    private void editTextListener() {
        editTextAlbumName.setOnEditorActionListener((v, actionId, event) -> {
            // Either a hardware Enter key or the soft keyboard's Done action submits. Returning
            // false leaves the default editor handling in place.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                createAlbum();
            }

            return false;
        });

    }
}
