/*
 * Edits a team's details, sponsor logo and team photo, then sends the changes through
 * UpdateTeamTask. onCreateView reads the team and sport list from the arguments, and setUpWidgets
 * fills every field from them. Picking an image runs through a chooser dialog, the camera or a
 * gallery picker, onActivityResult and setPhoto, which either crops a team photo (request 108,
 * then SendTeamPhotoTask) or sends a logo right away; this fragment is the tasks' listener for the
 * returned ids. The picked image passes between steps in fields of Constants.INSTANCE, and
 * wasTeamPhotoClicked, set before the dialog opens, chooses the route.
 */
package com.fennovia.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.TeamsData;
import com.fennovia.photos.DialogAdapter;
import com.fennovia.rosters.CropImage;
import com.fennovia.tasklisteners.TeamSettingsPhotoListener;
import com.fennovia.tasks.SendTeamPhotoTask;
import com.fennovia.tasks.SendTeamSettingPhotosTask;
import com.fennovia.tasks.UpdateTeamTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeamInformationActivity extends Fragment implements TeamSettingsPhotoListener {
    private ImageView imageViewTeamSponsorLogo, imageViewTeamPhoto;
    private Spinner spinnerState, spinnerSports;

    private EditText editTextTeamName,
            editTextCity,
            editTextZipCode,
            editTextLeagueName,
            editTextleagueWebsite,
            editTextDivision,
            editTextSeasonEvent;
    private LinearLayout saveTeamInfoButton, linearLayoutTeamSponsorLogo, linearLayoutChangeTeamPhoto;
    private BonziNativeActivity context;
    /**
     * Set when the logo is replaced or deleted; onSaveTeamInfoClick writes logoId into the team
     * only when this is true.
     */
    private boolean didChangeTeamLogo;
    private boolean didChangeTeamPhoto;
    /**
     * Pending ids, "0" until setUpWidgets copies the team's stored ids; the delete handlers put
     * "0" back and the upload callbacks replace them.
     */
    private String logoId = "0";
    private String teamPhotoId = "0";
    private RelativeLayout relativeLayoutDeleteTeamSponsorLogo, relativeLayoutDeleteTeamPhoto;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    /**
     * Chooses the route in setPhoto: true crops and sends a team photo, false sends a sponsor
     * logo. Each upload click handler sets it before the picker opens.
     */
    private boolean wasTeamPhotoClicked = true;
    private TeamsData teamsData;
    public static String TAG = TeamInformationActivity.class.getSimpleName();
    /**
     * Sport names for the spinner, replaced by the "sports" argument in onCreateView.
     */
    private ArrayList<String> sportsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_TEAM_INFO);
        // The host must be a BonziNativeActivity, because its header views are used directly.
        context = (BonziNativeActivity) getActivity();
        BonziNativeActivity.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.team_information);
        context.tvBackButton.setText(R.string.team_settings);

        // getArguments() must be non-null and hold "teamData", because setUpWidgets reads
        // teamsData without a null check.
        teamsData = (TeamsData) getArguments().getSerializable("teamData");
        sportsList = getArguments().getStringArrayList("sports");

        View myFragmentView;
        myFragmentView = inflater.inflate(R.layout.team_information, container, false);
        setUpWidgets(myFragmentView);
        return myFragmentView;
    }

    private void setUpWidgets(final View myFragmentView) {
        imageViewTeamSponsorLogo = (ImageView) myFragmentView.findViewById(R.id.imageViewTeamSponsorLogo);
        imageViewTeamPhoto = (ImageView) myFragmentView.findViewById(R.id.imageViewTeamPhoto);
        spinnerState = (Spinner) myFragmentView.findViewById(R.id.spinnerState);
        spinnerSports = (Spinner) myFragmentView.findViewById(R.id.spinnerSports);

        editTextTeamName = (EditText) myFragmentView.findViewById(R.id.editTextTeamName);
        editTextCity = (EditText) myFragmentView.findViewById(R.id.editTextCity);
        editTextZipCode = (EditText) myFragmentView.findViewById(R.id.editTextZipCode);
        editTextLeagueName = (EditText) myFragmentView.findViewById(R.id.editTextLeagueName);
        editTextleagueWebsite = (EditText) myFragmentView.findViewById(R.id.editTextleagueWebsite);
        editTextDivision = (EditText) myFragmentView.findViewById(R.id.editTextDivision);
        editTextSeasonEvent = (EditText) myFragmentView.findViewById(R.id.editTextSeasonEvent);

        relativeLayoutDeleteTeamSponsorLogo = (RelativeLayout) myFragmentView
                .findViewById(R.id.relativeLayoutDeleteTeamSponsorLogo);
        relativeLayoutDeleteTeamPhoto = (RelativeLayout) myFragmentView.findViewById(R.id.relativeLayoutDeleteTeamPhoto);
        saveTeamInfoButton = (LinearLayout) myFragmentView.findViewById(R.id.saveTeamInfoButton);

        saveTeamInfoButton.setOnClickListener(view -> {
            onSaveTeamInfoClick();
        });
        linearLayoutTeamSponsorLogo = (LinearLayout) myFragmentView.findViewById(R.id.linearLayoutTeamSponsorLogo);
        linearLayoutTeamSponsorLogo.setOnClickListener(view -> {
            onUploadTeamSponsorLogoClick();
        });

        linearLayoutChangeTeamPhoto = (LinearLayout) myFragmentView.findViewById(R.id.linearLayoutChangeTeamPhoto);
        linearLayoutChangeTeamPhoto.setOnClickListener(view -> {
            onUploadTeamPhotoClick();
        });

        relativeLayoutDeleteTeamSponsorLogo.setOnClickListener(view -> {
            onDeleteTeamTeamSponorLogoClick();
        });
        relativeLayoutDeleteTeamPhoto.setOnClickListener(view -> {
            onDeleteTeamPhotoClick();
        });

        // State names come from Constants.states, and the stored state is selected by its index in
        // that list.
        List<String> statesList = Arrays.asList(Constants.states);

        ArrayAdapter<String> stateSpinnerArrayAdapter =
                new ArrayAdapter<>(context, R.layout.align_right_spinner_textview, statesList);
        spinnerState.setAdapter(stateSpinnerArrayAdapter);
        if (!BonziTeamModel.isEmpty(teamsData.getState())) {
            int statePosition = statesList.indexOf(teamsData.getState());
            spinnerState.setSelection(statePosition);
        }


        // This spinner uses the list from the arguments, so the stored sport is selected only when
        // it matches one of those strings.
        ArrayAdapter<String> sportsSpinnerArrayAdapter =
                new ArrayAdapter<>(context, R.layout.align_right_spinner_textview, sportsList);
        spinnerSports.setAdapter(sportsSpinnerArrayAdapter);
        if (!BonziTeamModel.isEmpty(teamsData.getSport())) {
            int teamSportPosition = sportsList.indexOf(teamsData.getSport());
            spinnerSports.setSelection(teamSportPosition);
        }

        ConstantFunctions.setupSpinner(spinnerState);
        ConstantFunctions.setupSpinner(spinnerSports);

        editTextTeamName.setText(teamsData.getSubject());
        editTextCity.setText(teamsData.getCity());
        editTextZipCode.setText(teamsData.getZip());
        editTextLeagueName.setText(teamsData.getLeague());
        editTextleagueWebsite.setText(teamsData.getLeagueUrl());
        editTextDivision.setText(teamsData.getDivision());
        editTextSeasonEvent.setText(teamsData.getSeason());

        mImageLoader = ImageLoader.getInstance();

        // Each image loads from Constants IMAGE_URL plus its id, with a placeholder drawable for
        // loading, empty and failed states. Its delete control is shown only when an id is
        // present.
        if (!BonziTeamModel.isEmpty(teamsData.getLogo_id())) {
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.picture_place_card)
                    .showImageForEmptyUri(R.drawable.picture_place_card)
                    .showImageOnFail(R.drawable.picture_place_card)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            mImageLoader.displayImage(Constants.INSTANCE.IMAGE_URL + teamsData.getLogo_id(), imageViewTeamSponsorLogo, options);
            relativeLayoutDeleteTeamSponsorLogo.setVisibility(View.VISIBLE);
        } else {
            relativeLayoutDeleteTeamSponsorLogo.setVisibility(View.GONE);
        }

        if (!BonziTeamModel.isEmpty(teamsData.getPhoto_id())) {
            // This builder replaces options, so when both images exist the delete handlers later
            // display their drawables with the photo's options.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.menu_roster)
                    .showImageForEmptyUri(R.drawable.menu_roster)
                    .showImageOnFail(R.drawable.menu_roster)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            mImageLoader.displayImage(Constants.INSTANCE.IMAGE_URL + teamsData.getPhoto_id(), imageViewTeamPhoto, options);
            relativeLayoutDeleteTeamPhoto.setVisibility(View.VISIBLE);
        } else {
            relativeLayoutDeleteTeamPhoto.setVisibility(View.GONE);
        }
        // The pending ids start as the stored ones; onSaveTeamInfoClick uses them only when the
        // matching didChange flag is set.
        logoId = teamsData.getLogo_id();
        teamPhotoId = teamsData.getPhoto_id();

    }

    public void onUploadTeamSponsorLogoClick() {
        wasTeamPhotoClicked = false;
        upLoadImage();
    }

    /**
     * Shows the placeholder, marks the logo changed and sets logoId to "0", which
     * onSaveTeamInfoClick then writes into the team.
     */
    public void onDeleteTeamTeamSponorLogoClick() {
        mImageLoader.displayImage("drawable://" + R.drawable.picture_place_card, imageViewTeamSponsorLogo,
                options);
        didChangeTeamLogo = true;
        logoId = "0";
        relativeLayoutDeleteTeamSponsorLogo.setVisibility(View.GONE);
    }

    public void onUploadTeamPhotoClick() {
        wasTeamPhotoClicked = true;
        upLoadImage();
    }


    /**
     * Opens a list dialog whose first entry (position 0) takes a camera picture and whose other
     * entries open a gallery picker. Results come back to onActivityResult as request 118 or 101.
     */
    public void upLoadImage() {
        final DialogAdapter adapter = new DialogAdapter(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.add_a_photo_to_this_user);
        builder.setAdapter(adapter, (dialog, position) -> {
            if (position == 0) {
                Intent camera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera writes to a new external-storage file named "Bonzi" plus the current
                // milliseconds. Its Uri is kept in Constants so the request-118 branch can read
                // the picture.
                Constants.INSTANCE.IMAGE_FILE = new File(Environment.getExternalStorageDirectory(), "Bonzi"
                        + String.valueOf(System.currentTimeMillis()) + ".jpg");
                Constants.INSTANCE.IMAGE_PATH = Uri.fromFile(Constants.INSTANCE.IMAGE_FILE);
                Uri cameraURI = Constants.INSTANCE.IMAGE_PATH;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraURI = FileProvider.getUriForFile(getActivity(), "com.fennovia.provider", Constants.INSTANCE.IMAGE_FILE);
                    Constants.INSTANCE.IMAGE_PATH = cameraURI;
                    // grant read and write permission to the camera app
                    camera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                Log.i(TAG, Constants.INSTANCE.IMAGE_PATH.getPath());

                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraURI);

                String[] permission;
                // From API 18 the storage permissions are requested along with the camera one;
                // before that only the camera is asked for. The code 118 passed here is the one
                // onActivityResult matches for camera results.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                } else {
                    permission = new String[]{Manifest.permission.CAMERA};
                }
                ConstantFunctions
                        .permissionAskOrStartFunction(context, camera,
                                118, permission);


            } else {
                final Intent galIntent = new Intent();

                galIntent.setType("image/*");

                galIntent.setAction(Intent.ACTION_GET_CONTENT);

                Log.i("Camera roll", "it's go time 6");

                startActivityForResult(
                        Intent.createChooser(galIntent,
                                "Complete action using"), 101);
            }
        });
        builder.create().show();
    }

    /**
     * Mirrors the logo delete: placeholder drawable, changed flag, id "0", and it hides its own
     * delete control.
     */
    public void onDeleteTeamPhotoClick() {
        mImageLoader.displayImage("drawable://" + R.drawable.bonzi_angel, imageViewTeamPhoto,
                options);
        didChangeTeamPhoto = true;
        teamPhotoId = "0";
        relativeLayoutDeleteTeamPhoto.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap image = null;

        // Local copy so the upload thread's lambda captures a fixed reference.
        BonziNativeActivity context = this.context;
        if (resultCode == Activity.RESULT_OK) {
            // Gallery result: data carries the picked Uri; with no data, only mFromPhotoSelection
            // is cleared.
            if (requestCode == 101) {
                if (data != null) {
                    Constants.INSTANCE.IMAGE_PATH = data.getData();
                    // Picasso's get() blocks and may not run on the main thread, so loading runs
                    // on a worker. The image is scaled to fit within 1689 by 1689 keeping its
                    // ratio, e.g. 3378 by 2000 becomes 1689 by 1000.
                    final Thread uploadThread = new Thread(() -> {
                        try {
                            final Bitmap bitmap = Picasso.with(context)
                                    .load(Constants.INSTANCE.IMAGE_PATH)
                                    .resize(1689, 1689).centerInside()
                                    .error(R.drawable.user_grey).get();

                            // Posts back to the main thread because setPhoto changes views and may
                            // start an activity.
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {

                                        @Override
                                        public void run() {
                                            setPhoto(bitmap);
                                            Constants.INSTANCE.IMAGE = bitmap;
                                            Constants.INSTANCE.mFromPhotoSelection = true;
                                        }
                                    });
                        } catch (final Exception e) {
                            // This runs on the worker thread, so both failure kinds show their
                            // toast through a helper that targets the main thread.
                            ConstantFunctions.toastOnMainThead(R.string.failed_to_load, context);
                            LogUtils.LOGE(TAG, "Failed to load=="
                                    + e);
                        } catch (final OutOfMemoryError e) {
                            ConstantFunctions.toastOnMainThead(R.string.photo_cannot_upload_please_clear_memory, context);
                            LogUtils.LOGE(
                                    "Photo capture error",
                                    "Out of memeory!!!" + e.toString());
                        }
                    });
                    uploadThread.start();
                } else {
                    Constants.INSTANCE.mFromPhotoSelection = false;
                }
            } else if (requestCode == 118) {

                // Camera result: the picture is at IMAGE_PATH, set before the camera started.
                // IMAGE keeps the full bitmap, and the request-108 branch reads its width and
                // height.
                context.getContentResolver().notifyChange(Constants.INSTANCE.IMAGE_PATH, null);


                try {
                    image = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                            Constants.INSTANCE.IMAGE_PATH);
                    Constants.INSTANCE.IMAGE = image;
                    Constants.INSTANCE.mFromPhotoSelection = true;
                    setPhoto(MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                            Constants.INSTANCE.IMAGE_PATH));
                } catch (final Exception e) {
                    Toast.makeText(context, "Failed to load", Toast.LENGTH_SHORT).show();
                    LogUtils.LOGE(TAG, "Failed to load.." + e);
                } catch (final OutOfMemoryError e) {
                    ConstantFunctions.showToast(context, R.string.photo_cannot_upload_please_clear_memory);
                    LogUtils.LOGE("Photo Capture Error", "Out of memmory!!!"
                            + e.toString());
                }
            } else if (requestCode == 108 && data != null) {
                // Crop result: the cropped bitmap is in Constants IMAGE_CROPED, and crop-info must
                // hold at least six ints. Slots 3 and 4 are the uncropped image's width and height
                // minus crop-info 3 and 4: with a 1000-pixel-wide image and crop-info[3] of 200,
                // slot 3 becomes 800.
                int[] coordinateInformation = data
                        .getIntArrayExtra("crop-info");
                imageViewTeamPhoto.setImageBitmap(Constants.INSTANCE.IMAGE_CROPED);
                relativeLayoutDeleteTeamPhoto.setVisibility(View.VISIBLE);
                didChangeTeamPhoto = true;
                // crop coordinates, team id and an empty caption; the last two slots stay empty
                Object[] photoParams = new Object[10];
                photoParams[0] = coordinateInformation[0];
                photoParams[1] = coordinateInformation[1];
                photoParams[2] = coordinateInformation[2];
                photoParams[3] = Constants.INSTANCE.IMAGE.getWidth() - coordinateInformation[3];
                photoParams[4] = Constants.INSTANCE.IMAGE.getHeight() - coordinateInformation[4];
                photoParams[5] = coordinateInformation[5];
                photoParams[6] = AppStatus.getSharedStringValue("current_team", context);
                photoParams[7] = "";
                new SendTeamPhotoTask(context, this).execute(photoParams);
            }
        }
    }

    /**
     * Opens CropImage with a 13:8 aspect and asks for the data back; its result arrives as request
     * 108.
     */
    private void performCrop() {
        Intent cropIntent = new Intent(context,
                CropImage.class);
        cropIntent.putExtra("image-path", "");
        cropIntent.putExtra("scale", true);

        cropIntent.putExtra("aspectX", 13);
        cropIntent.putExtra("aspectY", 8);
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("scaleUpIfNeeded", true); // if we need to zoom in
        // we do
        startActivityForResult(cropIntent, 108);

    }

    /**
     * A team photo goes through the cropper first and is sent only from the request-108 branch. A
     * logo is shown and sent at once, with wasTeamPhotoClicked passed as false, and this fragment
     * is the task's listener.
     */
    public void setPhoto(Bitmap bitmap) {
        if (wasTeamPhotoClicked) {
            performCrop();
        } else {
            imageViewTeamSponsorLogo.setImageBitmap(bitmap);
            didChangeTeamLogo = true;
            relativeLayoutDeleteTeamSponsorLogo.setVisibility(View.VISIBLE);
            new SendTeamSettingPhotosTask(context, this).execute(wasTeamPhotoClicked);

        }
    }

    public void onSaveTeamInfoClick() {

        ListView listView = new ListView(context);

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

            }
        });
        String teamName = editTextTeamName.getText().toString();

        if (BonziTeamModel.isEmpty(teamName)) {
            ConstantFunctions.toastOnMainThead("Team Name are Required For Teams", context);
            return;
        }
        String websiteUrl = editTextleagueWebsite.getText().toString();
        boolean isValid = true;
        // An empty box clears the stored URL and counts as valid.
        if (websiteUrl.length() == 0) {
            teamsData.setLeagueUrl("");
        } else {
            try {
                // Text with no scheme, such as a bare host name, makes new URL throw
                // MalformedURLException and counts as invalid.
                URL leagueWebsite = new URL(websiteUrl);
                leagueWebsite.toURI();
                isValid = URLUtil.isValidUrl(websiteUrl);
                if (isValid) {
                    if ((websiteUrl.startsWith("http://") || websiteUrl.startsWith("https://"))) {
                        teamsData.setLeagueUrl(websiteUrl);
                    } else {
                        isValid = false;
                    }
                }
            } catch (MalformedURLException e) {
                isValid = false;
            } catch (URISyntaxException e) {
                isValid = false;
            }
        }
        if (!isValid) {
            ConstantFunctions.showAlert(context, R.string.invalid_web_address, R.string.your_web_address_invalid, false);
        } else {
            teamsData.setSubject(teamName);
            teamsData.setCity(editTextCity.getText().toString());
            teamsData.setZip(editTextZipCode.getText().toString());
            teamsData.setLeague(editTextLeagueName.getText().toString());
            teamsData.setDivision(editTextDivision.getText().toString());
            teamsData.setSeason(editTextSeasonEvent.getText().toString());
            teamsData.setState((String) spinnerState.getSelectedItem());

            // With an empty sports list the spinner has no selected item, so the stored sport is
            // kept.
            if (sportsList.size() != 0) {
                teamsData.setSport((String) spinnerSports.getSelectedItem());
            }

            // Pending ids replace the stored ones only if they changed on this screen. A deleted
            // photo gives "0"; a finished crop gives whatever onUploadedTeamPhoto stored.
            teamsData.setLogo_id(didChangeTeamLogo ? logoId : teamsData.getLogo_id());
            teamsData.setPhoto_id(didChangeTeamPhoto ? teamPhotoId : teamsData.getPhoto_id());

            // The update task runs with the flag false, where TeamDeleteActivity passes true. The
            // host's team is then refreshed.
            new UpdateTeamTask(context, false).execute(teamsData);
            ((BonziNativeActivity) getActivity()).refreshTeam(true);
        }
    }


    /**
     * Writes the uploaded logo id into teamsData at once, not only through the didChangeTeamLogo
     * check on save.
     */
    @Override
    public void onUploadedSponsorLogoPhoto(String photoId) {
        logoId = photoId;
        teamsData.setLogo_id(logoId);
    }

    /**
     * Stores only the pending id. It reaches teamsData on save because the crop result has already
     * set didChangeTeamPhoto.
     */
    @Override
    public void onUploadedTeamPhoto(String photoId) {
        teamPhotoId = photoId;

    }

}
