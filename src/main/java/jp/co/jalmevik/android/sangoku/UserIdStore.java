package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persists the user identifier in {@link SharedPreferences} in encrypted
 * form and decrypts it on demand.
 */
public class UserIdStore {
    /**
     * Returns the decrypted user identifier previously stored on the device.
     */
    public static String loadUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constants.text(795,
            ""), 0);
        String result = preferences.getString(Constants.text(8, ""), "");
        if (!result.isEmpty()) {
            result = CryptoUtils.decrypt(result, "", CryptoUtils.getKey(context), false);
        }
        Logger.log(Constants.text(-43, ""), Constants.text(191, "")
           + result);
        return result;
    }

    /**
     * Returns the stored user identifier in encrypted form.
     */
    public static String getEncodedId(Context context) {
        return CryptoUtils.encrypt(loadUserId(context), Constants.text(117, ""),
           null, true);
    }

    /**
     * Encrypts and persists the supplied user identifier.
     */
    public static void saveUserId(Context context, String userId) {
        Logger.log(ConfigString.text("", 6), Constants.text(1147, "")
            + userId);
        if (!userId.isEmpty()) {
            userId = CryptoUtils.encrypt(userId, "", CryptoUtils.getKey(context), false);
        }
        SharedPreferences preferences = context.getSharedPreferences(Constants.text(-108, ""), 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.text(188, ""), userId);
        editor.commit();
        Logger.log(ConfigString.text("", 171), Constants.text(3, "")
           + userId);
    }
}
