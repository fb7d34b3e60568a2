/*
 * Robolectric tests drive the team home's Photos tab to create, list, refresh and delete albums,
 * add pictures by camera and library, browse them full screen, share, edit, set covers, and jump
 * to an album from the team feed. Pictures are small single-colour JPEGs served through a
 * FileProvider. Checks wait until the image loader's memory cache holds the bitmap a view shows,
 * then compare the centre pixel's colour. Picker and camera results are replayed by pausing the
 * activity, delivering the result and resuming it. Backend calls made on behalf of "another
 * device", and the raw HTTP checks, each run on their own thread that the test joins. The Media
 * provider receives what share and edit write into the media store.
 */
package com.fennovia.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.db.AlbumDbAdapter;
import com.fennovia.models.PhotosData;
import com.fennovia.pullrefresh.PullToRefreshBase;
import com.fennovia.webservices.CreateAlbumWebService;
import com.fennovia.webservices.UploadPhotoWebService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The photo and album jobs, from the team home against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    @Test
    public void browseAlbumsAndPullToRefresh() throws Exception {
        BonziNativeActivity home = albums("Pia", "Owls");
        // A new team starts with no albums, so the list shows its pull-down prompt.
        assertNotNull(AppRun.find(home.getWindow().getDecorView(), home.getString(R.string.no_albums_right_now_pull_down)));
        // another device of this member adds an album; a pull shows it
        Thread other = new Thread(() -> CreateAlbumWebService.createAlbum(new String[]{"Trip", "away", "2024-05-04 12:00:00.000"}, home));
        // The album is created off the main thread, and join makes sure it exists on the server
        // before the pull, while the list on screen still does not know about it.
        other.start();
        other.join();
        pull(albumFragment(home).getView());
        View row = row(find(albumFragment(home).getView(), ListView.class), "Trip");
        // The stored timestamp is shown as month/day/year with a 12-hour clock, so a 12:00 stored
        // time reads "12:00 PM".
        assertNotNull(AppRun.find(row, home.getString(R.string.added) + " 05/04/2024 at 12:00 PM"));
        assertNotNull(AppRun.find(row, "away"));
        assertNotNull(AppRun.find(row, home.getString(R.string.added_by) + " Pia Tester"));
        // The creator sees the delete icon on their own album.
        assertTrue(row.findViewById(R.id.ivDeleteAlbum).isShown());
    }

    @Test
    public void createAlbumOpensIt() {
        BonziNativeActivity home = albums("Abe", "Hawks");
        AppRun.click(home, R.id.imageButtonAdd);
        settle();
        // Pressing create with an empty name is refused with a toast, and no album is made.
        AppRun.click(home, R.id.buttonMainText);
        assertEquals(home.getString(R.string.album_name_cannot_be_blank), AppRun.toast());
        AppRun.type(home, R.id.editTextAlbumName, "Spring games");
        // The tag is filled here, but a later helper creates albums without one.
        AppRun.type(home, R.id.editTextAlbumTag, "spring");
        AppRun.click(home, R.id.buttonMainText);
        settle();
        assertEquals(home.getString(R.string.album_created), AppRun.toast());
        // Creating an album opens it at once, as the last fragment, on its empty-photos prompt.
        PhotosFragment photos = (PhotosFragment) home.getLastFragment();
        assertTrue(photos.isResumed());
        assertNotNull(AppRun.find(photos.getView(), home.getString(R.string.no_photos_right_now_pull_down)));
        home.onBackPressed();
        settle();
        // Back on the list, the new row is present without a pull.
        assertNotNull(row(find(albumFragment(home).getView(), ListView.class), "Spring games"));
    }

    @Test
    public void storedAlbumsShowOffline() {
        BonziNativeActivity home = albums("Ivo", "Gulls");
        createAlbum(home, "Kept");
        // the app starts again without a network
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a null active network makes a new activity start offline; it still shares the
        // app's stored data.
        shadowOf(network).setActiveNetworkInfo(null);
        home = Robolectric.buildActivity(BonziNativeActivity.class).setup().get();
        settle();
        AppRun.clickText(home, home.getString(R.string.photos));
        settle();
        // showedToast is used because other toasts may follow the connection warning.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.please_connect_to_internet)));
        // The album row comes from the phone's local storage, since the network is gone.
        assertNotNull(row(find(albumFragment(home).getView(), ListView.class), "Kept"));
    }

    @Test
    public void openAlbumAndBrowsePhotos() throws Exception {
        BonziNativeActivity home = albums("Ida", "Foxes");
        createAlbum(home, "Lake");
        pick(home, 1, new Intent().setData(picked(home, "lake.jpg", Color.GREEN)));
        // The album id is taken from the fragment while it is still open, for comparison after
        // reopening.
        String albumId = ((PhotosFragment) home.getLastFragment()).id;
        home.onBackPressed();
        settle();
        tap(find(albumFragment(home).getView(), ListView.class), "Lake");
        PhotosFragment photos = (PhotosFragment) home.getLastFragment();
        assertEquals(albumId, photos.id);
        assertEquals(1, grid(home).getCount());
        assertTrue(near(thumbnail(grid(home), 0), Color.GREEN));
        // another device adds a photo; a pull on the grid shows it
        Constants.INSTANCE.IMAGE = bitmap(Color.BLUE);
        Thread other = new Thread(() -> UploadPhotoWebService.upload(home, albumId));
        other.start();
        other.join();
        pull(photos.getView());
        // One picked photo plus one uploaded from elsewhere gives 2 once the grid is pulled.
        assertEquals(2, grid(home).getCount());
        assertTrue(near(thumbnail(grid(home), 1), Color.BLUE));
    }

    @Test
    public void addPhotosByCameraAndGallery() throws Exception {
        BonziNativeActivity home = albums("Uma", "Bears");
        createAlbum(home, "Camp");
        // camera: the app names the file, the camera writes it
        addPhotoBy(home, 0);
        // peek leaves the started intent in place so that answer can take it.
        ShadowActivity.IntentForResult camera = shadowOf(home).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is simulated by writing a red JPEG to the file the app named, and the result
        // carries no data because the picture is already in that file.
        write(Constants.INSTANCE.IMAGE_FILE, Color.RED);
        answer(home, null);
        assertEquals(home.getString(R.string.photo_uploaded), AppRun.toast());
        // one picture from the library, then two at once
        pick(home, 1, new Intent().setData(picked(home, "one.jpg", Color.GREEN)));
        Intent several = new Intent();
        // Two uris travel in the clip data of one result, so both upload from a single pick.
        several.setClipData(ClipData.newRawUri("", picked(home, "two.jpg", Color.BLUE)));
        several.getClipData().addItem(new ClipData.Item(picked(home, "three.jpg", Color.YELLOW)));
        assertTrue(BonziNativeActivity.imageViewaddPhoto.isShown());
        AppRun.click(home, R.id.imageViewaddPhoto);
        choose(home, 1);
        answer(home, several);
        settle();
        GridView grid = grid(home);
        // One camera photo plus one single pick plus two at once gives 4.
        assertEquals(4, grid.getCount());
        // The camera photo's colour is not compared; this call only waits until its thumbnail
        // loads.
        thumbnail(grid, 0);
        assertTrue(near(thumbnail(grid, 1), Color.GREEN));
        assertTrue(near(thumbnail(grid, 2), Color.BLUE));
        assertTrue(near(thumbnail(grid, 3), Color.YELLOW));
    }

    @Test
    public void fullScreenSwipeAndShare() throws Exception {
        BonziNativeActivity home = albumWithPhotos("Eva", "Lynx", Color.RED, Color.GREEN);
        GridView grid = grid(home);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle();
        FullScreenImage full = (FullScreenImage) home.getLastFragment();
        assertEquals(0, full.pager.getCurrentItem());
        assertTrue(home.imageButtonMenu.isShown());
        // One swipe from right to left moves the pager from page 0 to page 1.
        swipe(full.pager);
        assertEquals(1, full.pager.getCurrentItem());
        // share: the shown picture goes to the media store and out with ACTION_SEND
        AppRun.click(home, R.id.floatingButtonPhotoShare);
        // Without storage permission, sharing shows a toast and starts another activity.
        assertEquals(home.getString(R.string.need_permission_to_access_storage), AppRun.toast());
        // That activity is consumed here, so the next read gets the share's intent.
        shadowOf(home).getNextStartedActivity();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering Media under the authority "media" makes the SHARED uri resolve to it, and
        // the registered stream captures the bytes the app writes there.
        Robolectric.setupContentProvider(Media.class, "media");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        shadowOf(home.getContentResolver()).registerOutputStream(Media.SHARED, stored);
        // Pages are tagged "imagePageAdapter" plus their position, so this is page 1.
        ImageView page = full.pager.findViewWithTag("imagePageAdapter1");
        // The test waits until page 1 shows the loaded bitmap, because sharing sends the picture
        // on screen.
        AppRun.await(() -> loaded(page, full.mPhotosDatas.get(1).getPhoto_url()));
        assertTrue(near(((BitmapDrawable) page.getDrawable()).getBitmap(), Color.GREEN));
        AppRun.click(home, R.id.floatingButtonPhotoShare);
        // The started activity is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Media.SHARED, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(stored.size() > 0);
    }

    @Test
    public void setPhotoAsCover() throws Exception {
        BonziNativeActivity home = albumWithPhotos("Ned", "Elks", Color.RED, Color.GREEN);
        PhotosFragment photos = (PhotosFragment) home.getLastFragment();
        String second = photos.photosList.get(1).getId();
        openFullScreen(home, 1);
        // The neutral button of the photo menu makes the shown photo the album cover.
        photoMenu(home, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(home.getString(R.string.successfully_set_new_album_cover_image), AppRun.toast());
        // Two backs lead from full screen to the photos grid, and then to the album list.
        home.onBackPressed();
        home.onBackPressed();
        settle();
        // The cover is read from the local album table, not from the screen.
        assertEquals(second, cover(home, photos.id));
        // the list shows the cover the stand-in serves for the album
        pull(albumFragment(home).getView());
        ImageView cover = row(find(albumFragment(home).getView(), ListView.class), "Album").findViewById(R.id.imageViewAlbumThumb);
        // The list loads its cover from ALBUM_COVER_URL plus the cover photo's id.
        AppRun.await(() -> loaded(cover, Constants.INSTANCE.ALBUM_COVER_URL + second));
        assertTrue(near(((BitmapDrawable) cover.getDrawable()).getBitmap(), Color.GREEN));
    }

    @Test
    public void deletePhoto() throws Exception {
        BonziNativeActivity home = albumWithPhotos("Ola", "Rams", Color.RED, Color.GREEN);
        PhotosFragment photos = (PhotosFragment) home.getLastFragment();
        String first = photos.photosList.get(0).getId(), second = photos.photosList.get(1).getId();
        // The first photo added is the album's cover until something changes it.
        assertEquals(first, cover(home, photos.id));
        openFullScreen(home, 0);
        photoMenu(home, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(home.getString(R.string.successfully_deleted_photo), AppRun.toast());
        // After the delete, full screen closes and the photos grid is on top again.
        assertEquals(photos, home.getLastFragment());
        assertEquals(1, grid(home).getCount());
        assertEquals(second, photos.photosList.get(0).getId());
        // the cover moved to the photo that is left, and the deleted one is gone from the stand-in
        assertEquals(second, cover(home, photos.id));
        // The deleted photo's thumbnail address now answers 404.
        assertEquals(404, status(Constants.INSTANCE.THUMBNAIL_URL + first));
        // the last photo cannot go
        openFullScreen(home, 0);
        photoMenu(home, DialogInterface.BUTTON_NEGATIVE);
        // Deleting the only remaining photo is refused with a toast.
        assertEquals(home.getString(R.string.an_album_requires_at_least_one_image), AppRun.toast());
    }

    @Test
    public void deleteAlbums() throws Exception {
        BonziNativeActivity home = albumWithPhotos("Max", "Cubs", Color.RED);
        String photoId = ((PhotosFragment) home.getLastFragment()).photosList.get(0).getId();
        // from the album's own menu
        AppRun.click(home, R.id.imageButtonMenu);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // The album-deletion toast is checked with showedToast because more than one toast may be
        // shown.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.successfully_deleted_photo_album)));
        // Deleting the album also removes its photos from the server.
        assertEquals(404, status(Constants.INSTANCE.THUMBNAIL_URL + photoId));
        assertEquals(0, albumFragment(home).mAlbumData.size());
        // from the delete icon of its row in the list
        createAlbum(home, "Second");
        home.onBackPressed();
        settle();
        // Toasts are cleared so that the next check only sees the toast of the row deletion.
        ShadowToast.reset();
        row(find(albumFragment(home).getView(), ListView.class), "Second").findViewById(R.id.ivDeleteAlbum).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(ShadowToast.showedToast(home.getString(R.string.successfully_deleted_photo_album)));
        assertEquals(0, albumFragment(home).mAlbumData.size());
        pull(albumFragment(home).getView());
        // The list stays empty after a refresh, so the album is gone on the server as well.
        assertEquals(0, albumFragment(home).mAlbumData.size());
    }

    @Test
    public void editPhotoFromFullScreen() throws Exception {
        BonziNativeActivity home = albumWithPhotos("Kai", "Jays", Color.RED, Color.GREEN);
        String edited = ((PhotosFragment) home.getLastFragment()).photosList.get(1).getId();
        openFullScreen(home, 1);
        FullScreenImage full = (FullScreenImage) home.getLastFragment();
        ImageView page = full.pager.findViewWithTag("imagePageAdapter1");
        // Editing hands over the picture on screen, so the test waits until page 1 has loaded it.
        AppRun.await(() -> loaded(page, full.mPhotosDatas.get(1).getPhoto_url()));
        // As for sharing, the shown picture goes through the media store, so Media must be
        // registered before the edit.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(home.getContentResolver()).registerOutputStream(Media.SHARED, new ByteArrayOutputStream());
        photoMenu(home, DialogInterface.BUTTON_POSITIVE);
        // the editor opens on the shown picture and hands back another one as a content address
        Intent editor = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals(Media.SHARED, editor.getData());
        // The editor's answer is a content uri to a blue picture that replaces the edited photo.
        answer(home, new Intent().setData(picked(home, "edited.jpg", Color.BLUE)));
        AppRun.await(() -> home.getString(R.string.photo_edit_succeeded).equals(AppRun.toast()));
        settle();
        assertTrue(home.getLastFragment() instanceof PhotosFragment);
        // The grid reloads asynchronously, so the test waits for cell 1 to turn blue, while cell 0
        // keeps its red.
        AppRun.await(() -> near(thumbnail(grid(home), 1), Color.BLUE));
        assertTrue(near(thumbnail(grid(home), 0), Color.RED));
        // The full-size picture at IMAGE_URL also changed, not only the thumbnail.
        assertTrue(near(served(Constants.INSTANCE.IMAGE_URL + edited), Color.BLUE));
    }

    @Test
    public void jumpToAlbumFromTeamFeed() throws Exception {
        BonziNativeActivity home = albums("Lea", "Bees");
        createAlbum(home, "Finals");
        String albumId = ((PhotosFragment) home.getLastFragment()).id;
        home.onBackPressed();
        settle();
        feedToAlbum(home, "Finals");
        assertEquals(albumId, ((PhotosFragment) home.getLastFragment()).id);
        // Opening an album this way puts its name in the upper bar.
        assertEquals("Finals", home.textViewTeamNameUpperBar.getText().toString());
    }

    @Test
    public void jumpToAlbumThePhoneHasNotLoaded() throws Exception {
        BonziNativeActivity home = albums("Rae", "Loons");
        // another phone of this member makes the album after the app loaded the list
        Thread other = new Thread(() -> CreateAlbumWebService.createAlbum(new String[]{"Regatta dinner", "", "2024-06-01 19:00:00.000"}, home));
        other.start();
        other.join();
        // The album is missing from the phone's loaded list, yet the feed link still opens it.
        feedToAlbum(home, "Regatta dinner");
        assertTrue(home.getLastFragment() instanceof PhotosFragment);
        assertEquals("Regatta dinner", home.textViewTeamNameUpperBar.getText().toString());
    }

    @Test
    public void deleteCoverOfNewAlbum() throws Exception {
        BonziNativeActivity home = albums("Rui", "Terns");
        createAlbum(home, "Dunes");
        // Each file is named after the colour's int value, so Color.RED gives "-65536.jpg".
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            pick(home, 1, new Intent().setData(picked(home, color + ".jpg", color)));
        }
        String second = ((PhotosFragment) home.getLastFragment()).photosList.get(1).getId();
        openFullScreen(home, 0);
        // Deleting photo 0, the cover, moves the cover to the second photo, so the row shows
        // green.
        photoMenu(home, DialogInterface.BUTTON_NEGATIVE);
        home.onBackPressed();
        settle();
        ImageView cover = row(find(albumFragment(home).getView(), ListView.class), "Dunes").findViewById(R.id.imageViewAlbumThumb);
        AppRun.await(() -> loaded(cover, Constants.INSTANCE.ALBUM_COVER_URL + second));
        assertTrue(near(((BitmapDrawable) cover.getDrawable()).getBitmap(), Color.GREEN));
    }

    /** Media store stand-in for the share: every insert gets the same row. */
    public static class Media extends ContentProvider {
        /**
         * Every insert returns this fixed uri, so share and edit can be matched against it.
         */
        static final Uri SHARED = Uri.parse("content://media/external/images/media/7");

        @Override public boolean onCreate() { return true; }
        /**
         * No query is answered; a null cursor comes back.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return "image/jpeg"; }
        @Override public Uri insert(Uri u, ContentValues v) { return SHARED; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
    }

    /**
     * Builds an album named "Album" with one library pick per colour, in order, so grid index i
     * holds colours[i]. It returns on that album's photos grid, reopened from the list.
     */
    static BonziNativeActivity albumWithPhotos(String first, String team, int... colors) throws Exception {
        BonziNativeActivity home = albums(first, team);
        createAlbum(home, "Album");
        for (int color : colors) {
            pick(home, 1, new Intent().setData(picked(home, color + ".jpg", color)));
        }
        home.onBackPressed();
        settle();
        tap(find(albumFragment(home).getView(), ListView.class), "Album");
        return home;
    }

    static void createAlbum(BonziNativeActivity home, String name) {
        // An album made this way gets only a name, with no tag.
        AppRun.click(home, R.id.buttonCreateNewAlbum);
        settle();
        AppRun.type(home, R.id.editTextAlbumName, name);
        AppRun.click(home, R.id.buttonMainText);
        settle();
    }

    /** The album menu, "add a photo", then row 0 (camera) or 1 (library). */
    static void addPhotoBy(BonziNativeActivity home, int row) {
        // The positive button of the album menu leads to the chooser between camera and library.
        AppRun.click(home, R.id.imageButtonMenu);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling 10 ms lets the chooser dialog appear before an item is clicked.
        idle(10);
        choose(home, row);
    }

    static void choose(BonziNativeActivity home, int row) {
        // Permissions are granted first, so clicking an item starts the camera or picker without
        // asking.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        idle(10);
    }

    /** Picks from the library (row 1) and answers the picker with data. */
    static void pick(BonziNativeActivity home, int row, Intent data) {
        addPhotoBy(home, row);
        answer(home, data);
    }

    /** The picker or camera returns: the home pauses while it shows, gets the result, then resumes. */
    static void answer(BonziNativeActivity home, Intent data) {
        // getNext removes the started intent, so each answer matches exactly one launch.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The pause comes before the result and the resume after it, which is the order a real
        // activity sees while another screen is on top.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, data);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        settle();
    }

    static void openFullScreen(BonziNativeActivity home, int position) {
        GridView grid = grid(home);
        // The position is passed both as the position and as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
    }

    /** The photo menu of the full-screen view, and one of its buttons. */
    static void photoMenu(BonziNativeActivity home, int button) {
        AppRun.click(home, R.id.imageButtonMenu);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        settle();
    }

    /** From the album list: Team Feed, pull, the album's post, its link. */
    static void feedToAlbum(BonziNativeActivity home, String album) {
        home.onBackPressed();
        settle();
        AppRun.clickText(home, home.getString(R.string.team_feed));
        settle();
        // The feed is pulled first so that it contains the album's post.
        pull(ConstantFunctions.getFragmentFromTag(home, "teamfeed").getView());
        tap(find(ConstantFunctions.getFragmentFromTag(home, "teamfeed").getView(), ListView.class), album);
        // Tapping the post reveals the navigate link, and clicking it opens the album.
        AppRun.click(home, R.id.textViewTeamFeedNavigate);
        settle();
    }

    static GridView grid(BonziNativeActivity home) {
        // The first GridView found in the last fragment's view tree is used.
        return find(home.getLastFragment().getView(), GridView.class);
    }

    /** The picture a grid cell shows, once loaded from the stand-in's thumbnail address. */
    static Bitmap thumbnail(GridView grid, int position) {
        ImageView cell = grid.getChildAt(position).findViewById(R.id.imageViewPhotoThumb);
        // Each thumbnail is fetched from THUMBNAIL_URL plus the photo's id.
        String url = Constants.INSTANCE.THUMBNAIL_URL + ((PhotosData) grid.getItemAtPosition(position)).getId();
        AppRun.await(() -> loaded(cell, url));
        return ((BitmapDrawable) cell.getDrawable()).getBitmap();
    }

    static boolean loaded(ImageView view, String url) {
        Drawable d = view.getDrawable();
        // True only when the view shows the very bitmap cached for this url, so a placeholder or a
        // different picture does not count.
        return d instanceof BitmapDrawable && MemoryCacheUtil.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) d).getBitmap());
    }

    /** The middle of the picture has about this colour (pictures travel as JPEG). */
    static boolean near(Bitmap bitmap, int color) {
        // The centre pixel is compared with a margin under 60 per channel to allow for JPEG
        // changes; for example, (5, 250, 3) matches pure green, since the differences are 5, 5 and
        // 3.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 60 && Math.abs(Color.green(pixel) - Color.green(color)) < 60
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
    }

    static void swipe(View pager) {
        long t = android.os.SystemClock.uptimeMillis();
        int w = pager.getWidth(), y = pager.getHeight() / 2;
        // The gesture goes down 10 px from the right edge, then makes ten moves of w/12 each,
        // 10w/12 in total; for w = 1200 that is from 1190 to 190. It ends with up, and 1000 ms of
        // idle let the pager settle.
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, w - 10 - i * w / 12, y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, w - 10 - 10 * w / 12, y, 0));
        idle(1000);
    }

    static Bitmap bitmap(int color) {
        // The 40×30 bitmap is filled with one colour, so any pixel shows that colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static void write(File file, int color) throws Exception {
        // Parent directories are created first, so the camera's target file can be written even
        // when its folder does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Encoding at JPEG quality 90 shifts colours slightly, which is why near allows a
            // margin.
            bitmap(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A picture as a picker hands it back: a content uri. */
    static Uri picked(BonziNativeActivity home, String name, int color) throws Exception {
        // The file lives in the cache directory, which the FileProvider with authority
        // "com.fennovia.provider" must be set up to share.
        File file = new File(home.getCacheDir(), name);
        write(file, color);
        return FileProvider.getUriForFile(home, "com.fennovia.provider", file);
    }

    /** HTTP status of a GET without a session, as the image loader asks. */
    static int status(String url) throws Exception {
        // Single-element arrays let the lambda hand its result back to this thread.
        int[] code = new int[1];
        // The request runs on its own thread and is joined; if it throws, the thread dies and 0 is
        // returned.
        Thread get = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                code[0] = connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        get.start();
        get.join();
        return code[0];
    }

    /** The picture the stand-in serves at the address, fetched without a session. */
    static Bitmap served(String url) throws Exception {
        Bitmap[] bitmap = new Bitmap[1];
        Thread get = new Thread(() -> {
            try (java.io.InputStream in = new URL(url).openStream()) {
                // decodeStream yields null when the body is not a decodable picture.
                bitmap[0] = android.graphics.BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        get.start();
        get.join();
        return bitmap[0];
    }

    static BonziNativeActivity albums(String first, String team) {
        BonziNativeActivity home = AppRun.teamHome(first, team);
        AppRun.clickText(home, home.getString(R.string.photos));
        settle();
        return home;
    }

    static AlbumFragment albumFragment(BonziNativeActivity home) {
        // The album list is looked up by the fragment tag "albums".
        return (AlbumFragment) ConstantFunctions.getFragmentFromTag(home, "albums");
    }

    /** Pulls the list or grid down and lets the refresh finish. */
    static void pull(View screen) {
        // Refreshing the first PullToRefreshBase found under the view stands in for a pull, and
        // settle waits for its reload.
        find(screen, PullToRefreshBase.class).setRefreshing();
        settle();
    }

    static String cover(BonziNativeActivity home, String albumId) {
        // This reads the cover id from the phone's stored album rather than from the server.
        return new AlbumDbAdapter(home).getAlbum(albumId).getCoverItemId();
    }

    /** The list row that shows the text. */
    static View row(AdapterView<?> list, String text) {
        // Only attached child views are searched, so a row scrolled off screen is not found and
        // the method fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void tap(AdapterView<?> list, String text) {
        View row = row(list, text);
        // The adapter position is the first visible position plus the child index; for example, 3
        // + 2 = 5.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    static <T> T find(View root, Class<T> type) {
        // The search is depth-first and checks the root before its children, so the first match in
        // that order is returned.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the posted tab switches (300 ms) and the app's background tasks finish. */
    static void settle() {
        AppRun.quiet();
    }

    static void idle(long ms) {
        // idleFor advances the main looper's clock by the given time and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
