/*
 * Answers time-zone lookups by a linear scan: every inserted location is compared with the query,
 * and the nearest one's zone id becomes the result.
 */
package com.renleza.llttz.stores;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneListStore extends TimeZoneStore {
    private List<Location> timeZones = new LinkedList<Location>();

    @Override
    public void insert(Location location) {
        timeZones.add(location);
    }

    @Override
    public TimeZone nearestTimeZone(Location location) {
        // Throws if nothing was inserted. The first entry seeds the running minimum.
        Location nearestTimeZone = timeZones.get(0);
        double minDistance = distanceInKilometers(location, nearestTimeZone);

        double distance;
        for (Location tz : timeZones.subList(1, timeZones.size())) {
            distance = distanceInKilometers(location, tz);
            // Strict less-than keeps the earlier-inserted location on ties.
            if (distance < minDistance) {
                nearestTimeZone = tz;
                minDistance = distance;
            }
        }

        return TimeZone.getTimeZone(nearestTimeZone.getZone());
    }
}
