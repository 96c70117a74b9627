package com.garbetra.lumeapps;

import com.squareup.picasso.Picasso;

/**
 * Gives the screens one image loader for the whole app.
 */
public class VolleySingleton {

    public static Picasso getPicassoInstance() {
        // Picasso.with keeps a single instance, bound to the application context.
        return Picasso.with(LumeAppsApplication.getInstance());
    }
}
