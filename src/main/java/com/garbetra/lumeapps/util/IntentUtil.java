package com.garbetra.lumeapps.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Click bindings that hand the work to outside apps: the browser and the maps app.
 */
public class IntentUtil {

    public static void bindLaunchUrlOnClick(final Context context, Button button, final String url) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    public static void openGetDirections(View view, double fromLatitude, double fromLongitude,
                                         double toLatitude, double toLongitude) {
        openGetDirections(view, fromLatitude, fromLongitude, toLatitude + "," + toLongitude);
    }

    /**
     * A click opens directions from the first point to destination, a place or an address.
     */
    public static void openGetDirections(View view, double fromLatitude, double fromLongitude,
                                         String destination) {
        final Uri uri = Uri.parse("https://www.google.com/maps/dir/?api=1&origin="
                + fromLatitude + "," + fromLongitude + "&destination=" + Uri.encode(destination));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }
}
