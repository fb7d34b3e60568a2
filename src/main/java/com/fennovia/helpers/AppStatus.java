/*
 * Static app-wide helpers. They check connectivity, read and write strings, booleans and ints in
 * one SharedPreferences file, store and read password-encrypted strings as Base64 in that same
 * file, and validate EditText contents. Static fields double as process-wide shared state
 * (appData, opponentsData, locationData, IF_PAST) that any screen can read or replace. The
 * remaining constants are preference key names. Every write commits synchronously and returns
 * commit's boolean result.
 */
package com.fennovia.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;
import android.widget.EditText;

import com.fennovia.models.AppData;
import com.fennovia.models.LocationData;
import com.fennovia.models.OpponentsData;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class AppStatus {

    static final String TAG = "AppStatus";
    public static final String BASE_URL = "https://www.bonziteam.com";
    /**
     * Single shared model object. Any class can replace it or mutate it, and every reader sees the
     * change.
     */
    public static AppData appData = new AppData();
    public static final String FILE_NAME = "appdata";
    /**
     * Keys used with the shared preferences helpers below. Missing booleans read as false and
     * missing ints read as 0.
     */
    public static final String LOGIN_STATUS = "login_status";
    public static final String IS_PARENT = "is_parent";
    public static final String IS_PUSH_NOTIFICATION_ENABLED = "is_notification_enabled";
    public static final String CURRENT_TEAM = "current_team";
    public static final String AUTH_KEY = "auth_key";
    public static final String GCM_KEY = "gcm_key";
    public static final String FCM_KEY = "fcm_key";
    public static final String NOTIFIER_TEAM_ID = "id";
    public static final String USER_NAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String TEAM_LOGO = "team_logo";
    public static final String TEAM_NAME = "team_name";
    public static final String FAMILY_MEMBERS_ID = "family_memebers_id";
    public static final String USERID = "user_id";
    public static final String NOTIFIER_SCHEDULE_ID = "schedule_id";
    public static final String TOTAL_TEAMS = "total_teams";
    /**
     * Mutable global flag, read and written from anywhere with no ownership of its value.
     */
    public static boolean IF_PAST = false;
    public static List<OpponentsData> opponentsData = new ArrayList<>();
    public static List<LocationData> locationData = new ArrayList<>();
    public static final boolean IS_FROM_PUSH_NOTIFICATION = false;


    // for checking internet connection

    public static Boolean isOnline(Context context) {
        // Reports true only when an active network exists and is both available and connected. Any
        // exception, such as a null service, is logged and yields false, so the boxed result is
        // never null.
        boolean isOnline = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()
                    && netInfo.isConnected()) {
                isOnline = true;
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, e.toString());
        }
        return isOnline;
    }

    /**
     * Reads LOGIN_STATUS, which defaults to false when the key was never saved. Failures are
     * logged and also give false.
     */
    public static Boolean isRegistered(Context context) {
        Boolean status = false;
        try {
            status = getSharedBoolValue(LOGIN_STATUS, context);

        } catch (Exception e) {
            LogUtils.LOGE(TAG, e.toString());
        }
        return status;
    }


    /**
     * Encrypts with a key derived from the password, salted with the device's ANDROID_ID bytes and
     * run through 20 iterations. Reading the value back therefore needs the same password on the
     * same device. A null value encrypts an empty byte array. Any exception, including a null
     * password, returns false before anything is written.
     */
    public static boolean saveEncryptedString(String key, String value, Context context, String password) {


        try {

            byte[] input = null;
            if (value != null) {
                input = value.getBytes("UTF8");
            } else {
                input = new byte[0];
            }
            SecretKey key1 = null;
            // Must equal the count in getDecryptedString, or decryption derives different
            // parameters and fails.
            int count = 20;// PBE iteration count
            PBEParameterSpec defParams = null;

            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            key1 = keyFactory.generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            //get hardware device id to make salt
            String deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The salt ties the ciphertext to this device's ANDROID_ID, so a copied preferences
            // file cannot be decrypted elsewhere with the same password.
            byte[] salt = deviceID.getBytes("UTF8");
            defParams = new PBEParameterSpec(salt, count);
            cipher.init(Cipher.ENCRYPT_MODE, key1, defParams);

            byte[] ciphertext = cipher.doFinal(input);
            // NO_WRAP keeps the Base64 on one line. Decoding with DEFAULT in getDecryptedString
            // still accepts it.
            String encryptedStringValue = new String(Base64.encode(ciphertext, Base64.NO_WRAP), "UTF8");

            SharedPreferences settings = context.getSharedPreferences("FILE_NAME", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, encryptedStringValue);
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Reverses saveEncryptedString using the same algorithm, salt source and iteration count. A
     * null password becomes an empty char array inside PBEKeySpec. Any Base64 or cipher failure,
     * such as a wrong password, returns null instead of throwing.
     */
    public static String getDecryptedString(String key, Context context, String password) {
        String value = getSharedStringValue(key, context);
        try {
            byte[] input = null;
            if (value != null) {
                input = Base64.decode(value, Base64.DEFAULT);
            } else {
                input = new byte[0];
            }
            SecretKey key1 = null;
            int count = 20;
            PBEParameterSpec defParams = null;
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            PBEKeySpec keySpec = new PBEKeySpec(password != null ? password.toCharArray() : null);

            key1 = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            //get hardware device id
            String deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            byte[] salt = deviceID.getBytes("UTF8");
            defParams = new PBEParameterSpec(salt, count);
            cipher.init(Cipher.DECRYPT_MODE, key1, defParams);
            byte[] plaintext = cipher.doFinal(input);

            return new String(plaintext, "UTF8");
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * True when the text has any non-whitespace character, so "  " fails and " a " passes.
     */
    public static Boolean validateEditText(EditText editText) {
        return !editText.getText().toString().trim().equals("");
    }

    /**
     * Compares the two texts exactly, with no trimming and with case kept, so "abc " and "abc" do
     * not match.
     */
    public static Boolean validateEditTextSame(EditText editText1, EditText editText2) {
        validateEditText(editText1);
        return editText1.getText().toString().equals(editText2.getText().toString());

    }


    /**
     * Returns null when the key was never saved.
     */
    public static String getSharedStringValue(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences("FILE_NAME", 0);
        return settings.getString(key, null);
    }

    public static boolean saveSharedStringValue(String key, String value, Context context) {
        SharedPreferences settings = context.getSharedPreferences("FILE_NAME", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }


    /**
     * Removes every key in the file, including login status and encrypted values.
     */
    public static boolean clearSharedData(Context context) {
        SharedPreferences settings = context.getSharedPreferences("FILE_NAME", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        return editor.commit();
    }

    public static boolean clearSharedDataWithKey(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences("FILE_NAME", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        return editor.commit();
    }

    public static Boolean getSharedBoolValue(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences("FILE_NAME", 0);
        return settings.getBoolean(key, false);
    }

    public static boolean saveSharedBoolValue(String key, Boolean value, Context context) {
        SharedPreferences settings = context.getSharedPreferences("FILE_NAME", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * A missing key reads as 0, so it cannot be told apart from a stored 0.
     */
    public static int getSharedIntValue(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences("FILE_NAME", 0);
        return settings.getInt(key, 0);
    }

    /**
     * Unlike the other helpers this is an instance method, so callers need an AppStatus object to
     * use it.
     */
    public boolean saveSharedIntValue(String key, int value, Context context) {
        SharedPreferences settings = context.getSharedPreferences("FILE_NAME", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

}
