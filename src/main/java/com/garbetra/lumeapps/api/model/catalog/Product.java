/*
 * Holds one catalogue product's five text fields, fixed at construction, and flattens them into a
 * Parcel so the product can travel in an Intent extra or in fragment arguments. writeToParcel and
 * CREATOR must handle the same fields in the same order, since a parcel carries no field names.
 */
package com.garbetra.lumeapps.api.model.catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One catalogue product. Parcelable because ProductFragment keeps it in its arguments. The price
 * is text, shown as given.
 */
public class Product implements Parcelable {
    private final String mTitle;
    private final String mPrice;
    private final String mDescription;
    private final String mUrl;
    private final String mImageUrl;

    public Product(String title, String price, String description, String url, String imageUrl) {
        mTitle = title;
        mPrice = price;
        mDescription = description;
        mUrl = url;
        mImageUrl = imageUrl;
    }

    /**
     * Writes title, price, description, url and image url in constructor order. CREATOR reads them
     * back by position, so adding a field means changing both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mPrice);
        dest.writeString(mDescription);
        dest.writeString(mUrl);
        dest.writeString(mImageUrl);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five reads fill title, price,
            // description, url and image url in the order writeToParcel wrote them.
            return new Product(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString());
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public String getTitle() {
        return mTitle;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
