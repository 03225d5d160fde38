/*
 * Reports whether the device has an active network that is connected, asking the system
 * connectivity service through the application; no active network counts as offline.
 */
package com.draletor.tea.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draletor.tea.App;

public class NetUtils {
    public static boolean hasNet() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
