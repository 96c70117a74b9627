package com.garbetra.lumeapps.api.model;

/**
 * The app's configuration: for now its colours.
 */
public class AppConf {
    private final AppColor mColors;

    public AppConf(AppColor colors) {
        mColors = colors;
    }

    public AppColor getColors() {
        return mColors;
    }
}
