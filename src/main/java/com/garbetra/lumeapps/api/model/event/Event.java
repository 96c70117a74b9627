/*
 * Carries one event's text fields, its optional start and end Calendars and its optional
 * Coordinate, and moves them through a Parcel. It also renders the start and end instants as text
 * in the device's format. The six strings go in as Parcel strings and the last three as
 * Serializable, which keeps a null as null. Construction and CREATOR therefore agree field by
 * field.
 */
package com.garbetra.lumeapps.api.model.event;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.garbetra.lumeapps.api.model.Coordinate;

import java.util.Calendar;

/**
 * One event. Parcelable because EventFragment keeps it in its arguments; the dates and the
 * coordinate may be null.
 */
public class Event implements Parcelable {
    private final String mTitle;
    private final String mDescription;
    private final String mLocation;
    private final String mAddress;
    private final String mWebsite;
    private final String mImageURL;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private final Coordinate mCoordinate;

    // location is the place's name.
    public Event(String title, String description, String location, String address, String website,
                 String imageURL, Calendar startDate, Calendar endDate, Coordinate coordinate) {
        mTitle = title;
        mDescription = description;
        mLocation = location;
        mAddress = address;
        mWebsite = website;
        mImageURL = imageURL;
        mStartDate = startDate;
        mEndDate = endDate;
        mCoordinate = coordinate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mLocation);
        dest.writeString(mAddress);
        dest.writeString(mWebsite);
        dest.writeString(mImageURL);
        // Calendar is Serializable and writeSerializable accepts null, so a missing date needs no
        // separate presence flag. This is also why Coordinate implements Serializable.
        dest.writeSerializable(mStartDate);
        dest.writeSerializable(mEndDate);
        dest.writeSerializable(mCoordinate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            // Argument order follows writeToParcel: six strings, then start, end and coordinate.
            // Each cast holds because that slot was written from a field of that type.
            return new Event(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), (Calendar) in.readSerializable(),
                    (Calendar) in.readSerializable(), (Coordinate) in.readSerializable());
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public Calendar getStartDate() {
        return mStartDate;
    }

    public Calendar getEndDate() {
        return mEndDate;
    }

    public Coordinate getCoordinate() {
        return mCoordinate;
    }

    // Both formats follow the device's locale and 12/24-hour setting.
    public String getStartTimeFormatted(Context context) {
        // Shows the time of day only. It needs a non-null start date: with mStartDate null the
        // call throws NullPointerException.
        return DateUtils.formatDateTime(context, mStartDate.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME);
    }

    public String getEndDateTimeFormatted(Context context) {
        // Unlike the start format, this adds the date to the time. It needs a non-null end date,
        // or it throws NullPointerException.
        return DateUtils.formatDateTime(context, mEndDate.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}
