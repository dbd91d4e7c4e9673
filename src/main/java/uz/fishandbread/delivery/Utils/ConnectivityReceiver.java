package uz.fishandbread.delivery.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import uz.fishandbread.delivery.Application;

/**
 * Reads Application.mContext, so it works only after Application.onCreate.
 */
public class ConnectivityReceiver {
    /**
     * True when the device has an active network that is connected or connecting.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) Application.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connecting network counts as connected, so a call can still fail and reach onFailure.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
