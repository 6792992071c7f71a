/*
 * Wraps the system ConnectivityManager, which is fetched once at construction, so each isConnected
 * call reads the current active network.
 */
package unique.diamond.clock.wallpaper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active network that is connected.
 */
public class NetworkChecker {
    private final ConnectivityManager connectivityManager;

    public NetworkChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, and that counts as offline.
        return info != null && info.isConnected();
    }
}
