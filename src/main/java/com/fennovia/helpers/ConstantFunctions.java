package com.fennovia.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.account.LoginActivity;
import com.fennovia.db.UserDbAdapter;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.TeamsData;
import com.fennovia.models.UserData;
import com.fennovia.tasklisteners.EditGameScoreListener;
import com.fennovia.tasks.EditGameScoreTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers shared by the screens, tasks and web services: toasts and dialogs, server replies,
 * the fragment slots of BonziNativeActivity, photo picking and small view tweaks.
 */
public class ConstantFunctions {

    private static final String TAG = "ConstantFunctions";

    // ---------------------------------------------------------------- toasts and dialogs

    /**
     * Short toast; callers off the main thread get it posted to the main looper.
     */
    public static void showToast(final Context context, final String message) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            toastOnMainThead(message, context);
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showLongToast(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void toastOnMainThead(final String message, final Context context) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastOnMainThead(int resId, Context context) {
        if (context != null) {
            toastOnMainThead(context.getString(resId), context);
        }
    }

    /**
     * Alert with an Ok button.
     */
    public static void showAlert(Context context, int titleRes, int messageRes, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
        bonzifiAlertDialog(dialog, context);
    }

    /**
     * Gives the buttons of a shown dialog the app's colour.
     */
    public static void bonzifiAlertDialog(AlertDialog dialog, Context context) {
        if (dialog == null || context == null) {
            return;
        }
        int color = ContextCompat.getColor(context, R.color.blue_star_blue);
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }

    /**
     * Shows the opponent's contact name, phone and email.
     */
    public static void showOpponentData(Context context, EventsData event) {
        StringBuilder message = new StringBuilder();
        for (String value : new String[]{event.getContactName(), event.getContactPhone(),
                event.getContactEmail()}) {
            if (clearIfEmpty(value).length() > 0) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(value);
            }
        }
        String opponent = clearIfEmpty(event.getOpponent());
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(opponent.length() > 0 ? opponent : context.getString(R.string.opponent))
                .setMessage(message.toString())
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
        bonzifiAlertDialog(dialog, context);
    }

    /**
     * Asks for the team's and the opponent's score of a game, both or none, and saves them with
     * EditGameScoreTask, which hands the saved copy of the event to the listener.
     */
    public static void editScores(final Context context, final EventsData event,
                                  final EditGameScoreListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = intToDp(16, context);
        layout.setPadding(padding, padding, padding, 0);

        final EditText editTextScore = new EditText(context);
        editTextScore.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextScore.setHint(R.string.score);
        editTextScore.setText(clearIfEmpty(event.getScore()));
        layout.addView(editTextScore);

        final EditText editTextOpponentScore = new EditText(context);
        editTextOpponentScore.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextOpponentScore.setHint(R.string.opponent);
        editTextOpponentScore.setText(clearIfEmpty(event.getOpponentScore()));
        layout.addView(editTextOpponentScore);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.add_score)
                .setView(layout)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String score = editTextScore.getText().toString().trim();
                        String opponentScore = editTextOpponentScore.getText().toString().trim();
                        if (score.isEmpty() != opponentScore.isEmpty()) {
                            showToast(context, R.string.if_score_is_set_both_scores_must_be_set);
                            return;
                        }
                        EventsData edited;
                        try {
                            edited = (EventsData) event.clone();
                        } catch (CloneNotSupportedException e) {
                            edited = event;
                        }
                        edited.setScore(score);
                        edited.setOpponentScore(opponentScore);
                        edited.setQueryTypeToBeDone("update");
                        new EditGameScoreTask(context, listener).execute(edited);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        bonzifiAlertDialog(dialog, context);
    }

    // ---------------------------------------------------------------- server replies

    /**
     * True when the reply is JSON whose "status" is true.
     */
    public static boolean checkStatus(String result, String tag) {
        if (result == null || result.length() == 0) {
            LogUtils.LOGE(tag, "No response");
            return false;
        }
        try {
            return new JSONObject(result).getBoolean("status");
        } catch (Exception e) {
            LogUtils.LOGE(tag, "Bad response: " + result);
            return false;
        }
    }

    /**
     * The value under key as a string, or "" when the key is missing.
     */
    public static String checkIfStringInJson(JSONObject object, String key) {
        if (object == null || !object.has(key)) {
            return "";
        }
        return object.optString(key);
    }

    /**
     * "" for null or "null", else the value itself.
     */
    public static String clearIfEmpty(String value) {
        if (value == null || value.equals("null")) {
            return "";
        }
        return value;
    }

    // ---------------------------------------------------------------- teams and user

    public static void sortTeamsAlphabetically(List<TeamsData> teams) {
        if (teams == null) {
            return;
        }
        Collections.sort(teams, new Comparator<TeamsData>() {
            @Override
            public int compare(TeamsData first, TeamsData second) {
                return clearIfEmpty(first.getName()).compareToIgnoreCase(clearIfEmpty(second.getName()));
            }
        });
    }

    /**
     * The user row of the current team, or null.
     */
    public static UserData getCurrentUser(Context context) {
        return new UserDbAdapter(context).getUserData(
                AppStatus.getSharedStringValue("current_team", context));
    }

    public static boolean isAdmin(Context context) {
        UserData user = getCurrentUser(context);
        return user != null && user.getIs_admin();
    }

    /**
     * Logs out after LogoutTask: a null message means the logout failed.
     */
    public static void loggedOut(String message, BonziNativeActivity activity) {
        if (message != null) {
            AppStatus.saveSharedBoolValue("login_status", false, activity);
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            showToast(activity, message);
            activity.finish();
        } else {
            showToast(activity, R.string.not_able_to_logout);
        }
        activity.hideProgress();
    }

    // ---------------------------------------------------------------- fragments

    public static Fragment getFragmentFromTag(Context context, String tag) {
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        return ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Empties the detail pane and shows the panes again for what is left.
     */
    public static void clearSecondaryFragmentSlot(BonziNativeActivity activity) {
        if (BonziNativeActivity.linearLayoutSecondaryFragmentSlot != null) {
            BonziNativeActivity.linearLayoutSecondaryFragmentSlot.removeAllViews();
        }
        activity.setUpFragmentVisibility();
    }

    /**
     * Closes every fragment opened above the tabs and makes the current tab's fragment the one
     * shown again.
     */
    public static void clearStackTrace(Context context) {
        if (!(context instanceof BonziNativeActivity)) {
            return;
        }
        final BonziNativeActivity activity = (BonziNativeActivity) context;
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        Fragment last = activity.getLastFragment();
        activity.clearNonBaseFragments();
        // The tab's fragment becomes the shown one again when the shown one is a detail that is
        // closed here (a detail added meanwhile, not yet attached, is left alone).
        Fragment tab = getFragmentFromTag(activity, BonziNativeActivity.currentActionTag);
        if (activity.mActionManager != null && tab != null && last != null && last != tab
                && last.isAdded() && !Constants.baseFragments.contains(last.getTag())
                && Constants.baseFragments.contains(tab.getTag())) {
            activity.attachFragment(tab);
        }
        // Runs after the fragment transactions above
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.setUpFragmentVisibility();
            }
        });
    }

    /**
     * Used before a list opens a new detail. levels is how deep the callers' details go (1);
     * everything above the tab is closed.
     */
    public static void clearStackTrace(Context context, int levels) {
        clearStackTrace(context);
    }

    public static boolean ifTabletInLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // ---------------------------------------------------------------- photos and files

    /**
     * Opens the camera with a new file for the photo (Constants IMAGE_FILE, IMAGE_PATH); the
     * result comes to activity with resultRequestCode. Without the camera permission it is asked
     * for with permissionRequestCode instead.
     */
    public static void pickPhotoFromCameraOnFragment(Activity activity, int resultRequestCode,
                                                     int permissionRequestCode) {
        if (askForMissingPermissions(activity, permissionRequestCode, Manifest.permission.CAMERA)) {
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Constants.INSTANCE.IMAGE_FILE = new File(dir, "Photo" + System.currentTimeMillis() + ".jpg");
        Constants.INSTANCE.IMAGE_PATH = Uri.fromFile(Constants.INSTANCE.IMAGE_FILE);
        Uri outputUri = FileProvider.getUriForFile(activity, "com.fennovia.provider",
                Constants.INSTANCE.IMAGE_FILE);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, resultRequestCode);
    }

    /**
     * Opens the image picker; for album photos (101) several can be picked. Without the storage
     * permission it is asked for with permissionRequestCode instead.
     */
    public static void pickPhotoFromFileOnFragment(Activity activity, int resultRequestCode,
                                                   int permissionRequestCode) {
        if (askForMissingPermissions(activity, permissionRequestCode,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (resultRequestCode == 101) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(Intent.createChooser(intent, null), resultRequestCode);
    }

    /**
     * Starts intent for a result when the permissions are granted, else asks for them with the
     * same request code.
     */
    public static void permissionAskOrStartFunction(Activity activity, Intent intent, int requestCode,
                                                    String[] permissions) {
        if (!askForMissingPermissions(activity, requestCode, permissions)) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Asks for the permissions not yet granted and returns whether it asked. Storage permissions
     * are left out where the system no longer grants them (reads from API 33, writes from 30).
     */
    private static boolean askForMissingPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if ((permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 33)
                    || (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }

    /**
     * Decodes the picked photo at Constants IMAGE_PATH into IMAGE and marks it as waiting for
     * upload. With startUpload the photos screen uploads it at once if it is already resumed;
     * otherwise its onResume does.
     */
    public static void setUpPhotoForUpload(BonziNativeActivity activity, boolean startUpload) {
        Constants constants = Constants.INSTANCE;
        Bitmap bitmap = null;
        try {
            String path = activity.getRealPathFromURI(constants.IMAGE_PATH);
            constants.IMAGE_FILE = (path == null || path.length() == 0) ? null : new File(path);
        } catch (Exception e) {
            constants.IMAGE_FILE = null;
        }
        try {
            if (constants.IMAGE_FILE != null && constants.IMAGE_FILE.canRead()) {
                bitmap = activity.decodeFile();
            }
            if (bitmap == null) {
                InputStream in = activity.getContentResolver().openInputStream(constants.IMAGE_PATH);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Failed to load.." + e);
        } catch (OutOfMemoryError e) {
            LogUtils.LOGE(TAG, "Out of memory " + e);
            showToast(activity, R.string.photo_cannot_upload_please_clear_memory);
            constants.mFromPhotoSelection = false;
            return;
        }
        if (bitmap == null) {
            showToast(activity, R.string.failed_to_load);
            constants.mFromPhotoSelection = false;
            return;
        }
        constants.IMAGE = bitmap;
        constants.mFromPhotoSelection = true;
        if (startUpload) {
            Fragment photos = getFragmentFromTag(activity, "photo_fragment");
            if (photos != null && photos.isResumed()) {
                // PhotosFragment.onResume uploads a photo that is waiting
                photos.onResume();
            }
        }
    }

    /**
     * A file path for uri. Content without a readable path is copied into the cache first.
     * Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String path = cursor.getString(dataIndex);
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Query failed for " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null || name.length() == 0) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file";
        }
        File copy = new File(context.getCacheDir(), new File(name).getName());
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(copy);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Copy failed for " + uri + ": " + e);
            return null;
        }
    }

    // ---------------------------------------------------------------- views

    public static int intToDp(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Shows drawableRes in imageView tinted with the colour resource colorRes.
     */
    public static void tintImage(boolean flag, ImageView imageView, int colorRes, Context context, int drawableRes) {
        tintImage(flag, imageView, colorRes, context, drawableRes, false);
    }

    /**
     * Shows a tinted copy of drawableRes as the image of imageView; color is a colour value when
     * isColorValue, else a colour resource. The flag does not change the result.
     */
    public static void tintImage(boolean flag, ImageView imageView, int color, Context context, int drawableRes,
                                 boolean isColorValue) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, isColorValue ? color : ContextCompat.getColor(context, color));
        imageView.setImageDrawable(drawable);
    }

    /**
     * Highlights each clickable option of the menu while it is pressed.
     */
    public static void tintMenuOptionsOnClick(LinearLayout holder, Context context) {
        if (holder == null) {
            return;
        }
        final int pressedColor = ContextCompat.getColor(context, R.color.light_blue_2);
        for (int i = 0; i < holder.getChildCount(); i++) {
            final View option = holder.getChildAt(i);
            if (!option.isClickable()) {
                continue;
            }
            final Drawable background = option.getBackground();
            option.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        view.setBackgroundColor(pressedColor);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        ViewCompat.setBackground(view, background);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Lets the spinner take focus when touched. Listeners that act only while their spinner has
     * focus so tell the user's choices from selections made in code.
     */
    public static void setupSpinner(Spinner spinner) {
        if (spinner == null) {
            return;
        }
        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    view.requestFocus();
                }
                return false;
            }
        });
    }

    public static void setMaxLengthOfView(TextView view, int maxLength) {
        view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static void strike(TextView view) {
        view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void setRadioEnabledOrNot(RadioButton radioButton, boolean enabled) {
        radioButton.setEnabled(enabled);
    }

    /**
     * Lets a multi-line EditText inside a ScrollView scroll its own text.
     */
    public static void makeEditTextScrollableInScrollView(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
                    boolean released = event.getActionMasked() == MotionEvent.ACTION_UP
                            || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                    view.getParent().requestDisallowInterceptTouchEvent(!released);
                }
                return false;
            }
        });
    }

    /**
     * Colours an attendance row by the spinner index: 1 attending, 2 not attending, 3 not sure,
     * anything else no response.
     */
    public static void setBonziBackGround(int index, ViewParent parent) {
        if (!(parent instanceof View)) {
            return;
        }
        int color;
        switch (index) {
            case 1:
                color = R.color.bonzi_green;
                break;
            case 2:
                color = R.color.red;
                break;
            case 3:
                color = R.color.bonzi_orange;
                break;
            default:
                color = R.color.transparent;
                break;
        }
        ((View) parent).setBackgroundResource(color);
    }

    /**
     * Appends one row view per adapter item to layout.
     */
    public static void addViewsFromAdapaterToLinearLayout(Adapter adapter, LinearLayout layout) {
        for (int i = 0; i < adapter.getCount(); i++) {
            layout.addView(adapter.getView(i, null, layout));
        }
    }

    /**
     * Shows the current team's logo (the "team_logo" id) in imageView.
     */
    public static void teamLogo(ImageView imageView, Context context) {
        String logoId = AppStatus.getSharedStringValue("team_logo", context);
        if (BonziTeamModel.isEmpty(logoId)) {
            imageView.setImageResource(R.drawable.no_image);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        ImageLoader.getInstance().displayImage(Constants.INSTANCE.THUMBNAIL_URL + logoId, imageView, options);
    }
}
