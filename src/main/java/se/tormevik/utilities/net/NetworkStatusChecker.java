/*
 * Reads the active network from the system ConnectivityManager and returns a snapshot saying
 * whether it is connected or connecting and whether it is Wi-Fi.
 */
package se.tormevik.utilities.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusChecker {
    public static NetworkStatus getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as disconnected, while a network still connecting counts as
        // connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        boolean isWifi = false;
        // The type is checked only when connected, so a disconnected status always reports isWifi
        // as false.
        if (isConnected)
            isWifi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

        NetworkStatus status = new NetworkStatus();
        status.setConnected(isConnected);
        status.setWifi(isWifi);

        return status;
    }

    /**
     * Its setters are private, so only getNetworkStatus fills it, and its values do not change
     * after it is returned.
     */
    public static class NetworkStatus {
        private boolean mIsConnected = false;
        private boolean mIsWifi = false;

        private void setConnected(boolean isConnected) {
            mIsConnected = isConnected;
        }

        private void setWifi(boolean isWifi) {
            mIsWifi = isWifi;
        }

        public boolean isConnected() {
            return mIsConnected;
        }

        public boolean isWifi() {
            return mIsWifi;
        }
    }
}
