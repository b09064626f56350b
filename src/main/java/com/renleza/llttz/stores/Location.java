package com.renleza.llttz.stores;

/**
 * A point with the time zone that holds it, as the time zone stores keep them.
 */
public class Location {
    private final double latitude;
    private final double longitude;
    private final String zone;

    public Location(double latitude, double longitude, String zone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zone = zone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getZone() {
        return zone;
    }
}
