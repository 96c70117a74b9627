/*
 * Wraps a single web address in a Content holder and parcels only that address, building a new
 * holder when the item is read back.
 */
package com.garbetra.lumeapps.api.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A menu item that shows a web page. Parcelable because MenuItemFragment keeps it in its
 * arguments.
 */
public class MenuItemWebpage implements Parcelable {
    private final Content mContent;

    public MenuItemWebpage(String url) {
        mContent = new Content(url);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the url is written. A field added to Content would have to be added here and in
        // CREATOR as well.
        dest.writeString(mContent.getUrl());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuItemWebpage> CREATOR = new Creator<MenuItemWebpage>() {
        @Override
        public MenuItemWebpage createFromParcel(Parcel in) {
            // Goes through the public constructor, so the rebuilt item gets a new Content holding
            // the same url.
            return new MenuItemWebpage(in.readString());
        }

        @Override
        public MenuItemWebpage[] newArray(int size) {
            return new MenuItemWebpage[size];
        }
    };

    public Content getContent() {
        return mContent;
    }

    /**
     * What the item shows: the page's address.
     */
    public static class Content {
        private final String mUrl;

        public Content(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
