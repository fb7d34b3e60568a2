/*
 * Lets the user name a form, attach one file by camera or document picker, and start its upload.
 * The camera path creates a file in the app's external pictures folder, wraps it in a FileProvider
 * URI, and keeps both in the shared Constants singleton. onActivityResult resolves whichever URI
 * came back to a file path, stores it in localFormPath and localFormFile, and tints the select
 * icon green. onAddFormClick needs a name and a resolved file, then hands the selection to
 * SendFormTask through Constants. onDestroy resets the shared capture and form URIs.
 */
package com.fennovia.form;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.tasks.SendFormTask;

import java.io.File;
import java.util.List;

public class AddFormActivity extends AppCompatActivity {
    private static String TAG = AddFormActivity.class.getSimpleName();

    /**
     * Request codes passed with each outgoing intent; onActivityResult branches on them to tell a
     * picked document from a captured photo.
     */
    private static final int REQUEST_CODE_PICKER = 101;
    private static final int REQUEST_CODE_PHOTO_CAPTURE = 102;

    private EditText editTextFormName, editTextFormDesc;
    /**
     * Set only when a returned URI resolves to a path; it stays Uri.EMPTY until then.
     */
    private Uri localFormPath = Uri.EMPTY;
    /**
     * Null means no file is attached yet, and onAddFormClick refuses to upload in that state.
     */
    private File localFormFile = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_form);
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_ADD_FORM);
        initilize();

    }

    private void initilize() {
        editTextFormName = (EditText) findViewById(R.id.editTextFormName);
        editTextFormDesc = (EditText) findViewById(R.id.editTextFormDesc);
    }

    public void onCancelClick(View v) {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared values so a later screen does not reuse this screen's capture URI or
        // form URI.
        Constants.INSTANCE.IMAGE_FILE = null;
        Constants.INSTANCE.IMAGE_PATH = Uri.EMPTY;
        Constants.INSTANCE.FORM_PATH = Uri.EMPTY;
    }

    public void onFormClick(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.form_options);

        alert.setPositiveButton(R.string.take_photo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The name is a fixed prefix, the current time in milliseconds and ".jpg", so each
                // capture gets its own file.
                Constants.INSTANCE.IMAGE_FILE = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "Bonzi" + String.valueOf(System.currentTimeMillis()) + ".jpg");

                // Stored in Constants rather than a field because onActivityResult reads the
                // capture URI back from there. The camera app writes the photo into this content
                // URI through EXTRA_OUTPUT.
                Constants.INSTANCE.IMAGE_PATH = FileProvider.getUriForFile(AddFormActivity.this, "com.fennovia.provider", Constants.INSTANCE.IMAGE_FILE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Constants.INSTANCE.IMAGE_PATH);

                int currentapiVersion = Build.VERSION.SDK_INT;
                try {
                    // From Lollipop on, the write flag goes on the intent itself. On older
                    // versions, read and write access is granted to each package whose activity
                    // can handle the capture intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, Constants.INSTANCE.IMAGE_PATH, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] permissionsRequired;

                // check permission , only sdk >=18 needs READ_EXTERNAL_STORAGE
                if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    permissionsRequired = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };
                } else {
                    permissionsRequired = new String[]{
                            Manifest.permission.CAMERA
                    };
                }

                Log.i("Camera roll", "it's go time 2");
                // The request code given here is the one onActivityResult later matches to handle
                // the captured photo.
                ConstantFunctions.permissionAskOrStartFunction(AddFormActivity.this, intent, REQUEST_CODE_PHOTO_CAPTURE, permissionsRequired);
            }
        });

        alert.setNegativeButton(R.string.select_form,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        try {
                            String[] permissions = new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                            };
                            ConstantFunctions.permissionAskOrStartFunction(AddFormActivity.this, intent, REQUEST_CODE_PICKER, permissions);

                        } catch (ActivityNotFoundException e) {
                            ConstantFunctions.showToast(AddFormActivity.this, R.string.please_install_a_file_manager);
                        }

                    }
                });

        alert.setCancelable(true);
        // A null listener on the neutral button just dismisses the dialog, as does tapping outside
        // it, since the dialog is cancelable.
        alert.setNeutralButton(R.string.cancel, null);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK, so a cancelled picker or camera leaves any earlier
        // selection in place.
        if (requestCode == REQUEST_CODE_PICKER && resultCode == RESULT_OK) {
            try {
                // A null data intent throws inside the try and lands in the catch, which shows the
                // same failure toast as an unresolvable path.
                Uri originalUri = data.getData();

                String imagePath = ConstantFunctions.getPath(this, originalUri);
                if (imagePath == null) {
                    ConstantFunctions.toastOnMainThead(R.string.failed_to_access_file, this);
                } else {
                    // Keeps the original content URI and the resolved file together so the upload
                    // has both.
                    localFormPath = originalUri;
                    localFormFile = new File(imagePath);
                    int color = ContextCompat.getColor(this, R.color.green_light);
                    ImageView imageView = (ImageView) findViewById(R.id.imageViewSelectForm);
                    // The MULTIPLY tint with green_light is the only visual sign that a file is
                    // attached.
                    imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
            } catch(Exception e){
                ConstantFunctions.toastOnMainThead(R.string.failed_to_access_file, this);
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_CAPTURE && resultCode == RESULT_OK) {
            // Tells observers of the capture URI that the camera has written new content there.
            getContentResolver().notifyChange(Constants.INSTANCE.IMAGE_PATH, null);

            try {
                // Resolves the URI stored when the capture started, not data.getData(), because
                // the camera was told where to write.
                String imagePath = ConstantFunctions.getPath(this, Constants.INSTANCE.IMAGE_PATH);
                if (imagePath == null) {
                    ConstantFunctions.toastOnMainThead(R.string.failed_to_access_file, this);
                } else {
                    localFormPath = Constants.INSTANCE.IMAGE_PATH;
                    localFormFile = new File(imagePath);
                    int color = ContextCompat.getColor(this, R.color.green_light);
                    ImageView imageView = (ImageView) findViewById(R.id.imageViewSelectForm);
                    imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }

            } catch (Exception e) {
                ConstantFunctions.showToast(AddFormActivity.this, R.string.failed_to_load);
                LogUtils.LOGE(TAG, "Failed to load.." + e);
            } catch (OutOfMemoryError e) {
                ConstantFunctions.showToast(this, R.string.photo_cannot_upload_please_clear_memory);
                LogUtils.LOGE("Photo Capture Error", "Out of memeory!!!" + e.toString());
            }
        }
    }

    public void onAddFormClick(View v) {
        String name = editTextFormName.getText().toString();
        // Only the empty string is rejected, so a name of spaces passes this check.
        if (name.equals("")) {
            ConstantFunctions.toastOnMainThead(R.string.please_select_a_name_for_the_form, this);
            return;
        }

        if (localFormFile == null) {
            ConstantFunctions.toastOnMainThead(R.string.please_select_a_form, this);
            return;
        }

        // SendFormTask is given only text params; the file itself travels through these Constants
        // fields.
        Constants.INSTANCE.FORM_PATH = localFormPath;
        Constants.INSTANCE.FORM_FILE = localFormFile;
        // The order is team id from the "current_team" shared value, owner id, form name,
        // description.
        String[] params = new String[]{
                AppStatus.getSharedStringValue("current_team", AddFormActivity.this),
                Constants.INSTANCE.FORM_OWNER,
                editTextFormName.getText().toString(),
                editTextFormDesc.getText().toString()
        };

        SendFormTask sendFormTask = new SendFormTask(this);
        sendFormTask.execute(new String[][]{params});

        // Closes the screen right after starting the task, and the list refresh below is requested
        // without waiting for the upload to finish.
        onBackPressed();
        if (Constants.INSTANCE.bonziNativeActivity != null) {
            Fragment fragment = Constants.INSTANCE.bonziNativeActivity.getLastFragment();
            // The refresh runs only when the host's last fragment is exactly FormsListFragment.
            if (fragment != null && fragment.getClass() == FormsListFragment.class) {
                FormsListFragment formsListFragment = (FormsListFragment) fragment;
                formsListFragment.getForms();
            }
        }
    }
}
