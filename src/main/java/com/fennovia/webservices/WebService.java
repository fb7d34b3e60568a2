/*
 * Sends each request as an HTTPS multipart/form-data POST to one base URL and returns the response
 * body as a string. A photo request also attaches a JPEG-compressed bitmap from Constants, and a
 * form request attaches a file from Constants. A watchdog thread disconnects the connection held
 * in the static https field after 30 seconds. The auth cookie is read from and saved to shared
 * preferences. A 426 status opens NotSupportedActivity, and a signed-out message in the response
 * starts relogin, which runs ReloginTask with a stored password or shows a password dialog on the
 * main thread, guarded by flags in Constants.
 */
package com.fennovia.webservices;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovia.NotSupportedActivity;
import com.fennovia.R;
import com.fennovia.SelectTeamActivity;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.tasks.ReloginTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

public class WebService {
    /**
     * Set on each request so the watchdog thread can reach the connection. It is a single static
     * field shared by every call.
     */
    static HttpsURLConnection https;
    static final HostnameVerifier DO_NOT_VERIFY = (hostname, session) -> true;

    /**
     * The builder, password field and shown dialog are static so later displayReloginAlert calls
     * and the button handlers can reach the current alert.
     */
    static AlertDialog.Builder alert;
    static EditText passwordEditText;
    static AlertDialog dialog;

    static final String TAG = "WebServiceClass";

    // for uploading a form file
    public static String upLoadForm(List<Pair<String, String>> args, final Context context) {
        return trueUpLoadPostMethod(args, false, true, context);
    }

    /**
     * With isPhoto true, Constants.INSTANCE.IMAGE is sent as the file part.
     */
    public static String upLoadPostMethod(List<Pair<String, String>> args, boolean isPhoto, final Context context) {
        return trueUpLoadPostMethod(args, isPhoto, false, context);
    }

    /**
     * Returns null only when offline, or when a photo is requested with no image set. If a caught
     * exception happens after that check, it returns "", because response starts empty and the
     * catch blocks leave it unchanged.
     */
    public static String trueUpLoadPostMethod(List<Pair<String, String>> args,
                                              boolean isPhoto, boolean isForm,
                                              final Context context) {
        // Set a timeout to make sure our upload doesn't block forever: if the upload doesn't
        // complete within 30 seconds, kill the connection.
        Thread timeout = new Thread(() -> {
            try {
                Thread.sleep(30000);
                if (WebService.https != null) WebService.https.disconnect();
            } catch (InterruptedException ignored) {}
        });
        timeout.start();
        // Checked before any connection opens, so these early returns send nothing.
        if (((isPhoto && Constants.INSTANCE.IMAGE == null) || !AppStatus.isOnline(context))) {
            // Kills the timeout thread
            timeout.interrupt();
            return null;
        }
        String response = "";
        DataOutputStream request = null;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "goBonziteam";
        HttpsURLConnection https = null;
        Bitmap imageToUpload = null;
        try {
            // set up SSL context with the default trust managers
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(new KeyManager[0], null, new SecureRandom());
            // setDefault replaces the process-wide default SSLContext, not only the one for this
            // connection.
            SSLContext.setDefault(sslContext);
            Log.e(TAG, Constants.INSTANCE.BASE_URL);
            URL url = new URL(Constants.INSTANCE.BASE_URL);

            // the shared field lets the timeout thread disconnect this connection
            WebService.https = (HttpsURLConnection) url.openConnection();
            https = WebService.https;
            // A 1 s connect timeout plus a 29 s read timeout fit inside the watchdog's 30 s
            // window.
            https.setConnectTimeout(1000);
            https.setReadTimeout(29000); //just under 30 seconds
            https.setDoInput(true);
            https.setDoOutput(true);
            https.setUseCaches(false);
            https.setRequestMethod("POST");

            // set headers and cookie
            https.setRequestProperty("Connection", "Keep-Alive");

            // The Set-Cookie value saved from an earlier response is sent back unchanged as the
            // Cookie header.
            String auth_header = AppStatus.getSharedStringValue("auth_key", context);

            https.setRequestProperty("Cookie", auth_header);
            https.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                    + boundary);
            // This fixed header value is separate from Constants.INSTANCE.APP_VERSION, which goes
            // into query bodies.
            https.setRequestProperty("app-version", "5.0.10");
            request = new DataOutputStream(https.getOutputStream());
            // We need to write our post arguments to the post data using
            // key-value pairs separated by a newline and prefaced by
            // "Content-Disposition: form-data; name="argvalue(key)"\r\n\r\n".
            for (Pair<String, String> pair : args) {
                // fullEntry is only logged; the next three lines write the actual bytes. Headers
                // go through writeBytes, which keeps only the low byte of each char, while the
                // value is encoded as UTF-8. For example, ("cmd","tsql") sends "--" + boundary,
                // CRLF, the Content-Disposition line with name="cmd", a blank line, then "tsql"
                // and CRLF.
                String fullEntry = "Content-Disposition: form-data; name=\"" + pair.first + "\"\r\n\r\n" + pair.second + "\r\n";
                Log.d(TAG, fullEntry);
                request.writeBytes(twoHyphens + boundary + lineEnd);
                request.writeBytes("Content-Disposition: form-data; name=\"" + pair.first + "\"" + lineEnd + lineEnd);
                request.write((pair.second + lineEnd).getBytes("UTF-8"));
            }

            // If the request is not a photo request or form request, we reduce network traffic
            // and don't actually send an empty file field.
            if (!isPhoto && !isForm) {
                // Closing delimiter. Its leading CRLF plus the last value's trailing CRLF leave a
                // blank line before it.
                request.writeBytes(lineEnd + twoHyphens + boundary + twoHyphens
                        + lineEnd);
            } else {
                String fileType = "image/jpeg";
                String fileName = "file";
                // Photos are posted under "file" with filename "file"; form files use the key
                // "happyfunfile" and their real name.
                String postKey = isPhoto ? "file" : "happyfunfile";
                if (isForm) {
                    // We determine the type of file to upload if this is a form.
                    fileName = Constants.INSTANCE.FORM_FILE.getName();
                    // The extension is the text after the last dot, lowercased, so "Report.PDF"
                    // gives "pdf". With no dot, lastIndexOf returns -1 and the whole name is used.
                    // An extension unknown to MimeTypeMap falls back to application/octet-stream.
                    String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    fileType = mime.getMimeTypeFromExtension(extension);
                    if (fileType == null) fileType = "application/octet-stream";
                }
                request.writeBytes(twoHyphens + boundary + lineEnd);
                request.write(("Content-Disposition: form-data; name=\"" + postKey + "\";filename=\""
                        + fileName+ "\"" + lineEnd + "Content-Type: "+ fileType + lineEnd + lineEnd).getBytes("UTF-8"));

                // The whole payload is held in memory before it is written, which is why
                // OutOfMemoryError is caught below.
                byte[] imageBuffer;
                if (!isPhoto) {
                    // Open the file and get its bytes.
                    File f = Constants.INSTANCE.FORM_FILE;
                    FileInputStream fis = new FileInputStream(f.getAbsolutePath());
                    int bufSize = 1024;
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    int nRead;
                    byte[] data = new byte[bufSize];
                    try {
                        while ((nRead = fis.read(data, 0, data.length)) != -1) {
                            buffer.write(data, 0, nRead);
                        }
                    } finally {
                        fis.close();
                    }
                    imageBuffer = buffer.toByteArray();
                } else {
                    imageToUpload = Constants.INSTANCE.IMAGE;
                    // We compress the image to 70% JPEG quality.
                    ByteArrayOutputStream imageOS = new ByteArrayOutputStream();
                    imageToUpload.compress(Bitmap.CompressFormat.JPEG, 70, imageOS);
                    imageBuffer = imageOS.toByteArray();
                }
                request.write(imageBuffer);
                request.writeBytes(lineEnd);
                request.writeBytes(lineEnd);
                request.writeBytes(twoHyphens + boundary + twoHyphens
                        + lineEnd);
            }
            request.flush();
            request.close();
            //we send the request now
            https.connect();

            // 426 is Upgrade Required. The body is not read, so response stays "".
            if (https.getResponseCode() == 426) {
                https.disconnect();
                Intent i = new Intent(context, NotSupportedActivity.class);
                context.startActivity(i);
            } else {
                BufferedReader reader;
                reader = new BufferedReader(new InputStreamReader(https.getInputStream()));
                String auth_key = https.getHeaderField("Set-Cookie");
                // The stored cookie is replaced only when the new value contains "PHP_SSL_TS"; any
                // other Set-Cookie leaves it untouched.
                if (!BonziTeamModel.isEmpty(auth_key) && auth_key.contains("PHP_SSL_TS")) {
                    AppStatus.saveSharedStringValue("auth_key", auth_key, context);
                }

                String line;
                //we read every line of response string
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, so newlines in the body are dropped.
                    response += line;
                }
                System.out.println(response);
                Log.e(TAG, "Response from upload: \n" + response);
                https.disconnect();
            }
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException x) {
            LogUtils.LOGE(TAG, Log.getStackTraceString(x));
        } catch (OutOfMemoryError | IllegalStateException x) {
            LogUtils.LOGE(TAG, "Photo Upload Error----" + x.toString());
            ConstantFunctions.toastOnMainThead(context.getString(R.string.photo_cannot_upload_please_clear_memory), context);
        } finally {
            // Closes the stream and connection on every path, including after an exception partway
            // through writing.
            if (request != null) try { request.close(); } catch (IOException ignored) {}
            if (https != null) https.disconnect();
        }

        // imageToUpload and Constants.INSTANCE.IMAGE are the same bitmap, and it is recycled
        // whether or not the upload succeeded. IMAGE must be set again before the next photo
        // upload.
        if (isPhoto) {
            if (imageToUpload != null) imageToUpload.recycle();
            if (Constants.INSTANCE.IMAGE != null) Constants.INSTANCE.IMAGE.recycle();
            else ConstantFunctions.toastOnMainThead(context.getString(R.string.error_uploading_image), context);
        } else if (isForm) {
            // FORM_FILE is cleared after every form attempt, successful or not.
            if (Constants.INSTANCE.FORM_FILE != null) Constants.INSTANCE.FORM_FILE = null;
            else ConstantFunctions.toastOnMainThead(context.getString(R.string.error_uploading_form), context);
        }

        //check to see whether the user is logged out
        if (response.contains("That action requires that you first sign in.") || response.contains("That action requires that you first log in to Bonzi")) {
            relogin(context);
        }

        // Kills the timeout thread
        timeout.interrupt();
        return response;
    }

    /**
     * With a non-empty stored password, it sets IS_RELOGGING_IN and starts ReloginTask; that flag
     * is not cleared here, so later calls return early until it is reset elsewhere. Without a
     * password, the dialog is shown once, guarded by IS_DISPLAYING_RELOGIN_ALERT, which both
     * dialog buttons reset.
     */
    public static void relogin(Context context) {
        String password = AppStatus.getSharedStringValue("password", context);
        if (!BonziTeamModel.isEmpty(password)) {
            if (Constants.INSTANCE.IS_RELOGGING_IN) return;
            Constants.INSTANCE.IS_RELOGGING_IN = true;
            if (password != null) {
                new ReloginTask(context).execute(password);
            } else {
                displayReloginAlert(context);
            }
        } else {
            if (Constants.INSTANCE.IS_DISPLAYING_RELOGIN_ALERT) return;
            Constants.INSTANCE.IS_DISPLAYING_RELOGIN_ALERT = true;
            displayReloginAlert(context);
        }

    }

    /**
     * The builder is configured on the calling thread. Creating the EditText and calling show run
     * in a Runnable posted to the main looper, and the extra thread exists only to post it.
     */
    private static void displayReloginAlert(final Context context) {
        //we present a popup asking the user for their password to log them back in
        alert = new AlertDialog.Builder(context);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setPadding(50, 50, 50, 25);
        tv.setTextColor(ContextCompat.getColor(context, R.color.bonzi_dark_grey));
        tv.setGravity(Gravity.CENTER);
        tv.setText(context.getString(R.string.you_were_logged_out_enter_your_password));

        alert.setCustomTitle(tv);
        alert.setCancelable(true);
        // The lambda's dialog parameter hides the static field, which is why WebService.dialog is
        // named explicitly. An empty password shows a toast and closes the dialog without sending
        // anything.
        alert.setPositiveButton(R.string.yes, (dialog, whichButton) -> {
            String password = passwordEditText.getText().toString();
            if (!password.equals("")) {
                new ReloginTask(context).execute(password);
            } else {
                ConstantFunctions.showToast(context, R.string.please_enter_password);
            }
            dialog.dismiss();
            WebService.dialog = null;
            Constants.INSTANCE.IS_DISPLAYING_RELOGIN_ALERT = false;
        });
        alert.setNegativeButton(R.string.no, (dialog, whichButton) -> {
            dialog.dismiss();
            WebService.dialog = null;
            Constants.INSTANCE.IS_DISPLAYING_RELOGIN_ALERT = false;
        });
        new Thread(() -> new Handler(Looper.getMainLooper()).post(() -> {
            // The class is compared by simple name before the cast to SelectTeamActivity.
            if (context.getClass().getSimpleName().equals("SelectTeamActivity")) {
                ((SelectTeamActivity) context).hideProgress();
            }
            passwordEditText = new EditText(context);
            passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordEditText.setMaxLines(1);
            passwordEditText.setHorizontallyScrolling(false);
            ConstantFunctions.setMaxLengthOfView(passwordEditText,64);
            alert.setView(passwordEditText);
            // Dismisses any previous alert first, so only one relogin dialog stays on screen.
            if (dialog != null) dialog.dismiss();

            // Stops crash in the case where two displays occur at once and tries to dismiss an alert twice while one is being viewed
            try {
                dialog = alert.show();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "Illegal state exception when attempting to display the same alert dialog twice, we can ignore");
            }

            // The layout params are read after show() and stay null when the field is not attached
            // to a layout, hence the check.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) passwordEditText.getLayoutParams();
            if (params != null) {
                params.setMargins(50, 0, 50, 0);
            }
            passwordEditText.requestLayout();
            ConstantFunctions.bonzifiAlertDialog(dialog, context);
        })).start();
    }
}
