/*
 * Gives two static checks that launching depends on. isConnected asks ConnectivityManager for the
 * active network. The seed mark is one boolean in a private SharedPreferences file: markSeeded
 * sets it, and isSeeded reads it, defaulting to false until then.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, and keeps the mark that the database has been seeded.
 */
public final class ConnectivityUtil {

    private static final String PREFERENCES = "news_seed";
    private static final String SEEDED = "seeded";

    private ConnectivityUtil() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device with no active network gets null here, which counts as offline below.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void markSeeded(Context context) {
        // apply writes to disk in the background, but isSeeded sees the value at once.
        preferences(context).edit().putBoolean(SEEDED, true).apply();
    }

    public static boolean isSeeded(Context context) {
        return preferences(context).getBoolean(SEEDED, false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
