/*
 * Gives store implementations a great-circle distance. centralAngle applies the spherical law of
 * cosines to degree inputs, and distanceInKilometers scales that angle at 111.1 km per degree.
 */
package com.renleza.llttz.stores;

import java.util.TimeZone;

public abstract class TimeZoneStore {
    protected double distanceInKilometers(double lat1, double lng1, double lat2, double lng2) {
        // Example: (0, 0) to (0, 90) is a 90° angle, so 90 × 111.1 = 9999 km.
        return centralAngle(lat1, lng1, lat2, lng2) * 111.1;
    }

    protected double centralAngle(Location l1, Location l2) {
        return centralAngle(l1.getLatitude(), l1.getLongitude(), l2.getLatitude(), l2.getLongitude());
    }

    protected double centralAngle(double lat1, double lng1, double lat2, double lng2) {
        lat1 = Math.toRadians(lat1);
        lng1 = Math.toRadians(lng1);
        lat2 = Math.toRadians(lat2);
        lng2 = Math.toRadians(lng2);
        // Clamping to [-1, 1] keeps rounding error from pushing the cosine sum out of acos's
        // domain, where it would give NaN. Identical points can land just above 1.
        double r = Math.acos(Math.max(-1.0, Math.min(1.0, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng2 - lng1))));
        r = Math.toDegrees(r);
        if (r > 180) {
            r = 360 - r;
        }

        return r;
    }

    protected double distanceInKilometers(Location l1, Location l2) {
        return distanceInKilometers(l1.getLatitude(), l1.getLongitude(), l2.getLatitude(), l2.getLongitude());
    }

    public abstract void insert(Location location);
    public abstract TimeZone nearestTimeZone(Location location);
}
