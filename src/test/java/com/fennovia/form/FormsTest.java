/*
 * Robolectric tests for the forms tab. They add a file picked from storage or a photo from the
 * camera intent, list and delete forms, and fetch a stored file through the address the app opens
 * in a browser. Each test starts a new team with forms(), which registers the pdf and jpg MIME
 * types. The AddFormActivity it opens with addForm() is fed its result by pick() or by a camera
 * result. upload() then names the form, sends it and waits for the new row. One test also runs the
 * upload task alone, to show that later visits use the stored list until a pull fetches again.
 */
package com.fennovia.form;

import static com.fennovia.AppRun.await;
import static com.fennovia.AppRun.pass;
import static com.fennovia.AppRun.rows;
import static com.fennovia.AppRun.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Constants;
import com.fennovia.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @After
    public void tearDown() {
        AppRun.settle();
    }

    /**
     * A small file whose bytes begin with the PDF header; uploads of it are compared byte for byte
     * with what download returns.
     */
    private static final byte[] PDF = "%PDF-1.4 team rules".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void uploadAPickedFileAndTheListShowsIt() throws Exception {
        BonziNativeActivity home = forms("Ida");
        assertTrue(AppRun.find(home.getWindow().getDecorView(), home.getString(R.string.nothing_in_forms_pull_down)) != null);
        AddFormActivity add = addForm(home);
        AppRun.clickText(add, add.getString(R.string.add));
        pass(0);
        // The name is checked before the file, so the name toast comes first.
        assertEquals(add.getString(R.string.please_select_a_name_for_the_form), AppRun.toast());
        type(add, R.id.editTextFormName, "Rules");
        AppRun.clickText(add, add.getString(R.string.add));
        pass(0);
        assertEquals(add.getString(R.string.please_select_a_form), AppRun.toast());
        pick(add, file(add, "rules.pdf", PDF));
        upload(home, add, "Rules", "Read before the season");

        View row = rows(home, R.id.listviewForms).get(0);
        assertEquals("Rules", text(row, R.id.textViewSubject));
        assertEquals("Read before the season", text(row, R.id.textViewText));
        assertTrue(text(row, R.id.textViewFormTimeStamp).endsWith(" | " + AppRun.string(R.string.uploaded_by) + " Ida Tester"));
        // A .pdf upload is shown with the forms_pdf icon.
        assertEquals(R.drawable.forms_pdf, shadowOf(((android.widget.ImageView) row.findViewById(R.id.imageViewFormImage)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewDelete).getVisibility());
    }

    @Test
    public void takeAPhotoAndUploadIt() throws Exception {
        BonziNativeActivity home = forms("Jon");
        AddFormActivity add = addForm(home);
        // The camera permission is granted before the source dialog, whose positive button then
        // starts the image-capture intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRun.clickText(add, add.getString(R.string.select_form));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The standard JPEG start marker (FF D8), then a few bytes and the end marker (FF D9).
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Writes to the EXTRA_OUTPUT address the app put in the intent, as the camera app would,
        // before the result is delivered.
        try (OutputStream out = add.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg);                         // what the camera app writes
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        upload(home, add, "Field map", "");

        View row = rows(home, R.id.listviewForms).get(0);
        assertEquals("Field map", text(row, R.id.textViewSubject));
        // An empty description hides the row's text view.
        assertEquals(View.GONE, row.findViewById(R.id.textViewText).getVisibility());
        // The bytes fetched back match what was written to the capture address.
        assertArrayEquals(jpeg, download(home, 0));
    }

    @Test
    public void openingAFormFetchesTheStoredFile() throws Exception {
        BonziNativeActivity home = forms("Kim");
        AddFormActivity add = addForm(home);
        pick(add, file(add, "rules.pdf", PDF));
        upload(home, add, "Rules", "x");
        assertArrayEquals(PDF, download(home, 0));
    }

    @Test
    public void deleteAForm() throws Exception {
        BonziNativeActivity home = forms("Lea");
        // Rules is uploaded last and is listed first, so row 0 is the one deleted.
        for (String name : new String[]{"Waiver", "Rules"}) {
            AddFormActivity add = addForm(home);
            pick(add, file(add, name + ".pdf", PDF));
            upload(home, add, name, "");
        }
        assertEquals("Rules", text(rows(home, R.id.listviewForms).get(0), R.id.textViewSubject));
        rows(home, R.id.listviewForms).get(0).findViewById(R.id.imageViewDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(home, R.id.listviewForms).size() == 1);
        assertEquals(AppRun.string(R.string.form_deleted_successfully), AppRun.toast());
        ((PullToRefreshListView) home.findViewById(R.id.listviewForms)).setRefreshing();
        await(() -> !((PullToRefreshListView) home.findViewById(R.id.listviewForms)).isRefreshing());
        assertEquals(1, rows(home, R.id.listviewForms).size());
        assertEquals("Waiver", text(rows(home, R.id.listviewForms).get(0), R.id.textViewSubject));
    }

    @Test
    public void theListComesFromTheStoreOnLaterVisitsUntilPulled() throws Exception {
        BonziNativeActivity home = forms("Max");
        AddFormActivity add = addForm(home);
        pick(add, file(add, "b.pdf", PDF));
        upload(home, add, "b form", "");
        // another device uploads a form meanwhile: the app's upload task on its own, no refresh
        Constants.INSTANCE.FORM_FILE = file(home, "a.pdf", PDF);
        int toasts = ShadowToast.shownToastCount();
        new com.fennovia.tasks.SendFormTask(home).execute(new String[][]{{
                com.fennovia.helpers.AppStatus.getSharedStringValue("current_team", home), Constants.INSTANCE.FORM_OWNER, "A form", ""}});
        // The task's toast is the sign that it has finished.
        await(() -> ShadowToast.shownToastCount() > toasts);

        // Leaving for the team feed and coming back reloads the tab from the local store, which
        // still has one form.
        home.onTeamFeedItemClick(null);                 // leave and come back: the stored list
        pass(400);
        home.onFileItemClick(null);
        pass(400);
        AppRun.settle();
        assertEquals(1, rows(home, R.id.listviewForms).size());
        ((PullToRefreshListView) home.findViewById(R.id.listviewForms)).setRefreshing();
        // Only a pull fetches the second form, and the newer "A form" is listed first.
        await(() -> rows(home, R.id.listviewForms).size() == 2);
        assertEquals("A form", text(rows(home, R.id.listviewForms).get(0), R.id.textViewSubject));
    }

    // ---------------------------------------------------------------- helpers

    /** A new team's creator on the forms tab, its first fetch done. */
    private static BonziNativeActivity forms(String first) {
        BonziNativeActivity home = AppRun.teamHome(first, "Wrens");
        AppRun.clickText(home, home.getString(R.string.forms));
        pass(400);
        AppRun.settle();
        assertTrue(home.getLastFragment() instanceof FormsListFragment);
        // Robolectric's MimeTypeMap starts without these mappings, so they are added for the app's
        // type lookups.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        return home;
    }

    private static AddFormActivity addForm(BonziNativeActivity home) {
        // The add button starts AddFormActivity, which AppRun.next returns.
        AppRun.click(home, R.id.imageButtonAdd);
        return AppRun.next(home, AddFormActivity.class);
    }

    private static File file(Activity activity, String name, byte[] bytes) throws Exception {
        // Written to the activity's external files folder, and handed to the picker result as a
        // file URI.
        File f = new File(activity.getExternalFilesDir(null), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Chooses "select form" and answers the file picker with this file. */
    private static void pick(AddFormActivity add, File file) {
        AppRun.clickText(add, add.getString(R.string.select_form));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(0);
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answers the picker with RESULT_OK and the file's URI as the data.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Names the picked file, adds it and waits until the forms list shows it. */
    private static void upload(BonziNativeActivity home, AddFormActivity add, String name, String description) {
        // The row count is taken first, so the await knows when the new form is listed.
        int count = rows(home, R.id.listviewForms).size();
        type(add, R.id.editTextFormName, name);
        type(add, R.id.editTextFormDesc, description);
        AppRun.clickText(add, add.getString(R.string.add));
        // The add screen finishes straight after the click, before the upload has shown in the
        // list.
        assertTrue(add.isFinishing());
        await(() -> rows(home, R.id.listviewForms).size() == count + 1);
        assertEquals(AppRun.string(R.string.form_sent), AppRun.toast());
    }

    /** Taps the row and fetches the address the app hands to the browser. */
    private static byte[] download(BonziNativeActivity home, int index) throws Exception {
        ListView list = home.findViewById(R.id.listviewForms).findViewById(android.R.id.list);
        // The ListView position is one more than the rows index.
        list.performItemClick(rows(home, R.id.listviewForms).get(index), index + 1, 0);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's address starts with FORM_URL.
        assertTrue(view.getDataString().startsWith(Constants.INSTANCE.FORM_URL));
        // Spaces in the address are sent as %20, as a browser would, before the file is read in
        // full.
        try (InputStream in = new URL(view.getDataString().replace(" ", "%20")).openStream()) {   // as a browser sends it
            return in.readAllBytes();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
