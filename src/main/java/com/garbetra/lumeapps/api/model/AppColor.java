package com.garbetra.lumeapps.api.model;

/**
 * The app's two colours as colour ints: 1 for bars, 2 for icons and progress.
 */
public class AppColor {
    private final int mColor1;
    private final int mColor2;

    public AppColor(int color1, int color2) {
        mColor1 = color1;
        mColor2 = color2;
    }

    public int getColor1() {
        return mColor1;
    }

    public int getColor2() {
        return mColor2;
    }
}
