package com.fennovia.Team;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.R;
import com.fennovia.SelectTeamActivity;
import com.fennovia.account.LoginActivity;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.TeamsData;
import com.fennovia.tasklisteners.CreateTeamListener;
import com.fennovia.tasklisteners.TeamSettingsPhotoListener;
import com.fennovia.tasks.CreateTeamTask;
import com.fennovia.tasks.SendTeamSettingPhotosTask;
import com.fennovia.tasks.UpdateTeamTask;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Second step of creating a team: an optional logo, then CreateTeamTask with the "teamInfo"
 * values from CreateTeamInfoActivity. A chosen logo is uploaded for the new team and set on it
 * with UpdateTeamTask, which calls onTeamLogoAddedToTeam; the team list then opens and fetches
 * the teams again.
 */
public class CreateTeamCreateActivity extends Activity implements CreateTeamListener, TeamSettingsPhotoListener {

    static final String TAG = "CreateTeamCreateActivity";
    private static final int PICK_LOGO = 101;

    private String[] teamInfo;
    private TeamsData mTeam;
    private boolean logoPicked;
    private ImageView imageViewTeamLogo;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_team_create);
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_CREATE_TEAM_CREATE);

        teamInfo = getIntent().getStringArrayExtra("teamInfo");
        ((TextView) findViewById(R.id.textViewTeamName)).setText(teamInfo[0]);
        imageViewTeamLogo = (ImageView) findViewById(R.id.imageViewTeamLogo);

        findViewById(R.id.linearLayoutTeamLogo).setOnClickListener(v -> onAddLogoClick());
        findViewById(R.id.buttonCreateTeam).setOnClickListener(v -> onCreateTeamClick());
    }

    private void onAddLogoClick() {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_CREATE_TEAM_PHOTO);
        Intent galIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(galIntent, getString(R.string.add_team_logo)), PICK_LOGO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_LOGO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Picasso's get() is synchronous, so the image is loaded off the main thread.
            new Thread(() -> {
                try {
                    final Bitmap bitmap = Picasso.with(this).load(data.getData())
                            .resize(1689, 1689).centerInside().get();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Constants.INSTANCE.IMAGE = bitmap;
                        imageViewTeamLogo.setImageBitmap(bitmap);
                        logoPicked = true;
                    });
                } catch (Exception e) {
                    ConstantFunctions.toastOnMainThead(R.string.failed_to_load, this);
                    LogUtils.LOGE(TAG, "Failed to load==" + e);
                } catch (OutOfMemoryError e) {
                    ConstantFunctions.toastOnMainThead(R.string.photo_cannot_upload_please_clear_memory, this);
                    LogUtils.LOGE(TAG, "Out of memory " + e);
                }
            }).start();
        }
    }

    private void onCreateTeamClick() {
        mProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait),
                getString(R.string.creating_team));
        // The task calls back only on success; a failure shows its toast and closes the dialog.
        new CreateTeamTask(this, this) {
            @Override
            protected void onPostExecute(List<TeamsData> teams) {
                if (teams == null || teams.size() == 0) {
                    hideProgress();
                }
                super.onPostExecute(teams);
            }
        }.execute(teamInfo);
    }

    @Override
    public void onCreateTeamTaskCompleted(TeamsData team) {
        mTeam = team;
        if (logoPicked && Constants.INSTANCE.IMAGE != null) {
            // The upload goes to the team in "current_team".
            AppStatus.saveSharedStringValue("current_team", team.getI_id(), this);
            // The upload recycles the bitmap, so the view lets go of it first.
            imageViewTeamLogo.setImageDrawable(null);
            new SendTeamSettingPhotosTask(this, this) {
                @Override
                protected void onPostExecute(String photoId) {
                    super.onPostExecute(photoId);
                    // The team exists even when its logo could not be sent.
                    if (photoId == null) {
                        onTeamLogoAddedToTeam();
                    }
                }
            }.execute(false);
        } else {
            onTeamLogoAddedToTeam();
        }
    }

    @Override
    public void onUploadedSponsorLogoPhoto(String photoId) {
        mTeam.setLogo_id(photoId);
        new UpdateTeamTask(this, false).execute(mTeam);
    }

    @Override
    public void onUploadedTeamPhoto(String photoId) {
    }

    /**
     * Ends the create-team flow on a freshly fetched team list (also called by UpdateTeamTask).
     */
    public void onTeamLogoAddedToTeam() {
        hideProgress();
        LoginActivity.isFromLogin = false;
        Intent intent = new Intent(this, SelectTeamActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
