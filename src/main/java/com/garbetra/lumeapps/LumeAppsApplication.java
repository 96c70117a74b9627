package com.garbetra.lumeapps;

import android.app.Application;
import android.support.v4.content.ContextCompat;

import com.garbetra.lumeapps.api.model.AppColor;
import com.garbetra.lumeapps.api.model.AppConf;

/**
 * The app's Application (named in the manifest). It holds the app configuration and hands its
 * context to the helpers that have none of their own (Util, VolleySingleton).
 */
public class LumeAppsApplication extends Application {
    private static LumeAppsApplication sInstance;
    private AppConf mAppConf;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The colours are the app's own settings, kept as colour resources.
        mAppConf = new AppConf(new AppColor(ContextCompat.getColor(this, R.color.color1),
                ContextCompat.getColor(this, R.color.color2)));
    }

    public static LumeAppsApplication getInstance() {
        return sInstance;
    }

    public AppConf getAppConf() {
        return mAppConf;
    }
}
