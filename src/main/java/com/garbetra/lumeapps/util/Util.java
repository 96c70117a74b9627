/*
 * Reaches the application-wide configuration and services from anywhere: the app colours, a
 * progress-bar tint and a connectivity check.
 */
package com.garbetra.lumeapps.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ProgressBar;

import com.garbetra.lumeapps.LumeAppsApplication;
import com.garbetra.lumeapps.api.model.AppColor;

public class Util {

    public static AppColor getAppColor(Context context) {
        // Casts the application context, so this works only while LumeAppsApplication is the
        // running Application; any other Application gives a ClassCastException.
        return ((LumeAppsApplication) context.getApplicationContext()).getAppConf().getColors();
    }

    /**
     * Tints the bar in the app's colour 2.
     */
    public static void setProgressSecondaryColor(ProgressBar progressBar) {
        progressBar.setIndeterminateTintList(
                ColorStateList.valueOf(getAppColor(progressBar.getContext()).getColor2()));
    }

    public static boolean isNetworkAvailable() {
        // Uses the static application instance, so LumeAppsApplication.onCreate must have run
        // first.
        ConnectivityManager cm = (ConnectivityManager) LumeAppsApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
