package com.garbetra.lumeapps.api.model;

import java.io.Serializable;

/**
 * A point on the map. Serializable so an Event can carry it in a parcel.
 */
public class Coordinate implements Serializable {
    private final double mLatitude;
    private final double mLongitude;

    public Coordinate(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
